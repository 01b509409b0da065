/*
 * A settings screen that connects each row of its layout to a destination. Feedback, rescind and
 * guide open as activities. Glossary, FAQ and service-rule pages are built as static HTML URLs and
 * opened through UrlRouter, with a title passed in a Bundle. Glossary and FAQ choose a subfolder
 * by the current user type, and logout asks for confirmation in a WaveDialog first. Row visibility
 * is set in onResume rather than onCreate, so it follows login state and user type each time the
 * screen returns to the foreground.
 */
package com.didichuxing.drivercommunity.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.didichuxing.drivercommunity.R
import com.didichuxing.drivercommunity.login.LoginManager
import com.didichuxing.drivercommunity.net.ApiUrls
import com.didichuxing.drivercommunity.userinfo.UserTypeManager
import com.didichuxing.drivercommunity.hybrid.router.UrlRouter
import com.garmetro.wave.widget.WaveDialog

class SettingActivity : BaseActivity() {
    /**
     * Subfolders placed between the static base URL and the file name; each needs its trailing
     * slash because the file name is appended directly after it.
     */
    private val DRIVER_PATH = "driver/"
    private val MANAGER_PATH = "admin/"
    /**
     * 进入指标释义
     */
    private fun gotoDefinitionOfIndicator() {
        val baseUrl = ApiUrls.getStaticUrl("guyu_mobile/static/html/")
        // USER_TYPE_NORMAL is a driver, anything else a manager
        val path = if (UserTypeManager.getUserType() == UserTypeManager.USER_TYPE_NORMAL) {
            DRIVER_PATH
        } else {
            MANAGER_PATH
        }
        // Trace: a USER_TYPE_NORMAL user gets the base URL followed by "driver/glossary.html", and
        // every other type gets the base URL followed by "admin/glossary.html".
        val targetUrl = StringBuilder().append(baseUrl).append(path).append("glossary.html").toString()
        val params = Bundle()
        params.putString("PARAM_TITLE", getString(R.string.definition_of_indicator))
        UrlRouter.open(this, targetUrl, params)
    }
    /**
     * 进入faq
     */
    private fun gotoFAQ() {
        val baseUrl = ApiUrls.getStaticUrl("guyu_mobile/static/html/")
        // Same driver/admin choice as in gotoDefinitionOfIndicator; only the page title and the
        // file name differ.
        val path = if (UserTypeManager.getUserType() == UserTypeManager.USER_TYPE_NORMAL) {
            DRIVER_PATH
        } else {
            MANAGER_PATH
        }
        val targetUrl = StringBuilder().append(baseUrl).append(path).append("faq.html").toString()
        val params = Bundle()
        params.putString("PARAM_TITLE", getString(R.string.setting_faq))
        UrlRouter.open(this, targetUrl, params)
    }

    /**
     * 去意见反馈页面
     */
    private fun gotoFeedback() {
        startActivity(Intent(this, FeedbackActivity::class.java))
    }
    /**
     * 进入取消授权
     */
    private fun gotoRescind() {
        startActivity(Intent(this, RescindActivity::class.java))
    }
    private fun gotoServeRule() {
        val params = Bundle()
        params.putString("PARAM_TITLE", getString(R.string.login_serve_rule))
        // The privacy page sits under "common/" with no user-type subfolder, so every user type is
        // sent to the same URL.
        UrlRouter.open(this, ApiUrls.getStaticUrl("guyu_mobile/static/html/") + "common/privacy_announcement.html", params)
    }

    /**
     * 进入引导页
     */
    private fun guide() {
        val intent = Intent(this, GuideActivity::class.java)
        // GuideActivity reads this key, so the key string and the value 1 must stay in step with
        // what that activity expects.
        intent.putExtra("GUIDE_ENTRANCE_TYPE", 1)
        startActivity(intent)
    }
    /**
     * 退出登录
     */
    private fun logout() {
        val dialog = WaveDialog(this)
        dialog.setTitle(getString(R.string.logout_ask))
        // Two buttons are passed: the positive one confirms logout, and the negative one cancels.
        dialog.addButtons(object : WaveDialog.DialogButton {
            override fun getType(): WaveDialog.ButtonType {
                return WaveDialog.ButtonType.POSITIVE
            }

            override fun getText(): String {
                return getString(R.string.confirm)
            }

            override fun getListener(): View.OnClickListener? {
                return object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The dialog is dismissed before finish() so it does not outlive this
                        // activity's window.
                        dialog.dismiss()
                        LoginManager.logoutAndExit()
                        finish()
                    }
                }
            }
        }, object : WaveDialog.DialogButton {
            override fun getType(): WaveDialog.ButtonType {
                return WaveDialog.ButtonType.NEGATIVE
            }

            override fun getText(): String {
                return getString(R.string.cancel)
            }

            override fun getListener(): View.OnClickListener? {
                // The cancel button attaches no click handler of its own; closing the dialog is
                // left to WaveDialog.
                return null
            }
        })
        dialog.show()
    }

    /**
     * Every id looked up in onCreate and onResume must exist in this layout, or the non-null calls
     * on the findViewById results will fail.
     */
    override fun getContentViewLayout(): Int {
        return R.layout.activity_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleHasBack(getString(R.string.more))
        // Each row only forwards its click to one private method, so a row's behaviour is changed
        // in that method rather than here.
        findViewById<RelativeLayout>(R.id.layout_me_feedback).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
             gotoFeedback()
            }
        })
        findViewById<RelativeLayout>(R.id.layout_me_faq).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                gotoFAQ()
            }
        })
        findViewById<RelativeLayout>(R.id.layout_me_index).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                gotoDefinitionOfIndicator()
            }
        })
        findViewById<RelativeLayout>(R.id.layout_serve_rule).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                gotoServeRule()
            }
        })
        findViewById<RelativeLayout>(R.id.me_bottom_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                logout()
            }
        })
        findViewById<RelativeLayout>(R.id.layout_guide).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                guide()
            }
        })
        findViewById<RelativeLayout>(R.id.layout_me_rescind).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                gotoRescind()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The logout row is hidden when no one is logged in; because this runs on every resume, it
        // is re-checked after returning from any other screen.
        findViewById<RelativeLayout>(R.id.me_bottom_btn).setVisibility(if (LoginManager.isLoggedIn()) View.VISIBLE else View.GONE)
        // The rescind-authorisation row is shown only for USER_TYPE_NORMAL and hidden for every other
        // type.
        findViewById<RelativeLayout>(R.id.layout_me_rescind).setVisibility(if (UserTypeManager.getUserType() != UserTypeManager.USER_TYPE_NORMAL) View.GONE else View.VISIBLE)
    }
}
