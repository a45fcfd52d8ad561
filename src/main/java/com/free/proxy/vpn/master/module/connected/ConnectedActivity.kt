/*
 * Displays one native ad, fetched under the key "result_ad", inside a rounded container on a
 * screen whose back arrow simply finishes it. initViews starts the flow: loadResultAd waits on any
 * pending load job, then hands the ad to showNativeAd. showNativeAd applies its guards, hides the
 * container when the ad limit is reached, and waits for the foreground. The ad's show callback
 * picks one of three builders by the ad's concrete type; each inflates its own layout, binds the
 * ad's fields and swaps the result into adContainer. currentAd is the shared state: it is compared
 * to skip repeats and is destroyed on replacement and in onDestroy.
 */
package com.free.proxy.vpn.master.module.connected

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
import com.bytedance.sdk.openadsdk.TTImage
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdLayout
import com.free.proxy.vpn.master.R
import com.free.proxy.vpn.master.base.ui.BaseActivity
import com.google.android.gms.ads.nativead.NativeAdView

import app.ad.AdBase
import app.ad.loader.AdManager
import admob.AdMobNativeAd
import app.ads.facebook.FacebookNativeAd
import app.ads.tiktok.TikTokFeedAd
import app.state.primary.ConnectedViewModel
import app.common.utils.dp2Px
import app.common.utils.roundCorner

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConnectedActivity : BaseActivity<ConnectedViewModel>() {

    override val viewModel: ConnectedViewModel by viewModels()

    /**
     * Rounded host view for whichever ad layout is built. It is assigned in initViews, so that
     * must run before any ad method touches it.
     */
    private lateinit var adContainer: FrameLayout

    /**
     * Set true by the first showNativeAd call that passes the repeat check. While it is true,
     * later calls return at once.
     */
    private var isAdShowing = false

    /**
     * The ad last passed to show. It is assigned only after show returns inside the coroutine, so
     * it stays null until then.
     */
    private var currentAd: AdBase? = null

    override fun getLayoutId(): Int = R.layout.activity_connected

    override fun initViews() {
        adContainer = findViewById(R.id.fl_result_native_ad)
        // The corner radius is 6 dp converted to pixels for this screen's density.
        adContainer.roundCorner(this@ConnectedActivity.dp2Px(6))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        loadResultAd()
    }

    /**
     * Runs in lifecycleScope, so the join suspends instead of blocking the main thread. When no
     * load job exists, the ?. skips the wait, and whatever getAd returns, null included, goes
     * straight to showNativeAd.
     */
    private fun loadResultAd() {
        lifecycleScope.launch {
            // Wait for a pending load of the result ad before picking it up
            AdManager.getLoadJob("result_ad")?.join()
            showNativeAd(AdManager.getAd("result_ad"))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the last displayed ad when leaving the screen.
        currentAd?.destroy()
    }

    /**
     * Returns before touching the container when the wrapper holds no nativeAd, leaving the
     * container as it was.
     */
    private fun onFacebookAdReady(ad: FacebookNativeAd) {
        // Instantiate an AdView object.
        val adView =
            layoutInflater.inflate(R.layout.ad_result_fb, null) as NativeAdLayout
        val nativeAd = ad.nativeAd ?: return
        // Unregister last ad
        nativeAd.unregisterView()
        val adHeadline = adView.findViewById<TextView>(R.id.tv_headline)
        // The headline shows the advertiser name rather than a title field.
        adHeadline.text = nativeAd.advertiserName
        val adBody = adView.findViewById<TextView>(R.id.tv_content)
        adBody.text = nativeAd.adBodyText
        // Sets the action button text
        if (!nativeAd.hasCallToAction()) {
            // INVISIBLE keeps the button's space, so the layout does not shift when there is no
            // call to action.
            val actionButton: View = adView.findViewById<View>(R.id.tv_action)
            actionButton.visibility = View.INVISIBLE
        } else {
            val actionButton = adView.findViewById<TextView>(R.id.tv_action)
            actionButton.text = nativeAd.adCallToAction
        }
        val adIcon = adView.findViewById<MediaView>(R.id.iv_icon)
        val adCover = adView.findViewById<MediaView>(R.id.iv_big_image)
        val adChoicesContainer: LinearLayout =
            adView.findViewById(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, adView)
        // Any children of the inflated layout are removed before the options view is inserted at
        // index 0.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)
        // Register the clickable views for the NativeAdLayout
        nativeAd.registerViewForInteraction(adView.getChildAt(0), adCover, adIcon)

        // Replaces whatever ad view was shown before; every builder ends with these same two
        // steps.
        adContainer.removeAllViews()
        adContainer.addView(adView)
    }

    /**
     * Unlike the Facebook builder, a null nativeAd does not return early: the unbound inflated
     * layout is still added to the container.
     */
    private fun onAdMobReady(ad: AdMobNativeAd) {
        val adView = layoutInflater.inflate(R.layout.ad_result_mob, null) as NativeAdView

        val nativeAd = ad.nativeAd
        if (nativeAd != null) {
            val headline = nativeAd.headline
            val body = nativeAd.body
            val callToAction = nativeAd.callToAction
            val icon = nativeAd.icon

            val adHeadline = adView.findViewById<TextView>(R.id.tv_headline)
            adHeadline.text = headline
            // Each view assigned to a NativeAdView asset slot is tied to the ad by setNativeAd at
            // the end, so that call must come after all assignments.
            adView.headlineView = adHeadline

            val adBody = adView.findViewById<TextView>(R.id.tv_content)
            adBody.text = body
            adView.bodyView = adBody

            // An empty string counts as missing, so the action slot is left unset and the button
            // is hidden.
            if (callToAction.isNullOrEmpty()) {
                val actionButton: View = adView.findViewById<View>(R.id.tv_action)
                actionButton.visibility = View.INVISIBLE
            } else {
                val actionButton = adView.findViewById<TextView>(R.id.tv_action)
                actionButton.text = nativeAd.callToAction
                adView.callToActionView = actionButton
            }
            val adIcon = adView.findViewById<ImageView>(R.id.iv_icon)
            if (icon != null) {
                // Glide rounds the icon drawable's corners by 4 dp in pixels. iconView is assigned
                // even when there is no icon.
                Glide.with(this@ConnectedActivity)
                    .load(icon.drawable)
                    .transform(RoundedCorners(this@ConnectedActivity.dp2Px(4)))
                    .into(adIcon)
            }
            adView.iconView = adIcon

            val adCover = adView.findViewById<com.google.android.gms.ads.nativead.MediaView>(R.id.iv_big_image)
            // The ?.let skips a layout without the big image view, and mediaContent is set only
            // when the ad supplies it.
            adCover?.let {
                it.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                nativeAd.mediaContent?.also { mediaContent -> it.setMediaContent(mediaContent) }
            }
            adView.mediaView = adCover

            adView.setNativeAd(nativeAd)
        }

        adContainer.removeAllViews()
        adContainer.addView(adView)
    }

    /**
     * With a null feedAd, only the unbound inflated layout is added to the container.
     */
    private fun onPangleAdReady(ad: TikTokFeedAd) {
        val view =
            layoutInflater.inflate(R.layout.ad_result_pangle, null) as ConstraintLayout
        val feedAd = ad.feedAd
        if (feedAd != null) {
            val adHeadline = view.findViewById<TextView>(R.id.tv_headline)
            adHeadline.text = feedAd.title
            val adBody = view.findViewById<TextView>(R.id.tv_content)
            adBody.text = feedAd.description
            val adIcon = view.findViewById<ImageView>(R.id.iv_icon)
            // The icon loads only when it is present and reported valid; otherwise the image view
            // keeps its layout default.
            if (feedAd.icon != null && feedAd.icon!!.isValid) {
                // 使用Glide加载图片
                Glide.with(this).load(feedAd.icon!!.imageUrl).into(adIcon)
            }
            // 布局中提供的“行动号召”按钮
            val actionButton = view.findViewById<TextView>(R.id.tv_action)
            // Falls back to the literal "View" when the SDK gives no button text.
            actionButton.text = feedAd.buttonText ?: "View"
            // The SDK logo view is cast to ImageView and, when not null, fills fl_ad_logo with
            // MATCH_PARENT in both directions.
            val flLogo = view.findViewById<FrameLayout>(R.id.fl_ad_logo)
            val bottomParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            (feedAd.adLogoView as ImageView?)?.let { flLogo.addView(it, bottomParams) }
            val videoView = view.findViewById<FrameLayout>(R.id.iv_big_image_video)

            // Only image modes 5 or 50 attach the SDK's adView to the video frame, and only when
            // it has no parent, since a view can have just one parent. Otherwise the frame is
            // hidden.
            if ((feedAd.imageMode == 5 || feedAd.imageMode == 50) && videoView != null) {
                val adView: View = feedAd.adView
                if (adView.parent == null) {
                    videoView.removeAllViews()
                    videoView.addView(adView)
                } else {
                    // 防止复用view时的别人的父布局未移除
                    videoView.visibility = View.INVISIBLE
                }
            }
            val adCover = view.findViewById<ImageView>(R.id.iv_big_image)
            // For modes 3 or 33 with a non-empty image list, the first image is center-cropped
            // into the cover. A null or invalid first image hides the cover instead.
            if ((feedAd.imageMode == 3 || feedAd.imageMode == 33) &&
                feedAd.imageList != null && !feedAd.imageList.isEmpty()
            ) {
                val image: TTImage? = feedAd.imageList[0]
                if (image != null && image.isValid) {
                    Glide.with(this)
                        .load(image.imageUrl)
                        .centerCrop()
                        .into(adCover)
                } else {
                    adCover.visibility = View.INVISIBLE
                }
            }

            // Only the action button is registered as a creative view. A creative click is
            // reported through ad.recordClick, while the plain click and show callbacks do
            // nothing.
            feedAd.registerViewForInteraction(view, actionButton, object : TTNativeAd.AdInteractionListener {
                override fun onAdCreativeClick(v: View, nativeAd: TTNativeAd?) {
                    ad.recordClick()
                }

                override fun onAdClicked(view: View?, nativeAd: TTNativeAd?) {}

                override fun onAdShow(nativeAd: TTNativeAd?) {}
            })
        }

        adContainer.removeAllViews()
        adContainer.addView(view)
    }

    /**
     * Guards run in order: the same ad as currentAd, or a show already underway, returns without
     * change. Example: the first call with ad A sets isAdShowing, and a second call with A or with
     * B then returns at once.
     */
    private fun showNativeAd(ad: AdBase?) {
        if (currentAd == ad) return
        if (isAdShowing) return
        isAdShowing = true
        // Destroys the previously shown ad before it is replaced.
        currentAd?.destroy()
        // At the limit the container is hidden and nothing is shown, after the previous ad has
        // already been destroyed.
        if (AdManager.isLimitReached()) {
            adContainer.visibility = View.INVISIBLE
            return
        }
        adContainer.visibility = View.VISIBLE
        lifecycleScope.launch {
            // Wait until the activity is in the foreground before showing the ad
            while (!isForeground) delay(100)
            // The callback picks a builder by the ad's runtime type; any other AdBase subtype
            // produces no view. With a null ad nothing is shown, but currentAd still becomes null.
            ad?.show(this@ConnectedActivity) {
                when (ad) {
                    is AdMobNativeAd -> onAdMobReady(ad)
                    is FacebookNativeAd -> onFacebookAdReady(ad)
                    is TikTokFeedAd -> onPangleAdReady(ad)
                }
            }
            // Recorded after show returns, so the repeat check at the top compares against the ad
            // last handed to show.
            currentAd = ad
        }
    }
}
