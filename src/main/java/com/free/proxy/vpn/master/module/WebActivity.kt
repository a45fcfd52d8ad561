/*
 * Opens a page passed by intent in a WebView, with a title bar and a back icon that closes the
 * screen.
 */
package com.free.proxy.vpn.master.module

import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.free.proxy.vpn.master.R

/**
 * Shows the page of the extra "web_url" under the title of the extra "web_title".
 */
class WebActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The views below are looked up in this layout, so it must be set first.
        setContentView(R.layout.activity_web)
        // A missing title extra leaves the title blank.
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("web_title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<WebView>(R.id.web_view).loadUrl(intent.getStringExtra("web_url") ?: "")
    }
}
