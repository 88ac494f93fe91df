/*
 * Submits a purchase in the view model's scope and posts the result to liveData14. On success it
 * decides ad visibility from the returned membership and then stores that membership.
 */
package app.account

import android.content.Context
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ads.manager.AdManager
import com.daldevan.master.models.data.PurchaseBilling

fun MembershipViewModel.enableAdsCoroutine(context: Context, billing: PurchaseBilling) {
    viewModelScope.launch {
        val result = repository.submitPurchase(context, billing)
        // The result is posted before the success branch runs, so observers also get failures.
        setResult(result, liveData14)
        result.onSuccess { membership ->
            val shouldEnable = SessionStore.shouldShowAds(context, membership)
            AdManager.enableAds(shouldEnable)
            SessionStore.saveMembership(context, membership)
        }
    }
}
