package app.account

import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The backend client against the backend stand-in, which the base-URL setting points at. */
@RunWith(RobolectricTestRunner::class)
class ApiViewModelTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: BackendStandIn

    @Before
    fun startBackend() {
        server = BackendStandIn.start(0)
        context.getSharedPreferences(ApiRepository.PREFS, Context.MODE_PRIVATE).edit()
            .putString(ApiRepository.KEY_BASE_URL, server.baseUrl()).commit()
        // Signed out, as the error test needs: an earlier class's sign-in stays in the process.
        SessionStore.clearSession(context)
    }

    @After
    fun stopBackend() = BackendStandIn.stop()

    /** Runs the main looper until [value] gives non-null (the calls resume on the main thread). */
    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no answer from the backend")
    }

    @Test
    fun initDataFromTheBackendReachesTheSession() {
        server.state.adsEnabled = false
        ApiViewModel().refreshInitData(context)

        val data = await { SessionStore.getInitData(null).takeIf { it.faqConfig.baseUrl.startsWith(server.baseUrl()) } }
        assertFalse(data.adConfig!!.isEnable)
        assertEquals(10, data.freeSceneKeyLimit)
        assertTrue("the call carries the device", server.state.devices.containsKey(SessionStore.getDeviceInfo(context).uuid))
    }

    @Test
    fun backendErrorReachesTheViewModel() {
        val viewModel = ApiViewModel()
        viewModel.loadUserInfo(context)

        val error = await { viewModel.userInfoResult.value }.exceptionOrNull()
        assertTrue("a 401 means the sign-in is gone", error is ResolutionException)
        assertEquals("Authentication credentials were not provided.", error!!.message)
    }
}
