/*
 * View model that only holds the VipStatusStore returned by TaskRunner when it is built.
 */
package app.account;

import app.common.TaskRunner;

public final class ResolutionStateViewModel extends androidx.lifecycle.X_2 {
    public final VipStatusStore store;

    public ResolutionStateViewModel() {
        G5.i_2 storeLazy = VipStatusStore.storeLazy;
        store = TaskRunner.getVipStatusStore();
    }
}
