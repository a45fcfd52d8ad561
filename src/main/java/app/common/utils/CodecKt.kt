/*
 * Decodes text encoded with a key by Base64, a one-character rotation and a character XOR, and
 * formats epoch milliseconds as date text.
 */
package app.common.utils

import android.util.Base64
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Throws(IllegalArgumentException::class)
fun String.decode(decodeKey: String): String {
    require(decodeKey.length >= 3) { "Key length must upper 3!" }
    val key = decodeKey.substring(2)
    // Moves the last decoded character to the front; empty decoded text makes substring throw.
    val chars = Base64.decode(this, Base64.DEFAULT).toString(charset("utf-8")).run {
        substring(length - 1) + substring(0, length - 1)
    }.toCharArray()
    chars.forEachIndexed { idx, each ->
        val keyChar = key[idx % key.length].code
        // Odd key codes are raised to even, e.g. 97 becomes 98.
        val offset = if (keyChar % 2 == 1) keyChar + 1 else keyChar
        chars[idx] = (each.code xor offset).toChar()
    }
    return String(chars)
}

fun formatDate(millis: Long, format: String = "yyyy-MM-dd"): String =
    SimpleDateFormat(format, Locale.getDefault()).format(Date(millis))
