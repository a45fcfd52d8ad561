/*
 * Base screen: onCreate applies the status bar style, sets the layout from getLayoutId, registers
 * with EventBus and then calls initViews. Subclasses supply the layout, view model and view setup.
 * Lifecycle callbacks keep isForeground current, so an AreaLimit event shows AreaLimitDialog only
 * while the screen is started or resumed.
 */
package com.free.proxy.vpn.master.base.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.base.BaseViewModel
import com.free.proxy.vpn.master.bean.AreaLimit
import com.free.proxy.vpn.master.dialog.AreaLimitDialog
import app.common.utils.applyTranslucentStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity<VM : BaseViewModel<*>> : AppCompatActivity() {
    // 标记当前activity前后台状态
    var isForeground = true


    // 需要AreaLimit
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun locationLimit(limit: AreaLimit) {
        // Events that arrive after onPause are dropped, not queued, so a backgrounded screen never
        // shows the dialog later.
        if (isForeground) {
            // 弹窗AreaLimitDialog
            val areaDialog = AreaLimitDialog()
            // fragment的一个管理器，它负责在 Activity 中添加、移除或者替换 Fragment，以及将 Fragment 添加到回退栈中
            areaDialog.show(supportFragmentManager, "AreaLimit")
        }
    }

    /**
     * 获取当前的布局Id
     */
    abstract fun getLayoutId(): Int

    abstract val viewModel: VM

    /**
     * 初始化View
     */
    abstract fun initViews()

    /**
     * 是否设置沉浸式状态栏，默认开启沉浸式
     * @return true：开启    false：不开启
     */
    override fun isImmersive() = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置沉浸式状态栏
        window.applyTranslucentStatus(isImmersive(), this)
        // 加载布局
        setContentView(getLayoutId())
        // Registration stays active until onDestroy, so stopped activities still receive AreaLimit
        // but the isForeground check ignores it.
        EventBus.getDefault().register(this)
        // 初始化View
        initViews()
        isForeground = true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        isForeground = true
    }

    override fun onResume() {
        super.onResume()
        isForeground = true
    }


    override fun onPause() {
        super.onPause()
        // Cleared on pause, so a partly covered activity already counts as background.
        isForeground = false
    }

    override fun onStop() {
        super.onStop()
        isForeground = false
    }
}
