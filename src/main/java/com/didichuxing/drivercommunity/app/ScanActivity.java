/*
 * A QR code screen that reads a code either live from the ZXingView camera or from a picture
 * picked in the gallery, and hands the decoded text to onScanQRCodeSuccess in both cases. onStart
 * opens the camera and starts decoding, and onStop releases it. A non-empty result is sent with
 * DriverApi.scan. mScanListener then opens the returned URL through UrlRouter, or shows the server
 * message in a dialog whose dismissal restarts decoding. Decoding is restarted only on an empty
 * result or a failed request.
 */
package com.didichuxing.drivercommunity.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.hybrid.router.ParsedUrl;
import com.didichuxing.drivercommunity.hybrid.router.UrlRouter;
import com.didichuxing.drivercommunity.model.ScanResult;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.utils.UriUtils;
import com.didichuxing.drivercommunity.zxing.QRCodeDecoder;
import com.didichuxing.drivercommunity.zxing.QRCodeView;
import com.didichuxing.drivercommunity.zxing.ZXingView;
import com.google.zxing.Result;
import com.garmetro.wave.util.ToastUtil;
import com.garmetro.wave.widget.WaveDialog;

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {

    /**
     * Request code that lets onActivityResult tell the gallery pick apart from other results.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    @Bind(R.id.zxingview)
    ZXingView mQRCodeView;


    @Override
    protected boolean enableScreenShot() {
        return false;
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_scan;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan view is shown again for every result, cancelled ones too, before the result is
        // checked.
        mQRCodeView.showScanView();
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
                // The content URI from the picker is turned into a file path, because
                // QRCodeDecoder.decode takes a path.
                final String picturePath = UriUtils.getPath(this, data.getData());

                // decode the picked picture off the main thread
                new AsyncTask<Void, Void, Result>() {
                    @Override
                    protected Result doInBackground(Void... params) {
                        return QRCodeDecoder.decode(picturePath);
                    }

                    @Override
                    protected void onPostExecute(Result result) {
                        // A null result means no code was found in the picture. It gets the same
                        // toast as an empty camera result.
                        if (result == null) {
                            ToastUtil.showToast(ScanActivity.this, getResources().getString(R.string.qrcode_not_fount));
                        } else {
                            onScanQRCodeSuccess(result.getText());
                        }
                    }
                }.execute();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleHasBack(getResources().getString(R.string.qrcode_scanner));
        // The right title button opens a picker for any image type. Its result comes back to
        // onActivityResult with REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY.
        super.setTitleRightText(getResources().getString(R.string.qrcode_picture), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickIntent = new Intent();
                pickIntent.setType("image/*");
                pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(pickIntent, REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
            }
        });

        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        // The delegate is set so the view reports decoded text to onScanQRCodeSuccess and camera
        // failures to onScanQRCodeOpenCameraError.
        mQRCodeView.setDelegate(this);

    }

    @Override
    protected void onDestroy() {
        // The view's resources are released before the base class tears the activity down.
        mQRCodeView.destroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        mLogger.info("QRresult:" + result);
        vibrate();
        // Decoding stays paused after a hit and is restarted only when the result cannot be used,
        // so the same code is not sent again while the network request runs.

        if (TextUtils.isEmpty(result)) {
            ToastUtil.showToast(this, getResources().getString(R.string.qrcode_not_fount));
            mQRCodeView.startDecode();
        } else {
            // From here mScanListener decides what follows: it opens a URL on success, or shows a
            // dialog that restarts decoding on failure.
            DriverApi.scan(result, mScanListener);
        }


    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Camera open failures are only logged; the user gets no message.
        mLogger.error("打开相机出错");
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms to signal that a code was read.
        vibrator.vibrate(200);
    }

    @Override
    protected void onStart() {
        // Because onStop stops the camera, onStart must reopen it. This includes coming back from
        // the gallery picker, where the camera, scan frame and decoding are all started again.
        super.onStart();
        mQRCodeView.startCamera();
        mQRCodeView.showScanView();
        mQRCodeView.startDecode();
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopCamera();
        super.onStop();
    }

    private ApiCallback<ScanResult> mScanListener = new ApiCallback<ScanResult>(false) {

        // getData returns the activity's network tag, so the scan request is tagged like the
        // activity's other requests.
        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(ScanResult t) {
            // The server answers with a URL. Group invite URLs get their invite_id passed along in
            // a bundle under the key "invateId"; all other URLs are opened as they are.
            ParsedUrl parsedUrl = ParsedUrl.parse(t.url);
            if (parsedUrl.path.startsWith("/driver/group/invite")) {
                // Stays empty when the URL has no query parameters, so the bundle always carries
                // the key.
                String invite_id = "";
                if (parsedUrl.queryParams != null) {
                    invite_id = parsedUrl.queryParams.getString("invite_id");
                }
                Bundle bundle = new Bundle();
                bundle.putString("invateId", invite_id);
                UrlRouter.open(ScanActivity.this, t.url, bundle);
            } else {
                UrlRouter.open(ScanActivity.this, t.url);
            }
        }

        @Override
        public void onFailure(String errorNo, final String message) {
            // The server message is shown as the dialog title. The single button only dismisses
            // the dialog; decoding starts again however the dialog is closed.
            final WaveDialog dialog = new WaveDialog(ScanActivity.this);
            dialog.setTitle(message);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    mQRCodeView.startDecode();
                }
            });
            dialog.addButtons(new WaveDialog.DialogButton() {
                @Override
                public WaveDialog.ButtonType getType() {
                    return null;
                }

                @Override
                public String getText() {
                    return getString(com.didichuxing.drivercommunity.R.string.confirm);
                }

                @Override
                public View.OnClickListener getListener() {
                    return new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    };
                }

            });
            dialog.show();
        }


    };

}
