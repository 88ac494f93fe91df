/*
 * Builds the app's single ActivationController and caches it, together with its
 * ActivationPreflight and AdbWifiSource, in volatile fields. Each getter reads its field without
 * locking and takes the lock on the shared instance only while the field is still null.
 * createComponent gets the preflight and Wi-Fi source through those getters, so the controller
 * uses the same cached objects the getters hand out.
 */
package app.activation

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import com.daldevan.master.adb.AdbActivationTransport

/**
 * Manual DI wiring: builds the [ActivationController] and lazily caches the shared singletons.
 */
class AppComponentProvider {

    companion object {

        /** Lock guarding the lazily created singletons below. */
        @JvmField
        val instance = AppComponentProvider()

        @Volatile
        var component: ActivationController? = null

        @Volatile
        var trackerFactory: ActivationPreflight? = null

        @Volatile
        var adapterFactory: AdbWifiSource? = null

        @JvmStatic
        fun getComponent(context: ContextWrapper): ActivationController {
            // The unlocked read is the fast path; the second null check inside the lock keeps two
            // racing first callers from each building a controller.
            component?.let { return it }
            return synchronized(instance) {
                // The cast to Application throws ClassCastException if the wrapper's
                // applicationContext is not an Application.
                component ?: createComponent(context.applicationContext as Application).also { component = it }
            }
        }

        @JvmStatic
        fun getTrackerFactory(context: Context): ActivationPreflight {
            trackerFactory?.let { return it }
            return synchronized(instance) {
                trackerFactory ?: ActivationPreflight(context.applicationContext as Application).also { trackerFactory = it }
            }
        }

        @JvmStatic
        fun getAdapterFactory(context: ContextWrapper): AdbWifiSource {
            adapterFactory?.let { return it }
            return synchronized(instance) {
                adapterFactory ?: AdbWifiSource(context.applicationContext).also { adapterFactory = it }
            }
        }

        /**
         * A direct call builds a fresh controller each time, but its preflight and Wi-Fi source
         * still come from the cached getters; the nested lock taken by those getters is reentrant
         * on the same monitor, so calling this from inside getComponent cannot deadlock.
         */
        @JvmStatic
        fun createComponent(app: Application): ActivationController =
            ActivationController(
                AdbActivationTransport(app),
                LazyDependency(app, 0),
                app,
                LazyDependency(app, 1),
                EventSinkFanout(
                    listOf<ActivationEventSink>(
                        ActivationLogger(Build.VERSION.SDK_INT),
                        ActivationAnalytics(app),
                    ),
                ),
                getTrackerFactory(app),
                getAdapterFactory(app),
            )
    }
}
