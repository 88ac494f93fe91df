package app.overlay2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.account.SessionStore
import com.daldevan.base.mapping.SceneData
import com.daldevan.base.mapping.key.Tap
import com.daldevan.base.utils.ConfigStore
import com.daldevan.master.CoreService
import com.daldevan.master.R
import com.daldevan.master.models.data.Membership
import com.lzf.easyfloat.EasyFloat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The scene panel as the bar opens it under CoreService, which hands over the scene list. */
@RunWith(RobolectricTestRunner::class)
class ScenePanelTest {
    private lateinit var run: CoreServiceRun
    private val engine get() = run.engine
    private val pkg = "com.example.game"

    @Before
    fun setUp() {
        run = CoreServiceRun()
    }

    @After
    fun tearDown() = run.close()

    private fun openScenePanel(): RecyclerView {
        writeMappingFile(pkg, SceneData().apply { sceneName = "Main"; isDefault = true }, SceneData().apply { sceneName = "Fight"; mappings.add(Tap()) })
        assertTrue(engine.awaitConnections(1, 10000))
        engine.showFloat(pkg, "Game", "Show")
        assertTrue(await { EasyFloat.getFloatView("K2Bar") != null })
        assertTrue(await { SceneState.config != null })

        EasyFloat.getFloatView("K2Bar")!!.findViewById<View>(R.id.btnOpenGuide).performClick()
        assertTrue(await { EasyFloat.isShow("K2EditScenes") })
        val list = EasyFloat.getFloatView("K2EditScenes")!!.findViewById<RecyclerView>(R.id.scene_list)
        assertTrue(await { list.adapter?.itemCount == 2 })
        return list
    }

    @Test
    fun theScenePanelListsTheFilesScenesAndATapSwitchesToOne() {
        val list = openScenePanel()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(await { SceneState.currentSceneName == "Fight" })
        assertTrue(FloatManager.instance.mappings.single() is Tap)
    }

    @Test
    fun theAddButtonAddsASceneForAVipUserAndOthersGetTheConfirmation() {
        val list = openScenePanel()
        val add = EasyFloat.getFloatView("K2EditScenes")!!.findViewById<View>(R.id.btn_menu)
        add.performClick()
        assertTrue(await { EasyFloat.isShow("K2Confirmation") })
        assertEquals(2, SceneState.config!!.scenes.size)

        SessionStore.saveMembership(RuntimeEnvironment.getApplication(), Membership(isVip = true, vipExpireDate = 0L))
        add.performClick()
        assertTrue(await { list.adapter?.itemCount == 3 })
        assertEquals(listOf("Main", "Fight", "Scene1"), SceneState.config!!.scenes.map { it.sceneName })
        assertEquals(listOf("Main", "Fight", "Scene1"), ConfigStore.loadMappingConfig(pkg, "user.json").scenes.map { it.sceneName })

        // Hiding takes the confirmation over the panel along with the rest.
        assertTrue(EasyFloat.isShow("K2Confirmation"))
        engine.showFloat(pkg, "Game", "Hide")
        assertTrue(await { !EasyFloat.isShow("K2Bar") })
        assertTrue(!EasyFloat.isShow("K2Confirmation") && !EasyFloat.isShow("K2EditScenes"))
    }

    @Test
    fun theRemoveButtonEmptiesTheSceneInTheFileOnceConfirmed() {
        val list = openScenePanel()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.delete_scene_button).performClick()
        assertTrue(await { EasyFloat.isShow("K2Confirmation") })
        assertEquals(1, ConfigStore.loadMappingConfig(pkg, "user.json").scenes[1].mappings.size)
        EasyFloat.getFloatView("K2Confirmation")!!.findViewById<View>(R.id.confirmOk).performClick()
        assertTrue(await { ConfigStore.loadMappingConfig(pkg, "user.json").scenes[1].mappings.isEmpty() })
        assertEquals(listOf("Main", "Fight"), SceneState.config!!.scenes.map { it.sceneName })
    }
}
