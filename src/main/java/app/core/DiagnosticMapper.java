/*
 * One class serves every mapper: each static instance fixes a mode, and invoke picks its branch
 * from that mode with one argument. TimestampComparator uses timestampOf to order
 * ApplicationExitInfo records.
 */
package app.core;

import android.app.ApplicationExitInfo;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

/**
 * Small mappers: exit-info timestamps, bytes as hex, redacted match groups
 * and stack-trace line handling.
 */
public final class DiagnosticMapper extends Lambda implements Function1 {
    public static final DiagnosticMapper timestampOf = new DiagnosticMapper(1, 0);
    public static final DiagnosticMapper hexFirst = new DiagnosticMapper(1, 1);
    public static final DiagnosticMapper hexSecond = new DiagnosticMapper(1, 2);
    public static final DiagnosticMapper hexThird = new DiagnosticMapper(1, 3);
    public static final DiagnosticMapper redactedPair = new DiagnosticMapper(1, 4);
    public static final DiagnosticMapper redactedFirst = new DiagnosticMapper(1, 5);
    public static final DiagnosticMapper trimmedText = new DiagnosticMapper(1, 6);
    public static final DiagnosticMapper startsWithAt = new DiagnosticMapper(1, 7);
    public static final DiagnosticMapper afterAt = new DiagnosticMapper(1, 8);
    public final int mode;

    public DiagnosticMapper(int arity, int mode) {
        super(arity);
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object value) {
        switch (mode) {
            case 0:
                return ((ApplicationExitInfo) value).getTimestamp();
            case 1:
                // The value is narrowed to a byte before formatting, so 255 becomes -1 and prints
                // as "ff", and 10 prints as "0a".
                return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) value).byteValue())}, 1));
            case 2:
                return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) value).byteValue())}, 1));
            case 3:
                return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) value).byteValue())}, 1));
            case 4: {
                MatchResult m = (MatchResult) value;
                // Groups 1 and 2 of the match are joined in front of the marker. For example, items
                // "key" and "=" give "key=<redacted>", while mode 5 keeps only item 1.
                Object first = m.getGroupValues().get(1);
                Object second = m.getGroupValues().get(2);
                return "" + first + second + "<redacted>";
            }
            case 5: {
                MatchResult m = (MatchResult) value;
                return m.getGroupValues().get(1) + "<redacted>";
            }
            case 6:
                return StringsKt.trim((String) value).toString();
            case 7:
                // Mode 7 tells whether the line starts with "at " (case-sensitive). Mode 8, like any
                // other unmatched mode, removes that prefix.
                return StringsKt.startsWith((String) value, "at ", false);
            default:
                return StringsKt.removePrefix((String) value, "at ");
        }
    }
}
