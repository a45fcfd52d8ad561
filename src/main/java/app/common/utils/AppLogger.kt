package app.common.utils

/**
 * Omitting the tag falls back to the shared default tag.
 */
object AppLogger {
    // Logging is disabled; the call only checks its arguments.
    fun logDebug(tag: String = "FreeVPN", log: String) {
    }

    // Logging is disabled; the call only checks its arguments.
    fun logError(tag: String = "FreeVPN", log: String) {
    }
}
