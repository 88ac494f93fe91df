/*
 * Exposes the process-wide LiveDataHolder.instance, so every HolderViewModel shares the same four
 * LiveData objects.
 */
package app.account;

import androidx.lifecycle.ViewModel;

public final class HolderViewModel extends ViewModel {
    public final LiveDataHolder holder;

    public HolderViewModel() {
        LiveDataHolder instance = LiveDataHolder.instance;
        this.holder = LiveDataHolder.instance;
    }
}
