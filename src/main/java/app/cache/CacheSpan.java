/*
 * Mutable holder for a labelled start and end pair; the no-argument constructor leaves both ends
 * at 0.
 */
package app.cache;

public final class CacheSpan {
    public String label;
    public int start;
    public int end;

    public CacheSpan(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public CacheSpan() {
    }
}
