package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.RequiresApi
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Handlers made here post asynchronous messages where the platform allows it; on older releases
 * without the hidden constructor they fall back to ordinary synchronous ones.
 */
object MainHandlerDispatcher {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Tries to build a dispatcher context on the main looper; a failure is swallowed.
        val mainContext = runCatching { createHandler(Looper.getMainLooper()).asCoroutineDispatcher() }.getOrNull()
    }

    /** Creates a new non-null Async Handler. */
    @RequiresApi(28)
    private fun createAsyncHandler(looper: Looper) = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler

    /** Creates an asynchronous Handler, or a plain one where the hidden async constructor is missing. */
    fun createHandler(looper: Looper): Handler = if (Build.VERSION.SDK_INT >= 28) createAsyncHandler(looper) else try {
        // Hidden constructor (Looper, Callback, async); true marks every message async. Only a
        // missing constructor is caught; other reflection errors propagate.
        Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
            .newInstance(looper, null, true)
    } catch (e: NoSuchMethodException) {
        Handler(looper)
    }
}
