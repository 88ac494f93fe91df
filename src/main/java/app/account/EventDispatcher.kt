package app.account

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.daldevan.master.models.data.DeviceInfo
import com.daldevan.master.models.data.InitData
import com.daldevan.master.models.data.Membership
import com.daldevan.master.models.data.User

/**
 * The session state that screens observe, one per process: SessionStore writes it whenever the
 * token, user, membership, init data or device description change. Several screens name the same
 * holders by other names (data, userData, statusData ...); those point at the same objects.
 */
class EventDispatcher private constructor() {
    @JvmField val token = SessionLiveData<String?>()
    @JvmField val user = SessionLiveData<User?>()
    @JvmField val membership = SessionLiveData<Membership?>()
    @JvmField val initData = SessionLiveData<InitData>()
    @JvmField val deviceInfo = SessionLiveData<DeviceInfo>()

    @JvmField val data = token
    @JvmField val userLiveData = user
    @JvmField val userData = user
    @JvmField val currentUser = user
    @JvmField val liveData = membership
    @JvmField val statusData = membership

    fun setMembership(value: Membership?) {
        membership.value = value
    }

    /** SessionStore runs on network and binder threads too: off the main thread a write is posted. */
    class SessionLiveData<T> : MutableLiveData<T>() {
        override fun setValue(value: T?) {
            if (Looper.myLooper() == Looper.getMainLooper()) super.setValue(value) else postValue(value)
        }
    }

    companion object {
        private val instance = EventDispatcher()

        @JvmStatic
        fun getInstance(): EventDispatcher = instance
    }
}
