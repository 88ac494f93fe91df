/*
 * Gathers helpers around one singleton: a size-capped file logger, HTTP header checks shared with
 * HeaderBuilder, small float, array and comparison extensions, a dotted-version comparator, a
 * coroutine starter and an installed-app scanner. logException turns a stack trace into one entry
 * and passes it to writeLog, which appends a single prefixed line to a file under logDir. Logging
 * writes nothing until logFileName and logPrefix are set. getAppList merges previously saved apps
 * from ConfigStore with the package manager's installed list and caches each new icon as a PNG
 * file.
 */
package app.util3

import okhttp3.Headers
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import com.daldevan.base.model.AppValue
import com.daldevan.base.utils.ConfigStore
import com.daldevan.master.KeymapFileStore
import sorting.AppSortComparator
import kotlin.coroutines.startCoroutine
import formatting.StringFormat
import app.util.Hashing
import androidx.core.graphics.drawable.toBitmap
import logging.Logger2
import settings.AppSettings
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Objects
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.math.max

object AppUtils {
    /**
     * Directory for the log file; writeLog creates it when missing, and unlike the two fields
     * below it is not checked for emptiness.
     */
    var logDir = ""
    var logFileName = ""
    var logPrefix = ""
    var appContext: Context? = null

    /**
     * Synchronized on the same object monitor as writeLog, so concurrent log calls cannot
     * interleave lines.
     */
    @Synchronized
    fun logException(throwable: Throwable?) {
        val logList = ArrayList<String>()

        // A null throwable still produces a line, holding only the prefix followed by ", ".
        val log = if (throwable != null) {
            val stringWriter = StringWriter()
            val printWriter = PrintWriter(stringWriter)

            throwable.printStackTrace(printWriter)
            stringWriter.toString()
        } else {
            ""
        }
        logList.add(log)

        writeLog(logList)
    }

    @Synchronized
    fun writeLog(logList: ArrayList<String>) {
        if (AppSettings.isEmpty(logFileName) || AppSettings.isEmpty(logPrefix)) return

        // Example: prefix "P" with entries "a" and "b" gives "P, a, b\n".
        val finalLog = StringBuffer().apply {
            append(logPrefix)

            for (log in logList)
                append(", $log")

            append("\n")
        }

        // Any I/O failure here is swallowed, so logging never throws to callers.
        try {
            File(logDir).apply {
                if (!exists())
                    mkdirs()
            }


            // The size check adds the file's byte length to the line's character count; for
            // example, 51,000 bytes plus a 300-char line exceeds 51,200, so FileWriter opens
            // without append and the file holds only this line.
            File(logDir, logFileName).apply {
                if (!exists())
                    createNewFile()
            }.also { logFile ->
                logFile.run {
                    // Append while the file stays within 50 KB, otherwise start it over
                    (length() + finalLog.length <= 50 * 1024).let { isWriteContinuously ->
                        FileWriter(this, isWriteContinuously)
                    }.use { writer ->
                        writer.write(finalLog.toString())
                        writer.flush()
                    }
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Adds value once per item after the first, with a negative count clamped to 0;
     * 10f.computeOffset(4f, 3) is 18f, and a count of 0 or 1 returns the receiver.
     */
    fun Float.computeOffset(value: Float, count: Int) = this + (max(0, count - 1) * value)

    /**
     * Shifts by half of value only when there is at least one item; 10f.computePaint(4f, 1) is
     * 12f.
     */
    fun Float.computePaint(value: Float, itemCount: Int) =
        if (itemCount > 0) (value / 2f) + this else this

    /**
     * Accepts only printable ASCII from '!' to '~', so spaces, tabs, controls and non-ASCII fail
     * with IllegalArgumentException, as does an empty name.
     */
    fun checkHeaderName(name: String) {
        require(name.isNotEmpty()) { "name is empty" }

        name.forEachIndexed { index, char ->
            require(char in '!'..'~') {
                StringFormat.format("Unexpected char %#04x at %d in header name: %s", char.code, index, name)
            }
        }
    }

    /**
     * Unlike names, values may contain tab and space and may be empty; name is used only in the
     * error message.
     */
    fun checkHeaderValue(value: String, name: String) =
        value.forEachIndexed { index, char ->
            require(char == '\t' || char in ' '..'~') {
                StringFormat.format("Unexpected char %#04x at %d in %s value: %s", char.code, index, name, value)
            }
        }

    /**
     * Nulls sort first and identical references, including two nulls, compare equal; null against
     * "a" gives -1.
     */
    fun <AA : Comparable<AA>> Comparable<AA?>?.compareNullable(other: AA?) = when {
        this === other -> 0
        this == null -> -1
        other == null -> 1
        else -> compareTo(other)
    }

    /**
     * The fold visits every index from last to first without stopping early; two empty arrays
     * compare equal.
     */
    fun IntArray.arrayEquals(other: IntArray) =
        if (size != other.size) false
        else (size - 1 downTo 0).fold(true) { acc, value ->
            acc and (this[value] == other[value])
        }

    /**
     * Returns saved entries unchanged when they already have an icon path, and builds fresh
     * entries for the rest.
     */
    fun getAppList(context: Context): ArrayList<AppValue> {
        val packageManager = context.packageManager
        val appList = ArrayList<AppValue>()

        val prevArray = KeymapFileStore.getInstance().run { ConfigStore.getInstance().getSavedApps() }
        val prevMap = HashMap<String, AppValue>()

        // Keyed by package name, so a later saved entry with the same package replaces an earlier
        // one.
        for (prevObj in prevArray) {
            prevMap[prevObj.packageName] = prevObj
        }

        val listToCut = packageManager.getInstalledApplications(0)
        for (applicationInfo in listToCut) {
            val packageName = applicationInfo.packageName
            // Skip this app itself
            if (Objects.equals(packageName, "com.daldevan.master")) continue

            // If app is already saved with an icon, add to app list
            if (prevMap.containsKey(key = packageName) &&
                prevMap[packageName]!!.iconPath != ""
            ) {
                // A reused entry keeps its saved name, size and system flag even if the installed
                // app has changed.
                appList.add(prevMap[packageName]!!)
                continue
            }

            // Get current free memory RAM
            val runtime = Runtime.getRuntime()
            // Free heap is the maximum heap minus the heap in use; an app reached while 5 MiB or
            // less is free is left out of the result entirely, not added with placeholder data.
            val currentFreeMemory =
                runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory())

            // Only load app details while enough memory is free
            if (currentFreeMemory > 5 * 1024 * 1024) {
                val appName = applicationInfo.loadLabel(packageManager).toString()
                val appIcon = applicationInfo.loadIcon(packageManager)
                val isSystemApp = if ((applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0) true else false

                // If app icon is not saved, save app icon to file
                var appIconPath = Hashing.fileName(packageName, ".png")
                val filename = "${KeymapFileStore.getInstance().installAppsDirPath}/$appIconPath"
                // An existing icon file is reused without rewriting, and the stored path is only
                // the hashed file name, relative to installAppsDirPath.
                if (!File(filename).exists()) {
                    val iconDrawable = appIcon!!
                    val isIconSaved = run saveIcon@{
                        try {
                            val (bitmapToExport, isCopied) =
                                if (iconDrawable is BitmapDrawable) {
                                    val bitmapToCut = iconDrawable.bitmap
                                    // Some app like magisk might not be able to extract icon to Bitmap.
                                    // Return this to prevent app crash
                                    if (bitmapToCut == null || bitmapToCut.isRecycled) return@saveIcon false

                                    // A HARDWARE bitmap is copied to ARGB_8888 so it can be scaled
                                    // and compressed, and a null config also falls back to
                                    // ARGB_8888.
                                    val config =
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bitmapToCut.config == Bitmap.Config.HARDWARE)
                                            Bitmap.Config.ARGB_8888
                                        else bitmapToCut.config ?: Bitmap.Config.ARGB_8888
                                    // Both branches report a copy, so the recycling below only
                                    // ever touches new bitmaps and never the drawable's own
                                    // bitmap.
                                    bitmapToCut.copy(config, false) to true
                                } else {
                                    iconDrawable.toBitmap() to true
                                }

                            if (bitmapToExport == null || bitmapToExport.isRecycled) return@saveIcon false

                            // Scales to 256x256 regardless of aspect ratio; the quality value 90
                            // has no effect on PNG output, which is lossless.
                            Bitmap.createScaledBitmap(bitmapToExport, 256, 256, true).also { scaledBitmap ->
                                FileOutputStream(File(filename)).use { fos ->
                                    scaledBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
                                    if (isCopied && !bitmapToExport.isRecycled)
                                        bitmapToExport.recycle()
                                    if (!scaledBitmap.isRecycled)
                                        scaledBitmap.recycle()
                                }
                            }
                            true
                        } catch (e: Exception) {
                            e.printStackTrace()
                            false
                        }
                    }
                    // Clearing the path makes the saved entry fail the icon check above, so the
                    // next scan tries to export the icon again.
                    if (!isIconSaved) appIconPath = ""
                }

                // Get Apk file size
                var apkSize = 0L
                // On failure the size stays 0 and the app is still listed.
                try {
                    val apkFilePath = applicationInfo.sourceDir
                    apkSize = File(apkFilePath).length()
                } catch (e: Exception) {
                    Logger2.log("""Get ${packageName} apk length got exception""")
                    e.printStackTrace()
                }

                appList.add(AppValue(packageName, apkSize, appName, appIconPath, isSystemApp))
            }
        }
        appList.sortWith(AppSortComparator(2))
        return appList
    }

    /**
     * Example: ("Accept", " json ") becomes the pair "Accept", "json" before validation; an odd
     * count throws IllegalArgumentException.
     */
    fun headersOf(vararg namesAndValues: String): Headers {
        require(value = namesAndValues.size % 2 == 0) { "Expected alternating header names and values" }

        // Make a defensive copy and clean it up.
        val copy = namesAndValues.clone() as Array<String>

        for (index in copy.indices) {
            require(copy[index] != null) { "Headers cannot be null" }
            // Trimming happens before the checks, so surrounding whitespace is tolerated while
            // inner spaces in a name still fail.
            copy[index] = copy[index].trim()
        }

        for (index in 0 until copy.size step 2) {
            val name = copy[index]
            val value = copy[index + 1]

            checkHeaderName(name)

            checkHeaderValue(value, name)
        }

        return Headers.headersOf(*copy)
    }

    /**
     * Compares dotted versions part by part as numbers, so "0.10.0" ranks above "0.9.0". Each
     * part counts its leading digits, and a missing part counts as 0.
     */
    fun compareVersions(a: String, b: String): Int {
        val x = a.split('.')
        val y = b.split('.')
        for (i in 0 until maxOf(x.size, y.size)) {
            // A part like "2rc" counts as 2 and "beta" as 0, so "1.0" and "1" compare equal.
            val p = x.getOrNull(i)?.trim()?.takeWhile { it.isDigit() }?.toLongOrNull() ?: 0L
            val q = y.getOrNull(i)?.trim()?.takeWhile { it.isDigit() }?.toLongOrNull() ?: 0L
            if (p != q) return p.compareTo(q)
        }
        return 0
    }

    /**
     * Matching is case-sensitive, so "get" or "head" counts as requiring a body.
     */
    fun requiresBody(method: String) = !method.equals("GET") && !method.equals("HEAD")

    /**
     * Starts the receiver as a suspend function whose receiver value is block; if starting throws,
     * completion is resumed with the failure and the exception is also rethrown to the caller.
     */
    fun Function2<*, *, *>.enqueueCall(block: Continuation<Any?>, completion: Continuation<Any?>) {
        try {
            @Suppress("UNCHECKED_CAST")
            (this as suspend Any?.() -> Any?).startCoroutine(block, completion)
        } catch (e: Throwable) {
            completion.resumeWith(Result.failure(e))
            throw e
        }
    }

    /**
     * Centers on start, ignoring the receiver, when there are items; otherwise returns the
     * receiver, so 0f.computeCenterOffset(10f, 4f, 2) is 12f.
     */
    fun Float.computeCenterOffset(start: Float, value: Float, itemCount: Int) =
        if (itemCount > 0) value / 2f + start else this
}
