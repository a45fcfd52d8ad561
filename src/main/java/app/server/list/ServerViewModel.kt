/*
 * Fetches servers through ServerRepository and turns the free and paid lists into the rows the
 * server list shows, marking the one saved as selected.
 */
package app.server.list

import androidx.lifecycle.viewModelScope
import app.ad2.requestData
import app.base.BaseViewModel
import app.server.ServerRepository
import com.free.proxy.vpn.master.bean.ServerItem
import com.free.proxy.vpn.master.bean.ServerList
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch

class ServerViewModel : BaseViewModel<ServerRepository>(ServerRepository()) {

    /**
     * Fetches the server list and hands on one row per city, free servers first; a failed fetch
     * hands on an empty list.
     */
    fun observeServers(callback: (List<ServerItem>) -> Unit) {
        viewModelScope.launch {
            requestData({ repository!!.getServerList() }, { callback(toItems(it)) }, { callback(arrayListOf()) })
        }
    }

    companion object {
        /**
         * The saved "server_select" is marked selected by its city id.
         */
        fun toItems(list: ServerList): ArrayList<ServerItem> {
            // Read once per call; with nothing saved, selected is null and no row is marked.
            val selected = MMKV.defaultMMKV()?.decodeParcelable("server_select", ServerItem::class.java)
            val items = ArrayList<ServerItem>()
            // Free servers come first, and every city row repeats its country's code and name.
            for (server in list.free + list.pay) {
                for (city in server.city) {
                    // Marked by city id alone, so each row carrying the saved id is marked.
                    items.add(ServerItem(server.country.code, city.name, server.country.name, city.id, city.id == selected?.id))
                }
            }
            return items
        }
    }
}
