package app.overlay2

import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.daldevan.base.mapping.MappingConfigData
import com.daldevan.base.mapping.SceneData
import com.daldevan.base.mapping.key.Tap
import com.daldevan.base.utils.ConfigStore
import com.daldevan.master.R
import com.google.gson.Gson
import com.lzf.easyfloat.EasyFloat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The scene panel's profile button (mapping-file picker) and a scene's attributes dialog. */
@RunWith(RobolectricTestRunner::class)
class MappingFilePickerTest {
    private lateinit var run: CoreServiceRun
    private val engine get() = run.engine
    private val pkg = "com.example.game"
    private val dir = File(Environment.getExternalStorageDirectory(), "Android/data/com.daldevan.master/files/keymaps/$pkg")

    @Before
    fun setUp() {
        run = CoreServiceRun()
    }

    @After
    fun tearDown() = run.close()

    private fun config(vararg scenes: SceneData) = Gson().toJson(MappingConfigData().apply { this.scenes.addAll(scenes) })

    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** user.json (scenes Main, Fight) is active; user2.json (scene Drive) waits in its slot. */
    private fun openScenePanel(): View {
        dir.mkdirs()
        File(dir, "user.json").writeText(config(SceneData().apply { sceneName = "Main"; isDefault = true }, SceneData().apply { sceneName = "Fight" }))
        File(dir, "user2.json").writeText(config(SceneData().apply { sceneName = "Drive"; isDefault = true; mappings.add(Tap()) }))
        assertTrue(engine.awaitConnections(1, 10000))
        engine.showFloat(pkg, "Game", "Show")
        assertTrue(await { EasyFloat.getFloatView("K2Bar") != null && SceneState.config != null })
        EasyFloat.getFloatView("K2Bar")!!.findViewById<View>(R.id.btnOpenGuide).performClick()
        assertTrue(await { EasyFloat.isShow("K2EditScenes") })
        return EasyFloat.getFloatView("K2EditScenes")!!
    }

    @Test
    fun pickingTheSecondFileMakesItActiveLoadsItsScenesAndShowsItsProfile() {
        val profile = openScenePanel().findViewById<Button>(R.id.btn_active_game_conf)
        assertEquals("Profile 1", profile.text.toString())
        profile.performClick()
        assertTrue(await { EasyFloat.isShow("K2SelectMappingFile") })
        val picker = EasyFloat.getFloatView("K2SelectMappingFile")!!
        val files = picker.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(await { files.adapter?.itemCount == 3 })

        files.row(1).performClick()
        assertTrue(await { SceneState.currentSceneName == "Drive" })
        assertEquals(listOf("Drive"), SceneState.config!!.scenes.map { it.sceneName })
        assertTrue(FloatManager.instance.mappings.single() is Tap)
        // What the engine reads: the package's user.json is now the picked file; the old one went to its slot.
        assertTrue(File(dir, "user.json").readText().contains("Drive"))
        assertTrue(File(dir, "user1.json").readText().contains("Fight"))
        val told = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last { it.action == "com.daldevan.master.MAPPING_FILE_CHANGED" }
        assertEquals(pkg to "user2.json", told.getStringExtra("packageName") to told.getStringExtra("fileName"))

        picker.findViewById<View>(R.id.btn_close).performClick()
        assertFalse(EasyFloat.isShow("K2SelectMappingFile"))
        assertEquals("Profile 2", profile.text.toString())
        // A later scene change leaves the picker's list of files alone.
        SceneState.setCurrentSceneName("Drive")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, files.adapter!!.itemCount)
    }

    @Test
    fun savingASceneAsDefaultWritesItsAttributesAndClearsTheOldDefault() {
        val scenes = openScenePanel().findViewById<RecyclerView>(R.id.scene_list)
        assertTrue(await { scenes.adapter?.itemCount == 2 })
        scenes.row(1).findViewById<View>(R.id.scene_rename_button).performClick()
        assertTrue(await { EasyFloat.isShow("K2SceneAttributes") })
        val dialog = EasyFloat.getFloatView("K2SceneAttributes")!!
        dialog.findViewById<EditText>(R.id.etTargetText).setText("Boss")
        dialog.findViewById<SwitchCompat>(R.id.swDefaultScene).performClick()
        dialog.findViewById<View>(R.id.f_save).performClick()
        assertTrue(await { !EasyFloat.isShow("K2SceneAttributes") })

        val saved = ConfigStore.loadMappingConfig(pkg, "user.json").scenes
        assertEquals(listOf(false to "", true to "Boss"), saved.map { it.isDefault to it.sceneDescription })
        assertEquals("Boss", scenes.row(1).findViewById<TextView>(R.id.scene_description).text.toString())
    }
}
