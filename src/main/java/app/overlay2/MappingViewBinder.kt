/*
 * Connects the widgets of the mapping-attributes float to a MappingData being edited, and takes an
 * edit through checks to storage in the current scene. The View extension functions find a child
 * widget by id, seed it with the current value and attach a listener that reports changes through
 * a callback; seek bars are mapped onto integer steps. An edit runs confirmMappingChange, then
 * applyMapping (shortcut, swipe and macro checks, BindingPolicy.normalize,
 * SyncManager.checkMapping), then saveMappingChange, which swaps the mapping in the scene list and
 * rolls the list back on failure. On success the "K2MappingAttributes" and "K2PathContainer"
 * floats are dismissed and a ShowFloatTask is posted. describeMapping and the get*Name helpers
 * turn mappings and enum modes into short labels.
 */
@file:JvmName("MappingViewBinder")

package app.overlay2

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.button.MaterialButton
import com.jaygoo.widget.RangeSeekBar
import com.daldevan.base.mapping.BindingPolicy
import com.daldevan.base.mapping.BindingSlot
import com.daldevan.base.mapping.MappingData
import com.daldevan.base.mapping.MappingValidResult
import com.daldevan.base.mapping.PositionData
import com.daldevan.base.mapping.Shortcut
import com.daldevan.base.mapping.SingleKeyMappingData
import com.daldevan.base.mapping.TriggerType
import com.daldevan.base.mapping.key.Aiming
import com.daldevan.base.mapping.key.CameraPanStick
import com.daldevan.base.mapping.key.Dpad
import com.daldevan.base.mapping.key.DpadStick
import com.daldevan.base.mapping.key.FourWaySwipe
import com.daldevan.base.mapping.key.FreeLook
import com.daldevan.base.mapping.key.FreeLookStick
import com.daldevan.base.mapping.key.Info
import com.daldevan.base.mapping.key.Macro
import com.daldevan.base.mapping.key.Moba
import com.daldevan.base.mapping.key.MobaCancel
import com.daldevan.base.mapping.key.MobaDpad
import com.daldevan.base.mapping.key.MobaMode
import com.daldevan.base.mapping.key.MobaStick
import com.daldevan.base.mapping.key.RecenterMode
import com.daldevan.base.mapping.key.Recoil
import com.daldevan.base.mapping.key.RightButtonMove
import com.daldevan.base.mapping.key.SimpleSwipe
import com.daldevan.base.mapping.key.StickMouse
import com.daldevan.base.mapping.key.StickType
import com.daldevan.base.mapping.key.Swipe
import com.daldevan.base.mapping.key.SwipeMode
import com.daldevan.base.mapping.key.Tap
import com.daldevan.base.mapping.key.TapMode
import com.daldevan.base.mapping.key.ZoomIo
import com.daldevan.base.mapping.key.cmd.MacroCommandType
import com.daldevan.master.FaqClickListener
import com.daldevan.master.R
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.utils.InputMethodUtils
import kotlin.jvm.internal.Ref
import app.mainthread.AdapterCallback
import app.account.SessionStore
import app.stats.StatsHelper
import app.core.SnackbarUtils
import logging.Logger2
import app.prefs.PrefsStore
import app.service.SyncManager
import app.task.ShowFloatTask
import app.ui.CheckedChangeListener

/**
 * Four Ref.FloatRef cells hold the raw touch origin and the view origin, and one DragTouchListener
 * shares them across touch events. The final argument 1 is the only difference from
 * bindTapTouchListener, which passes 0.
 */
fun View.bindDragTouchListener() {
    val rawOriginX = Ref.FloatRef()
    val rawOriginY = Ref.FloatRef()
    val viewOriginX = Ref.FloatRef()
    val viewOriginY = Ref.FloatRef()
    setOnTouchListener(DragTouchListener(rawOriginX, rawOriginY, viewOriginX, viewOriginY, 1))
}

/**
 * Does nothing unless btnShortcut is in this view. The callback writes the chosen shortcut back
 * into data and relabels the same button.
 */
fun View.bindSingleKeyShortcut(data: SingleKeyMappingData, isTouchTestMode: Boolean) {
    findViewById<MaterialButton>(R.id.btnShortcut)?.let { button ->
        bindShortcutButton(
            buttonId = R.id.btnShortcut,
            initialValue = data.shortcut,
            useClickKey = false,
            isTouchTestMode = isTouchTestMode,
            bindingSlot = BindingSlot.find(data, "shortcut")
        ) {
            // The data object is changed in place, so the caller sees the new shortcut without any
            // return value.
            data.shortcut = it
            // The label is built the same way bindShortcutButton builds it, so the button looks
            // the same after a change as it did when first bound.
            button.text = OverlayHelper.formatKeyLabel(context, data.shortcut.getShowName()) + getTriggerPrefix(data.shortcut)
        }
    }
}

/**
 * The adapter holds displayValue of each entry, in the same order as values, so row positions line
 * up with indexes into values. SpinnerSelectionListener gets the raw values array to map a chosen
 * position back to its object.
 */
fun View.bindSpinner(
    spinnerId: Int,
    values: Array<Any>,
    selectedIndex: Int,
    displayValue: (Any) -> Any,
    onSelected: (Any) -> Unit,
    switchToDropdownListener: () -> Unit
) {
    // There is no null check here, unlike the other binders, so spinnerId must be present in this
    // view.
    val spinner = findViewById<Spinner>(spinnerId)
    // The same layout resource is used for the closed item and, on the next line, for the dropdown
    // rows.
    val adapter = ArrayAdapter(context, 2131493085, values.map(displayValue))
    adapter.setDropDownViewResource(2131493085)
    spinner.adapter = adapter
    // selectedIndex is an index into values, which is also the adapter position because both lists
    // keep the same order.
    spinner.setSelection(selectedIndex)
    spinner.onItemSelectedListener = SpinnerSelectionListener(onSelected, values, switchToDropdownListener)
}

/**
 * If the switch is missing nothing is bound. isChecked is set before the listener is attached, so
 * setting the initial value does not call onCheckedChange.
 */
fun View.bindSwitch(switchId: Int, initialValue: Boolean, onCheckedChange: (Boolean) -> Unit) {
    findViewById<SwitchCompat>(switchId)?.apply {
        isChecked = initialValue
        setOnCheckedChangeListener(CheckedChangeListener(onCheckedChange))
    }
}

/**
 * The linked layout starts visible only when initialValue is true. If the toggle layout is
 * missing, the switch keeps its initial state but gets no listener, so later changes are not
 * reported.
 */
fun View.bindSwitchToggleLayout(switchId: Int, toggleLayoutId: Int, initialValue: Boolean, onCheckedChange: (Boolean) -> Unit) {
    findViewById<SwitchCompat>(switchId)?.let { switch ->
        switch.isChecked = initialValue
        findViewById<LinearLayout>(toggleLayoutId)?.let { toggleLayout ->
            toggleLayout.visibility = if (initialValue) View.VISIBLE else View.GONE
            switch.setOnCheckedChangeListener(LayoutToggleListener(toggleLayout, onCheckedChange))
        }
    }
}

/**
 * Returns without doing anything when there is no current scene. The free-tier limit is checked
 * only for new mappings, because an edit replaces an entry and does not grow the list.
 */
fun saveMappingChange(oldMapping: MappingData, newMapping: MappingData, view: View, context: Context, isNewMapping: Boolean) {
    val activeScene = SceneState.getCurrentScene() ?: return
    if (isNewMapping) {
        val mappingCount = activeScene.mappings.size
        if (!SessionStore.isVipActive(context)) {
            val freeLimit = SessionStore.getInitData(context).freeSceneKeyLimit
            // A limit of zero or below means no limit. Example: a limit of 10 with 10 mappings
            // already present shows the confirmation with onLimitReached as its action and returns
            // before the list is touched. With 9 mappings the save goes ahead.
            if (freeLimit > 0 && mappingCount >= freeLimit) {
                OverlayHelper.runWithConfirmation(
                    context,
                    context.getString(2131886202, SessionStore.getInitData(context).freeSceneKeyLimit),
                    SceneLimitActions.onLimitReached
                )
                return
            }
        }
    }

    // A copy taken before any change, used to roll the list back if the save fails.
    val originalMappings: List<MappingData> = activeScene.mappings.toList()
    // remove matches with equals. If oldMapping is not in the list, only the add takes effect.
    // Either way the new mapping ends up at the end of the list.
    activeScene.mappings.remove(oldMapping)
    activeScene.mappings.add(newMapping)

    // The active config is saved (a failure shows over the attributes float); on false the copy
    // taken above replaces the edited list.
    val success = SyncManager.instance().isFeatureEnabled("K2MappingAttributes")

    if (!success) {
        // clear and addAll restore the contents into the same list instance, so anything else
        // holding activeScene.mappings sees the rollback.
        activeScene.mappings.clear()
        activeScene.mappings.addAll(originalMappings)
        Logger2.log("saveActiveMappingConfigData failure ${describeMapping(view.context, newMapping)}")
        return
    }

    // On success the steps run in this order: log the event, close both floats, save the scene's
    // mappings, then post the task that shows the float again.
    StatsHelper.logEvent(context, "float", "saved_key", newMapping.mappingType.toString())
    EasyFloat.dismiss("K2MappingAttributes")
    EasyFloat.dismiss("K2PathContainer")
    SyncManager.instance().saveMappings(activeScene.mappings)
    val adapterCallback = AdapterCallback(context, 3, SyncManager.instance().packageName)
    val applicationContext = context.applicationContext
    // The ShowFloatTask is posted to the main handler, so it runs after the current call returns.
    // Its last argument is true when SyncManager reports it is not running.
    PrefsStore.mainHandler().post(
        ShowFloatTask(
            2,
            applicationContext,
            adapterCallback,
            !SyncManager.isRunning(applicationContext)
        )
    )
}

/**
 * Decides whether to ask for confirmation before calling applyMapping. The type checks are made on
 * oldMapping, not newMapping. The types in the first branch always ask. Macro, MobaStick and Moba
 * ask only when the count returned by OverlayHelper.countMappingsOfType is above 1, or is exactly
 * 1 and this is a new mapping.
 */
fun confirmMappingChange(
    context: Context,
    view: View,
    selectedButton: Button,
    oldMapping: MappingData,
    newMapping: MappingData,
    isNewMapping: Boolean
) {
    when {
        oldMapping is FreeLookStick ||
            oldMapping is FreeLook ||
            oldMapping is MobaCancel ||
            oldMapping is MobaDpad ||
            oldMapping is SimpleSwipe ||
            oldMapping is Swipe ||
            oldMapping is ZoomIo ||
            oldMapping is FourWaySwipe ||
            oldMapping is StickMouse ||
            oldMapping is Recoil -> {
            // No message is passed, and applyMapping runs only if the user confirms.
            OverlayHelper.runWithConfirmation(context, null) {
                applyMapping(newMapping, view, context, oldMapping, selectedButton, isNewMapping)
            }
        }

        oldMapping is Macro -> {
            // Example: one Macro exists and a new one is being added, so the user is asked.
            // Editing that only Macro applies directly. With 2 Macros the user is asked in both
            // cases.
            val macroCount = OverlayHelper.countMappingsOfType(Macro::class.java)
            if ((macroCount == 1 && isNewMapping) || macroCount > 1) {
                OverlayHelper.runWithConfirmation(context, null) {
                    applyMapping(newMapping, view, context, oldMapping, selectedButton, isNewMapping)
                }
                // The return skips the direct applyMapping call below, so a confirmed change is
                // not applied twice.
                return
            }

            applyMapping(newMapping, view, context, oldMapping, selectedButton, isNewMapping)
        }

        // MobaStick is tested before Moba, so a value that matches both takes this branch.
        oldMapping is MobaStick -> {
            val mobaStickCount = OverlayHelper.countMappingsOfType(MobaStick::class.java)
            if ((mobaStickCount == 1 && isNewMapping) || mobaStickCount > 1) {
                OverlayHelper.runWithConfirmation(context, null) {
                    applyMapping(newMapping, view, context, oldMapping, selectedButton, isNewMapping)
                }
                return
            }

            applyMapping(newMapping, view, context, oldMapping, selectedButton, isNewMapping)
        }

        oldMapping is Moba -> {
            val mobaCount = OverlayHelper.countMappingsOfType(Moba::class.java)
            if ((mobaCount == 1 && isNewMapping) || mobaCount > 1) {
                OverlayHelper.runWithConfirmation(context, null) {
                    applyMapping(newMapping, view, context, oldMapping, selectedButton, isNewMapping)
                }
                return
            }

            applyMapping(newMapping, view, context, oldMapping, selectedButton, isNewMapping)
        }

        else -> {
            applyMapping(newMapping, view, context, oldMapping, selectedButton, isNewMapping)
        }
    }
}

/**
 * Returns code 0 with an empty message and a null mapping when the mapping is accepted. It returns
 * -101 with the clashing oldMapping when a shortcut collides, and -102 when both mappings are
 * FourWaySwipe with isTwoMotion set. The types differ in how they compare: Aiming and StickMouse
 * use fullEquals, while CameraPanStick, DpadStick, RightButtonMove and the fallback branch use
 * basicEquals.
 */
fun ContextWrapper.validateMapping(newMapping: MappingData, oldMapping: MappingData): MappingValidResult {
    return when {
        newMapping is Aiming -> {
            val res = this.resources
            // Each of oldMapping's shortcuts is compared with the single new shortcut, and the
            // first match ends the search.
            for (shortcut in oldMapping.shortcuts) {
                if (shortcut.fullEquals(newMapping.shortcut)) {
                    return MappingValidResult(-101, res.getString(2131886678), oldMapping)
                }
            }
            MappingValidResult(0, "", null)
        }
        newMapping is CameraPanStick -> {
            val res = this.resources
            for (shortcut in oldMapping.shortcuts) {
                if (shortcut.basicEquals(newMapping.shortcut)) {
                    return MappingValidResult(-101, res.getString(2131886678), oldMapping)
                }
            }
            MappingValidResult(0, "", null)
        }
        newMapping is Dpad -> MappingValidResult(0, "", null)
        newMapping is DpadStick -> {
            val res = this.resources
            for (shortcut in oldMapping.shortcuts) {
                if (shortcut.basicEquals(newMapping.shortcut)) {
                    return MappingValidResult(-101, res.getString(2131886678), oldMapping)
                }
            }
            MappingValidResult(0, "", null)
        }
        newMapping is StickMouse -> {
            val res = this.resources
            for (shortcut in oldMapping.shortcuts) {
                if (shortcut.fullEquals(newMapping.shortcut)) {
                    return MappingValidResult(-101, res.getString(2131886678), oldMapping)
                }
            }
            MappingValidResult(0, "", null)
        }
        newMapping is FreeLook -> MappingValidResult(0, "", null)
        newMapping is FreeLookStick -> MappingValidResult(0, "", null)
        newMapping is Recoil -> MappingValidResult(0, "", null)
        newMapping is Macro -> MappingValidResult(0, "", null)
        newMapping is Moba -> MappingValidResult(0, "", null)
        newMapping is MobaStick -> MappingValidResult(0, "", null)
        newMapping is RightButtonMove -> {
            val res = this.resources
            for (shortcut in oldMapping.shortcuts) {
                if (shortcut.basicEquals(newMapping.shortcut)) {
                    return MappingValidResult(-101, res.getString(2131886678), oldMapping)
                }
            }
            MappingValidResult(0, "", null)
        }
        newMapping is Swipe -> MappingValidResult(0, "", null)
        newMapping is SimpleSwipe -> MappingValidResult(0, "", null)
        newMapping is FourWaySwipe -> {
            // This branch returns null instead of oldMapping, unlike the -101 results.
            if (oldMapping is FourWaySwipe && newMapping.isTwoMotion && oldMapping.isTwoMotion) {
                return MappingValidResult(-102, getString(2131886840), null)
            }
            MappingValidResult(0, "", null)
        }
        newMapping is Tap -> MappingValidResult(0, "", null)
        newMapping is ZoomIo -> MappingValidResult(0, "", null)
        newMapping is Info -> MappingValidResult(0, "", null)
        else -> {
            // The fallback compares every pair of old and new shortcuts. Example: old [A, B] and
            // new [C, A] match on A and return -101. Empty lists on either side always give 0.
            val res = this.resources
            val newShortcuts = newMapping.shortcuts
            val oldShortcuts = oldMapping.shortcuts
            for (oldShortcut in oldShortcuts) {
                for (newShortcut in newShortcuts) {
                    if (oldShortcut.basicEquals(newShortcut)) {
                        return MappingValidResult(-101, res.getString(2131886678), oldMapping)
                    }
                }
            }
            MappingValidResult(0, "", null)
        }
    }
}

/**
 * Changes the shortcut in place. Afterwards getTriggerPrefix gives no "(SP)" or "(LP)" text for
 * it.
 */
fun setSyncTriggerType(shortcut: Shortcut) {
    shortcut.triggerType = TriggerType.Sync
}

fun applyMapping(
    newMapping: MappingData,
    view: View,
    context: Context,
    oldMapping: MappingData,
    selectedButton: View,
    isNewMapping: Boolean
) {
    // Info bypasses the shortcut and swipe checks and the scene mapping list. It is stored in
    // activeScene.info, then saved the same way as in saveMappingChange. It never continues past
    // this block.
    if (newMapping is Info) {
        val activeScene = SceneState.getCurrentScene()
        if (activeScene != null) {
            activeScene.info = newMapping
            val success = SyncManager.instance().isFeatureEnabled("K2MappingAttributes")

            // activeScene.info has already been assigned when this branch runs, and the branch
            // only logs.
            if (!success) {
                Logger2.log("saveActiveMappingConfigData failure ${describeMapping(selectedButton.context, newMapping)}")
            } else {
                StatsHelper.logEvent(context, "float", "saved_key", newMapping.mappingType.toString())
                EasyFloat.dismiss("K2MappingAttributes")
                EasyFloat.dismiss("K2PathContainer")
                SyncManager.instance().saveMappings(activeScene.mappings)
                val adapterCallback = AdapterCallback(context, 3, SyncManager.instance().packageName)
                val applicationContext = context.applicationContext
                PrefsStore.mainHandler().post(
                    ShowFloatTask(
                        2,
                        applicationContext,
                        adapterCallback,
                        !SyncManager.isRunning(applicationContext)
                    )
                )
            }
        }
        return
    }

    // The checks run in a fixed order: updateShortcuts, the Swipe check, the Macro check,
    // normalization, then SyncManager.checkMapping. Each failure shows a snackbar on view and
    // stops.
    if (!newMapping.updateShortcuts()) {
        SnackbarUtils.showSnackbar(context.getString(2131886679), view)
        return
    }

    if (newMapping is Swipe && !newMapping.check()) {
        SnackbarUtils.showSnackbar(context.getString(2131887050), view)
        return
    }

    if (newMapping is Macro) {
        // check returns the first invalid command, or null. The command type chooses the label
        // shown as "hint [name]".
        val invalid = newMapping.check()
        if (invalid != null) {
            val hint = context.getString(2131886660)
            val cmdName = when (invalid.commandType) {
                MacroCommandType.RecoilCommand -> context.getString(2131886937)
                MacroCommandType.DelayCommand -> context.getString(2131886353)
                MacroCommandType.VirtualMouseCommand -> context.getString(2131887288)
                MacroCommandType.TapCommand -> context.getString(2131887056)
                MacroCommandType.AimingModeCommand -> context.getString(2131886179)
                MacroCommandType.ShortcutCommand -> context.getString(2131887009)
                MacroCommandType.ResetCommand -> context.getString(2131886526)
                MacroCommandType.SwitchSceneCommand -> context.getString(2131887051)
                else -> throw kotlin.NoWhenBranchMatchedException()
            }
            SnackbarUtils.showSnackbar("$hint [$cmdName]", view)
            return
        }
    }

    // Normalization comes after the local checks and before checkMapping, so the conflict check
    // sees the normalized mapping.
    BindingPolicy.normalize(newMapping)

    val validState = SyncManager.instance().checkMapping(newMapping, oldMapping)
    if (validState.isVaild()) {
        // A single-key mapping whose shortcut is a combo needs an extra confirmation before it is
        // saved.
        if (newMapping is SingleKeyMappingData && newMapping.shortcut.isCombo()) {
            OverlayHelper.runWithConfirmation(context, context.getString(2131886290)) {
                // selectedButton is passed as saveMappingChange's view, whose context is used only
                // for the failure log label.
                saveMappingChange(oldMapping, newMapping, selectedButton, context, isNewMapping)
            }
        } else {
            saveMappingChange(oldMapping, newMapping, selectedButton, context, isNewMapping)
        }
    } else {
        SnackbarUtils.showSnackbar(validState.getResultMessage(), view)
    }
}

/**
 * Builds a short label for a mapping button. Most branches join formatKeyLabel of each key with
 * its ShortcutLabels.modeSymbol. When the text is longer than 9 characters (11 for DpadStick and
 * ZoomIo), they fall back to the type name, a fixed word or a resource string.
 */
fun describeMapping(context: Context, mappingData: MappingData): String {
    return when (mappingData) {
        is Dpad -> {
            val resources = context.resources
            // A Dpad gets a key label only when all four directions are set, plus the radius key
            // when radius change is enabled. Otherwise it gets a resource string.
            if (mappingData.up != null &&
                mappingData.down != null &&
                mappingData.left != null &&
                mappingData.right != null &&
                (!mappingData.enableRadiusChange || mappingData.changeRadiusShortcut != null)
            ) {
                // The keys are joined in the order up, left, down, right. Example: four
                // one-character pieces give 4 characters, which is kept. Adding the radius key
                // adds "\n+" and one character, making 7, still kept. A total of 10 or more falls
                // back to the type name.
                val shortcutDescription = (OverlayHelper.formatKeyLabel(context, mappingData.up.getShowName()) + ShortcutLabels.modeSymbol(mappingData.up, mappingData)) +
                    (OverlayHelper.formatKeyLabel(context, mappingData.left.getShowName()) + ShortcutLabels.modeSymbol(mappingData.left, mappingData)) +
                    (OverlayHelper.formatKeyLabel(context, mappingData.down.getShowName()) + ShortcutLabels.modeSymbol(mappingData.down, mappingData)) +
                    (OverlayHelper.formatKeyLabel(context, mappingData.right.getShowName()) + ShortcutLabels.modeSymbol(mappingData.right, mappingData)) +
                    if (mappingData.enableRadiusChange) {
                        "\n+" + OverlayHelper.formatKeyLabel(context, mappingData.changeRadiusShortcut.getShowName()) + ShortcutLabels.modeSymbol(mappingData.changeRadiusShortcut, mappingData)
                    } else ""

                if (shortcutDescription.length > 9) {
                    mappingData.mappingType.name
                } else {
                    shortcutDescription
                }
            } else {
                resources.getString(2131886393)
            }
        }
        is FourWaySwipe -> {
            val resources = context.resources
            var fourWayStr = ""
            var eightWayStr = ""
            var centralStr = ""

            // Each direction is added only when it is present and isValid, so unset keys leave no
            // gap.
            if (mappingData.up != null && mappingData.up.isValid()) {
                fourWayStr = fourWayStr + OverlayHelper.formatKeyLabel(context, mappingData.up.getShowName()) + ShortcutLabels.modeSymbol(mappingData.up, mappingData)
            }
            if (mappingData.left != null && mappingData.left.isValid()) {
                fourWayStr = fourWayStr + OverlayHelper.formatKeyLabel(context, mappingData.left.getShowName()) + ShortcutLabels.modeSymbol(mappingData.left, mappingData)
            }
            if (mappingData.down != null && mappingData.down.isValid()) {
                fourWayStr = fourWayStr + OverlayHelper.formatKeyLabel(context, mappingData.down.getShowName()) + ShortcutLabels.modeSymbol(mappingData.down, mappingData)
            }
            if (mappingData.right != null && mappingData.right.isValid()) {
                fourWayStr = fourWayStr + OverlayHelper.formatKeyLabel(context, mappingData.right.getShowName()) + ShortcutLabels.modeSymbol(mappingData.right, mappingData)
            }
            // Diagonal keys are read only for eight-way swipes, and form a separate line.
            if (mappingData.isEightWay) {
                if (mappingData.upLeft != null && mappingData.upLeft.isValid()) {
                    eightWayStr = eightWayStr + OverlayHelper.formatKeyLabel(context, mappingData.upLeft.getShowName()) + ShortcutLabels.modeSymbol(mappingData.upLeft, mappingData)
                }
                if (mappingData.downLeft != null && mappingData.downLeft.isValid()) {
                    eightWayStr = eightWayStr + OverlayHelper.formatKeyLabel(context, mappingData.downLeft.getShowName()) + ShortcutLabels.modeSymbol(mappingData.downLeft, mappingData)
                }
                if (mappingData.downRight != null && mappingData.downRight.isValid()) {
                    eightWayStr = eightWayStr + OverlayHelper.formatKeyLabel(context, mappingData.downRight.getShowName()) + ShortcutLabels.modeSymbol(mappingData.downRight, mappingData)
                }
                if (mappingData.upRight != null && mappingData.upRight.isValid()) {
                    eightWayStr = eightWayStr + OverlayHelper.formatKeyLabel(context, mappingData.upRight.getShowName()) + ShortcutLabels.modeSymbol(mappingData.upRight, mappingData)
                }
            }
            if (mappingData.central != null && mappingData.central.isValid()) {
                centralStr = OverlayHelper.formatKeyLabel(context, mappingData.central.getShowName()) + ShortcutLabels.modeSymbol(mappingData.central, mappingData)
            }

            // Lines are ordered central, four-way, then eight-way. When central is empty, the
            // leading newline is removed by trim.
            val withFourWay = if (fourWayStr.length > 0) "$centralStr\n$fourWayStr" else centralStr
            var shortcutDescription = (if (eightWayStr.length > 0) "$withFourWay\n$eightWayStr" else withFourWay).trim()
            // Too long: drop the diagonal keys first, then everything but the central key
            if (shortcutDescription.length > 9) {
                // Example: central "C", four-way "WASD" and eight-way "QZXE" give "C\nWASD\nQZXE",
                // which is 11 characters. The diagonals are dropped, leaving "C\nWASD", which is 6
                // and kept. If that were still over 9, only the central key would remain.
                val shorter = (if (fourWayStr.length > 0) "$centralStr\n$fourWayStr" else centralStr).trim()
                shortcutDescription = (if (shorter.length > 9) centralStr else shorter).trim()
                // A central label longer than 9 characters is replaced by the resource string,
                // whatever the checks above produced.
                if (centralStr.length > 9) {
                    shortcutDescription = resources.getString(2131886451)
                }
            }
            shortcutDescription.trim()
        }
        is DpadStick -> {
            val resources = context.resources
            // A missing stick key, or radius change enabled without its key, gives the resource
            // string. Descriptions longer than 11 characters become the literal "Stick".
            if (mappingData.shortcut == null || (mappingData.enableRadiusChange && mappingData.changeRadiusShortcut == null)) {
                resources.getString(2131886393)
            } else {
                val shortcutDescription = OverlayHelper.formatKeyLabel(context, mappingData.shortcut.getShowName()) + ShortcutLabels.modeSymbol(mappingData.shortcut, mappingData) +
                    if (mappingData.enableRadiusChange) {
                        "\n+" + OverlayHelper.formatKeyLabel(context, mappingData.changeRadiusShortcut.getShowName()) + ShortcutLabels.modeSymbol(mappingData.changeRadiusShortcut, mappingData)
                    } else ""

                if (shortcutDescription.length > 11) {
                    "Stick"
                } else {
                    shortcutDescription
                }
            }
        }
        is StickMouse -> {
            val resources = context.resources
            // StickMouse has the same one-key label as other single-key types, with a 9-character
            // cap that falls back to the type name.
            if (mappingData.shortcut == null) {
                resources.getString(2131886817)
            } else {
                val shortcutDescription = OverlayHelper.formatKeyLabel(context, mappingData.shortcut.getShowName()) + ShortcutLabels.modeSymbol(mappingData.shortcut, mappingData)
                if (shortcutDescription.length > 9) {
                    mappingData.mappingType.name
                } else {
                    shortcutDescription
                }
            }
        }
        is RightButtonMove -> {
            // RightButtonMove has no length cap. The stop key is added after "+" only when it is
            // set and valid.
            val shortcutDescription = OverlayHelper.formatKeyLabel(context, mappingData.shortcut.getShowName()) + ShortcutLabels.modeSymbol(mappingData.shortcut, mappingData)
            val stopDescription = if (mappingData.stopMoveShortcut != null && mappingData.stopMoveShortcut.isValid()) {
                "+" + OverlayHelper.formatKeyLabel(context, mappingData.stopMoveShortcut.getShowName()) + ShortcutLabels.modeSymbol(mappingData.stopMoveShortcut, mappingData)
            } else ""
            shortcutDescription + stopDescription
        }
        is Recoil -> {
            // Recoil shows just its key label and mode symbol, with no length cap.
            OverlayHelper.formatKeyLabel(context, mappingData.shortcut.getShowName()) + ShortcutLabels.modeSymbol(mappingData.shortcut, mappingData)
        }
        is Macro -> {
            val resources = context.resources
            // An empty shortcut list gives the resource string. Otherwise the main key is shown,
            // followed by the reset key in parentheses when that key is set and valid.
            if (mappingData.shortcuts.isEmpty()) {
                resources.getString(2131886817)
            } else {
                val shortcutDescription = OverlayHelper.formatKeyLabel(context, mappingData.shortcut.getShowName()) + ShortcutLabels.modeSymbol(mappingData.shortcut, mappingData)
                if (mappingData.resetShortcut != null && mappingData.resetShortcut.isValid()) {
                    "$shortcutDescription(${OverlayHelper.formatKeyLabel(context, mappingData.resetShortcut.getShowName())}${ShortcutLabels.modeSymbol(mappingData.resetShortcut, mappingData)})"
                } else {
                    shortcutDescription
                }
            }
        }
        is ZoomIo -> {
            val resources = context.resources
            // Either zoom key missing gives the resource string. Two labels on separate lines
            // longer than 11 characters in total become "Zoom\n+/-".
            if (mappingData.zoomIn == null || mappingData.zoomOut == null) {
                resources.getString(2131886817)
            } else {
                val shortcutDescription = (OverlayHelper.formatKeyLabel(context, mappingData.zoomIn.getShowName()) + ShortcutLabels.modeSymbol(mappingData.zoomIn, mappingData)) +
                    "\n" +
                    (OverlayHelper.formatKeyLabel(context, mappingData.zoomOut.getShowName()) + ShortcutLabels.modeSymbol(mappingData.zoomOut, mappingData))
                if (shortcutDescription.length > 11) "Zoom\n+/-" else shortcutDescription
            }
        }
        is Info -> {
            // A description equal to the literal "{{Empty}}", or an empty description, is replaced
            // by the aiming hint.
            mappingData.description.equals("{{Empty}}").let {
                if (it) OverlayHelper.getAimingHint(context) else mappingData.description
            }.ifEmpty {
                OverlayHelper.getAimingHint(context)
            }
        }
        is Tap -> {
            // A Tap whose shortcut is not valid shows the resource string instead of a key label.
            if (!mappingData.shortcut.isValid()) {
                context.getString(2131886817)
            } else {
                OverlayHelper.formatKeyLabel(context, mappingData.shortcut.getShowName()) + ShortcutLabels.modeSymbol(mappingData.shortcut, mappingData)
            }
        }
        else -> {
            // The fallback branch handles any other type. No shortcuts gives the resource string,
            // and more than one gives the type name. For exactly one, the label comes from
            // shortcuts[0], while the mode symbol uses SingleKeyMappingData.shortcut when the
            // mapping is one.
            val resources = context.resources
            if (mappingData.shortcuts.isEmpty()) {
                resources.getString(2131886817)
            } else if (mappingData.shortcuts.size == 1) {
                OverlayHelper.formatKeyLabel(context, mappingData.shortcuts[0].getShowName()) +
                    ShortcutLabels.modeSymbol((mappingData as? SingleKeyMappingData)?.shortcut ?: mappingData.shortcuts[0], mappingData)
            } else {
                mappingData.mappingType.name
            }
        }
    }
}

/**
 * This when is an expression over the enum with no else, so adding a MobaMode constant stops
 * compilation until a branch is added here. The same holds for the other name helpers below.
 */
fun getMobaModeName(context: Context, mode: MobaMode): String {
    return when (mode) {
        MobaMode.Targeted -> context.getString(2131886715)
        MobaMode.Instant -> context.getString(2131886714)
        MobaMode.Free -> context.getString(2131886713)
    }
}

fun getRecenterModeName(context: Context, mode: RecenterMode): String {
    return when (mode) {
        RecenterMode.Default -> context.getString(2131886933)
        RecenterMode.Nonstop -> context.getString(2131886935)
        RecenterMode.Stop -> context.getString(2131886936)
        RecenterMode.Legacy -> context.getString(2131886934)
    }
}

fun getStickTypeName(context: Context, mode: StickType): String {
    return when (mode) {
        StickType.LStick -> context.getString(2131886558)
        StickType.RStick -> context.getString(2131886561)
    }
}

fun getSwipeModeName(context: Context, mode: SwipeMode): String {
    return when (mode) {
        SwipeMode.Instant -> context.getString(2131887046)
        SwipeMode.SwipeThenHold -> context.getString(2131887047)
        SwipeMode.HoldThenSwipe -> context.getString(2131887045)
    }
}

/**
 * Single and SingleOnDown get an arrow suffix, "Key ↑" or "Key ↓", added to the resource string so
 * the two can be told apart.
 */
fun getTapModeName(context: Context, mode: TapMode): String {
    return when (mode) {
        TapMode.Sync -> context.getString(2131887064)
        TapMode.Interval -> context.getString(2131887058)
        TapMode.Single -> context.getString(2131887061) + " (Key ↑)"
        TapMode.Long -> context.getString(2131887059)
        TapMode.SingleOnDown -> context.getString(2131887062) + " (Key ↓)"
    }
}

fun getTriggerTypeName(context: Context, mode: TriggerType): String {
    return when (mode) {
        TriggerType.Sync -> context.getString(2131887097)
        TriggerType.Short -> context.getString(2131887096)
        TriggerType.Long -> context.getString(2131887095)
    }
}

/**
 * Example: a Long trigger gives "(LP)" followed by the mode symbol, and Sync gives just the
 * symbol. modeSymbol is called with a null mapping, unlike the calls in describeMapping.
 */
fun getTriggerPrefix(shortcut: Shortcut): String {
    val prefix = when (shortcut.triggerType) {
        TriggerType.Sync -> ""
        TriggerType.Short -> "(SP)"
        TriggerType.Long -> "(LP)"
        else -> ""
    }
    return prefix + ShortcutLabels.modeSymbol(shortcut, null)
}

/**
 * The button is shown and wired only when faqKey is listed in the init data's FAQ config.
 * Otherwise its visibility is left as the layout set it.
 */
fun bindFaqButton(context: Context, button: ImageButton, faqKey: String, faqIndex: Int) {
    if (SessionStore.getInitData(context).faqConfig.show.contains(faqKey)) {
        button.visibility = View.VISIBLE
        button.setOnClickListener(FaqClickListener(context, faqKey, faqIndex))
    }
}

/**
 * Nothing is shown when SyncManager has no context. The float covers the whole screen from 0,0,
 * cannot be dragged and is tagged "K2MappingAttributes". That is the same tag saveMappingChange
 * dismisses and the input binders pass to InputMethodUtils. registerCallback builds a
 * MappingAttributesShower for data when the float is created.
 */
fun showMappingAttributesFloat(data: MappingData, isNewMapping: Boolean) {
    val contextWrapper = SyncManager.instance().context
    if (contextWrapper != null) {
        EasyFloat.with(contextWrapper)
            .setLayout(2131492964)
            .setDragEnable(false)
            .setAnimator(null)
            .setShowPattern(ShowPattern.BACKGROUND)
            .setImmersionStatusBar(true)
            .setTag("K2MappingAttributes")
            .setLocation(0, 0)
            .setMatchParent(true, true)
            .registerCallback { createResult(MappingAttributesShower(contextWrapper, data, isNewMapping)) }
            .show()
    }
}

/**
 * A null description shows as empty text. The text is set before DescriptionTextWatcher is added,
 * so the initial fill is not written back to data.
 */
fun View.bindDescriptionEditor(data: MappingData) {
    findViewById<EditText>(R.id.etDescription)?.let { editText ->
        editText.setText(data.description ?: "")
        editText.addTextChangedListener(DescriptionTextWatcher(data))
        InputMethodUtils.initInputMethod(editText, "K2MappingAttributes")
    }
}

/**
 * The initial text uses Float's string form, so 1f shows as "1.0" and 0.5f as "0.5". The watcher
 * is added after setText, so seeding does not call onValueChange.
 */
fun View.bindFloatInput(floatInputId: Int, value: Float, onValueChange: (Float) -> Unit) {
    findViewById<EditText>(floatInputId)?.let { editText ->
        editText.setText("$value")
        editText.addTextChangedListener(FloatInputWatcher(onValueChange, editText))
        InputMethodUtils.initInputMethod(editText, "K2MappingAttributes")
    }
}

/**
 * A missing button is skipped. ButtonClickListener gets this view and mappingIndex.
 */
fun View.bindImageButtonClick(buttonId: Int, mappingIndex: Int) {
    findViewById<ImageButton>(buttonId)?.setOnClickListener(ButtonClickListener(this, mappingIndex, 0))
}

fun View.bindValuePicker(
    valueViewId: Int,
    dropdownLayoutId: Int,
    values: Array<Any>,
    selectedIndex: Int,
    displayValue: (Any) -> String,
    onSelected: (Any) -> Unit
) {
    // A missing value view or dropdown layout, or an empty values array, leaves everything
    // unbound.
    val valueView = findViewById<TextView>(valueViewId) ?: return
    val dropdownLayout = findViewById<LinearLayout>(dropdownLayoutId) ?: return
    // This return must come before the clamp below, because coerceIn on the empty range 0..-1
    // throws IllegalArgumentException.
    if (values.isEmpty()) return

    val context = valueView.context
    val activatedColor = context.getColor(2131100389)
    val deactivatedColor = context.getColor(android.R.color.white)
    // The IntRef is shared with DropdownClickListener, so the selection it records persists across
    // clicks.
    val currentIndex = Ref.IntRef()

    // Example: with 3 values, selectedIndex 5 clamps to 2 and -1 clamps to 0.
    currentIndex.element = selectedIndex.coerceIn(0..values.size - 1)
    valueView.text = displayValue(values[currentIndex.element])
    // The dropdown starts hidden, and DropdownClickListener receives it along with both highlight
    // colours.
    dropdownLayout.visibility = View.GONE

    valueView.setOnClickListener(
        DropdownClickListener(
            dropdownLayout,
            values,
            context,
            displayValue as (Any?) -> Any?,
            currentIndex,
            activatedColor,
            deactivatedColor,
            valueView,
            onSelected as (Any?) -> Any?
        )
    )
}

/**
 * The min and max bounds are passed to RangeTextWatcher, and the watcher is added after the
 * initial text is set.
 */
fun View.bindIntInput(intInputId: Int, min: Int, max: Int, value: Int, onValueChange: (Int) -> Unit) {
    findViewById<EditText>(intInputId)?.let { editText ->
        editText.setText("$value")
        editText.addTextChangedListener(RangeTextWatcher(min, max, onValueChange, editText))
        InputMethodUtils.initInputMethod(editText, "K2MappingAttributes")
    }
}

/**
 * The seek bar works in steps of 5 when the range is over 200, and in steps of 1 otherwise.
 * Example: min 0, max 1000, value 503 gives max 200 and progress 100, which is 500 after
 * truncation. The text field still shows 503 exactly.
 */
fun View.bindIntSeekBar(seekBarId: Int, intInputId: Int, min: Int, max: Int, value: Int, onValueChange: (Int) -> Unit) {
    val seekBar = findViewById<SeekBar>(seekBarId) ?: return
    val intInput = findViewById<EditText>(intInputId) ?: return
    val range = max - min
    val (step, format) = if (range > 200) Pair(5, "%d") else Pair(1, "%d")

    seekBar.max = range / step
    seekBar.progress = (value - min) / step
    intInput.setText(String.format(format, value))

    // The same BooleanRef is handed to both the seek bar listener and the text watcher, so they
    // share one flag.
    val isInternalChange = Ref.BooleanRef()

    seekBar.setOnSeekBarChangeListener(ProgressFormatListener(isInternalChange, min, step, intInput, format, onValueChange))

    intInput.addTextChangedListener(SeekBarSyncWatcher(isInternalChange, min, max, step, seekBar, onValueChange, intInput, format))

    InputMethodUtils.initInputMethod(intInput, "K2MappingAttributes")
}

/**
 * The bar's own bounds are fixed at 1 to 100 and keep its current minInterval. min and max are the
 * selected ends, shown as "min - max".
 */
fun View.bindRangeSeekBar(min: Int, max: Int, onRangeChanged: (Int, Int) -> Unit) {
    findViewById<RangeSeekBar>(R.id.seekbarRange)?.let { rangeSeekBar ->
        findViewById<TextView>(R.id.tvRangeText)?.let { textView ->
            textView.text = "$min - $max"
            rangeSeekBar.setRange(1f, 100f, rangeSeekBar.minInterval)
            rangeSeekBar.setProgress(min.toFloat(), max.toFloat())
            rangeSeekBar.setOnRangeChangedListener(RangeLabelListener(textView, onRangeChanged))
        }
    }
}

/**
 * This is the same step mapping as bindIntSeekBar, but the value is shown in a read-only label
 * instead of an editable field.
 */
fun View.bindIntSeekBarWithLabel(seekBarId: Int, labelId: Int, min: Int, max: Int, value: Int, onValueChange: (Int) -> Unit) {
    val seekBar = findViewById<SeekBar>(seekBarId) ?: return
    val label = findViewById<TextView>(labelId) ?: return
    val range = max - min
    val (step, format) = if (range > 200) Pair(5, "%d") else Pair(1, "%d")

    label.text = String.format(format, value)
    seekBar.max = range / step
    seekBar.progress = (value - min) / step
    seekBar.setOnSeekBarChangeListener(ValueFormatListener(min, step, label, format, onValueChange))
}

/**
 * Both fields are bound through bindFloatInput. Each PositionInputListener gets the other field,
 * so an edit to one coordinate can read the other. The flag is 0 for x and 1 for y.
 */
fun View.bindPositionInput(
    xInputId: Int,
    yInputId: Int,
    pickerButtonId: Int,
    value: PositionData,
    referencePosition: PositionData,
    defaultPosition: PositionData = PositionData(0f, 0f),
    dialogTag: String = "K2MappingAttributes",
    onChange: (PositionData) -> Unit
) {
    val xInput = findViewById<EditText>(xInputId) ?: return
    val yInput = findViewById<EditText>(yInputId) ?: return

    bindFloatInput(xInputId, value.x, PositionInputListener(yInput, onChange, 0))
    bindFloatInput(yInputId, value.y, PositionInputListener(xInput, onChange, 1))

    // bindFloatInput has already registered both fields under "K2MappingAttributes". These calls
    // register them again under dialogTag, which matters when a caller passes a different tag.
    InputMethodUtils.initInputMethod(xInput, dialogTag)
    InputMethodUtils.initInputMethod(yInput, dialogTag)

    // The picker listener gets both fields, the default and reference positions, and onChange.
    findViewById<ImageButton>(pickerButtonId)?.setOnClickListener(
        PositionPickerClickListener(
            this,
            xInput,
            yInput,
            defaultPosition,
            onChange,
            referencePosition
        )
    )
}

/**
 * The step and text format are chosen from the range: over 200 uses 1 and "%.0f", over 20 uses
 * 0.5, over 6 uses 0.05, and anything else uses 0.02. Example: min 0, max 360, value 90.7 gives
 * step 1, max 360, progress 90 after toInt truncation, and the label "91".
 */
fun View.bindFloatSeekBar(seekBarId: Int, intInputId: Int, min: Float, max: Float, value: Float, onValueChange: (Float) -> Unit) {
    findViewById<SeekBar>(seekBarId)?.let { seekBar ->
        findViewById<TextView>(intInputId)?.let { textView ->
            val range = max - min
            val (step, format) = when {
                range > 200f -> Pair(1f, "%.0f")
                range > 20f -> Pair(0.5f, "%.1f")
                range > 6f -> Pair(0.05f, "%.2f")
                else -> Pair(0.02f, "%.2f")
            }
            textView.text = String.format(format, value)
            seekBar.max = (range / step).toInt()
            seekBar.progress = ((value - min) / step).toInt()
            seekBar.setOnSeekBarChangeListener(SeekBarFormatListener(min, step, textView, format, onValueChange))
        }
    }
}

/**
 * Identical to bindDragTouchListener except that it passes 0 as the final DragTouchListener
 * argument.
 */
fun View.bindTapTouchListener() {
    val rawOriginX = Ref.FloatRef()
    val rawOriginY = Ref.FloatRef()
    val viewOriginX = Ref.FloatRef()
    val viewOriginY = Ref.FloatRef()
    setOnTouchListener(DragTouchListener(rawOriginX, rawOriginY, viewOriginX, viewOriginY, 0))
}

/**
 * Returns when the button is missing. When a binding slot is given, initialValue.activeMode is
 * overwritten with BindingPolicy.effective before labelling, which changes the caller's Shortcut
 * object.
 */
fun View.bindShortcutButton(
    buttonId: Int,
    initialValue: Shortcut,
    useClickKey: Boolean,
    isTouchTestMode: Boolean = true,
    bindingSlot: BindingSlot? = null,
    onValueChange: (Shortcut) -> Unit
) {
    val button = findViewById<MaterialButton>(buttonId) ?: return
    if (bindingSlot != null) {
        initialValue.activeMode = BindingPolicy.effective(bindingSlot, initialValue)
    }
    button.contentDescription = ShortcutLabels.shortcutLabel(context, bindingSlot, initialValue)
    button.text = OverlayHelper.formatKeyLabel(context, initialValue.getShowName()) + getTriggerPrefix(initialValue)

    // The current shortcut is kept in a mutable cell handed to ShortcutClickListener, which can
    // read or replace it across clicks.
    val currentShortcut = Ref.ObjectRef<Shortcut>()
    currentShortcut.element = initialValue
    button.setOnClickListener(
        ShortcutClickListener(
            bindingSlot,
            currentShortcut,
            useClickKey,
            isTouchTestMode,
            button,
            this,
            onValueChange
        )
    )
}

/**
 * The holder keeps the current position for LabelPositionPickerListener. If tvPicker is missing,
 * the picker button is not wired either.
 */
fun View.bindPositionPicker(
    initialValue: PositionData,
    defaultValue: PositionData,
    onChange: (PositionData) -> Unit
) {
    val holder = Ref.ObjectRef<PositionData>()
    holder.element = initialValue
    findViewById<TextView>(R.id.tvPicker)?.let { textView ->
        textView.text = String.format("x: %04.2f, y: %04.2f", holder.element.x, holder.element.y)
        findViewById<ImageButton>(R.id.btnPicker)?.setOnClickListener(
            LabelPositionPickerListener(this, holder, textView, onChange, defaultValue)
        )
    }
}
