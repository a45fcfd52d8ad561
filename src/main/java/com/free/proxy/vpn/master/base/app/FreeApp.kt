/*
 * Android Application entry point. In every process it installs MultiDex, sets a global crash
 * handler and hands MainActivity to Navigator. Only in the main process does it publish itself as
 * app, start MMKV and the four ad SDKs, load the local ad config, track activities and run the
 * AppHelper startup tasks. The companion's ApiService is shared with AppHelper.
 */
package com.free.proxy.vpn.master.base.app

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.support.multidex.MultiDex
import com.applovin.sdk.AppLovinSdk
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.common.framework.Navigator
import com.common.framework.utils.NetworkUtils
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.free.proxy.vpn.master.R
import app.ad.loader.AdManager
import app.ad2.ActivityCallbacks
import app.ad2.AppHelper
import app.ad2.GlobalExceptionHandler
import com.free.proxy.vpn.master.module.main.MainActivity
import app.network.api.ApiService
import app.network.api.NetworkClient
import com.google.android.gms.ads.MobileAds
import com.safedk.android.internal.DexBridge
import com.safedk.android.utils.Logger
import com.tencent.mmkv.MMKV

class FreeApp : Application() {
    companion object {
        /**
         * Set only in onCreate inside the main process; being lateinit, reading it earlier or in
         * any other process throws.
         */
        lateinit var app: FreeApp
        /**
         * Built on the first getApiService call and reused afterwards; Kotlin's default lazy is
         * synchronized, so concurrent first calls still create one instance.
         */
        private val apiService: Lazy<ApiService> = lazy {
            NetworkClient.createRetrofit().create(ApiService::class.java)
        }

        fun getApiService() = apiService.value
    }

    val activityTracker by lazy {
        ActivityCallbacks()
    }
    /**
     * The first read builds AppHelper, which also forces the first getApiService call.
     */
    val appHelper by lazy {
        AppHelper(getApiService())
    }

    /**
     * Re-queried from the tracker on every read and never cached, so it reflects whatever
     * activities are currently tracked.
     */
    val mainActivity
        get() = activityTracker.findMainActivity()

    val splashActivity
        get() = activityTracker.findSplashActivity()

    /**
     * 初始化Mobile ads sdk
     */
    fun initMobileAds() {
        MobileAds.initialize(this) {}
    }

    /**
     * 初始化 applovin mediation相关
     */
    fun initAppLovin() {
        // The mediation provider is set on the instance before initializeSdk, so the SDK starts
        // with it in place.
        AppLovinSdk.getInstance(this)
            .mediationProvider = "max"
        AppLovinSdk.initializeSdk(this)
    }

    /**
     * 初始化 facebook相应配置
     */
    fun initFacebookAds() {
        // initialize the Audience Network SDK
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE)
        AudienceNetworkAds.initialize(this)
    }

    /**
     * 初始化穿山甲相关配置
     */
    fun initPangle() {
        // init 穿山甲
        TTAdSdk.init(
            this, TTAdConfig.Builder()
                .appId(getString(R.string.not_pangle_key))
                .useTextureView(true)
                .coppa(0)
                .supportMultiProcess(false)
                .build()
        )
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Navigator.instance.onConfigurationChanged()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installed here, before onCreate, so classes in secondary dex files can load when
        // onCreate runs.
        MultiDex.install(this)
    }

    override fun onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/free/proxy/vpn/master/base/app/FreeApp;->onCreate()V")
        DexBridge.appClassOnCreateBefore(this)
        super.onCreate()
        // Replaces the default handler for all threads, in every process, not just the main one.
        Thread.setDefaultUncaughtExceptionHandler(GlobalExceptionHandler())
        // Runs before the process check, so Navigator is launched in secondary processes as well.
        Navigator.instance.launch(this, MainActivity::class)
        // 仅在主进程中初始化
        if (NetworkUtils.getProcessName(this) == packageName) {
            app = this
            //初始化mk
            MMKV.initialize(this)
            initMobileAds()
            initAppLovin()
            initFacebookAds()
            initPangle()
            AdManager.loadLocalConfig()
            //使用Activity生命周期回调来跟踪和管理当前活动和顶部活动。
            registerActivityLifecycleCallbacks(activityTracker)
            // This is the first access to appHelper, so AppHelper is built here.
            appHelper.initIpInfo()
            appHelper.logUpload()
            appHelper.updateStartUpDate()
        }
    }
}
