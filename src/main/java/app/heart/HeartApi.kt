/*
 * Declares one suspend GET to the root path, sending five query parameters; consp defaults to "CC"
 * when omitted.
 */
package app.heart

import retrofit2.http.GET
import retrofit2.http.Query

interface HeartApi {
    @GET("/")
    suspend fun sendHeart(
        @Query("colon") colon: String,
        @Query("acv") acv: String,
        @Query("dawn") dawn: String,
        @Query("chatt") chatt: String,
        @Query("consp") consp: String = "CC",
    )
}
