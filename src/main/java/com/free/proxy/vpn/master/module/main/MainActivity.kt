package com.free.proxy.vpn.master.module.main

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdLayout
import com.free.proxy.vpn.master.R
import com.free.proxy.vpn.master.base.ui.BaseActivity
import com.free.proxy.vpn.master.bean.AdClose
import com.free.proxy.vpn.master.bean.AdShowFailed
import com.free.proxy.vpn.master.bean.ConnectFailed
import com.free.proxy.vpn.master.bean.HomeNativeAdClick
import com.free.proxy.vpn.master.bean.ServerItem
import com.free.proxy.vpn.master.bean.StartSplashActivity
import com.free.proxy.vpn.master.bean.UpgradeInfo
import com.free.proxy.vpn.master.bean.VpnConnectData
import com.free.proxy.vpn.master.module.WebActivity
import com.google.android.gms.ads.nativead.NativeAdView

import app.ad.AdBase
import app.ad.loader.AdManager
import admob.AdMobNativeAd
import app.ads.facebook.FacebookNativeAd
import app.ads.tiktok.TikTokFeedAd
import app.common.utils.CountryFlags
import app.common.utils.dp2Px
import app.common.utils.roundCorner
import com.free.proxy.vpn.master.dialog.UpgradeDialog
import app.server.ServerSelectContract
import app.viewmodel.main.MainViewModel
import com.vpn.core.service.VpnState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity<MainViewModel>() {

    companion object {

        /**
         * Shared by every instance: once showNativeAd sets it, later calls do nothing until
         * setAdShowing(false) is called from outside.
         */
        private var adShowing = false

        fun setAdShowing(show: Boolean) {
            adShowing = show
        }

        /**
         * Whether the splash has already led on to this screen since it last started.
         */
        private var launched = false

        fun setLaunched(launched: Boolean) {
            this.launched = launched
        }

        fun isLaunched() = launched
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var centerState: ImageView
    private lateinit var connectingAnim: ImageView
    private lateinit var serverIcon: ImageView
    private lateinit var tvServer: TextView
    private lateinit var connectBtn: TextView
    private lateinit var serverLauncher: ActivityResultLauncher<Void?>
    private lateinit var adContainer: FrameLayout
    private lateinit var iconUpgrade: View
    private var isUpgrading = false
    private var upgradeAnimator: ValueAnimator? = null
    private var currentAd: AdBase? = null
    override val viewModel: MainViewModel by viewModels()

    override fun initViews() {
        drawerLayout = findViewById(R.id.dl_drawer)
        centerState = findViewById(R.id.iv_state)
        connectingAnim = findViewById(R.id.iv_connecting)
        serverIcon = findViewById(R.id.iv_server_icon)
        tvServer = findViewById(R.id.tv_server)
        connectBtn = findViewById(R.id.tv_connect_btn)
        connectBtn.setOnClickListener { viewModel.toggleVpn(this) }
        tvServer.setOnClickListener {
            serverLauncher.launch(null)
        }
        adContainer = findViewById(R.id.fl_main_native_ad)
        adContainer.roundCorner(this.dp2Px(6))
        iconUpgrade = findViewById(R.id.icon_upgrade)
        findViewById<ImageView>(R.id.iv_drawer).setOnClickListener {
            drawerLayout.openDrawer(GravityCompat.START)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            drawerLayout.closeDrawer(GravityCompat.START)
        }
        findViewById<ImageView>(R.id.iv_center).setOnClickListener { viewModel.toggleVpn(this) }
        findViewById<TextView>(R.id.tv_update).setOnClickListener { upgrade() }
        findViewById<TextView>(R.id.tv_feedback).setOnClickListener { viewModel.sendFeedbackEmail(this) }
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java).apply {
                putExtra("web_url", "https://vpn-app.example/privacy/")
                putExtra("web_title", "Privacy Policy")
            })
        }
        init()
        // The "connect_ad" location refreshed here is reset in onDestroy.
        AdManager.resumeLoader("connect_ad")
    }

    private fun init() {
        viewModel.connectData.observe(this) {
            updateConnectState(it)
        }
        viewModel.init(this)
        // registerForActivityResult must run before the activity reaches STARTED, or it throws.
        // The server list is reloaded only when the picker returns true.
        serverLauncher = registerForActivityResult(ServerSelectContract()) {
            if (it) {
                viewModel.loadServerSelection(this, stopIfActive = true, ::updateServer)
            }
        }
        // The first load passes stopIfActive = false. Only a result from the picker passes true.
        viewModel.loadServerSelection(this, stopIfActive = false, ::updateServer)
        lifecycleScope.launch(Dispatchers.Main) {
            viewModel.checkSavedUpgrade()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateServer(server: ServerItem?) {
        // With no selected server the row shows the smart-connect label. A code missing from
        // the flag map falls back to the unknown icon. Code "US" with city "Dallas" shows
        // "US-Dallas".
        if (server == null) {
            serverIcon.setImageResource(R.mipmap.server_unknown_icon)
            tvServer.text = getString(R.string.smart_connect)
        } else {
            val flag = CountryFlags.flagResIds[server.code]
                ?: R.mipmap.server_unknown_icon
            serverIcon.setImageResource(flag)
            tvServer.text = server.code + "-" + server.city
        }
    }

    private fun updateConnectState(data: VpnConnectData) {
        centerState.setImageResource(data.stateIcon)
        centerState.rotation = data.rotation
        connectingAnim.rotation = data.rotation
        // The spinner is shown only for state 0. INVISIBLE keeps its layout space so the center
        // icon does not shift.
        connectingAnim.visibility = if (data.state == 0) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        connectBtn.text = data.btnText
    }

    private fun upgrade() {
        // Repeated taps while a check is running are ignored. The flag is cleared only in the
        // callback below.
        if (isUpgrading) return
        isUpgrading = true
        // One full turn every 500 ms, repeated until cancelled.
        val animator = ValueAnimator.ofFloat(0f, 360f)
        animator.repeatCount = ValueAnimator.INFINITE
        animator.duration = 500
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            iconUpgrade.rotation = value
        }
        animator.start()
        upgradeAnimator = animator
        viewModel.checkUpgradeInfo {
            // The reset goes through lifecycleScope, so it runs on the main thread and is skipped
            // once the activity is destroyed.
            lifecycleScope.launch {
                isUpgrading = false
                animator.cancel()
                iconUpgrade.rotation = 0f
            }
        }
    }

    private fun showNativeAd(ad: AdBase?) {
        if (adShowing) return
        // A null ad equals a null currentAd, so nothing happens when there is no ad and none has
        // been shown.
        if (currentAd == ad) {
            return //同一个广告不再处理
        }
        adShowing = true
        // The previously shown ad is destroyed before it is replaced.
        currentAd?.destroy()
        // Once the ad limit is reached, the container is hidden, and adShowing stays true.
        if (AdManager.isLimitReached()) {
            adContainer.visibility = View.INVISIBLE
        } else {
            adContainer.visibility = View.VISIBLE
            lifecycleScope.launch {
                // Polls every 100 ms until the activity is in the foreground, so the ad is never
                // shown to a hidden screen.
                while (true) {
                    if (isForeground) {
                        break
                    }
                    delay(100)
                }
                ad?.show(this@MainActivity) {
                    when (ad) {
                        is AdMobNativeAd -> {
                            showAdMobAd(ad)
                        }
                        is FacebookNativeAd -> {
                            showFacebookAd(ad)
                        }
                        is TikTokFeedAd -> {
                            showTikTokAd(ad)
                        }
                    }
                }
                // currentAd is set only after show returns. Until then, the equality check above
                // does not see this ad.
                currentAd = ad
            }
        }
    }

    private fun showAdMobAd(ad: AdMobNativeAd) {
        // If nativeAd is null, the empty layout still replaces whatever the container held.
        val adView = layoutInflater.inflate(R.layout.ad_main_mob, null) as NativeAdView
        val nativeAd = ad.nativeAd
        if (nativeAd != null) {
            val tvHeadline = adView.findViewById<TextView>(R.id.tv_headline)
            tvHeadline.text = nativeAd.headline
            adView.headlineView = tvHeadline
            val tvContent = adView.findViewById<TextView>(R.id.tv_content)
            tvContent.text = nativeAd.body
            adView.bodyView = tvContent
            // An empty or missing call to action hides the button and leaves it unregistered with
            // the ad view.
            if (nativeAd.callToAction == null || nativeAd.callToAction!!.isEmpty()) {
                adView.findViewById<TextView>(R.id.tv_action).visibility = View.INVISIBLE
            } else {
                val tvAction = adView.findViewById<TextView>(R.id.tv_action)
                tvAction.text = nativeAd.callToAction
                adView.callToActionView = tvAction
            }
            val ivIcon = adView.findViewById<ImageView>(R.id.iv_icon)
            if (nativeAd.icon != null) {
                Glide.with(this)
                    .load(nativeAd.icon!!.drawable)
                    .transform(RoundedCorners(this.dp2Px(4)))
                    .into(ivIcon)
            }
            adView.iconView = ivIcon
            val mediaView =
                adView.findViewById<com.google.android.gms.ads.nativead.MediaView>(R.id.iv_big_image)
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            if (nativeAd.mediaContent != null) {
                mediaView.setMediaContent(nativeAd.mediaContent!!)
            }
            adView.mediaView = mediaView
            // setNativeAd comes last, after every asset view is assigned, so the SDK binds all of
            // them.
            adView.setNativeAd(nativeAd)
        }
        adContainer.removeAllViews()
        adContainer.addView(adView)
    }

    private fun showFacebookAd(ad: FacebookNativeAd) {
        val adView = layoutInflater.inflate(R.layout.ad_main_fb, null) as NativeAdLayout
        val nativeAd = ad.nativeAd
        if (nativeAd != null) {
            // Clears any binding from an earlier layout before this ad is registered again below.
            nativeAd.unregisterView()
            val tvHeadline = adView.findViewById<TextView>(R.id.tv_headline)
            tvHeadline.text = nativeAd.advertiserName
            val tvContent = adView.findViewById<TextView>(R.id.tv_content)
            tvContent.text = nativeAd.adBodyText
            if (!nativeAd.hasCallToAction()) {
                adView.findViewById<TextView>(R.id.tv_action).visibility = View.INVISIBLE
            } else {
                val tvAction = adView.findViewById<TextView>(R.id.tv_action)
                tvAction.text = nativeAd.adCallToAction
            }
            val ivIcon = adView.findViewById<MediaView>(R.id.iv_icon)
            val ivBigImage = adView.findViewById<MediaView>(R.id.iv_big_image)
            val adChoicesContainer = adView.findViewById<LinearLayout>(R.id.ad_choices_container)
            // The AdOptionsView is inserted at index 0 of a container emptied just before.
            val adOptionsView = AdOptionsView(this, nativeAd, adView)
            adChoicesContainer.removeAllViews()
            adChoicesContainer.addView(adOptionsView, 0)
            // Clicks are tracked on the layout's first child, with the big image as media and
            // ivIcon as icon.
            nativeAd.registerViewForInteraction(adView.getChildAt(0), ivBigImage, ivIcon)
            // Unlike the other formats, a null Facebook ad leaves the container unchanged.
            adContainer.removeAllViews()
            adContainer.addView(adView)
        }
    }

    private fun showTikTokAd(ad: TikTokFeedAd) {
        val adView =
            layoutInflater.inflate(R.layout.ad_main_pangle, null) as ConstraintLayout
        val feedAd = ad.feedAd
        if (feedAd != null) {
            val tvHeadline = adView.findViewById<TextView>(R.id.tv_headline)
            tvHeadline.text = feedAd.title
            val tvContent = adView.findViewById<TextView>(R.id.tv_content)
            tvContent.text = feedAd.description
            val ivIcon = adView.findViewById<ImageView>(R.id.iv_icon)
            if (feedAd.icon != null && feedAd.icon.isValid) {
                Glide.with(this)
                    .load(feedAd.icon.imageUrl)
                    .into(ivIcon)
            }
            val tvAction = adView.findViewById<TextView>(R.id.tv_action)
            // A missing button text falls back to "View".
            tvAction.text = if (feedAd.buttonText != null) {
                feedAd.buttonText
            } else {
                "View"
            }
            val logoLayout = adView.findViewById<FrameLayout>(R.id.fl_ad_logo)
            val topView = feedAd.adLogoView as ImageView?
            val params =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            if (topView != null) {
                logoLayout.addView(topView, params)
            }
            val videoLayout = adView.findViewById<FrameLayout>(R.id.iv_big_image_video)
            // image modes 5 and 50 carry a video view
            if ((feedAd.imageMode == 5 || feedAd.imageMode == 50) && videoLayout != null) {
                val videoView: View = feedAd.adView
                // A View that already has a parent cannot be added again; in that case the video
                // slot is hidden instead.
                if (videoView.parent == null) {
                    videoLayout.removeAllViews()
                    videoLayout.addView(videoView)
                } else {
                    videoLayout.visibility = View.INVISIBLE
                }
            }
            val ivBigImage = adView.findViewById<ImageView>(R.id.iv_big_image)
            // image modes 3 and 33 carry a big image
            if (feedAd.imageMode == 3 || feedAd.imageMode == 33) {
                if (feedAd.imageList != null && feedAd.imageList.isNotEmpty()) {
                    // Only the first image of the list is used.
                    val image = feedAd.imageList[0]
                    if (image != null && image.isValid) {
                        Glide.with(this)
                            .load(image.imageUrl)
                            .centerCrop()
                            .into(ivBigImage)
                    } else {
                        ivBigImage.visibility = View.INVISIBLE
                    }
                }
            }
            // tvAction is passed as the clickable view. A creative click is counted through
            // ad.recordClick; plain clicks and impressions are not.
            feedAd.registerViewForInteraction(adView, tvAction, object : TTNativeAd.AdInteractionListener {
                override fun onAdClicked(view: View?, nativeAd: TTNativeAd?) {}

                override fun onAdCreativeClick(view: View?, nativeAd: TTNativeAd?) {
                    ad.recordClick() //记录点击
                }

                override fun onAdShow(nativeAd: TTNativeAd?) {}
            })
        }
        adContainer.removeAllViews()
        adContainer.addView(adView)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpgradeInfoGet(info: UpgradeInfo) {
        UpgradeDialog(info).show(supportFragmentManager, "UpgradeApp")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnectFailed(event: ConnectFailed) {
        // A failed connect forces the view model into the Stopped state.
        viewModel.onStateChanged(VpnState.Stopped)
    }

    override fun onPause() {
        super.onPause()
        viewModel.refreshState()
    }

    public override fun onResume() {
        super.onResume()
        viewModel.syncState()
        // Waits in 10 ms steps until the lifecycle reports RESUMED before it touches the ad.
        lifecycleScope.launch {
            while (true) {
                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    break
                } else {
                    delay(10)
                }
            }
            // Waits for any pending "home_ad" load to finish, so getAd sees its result. With no
            // job, it goes straight on.
            AdManager.getLoadJob("home_ad")?.join()
            showNativeAd(AdManager.getAd("home_ad"))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        upgradeAnimator?.cancel()
        viewModel.cleanupConnector()
        // The ad on screen is destroyed here, as it is when replaced in showNativeAd.
        currentAd?.destroy()
        AdManager.pauseLoader("connect_ad")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSplashActivityStart(event: StartSplashActivity) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdClose(e: AdClose) {
        // The activity is attached again only after the connect ad closes or fails to show.
        if (e.location == "connect_ad") {
            viewModel.navigateAfterConnect(this)
        }
    }

    /**
     * Sticky, so a failure posted before this activity registered is still delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onAdShowFailed(e: AdShowFailed) {
        if (e.location == "connect_ad") {
            viewModel.navigateAfterConnect(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNativeAdClick(event: HomeNativeAdClick) {
        viewModel.refreshState()
    }
}
