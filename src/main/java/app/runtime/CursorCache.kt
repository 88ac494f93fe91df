/*
 * Cursor opacity offset ("cursorOpacityOffset" in the float settings), cached for the process
 * after the first read so each cursor move does not ask the settings provider again.
 */
package app.runtime

var startCount: Int? = null
