/*
 * Covers Main's server row and the server picker it opens. serve() gives the backend the free and
 * pay lists of servers.json, and save() and saved() write and read the pick under "server_select"
 * in MMKV, where null means smart connect. pick() taps the row, checks that the intent names
 * ServerActivity and builds that activity from it by hand. receive() hands its result back to
 * Main, and row() then reads the row's text and flag. The last test calls ServerViewModel.toItems
 * directly, with no screens.
 */
package com.free.proxy.vpn.master

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.server.list.ServerViewModel
import com.free.proxy.vpn.master.bean.City
import com.free.proxy.vpn.master.bean.Country
import com.free.proxy.vpn.master.bean.Server
import com.free.proxy.vpn.master.bean.ServerItem
import com.free.proxy.vpn.master.bean.ServerList
import com.free.proxy.vpn.master.module.main.MainActivity
import com.free.proxy.vpn.master.module.server.ServerActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowVpnService
import java.io.File
import java.time.Duration

/** Choosing a server from Main's server row; the backend serves src/test/resources/servers.json. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h640dp")
class ServerTest {
    /**
     * Replaces "free" and "pay" with the lists in servers.json, read relative to the working
     * directory, before edit runs, so edit can change or remove them.
     */
    private fun serve(edit: (JsonObject) -> Unit = {}) = startBackend { data ->
        val mine = JsonParser.parseString(File("src/test/resources/servers.json").readText()).asJsonObject
        data.add("free", mine["free"]); data.add("pay", mine["pay"]); edit(data)
    }

    private fun save(item: ServerItem) = MMKV.defaultMMKV()!!.encode("server_select", item)
    private fun saved() = MMKV.defaultMMKV()!!.decodeParcelable("server_select", ServerItem::class.java)
    private fun ImageView.res() = shadowOf(drawable).createdFromResId
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private fun MainActivity.row() =
        findViewById<TextView>(R.id.tv_server).text.toString() to findViewById<ImageView>(R.id.iv_server_icon).res()

    /** Taps Main's server row and opens the screen it asks for, handing [created] its loading image. */
    private fun pick(main: MainActivity, created: (ImageView) -> Unit = {}): Pair<Intent, ServerActivity> {
        main.findViewById<TextView>(R.id.tv_server).performClick()
        val intent = nextStarted(main)
        assertEquals(ServerActivity::class.java.name, intent.component!!.className)
        // Stops after create so that created can inspect the loading image before the later
        // lifecycle steps run; these are the same steps setup() takes.
        val controller = Robolectric.buildActivity(ServerActivity::class.java, intent).create()
        created(controller.get().findViewById(R.id.iv_loading))
        return intent to controller.start().postCreate(null).resume().visible().get()
    }

    /** Hands the picker's result back to Main, as the system does when it finishes. */
    private fun MainActivity.receive(intent: Intent, server: ServerActivity) =
        shadowOf(this).receiveResult(intent, shadowOf(server).resultCode, shadowOf(server).resultIntent)

    /**
     * childCount counts only the rows laid out, so the screen height set in the Config decides
     * whether all 5 are there.
     */
    private fun ServerActivity.rows(count: Int): RecyclerView =
        findViewById<RecyclerView>(R.id.rv_server).also { rv -> waitFor { rv.childCount == count } }

    @Test
    fun listShowsEachCityWithFlagAndTheSavedOneMarked() {
        serve()
        save(ServerItem("GB", "London", "United Kingdom", 401))
        val (_, server) = pick(main()) { loading ->
            assertEquals(View.VISIBLE, loading.visibility)
            // Moving the clock 100 ms lets the loading animation turn the image.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            assertNotEquals(0f, loading.rotation)
        }
        val loading = server.findViewById<ImageView>(R.id.iv_loading)
        val rows = server.rows(5)
        assertEquals(View.GONE, loading.visibility)
        val shown = (0 until 5).map { rows.getChildAt(it) }.map {
            Triple(it.findViewById<TextView>(R.id.tv_server_info).text.toString(),
                it.findViewById<ImageView>(R.id.iv_country).res(),
                it.findViewById<View>(R.id.iv_select).visibility == View.VISIBLE)
        }
        // Rows follow servers.json's order, with free before pay. ZZ has no flag of its own and
        // gets server_unknown_icon, and only the saved London, 401, is marked.
        assertEquals(listOf(Triple("FR-Paris", R.mipmap.c_france, false), Triple("CA-Toronto", R.mipmap.c_canada, false),
            Triple("ZZ-Poseidonia", R.mipmap.server_unknown_icon, false), Triple("GB-London", R.mipmap.c_unitedkingdom, true),
            Triple("SG-Singapore", R.mipmap.c_singapore, false)), shown)
        showScreen(server, "ServerList")
    }

    @Test
    fun tappedServerIsSavedShownOnMainAndAskedForOnConnect() {
        val backend = serve()
        val main = main()
        val (intent, server) = pick(main)
        // Row 3 is GB-London, the fourth in the order checked in the first test.
        server.rows(5).getChildAt(3).performClick()
        assertEquals(401, saved()!!.id)
        assertEquals(Activity.RESULT_OK, shadowOf(server).resultCode)
        assertTrue(server.isFinishing)
        main.receive(intent, server)
        assertEquals("GB-London" to R.mipmap.c_unitedkingdom, main.row())

        // A null prepare result means the VPN permission counts as already given, so the connect
        // tap goes straight on to ask for the chosen city.
        ShadowVpnService.setPrepareResult(null)
        main.findViewById<TextView>(R.id.tv_connect_btn).performClick()
        // The request names the picked city by its id, 401, in offii.
        waitFor { backend.lines().any { it.startsWith("REQUEST GET /l1/ac/hea/?offii=401&") } }
    }

    @Test
    fun backChangesNothingAndSmartClearsTheChoice() {
        serve()
        save(ServerItem("CA", "Toronto", "Canada", 701))
        val main = main()
        assertEquals("CA-Toronto" to R.mipmap.c_canada, main.row())

        val (backIntent, backed) = pick(main)
        backed.findViewById<ImageView>(R.id.iv_back).performClick()
        assertTrue(backed.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(backed).resultCode)
        main.receive(backIntent, backed)
        assertEquals(701, saved()!!.id)
        assertEquals("CA-Toronto" to R.mipmap.c_canada, main.row())

        val (intent, server) = pick(main)
        // Smart removes the saved pick, so saved() gives null and the row falls back to the smart
        // label and the unknown icon.
        server.findViewById<TextView>(R.id.tv_smart).performClick()
        assertNull(saved())
        assertEquals(Activity.RESULT_OK, shadowOf(server).resultCode)
        main.receive(intent, server)
        assertEquals(main.getString(R.string.smart_connect) to R.mipmap.server_unknown_icon, main.row())
    }

    @Test
    fun emptyListOrFailedFetchHidesTheLoadingAndLeavesTheList() {
        // An empty answer, then an error (the stub fails without a "free" list).
        for (edit in listOf<(JsonObject) -> Unit>({ it.add("free", JsonArray()); it.add("pay", JsonArray()) }, { it.remove("free") })) {
            // Each round starts the backend again with its own edit.
            val backend = serve(edit)
            val (_, server) = pick(main())
            val loading = server.findViewById<ImageView>(R.id.iv_loading)
            waitFor { loading.visibility == View.GONE }
            assertTrue(backend.lines().any { it.startsWith("REQUEST GET /l1/ac/ra/") })
            // Either way the adapter ends with no items.
            assertEquals(0, server.findViewById<RecyclerView>(R.id.rv_server).adapter!!.itemCount)
        }
    }

    @Test
    fun serverListMapsToRowsFreeThenPayWithTheSavedOneMarked() {
        save(ServerItem("SG", "Singapore", "Singapore", 501))
        val us = Country("United States", "US")
        val list = ServerList(listOf(Server(listOf(City(101, "New York", listOf()), City(102, "Dallas", listOf())), us)),
            listOf(Server(listOf(City(501, "Singapore", listOf())), Country("Singapore", "SG"))))
        // Cities are flattened country by country, free before pay, and each takes its country's
        // code and name. Only the saved id, 501, gets the selected flag.
        assertEquals(listOf(ServerItem("US", "New York", "United States", 101), ServerItem("US", "Dallas", "United States", 102),
            ServerItem("SG", "Singapore", "Singapore", 501, true)), ServerViewModel.toItems(list))
    }
}
