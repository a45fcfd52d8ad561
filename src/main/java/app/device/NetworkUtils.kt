/*
 * Reads or creates the client id kept in the private "device" preferences file; apply updates the
 * in-memory value at once and writes to disk in the background, so the next call already sees it.
 */
package app.device

import android.content.Context
import java.util.UUID

object NetworkUtils {
    /**
     * A random id made on the first call and kept in the app's preferences, so it stays the same
     * for this install. Synchronized, as the start-up's requests ask for it at once.
     */
    @JvmStatic
    @Synchronized
    fun getClientId(context: Context): String {
        val prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE)
        return prefs.getString("client_id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("client_id", it).apply() }
    }
}
