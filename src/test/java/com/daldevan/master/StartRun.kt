package com.daldevan.master

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import app.account.ApiRepository
import backend.BackendStandIn
import engine.EngineStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README): runs the program in Robolectric, its host. It starts the backend and
 * engine stand-ins from stubs/, lets Robolectric boot K2App from the manifest, starts the launcher
 * activity, follows the program to the home screen, and writes a PNG of each screen it reaches
 * under target/screens. Not a test: run it with `mvn -B test -Dtest=StartRun`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {
    private val shots = File("target/screens")

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val backend = BackendStandIn.start(0)
        val engine = EngineStandIn(8611)
        try {
            app.getSharedPreferences(ApiRepository.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ApiRepository.KEY_BASE_URL, backend.baseUrl()).commit()
            println("Application: ${app.javaClass.name}")
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            snap(splash, "1-splash")
            var next: Intent? = null
            val end = System.currentTimeMillis() + 15_000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
                next = shadowOf(app).nextStartedActivity
                if (next?.component?.className == PortalActivity::class.java.name) break
                Thread.sleep(20)
            }
            if (next?.component?.className != PortalActivity::class.java.name) {
                println("The launcher screen did not move on to the home screen")
                return
            }
            val home = Robolectric.buildActivity(PortalActivity::class.java, next).setup().get()
            engine.awaitConnections(1, 5000)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            snap(home, "2-home")
        } finally {
            engine.close()
            BackendStandIn.stop()
        }
    }

    private fun snap(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        shots.mkdirs()
        val file = File(shots, "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Reached ${activity.javaClass.simpleName}: ${file.path}")
    }
}
