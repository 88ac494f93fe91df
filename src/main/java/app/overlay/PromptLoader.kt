package app.overlay

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Runs the prompt loading work on the IO dispatcher.
internal val loadPrompt: suspend CoroutineScope.() -> Unit = {
    withContext(Dispatchers.IO) { promptBlock(promptData!!) }
}
