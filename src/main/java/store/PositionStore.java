/*
 * Display names of a package's mapping files: the three user slots by their titles, any other
 * file as the default scene.
 */
package store;

import android.content.Context;

import com.daldevan.master.R;

public final class PositionStore {
    private PositionStore() {
    }

    public static String label(Context context, String fileName) {
        if ("user1.json".equals(fileName)) {
            return context.getString(R.string.mapping_user1);
        } else if ("user2.json".equals(fileName)) {
            return context.getString(R.string.mapping_user2);
        } else if ("user3.json".equals(fileName)) {
            return context.getString(R.string.mapping_user3);
        }
        return context.getString(R.string.mapping_default_scene);
    }
}
