/*
 * Handles clicks for many unrelated screens in one listener: the constructor's action number picks
 * a branch, and that branch casts the two untyped arguments to the types it needs. The branches
 * copy a share code, navigate, bind an e-mail address, launch an app behind the setup,
 * overlay-permission and ad checks, and forward selections to adapter callbacks. They also open
 * full-screen floats by tag, edit scene mappings and rotation-state lists, and build a path-type
 * popup. Branch 11 only saves when the float tagged "K2Confirmation", which branch 10 opens, is
 * still showing.
 */
package com.daldevan.master

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.GridLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.viewModelScope

import com.daldevan.base.mapping.MappingData
import com.daldevan.base.mapping.SceneData
import com.daldevan.base.mapping.key.RotationState
import com.daldevan.base.model.AppValue
import com.daldevan.master.models.data.Good
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.permission.PermissionUtils

import app.account.LiveDataHolder
import account.PlatformImpl2
import ads.manager.AdManager
import app.sydara.AppViewHolder
import app.sydara.ContentAdapter
import app.sydara.DeviceViewHolder
import app.mapping.scene.KeyMappingAdapter
import app.anim.Controller
import app.core.BadgeStore
import device.DeviceAdapter
import logging.Logger2
import overlay.FloatDrawerCallback
import overlay.Logger
import overlay.MappingText
import overlay.PlatformImpl1
import overlay.ResetTriggerListener
import paths.PlatformImpl4
import app.mapping.scene.CommandListAdapter
import app.mapping.scene.CommandViewHolder
import app.mapping.scene.KeyItem
import app.mapping.scene.KeyItemViewHolder
import scene.MappingAdapter
import scene.RotationStateAdapter
import app.service.SyncManager
import utils.ListUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Nothing is checked at construction: if the pair of arguments does not match the branch chosen by
 * actionId, the `as` cast fails with ClassCastException only when the view is clicked.
 */
class ActionClickListener2(val discoveryContext: Any, val actionId: Int, val argument: Any) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                // Copy share code to clipboard
                val activity = discoveryContext as AppDetailSettingsActivity
                // The code is copied exactly as passed, without the app-name format that
                // ShareCodeClickListener can apply.
                val shareCode = argument as String
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Share Code", shareCode)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(
                    activity, 
                    activity.getString(R.string.msg_shared_app_code_copied), 
                    Toast.LENGTH_SHORT
                ).show()
            }
            1 -> {
                // Navigate to ShareCodeUsageActivity
                val badgeManager = discoveryContext as BadgeStore
                val activity = argument as PortalActivity
                // The badge key is marked read before the new activity starts, so it is updated
                // even if the user backs out at once.
                badgeManager.markRead("share_code_usage_portal")
                activity.startActivity(Intent(activity, ShareCodeUsageActivity::class.java))
            }
            2 -> {
                // Bind the e-mail address
                val activity = discoveryContext as UserInfoActivity
                // The e-mail comes from the activity's field and the password from the EditText
                // passed as argument; both are trimmed, so input made only of spaces counts as
                // empty.
                val email = (activity.emailEditText.text.toString().trim())
                val password = (argument as EditText).text.toString().trim()
                if (email.isNotEmpty() && password.isNotEmpty()) {
                    val viewModel = activity.apiViewModel
                    // The bind runs on the view model's scope, so this handler does not wait for
                    // it: the dialog below is dismissed straight away, whatever the result turns
                    // out to be.
                    viewModel.viewModelScope.launch { viewModel.bindEmail(activity, email, password) }
                    val confirmDialog = activity.bindEmailDialog
                    confirmDialog.dismiss()
                } else {
                    val strFillAll = activity.getString(R.string.result_please_fill_in_all)
                    activity.showToast(strFillAll)
                }
            }
            3 -> {
                // Launch the app, showing an ad first when possible
                val viewHolder = discoveryContext as AppViewHolder
                val appInfo = argument as AppValue
                val instanceOne = LiveDataHolder.instance
                val dataOne = instanceOne.dataOne
                // The value may be null; comparing with `!= true` treats null like false, so an
                // unknown setup state also blocks the launch.
                val aBoolean = dataOne.value
                
                if (aBoolean != true) {
                    Toast.makeText(view.context, viewHolder.itemView.context.getString(R.string.msg_setup_not_complete), Toast.LENGTH_SHORT).show()
                } else {
                    // Check permission via EasyFloat's PermissionUtils
                    val hasPermission = PermissionUtils.checkPermission(viewHolder.itemView.context)
                    if (hasPermission) {
                        // Walk the context wrappers to find the hosting activity
                        var context: Context? = view.context
                        var activity: Activity? = null
                        // Climbs the wrapper chain until an Activity is found. For example, a view
                        // inflated through a theme wrapper around an activity fails the first
                        // check, and its baseContext matches on the second pass. If the chain ends
                        // in a non-wrapper, activity stays null.
                        while (context is ContextWrapper) {
                            if (context is Activity) {
                                activity = context
                                break
                            }
                            context = context.baseContext
                        }
                        
                        if (activity != null) {
                            // With no AdManager instance, the click ends in IllegalStateException
                            // rather than a launch.
                            val adManager = AdManager.instance
                                ?: throw IllegalStateException("AdManager is not initialized, call initialize() first.")
                            
                            // Try to show an ad before launching
                            val adShown = adManager.showAd("start_app", activity, Controller(viewHolder, view, appInfo))
                            if (!adShown) {
                                // Ad not shown, launch immediately
                                AppViewHolder.startStreamingSession2(view.context, appInfo)
                            }
                        } else {
                            // No activity to show the ad in, launch immediately
                            AppViewHolder.startStreamingSession2(view.context, appInfo)
                        }
                    } else {
                        Toast.makeText(view.context, viewHolder.itemView.context.getString(R.string.msg_enable_overlay_for_automapping), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            4 -> {
                val adapter = discoveryContext as DeviceAdapter
                val device = argument as DeviceViewHolder
                // setInputDevice runs on the IO dispatcher in a scope created for this one click,
                // so the main thread is not held up.
                val scope = CoroutineScope(Dispatchers.IO)
                scope.launch { adapter.setInputDevice(device) }
            }
            5 -> {
                // Pass the selected good to the listener
                val adapter = discoveryContext as ContentAdapter
                val product = argument as Good
                adapter.listener.invoke(product)
            }
            6 -> {
                val adapter = discoveryContext as KeyMappingAdapter
                // The callback's type is checked only when it is invoked, because function types
                // are erased: a callback taking something other than a String fails inside the
                // call, not at the cast.
                val fileName = argument as String
                (adapter.callback as (String) -> Unit).invoke(fileName)
            }
            7 -> {
                // Show the mapping file selection float
                val drawerCallback = argument as FloatDrawerCallback
                val context = discoveryContext as Context
                // Opens a full-screen, non-draggable float that can take text input, tagged
                // "K2SelectMappingFile" so it can be found or dismissed by that tag. PlatformImpl1
                // is registered as the callback and gets both the context and the drawer callback.
                EasyFloat.with(context).setLayout(R.layout.float_five_drawer).setDragEnable(false).setAnimator(null).setImmersionStatusBar(true).setLocation(0, 0).hasEditText(true).setMatchParent(widthMatch = true, heightMatch = true).setShowPattern(ShowPattern.BACKGROUND).setTag("K2SelectMappingFile").registerCallback(PlatformImpl1(context, drawerCallback)).show()
            }
            8 -> {
                // Remember the confirmation and close the TV mode dialog
                val positiveButton = discoveryContext as Button
                val serviceContext = argument as CoreService
                // A disabled button does nothing. When it is enabled, the flag is written with
                // apply, which commits in the background, and the float tagged
                // "K2TvModeConfirmation" is closed.
                if (positiveButton.isEnabled) {
                    val prefs = serviceContext.getSharedPreferences(PlatformImpl2.PREFS_NAME, Context.MODE_PRIVATE)
                    prefs.edit().putBoolean(PlatformImpl2.MULTI_SCREEN_MODE_DIALOG_SHOWN_KEY, true).apply()
                    EasyFloat.dismiss("K2TvModeConfirmation", force = false)
                }
            }
            9 -> {
                // Toggle visibility
                val commandItem = discoveryContext as MappingData
                val toggleButton = argument as ImageButton
                val isShow = commandItem.isShow
                val newState = !isShow
                commandItem.isShow = newState
                // The icon follows the new state: a mapping that is now shown gets the
                // invisibility drawable, and a hidden one gets the visibility drawable.
                val resId = if (newState) R.drawable.invisibility else R.drawable.visibility
                toggleButton.setImageResource(resId)
            }
            10 -> {
                // Show the confirmation float for the current scene
                val parent = discoveryContext as View
                val command = argument as MappingData
                val activeMappingConfigData = Logger.getCurrentScene()
                // With no current scene, the click is ignored and nothing opens.
                if (activeMappingConfigData != null) {
                    // The tag "K2Confirmation" is the one branch 11 checks before it saves.
                    EasyFloat.with(parent.context).setLayout(R.layout.float_lock).setDragEnable(false).setLocation(0, 0).setMatchParent(widthMatch = true, heightMatch = true).setAnimator(null).hasEditText(true).setImmersionStatusBar(true).setShowPattern(ShowPattern.BACKGROUND).setTag("K2Confirmation").registerCallback(ResetTriggerListener(parent, activeMappingConfigData, command)).show()
                }
            }
            11 -> {
                // Delete the mapping from the scene
                val activeMappingConfigData = discoveryContext as SceneData
                val command = argument as MappingData
                // The removal happens before the check, so on the logging path the list no longer
                // holds the mapping, yet nothing is saved.
                activeMappingConfigData.mappings.remove(command)
                val manager = SyncManager.getDrawerCallback()
                val isShowWithTag = manager.isShowing("K2Confirmation")
                // Saves the mappings only while the confirmation float is showing; otherwise it
                // just logs with the mapping's display name.
                if (!isShowWithTag) {
                    val displayName = MappingText.getDisplayName(view.context, command)
                    Logger2.log("saveActiveMappingConfigData failure $displayName")
                } else {
                    val b0 = SyncManager.getDrawerCallback()
                    b0.saveMappings(activeMappingConfigData.mappings)
                    // After saving, closes the attribute, path and confirmation floats by their
                    // tags.
                    EasyFloat.dismiss("K2MappingAttributes", force = false)
                    EasyFloat.dismiss("K2PathContainer", force = false)
                    EasyFloat.dismiss("K2Confirmation", force = false)
                }
            }
            12 -> {
                // Remove a rotation state
                val adapter = discoveryContext as RotationStateAdapter
                val itemToRemove = argument as RotationState
                val items = adapter.visualStates
                val index = ListUtils.indexOf(items, itemToRemove)
                // A negative index means the item was not found, and the list, selection and
                // callback are all left alone.
                if (index >= 0) {
                    // The item is also dropped from the selection, the whole list is redrawn, and
                    // the callback receives the same list that was changed.
                    adapter.selectedItems.remove(itemToRemove)
                    items.removeAt(index)
                    adapter.notifyDataSetChanged()
                    adapter.callback.invoke(items)
                }
            }
            13 -> {
                // Popup for choosing a path type
                val adapter = discoveryContext as RotationStateAdapter
                val currentItems = argument as List<*>
                val ctx = view.context
                val popupView = 
                    LayoutInflater.from(ctx).inflate(R.layout.float_drawer, null) as GridLayout
                
                // Converts 360 dp to pixels and rounds: at density 2.75, 360 × 2.75 + 0.5 = 990.5,
                // which becomes 990 px. The popup is therefore square.
                val popupWidth = (360 * ctx.resources.displayMetrics.density + 0.5f).toInt()
                val popupHeight = (360 * ctx.resources.displayMetrics.density + 0.5f).toInt()
                
                // The last argument makes the popup focusable, so it takes input while it is open.
                val popupWindow = PopupWindow(popupView, popupWidth, popupHeight, true)
                popupWindow.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                
                // All eight entries share the same currentItems and differ only in the number
                // passed to PlatformImpl4, from 1 to 8.
                val menuItems = listOf(
                    Pair(R.id.floatBarrel, PlatformImpl4(currentItems, 1)),
                    Pair(R.id.floatClear, PlatformImpl4(currentItems, 2)),
                    Pair(R.id.floatDrawer, PlatformImpl4(currentItems, 3)),
                    Pair(R.id.floatHero, PlatformImpl4(currentItems, 4)),
                    Pair(R.id.floatSheet, PlatformImpl4(currentItems, 5)),
                    Pair(R.id.floatFuse, PlatformImpl4(currentItems, 6)),
                    Pair(R.id.floatCog, PlatformImpl4(currentItems, 7)),
                    Pair(R.id.floatPin, PlatformImpl4(currentItems, 8))
                )
                
                for (item in menuItems) {
                    val id = item.first
                    val handler = item.second
                    
                    val imageButton = popupView.findViewById<View>(id)
                    val ivIcon = imageButton.findViewById<ImageView>(R.id.ivIcon)
                    val tvLabel = imageButton.findViewById<TextView>(R.id.tvLabel)
                    
                    // Icons and labels are picked by id; floatBarrel and floatPin share the
                    // round_add_24 icon. The else branch cannot be reached, because the list holds
                    // only these eight ids.
                    val iconRes = when (id) {
                        R.id.floatBarrel -> R.drawable.round_add_24
                        R.id.floatClear -> R.drawable.ic_hand_tap
                        R.id.floatDrawer -> R.drawable.ic_hand_swipe
                        R.id.floatHero -> R.drawable.ic_arrow_split
                        R.id.floatFuse -> R.drawable.ic_joystick_ps
                        R.id.floatCog -> R.drawable.ic_mouse
                        R.id.floatPin -> R.drawable.round_add_24
                        R.id.floatSheet -> R.drawable.ic_auto
                        else -> throw IllegalArgumentException("Unknown item ID")
                    }
                    ivIcon.setImageResource(iconRes)
                    
                    val stringRes = when (id) {
                        R.id.floatBarrel -> R.string.add_new_path
                        R.id.floatClear -> R.string.popup_path_type_tap
                        R.id.floatDrawer -> R.string.popup_path_type_swipe
                        R.id.floatHero -> R.string.popup_path_type_anchor
                        R.id.floatFuse -> R.string.popup_path_type_joystick
                        R.id.floatCog -> R.string.popup_path_type_mouse
                        R.id.floatPin -> R.string.popup_path_type_pip
                        R.id.floatSheet -> R.string.popup_path_type_auto
                        else -> throw IllegalArgumentException("Unknown item ID")
                    }
                    tvLabel.setText(stringRes)
                    
                    // Each entry gets its own handler, plus the shared adapter, popup and the
                    // number 8.
                    imageButton.setOnClickListener(PopupItemClickListener(handler, adapter, popupWindow, 8))
                }
                
                // Centres the popup in the window that holds the clicked view, with no offset.
                popupWindow.showAtLocation(view, android.view.Gravity.CENTER, 0, 0)
            }
            14 -> {
                val adapter = discoveryContext as MappingAdapter
                val json = argument as String
                adapter.onSelect.invoke(json)
            }
            15 -> {
                val adapter = discoveryContext as CommandListAdapter
                val holder = argument as KeyItemViewHolder
                val position = holder.bindingAdapterPosition
                // -1 means the holder is no longer bound to a position, so the click is dropped
                // instead of reading the wrong row.
                if (position == -1) return
                val item = adapter.currentList[position]
                // Only KeyItem rows react; other row types and a null callback are ignored. The
                // callback receives the entry's key.
                if (item is KeyItem) {
                    val callback = adapter.actionCallback
                    if (callback != null) {
                        callback.invoke(item.entry.key)
                    }
                }
            }
            else -> {
                // Remove the item at the holder's position
                val holder = discoveryContext as CommandViewHolder
                val adapter = argument as KeyMappingAdapter
                val position = holder.bindingAdapterPosition
                if (position != -1) {
                    val items = adapter.visualStates
                    // At least one entry is always kept: with a single item nothing is removed.
                    if (items.size > 1) {
                        items.removeAt(position)
                        val paths = adapter.selectedPath
                        // The same position is removed from selectedPath, so the two lists must
                        // stay index-aligned; a shorter selectedPath throws
                        // IndexOutOfBoundsException here.
                        paths.removeAt(position)
                        adapter.notifyDataSetChanged()
                        // The callback is nullable and receives both changed lists after the
                        // redraw.
                        val callback = adapter.callback as ((ArrayList<*>, ArrayList<*>) -> Unit)?
                        if (callback != null) {
                            callback.invoke(items, paths)
                        }
                    }
                }
            }
        }
    }
}
