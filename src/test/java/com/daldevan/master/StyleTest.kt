package com.daldevan.master

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.SessionStore
import app.overlay2.CoreServiceRun
import app.overlay2.closeScreens
import app.overlay2.KeymapOverlay
import app.overlay2.OverlayHelper
import app.overlay2.await
import app.overlay2.openScreen
import app.prefs.PrefsStore
import app.runtime.startCount
import app.service.CoreServiceGate
import com.daldevan.master.models.data.Membership
import com.lzf.easyfloat.EasyFloat
import engine.EngineStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The style screen as the settings screen opens it (its "Style" row starts it by class name). */
@RunWith(RobolectricTestRunner::class)
class StyleTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The offsets are cached for the process; each test starts from the stored settings.
        CoreServiceGate.namesEqualCounter = null; CoreServiceGate.mapperTextSizeOffset = null
        CoreServiceGate.blockCount = null; CoreServiceGate.retryCount = null
        CoreServiceGate.stopCount = null; CoreServiceGate.restartCount = null; startCount = null
        SessionStore.saveMembership(app, Membership())
    }

    @After
    fun tearDown() = closeScreens()

    private fun open(): StyleActivity =
        openScreen(StyleActivity::class.java, Intent().setClassName(app, "com.daldevan.master.StyleActivity")).get()

    private fun vipDialogShown(): Boolean {
        val dialog = ShadowDialog.getLatestDialog() ?: return false
        return dialog.isShowing && dialog.findViewById<TextView>(android.R.id.message)?.text == app.getString(R.string.vip_required)
    }

    @Test
    fun mapperAndLabelSizesReachTheKeymapOverlay() {
        val style = open()
        style.mapperSizeSeekBar.progress = 7
        style.mapperTextSizeSeekBar.progress = 3
        style.labelTextSizeSeekBar.progress = 9
        assertEquals("4", style.labelTextSizeText.text.toString())
        assertEquals(16f, style.labelTextView.textSize / style.resources.displayMetrics.scaledDensity, 0.01f)
        val drawn = KeymapOverlay.createLayoutStyle(style)
        assertEquals(listOf(2, -2, 4, 78, 54), with(drawn) { listOf(mapperSizeOffset, mapperTextSizeOffset, labelTextSizeOffset, largeMapperSize, smallMapperSize) })
    }

    @Test
    fun cursorAndCrosshairSizeAndOpacityAreSavedAndShownAgain() {
        val style = open()
        style.cursorSizeSeekBar.progress = 8
        style.cursorOpacitySeekBar.progress = 8
        style.crosshairSizeSeekBar.progress = 2
        style.crosshairOpacitySeekBar.progress = 6
        // What the cursor float and the crosshair read.
        assertEquals(3, startCount)
        assertEquals(-3, OverlayHelper.getCrosshairSizeOffset(style))
        assertEquals(1, OverlayHelper.getCrosshairOpacityOffset(style))
        assertEquals(listOf(3, 3, -3, 1), listOf("cursorSizeOffset", "cursorOpacityOffset", "crosshairSizeOffset", "crosshairOpacityOffset").map { PrefsStore.getInt(app, 0, it) })
        // A new process reads the stored values: the bars come back where they were left.
        setUp()
        val again = open()
        assertEquals(listOf(8, 8, 2, 6), listOf(again.cursorSizeSeekBar, again.cursorOpacitySeekBar, again.crosshairSizeSeekBar, again.crosshairOpacitySeekBar).map { it.progress })
        assertEquals("-3", again.crosshairSizeText.text.toString())
    }

    private fun tapFirstImage(style: StyleActivity, listId: Int) {
        val list = style.findViewById<RecyclerView>(listId)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aBuiltInCursorIsRefusedWithoutVipAndSavedForVip() {
        val style = open()
        tapFirstImage(style, R.id.rv_cursor)
        assertTrue(vipDialogShown())
        assertNull(PrefsStore.getString(app, "cursor_image_path"))

        SessionStore.saveMembership(app, Membership(isVip = true, vipExpireDate = 0L))
        tapFirstImage(style, R.id.rv_cursor)
        val path = PrefsStore.getString(app, "cursor_image_path")!!
        assertEquals(File(style.filesDir, "cursor_image.png").absolutePath, path)
        assertTrue(BitmapFactory.decodeFile(path) != null)
    }

    @Test
    fun aPickedCrosshairIsRefusedWithoutVipAndSavedForVip() {
        val style = open()
        val button = style.findViewById<View>(R.id.btn_custom_crosshair)
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(vipDialogShown())
        assertNull(shadowOf(style).nextStartedActivityForResult)

        SessionStore.saveMembership(app, Membership(isVip = true, vipExpireDate = 0L))
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(style).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        val picked = File(style.cacheDir, "picked.png")
        picked.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(style).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        shadowOf(Looper.getMainLooper()).idle()
        val path = PrefsStore.getString(app, "crosshairPath")!!
        assertEquals(File(style.filesDir, "crosshair_image.png").absolutePath, path)
        assertEquals(256, BitmapFactory.decodeFile(path).width)
        assertNull(PrefsStore.getString(app, "cursor_image_path"))
    }

    @Test
    fun thePickedCursorImageAndSizeReachTheCursorFloat() {
        SessionStore.saveMembership(app, Membership(isVip = true, vipExpireDate = 0L))
        val style = open()
        style.findViewById<View>(R.id.btn_custom_cursor).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(style).nextStartedActivityForResult
        val picked = File(style.cacheDir, "picked.png")
        picked.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(style).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        style.cursorSizeSeekBar.progress = 9
        shadowOf(Looper.getMainLooper()).idle()

        val run = CoreServiceRun()
        try {
            assertTrue(run.engine.awaitConnections(1, 10000))
            run.engine.send(EngineStandIn.event("updateCursor", "state", "Show", "x", "100", "y", "200"))
            val cursor = { EasyFloat.getFloatView("K2Cursor")?.findViewById<ImageView>(R.id.overlayCursorImageView) }
            assertTrue(await { (cursor()?.drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) } == Color.RED })
            // Size offset 4: 20 dp and 3 dp a step.
            assertEquals(OverlayHelper.dpToPx(style, 32), cursor()!!.layoutParams.width)
        } finally {
            run.close()
        }
    }
}
