/*
 * The apps chosen for mapping as the screens share them: the list KeymapFileStore publishes from
 * keymaps/apps.json (LiveDataHolder.dataFour), under the name the mapped-apps editor uses.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import app.account.LiveDataHolder
import com.daldevan.base.model.AppValue

object AppStore {
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val appData = LiveDataHolder.instance.dataFour as MutableLiveData<List<AppValue>>
}
