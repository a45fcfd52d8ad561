/*
 * Starts the test backend over TLS on port 443. It serves the sample data after edit has changed
 * it. A stopper is left in the JVM's system properties so the next start closes the running
 * backend first.
 */
package com.free.proxy.vpn.master

import backend.StubBackend
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.conscrypt.Conscrypt
import java.io.File
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/** The stub backend on 127.0.0.1:443, serving the sample data as [edit] changes it. */
fun startBackend(edit: (JsonObject) -> Unit = {}): StubBackend {
    // A backend of an earlier test class may live in another sandbox: it is stopped through the
    // JVM-wide properties.
    (System.getProperties()["stub.backend"] as Runnable?)?.run()
    // The path is resolved against the working directory the tests run in.
    val data = JsonParser.parseString(File("stubs/backend/sample-data.json").readText()).asJsonObject
    edit(data)
    // The edited data goes to a temporary file, so the sample file itself is never changed.
    val file = File.createTempFile("data", ".json").apply { writeText(data.toString()) }
    val password = "changeit".toCharArray()
    val keys = KeyStore.getInstance("PKCS12").apply {
        // The server's keys come from the file named by javax.net.ssl.trustStore, so the
        // certificate it presents is one that trust store holds.
        File(System.getProperty("javax.net.ssl.trustStore")).inputStream().use { load(it, password) }
    }
    val managers = KeyManagerFactory.getInstance("SunX509").apply { init(keys, password) }.keyManagers
    // The JDK's own TLS breaks once Robolectric has installed Conscrypt, so the server uses it too.
    val ssl = SSLContext.getInstance("TLS", Conscrypt.newProvider()).apply { init(managers, null, null) }
    return StubBackend.start(file, ssl, 443).also { System.getProperties()["stub.backend"] = Runnable { it.stop() } }
}
