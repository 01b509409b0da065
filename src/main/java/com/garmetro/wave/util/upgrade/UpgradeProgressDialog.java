/*
 * Full-width, non-dismissable-by-outside-touch dialog that shows upgrade download progress as a
 * round percentage bar, or switches to an error view with a retry button returned to the caller.
 * Its view fields are bound in onCreate, which runs on the first show. For that reason both public
 * modes call show before touching any view, and updateProgress is meaningful only after one of
 * them.
 */
package com.garmetro.wave.util.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garmetro.wave.ResourceIds;
import com.garmetro.wave.view.RoundProgressBar;

public class UpgradeProgressDialog extends Dialog {

    private View progressLayout;
    private RoundProgressBar progressBar;
    private TextView contentText;
    private TextView percentText;

    private View retryLine;
    private Button retryButton;

    public UpgradeProgressDialog(Context context) {
        super(context, ResourceIds.style.WaveDialog);

        // This layout is replaced by dialog_upgrade_progress in onCreate.
        super.setContentView(ResourceIds.layout.wave_dialog);
        super.setCanceledOnTouchOutside(false);

    }

    private void setRetryVisible(boolean visible) {
        retryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        retryLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Cancelable in this mode, unlike the progress mode. The caller attaches the retry action to
     * the returned button.
     */
    public Button showDownloadError() {

        super.show();

        setCancelable(true);

        setRetryVisible(true);
        contentText.setText(getContext().getString(ResourceIds.string.txt_error_upgrade));

        progressLayout.setVisibility(View.GONE);

        return retryButton;
    }


    public void updateProgress(int total, int finished) {
        // The share is computed in double, truncated and capped at 100: total 200 and finished 50
        // gives 25. A zero total gives infinity or NaN, which the int cast turns into a value
        // capped to 100, or into 0.
        int percentNumber = (int) (finished * 1.0 / total * 100);
        if (percentNumber > 100) {
            percentNumber = 100;
        }

        progressBar.setProgress(percentNumber);
        percentText.setText(String.valueOf(percentNumber) + "%");
    }


    public void showUpgrade(String version) {

        // Calls Dialog's show directly. Calling the overridden show here would recurse into this
        // method.
        super.show();

        setCancelable(false);

        progressBar.setMax(100);

        progressLayout.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(version)) {
            contentText.setText(ResourceIds.string.txt_upgrade_content);
        } else {
            contentText.setText(String.format(
                    getContext().getString(ResourceIds.string.txt_upgrade_content_version), version));
        }
        setRetryVisible(false);
    }

    /**
     * A plain show is routed to the progress mode with no version, which selects the generic
     * content text.
     */
    @Override
    public void show() {
        showUpgrade(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(ResourceIds.layout.dialog_upgrade_progress);

        contentText = (TextView) findViewById(ResourceIds.id.txt_upgrade_content);
        percentText = (TextView) findViewById(ResourceIds.id.txt_percent);

        retryLine = findViewById(ResourceIds.id.retry_line);
        retryButton = (Button) findViewById(ResourceIds.id.retry_button);
        progressLayout = findViewById(ResourceIds.id.progress_layout);
        progressBar = (RoundProgressBar) findViewById(ResourceIds.id.progress_bar_done);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Applied on every start, so the dialog window always spans the full screen width.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(lp);
    }
}
