package app.data.store;

/**
 * The second per-view cache of RecordManager, keyed by view number like the others.
 */
public class RecordCache {
    private final int index;

    public RecordCache(int index) {
        this.index = index;
    }
}
