/*
 * Forwards the app's generated R ids through nested classes named like R's own, so library code
 * can reach them through one class. Each field only reads the same-named R entry. A resource the
 * library needs must be added here under the matching nested class, and a field whose R entry
 * disappears stops compiling.
 */
package com.garmetro.wave;

import com.didichuxing.drivercommunity.R;

/**
 * The library's resource ids, taken from the app's R.
 */
public final class ResourceIds {

    /**
     * Theme attribute ids, not drawables: each has to be resolved against a theme to reach the
     * actual icon.
     */
    public static final class attr {
        public static final int toast_icon_exclamation = R.attr.toast_icon_exclamation;
        public static final int toast_icon_fail = R.attr.toast_icon_fail;
        public static final int toast_icon_succ = R.attr.toast_icon_succ;
    }

    /**
     * View ids; each name must match an id declared in the app's resources, or this line fails to
     * compile.
     */
    public static final class id {
        public static final int icon_toast = R.id.icon_toast;
        public static final int progress_bar_done = R.id.progress_bar_done;
        public static final int progress_layout = R.id.progress_layout;
        public static final int retry_button = R.id.retry_button;
        public static final int retry_line = R.id.retry_line;
        public static final int text_toast = R.id.text_toast;
        public static final int txt_percent = R.id.txt_percent;
        public static final int txt_upgrade_content = R.id.txt_upgrade_content;
    }

    /**
     * Layout ids, read from the app's res/layout files rather than any layouts of the library's
     * own.
     */
    public static final class layout {
        public static final int dialog_upgrade_progress = R.layout.dialog_upgrade_progress;
        public static final int view_toast = R.layout.view_toast;
        public static final int view_toast_image = R.layout.view_toast_image;
        public static final int wave_dialog = R.layout.wave_dialog;
    }

    /**
     * String ids; every field name is spelled exactly as the R.string entry it reads, since the
     * two must match.
     */
    public static final class string {
        public static final int txt_error_upgrade = R.string.txt_error_upgrade;
        public static final int txt_upgrade_content = R.string.txt_upgrade_content;
        public static final int txt_upgrade_content_version = R.string.txt_upgrade_content_version;
        public static final int txt_upgrade_error_default = R.string.txt_upgrade_error_default;
        public static final int txt_upgrade_error_download_apk_delete = R.string.txt_upgrade_error_download_apk_delete;
        public static final int txt_upgrade_error_download_apk_stop = R.string.txt_upgrade_error_download_apk_stop;
        public static final int txt_upgrade_error_get_loacl_apk_file_name = R.string.txt_upgrade_error_get_loacl_apk_file_name;
        public static final int txt_upgrade_error_get_loacl_apk_md5 = R.string.txt_upgrade_error_get_loacl_apk_md5;
        public static final int txt_upgrade_error_ota_jni = R.string.txt_upgrade_error_ota_jni;
        public static final int txt_upgrade_error_ota_no_enough_space = R.string.txt_upgrade_error_ota_no_enough_space;
        public static final int txt_upgrade_error_ota_no_merged_apk = R.string.txt_upgrade_error_ota_no_merged_apk;
        public static final int txt_upgrade_error_request_apk_upgrade_msg = R.string.txt_upgrade_error_request_apk_upgrade_msg;
        public static final int txt_upgrade_error_response_apk_upgrade_error = R.string.txt_upgrade_error_response_apk_upgrade_error;
        public static final int txt_upgrade_error_response_apk_upgrade_msg = R.string.txt_upgrade_error_response_apk_upgrade_msg;
        public static final int wait_upgrade_merging = R.string.wait_upgrade_merging;
    }

    /**
     * Style id, spelled with the style's own case as R generates it.
     */
    public static final class style {
        public static final int WaveDialog = R.style.WaveDialog;
    }
}
