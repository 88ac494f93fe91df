package overlay

import app.runtime.CoordinatesCalculator

// Runs when the change-mapping-type picker opens: the game counts as paused until a type is picked
// (ShortcutReaderResultLambda clears the flag again).
object ChangeMappingTypeTask {
    fun run() {
        CoordinatesCalculator.getInstance().gamePaused = true
    }
}
