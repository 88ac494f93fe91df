package sorting;

import com.daldevan.base.model.AppValue;

import java.util.Comparator;

/**
 * Orders apps for the app lists by name, ignoring case, then by package name. The caller passes
 * 1, its selector for installed-app lists.
 */
public final class AppSortComparator implements Comparator<AppValue> {
    public final int kind;

    public AppSortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(AppValue a, AppValue b) {
        int byName = String.CASE_INSENSITIVE_ORDER.compare(a.appName, b.appName);
        return byName != 0 ? byName : a.packageName.compareTo(b.packageName);
    }
}
