/*
 * Lets the user write a text post for a topic, attach up to nine photos and send it. The picker
 * and the preview return their selections through onActivityResult, which rebuilds imagePaths and
 * one ImageEntry per path in imageEntries. On send, an ImageCompressTask copies each photo to a
 * cache directory and hands it to FileUploadManager. Each UploadCallback success records the
 * photo's URL, and once every selected entry is uploaded, publishSpeech posts the text with a JSON
 * list of URLs. A text-only send publishes at once, failures are counted per send in failedCount,
 * and leaving with a draft asks for confirmation first.
 */
package com.didichuxing.drivercommunity.app.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.net.AnswerApi;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.model.NoneResponse;
import com.didichuxing.drivercommunity.qcloud.FileUploadManager;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.didichuxing.drivercommunity.utils.FileCopyUtils;
import com.didichuxing.drivercommunity.utils.FileUtils;
import com.didichuxing.drivercommunity.view.GridViewForListView;
import com.didichuxing.drivercommunity.widget.adaption.PhotoGridAdapter;
import com.google.gson.Gson;
import com.tencent.cos.model.PutObjectResult;
import com.garmetro.wave.photopicker.PhotoPicker;
import com.garmetro.wave.photopicker.PhotoPreview;
import com.garmetro.wave.util.ToastUtil;
import com.garmetro.wave.widget.WaveDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SpeechActivity extends BaseActivity {

    @Bind(R.id.speech_input)
    EditText mSpeechInput;
    @Bind(R.id.imagesView)
    GridViewForListView mImagesView;
    @Bind(R.id.image_publish)
    ImageView mImagePublish;
    @Bind(R.id.speech_left_text)
    TextView mLeftText;
    private PhotoGridAdapter imageAdapter;
    /**
     * Keyed by the original file path, with one entry per element of imagePaths; onActivityResult
     * rebuilds both together, so a lookup by any selected path finds an entry.
     */
    private LinkedHashMap<String, ImageEntry> imageEntries = new LinkedHashMap<>();
    /**
     * Shared with the grid adapter and passed back to the picker as the current selection; its
     * order becomes the order of URLs in the published JSON.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private String topicId;
    /**
     * Counts upload failures in the current send. It is reset to zero when a send starts.
     */
    private int failedCount;
    private String topicTitle;
    private String content;
    private AdapterView.OnItemClickListener imageClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The last grid cell opens the picker, the others preview the selected photos
            if (i == imageAdapter.getItemCount() - 1) {
                // Uses the same request code 100 as the add button, but passes the current
                // selection so the picker opens with those photos already checked.
                PhotoPicker.builder().setPhotoCount(9).setShowCamera(true).setSelected(imagePaths).setShowGif(true).setPreviewEnabled(true).start(SpeechActivity.this, 100);
            } else {
                // Request code 101 opens the preview at the tapped position i; the preview may
                // return a changed list.
                PhotoPreview.builder().setPhotos(imagePaths).setCurrentItem(i).start(SpeechActivity.this, 101);
            }
        }
    };
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Shows how many of 200 characters remain; for example, 185 typed characters display
            // "15".
            mLeftText.setText(String.valueOf(200 - editable.length()));
            // The text is cached here because both the send handler and the quit check read
            // content rather than the view.
            content = mSpeechInput.getText().toString();
            updateSendState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras holding these two keys; topicId is later sent
        // with the post.
        topicId = getIntent().getExtras().getString("topicId");
        topicTitle = getIntent().getExtras().getString("topicTitle");
        initViews();
    }

    private void initViews() {
        setTitleHasBack(getResources().getString(R.string.speech));
        setTitleRightText(getString(R.string.send), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending needs text, at least one photo, or both.
                if (!TextUtils.isEmpty(content) || (imagePaths != null && !imagePaths.isEmpty())) {
                    showLoading();
                    // Upload state from an earlier failed attempt is cleared first; otherwise
                    // stale uploaded flags or URLs could let a later success publish before every
                    // photo is re-uploaded.
                    failedCount = 0;
                    for (String path : imagePaths) {
                        imageEntries.get(path).reset();
                    }
                    // Without photos no upload callback will ever fire, so the post has to be
                    // published directly, with an empty image field.
                    if (imagePaths == null || imagePaths.isEmpty()) {
                        publishSpeech(false);
                    }
                    for (String filePath : imagePaths) {
                        // One task per photo; publishing is triggered only from whichever upload
                        // callback finds every entry uploaded.
                        new ImageCompressTask().execute(filePath);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mSpeechInput.addTextChangedListener(contentWatcher);
        mImagePublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preview is disabled here and no earlier selection is passed, since this button
                // is only visible while nothing is selected.
                PhotoPicker.builder().setPhotoCount(9).setShowCamera(true).setShowGif(true).setPreviewEnabled(false).start(SpeechActivity.this, 100);
            }
        });
        mImagePublish.setVisibility(View.VISIBLE);
        // The grid stays hidden until at least one photo is selected.
        mImagesView.setVisibility(View.GONE);
        imageAdapter = new PhotoGridAdapter(this, imagePaths);
        mImagesView.setAdapter(imageAdapter);
        mImagesView.setOnItemClickListener(imageClickListener);
        // With no text and no photos yet, the send button starts grey and unclickable.
        updateSendState();
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_speech;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results leave the current selection untouched.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 100:
                case 101:
                    ArrayList<String> result = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // Both the picker and the preview return the full list, so the selection is
                    // replaced wholesale and entries for removed photos are dropped.
                    imagePaths.clear();
                    imageEntries.clear();
                    imagePaths.addAll(result);
                    imageAdapter.setPhotos(imagePaths);
                    for (String path : imagePaths) {
                        ImageEntry entry = new ImageEntry();
                        entry.path = path;
                        imageEntries.put(path, entry);
                    }
                    break;
            }

            if (imagePaths.size() > 0) {
                mImagesView.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the add button's space in the layout while the
                // grid is shown.
                mImagePublish.setVisibility(View.INVISIBLE);
            } else {
                mImagesView.setVisibility(View.GONE);
                mImagePublish.setVisibility(View.VISIBLE);
            }
            updateSendState();
        }
    }

    /**
     * Collects each photo's uploadUrl in selection order and serialises it as a JSON array, such
     * as ["u1","u2"]; when isUpload is false the image field is sent as an empty string instead of
     * "[]".
     */
    private void publishSpeech(boolean isUpload) {
        ArrayList<String> uploadPaths = new ArrayList<>();
        for (String path : imagePaths) {
            uploadPaths.add(imageEntries.get(path).uploadUrl);
        }

        Gson gson = new Gson();
        String speechImage = gson.toJson(uploadPaths);
        mLogger.d(speechImage);
        if (!isUpload) {
            speechImage = "";
        }
        AnswerApi.postSpeech(topicId, content, speechImage, publishCallback);
    }

    /**
     * On success, the handler sends a local ACTION_SPEECH_SUCCESS broadcast and closes the screen.
     * On failure, it resets every entry so the next send uploads all photos again.
     */
    private ApiCallback<NoneResponse> publishCallback = new ApiCallback<NoneResponse>() {

        @Override
        public void onSuccess2(NoneResponse response) {
            hideLoading();
            ToastUtil.show(getApplication(), "发送成功", ToastUtil.ToastType.SUCCESS);
            final Intent mIntent = new Intent("com.didichuxing.drivercommunity.app.topic.ACTION_SPEECH_SUCCESS");
            LocalBroadcastManager.getInstance(SpeechActivity.this).sendBroadcast(mIntent);
            // The event label carries the photo count, so a post with three photos records
            // "image_3".
            Analytics.trackEvent("new_speech", "image_" + imagePaths.size());
            finish();
        }

        @Override
        public void onFailure(String errmsg, String error) {
            ToastUtil.show(getApplication(), "发送失败", ToastUtil.ToastType.FAIL);
            for (String path : imagePaths) {
                imageEntries.get(path).reset();
            }
            hideLoading();
        }

    };

    /**
     * The failure toast appears once per send, at the first failure, since the post then cannot
     * be sent.
     */
    private void onImageUploadFailed() {
        // Posted to the main thread because it is called from doInBackground and from upload
        // callbacks; this also keeps the counter updates on one thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                failedCount++;
                // Later failures in the same send only increment the counter, so the message and
                // hideLoading run once.
                if (failedCount == 1) {
                    hideLoading();
                    Toast.makeText(getApplicationContext(), "上传图片失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void updateSendState() {
        // Same rule as the send handler: with neither text nor photos, the button is greyed out
        // and cannot be clicked.
        if (TextUtils.isEmpty(content) && imagePaths.size() <= 0) {
            mTitleRightText.setTextColor(getResources().getColor(R.color.text_gray_light));
            mTitleRightText.setClickable(false);
        } else {
            mTitleRightText.setTextColor(getResources().getColor(R.color.white));
            mTitleRightText.setClickable(true);
        }
    }

    // Copies a picked image into the cache directory and starts its upload
    class ImageCompressTask extends AsyncTask<String, Void, String> {

        /**
         * Target paths are built by plain concatenation, so this directory string must end with a
         * separator for the copies to land inside it.
         */
        private String cacheDir;

        public ImageCompressTask() {
            cacheDir = FileUtils.getImageDirectory(SpeechActivity.this);
        }

        @Override
        protected String doInBackground(String... filePath) {
            return compressImage(filePath);
        }

        @Override
        protected void onPostExecute(String filePath) {
            // A null result means the source file was missing or no copy exists in the cache.
            if (filePath == null) {
                onImageUploadFailed();
            }
            deliverResult(filePath);
        }

        protected String compressImage(String... filePath) {
            String compressPath = null;
            File file = new File(filePath[0]);
            if (file != null && file.exists()) {
                String fileName = file.getName();
                // For example, a cache directory ending in "/images/" and a file named "a.jpg"
                // give ".../images/a.jpg"; two photos with the same file name map to the same
                // cache file.
                String targetPath = cacheDir + fileName;
                try {
                    FileCopyUtils.copyFile(filePath[0], targetPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (new File(targetPath).exists()) {
                    ImageEntry imageEntry = imageEntries.get(filePath[0]);
                    if (imageEntry != null) {
                        imageEntry.compressedPath = targetPath;
                    }
                    // uploadFile returns a path right away, and an empty result counts as a
                    // failure; UploadCallback later reports the outcome of the transfer itself.
                    String uploadPath = FileUploadManager.getInstance().uploadFile(imageEntry.compressedPath, FileUploadManager.UploadType.IMAGE, new UploadCallback(imageEntry));
                    if (TextUtils.isEmpty(uploadPath)) {
                        onImageUploadFailed();
                    }
                    if (imageEntry != null) {
                        // This provisional value is replaced by the access URL in
                        // UploadCallback.onSuccess, and publishSpeech reads it from there.
                        imageEntry.uploadUrl = uploadPath;
                    }
                    compressPath = targetPath;
                }
            }
            return compressPath;
        }

        protected void deliverResult(String compressPath) {
            // Calls AsyncTask's own onPostExecute rather than this class's override, so the result
            // is delivered without re-entering the failure check.
            super.onPostExecute(compressPath);
        }
    }

    class UploadCallback implements FileUploadManager.UploadListener {

        /**
         * The entry whose state this upload updates; onError tolerates null.
         */
        private ImageEntry entry;

        public UploadCallback(ImageEntry entry) {
            this.entry = entry;
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            if (entry != null) {
                entry.uploaded = false;
            }
            onImageUploadFailed();
        }

        @Override
        public void onSuccess(PutObjectResult fileInfo) {
            // The access URL replaces the provisional upload path and is the value publishSpeech
            // sends.
            entry.uploadUrl = fileInfo.accessUrl;
            if (new File(entry.compressedPath).exists()) {
                // The cached copy is no longer needed once the upload has succeeded.
                FileUtils.deleteFile(entry.compressedPath);
            }
            entry.uploaded = true;

            // Every selected path is checked, so only the last success publishes; with three
            // photos, the first two successes each find an entry not yet uploaded and stop, and
            // the third finds all three uploaded and calls publishSpeech(true).
            boolean allUpload = true;
            for (String path : imagePaths) {
                ImageEntry imageEntry = imageEntries.get(path);
                if (imageEntry == null || !imageEntry.uploaded) {
                    allUpload = false;
                    break;
                }
            }
            mLogger.d("isUpload All = " + allUpload);
            if (allUpload) {
                publishSpeech(true);
            }
        }

        @Override
        public void onProgress(long fileSize, long complete) {

        }

    }

    /**
     * Per-photo send state: path is the original file, compressedPath the cache copy, uploadUrl
     * the provisional or final URL, and uploaded whether the transfer succeeded.
     */
    class ImageEntry {

        String path;
        String compressedPath;
        String uploadUrl;
        boolean uploaded;

        /**
         * path is kept so the same entry can be reused by the next send attempt.
         */
        public void reset() {
            compressedPath = null;
            uploadUrl = null;
            uploaded = false;
        }
    }

    @Override
    public void onBackPressed() {
        // shouldConfirmQuit returns true once it has shown the dialog, so the back press is
        // consumed and the activity stays open.
        if (!shouldConfirmQuit()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onTitleBackClicked() {
        if (!shouldConfirmQuit()) {
            super.onTitleBackClicked();
        }
    }

    private boolean shouldConfirmQuit() {
        // A draft exists if there is text or any selected photo; only then is confirmation needed.
        if (TextUtils.isEmpty(content) && imageEntries.isEmpty()) {
            return false;
        } else {
            showQuitDialog();
            return true;
        }
    }

    private void showQuitDialog() {
        final WaveDialog dialog = new WaveDialog(this);
        dialog.setDesc(R.string.speech_quit_send);
        // The positive button only closes the dialog and keeps editing; the negative one closes it
        // and finishes the activity, discarding the draft.
        dialog.addButtons(new WaveDialog.DialogButton() {
            @Override
            public WaveDialog.ButtonType getType() {
                return WaveDialog.ButtonType.POSITIVE;
            }

            @Override
            public String getText() {
                return getString(R.string.continue_edit);
            }

            @Override
            public View.OnClickListener getListener() {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                };
            }
        }, new WaveDialog.DialogButton() {
            @Override
            public WaveDialog.ButtonType getType() {
                return WaveDialog.ButtonType.NEGATIVE;
            }

            @Override
            public String getText() {
                return getString(R.string.quit);
            }

            @Override
            public View.OnClickListener getListener() {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        finish();
                    }
                };
            }
        });

        dialog.show();
    }
}
