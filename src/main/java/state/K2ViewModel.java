package state;

import androidx.lifecycle.MutableLiveData;

import app.account.LiveDataHolder;

/** The engine connection as the pairing window watches it. */
public final class K2ViewModel {
    public final Store store = new Store();

    /** status is the shared engine-connected flag (LiveDataHolder.dataOne). */
    public static final class Store {
        public final MutableLiveData status = LiveDataHolder.instance.dataOne;
    }
}
