/*
 * Shows a four-page image guide in a ViewPager with the title bar hidden. The entrance type from
 * the launching intent goes to the pager adapter and decides what skipping does. Skipping saves
 * the current app version name, opens the main activity only for type 0, and then closes this
 * screen.
 */
package com.didichuxing.drivercommunity.app

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.didichuxing.drivercommunity.R
import com.didichuxing.drivercommunity.prefs.PermanentPrefs
import com.didichuxing.drivercommunity.widget.adaption.GuidePagerAdapter
import com.garmetro.wave.util.SystemUtils

/**
 * App 引导页
 */
class GuideActivity : BaseActivity() {
    private var entranceType = 0

    override fun getContentViewLayout(): Int {
        return R.layout.activity_guide
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.hideTitleBar()
        initData()
        val skip = findViewById<TextView>(R.id.skip)
        skip.setOnClickListener { v -> this@GuideActivity.skip() }
    }

    private fun initData() {
        val ids = ArrayList<Int>()
        ids.add(R.drawable.guide_01)
        ids.add(R.drawable.guide_02)
        ids.add(R.drawable.guide_03)
        ids.add(R.drawable.guide_04)
        // Read before the adapter is built so the adapter gets it; a missing extra gives 0.
        entranceType = getIntent().getIntExtra("GUIDE_ENTRANCE_TYPE", 0)
        val adapter = GuidePagerAdapter(this, ids, entranceType)
        val viewPager = findViewById<ViewPager>(R.id.vp_guide)
        viewPager!!.adapter = adapter
    }

    private fun skip() {
        PermanentPrefs.getInstance().setVersion(SystemUtils.getAppVersionName())
        // Only 0 navigates; any other value just finishes without opening a screen.
        when (entranceType) {
            0 -> gotoMainActivity()
        }
        finish()
    }
}
