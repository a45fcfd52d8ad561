/*
 * Fetches server addresses and picks one to connect to by pinging them. getServerIpInfo chooses
 * its request by whether a saved "server_select" item exists in MMKV. It then passes the returned
 * ips to pingIps, which pings them all in parallel, keeps those with a positive speed, sorts them
 * by lowest speed value first and picks randomly among the first few. The server list and upgrade
 * calls return the API result unchanged.
 */
package app.server

import app.base.AppComponentHolder
import app.common.utils.AppLogger
import app.network.api.ApiService
import app.ad2.requestData
import com.free.proxy.vpn.master.bean.BaseBean
import com.free.proxy.vpn.master.bean.IpInfo
import com.free.proxy.vpn.master.bean.ServerItem
import com.free.proxy.vpn.master.bean.ServerList
import com.free.proxy.vpn.master.bean.UpgradeInfo
import com.free.proxy.vpn.master.bean.ping
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class ServerRepository : AppComponentHolder() {

    suspend fun getServerIpInfo(onSuccess: (IpInfo) -> Unit, onFail: () -> Unit) {
        val select = MMKV.defaultMMKV()?.decodeParcelable("server_select", ServerItem::class.java)
        // Results go through requestData; a null pick from pingIps is reported through onFail, the
        // same as a failed request.
        requestData(
            request = {
                if (select == null) {
                    apiService().fetchServerInfo()
                } else {
                    apiService().fetchServerInfoByOffer(select.id.toString())
                }
            },
            onSuccess = { info ->
                val bestIp = pingIps(info.ips)
                AppLogger.logDebug(msg = "Select Ip : ${bestIp?.ip}, ping = ${bestIp?.speed}")
                if (bestIp == null) {
                    onFail()
                } else {
                    onSuccess(bestIp)
                }
            },
            onFailure = { onFail() }
        )
    }

    suspend fun getServerList(): BaseBean<ServerList> {
        return apiService().fetchServerList()
    }

    suspend fun getUpgradeInfo(): BaseBean<UpgradeInfo> {
        return apiService().fetchUpgradeInfo()
    }

    suspend fun pingIps(ips: List<IpInfo>): IpInfo? {
        // coroutineScope waits for every ping to finish before the filtering below runs.
        coroutineScope {
            ips.forEach { ip ->
                launch(Dispatchers.IO) {
                    ip.ping()
                    AppLogger.logDebug(msg = "ping ip : ${ip.ip}, ping = ${ip.speed}")
                }
            }
        }
        val canConnectedList: MutableList<IpInfo> = arrayListOf()
        for (ip in ips) {
            // A speed of zero or less is treated as unreachable.
            if (ip.speed > 0) {
                canConnectedList.add(ip)
            }
        }
        if (canConnectedList.size > 1) {
            canConnectedList.sortWith(IpSpeedComparator())
        }
        val select = MMKV.defaultMMKV()?.decodeParcelable("server_select", ServerItem::class.java)
        // With no saved server the pick comes from the first 3 entries, otherwise from the first
        // 2. For example, speeds 40, 15, 90, 0 become 15, 40, 90, and with no saved server one of
        // those three is returned.
        val take = canConnectedList.take(if (select == null) {
            3
        } else {
            2
        })
        // Null when no ip had a positive speed.
        return take.randomOrNull()
    }

    /**
     * Orders entries by ascending speed value.
     */
    class IpSpeedComparator : Comparator<IpInfo> {
        override fun compare(o1: IpInfo, o2: IpInfo): Int {
            return compareValues(o1.speed, o2.speed)
        }
    }

}
