/*
 * Common base type of the TapModeItem and MultiProfileItem list entries.
 */
package app.mapping.ui;

public abstract class TapListItem {
}
