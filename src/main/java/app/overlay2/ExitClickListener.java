package app.overlay2;

import android.view.View;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

/**
 * Kind 7 of the merged com.daldevan.master.ActionClickListener (left out: its other kinds need
 * classes that exist nowhere), the settings panel's exit row: launches ReportCoroutine (through
 * IoWriteCoroutine's body), which tells the engine to leave mapping (screenMode 2).
 */
public final class ExitClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // With no context given, the block runs on Dispatchers.Default.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReportCoroutine(2, null));
    }
}
