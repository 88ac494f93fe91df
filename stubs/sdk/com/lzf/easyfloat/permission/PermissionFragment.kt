// Stand-in for EasyFloat's PermissionFragment (com.lzf.easyfloat, not served): a fragment without
// a view that opens the system's overlay permission screen for its activity and, on return,
// reports whether the permission is now granted, then removes itself.
@file:Suppress("DEPRECATION")

package com.lzf.easyfloat.permission

import android.app.Activity
import android.app.Fragment
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.lzf.easyfloat.interfaces.OnPermissionResult

class PermissionFragment : Fragment() {
    private var onPermissionResult: OnPermissionResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment brought back after the process died has no one to answer to.
        if (onPermissionResult == null) {
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            return
        }
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        try {
            startActivityForResult(intent, REQUEST_CODE)
        } catch (e: ActivityNotFoundException) {
            a(this)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE) return
        // The settings screen gives no answer, and the permission can show up a moment late.
        Handler(Looper.getMainLooper()).postDelayed({ a(this) }, 500)
    }

    companion object {
        private const val REQUEST_CODE = 199

        internal fun request(activity: Activity, onPermissionResult: OnPermissionResult) {
            val fragment = PermissionFragment()
            fragment.onPermissionResult = onPermissionResult
            activity.fragmentManager.beginTransaction().add(fragment, "PermissionFragment").commitAllowingStateLoss()
        }

        /** Reports whether the overlay permission is granted now, once, and removes the fragment. */
        @JvmStatic
        fun a(fragment: PermissionFragment) {
            val activity = fragment.activity ?: return
            val result = fragment.onPermissionResult ?: return
            fragment.onPermissionResult = null
            result.permissionResult(PermissionUtils.checkPermission(activity))
            activity.fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }
}
