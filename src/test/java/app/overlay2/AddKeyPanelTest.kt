package app.overlay2

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.SessionStore
import app.bridge.NettyClient
import com.daldevan.base.mapping.SceneData
import com.daldevan.base.mapping.key.Aiming
import com.daldevan.base.mapping.key.Dpad
import com.daldevan.base.mapping.key.ZoomIo
import com.daldevan.base.utils.ConfigStore
import com.daldevan.master.R
import com.daldevan.master.models.data.Membership
import com.lzf.easyfloat.EasyFloat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The bar's add-key panel: its list of mapping types and what a tap on one adds. */
@RunWith(RobolectricTestRunner::class)
class AddKeyPanelTest {
    private lateinit var run: BridgeFloatsRun
    private val engine get() = run.engine
    private val pkg = "com.example.game"
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        run = BridgeFloatsRun()
        clearVipAndConfirmation()
    }

    /** The signed-in user and an open confirmation float outlive a test in the stores' statics. */
    private fun clearVipAndConfirmation() {
        SessionStore.clearSession(app)
        EasyFloat.dismiss("K2Confirmation")
    }

    @After
    fun tearDown() {
        run.close()
        clearVipAndConfirmation()
    }

    /** The game's mapping file holds one scene with the given mappings; the bar opens for it and its add-key button is tapped. */
    private fun openAddKeyPanel(scene: SceneData = SceneData()): RecyclerView {
        writeMappingFile(pkg, scene.apply { sceneName = "Main"; isDefault = true })
        assertTrue(NettyClient.connect())
        assertTrue(engine.awaitConnections(1, 10000))
        engine.showFloat(pkg, "Game", "Show")
        assertTrue(await { EasyFloat.getFloatView("K2Bar") != null && SceneState.getCurrentScene() != null })
        EasyFloat.getFloatView("K2Bar")!!.findViewById<View>(R.id.btnToggleK2Mapper).performClick()
        assertTrue(await { EasyFloat.isShow("K2AddKey") })
        val list = EasyFloat.getFloatView("K2AddKey")!!.findViewById<RecyclerView>(R.id.mapping_type_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return list
    }

    private fun row(list: RecyclerView, title: Int): View =
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView?>(R.id.title)?.text == app.getString(title) }

    /** The attribute panel opened on the new key; its commit button saves it. */
    private fun commit() {
        assertTrue(await { EasyFloat.getFloatView("K2MappingAttributes")?.findViewById<View>(R.id.bt_delete)?.hasOnClickListeners() == true })
        EasyFloat.getFloatView("K2MappingAttributes")!!.findViewById<View>(R.id.bt_delete).performClick()
    }

    private fun savedMappings() = ConfigStore.loadMappingConfig(pkg, "user.json").scenes.single().mappings

    @Test
    fun theAddKeyPanelListsFiveGroupsAndATapOnDirectionSavesAWasdPadToTheFile() {
        val list = openAddKeyPanel()
        // 5 group headers and 35 mapping types.
        assertEquals(40, list.adapter!!.itemCount)
        // Direction has no info icon; aiming's shows what aiming does.
        assertEquals(View.GONE, row(list, R.string.dpad_label).findViewById<View>(R.id.item_status_icon).visibility)
        row(list, R.string.aiming).findViewById<View>(R.id.item_status_icon).performClick()
        assertTrue(await { EasyFloat.getFloatView("K2Confirmation")?.findViewById<TextView>(R.id.tv_msg)?.text == app.getString(R.string.aiming_type_info) })
        EasyFloat.dismiss("K2Confirmation")
        row(list, R.string.dpad_label).performClick()
        commit()
        assertTrue(await { EasyFloat.getFloatView("K2MappingAttributes") == null })
        val dpad = savedMappings().single() as Dpad
        assertEquals(listOf("KEYCODE_W", "KEYCODE_S", "KEYCODE_A", "KEYCODE_D"), listOf(dpad.up, dpad.down, dpad.left, dpad.right).map { it.keyName })
        assertTrue(FloatManager.instance.mappings.single() is Dpad)
    }

    @Test
    fun aVipTypeIsSavedOnlyForAVipUserAndAOneOfAKindTypeIsNotAddedTwice() {
        val list = openAddKeyPanel(SceneData().apply { mappings.add(Aiming()) })
        // The scene already has its one aiming key: no editor opens, a toast says so.
        row(list, R.string.aiming).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(2131886185), ShadowToast.getTextOfLatestToast())
        assertNull(EasyFloat.getFloatView("K2MappingAttributes"))

        // Zoom is saved through the VIP confirmation: a non-VIP user gets it and nothing is saved.
        row(list, R.string.zoom).performClick()
        commit()
        assertTrue(await { EasyFloat.isShow("K2Confirmation") })
        assertEquals(1, savedMappings().size)

        SessionStore.saveMembership(app, Membership(isVip = true, vipExpireDate = 0L))
        commit()
        assertTrue(await { savedMappings().any { it is ZoomIo } })
    }
}
