package app.bridge

import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.account.SessionStore
import app.overlay2.CoreServiceRun
import app.overlay2.RenderState
import app.overlay2.TapProfileLabel
import app.overlay2.SceneState
import app.overlay2.await
import app.overlay2.writeMappingFile
import com.daldevan.base.mapping.SceneData
import com.daldevan.base.mapping.key.Recoil
import com.daldevan.base.mapping.key.Tap
import com.daldevan.base.mapping.key.TapProfile
import com.daldevan.master.R
import com.daldevan.master.models.data.Membership
import com.lzf.easyfloat.EasyFloat
import engine.EngineStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast

/** Events the engine sends to CoreService: notices, the cursor, a scene switch. */
@RunWith(RobolectricTestRunner::class)
class EngineEventsTest {
    private lateinit var run: CoreServiceRun
    private val engine get() = run.engine
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        run = CoreServiceRun()
        // No activation: earlier tests may have left a paid membership.
        SessionStore.saveMembership(app, Membership())
        assertTrue(engine.awaitConnections(1, 10000))
    }

    @After
    fun tearDown() = run.close()

    @Test
    fun noticesToastShowTheInjectGuideOnXiaomiAndAnErrorStopsTheEngine() {
        engine.send(EngineStandIn.event("notice", "type", "WARN", "code", "10001", "msg", "m"))
        assertTrue(await { ShadowToast.getTextOfLatestToast()?.startsWith(app.getString(2131886370) + " - ") == true })

        ShadowBuild.setManufacturer("Xiaomi")
        engine.send(EngineStandIn.event("notice", "type", "WARN", "code", "30001", "msg", "m"))
        assertTrue(await { EasyFloat.getFloatView("K2Notice") != null })
        EasyFloat.getFloatView("K2Notice")!!.findViewById<View>(R.id.btn_positive).performClick()
        assertTrue(await { EasyFloat.getFloatView("K2Notice") == null })

        engine.send(EngineStandIn.event("notice", "type", "ERROR", "code", "20001", "msg", "m"))
        assertNotNull(engine.awaitCommand("exit", 10000))
    }

    private fun cursorX() = (EasyFloat.getFloatView("K2Cursor")?.rootView?.layoutParams as? WindowManager.LayoutParams)?.x

    @Test
    fun theCursorFloatFollowsUpdateCursorAndHides() {
        engine.send(EngineStandIn.event("updateCursor", "state", "Show", "x", "100", "y", "200"))
        assertTrue(await { cursorX() == 102 })
        // Hide moves the cursor off the screen.
        engine.send(EngineStandIn.event("updateCursor", "state", "Hide", "x", "100", "y", "200"))
        assertTrue(await { cursorX() == -9999999 })
    }

    @Test
    fun sceneChangedSwitchesTheCurrentScene() {
        val pkg = "com.example.game"
        writeMappingFile(pkg, SceneData().apply { sceneName = "Main"; isDefault = true }, SceneData().apply { sceneName = "Fight" })
        engine.showFloat(pkg, "Game", "Show")
        assertTrue(await { SceneState.config != null && SceneState.currentSceneName == "Main" })

        engine.send(EngineStandIn.event("sceneChanged", "sceneName", "Fight"))
        assertTrue(await { SceneState.currentSceneName == "Fight" })
        // An empty name is ignored.
        engine.send(EngineStandIn.event("sceneChanged", "sceneName", ""))
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Fight", SceneState.currentSceneName)
    }

    @Test
    fun aCheckWithoutActivationPassesOnlyWhenTheScenesUseNoVipFeature() {
        SceneState.setScenes(ArrayList<SceneData>())
        engine.send(EngineStandIn.event("check"))
        assertTrue(await { passes() == listOf("true") })
        // More than one scene is a VIP feature.
        SceneState.setScenes(listOf(SceneData(), SceneData()))
        engine.send(EngineStandIn.event("check"))
        assertTrue(await { passes() == listOf("true", "false") })
        SceneState.setScenes(ArrayList<SceneData>())
    }

    private fun passes() = engine.commands().filter { it["command"] == "pass" }.map { it["isOn"] }

    @Test
    fun theHideBarShortcutWithoutActivationKeepsTheBarAndAsksFirst() {
        engine.showFloat("com.example.game", "Game", "Show")
        assertTrue(await { EasyFloat.getFloatView("K2Bar") != null })
        engine.send(EngineStandIn.event("hideK2erShortcut"))
        assertTrue(await { EasyFloat.getFloatView("K2Confirmation") != null })
        assertEquals(View.VISIBLE, EasyFloat.getFloatView("K2Bar")!!.visibility)
    }

    @Test
    fun recoilAndTapProfileEventsRewriteTheirKeysLabels() {
        val pkg = "com.example.game"
        val tap = Tap().apply {
            shortcut.keyName = "KEYCODE_T"
            isMultiProfile = true
            profiles = mutableListOf(TapProfile().apply { name = "Fast" }, TapProfile().apply { name = "Slow" })
        }
        writeMappingFile(pkg, SceneData().apply { sceneName = "Main"; isDefault = true; mappings.add(Recoil()); mappings.add(tap) })
        engine.showFloat(pkg, "Game", "Show")
        assertTrue(await { RenderState.lastIndex != -1 && recoilLabel() != null })

        engine.send(EngineStandIn.event("recoilChanged", "index", "0", "size", "2", "level", "5"))
        assertTrue(await { recoilLabel() == "On - 5" })
        engine.send(EngineStandIn.event("recoilChanged", "index", "1", "size", "4", "level", "3"))
        assertTrue(await { recoilLabel() == "[2/3] 3" })
        // Level 0 is off, whatever the rest.
        engine.send(EngineStandIn.event("recoilChanged", "index", "1", "size", "4", "level", "0"))
        assertTrue(await { recoilLabel() == "Off" })

        // A multi-profile tap's label names the profile the engine switched to, or counts past the list.
        val key = tap.shortcut.toString()
        val label = { EasyFloat.getFloatView("K2LabelContainer")?.findViewById<TextView>((RenderState.cache[key] as TapProfileLabel).textViewId)?.text?.toString() }
        engine.send(EngineStandIn.event("tapProfileChanged", "shortcutKey", key, "index", "1", "size", "2"))
        assertTrue(await { label()?.endsWith(" Slow") == true })
        engine.send(EngineStandIn.event("tapProfileChanged", "shortcutKey", key, "index", "5", "size", "2"))
        assertTrue(await { label()?.endsWith(" [6/2]") == true })
    }

    private fun recoilLabel() = EasyFloat.getFloatView("K2LabelContainer")
        ?.findViewById<TextView>(RenderState.lastIndex)?.text?.toString()

    @Test
    fun displayInfoFitsTheMarkersAndLabelsToTheGamesDisplay() {
        engine.showFloat("com.example.game", "Game", "Show")
        assertTrue(await { EasyFloat.getFloatView("K2LabelContainer") != null })
        engine.send(EngineStandIn.event("displayInfo", "packageName", "com.example.game", "displayId", "0", "rotation", "1",
            "orientation", "2", "screenWidth", "2400", "screenHeight", "1080"))
        assertTrue(await { windowWidth("K2KeymapContainer") == 2400 && windowWidth("K2LabelContainer") == 2400 })
        // A field that is not a number drops the event.
        engine.send(EngineStandIn.event("displayInfo", "displayId", "0", "rotation", "1", "orientation", "2",
            "screenWidth", "wide", "screenHeight", "1080"))
        engine.send(EngineStandIn.event("sceneChanged", "sceneName", "Next"))
        assertTrue(await { SceneState.currentSceneName == "Next" })
        assertEquals(2400, windowWidth("K2LabelContainer"))
    }

    private fun windowWidth(tag: String) = (EasyFloat.getFloatView(tag)?.rootView?.layoutParams as? WindowManager.LayoutParams)?.width
}
