/*
 * Shows ServerItem rows in a RecyclerView and passes taps to a ServerSelectListener. submitServers
 * replaces the whole backing list and redraws every row. Each new holder gets a lambda that reads
 * the listener at tap time, so setListener works before or after holders exist, and taps are
 * ignored while no listener is set.
 */
package app.server.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.utils.inflateView
import com.free.proxy.vpn.master.R
import com.free.proxy.vpn.master.bean.ServerItem

class ServerAdapter : RecyclerView.Adapter<ServerViewHolder>() {

    private var listener: ServerSelectListener? = null

    private val servers = ArrayList<ServerItem>()

    override fun onBindViewHolder(
        holder: ServerViewHolder,
        position: Int
    ) {
        holder.bind(servers[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ServerViewHolder {
        val view = parent.context.inflateView(
            R.layout.item_server,
            parent,
            false
        )
        return ServerViewHolder(view) {
                item ->
            listener?.onServerSelected(item)
        }
    }

    fun setListener(l: ServerSelectListener) {
        listener = l
    }

    fun submitServers(datas: ArrayList<ServerItem>) {
        // The items are copied into this list, so later changes to the caller's list don't appear
        // until they are submitted again.
        servers.clear()
        servers.addAll(datas)
        notifyDataSetChanged()
    }

    override fun getItemCount() = servers.size
}
