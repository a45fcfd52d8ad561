/*
 * Callback through which ServerAdapter reports the server row the user tapped.
 */
package app.server.list

import com.free.proxy.vpn.master.bean.ServerItem

interface ServerSelectListener {

    fun onServerSelected(item: ServerItem)
}
