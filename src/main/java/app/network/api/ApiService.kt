/*
 * Declares the Retrofit endpoints that the Retrofit instance from NetworkClient turns into
 * suspending HTTP calls. Bean results arrive wrapped in BaseBean and are parsed by Gson, while
 * submitDeviceId returns the raw body as a String through the scalars converter.
 */
package app.network.api

import com.free.proxy.vpn.master.bean.BaseBean
import com.free.proxy.vpn.master.bean.IpConfig
import com.free.proxy.vpn.master.bean.ServerInfo
import com.free.proxy.vpn.master.bean.ServerList
import com.free.proxy.vpn.master.bean.UpgradeInfo
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    @POST("/l1/bea/kit/")
    suspend fun fetchIpConfig(): BaseBean<IpConfig>

    @GET("/l1/ac/depar/")
    suspend fun fetchServerInfo(): BaseBean<ServerInfo>

    @GET("/l1/bea/mo/")
    suspend fun fetchUpgradeInfo(): BaseBean<UpgradeInfo>

    @GET("/l1/ac/hea/")
    suspend fun fetchServerInfoByOffer(@Query("offii") offi: String): BaseBean<ServerInfo>

    @GET("/l1/ac/ra/")
    suspend fun fetchServerList(): BaseBean<ServerList>

    @GET("/l1/bea/accm/")
    suspend fun submitDeviceId(@Query("did") did: String): String


    /**
     * Because this path is an absolute URL, Retrofit sends the call to that host instead of the
     * base URL, and the method returns no body.
     */
    @POST("https://report.collector.example/free/zzr/")
    suspend fun reportData(@Body requestBody: RequestBody)
}
