/*
 * Shows this app's installed version name, read from the package manager during view setup, with a
 * back button that closes the screen.
 */
package com.quavafen.batterymaster.module.realpage

import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quavafen.base.ui.BaseActivity
import com.quavafen.batterymaster.R

/**
 * 关于App: the app's name and version.
 */
@Route(path = "/main/AboutusPage")
class AboutAppActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_about_app
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // A null versionName is shown as empty text.
        findViewById<TextView>(R.id.tv_version).text =
            packageManager.getPackageInfo(packageName, 0).versionName ?: ""
    }

    override fun initData() {}
}
