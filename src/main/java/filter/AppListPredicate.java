package filter;

import com.daldevan.base.model.AppValue;

import java.util.List;
import java.util.function.Predicate;

/**
 * Tests apps against a reference list (compared by package name, as AppValue.equals does). Kind 1
 * passes the apps the list lacks, so removeIf drops mapped apps that are no longer installed; kind
 * 0 passes the apps the list holds.
 */
public final class AppListPredicate implements Predicate<AppValue> {
    public final List<AppValue> reference;
    public final int kind;

    public AppListPredicate(List<AppValue> reference, int kind) {
        this.reference = reference;
        this.kind = kind;
    }

    @Override
    public boolean test(AppValue app) {
        boolean listed = reference.contains(app);
        return kind == 1 ? !listed : listed;
    }
}
