package app.runtime

// Holds whether the game is paused while a mapping editor float is picking a type.
class CoordinatesCalculator private constructor() {
    @Volatile
    var gamePaused = false

    companion object {
        private val instance = CoordinatesCalculator()

        @JvmStatic
        fun getInstance(): CoordinatesCalculator = instance
    }
}
