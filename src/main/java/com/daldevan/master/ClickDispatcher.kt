/*
 * Routes click events from several unrelated screens through one listener class, with the
 * constructor's branch value choosing which handler runs. The three untyped fields are cast inside
 * each branch to whatever that handler expects. The handlers cover pairing-code submission,
 * opening a tutorial link, email sign-in and sign-up, selecting a mapping file, and showing the
 * mapping-type picker or a scene confirmation dialog as floating windows. The remaining handlers
 * toggle, refresh or append groups in a key-mapping adapter. Each branch reads its inputs and
 * calls the relevant controller, view model, store or adapter, and no state is kept between
 * clicks.
 */
package com.daldevan.master

import android.content.Context
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.PopupWindow
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import binders.MappingTypeListBinder
import com.google.android.material.textfield.TextInputEditText
import com.daldevan.base.mapping.SceneData
import com.daldevan.base.mapping.key.RotationState
import com.daldevan.master.utils.CustomExpandableListView
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import common.ListUtils
import app.core.BadgeStore
import app.core.CoreServiceStarter
import app.core.SupportUtils
import keymapping.ConfirmationCallback
import app.mapping.scene.KeyMappingAdapter
import app.mapping.scene.MappingItemType
import app.mapping.scene.MappingKeyGroup
import app.mapping.scene.MappingKeyItem
import app.mapping.scene.SceneListAdapter
import app.mapping.scene.SceneViewHolder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger2
import app.mapping.ui.MacroTemplates
import app.sydara.MappingAdapter
import app.sydara.MappingFileViewHolder
import app.overlay2.ChangeMappingFloatCallback
import overlay.ChangeMappingTypeTask
import app.overlay2.ShortcutReaderResultLambda
import app.activation.ActivationEndpoint
import app.activation.ActivationListener
import app.activation.ActivationSource
import stats.StatReporter

// Click listener shared by several screens; the branch index selects which handler runs.
class ClickDispatcher(
    val target: Any?,
    val owner: Any?,
    val payload: Any?,
    val branch: Int
) : View.OnClickListener {
    /**
     * Fixes the branch to 6, so the view, holder and action land in target, owner and payload in
     * the order that branch casts them.
     */
    constructor(view: View, holder: G5.a_2, action: T5.p) : this(view, holder, action, 6)

    /**
     * Each branch casts target, owner and payload to fixed types, so a listener built with a
     * mismatched branch throws ClassCastException on click rather than at construction.
     */
    override fun onClick(view: View) {
        when (branch) {
            0 -> {
                val codeView = target as EditText
                val portView = owner as EditText
                val service = payload as PairService
                val codeText = codeView.text
                val portText = portView.text
                // Only a non-empty, all-digit string is parsed; toIntOrNull gives null on
                // overflow, so "99999999999" becomes -1 like any malformed input.
                val port = if (portText != null && TextUtils.isDigitsOnly(portText) && portText.isNotEmpty()) {
                    portText.toString().toIntOrNull() ?: -1
                } else {
                    -1
                }

                // Accepts only 1..65535, so "0" or "70000" shows the wrong-port toast and stops
                // before any session is opened.
                if (port !in 1..65535) {
                    Toast.makeText(service, service.getString(R.string.wrongPort), Toast.LENGTH_SHORT).show()
                    return
                }

                // A null code becomes an empty string and is still submitted, leaving validation
                // of the code itself to the controller.
                val code = codeText?.toString().orEmpty()
                val controller = service.pairingController

                // Stays false when there is no controller or no session, and both cases fall
                // through to the unavailable toast below.
                var accepted = false

                if (controller != null) {
                    val sessionId = controller.beginSession(ActivationListener.FLOAT_WINDOW)
                    // A session id of 0 means beginSession could not open a session, so nothing is
                    // submitted.
                    if (sessionId == 0L) {
                        Logger2.log("PairService pairing code ignored: no activation session")
                    } else {
                        // The session id is stored on the service before submission, so it is set
                        // even if the submit is not accepted.
                        service.pairingSessionId = sessionId
                        val discoveredEndpoint = controller.currentState().discoveredEndpoint
                        // The discovered endpoint's generation is reused only when its port equals
                        // the typed one: with an endpoint discovered on 37000, typing 37000 passes
                        // its generation, while typing 41000 passes 0.
                        val generation = if (discoveredEndpoint != null && discoveredEndpoint.port == port) {
                            discoveredEndpoint.generation
                        } else {
                            0L
                        }
                        // A generation of 0 marks the port as typed by hand rather than taken from
                        // a discovered endpoint.
                        val source = if (generation == 0L) ActivationSource.MANUAL_PORT else ActivationSource.FLOAT_WINDOW
                        val result = controller.submitPairingCode(sessionId, code, generation, port, source)
                        Logger2.log("PairService pairing code session=$sessionId generation=$generation source=$source result=$result")
                        // Only ACCEPTED counts as success, and every other result is logged and
                        // treated as failure.
                        accepted = result == ActivationEndpoint.ACCEPTED
                    }
                }

                // Success only flags the service and reports a stat event, with no toast shown on
                // this path.
                if (accepted) {
                    service.pairingAccepted = true
                    StatReporter.onEvent(service, "pairFloat", "pair_click", service.statMap)
                } else {
                    Toast.makeText(service, service.getString(R.string.pairServerUnavailable), Toast.LENGTH_SHORT).show()
                }
            }

            1 -> {
                val intentBtn = target as BadgeStore
                val activity = owner as PortalActivity
                val url = payload as String
                // The badge is marked read before the link opens, so it clears even if opening the
                // URL fails.
                intentBtn.markRead("video_tutorial")
                SupportUtils.openUrl(activity, url)
            }

            2 -> {
                val emailInput = target as TextInputEditText
                val activity = owner as SignInActivity
                val button = payload as Button
                val email = emailInput.text.toString()
                // Both checks must pass: an empty field and a string that does not match the
                // platform email pattern get the same toast.
                if (email.isNotEmpty() && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    val viewModel = activity.viewModel
                    // The send runs in the view model's scope, so it is cancelled if the view
                    // model is cleared. The button is disabled right after launch and is not
                    // re-enabled in this handler.
                    viewModel.viewModelScope.launch {
                        viewModel.sendVerificationCode(activity, email)
                    }
                    button.isEnabled = false
                } else {
                    Toast.makeText(activity, R.string.invalidEmailAddress, Toast.LENGTH_SHORT).show()
                }
            }

            3 -> {
                val activity = target as SignInActivity
                // When an agreement is required, the login stops here until the checkbox is
                // ticked.
                if (activity.agreementRequired && !activity.agreeCheckBox.isChecked) {
                    SupportUtils.showToast(activity, R.string.needAgreePp)
                    return
                }

                // The visible layout decides the mode: if the password layout is showing, the
                // email and password come from the fields passed in, otherwise the code-login
                // fields on the activity are read.
                if (activity.passwordLoginLayout.getVisibility() == android.view.View.VISIBLE) {
                    val emailText = (owner as TextInputEditText).text.toString()
                    val passwordText = (payload as TextInputEditText).text.toString()
                    activity.setLoginButtonEnabled(false)
                    val viewModel = activity.viewModel
                    viewModel.viewModelScope.launch { viewModel.loginWithPassword(activity, emailText, passwordText) }
                } else {
                    val emailText = activity.emailInput.text.toString()
                    val codeText = activity.verificationCodeInput.text.toString()
                    activity.setLoginButtonEnabled(false)
                    // Unlike the password path, verification-code submission is called directly
                    // rather than inside a launched coroutine.
                    activity.viewModel.submitVerificationCode(activity, emailText, codeText)
                }
            }

            4 -> {
                val activity = target as SignUpActivity
                // Applies the same agreement gate as login, before any input is read.
                if (activity.agreementRequired && !activity.agreeCheckBox.isChecked) {
                    SupportUtils.showToast(activity, R.string.needAgreePp)
                    return
                }

                // The mode is chosen the same way as in branch 3. The sign-up button is disabled
                // before either request starts, to block repeat submits while it runs.
                if (activity.passwordSignUpLayout.getVisibility() == android.view.View.VISIBLE) {
                    val emailText = (owner as TextInputEditText).text.toString()
                    val passwordText = (payload as TextInputEditText).text.toString()
                    activity.signUpButton.setEnabled(false)
                    val viewModel = activity.viewModel
                    viewModel.viewModelScope.launch {
                        viewModel.signUpWithPassword(activity, emailText, passwordText)
                    }
                } else {
                    val emailText = activity.emailInput.text.toString()
                    val codeText = activity.verificationCodeInput.text.toString()
                    activity.signUpButton.setEnabled(false)
                    activity.viewModel.submitVerificationCode(activity, emailText, codeText)
                }
            }

            5 -> {
                val adapter = target as MappingAdapter
                val fileName = owner as String
                val holder = payload as MappingFileViewHolder
                val store = KeymapFileStore.getInstance()
                val packageName = adapter.packageName as String
                // Adapter state, the service notification and the refresh happen only when the
                // store reports that the selection succeeded. On failure the list keeps its
                // previous selection.
                if (store.selectMappingFile(packageName, fileName)) {
                    adapter.selectedFileName = fileName
                    // The running core service is told the package's mapping file changed,
                    // identified by package name and a source label.
                    CoreServiceStarter.notifyMappingFileChanged(holder.itemView.context, packageName, "LocalMappingFilesAdapter")
                    com.bumptech.glide.e_2.C(holder.itemView.context, packageName, fileName)
                    // Refreshes after selectedFileName is updated, so rows can redraw against the
                    // new selection.
                    adapter.refresh()
                }
            }

            // Builds the catalogue of mapping types shown in the change-type picker and opens it
            // as a full-screen floating window.
            6 -> {
                val holder = owner as G5.a_2
                val action = payload as T5.p
                val view = target as View
                val context = view.context
                // Passed to the list binder, so a choice made in the picker can close the float
                // and act on the view, holder and action given here.
                val closeAndMaybeRun = ShortcutReaderResultLambda(view, holder, action)
                // Launched in GlobalScope, so the task is not tied to any view or lifecycle and
                // runs regardless of whether the picker stays open.
                GlobalScope.launch { ChangeMappingTypeTask.run() }

                // Some types appear in more than one group: Aiming is under both common and
                // shooting, CameraStick and FreeLookStick under controller and shooting, and
                // MobaStick and MobaLStick under controller and moba.
                val group = MappingKeyGroup(
                    context.getString(R.string.common),
                    listOf(
                        MappingKeyItem(R.drawable.mapping_ic_touch, context.getString(R.string.key), MappingItemType.Tap, false),
                        MappingKeyItem(R.drawable.mapping_ic_direction, context.getString(R.string.direction), MappingItemType.Dpad, false),
                        MappingKeyItem(R.drawable.mapping_ic_aiming, context.getString(R.string.crosshair), MappingItemType.Aiming, true),
                        MappingKeyItem(R.drawable.mapping_ic_swipe, context.getString(R.string.swipe), MappingItemType.SimpleSwipe, false),
                        MappingKeyItem(R.drawable.mapping_ic_swipe, context.getString(R.string.customSwipe), MappingItemType.Swipe, false),
                        MappingKeyItem(R.drawable.mapping_ic_io_zoom, context.getString(R.string.ioZoom), MappingItemType.ZoomIo, false),
                        MappingKeyItem(R.drawable.mapping_ic_swipe, context.getString(R.string.fourSwipe), MappingItemType.FourWaySwipe, false),
                        MappingKeyItem(R.drawable.mapping_ic_macro, context.getString(R.string.actionMacro), MappingItemType.Macro, false)
                    )
                )

                val group2 = MappingKeyGroup(
                    context.getString(R.string.controller),
                    listOf(
                        MappingKeyItem(R.drawable.mapping_ic_direction, context.getString(R.string.controllerDirection), MappingItemType.GamepadDpad, false),
                        MappingKeyItem(R.drawable.mapping_ic_joystick, context.getString(R.string.playerMovement), MappingItemType.MovementStick, false),
                        MappingKeyItem(R.drawable.mapping_ic_joystick, context.getString(R.string.freeLookJoystick), MappingItemType.CameraStick, false),
                        MappingKeyItem(R.drawable.mapping_ic_joystick, context.getString(R.string.freeLookJoystickTitle), MappingItemType.FreeLookStick, false),
                        MappingKeyItem(R.drawable.mapping_ic_recoil, context.getString(R.string.controllerRecoil), MappingItemType.RecoilForGamepad, false),
                        MappingKeyItem(R.drawable.mapping_ic_joystick, context.getString(R.string.controllerMoba), MappingItemType.MobaStick, false),
                        MappingKeyItem(R.drawable.mapping_ic_joystick, context.getString(R.string.moba_l_stick), MappingItemType.MobaLStick, false),
                        MappingKeyItem(R.drawable.mapping_ic_touch, context.getString(R.string.controllerMouseStick), MappingItemType.StickMouse, true)
                    )
                )

                val group3 = MappingKeyGroup(
                    context.getString(R.string.shooting),
                    listOf(
                        MappingKeyItem(R.drawable.mapping_ic_aiming, context.getString(R.string.crosshair), MappingItemType.Aiming, true),
                        MappingKeyItem(R.drawable.mapping_ic_free_look, context.getString(R.string.freeLook), MappingItemType.FreeLook, false),
                        MappingKeyItem(R.drawable.mapping_ic_joystick, context.getString(R.string.freeLookJoystick), MappingItemType.CameraStick, false),
                        MappingKeyItem(R.drawable.mapping_ic_joystick, context.getString(R.string.freeLookJoystickTitle), MappingItemType.FreeLookStick, false),
                        MappingKeyItem(R.drawable.mapping_ic_recoil, context.getString(R.string.recoil), MappingItemType.Recoil, false)
                    )
                )

                val group4 = MappingKeyGroup(
                    context.getString(R.string.moba),
                    listOf(
                        MappingKeyItem(R.drawable.mapping_ic_mouse, context.getString(R.string.rightButtonMove), MappingItemType.RightButtonMove, false),
                        MappingKeyItem(R.drawable.mapping_ic_swipe, context.getString(R.string.singleMoba), MappingItemType.Moba, false),
                        MappingKeyItem(R.drawable.mapping_ic_joystick, context.getString(R.string.controllerMoba), MappingItemType.MobaStick, false),
                        MappingKeyItem(R.drawable.mapping_ic_joystick, context.getString(R.string.moba_l_stick), MappingItemType.MobaLStick, false),
                        MappingKeyItem(R.drawable.mapping_ic_skill_cancel, context.getString(R.string.mobaCancel), MappingItemType.MobaCancel, false),
                        MappingKeyItem(R.drawable.mapping_ic_direction, context.getString(R.string.mobaDirection), MappingItemType.MobaDpad, false)
                    )
                )

                val group5 = MappingKeyGroup(
                    context.getString(R.string.other),
                    listOf(
                        MappingKeyItem(R.drawable.mapping_ic_dot, context.getString(R.string.longPressWasd), MappingItemType.TapAndAimOff, true),
                        MappingKeyItem(R.drawable.mapping_ic_tap_aim, context.getString(R.string.virtualStick), MappingItemType.TapAndAimOn, true),
                        MappingKeyItem(R.drawable.mapping_ic_dot, context.getString(R.string.backpack), MappingItemType.BackpackPro, true),
                        MappingKeyItem(R.drawable.mapping_ic_direction, context.getString(R.string.singleMouse), MappingItemType.TapAndVirtualMouseOn, true),
                        MappingKeyItem(R.drawable.mapping_ic_mouse, context.getString(R.string.singleMouseMove), MappingItemType.TmpMouse, true),
                        MappingKeyItem(R.drawable.mapping_ic_main_role_drive, context.getString(R.string.drive), MappingItemType.DrivePro, true),
                        MappingKeyItem(R.drawable.mapping_ic_main_role_long_press, context.getString(R.string.longPress), MappingItemType.LongPress, true),
                        MappingKeyItem(R.drawable.mapping_ic_order_tap, context.getString(R.string.orderTap), MappingItemType.OrderTap, true)
                    )
                )

                // The group order here is the order the binder receives and lays out the sections.
                val mappingKeyGroups = listOf(group, group2, group3, group4, group5)

                // Shown full screen at 0,0 with dragging and animation off, using the library's
                // background show pattern. The tag "K2ChangeMappingType" names this float so it
                // can be found or dismissed by tag.
                EasyFloat.with(context)
                    .setLayout(R.layout.mapping_add_change_mapping_type, MappingTypeListBinder(mappingKeyGroups, closeAndMaybeRun, context))
                    .setDragEnable(false)
                    .setAnimator(null)
                    .setImmersionStatusBar(true)
                    .setLocation(0, 0)
                    .setMatchParent(true, true)
                    .setShowPattern(ShowPattern.BACKGROUND)
                    .setTag("K2ChangeMappingType")
                    .registerCallback(ChangeMappingFloatCallback(context))
                    .show()
            }

            7 -> {
                val adapter = target as KeyMappingAdapter
                val group = owner as RotationState
                // The group is found by identity or equality in the adapter's list, and a negative
                // index, meaning not found, is skipped below.
                val position = ListUtils.indexOf(adapter.groups, group)
                val listView = payload as ExpandableListView?
                if (listView != null && position >= 0) {
                    // Toggles the group: an expanded group collapses, and a collapsed one expands
                    // with animation.
                    if (listView.isGroupExpanded(position)) {
                        listView.collapseGroup(position)
                    } else {
                        listView.expandGroup(position, true)
                    }
                }
            }

            8 -> {
                val action = target as () -> Unit
                val adapter = owner as KeyMappingAdapter
                val popup = payload as PopupWindow
                // The action runs first so the refresh and the groups callback see its changes,
                // and the popup is dismissed last.
                action()
                adapter.notifyDataSetChanged()
                // Listeners receive the adapter's own group list after the change, not a copy made
                // here.
                adapter.onGroupsChanged.invoke(adapter.groups)
                popup.dismiss()
            }

            9 -> {
                val holder = target as SceneViewHolder
                val adapter = owner as SceneListAdapter
                val scene = payload as SceneData
                val context: Context = holder.rootView.context
                // The callback holds the adapter and scene so the dialog's buttons can act on this
                // scene once the float is created.
                val register = ConfirmationCallback(context, adapter, scene)
                // Opens the confirmation as a full-screen, non-draggable float tagged
                // "K2Confirmation" instead of a regular dialog.
                EasyFloat.with(context)
                    .setLayout(R.layout.common_confirmation_dialog)
                    .setDragEnable(false)
                    .setLocation(0, 0)
                    .setMatchParent(true, true)
                    .setAnimator(null)
                    .setImmersionStatusBar(true)
                    .setShowPattern(ShowPattern.BACKGROUND)
                    .setTag("K2Confirmation")
                    .registerCallback(register)
                    .show()
            }

            else -> {
                // Handles every branch value not matched above, appending a new empty group to the
                // key-mapping list.
                val adapter = target as KeyMappingAdapter
                val view = owner as View
                val context: Context = view.context
                val items = adapter.groups
                // The new group's name is derived from the existing groups, so the helper can
                // avoid names already in use.
                val defaultKeys = MacroTemplates.newGroupName(context, items)
                val newGroup = RotationState(defaultKeys)
                // The group is appended to the adapter's list in place, so the adapter and the
                // callback below both see it.
                items.add(newGroup)
                adapter.notifyDataSetChanged()
                adapter.onGroupsChanged.invoke(items)
                // Computed after the append, so with three groups the new one sits at index 3 and
                // that is the group expanded.
                val index = items.size - 1
                val listView = payload as CustomExpandableListView
                listView.expandGroup(index)
            }
        }
    }
}
