/*
 * Packs several unrelated two-argument callbacks into one Function2, chosen by the kind given to
 * the constructor along with a target whose type depends on that kind. Kinds 0 and 1 search a
 * CharSequence from a start index and return a Pair of match position and match length, or null
 * when nothing matches. Kinds 2 to 4 copy both arguments into fields of the target and return
 * Unit. Any other kind ignores its arguments and returns a new TimedEntry for the target stamped
 * with the current time.
 */
package app.text;

import app.timing.EntrySource;
import app.timing.TimedEntry;

import com.daldevan.base.mapping.AbstractDpad;
import com.daldevan.base.mapping.key.DpadStick;
import com.daldevan.base.mapping.key.MobaDpad;
import com.daldevan.base.mapping.key.Recoil;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

/**
 * Two-argument function whose behaviour is selected by {@code kind}.
 */
public final class SearchLambda extends Lambda implements Function2 {
    /**
     * Selects the branch of invoke; it never changes after construction, so one instance always
     * behaves the same way.
     */
    public final int kind;
    /**
     * Expected type by kind: char[] for 0, a List of String for 1, DpadStick for 2, MobaDpad for
     * 3, Recoil for 4, EntrySource otherwise; a mismatch fails with ClassCastException inside
     * invoke.
     */
    public final Object target;

    public SearchLambda(Object obj, int kind) {
        // Declares arity 2 to the Lambda base.
        super(2);
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                CharSequence charSequence = (CharSequence) obj;
                int intValue = ((Number) obj2).intValue();
                Intrinsics.checkNotNullParameter(charSequence, "$this$$receiver");
                // The search is case-sensitive, and the returned length is always 1 because each
                // match is a single char.
                int index = StringSearchKt.indexOfAny(charSequence, (char[]) this.target, intValue, false);
                if (index < 0) {
                    return null;
                }
                return new Pair(index, 1);
            case 1:
                CharSequence charSequence2 = (CharSequence) obj;
                int intValue2 = ((Number) obj2).intValue();
                Intrinsics.checkNotNullParameter(charSequence2, "$this$$receiver");
                // Candidates are plain Strings; an empty list takes the multi-candidate path,
                // finds nothing and yields null.
                List list = (List) this.target;
                int size = list.size();
                Pair match = null;
                Pair matchInRange = null;
                // With exactly one candidate, a direct indexOf replaces the position-by-position
                // scan; the size checks below repeat the single-element rule.
                if (size == 1) {
                    // A single candidate is searched for directly
                    Iterable iterable = (Iterable) list;
                    Object single;
                    if (iterable instanceof List) {
                        List singleList = (List) iterable;
                        int singleSize = singleList.size();
                        if (singleSize == 0) {
                            throw new NoSuchElementException("List is empty.");
                        }
                        if (singleSize != 1) {
                            throw new IllegalArgumentException("List has more than one element.");
                        }
                        single = singleList.get(0);
                    } else {
                        Iterator iterator = iterable.iterator();
                        if (!iterator.hasNext()) {
                            throw new NoSuchElementException("Collection is empty.");
                        }
                        single = iterator.next();
                        if (iterator.hasNext()) {
                            throw new IllegalArgumentException("Collection has more than one element.");
                        }
                    }
                    String str = (String) single;
                    int foundIndex = StringSearchKt.indexOf(charSequence2, str, intValue2, false, 4);
                    if (foundIndex >= 0) {
                        match = new Pair(Integer.valueOf(foundIndex), str);
                    }
                } else {
                    // A negative start is clamped to 0; a start past the length makes the range
                    // empty, so no position is tried and null is returned.
                    intValue2 = intValue2 < 0 ? 0 : intValue2;
                    // The range runs up to and including the length itself.
                    IntProgression range = new IntRange(intValue2, charSequence2.length(), 1);
                    boolean isString = charSequence2 instanceof String;
                    int last = range.last;
                    // Walk every position and return the first candidate that matches there
                    if (isString) {
                        int position = intValue2;
                        if (position <= last) {
                            while (true) {
                                Iterator it = ((Iterable) list).iterator();
                                Object found;
                                while (true) {
                                    if (!it.hasNext()) {
                                        found = null;
                                        break;
                                    }
                                    found = it.next();
                                    String candidate = (String) found;
                                    // String input goes through StringRegionKt.regionMatches;
                                    // otherwise the loop below is identical but uses
                                    // regionMatchesImpl for any CharSequence.
                                    if (StringRegionKt.regionMatches(0, position, candidate.length(), candidate, (String) charSequence2, false)) {
                                        break;
                                    }
                                }
                                if (((String) found) != null) {
                                    matchInRange = new Pair(Integer.valueOf(position), found);
                                    break;
                                }
                                if (position == last) {
                                    break;
                                }
                                position++;
                            }
                        }
                        match = matchInRange;
                    } else {
                        int position = intValue2;
                        if (position <= last) {
                            while (true) {
                                Iterator it2 = ((Iterable) list).iterator();
                                Object found;
                                while (true) {
                                    if (!it2.hasNext()) {
                                        found = null;
                                        break;
                                    }
                                    found = it2.next();
                                    String candidate = (String) found;
                                    if (StringSearchKt.regionMatchesImpl(candidate, 0, charSequence2, position, candidate.length(), false)) {
                                        break;
                                    }
                                }
                                if (((String) found) != null) {
                                    matchInRange = new Pair(Integer.valueOf(position), found);
                                    break;
                                }
                                if (position == last) {
                                    break;
                                }
                                position++;
                            }
                        }
                        match = matchInRange;
                    }
                }
                // The matched string is reduced to its length, so callers get the same (position,
                // length) shape as kind 0.
                if (match == null) {
                    return null;
                }
                return new Pair(match.first, Integer.valueOf(((String) match.second).length()));
            // The first argument becomes the minimum step size and the second the maximum; they
            // are stored as given, with no check that min is at most max.
            case 2:
                int intValue3 = ((Number) obj).intValue();
                int intValue4 = ((Number) obj2).intValue();
                DpadStick dpadStick = (DpadStick) this.target;
                dpadStick.minStepSize = intValue3;
                dpadStick.maxStepSize = intValue4;
                return Unit.INSTANCE;
            // Same update as kind 2 but on a MobaDpad target.
            case 3:
                int intValue5 = ((Number) obj).intValue();
                int intValue6 = ((Number) obj2).intValue();
                AbstractDpad mobaDpad = (MobaDpad) this.target;
                mobaDpad.minStepSize = intValue5;
                mobaDpad.maxStepSize = intValue6;
                return Unit.INSTANCE;
            // Both lists must be non-null and are stored by reference, so later changes to them
            // are visible through the Recoil.
            case 4:
                List list2 = (List) obj;
                List list3 = (List) obj2;
                Intrinsics.checkNotNullParameter(list2, "ls");
                Intrinsics.checkNotNullParameter(list3, "fs");
                Recoil recoil = (Recoil) this.target;
                recoil.levels = list2;
                recoil.frequencies = list3;
                return Unit.INSTANCE;
            // Both arguments must be non-null but are otherwise ignored; the result depends only
            // on the target and the clock.
            default:
                Long key = (Long) obj;
                TimedEntry previous = (TimedEntry) obj2;
                Intrinsics.checkNotNullParameter(key, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(previous, "<anonymous parameter 1>");
                return new TimedEntry((EntrySource) this.target, System.currentTimeMillis());
        }
    }
}
