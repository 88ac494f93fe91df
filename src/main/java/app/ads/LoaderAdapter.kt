/*
 * Packs several unrelated behaviours into one class: the constructor picks a role, sets kind and
 * stores that role's objects in primary and secondary. Each method casts those two fields to the
 * types its role needs, so calling a method on an object built for another role throws
 * ClassCastException. The roles include dumping a LoaderStore and naming a loader manager,
 * searching child views with ViewBounds and a shared FlagMatcher, looking up string resources by
 * name, forwarding Pangle interstitial callbacks to an AdEventHandler, and removing a request key
 * from a Controller's map when a task completes. The display role registers a listener on the
 * DisplayManager as soon as it is constructed.
 */
package app.ads

import android.content.Context
import android.content.res.Resources
import android.hardware.display.DisplayManager
import android.util.SparseIntArray
import android.view.View
import androidx.lifecycle.d0_2
import androidx.lifecycle.w_2
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.google.android.gms.tasks.Task
import com.daldevan.master.CoreService
import com.daldevan.master.models.data.AdType
import java.io.PrintWriter
import ads.AdEventHandler
import app.anim.Controller
import app.overlay2.DisplayChangeListener
import app.loader.LoaderEntry
import app.loader.LoaderStore
import logging.AppLog
import app.options.Options
import app.source.Source
import app.tasks.RequestKey
import app.tasks.TaskCompleteListener
import app.util.Checks
import app.viewmodel.StoreProvider
import app.widget.FlagMatcher
import app.widget.ViewBounds

/**
 * One class serving several roles selected by [kind]; [primary] and [secondary]
 * hold the state of the active role.
 */
class LoaderAdapter : PAGInterstitialAdInteractionListener, TaskCompleteListener {
    /**
     * Fixed by each constructor; within this class only toString reads it, and only the value 2
     * changes its output.
     */
    val kind: Int
    var primary: Any? = null
    var secondary: Any? = null

    /**
     * The argument order is crossed: second is stored in secondary and first in primary.
     */
    constructor(kind: Int, second: Any?, first: Any?, flag: Boolean) {
        this.kind = kind
        secondary = second
        primary = first
    }

    /**
     * True only when secondary holds a Boolean; null gives false, and a non-null value of any
     * other type throws ClassCastException.
     */
    fun hasValue(): Boolean {
        return (secondary as Boolean?) != null
    }

    /**
     * Prints one block per loader in the LoaderStore held in secondary and prints nothing at all
     * when the store is empty; the endless loop ends by returning once the index reaches the
     * store's size.
     */
    fun dump(prefix: String, printWriter: PrintWriter) {
        val store = secondary as LoaderStore
        if (store.loaders.size > 0) {
            printWriter.print(prefix)
            printWriter.println("Loaders:")
            val innerPrefix = "$prefix    "
            var i = 0
            while (true) {
                val loaders = store.loaders
                if (i >= loaders.size) {
                    return
                }
                // Value and key are read at the same index, so each printed key pairs with its
                // entry.
                val entry = loaders.values[i] as LoaderEntry
                printWriter.print(prefix)
                printWriter.print("  #")
                printWriter.print(store.loaders.keys[i])
                printWriter.print(": ")
                printWriter.println(entry.toString())
                printWriter.print(innerPrefix)
                printWriter.print("mId=")
                printWriter.print(0)
                printWriter.print(" mArgs=")
                printWriter.println(null as Any?)
                printWriter.print(innerPrefix)
                printWriter.print("mLoader=")
                printWriter.println(entry.loader as Any?)
                val loader = entry.loader
                // Loader details are indented two spaces past innerPrefix, which is itself four
                // spaces past the caller's prefix.
                val loaderPrefix = "$innerPrefix  "
                printWriter.print(loaderPrefix)
                printWriter.print("mId=")
                printWriter.print(0)
                printWriter.print(" mListener=")
                printWriter.println(loader.listener as Any?)
                // These two flag lines appear only when at least one flag in the pair is set,
                // which keeps idle loaders to a short block.
                if (loader.started || loader.contentChanged) {
                    printWriter.print(loaderPrefix)
                    printWriter.print("mStarted=")
                    printWriter.print(loader.started)
                    printWriter.print(" mContentChanged=")
                    printWriter.print(loader.contentChanged)
                    printWriter.print(" mProcessingChange=")
                    printWriter.println(false)
                }
                if (loader.abandoned || loader.reset) {
                    printWriter.print(loaderPrefix)
                    printWriter.print("mAbandoned=")
                    printWriter.print(loader.abandoned)
                    printWriter.print(" mReset=")
                    printWriter.println(loader.reset)
                }
                if (loader.task != null) {
                    printWriter.print(loaderPrefix)
                    printWriter.print("mTask=")
                    printWriter.print(loader.task as Any?)
                    printWriter.print(" waiting=")
                    printWriter.println(false)
                }
                if (loader.cancellingTask != null) {
                    printWriter.print(loaderPrefix)
                    printWriter.print("mCancellingTask=")
                    printWriter.print(loader.cancellingTask as Any?)
                    printWriter.print(" waiting=")
                    printWriter.println(false)
                }
                if (entry.callbacks != null) {
                    printWriter.print(innerPrefix)
                    printWriter.print("mCallbacks=")
                    printWriter.println(entry.callbacks as Any?)
                    val callbacks = entry.callbacks
                    val callbacksPrefix = "$innerPrefix  "
                    printWriter.print(callbacksPrefix)
                    printWriter.print("mDeliveredData=")
                    printWriter.println(callbacks.delivered)
                }
                printWriter.print(innerPrefix)
                printWriter.print("mData=")
                // Data prints as its simple class name and identity hash in hex, such as
                // String{1b6d3586}, or as null when there is none.
                val data = entry.currentData()
                val builder = StringBuilder(64)
                if (data == null) {
                    builder.append("null")
                } else {
                    val dataClass = data.javaClass
                    builder.append(dataClass.simpleName)
                    builder.append("{")
                    // Hashes the data object itself, so distinct data instances of one class print
                    // distinct values.
                    builder.append(Integer.toHexString(System.identityHashCode(data)))
                    builder.append("}")
                }
                printWriter.println(builder.toString())
                printWriter.print(innerPrefix)
                printWriter.print("mStarted=")
                // Reported as started whenever activeCount is positive; a count of 0 prints false.
                printWriter.println(entry.activeCount > 0)
                i++
            }
        }
    }

    /**
     * Visits indices from fromIndex up or down to toIndex, which is excluded, so 0 to 3 visits 0,
     * 1 and 2 and equal indices visit nothing and return null. The first child that matches
     * preferredFlags is returned at once; otherwise the last child matching acceptableFlags is
     * returned, and a zero flag value skips that test.
     */
    fun findChildView(fromIndex: Int, toIndex: Int, preferredFlags: Int, acceptableFlags: Int): View? {
        val bounds = primary as ViewBounds
        val start = bounds.boundsStart()
        val end = bounds.boundsEnd()
        val step = if (toIndex > fromIndex) 1 else -1
        var found: View? = null
        var i = fromIndex
        while (i != toIndex) {
            val child = bounds.childAt(i)
            val childStart = bounds.childStart(child)
            val childEnd = bounds.childEnd(child)
            // One matcher is shared across iterations, so all four bounds fields are rewritten
            // before every matches() call to keep one child's edges from leaking into the next
            // test.
            val matcher = secondary as FlagMatcher
            matcher.boundsStart = start
            matcher.boundsEnd = end
            matcher.childStart = childStart
            matcher.childEnd = childEnd
            if (preferredFlags != 0) {
                matcher.flags = preferredFlags
                if (matcher.matches()) {
                    return child
                }
            }
            if (acceptableFlags != 0) {
                matcher.flags = acceptableFlags
                if (matcher.matches()) {
                    found = child
                }
            }
            i += step
        }
        return found
    }

    /**
     * Drops the entry keyed by the RequestKey in primary from the Controller's extra map; the task
     * is not checked, so success and failure both remove it.
     */
    override fun onTaskComplete(task: Task<*>) {
        @Suppress("UNCHECKED_CAST")
        val extra = (secondary as Controller).extra as MutableMap<Any?, Any?>
        extra.remove(primary as RequestKey)
    }

    /**
     * getIdentifier returns 0 when the package in secondary has no string with that name, which
     * makes this return null instead of throwing from getString.
     */
    fun getStringByName(value: String): String? {
        val packageName = secondary as String
        val resources = primary as Resources
        val identifier = resources.getIdentifier(value, "string", packageName)
        if (identifier == 0) {
            return null
        }
        return resources.getString(identifier)
    }

    fun clear() {
        (primary as SparseIntArray).clear()
    }

    /**
     * Applies findChildView's matcher test to one view, using the fixed flag value 24579 instead
     * of caller flags.
     */
    fun matchesView(view: View): Boolean {
        val bounds = primary as ViewBounds
        val start = bounds.boundsStart()
        val end = bounds.boundsEnd()
        val childStart = bounds.childStart(view)
        val childEnd = bounds.childEnd(view)
        val matcher = secondary as FlagMatcher
        matcher.boundsStart = start
        matcher.boundsEnd = end
        matcher.childStart = childStart
        matcher.childEnd = childEnd
        matcher.flags = 24579
        return matcher.matches()
    }

    /**
     * Each of the three Pangle callbacks logs with the ad type from primary and then forwards to
     * the handler; a dismissal is reported as a close.
     */
    override fun onAdClicked() {
        AppLog.log("AdManager Pangle " + (primary as AdType) + " onAdClicked")
        (secondary as AdEventHandler).reportAdClicked()
    }

    override fun onAdDismissed() {
        AppLog.log("AdManager Pangle " + (primary as AdType) + " onAdClosed")
        (secondary as AdEventHandler).reportAdClosed()
    }

    override fun onAdShowed() {
        AppLog.log("AdManager Pangle " + (primary as AdType) + " onAdShowed")
        (secondary as AdEventHandler).reportAdShowed()
    }

    override fun toString(): String {
        // Only the loader-manager role has a custom form: this object's identity hash plus the
        // owner's class name and identity hash.
        if (kind == 2) {
            val stringBuilder = StringBuilder(128).append("LoaderManager{")
                .append(Integer.toHexString(System.identityHashCode(this))).append(" in ")
            val ownerClass = (primary as w_2).javaClass
            return stringBuilder.append(ownerClass.simpleName).append("{")
                .append(Integer.toHexString(System.identityHashCode(primary))).append("}}").toString()
        }
        // Every other role prints the default class-and-hash form.
        return super.toString()
    }

    constructor(first: Any?, kind: Int, second: Any?) {
        this.kind = kind
        primary = first
        secondary = second
    }

    /**
     * Stores the resources and the name of the package that owns the fixed resource id, which
     * getStringByName then searches.
     */
    constructor(context: Context) {
        kind = 8
        Checks.notNull(context)
        val resources = context.resources
        primary = resources
        secondary = resources.getResourcePackageName(2131886302)
    }

    /**
     * Stores the name in secondary and the source in primary.
     */
    constructor(name: String, source: Source, options: Options) {
        kind = 3
        secondary = name
        primary = source
    }

    constructor(service: CoreService) {
        kind = 11
        primary = service
        // The listener is registered with a null handler, so Android delivers its callbacks on the
        // calling thread's looper; secondary is assigned before registration, so it is already set
        // when the listener receives this object.
        val manager = service.getSystemService("display") as DisplayManager
        secondary = manager
        manager.registerDisplayListener(DisplayChangeListener(this, 1), null)
    }

    /**
     * Stores the owner for toString and the LoaderStore that dump reads, obtained from the given
     * store through LoaderStore.FACTORY.
     */
    constructor(owner: w_2, store: d0_2) {
        kind = 2
        primary = owner
        secondary = StoreProvider(store, LoaderStore.FACTORY).obtain(LoaderStore::class.java) as LoaderStore
    }

    /**
     * The one FlagMatcher created here is reused by every findChildView and matchesView call on
     * this object.
     */
    constructor(bounds: ViewBounds) {
        kind = 10
        primary = bounds
        val matcher = FlagMatcher()
        matcher.flags = 0
        secondary = matcher
    }

    /**
     * Only kind 9 allocates two empty SparseIntArrays, and clear empties only the one in primary;
     * any other kind leaves both fields null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> {
                primary = SparseIntArray()
                secondary = SparseIntArray()
            }
            else -> {}
        }
    }

    companion object {
        @JvmStatic
        fun countSpans(childCount: Int, spanCount: Int): Int {
            var filled = 0
            var rows = 0
            for (i in 0..<childCount) {
                // A row is counted when the running count reaches spanCount, and the count then
                // restarts from zero.
                if (++filled == spanCount) {
                    rows++
                    filled = 0
                } else if (filled > spanCount) {
                    rows++
                    filled = 1
                }
            }
            if (filled + 1 > spanCount) {
                return rows + 1
            }
            return rows
        }
    }
}
