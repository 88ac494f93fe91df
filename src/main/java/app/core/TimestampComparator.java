/*
 * Orders ApplicationExitInfo records by the timestamps that DiagnosticMapper.timestampOf reads.
 * Any other element type fails the cast.
 */
package app.core;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class TimestampComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        DiagnosticMapper mapper = DiagnosticMapper.timestampOf;
        return ComparisonsKt.compareValues((Comparable) mapper.invoke(o), (Comparable) mapper.invoke(o1));
    }
}
