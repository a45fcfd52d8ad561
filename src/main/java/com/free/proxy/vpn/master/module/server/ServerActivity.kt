/*
 * Lists servers to choose from and stores the choice in MMKV under server_select before closing.
 * The view model drives a loading image and passes the server list to a callback, which hides the
 * loader and hands a non-empty list to the adapter. Tapping a row or the smart option goes through
 * saveSelection, which sets the result and finishes.
 */
package com.free.proxy.vpn.master.module.server

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.server.list.ServerAdapter
import app.server.list.ServerSelectListener
import app.server.list.ServerViewModel
import com.free.proxy.vpn.master.R
import com.free.proxy.vpn.master.base.ui.BaseActivity
import com.free.proxy.vpn.master.bean.ServerItem
import com.tencent.mmkv.MMKV

class ServerActivity : BaseActivity<ServerViewModel>() {

    override fun getLayoutId() = R.layout.activity_servers

    override val viewModel: ServerViewModel by viewModels()

    private lateinit var serverLoading: ImageView

    /**
     * Built on first access in initViews; its listener sends row taps to saveSelection.
     */
    private val serverAdapter: ServerAdapter by lazy {
        ServerAdapter().apply {
            setListener(object : ServerSelectListener {
                override fun onServerSelected(server: ServerItem) {
                    saveSelection(server)
                }
            })
        }
    }

    override fun initViews() {
        val loadingView: ImageView = findViewById(R.id.iv_loading)
        val serverRecyclerView: RecyclerView = findViewById(R.id.rv_server)
        val backButton: ImageView = findViewById(R.id.iv_back)
        val smartTextView: TextView = findViewById(R.id.tv_smart)

        // Kept in a field so the observer callback below can hide it.
        this.serverLoading = loadingView
        serverRecyclerView.layoutManager =
            LinearLayoutManager(serverRecyclerView.context, RecyclerView.VERTICAL, false)
        serverRecyclerView.adapter = serverAdapter

        backButton.setOnClickListener { finish() }
        // A null selection stands for the smart choice
        smartTextView.setOnClickListener { saveSelection(null) }
        viewModel.bindLoading(loadingView)
        viewModel.observeServers { servers ->
            serverLoading.visibility = View.GONE
            // The loader is hidden even for an empty list, which leaves the adapter's contents as
            // they were.
            if (servers.isNotEmpty()) {
                // The cast requires the delivered list to be an ArrayList; any other List
                // implementation throws ClassCastException here.
                serverAdapter.submitServers(servers as ArrayList<ServerItem>)
            }
        }
    }

    private fun saveSelection(item: ServerItem?) {
        MMKV.defaultMMKV()?.let {
            // RESULT_OK and the saved choice are set only when MMKV is available. finish runs
            // either way, so without MMKV the caller gets the default result and nothing is
            // stored.
            setResult(RESULT_OK)
            it.encode("server_select", item)
        }
        finish()
    }
}
