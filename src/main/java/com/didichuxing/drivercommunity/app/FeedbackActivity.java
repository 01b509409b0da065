/*
 * Lets the user pick a feedback category, type a description and attach up to three images, then
 * submits them to the server. Categories are fetched on create, and the category wheel stays
 * closed until they arrive. Submitting checks read-storage permission, a chosen category and
 * non-blank text, then posts at once or first compresses and uploads each image on a background
 * task and passes the upload results to the request. mImageList drives the thumbnails: every add
 * or delete edits it and then calls refreshImageList to redraw.
 */
package com.didichuxing.drivercommunity.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.FeedbackType;
import com.didichuxing.drivercommunity.model.NoneResponse;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.qcloud.FileUploadManager;
import com.didichuxing.drivercommunity.utils.BitmapUtils;
import com.didichuxing.drivercommunity.utils.FileUtils;
import com.didichuxing.drivercommunity.utils.UriUtils;
import com.didichuxing.drivercommunity.view.WheelDialogFragment;
import com.tencent.cos.model.PutObjectResult;
import com.garmetro.wave.util.SystemUtils;
import com.garmetro.wave.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends BaseActivity implements WheelDialogFragment.WheelResultListener {

    /**
     * Used only for the remaining-characters counter.
     */
    private static final int MAX_CHARS = 400;
    /**
     * Only sizes the lists; the three thumbnail slots and hiding the add button at three images
     * keep the count at three.
     */
    private static final int MAX_IMAGES = 3;

    @Bind(R.id.feedback_type_text)
    TextView mTypeSelect;
    @Bind(R.id.feedback_edit)
    EditText mEdit;
    @Bind(R.id.feedback_text_count)
    TextView mCount;
    @Bind(R.id.feedback_add_image)
    ImageView mImageAdd;
    @Bind(R.id.feedback_image_1)
    ImageView mImage1;
    @Bind(R.id.feedback_image_2)
    ImageView mImage2;
    @Bind(R.id.feedback_image_3)
    ImageView mImage3;
    @Bind(R.id.feedback_submit)
    Button mBtnSubmit;

    /**
     * Picked images in display order; index i shows in thumbnail i+1, which is why each delete
     * method removes index N-1. Created in onCreate.
     */
    List<Uri> mImageList;

    /**
     * True only after a non-empty type list has arrived; gates showTypeWheel.
     */
    private boolean isTypeBack;
    /**
     * Parallel lists: mStrList[i] is the display name of mTypeList[i], so a name's index in
     * mStrList finds its cate_id.
     */
    ArrayList<FeedbackType.TypeItem> mTypeList = new ArrayList<>();
    ArrayList<String> mStrList = new ArrayList<>();

    private ApiCallback<FeedbackType> mFeedbackTypeResponse = new ApiCallback<FeedbackType>() {

        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(FeedbackType response) {
            if (response == null || response.isEmpty()) {
                return;
            }

            mTypeList = response.typeList;
            for (int i = 0; i < response.typeList.size(); i++) {
                mStrList.add(i, response.typeList.get(i).cate_name);
            }
            isTypeBack = true;
        }

        @Override
        public void onError(final String code, final String msg) {
            isTypeBack = false;
        }
    };

    @OnClick(R.id.feedback_type_text)
    public void showTypeWheel() {
        // Does nothing until the types have loaded; the current label and all names are handed to
        // the dialog.
        if (isTypeBack) {
            Bundle args = new Bundle();
            WheelDialogFragment fragment = new WheelDialogFragment();
            args.putString("type", mTypeSelect.getText().toString());
            args.putSerializable("typeList", mStrList);
            fragment.setArguments(args);
            fragment.show(getFragmentManager(), "dialog");
        }
    }

    @OnClick(R.id.feedback_add_image)
    public void addImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 101 is matched in onActivityResult to add the picked image.
        startActivityForResult(intent, 101);
    }

    @OnClick(R.id.feedback_image_1)
    public void delImage1() {
        // Removal shifts later images down, so refreshImageList redraws every slot instead of
        // hiding only this one.
        mImageList.remove(0);
        refreshImageList();
    }

    @OnClick(R.id.feedback_image_2)
    public void delImage2() {
        mImageList.remove(1);
        refreshImageList();
    }

    @OnClick(R.id.feedback_image_3)
    public void delImage3() {
        mImageList.remove(2);
        refreshImageList();
    }

    private void processCommitFeedback() {
        // A label still showing the placeholder text means no category was chosen.
        if (mTypeSelect.getText().toString().equals(getString(R.string.feedback_type_select))) {
            ToastUtil.showToast(this, getString(R.string.problem_attribution));
            return;
        }
        // Whitespace-only text counts as empty.
        if (mEdit.getText().toString().trim().length() == 0) {
            ToastUtil.showToast(this, getString(R.string.fill_in_description));
            return;
        }

        // The loading view stays up until the submit callback's success or error hides it.
        showLoading();
        if (mImageList.size() > 0) {
            new ImageUploadTask().execute(new Void[0]);
        } else {
            sendFeedbackRequest(null);
        }
    }

    private void refreshImageList() {
        // All slots are reset, then shown per image: with two images slots 1 and 2 show, slot 3
        // stays hidden and the add button takes the continue icon; with three the add button is
        // hidden.
        mImage1.setVisibility(View.GONE);
        mImage2.setVisibility(View.GONE);
        mImage3.setVisibility(View.GONE);
        mImageAdd.setVisibility(View.VISIBLE);
        mImageAdd.setImageResource(R.drawable.icon_feedback_add_image_selector);
        if (mImageList.size() > 0) {
            mImage1.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(mImageList.get(0))
                    .into(mImage1);
            mImageAdd.setImageResource(R.drawable.icon_feedback_add_continue_selector);
        }
        if (mImageList.size() > 1) {
            mImage2.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(mImageList.get(1))
                    .into(mImage2);
            mImageAdd.setImageResource(R.drawable.icon_feedback_add_continue_selector);
        }
        if (mImageList.size() > 2) {
            mImage3.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(mImageList.get(2))
                    .into(mImage3);
            mImageAdd.setVisibility(View.GONE);
        }
    }

    private void sendFeedbackRequest(List<PutObjectResult> images) {
        // The category id is found by the label's position in mStrList; processCommitFeedback
        // already ensured a real category was picked.
        int index = mStrList.indexOf(mTypeSelect.getText().toString());
        int cateId = mTypeList.get(index).cate_id;
        String content = mEdit.getText().toString().trim();
        String image1 = null;
        String image2 = null;
        String image3 = null;
        // Example: two results give image1 and image2 and leave image3 null; null or empty results
        // send no images.
        if (images != null) {
            // cases fall through so that every uploaded image is taken
            switch (images.size()) {
                case 3:
                    image3 = images.get(2).accessUrl;
                case 2:
                    image2 = images.get(1).accessUrl;
                case 1:
                    image1 = images.get(0).accessUrl;
            }
        }

        DriverApi.submitFeedback(cateId, content, image1, image2, image3, listener);
    }

    private ApiCallback<NoneResponse> listener = new ApiCallback<NoneResponse>() {
        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(NoneResponse response) {
            // Success closes the screen; on error only the loading view is hidden and the form
            // stays filled in.
            hideLoading();
            ToastUtil.showToast(FeedbackActivity.this, getString(R.string.feedback_suc));
            finish();
        }

        @Override
        public void onError(String code, String msg) {
            hideLoading();
        }
    };

    /**
     * Compresses and uploads the images off the main thread, then submits on the main thread with
     * the upload results collected.
     */
    private class ImageUploadTask extends AsyncTask {
        private List<PutObjectResult> uploadedImages;
        private FileUploadManager.UploadListener uploadListener = new FileUploadManager.UploadListener() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(long l, long l1) {

            }

            @Override
            public void onSuccess(PutObjectResult v) {
                // Each successful upload appends its result; onError adds nothing, so fewer
                // results than images can reach sendFeedbackRequest.
                uploadedImages.add(v);
            }
        };

        protected List<PutObjectResult> uploadImages(Void... unused) {
            int n = mImageList.size();
            // Images whose path cannot be resolved or that fail to compress are skipped.
            for (int i = 0; i < n; ++i) {
                final Uri u = mImageList.get(i);
                final String path = UriUtils.getPath(FeedbackActivity.this, u);
                if (TextUtils.isEmpty(path))
                    continue;

                // The second image becomes resize1 plus its extension in the image directory;
                // deleting first clears a copy left by an earlier submit.
                String newFileName = FileUtils.getImageDirectory(FeedbackActivity.this) + "resize" + i + "." + FileUtils.getFileExtension(path);
                FileUtils.deleteFile(newFileName);
                try {
                    BitmapUtils.compressImage(path, newFileName);
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }

                // The compressed copy is uploaded, not the original file.
                FileUploadManager.getInstance().uploadFile(newFileName, FileUploadManager.UploadType.FAQ, uploadListener);
            }
            return uploadedImages;
        }

        protected void submitWithImages(List<PutObjectResult> result) {
            sendFeedbackRequest(result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return uploadImages((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread, so the feedback request starts from there.
            submitWithImages((List<PutObjectResult>) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created before doInBackground, so the upload listener always has a list to add to.
            if (uploadedImages == null) {
                uploadedImages = new ArrayList<>(MAX_IMAGES);
            } else {
                uploadedImages.clear();
            }
        }
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful picks with request code 101 are handled here; super still receives every
        // result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    Uri imageUri = data.getData();
                    // Picking the same URI again shows a toast instead of adding a duplicate
                    // thumbnail.
                    if (mImageList.contains(imageUri)) {
                        ToastUtil.showToast(this, getString(R.string.image_exist));
                    } else {
                        mImageList.add(imageUri);
                        refreshImageList();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleHasBack(getString(R.string.feedback));
        setTitleRightText(getString(R.string.record), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FeedbackActivity.this, FeedbackRecordActivity.class);
                startActivity(intent);
            }
        });

        // Starts disabled and is enabled only while the text box is non-empty.
        mBtnSubmit.setEnabled(false);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When hasPermission reports false, the click does nothing.
                final boolean has_permission = SystemUtils.hasPermission(FeedbackActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (has_permission) {
                    processCommitFeedback();
                }
            }
        });

        mCount.setText(String.valueOf(MAX_CHARS));
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mBtnSubmit.setEnabled(true);
                } else {
                    mBtnSubmit.setEnabled(false);
                }
                // Example: with 15 characters typed the counter shows 385.
                mCount.setText(String.valueOf(MAX_CHARS - s.length()));
            }
        });

        // Must exist before any image can be picked or deleted, as every image path reads this
        // list.
        mImageList = new ArrayList<>(MAX_IMAGES);

        SystemUtils.hasPermissions(this, new String[]{
                Manifest.permission.READ_PHONE_STATE});
        // The result lands in mFeedbackTypeResponse, which fills both type lists and opens the
        // wheel gate.
        DriverApi.fetchFeedbackTypes(mFeedbackTypeResponse);
    }

    @Override
    public void onWheelResult(String result) {
        // This text must match an entry in mStrList, since sendFeedbackRequest looks up the
        // category id by it.
        mTypeSelect.setText(result);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.feedback_type_selected_selector);
        // setCompoundDrawables draws with the drawable's current bounds, unlike the
        // WithIntrinsicBounds variant, so bounds are set first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTypeSelect.setCompoundDrawables(null, null, drawable, null);
        mTypeSelect.setTextColor(getResources().getColor(R.color.green_primary));
    }
}
