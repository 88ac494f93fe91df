/*
 * Single shared marker entry for multi-profile mode in the tap list.
 */
package app.mapping.ui;

public final class MultiProfileItem extends TapListItem {
    public static final MultiProfileItem instance = new MultiProfileItem();
}
