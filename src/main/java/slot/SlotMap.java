/*
 * The answers CoreService's end gave, by request id, so a repeated request gets the same answer.
 * Only the newest entries are kept.
 */
package slot;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SlotMap {
    private static final int MAX_ENTRIES = 64;

    private final LinkedHashMap<String, SlotResult> results = new LinkedHashMap<String, SlotResult>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, SlotResult> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    public SlotResult get(String requestId) {
        return results.get(requestId);
    }

    public void put(String requestId, SlotResult result) {
        results.put(requestId, result);
    }
}
