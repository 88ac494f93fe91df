/*
 * What a badge shows: nothing, a red dot, or a red circle with a count. BadgeManager hands these
 * out per badge key and BadgeView draws them.
 */
package app.launch

sealed class BadgeIndicator

/** No badge: BadgeContainer hides its badge view. */
object NoBadge : BadgeIndicator()

/** A plain red dot: something under this key is newer than what the user has seen. */
object Dot : BadgeIndicator()

/** A red circle with a number; BadgeView caps it at "99+". */
data class UpdateCount(val value: Int) : BadgeIndicator()
