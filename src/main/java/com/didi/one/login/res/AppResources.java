/*
 * Re-exports resource ids of com.didichuxing.drivercommunity.R as constants, one nested class per
 * resource kind. Login code can then name strings, view ids, layouts, colors, drawables,
 * animations, a raw resource and a styleable without importing the app's R. Each field is static
 * final and copies the R field of the same name, so its value is whatever the build gives that R
 * field. The lowercase classes string, color, id and layout at the end add no fields and only
 * expose four of the groups under R-style names.
 */
package com.didi.one.login.res;

import com.didichuxing.drivercommunity.R;

/**
 * The login SDK's resource ids, by kind: the app's R values under the names the SDK's screens use.
 */
public class AppResources {

    /**
     * String resource ids, resolved to text with Context.getString or passed by id to toast
     * helpers. R here is the app module's own, whose fields are constants (DataBinderMapper
     * switches on R.layout values), so each alias is a constant too and is inlined where used. A
     * string removed or renamed in the resources must change here too, or this class stops
     * compiling.
     */
    public static class StringRes {
        /**
         * Three numbered entries, content1 to content3, each a separate id rather than an array.
         */
        public static final int one_login_alert_dialog_content1 = R.string.one_login_alert_dialog_content1;
        public static final int one_login_alert_dialog_content2 = R.string.one_login_alert_dialog_content2;
        public static final int one_login_alert_dialog_content3 = R.string.one_login_alert_dialog_content3;
        public static final int one_login_bind_phonenumber_is = R.string.one_login_bind_phonenumber_is;
        public static final int one_login_change_phonenumber_successed = R.string.one_login_change_phonenumber_successed;
        /**
         * one_login_ok and one_login_str_ok further down alias separate R fields, so each string
         * can change without the other.
         */
        public static final int one_login_goon = R.string.one_login_goon;
        public static final int one_login_ok = R.string.one_login_ok;
        public static final int one_login_str_auth_failed = R.string.one_login_str_auth_failed;
        public static final int one_login_str_cancel = R.string.one_login_str_cancel;
        public static final int one_login_str_captcha_failed = R.string.one_login_str_captcha_failed;
        /**
         * Shown by IdentityAuthBaseFragment as the loading-dialog message while the identity check
         * is in flight.
         */
        public static final int one_login_str_captcha_verifying = R.string.one_login_str_captcha_verifying;
        public static final int one_login_str_checking_please_wait = R.string.one_login_str_checking_please_wait;
        public static final int one_login_str_click_retry = R.string.one_login_str_click_retry;
        public static final int one_login_str_click_retry2 = R.string.one_login_str_click_retry2;
        public static final int one_login_str_code_complete = R.string.one_login_str_code_complete;
        public static final int one_login_str_code_sending = R.string.one_login_str_code_sending;
        public static final int one_login_str_confirm = R.string.one_login_str_confirm;
        public static final int one_login_str_confirm_btn = R.string.one_login_str_confirm_btn;
        public static final int one_login_str_didi_call_tip = R.string.one_login_str_didi_call_tip;
        public static final int one_login_str_didi_voice_check = R.string.one_login_str_didi_voice_check;
        public static final int one_login_str_getting_code_please_wait = R.string.one_login_str_getting_code_please_wait;
        public static final int one_login_str_identity_empty = R.string.one_login_str_identity_empty;
        public static final int one_login_str_input_code = R.string.one_login_str_input_code;
        public static final int one_login_str_input_password = R.string.one_login_str_input_password;
        public static final int one_login_str_input_photo_code = R.string.one_login_str_input_photo_code;
        public static final int one_login_str_law_web_title = R.string.one_login_str_law_web_title;
        public static final int one_login_str_loading = R.string.one_login_str_loading;
        public static final int one_login_str_login = R.string.one_login_str_login;
        public static final int one_login_str_login_fail = R.string.one_login_str_login_fail;
        public static final int one_login_str_login_success = R.string.one_login_str_login_success;
        public static final int one_login_str_logining = R.string.one_login_str_logining;
        /**
         * Toast text of IdentityAuthBaseFragment when no network is available; in that case no
         * request is sent.
         */
        public static final int one_login_str_net_work_fail = R.string.one_login_str_net_work_fail;
        public static final int one_login_str_next = R.string.one_login_str_next;
        public static final int one_login_str_ok = R.string.one_login_str_ok;
        public static final int one_login_str_password_empty = R.string.one_login_str_password_empty;
        public static final int one_login_str_phone_empty = R.string.one_login_str_phone_empty;
        public static final int one_login_str_phone_idcard_error = R.string.one_login_str_phone_idcard_error;
        public static final int one_login_str_phone_number_count_error = R.string.one_login_str_phone_number_count_error;
        public static final int one_login_str_phone_password_error = R.string.one_login_str_phone_password_error;
        public static final int one_login_str_phone_type_error = R.string.one_login_str_phone_type_error;
        public static final int one_login_str_please_pw = R.string.one_login_str_please_pw;
        public static final int one_login_str_pw_err = R.string.one_login_str_pw_err;
        public static final int one_login_str_pw_input_tip = R.string.one_login_str_pw_input_tip;
        public static final int one_login_str_pwd_setting = R.string.one_login_str_pwd_setting;
        /**
         * resend_str, resend_str1 and resend_str2 are three separate entries, each backed by its
         * own R field.
         */
        public static final int one_login_str_resend_str = R.string.one_login_str_resend_str;
        public static final int one_login_str_resend_str1 = R.string.one_login_str_resend_str1;
        public static final int one_login_str_resend_str2 = R.string.one_login_str_resend_str2;
        public static final int one_login_str_send_already = R.string.one_login_str_send_already;
        /**
         * Error toast of IdentityAuthBaseFragment when the identity-check request fails.
         */
        public static final int one_login_str_send_faild = R.string.one_login_str_send_faild;
        public static final int one_login_str_send_retry = R.string.one_login_str_send_retry;
        public static final int one_login_str_send_success = R.string.one_login_str_send_success;
        public static final int one_login_str_set_password = R.string.one_login_str_set_password;
        public static final int one_login_str_setpw_suc = R.string.one_login_str_setpw_suc;
        public static final int one_login_str_setvice_wander_tip = R.string.one_login_str_setvice_wander_tip;
    }

    /**
     * View ids for findViewById on inflated login layouts; IdentityAuthBaseFragment.initBaseView
     * takes ids of this kind for its phone field, ID-card field and verify button.
     */
    public static class IdRes {
        public static final int actv_phone_number = R.id.actv_phone_number;
        /**
         * captcha_code_1 to captcha_code_4 are four separate ids, not an array, so code that walks
         * them must list each one.
         */
        public static final int captcha_code_1 = R.id.captcha_code_1;
        public static final int captcha_code_2 = R.id.captcha_code_2;
        public static final int captcha_code_3 = R.id.captcha_code_3;
        public static final int captcha_code_4 = R.id.captcha_code_4;
        public static final int captcha_image = R.id.captcha_image;
        public static final int captcha_input = R.id.captcha_input;
        public static final int cb_law = R.id.cb_law;
        public static final int code_input = R.id.code_input;
        public static final int country_switcher_view = R.id.country_switcher_view;
        public static final int dot_loading = R.id.dot_loading;
        public static final int et_password = R.id.et_password;
        public static final int fl_fragment = R.id.fl_fragment;
        public static final int fragment_container = R.id.fragment_container;
        public static final int image_back = R.id.image_back;
        public static final int image_captcha = R.id.image_captcha;
        public static final int iv_pwd_mode = R.id.iv_pwd_mode;
        public static final int layout_parent = R.id.layout_parent;
        public static final int line1 = R.id.line1;
        public static final int line2 = R.id.line2;
        public static final int ll_law = R.id.ll_law;
        public static final int ll_refresh = R.id.ll_refresh;
        public static final int login_cancel_btn = R.id.login_cancel_btn;
        /**
         * Same numbering as the captcha_code ids: four ids, login_code_1 to login_code_4.
         */
        public static final int login_code_1 = R.id.login_code_1;
        public static final int login_code_2 = R.id.login_code_2;
        public static final int login_code_3 = R.id.login_code_3;
        public static final int login_code_4 = R.id.login_code_4;
        public static final int login_code_not_received = R.id.login_code_not_received;
        public static final int login_err_pop = R.id.login_err_pop;
        public static final int login_forgot = R.id.login_forgot;
        public static final int login_fragment_container = R.id.login_fragment_container;
        public static final int login_law = R.id.login_law;
        public static final int login_line = R.id.login_line;
        public static final int login_line1 = R.id.login_line1;
        public static final int login_line2 = R.id.login_line2;
        public static final int login_phone_number = R.id.login_phone_number;
        public static final int login_phone_password = R.id.login_phone_password;
        public static final int login_phone_password_layout = R.id.login_phone_password_layout;
        public static final int login_retry = R.id.login_retry;
        public static final int login_showPassWord_btn = R.id.login_showPassWord_btn;
        public static final int login_title = R.id.login_title;
        public static final int login_title_back = R.id.login_title_back;
        public static final int login_titlebar_back_container = R.id.login_titlebar_back_container;
        public static final int login_titlebar_close_container = R.id.login_titlebar_close_container;
        public static final int one_login_dot_loading_container = R.id.one_login_dot_loading_container;
        public static final int phone_history = R.id.phone_history;
        public static final int phone_number_edit = R.id.phone_number_edit;
        public static final int progress = R.id.progress;
        public static final int rl_animation_group = R.id.rl_animation_group;
        public static final int rl_captcha = R.id.rl_captcha;
        public static final int rl_main = R.id.rl_main;
        public static final int rl_parent = R.id.rl_parent;
        /**
         * rl_section1 to rl_section4 follow the same four-id numbering.
         */
        public static final int rl_section1 = R.id.rl_section1;
        public static final int rl_section2 = R.id.rl_section2;
        public static final int rl_section3 = R.id.rl_section3;
        public static final int rl_section4 = R.id.rl_section4;
        public static final int setPassword_txt = R.id.setPassword_txt;
        public static final int submit = R.id.submit;
        public static final int submit_btn = R.id.submit_btn;
        public static final int submit_progress = R.id.submit_progress;
        public static final int tv_captcha_refresh = R.id.tv_captcha_refresh;
        public static final int tv_error = R.id.tv_error;
        public static final int tv_forget = R.id.tv_forget;
        public static final int tv_id_card = R.id.tv_id_card;
        public static final int tv_law = R.id.tv_law;
        public static final int tv_login = R.id.tv_login;
        public static final int tv_not_received = R.id.tv_not_received;
        public static final int tv_phone = R.id.tv_phone;
        public static final int tv_register = R.id.tv_register;
        public static final int tv_retry = R.id.tv_retry;
        public static final int tv_set_pwd = R.id.tv_set_pwd;
        public static final int tv_verify = R.id.tv_verify;
        public static final int txt_err_pop = R.id.txt_err_pop;
        public static final int viewpager = R.id.viewpager;
    }

    /**
     * Layout resource ids for inflation; none of them is in DataBinderMapper's switches, so
     * DataBinderMapper.getDataBinder returns null for each.
     */
    public static class LayoutRes {
        public static final int one_login_layout_a_card_login_dialog = R.layout.one_login_layout_a_card_login_dialog;
        public static final int one_login_layout_a_change_phonenumber = R.layout.one_login_layout_a_change_phonenumber;
        public static final int one_login_layout_a_login_dialog = R.layout.one_login_layout_a_login_dialog;
        public static final int one_login_layout_a_login_full_page = R.layout.one_login_layout_a_login_full_page;
        public static final int one_login_layout_a_login_full_page_driver = R.layout.one_login_layout_a_login_full_page_driver;
        public static final int one_login_layout_f_captcha = R.layout.one_login_layout_f_captcha;
        public static final int one_login_layout_f_captcha_full_page = R.layout.one_login_layout_f_captcha_full_page;
        public static final int one_login_layout_f_captcha_full_page_driver = R.layout.one_login_layout_f_captcha_full_page_driver;
        public static final int one_login_layout_f_card_captcha = R.layout.one_login_layout_f_card_captcha;
        public static final int one_login_layout_f_card_code = R.layout.one_login_layout_f_card_code;
        public static final int one_login_layout_f_card_password_login = R.layout.one_login_layout_f_card_password_login;
        public static final int one_login_layout_f_card_password_set = R.layout.one_login_layout_f_card_password_set;
        public static final int one_login_layout_f_card_phone = R.layout.one_login_layout_f_card_phone;
        public static final int one_login_layout_f_change_phonenumber = R.layout.one_login_layout_f_change_phonenumber;
        public static final int one_login_layout_f_change_phonenumber_captcha = R.layout.one_login_layout_f_change_phonenumber_captcha;
        public static final int one_login_layout_f_code = R.layout.one_login_layout_f_code;
        public static final int one_login_layout_f_code_change_phone = R.layout.one_login_layout_f_code_change_phone;
        public static final int one_login_layout_f_code_full_page = R.layout.one_login_layout_f_code_full_page;
        public static final int one_login_layout_f_code_full_page_driver = R.layout.one_login_layout_f_code_full_page_driver;
        public static final int one_login_layout_f_login = R.layout.one_login_layout_f_login;
        public static final int one_login_layout_f_pwd_login_full_page_driver = R.layout.one_login_layout_f_pwd_login_full_page_driver;
        public static final int one_login_layout_f_set_pwd_full_page_driver = R.layout.one_login_layout_f_set_pwd_full_page_driver;
        public static final int one_login_layout_f_verify_id_full_page_driver = R.layout.one_login_layout_f_verify_id_full_page_driver;
        public static final int one_login_layout_v_autov = R.layout.one_login_layout_v_autov;
        public static final int one_login_layout_v_card_captcha_imageview = R.layout.one_login_layout_v_card_captcha_imageview;
        public static final int one_login_layout_v_card_code_input = R.layout.one_login_layout_v_card_code_input;
        public static final int one_login_layout_v_card_country_switcher = R.layout.one_login_layout_v_card_country_switcher;
    }

    /**
     * Color resource ids; the color value itself still has to be read through Resources or a
     * helper that takes an id.
     */
    public static class ColorRes {
        public static final int one_login_color_dark_gray = R.color.one_login_color_dark_gray;
        public static final int one_login_color_gray = R.color.one_login_color_gray;
        public static final int one_login_color_light_gray = R.color.one_login_color_light_gray;
        public static final int one_login_color_light_gray_ss = R.color.one_login_color_light_gray_ss;
        public static final int one_login_color_light_orange = R.color.one_login_color_light_orange;
        public static final int one_login_color_light_s_gray = R.color.one_login_color_light_s_gray;
        public static final int one_login_color_setting_item_gray = R.color.one_login_color_setting_item_gray;
        public static final int one_login_color_text_cursor = R.color.one_login_color_text_cursor;
        public static final int one_login_color_translate_gray = R.color.one_login_color_translate_gray;
        public static final int one_login_color_translate_gray_deep = R.color.one_login_color_translate_gray_deep;
        public static final int one_login_color_update_phone_prompt_dot = R.color.one_login_color_update_phone_prompt_dot;
    }

    /**
     * Drawable resource ids, all from R.drawable.
     */
    public static class DrawableRes {
        public static final int one_login_img_captcha_default = R.drawable.one_login_img_captcha_default;
        /**
         * The display and hide variants are two independent drawables; swapping one image does not
         * change the other.
         */
        public static final int one_login_img_card_icon_login_password_display_3x = R.drawable.one_login_img_card_icon_login_password_display_3x;
        public static final int one_login_img_card_icon_login_password_hide_3x = R.drawable.one_login_img_card_icon_login_password_hide_3x;
        public static final int one_login_img_china_flag = R.drawable.one_login_img_china_flag;
        public static final int one_login_img_hide_password = R.drawable.one_login_img_hide_password;
        public static final int one_login_img_resend = R.drawable.one_login_img_resend;
        public static final int one_login_img_show_password = R.drawable.one_login_img_show_password;
        public static final int one_login_img_usa_flag = R.drawable.one_login_img_usa_flag;
        public static final int one_login_shape_bts_btn_gray_box_nor = R.drawable.one_login_shape_bts_btn_gray_box_nor;
        public static final int one_login_shape_bts_btn_orange_box_nor = R.drawable.one_login_shape_bts_btn_orange_box_nor;
        public static final int one_login_shape_card_btn_gray_box_nor = R.drawable.one_login_shape_card_btn_gray_box_nor;
        public static final int one_login_shape_card_btn_orange_box_nor = R.drawable.one_login_shape_card_btn_orange_box_nor;
    }

    /**
     * Also R.drawable ids like DrawableRes; the two groups differ only in name, and entries here
     * are not reachable through DrawableRes.
     */
    public static class ImageRes {
        /**
         * Separate from one_login_img_hide_password and one_login_img_show_password in
         * DrawableRes, each backed by its own R field.
         */
        public static final int one_login_img_pwd_hide = R.drawable.one_login_img_pwd_hide;
        public static final int one_login_img_pwd_show = R.drawable.one_login_img_pwd_show;
    }

    /**
     * Animation resource ids from R.anim.
     */
    public static class AnimRes {
        public static final int one_login_anim_left_side_out = R.anim.one_login_anim_left_side_out;
        public static final int one_login_anim_right_slide_in = R.anim.one_login_anim_right_slide_in;
        public static final int one_login_anim_slide_back_in = R.anim.one_login_anim_slide_back_in;
        public static final int one_login_anim_slide_back_out = R.anim.one_login_anim_slide_back_out;
    }

    /**
     * The single raw-resource id in this class, from R.raw, which APIs such as
     * Resources.openRawResource take by id.
     */
    public static class LoginResourceIds {
        public static final int one_login_sound_sfx_click = R.raw.one_login_sound_sfx_click;
    }

    /**
     * Styleable entries follow R's pattern: an int array of attribute ids plus an index into that
     * array, used together with obtainStyledAttributes.
     */
    public static class StyleableRes {
        /**
         * The same array object as R.styleable.CodeInputView, since only the reference is copied.
         */
        public static final int[] CodeInputView = R.styleable.CodeInputView;
        /**
         * An index into CodeInputView, not an attribute id; pass it to TypedArray getters after
         * obtainStyledAttributes(attrs, CodeInputView).
         */
        public static final int CodeInputView_android_inputType = R.styleable.CodeInputView_android_inputType;
    }

    /**
     * Static members are inherited, so AppResources.string.one_login_ok is the same value as
     * StringRes.one_login_ok; this class adds nothing of its own.
     */
    public static class string extends StringRes {
    }

    /**
     * Same inheritance for colors: AppResources.color.one_login_color_gray equals
     * ColorRes.one_login_color_gray.
     */
    public static class color extends ColorRes {
    }

    /**
     * Same for view ids, for example AppResources.id.submit equals IdRes.submit.
     */
    public static class id extends IdRes {
    }

    /**
     * Same for layouts; drawables, images, animations, the raw resource and the styleable have no
     * such lowercase alias.
     */
    public static class layout extends LayoutRes {
    }
}
