/*
 * Start screen that shows a loading image while the view model loads the start ad, then moves to
 * the main screen once that ad is closed or fails to show. On creation it marks the main screen as
 * not launched and resumes the start_ad loader; on destroy it pauses that loader. Both EventBus
 * handlers run on the main thread and act only on start_ad events.
 */
package com.free.proxy.vpn.master.module.splash

import android.widget.ImageView
import androidx.activity.viewModels
import app.ad.loader.AdManager
import app.server.splash.SplashViewModel
import com.free.proxy.vpn.master.R
import com.free.proxy.vpn.master.base.app.FreeApp
import com.free.proxy.vpn.master.base.ui.BaseActivity
import com.free.proxy.vpn.master.bean.AdClose
import com.free.proxy.vpn.master.bean.AdShowFailed
import com.free.proxy.vpn.master.module.main.MainActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SplashActivity : BaseActivity<SplashViewModel>() {

    override fun getLayoutId() = R.layout.activity_splash

    override val viewModel: SplashViewModel by viewModels()

    override fun initViews() {
        val loadingView = findViewById<ImageView>(R.id.iv_loading)
        viewModel.bindLoading(loadingView)
        viewModel.loadAd(this)
        // Resets the launch flag on every start of this screen, before the start ad loader is
        // resumed.
        MainActivity.setLaunched(false)
        AdManager.resumeLoader("start_ad")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdClose(adClose: AdClose) {
        // Closing the start ad and failing to show it both lead to the same openMain call. Events
        // for other locations are ignored.
        if (adClose.location == "start_ad") {
            viewModel.openMain(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdShowFailed(adShowFailed: AdShowFailed) {
        if (adShowFailed.location == "start_ad") {
            viewModel.openMain(this)
        }
    }

    override fun onBackPressed() {
        // Back is ignored while the app reports a current activity
        if (FreeApp.app.mainActivity == null) {
            super.onBackPressed()
            // Runs only after the default back handling, and only when no main activity is
            // recorded.
            viewModel.skipAd()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with resumeLoader in initViews, so the start_ad loader stays paused after this
        // screen is gone.
        AdManager.pauseLoader("start_ad")
    }
}
