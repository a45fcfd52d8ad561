/*
 * Shows a single native ad on the disconnected screen once the "result_ad" load job from AdManager
 * finishes. initViews sets up the container and starts loadResultAd, which waits for the job and
 * passes whatever ad AdManager returns to showNativeAd. showNativeAd uses currentAd and adShowing
 * to block repeats, hides the container when AdManager reports its limit, and otherwise waits for
 * the foreground before calling the ad's show. The show callback picks a binder by the ad's
 * runtime type, and each binder inflates its own layout, fills it from the SDK ad and replaces the
 * container's children.
 */
package com.free.proxy.vpn.master.module.disconnected

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdLayout
import com.free.proxy.vpn.master.R
import com.free.proxy.vpn.master.base.ui.BaseActivity
import com.google.android.gms.ads.nativead.NativeAdView
import admob.AdMobNativeAd
import app.ad.AdBase
import app.ad.loader.AdManager
import app.ads.facebook.FacebookNativeAd
import app.ads.tiktok.TikTokFeedAd
import app.common.utils.dp2Px
import app.common.utils.roundCorner
import app.state.secondary.DisconnectedViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DisconnectedActivity : BaseActivity<DisconnectedViewModel>() {


    /**
     * Every binder clears this container before adding its inflated layout, so it holds at most
     * one ad layout at a time.
     */
    private lateinit var adContainer: FrameLayout

    override fun getLayoutId(): Int {
        return R.layout.activity_disconnected
    }
    override val viewModel by viewModels<DisconnectedViewModel>()

    override fun initViews() {
        // Must be assigned before loadResultAd runs, since showNativeAd and the binders read this
        // lateinit field.
        adContainer = findViewById(R.id.fl_result_native_ad)
        adContainer.roundCorner(this.dp2Px(6))

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        loadResultAd()
    }

    private fun loadResultAd() {
        // The coroutine runs in the activity's lifecycle scope, so it is cancelled if the screen
        // is destroyed while the load job is still running.
        lifecycleScope.launch {
            // load ad and show
            AdManager.getLoadJob("result_ad")?.join()
            // With no load job the join is skipped, and getAd may yield null; on a first call,
            // null equals the initial currentAd, so showNativeAd returns at once and the container
            // keeps its layout visibility.
            showNativeAd(AdManager.getAd("result_ad"))
        }
    }


    /**
     * Written only by showNativeAd's coroutine after show returns, so onDestroy sees null if the
     * screen closes before that.
     */
    private var currentAd: AdBase? = null
    override fun onDestroy() {
        super.onDestroy()
        // Destroys the ad shown here when the screen goes away.
        currentAd?.destroy()
    }

    private fun bindFacebookAd(ad: FacebookNativeAd) {
        // Inflated without a parent and cast to NativeAdLayout, the type AdOptionsView needs
        // below.
        val view = layoutInflater.inflate(R.layout.ad_result_fb, null) as NativeAdLayout
        // A missing SDK ad returns before the container is touched, so its earlier content stays.
        val nativeAd = ad.nativeAd ?: return
        // Unregister last ad
        nativeAd.unregisterView()

        // FB广告渲染
        val tvHeadline = view.findViewById<TextView>(R.id.tv_headline)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val tvAction = view.findViewById<TextView>(R.id.tv_action)
        val ivIcon = view.findViewById<MediaView>(R.id.iv_icon)
        val ivImage = view.findViewById<MediaView>(R.id.iv_big_image)

        // facebook 广告处理
        tvHeadline.text = nativeAd.advertiserName
        tvContent.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if (!nativeAd.hasCallToAction()) {
            tvAction.visibility = View.INVISIBLE
        } else {
            tvAction.text = nativeAd.adCallToAction
        }

        // Add the AdChoices icon
        val adChoicesContainer = view.findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, view)
        // Clearing first keeps exactly one AdChoices view in the container.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Register the whole ad view with its media and icon
        nativeAd.registerViewForInteraction(view.getChildAt(0), ivImage, ivIcon)

        adContainer.removeAllViews()
        adContainer.addView(view)
    }

    /**
     * Unlike the Facebook binder, a null nativeAd still puts the empty inflated layout into the
     * container.
     */
    private fun bindAdMobAd(ad: AdMobNativeAd) {
        // admob
        val view = layoutInflater.inflate(R.layout.ad_result_mob, null) as NativeAdView
        val nativeAd = ad.nativeAd
        if (nativeAd != null) {
            val tvHeadline = view.findViewById<TextView>(R.id.tv_headline)
            tvHeadline.text = nativeAd.headline
            // Each asset view is handed to the NativeAdView as it is filled; setNativeAd at the
            // end then ties the ad to these views.
            view.headlineView = tvHeadline
            val tvContent = view.findViewById<TextView>(R.id.tv_content)
            tvContent.text = nativeAd.body
            view.bodyView = tvContent
            val buttonText = nativeAd.callToAction
            // A null or empty call to action hides the button and leaves callToActionView unset.
            if (buttonText.isNullOrEmpty()) {
                val tvAction = view.findViewById<TextView>(R.id.tv_action)
                tvAction.visibility = View.INVISIBLE
            } else {
                val tvAction = view.findViewById<TextView>(R.id.tv_action)
                tvAction.text = nativeAd.callToAction
                view.callToActionView = tvAction
            }
            val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
            nativeAd.icon?.let {
                // The icon drawable is loaded through Glide with 4dp rounded corners.
                Glide.with(this).load(it.drawable).transform(RoundedCorners(dp2Px(4))).into(
                    ivIcon
                )
            }
            view.iconView = ivIcon
            val mediaView = view.findViewById<com.google.android.gms.ads.nativead.MediaView>(R.id.iv_big_image)
            if (mediaView != null) {
                mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                val mediaContent = nativeAd.mediaContent
                if (mediaContent != null) {
                    mediaView.setMediaContent(mediaContent)
                }
            }
            view.mediaView = mediaView
            view.setNativeAd(nativeAd)
        }
        adContainer.removeAllViews()
        adContainer.addView(view)
    }

    private var adShowing = false
    /**
     * Example: the first call with ad A passes both checks and sets adShowing; adShowing is never
     * reset, so every later call returns early whatever ad it carries.
     */
    private fun showNativeAd(ad: AdBase?) {
        if (currentAd == ad) return
        // Only one ad is shown on this screen
        if (adShowing) return
        adShowing = true
        // Destroys the ad being replaced before the new one is shown.
        currentAd?.destroy()
        // adShowing is already true here, so when the limit is reached the screen stays without an
        // ad for its lifetime.
        if (AdManager.isLimitReached()) {
            adContainer.visibility = View.INVISIBLE
            return
        }
        adContainer.visibility = View.VISIBLE
        lifecycleScope.launch {
            // 等待前台界面
            while (!isForeground) delay(100)
            // A null ad skips show, and currentAd is then set to null.
            ad?.show(this@DisconnectedActivity) {
                // An AdBase of any other type matches no branch, so nothing is bound.
                when (ad) {
                    is AdMobNativeAd -> {
                        // admob
                        bindAdMobAd(ad)
                    }
                    is FacebookNativeAd -> {
                        // FB广告渲染
                        bindFacebookAd(ad)
                    }
                    is TikTokFeedAd -> {
                        // pangle
                        bindPangleAd(ad)
                    }
                }
            }
            // Set only after show returns, so the duplicate check above still sees the older ad
            // while the show is pending.
            currentAd = ad
        }
    }


    private fun bindPangleAd(ad: TikTokFeedAd) {
        val view = layoutInflater.inflate(R.layout.ad_result_pangle, null) as ConstraintLayout
        val nativeAd = ad.feedAd
        if (nativeAd != null) {

            // Pangle渲染
            val tvHeadline = view.findViewById<TextView>(R.id.tv_headline)
            tvHeadline.text = nativeAd.title
            val tvContent = view.findViewById<TextView>(R.id.tv_content)
            tvContent.text = nativeAd.description
            val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
            if (nativeAd.icon != null && nativeAd.icon.isValid) {
                Glide.with(this).load(nativeAd.icon.imageUrl).into(ivIcon)
            }
            val tvAction = view.findViewById<TextView>(R.id.tv_action)
            // Falls back to "View" when the SDK gives no button text.
            tvAction.text = nativeAd.buttonText ?: "View"

            // Add the ad logo
            val adLogoView = nativeAd.adLogoView as ImageView?
            val flAdLogo = view.findViewById<FrameLayout>(R.id.fl_ad_logo)
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            // The logo view, when present, fills fl_ad_logo.
            if (adLogoView != null) flAdLogo.addView(adLogoView, layoutParams)

            // video
            val flAdVideo = view.findViewById<FrameLayout>(R.id.iv_big_image_video)
            // Only image modes 5 and 50 take the video path; because a View can have only one
            // parent, a video view already attached elsewhere is not moved and the video frame is
            // hidden instead.
            if (nativeAd.imageMode == 5 || nativeAd.imageMode == 50) {
                if (flAdVideo != null) {
                    val videoView = nativeAd.adView
                    if (videoView.parent == null) {
                        flAdVideo.removeAllViews()
                        flAdVideo.addView(videoView)
                    } else flAdVideo.visibility = View.INVISIBLE
                }
            }

            // image
            val ivImage = view.findViewById<ImageView>(R.id.iv_big_image)
            // Modes 3 and 33 show only the first entry of imageList; an invalid first entry hides
            // the image view, while a null or empty list leaves it unchanged.
            if (nativeAd.imageMode == 3
                || nativeAd.imageMode == 33
            ) {
                if (nativeAd.imageList != null && !nativeAd.imageList.isEmpty()) {
                    val image = nativeAd.imageList[0]
                    if (image != null && image.isValid) {
                        Glide.with(this)
                            .load(image.imageUrl)
                            .centerCrop()
                            .into(ivImage)
                    } else ivImage.visibility = View.INVISIBLE
                }
            }
            // Of the listener's callbacks, only onAdCreativeClick does anything, passing the click
            // to ad.recordClick.
            nativeAd.registerViewForInteraction(view, tvAction, object : TTNativeAd.AdInteractionListener {
                override fun onAdShow(pangleNative: TTNativeAd?) {}
                override fun onAdClicked(view: View?, pangleNative: TTNativeAd?) {}
                override fun onAdCreativeClick(view: View?, pangleNative: TTNativeAd?) {
                    ad.recordClick()
                }
            })
        }
        // As with AdMob, the inflated layout is added even when feedAd is null.
        adContainer.removeAllViews()
        adContainer.addView(view)
    }
}
