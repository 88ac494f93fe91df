/*
 * A multi-role holder whose int type selects what payload and extra contain; each constructor
 * fixes type and fills the two fields, and each method casts them to the kinds it expects. The
 * roles include uploading and pruning a log directory, range-bar and ad callbacks, an int position
 * map that shifts on inserts and removals, a name-ordered registry of type pairs, a keyed store of
 * pre/post item callbacks backed by pooled records, a request-id callback map for display-size
 * status, and a canceller for pending results. A method must only be called on an instance whose
 * fields hold the kinds it casts to, or the casts throw ClassCastException.
 */
package app.anim;

import android.animation.Animator;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.jaygoo.widget.RangeSeekBar;
import com.daldevan.base.model.AppValue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.AdLoadCallback;
import app.sydara.AppViewHolder;
import app.bugtrack.BugTrackClient;
import app.collection.IndexedStore;
import app.collection.KeyedMap;
import app.collection.Tombstone;
import app.failure.StatusResult;
import app.listener.StatusListener;
import app.logutil.LogStrings;
import app.overlay2.FreshDisplaySizeReading;
import app.recycler.ItemKey;
import app.recycler.PositionRecord;
import app.recycler.SessionManager;
import app.registry.TypePair;
import app.result.KeymapStorage;
import app.util.Hashing;
import app.util2.SystemHelper;
import app.viewcore.ItemCallback;
import app.widget.RangeChangeListener;
import ads.manager.AdCallback;

public final class Controller
        implements AdCallback, RangeChangeListener
{
    /**
     * Selects the role: toString special-cases 10, and the int constructor uses 7, 11 and 13 to
     * choose the field kinds.
     */
    public final int type;
    /**
     * Both fields depend on the role; the constructors show what each mode stores.
     */
    public Object payload;
    public Object extra;

    /**
     * Treats payload as a log directory and runs under the instance lock. It sorts the file names
     * and sends the last one, or the one before it when the last is today's log, wrapped in JSON
     * to the log service, then deletes older files. Example: files a, b, c with c being today's: b
     * is sent and size becomes 2. If b is accepted, a and b are deleted; otherwise only a is.
     */
    public static void uploadAndTrimLogs(Controller uploader)
            throws JSONException
    {
        synchronized (uploader) {
            File logDir = (File) uploader.payload;
            if (logDir != null) {
                if (logDir.exists()) {
                    if (((File) uploader.payload).isDirectory()) {
                        // An empty directory leaves nothing to send or delete.
                        if (((File) uploader.payload).list().length != 0) {
                            ArrayList<String> fileList = new ArrayList<String>();
                            for (String name : ((File) uploader.payload).list()) {
                                fileList.add(name);
                            }
                            Collections.sort(fileList);
                            String currentLog = fileList.get(fileList.size() - 1);
                            int size = fileList.size();
                            // Built with the default locale and time zone as yyyyMMdd plus .log,
                            // so it matches only a file named exactly that.
                            String todaySuffix = new SimpleDateFormat("yyyyMMdd")
                                    .format(Calendar.getInstance().getTime()) + ".log";
                            // Today's log is skipped; the one before it is reported instead
                            if (currentLog.equals(todaySuffix)) {
                                size--;
                                // A single file that is today's log leaves nothing to send, and
                                // the method returns before deleting anything.
                                if (fileList.size() < 2) {
                                    return;
                                }
                                currentLog = fileList.get(fileList.size() - 2);
                            }
                            String logContent = SystemHelper.readFileText(
                                    ((File) uploader.payload).getAbsolutePath(),
                                    currentLog);
                            JSONObject entry = new JSONObject();
                            // Stays empty if building the JSON fails, which skips the upload.
                            String payload = "";
                            try {
                                entry.put("type", "id");
                                entry.put("error", logContent);
                                payload = entry.toString();
                            } catch (Exception ignored) {}
                            BugTrackClient client = AdLoadCallback.logClient;
                            boolean reported = false;
                            if (!LogStrings.isEmpty(payload)) {
                                BugTrackMessageService service = client.service;
                                if (service != null) {
                                    String response;
                                    try {
                                        // Any throw from the service is treated as no response.
                                        response = service.logCollect(LogStrings.encode(payload));
                                    } catch (Throwable e) {
                                        response = null;
                                    }
                                    if (!LogStrings.isEmpty(response)) {
                                        // Counts as accepted only when the response JSON has a
                                        // Boolean success of true; a response without that field
                                        // throws JSONException out of the method before any file
                                        // is deleted.
                                        reported = (Boolean) new JSONObject(response).get("success");
                                    }
                                }
                            }
                            // A log that was not accepted is kept
                            if (!reported) {
                                size--;
                            }
                            // Deletes every name sorted before the sent log, and the sent log too
                            // if it was accepted; today's log is never deleted here.
                            for (int idx = 0; idx < size; idx++) {
                                currentLog = fileList.get(idx);
                                new File((File) uploader.payload, currentLog).delete();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(RangeSeekBar bar) {}

    /**
     * Truncates both float values toward zero, shows them in the payload TextView and passes both
     * ints to the callback in extra. For example, 3.9 and 10.2 display as "3 - 10". Needs the
     * type-9 constructor.
     */
    @Override
    public void onRangeChanged(RangeSeekBar rangeSeekBar, float fixedStart,
                               float fixedEnd)
    {
        U5.j_2.e(rangeSeekBar, "rangeSeekBar");
        int start = (int) fixedStart;
        int end = (int) fixedEnd;
        String rangeText = start + " - " + end;
        ((TextView) payload).setText(rangeText);
        ((T5.p) extra).invoke(Integer.valueOf(start),
                Integer.valueOf(end));
    }

    @Override
    public void onStopTrackingTouch(RangeSeekBar bar) {}

    /**
     * A failed ad launches the app in extra using the host view's context; the fields come from
     * the type-5 constructor.
     */
    @Override
    public void onAdFailed() {
        Context context = ((View) payload).getContext();
        U5.j_2.d(context, "getContext(...)");
        AppViewHolder.launchApp(context, (AppValue) extra);
    }

    /**
     * Appends one entry built from key, "=" and String.valueOf(value) to the payload string list,
     * so a null value becomes "null"; the builder is presized to their combined length.
     */
    public void addParam(Object value, String key) {
        ArrayList<String> bucket = (ArrayList<String>) payload;
        bucket.add(Hashing.appendAll(new StringBuilder(key.length() + 1 + String.valueOf(value).length()),
                key, "=", String.valueOf(value)));
    }

    /**
     * Finds the record for key in the payload map, or takes one from the pool and stores it, then
     * sets its post callback and bit 8, which takeCallbacks(key, 8) later clears and returns.
     */
    public void setPostCallback(ItemKey key, ItemCallback callback) {
        KeyedMap map = (KeyedMap) payload;
        SessionManager entry = (SessionManager) map.get(key);
        if (entry == null) {
            entry = SessionManager.obtain();
            map.put(key, entry);
        }
        entry.postInfo = callback;
        entry.flags |= 8;
    }

    /**
     * Grows the int array in payload so that index is a valid slot, filling each new slot with -1.
     * A null array starts with max(index, 10) + 1 slots; otherwise the length doubles until it
     * exceeds index. Example: length 11 and index 30 go 11 → 22 → 44.
     */
    public void ensureCapacity(int index) {
        int[] data = (int[]) payload;
        if (data == null) {
            payload = new int[Math.max(index, 10) + 1];
            Arrays.fill((int[]) payload, -1);
            return;
        }
        if (index >= data.length) {
            int newLen;
            for (newLen = data.length; newLen <= index; newLen *= 2) {}
            int[] grown = new int[newLen];
            System.arraycopy(data, 0, grown, 0, data.length);
            payload = grown;
            // Only the appended slots are reset; the copied entries keep their values.
            Arrays.fill((int[]) payload, data.length, ((int[]) payload).length, -1);
        }
    }

    /**
     * Registers key in the ordered name list once, then returns its list from the extra map,
     * creating an empty one on first use; the name order sets findAssignable's search order.
     */
    public synchronized List getOrCreateList(String key) {
        if (!((ArrayList<String>) payload).contains(key)) {
            ((ArrayList<String>) payload).add(key);
        }
        List items = (List) ((HashMap<String, List>) extra).get(key);
        if (items == null) {
            items = new ArrayList<>();
            ((HashMap<String, List>) extra).put(key, items);
        }
        return items;
    }

    /**
     * Walks names in registration order and collects a pair's target type when the pair's source
     * type is key or a supertype of it, and the target is ancestor or a subtype of it. Duplicates
     * are skipped, so the result keeps first-seen order.
     */
    public synchronized ArrayList findAssignable(Class key, Class ancestor) {
        ArrayList types = new ArrayList();
        for (String name : (ArrayList<String>) payload) {
            List pairs = (List) ((HashMap<String, List>) extra).get(name);
            if (pairs == null) {
                continue;
            }
            for (TypePair pair : (List<TypePair>) pairs) {
                boolean matches = pair.sourceType.isAssignableFrom(key)
                        && ancestor.isAssignableFrom(pair.targetType);
                if (matches && !types.contains(pair.targetType)) {
                    types.add(pair.targetType);
                }
            }
        }
        return types;
    }

    /**
     * Opens count slots at position, shifts later entries right and fills the gap with -1; records
     * in extra at or past position move up by count. Nothing happens when the array is null or
     * position is past its end. Example: [5,6,7,8] with insertGap(1,2) becomes [5,6,7,6] after the
     * copy and [5,-1,-1,6] after the fill, so entries pushed past the end are lost.
     */
    public void insertGap(int position, int count) {
        int[] data = (int[]) payload;
        if (data == null || position >= data.length) {
            return;
        }
        int neededSize = position + count;
        // Makes position + count a valid index before the shift.
        ensureCapacity(neededSize);
        System.arraycopy(payload, position, payload,
                neededSize, ((int[]) payload).length - position - count);
        Arrays.fill((int[]) payload, position, neededSize, -1);
        ArrayList items = (ArrayList) extra;
        if (items != null) {
            for (int idx = items.size() - 1; idx >= 0; idx--) {
                PositionRecord record = (PositionRecord)
                        ((ArrayList) extra).get(idx);
                if (record.position >= position) {
                    record.position += count;
                }
            }
        }
    }

    /**
     * Deletes count slots at position, shifts later entries left and fills the freed tail with -1.
     * Records inside the range are removed, and those past it move down by count. Example:
     * [5,6,7,8,9] with removeRange(1,2) becomes [5,8,9,8,9], then [5,8,9,-1,-1].
     */
    public void removeRange(int position, int count) {
        int[] data = (int[]) payload;
        if (data == null || position >= data.length) {
            return;
        }
        int endPosition = position + count;
        ensureCapacity(endPosition);
        System.arraycopy(payload, endPosition, payload,
                position, ((int[]) payload).length - position - count);
        Arrays.fill((int[]) payload, ((int[]) payload).length - count,
                ((int[]) payload).length, -1);
        ArrayList items = (ArrayList) extra;
        if (items != null) {
            // Walks from the end, so removing a record does not shift the records not yet visited.
            for (int idx = items.size() - 1; idx >= 0; idx--) {
                PositionRecord record = (PositionRecord)
                        ((ArrayList) extra).get(idx);
                if (record.position >= position) {
                    if (record.position < endPosition) {
                        ((ArrayList) extra).remove(idx);
                    } else {
                        record.position -= count;
                    }
                }
            }
        }
    }

    /**
     * Removes and runs the callback stored under requestId in the extra map, so each request is
     * answered at most once; unknown ids are ignored. A size reading is built only for status SAME
     * or CHANGED with positive width and height; otherwise null is passed along with the status
     * text.
     */
    public void onStatusResult(long requestId, String statusText, int displayId,
                               int rotation, int width, int height,
                               String unit)
    {
        U5.j_2.e(statusText, "status");
        T5.p callback = (T5.p) ((HashMap) extra).remove(Long.valueOf(requestId));
        if (callback == null) {
            return;
        }
        boolean hasSize = statusText.equals("SAME") || statusText.equals("CHANGED");
        Object reading = null;
        if (hasSize && width > 0 && height > 0) {
            reading = new FreshDisplaySizeReading(displayId, rotation, width,
                    U5.j_2.a(unit, "binder_logical"), height);
        }
        callback.invoke(reading, statusText);
    }

    /**
     * For stage 4 or 8, clears that bit and returns that stage's callback for key, or returns null
     * when the key is absent or the bit is not set. Example: a record with flags 12 given stage 4
     * keeps flags 8 and stays in the map; a later stage 8 leaves flags 0 and releases the record.
     */
    public ItemCallback takeCallbacks(ItemKey key, int stage) {
        KeyedMap map = (KeyedMap) payload;
        int idx = map.indexOfKey(key);
        if (idx < 0) {
            return null;
        }
        SessionManager entry = (SessionManager) map.valueAt(idx);
        if (entry == null || (entry.flags & stage) == 0) {
            return null;
        }
        entry.flags &= ~stage;
        // 4 selects the PRE info, 8 the POST info
        ItemCallback result;
        if (stage == 4) {
            result = entry.preInfo;
        } else if (stage == 8) {
            result = entry.postInfo;
        } else {
            throw new IllegalArgumentException("Must provide flag PRE or POST");
        }
        // 0xC is bits 4 and 8 together, so other bits such as 1 do not keep the record alive. A
        // released record is wiped and pooled, and callers must not keep it.
        if ((entry.flags & 0xC) == 0) {
            map.removeAt(idx);
            entry.flags = 0;
            entry.preInfo = null;
            entry.postInfo = null;
            SessionManager.pool.release(entry);
        }
        return result;
    }

    /**
     * Clears bit 1 of key's record if there is one; the record stays in the map even when no bits
     * remain.
     */
    public void clearFlag(ItemKey key) {
        SessionManager record = (SessionManager) ((KeyedMap) payload).get(key);
        if (record == null) {
            return;
        }
        record.flags &= ~1;
    }

    @Override
    public void onAdShowed() {}

    /**
     * Drops key from both structures built by mode 13. The extra store is searched from the end,
     * and the first match is marked deleted and the store flagged for compaction instead of
     * shifting. Then key's record is removed from the payload map, wiped and returned to the pool.
     */
    public void remove2(ItemKey key) {
        IndexedStore keyStore = (IndexedStore) extra;
        int idx = keyStore.size() - 1;
        while (true) {
            if (!(idx >= 0)) break;
            // Compares by reference, not equals.
            if (key == keyStore.valueAt(idx)) {
                Object slot = keyStore.values[idx];
                Object empty = Tombstone.DELETED;
                if (slot != empty) {
                    keyStore.values[idx] = empty;
                    keyStore.garbage = true;
                }
                break;
            }
            idx--;
        }
        SessionManager item =
                (SessionManager) ((KeyedMap) payload).remove(key);
        if (item != null) {
            item.flags = 0;
            item.preInfo = null;
            item.postInfo = null;
            SessionManager.pool.release(item);
        }
    }

    @Override
    public void onAdClosed() {
        Context context = ((View) payload).getContext();
        U5.j_2.d(context, "getContext(...)");
        AppViewHolder.launchApp(context, (AppValue) extra);
    }

    /**
     * Each pending result whose flag is true, or every one when forceClear is set, gets status.
     * Each listener selected the same way receives a new StatusResult wrapping it. Since the maps
     * are weak, keys that have been collected are already gone.
     */
    public void cancelAll(boolean forceClear, Status status) {
        HashMap<Object, Boolean> pendingResults;
        synchronized ((Map) payload) {
            // Copying under the synchronized map's own lock gives a consistent snapshot. Iterating
            // the copies lets entries be added or removed while callbacks run.
            pendingResults = new HashMap<>((Map) payload);
        }
        HashMap<StatusListener, Boolean> pendingListeners;
        synchronized ((Map) extra) {
            pendingListeners = new HashMap<>((Map) extra);
        }
        for (Map.Entry entry : pendingResults.entrySet()) {
            if (forceClear || (Boolean) entry.getValue()) {
                ((BasePendingResult) entry.getKey()).m(status);
            }
        }
        for (Map.Entry<StatusListener, Boolean> entry : pendingListeners.entrySet()) {
            if (forceClear || entry.getValue()) {
                entry.getKey().deliver(new StatusResult(status));
            }
        }
    }

    /**
     * Only type is set; both fields stay null until assigned directly.
     */
    public Controller(int mode, boolean asyncFlag) {
        super();
        type = mode;
    }

    /**
     * Type 0 with the animation in payload.
     */
    public Controller(Animation overshoot) {
        super();
        type = 0;
        payload = overshoot;
        extra = null;
    }

    /**
     * Type 0 with the animator in extra and payload null.
     */
    public Controller(Animator animator) {
        super();
        type = 0;
        payload = null;
        extra = animator;
    }


    /**
     * Type 10: payload is an empty name list, and extra is the given object, whose simple class
     * name toString prints.
     */
    public Controller(Object registry) {
        super();
        type = 10;
        extra = registry;
        payload = new ArrayList<>();
    }


    /**
     * For type 10, prints the extra object's simple class name followed by the names in braces,
     * such as Foo{a, b}; any other type uses Object's default.
     */
    @Override
    public String toString() {
        switch (type) {
            case 10: {
                StringBuilder builder = new StringBuilder(100);
                String simpleName = extra.getClass().getSimpleName();
                builder.append(simpleName);
                builder.append('{');
                int size = ((ArrayList<String>) payload).size();
                for (int index = 0; index < size; index++) {
                    String id = (String) ((ArrayList<String>) payload).get(index);
                    builder.append(id);
                    if (index < size - 1) {
                        builder.append(", ");
                    }
                }
                builder.append('}');
                return builder.toString();
            }

            default:
                break;
        }
        return super.toString();
    }

    /**
     * Type 4: keeps the application in payload and a Handler on the main looper in extra, so
     * anything posted through it runs on the main thread.
     */
    public Controller(Application context) {
        super();
        type = 4;
        payload = context;
        extra = new Handler(Looper.getMainLooper());
    }

    /**
     * Type 5 for the ad callbacks: the host view supplies the context, and sourceApp is what gets
     * launched; owner is not stored.
     */
    public Controller(AppViewHolder owner, View host, AppValue sourceApp) {
        super();
        type = 5;
        payload = host;
        extra = sourceApp;
    }

    /**
     * Type 6: intent in payload, result list in extra.
     */
    public Controller(Intent intent, ArrayList result) {
        super();
        type = 6;
        payload = intent;
        extra = result;
    }

    /**
     * Chooses the field kinds by type. 7 gets two synchronized weak maps for cancelAll, 11 an int
     * map plus the shared keymap storage, and 13 a keyed map and index store for the pre/post
     * callback methods. Any other value gets the name list and map used by getOrCreateList and
     * findAssignable.
     */
    public Controller(int callbackType) {
        super();
        type = callbackType;
        switch (callbackType) {
            case 7:
                payload = Collections.synchronizedMap(new WeakHashMap<>());
                extra = Collections.synchronizedMap(new WeakHashMap<>());
                break;

            case 11:
                KeymapStorage storage = KeymapStorage.instance;
                payload = new SparseIntArray();
                extra = storage;
                break;

            case 13:
                payload = new KeyedMap(0);
                extra = new IndexedStore();
                break;

            default:
                payload = new ArrayList<>();
                extra = new HashMap<>();
                break;
        }
    }


    /**
     * Type 8: handler in payload and an empty request-id callback map in extra for onStatusResult.
     */
    public Controller(Handler handler) {
        super();
        type = 8;
        payload = handler;
        extra = new HashMap<>();
    }


    /**
     * Type 9 for onRangeChanged: the label to update and the callback to invoke with the new
     * range.
     */
    public Controller(TextView target, T5.p updateCallback) {
        super();
        type = 9;
        payload = target;
        extra = (U5.k_2) updateCallback;
    }
}
