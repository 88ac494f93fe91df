/*
 * Builds the property editor for one key-mapping element. It loads the mapping's data off the main
 * thread, then, if the panel still shows the same mapping, inflates the layout that fits the
 * data's concrete type and wires each control to that data. Each branch follows the same path:
 * inflate, add to the bottom property container, and bind controls to small callback objects that
 * receive the data, and for some controls pathView, where previews are drawn. The branch then sets
 * the title and the help button. Several types hand their whole editor to shared factory objects
 * held by MappingViewHelper. After the type-specific part, the header buttons (close, save,
 * visibility, delete, edit and fold) are wired the same way for every type.
 */
package app.overlay2

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.jaygoo.widget.RangeSeekBar
import com.daldevan.base.Point
import com.daldevan.base.mapping.BindingSlot
import com.daldevan.base.mapping.MappingData
import com.daldevan.base.mapping.PositionData
import com.daldevan.base.mapping.Shortcut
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
import com.daldevan.base.mapping.key.MobaStick
import com.daldevan.base.mapping.key.RecenterMode
import com.daldevan.base.mapping.key.Recoil
import com.daldevan.base.mapping.key.RightButtonMove
import com.daldevan.base.mapping.key.RotationState
import com.daldevan.base.mapping.key.SimpleSwipe
import com.daldevan.base.mapping.key.StickMouse
import com.daldevan.base.mapping.key.Swipe
import com.daldevan.base.mapping.key.SwipeDirection
import com.daldevan.base.mapping.key.SwipeMode
import com.daldevan.base.mapping.key.Tap
import com.daldevan.base.mapping.key.TapMode
import com.daldevan.base.mapping.key.TapProfile
import com.daldevan.base.mapping.key.ZoomIo
import com.daldevan.base.mapping.key.ZoomPositionType
import app.mapping.scene.RotationStateAddClickListener
import com.daldevan.master.R
import com.daldevan.master.ZoomPositionCallback
import com.daldevan.master.floats.view.SwipePathView
import com.daldevan.master.utils.CustomExpandableListView
import com.lzf.easyfloat.utils.InputMethodUtils

import app.sydara.DeviceListAdapter
import app.render.BoundaryRenderer
import app.boundary.StepSizeUpdater
import dpad.DpadViewRefresher
import app.info.InfoSwitchListener
import app.mapping.ui.MacroStatesSetter
import app.mapping.scene.KeyMappingAdapter
import app.mapping.ui.DpadPropertySetter
import app.mapping.ui.DpadRangeSetter
import app.mapping.ui.DpadStickRadiusUpdater
import app.mapping.ui.DpadStickSettings
import app.mapping.ui.DpadStickSwitchListener
import app.mapping.ui.DpadUpdater
import app.mapping.ui.FourWaySwipeSettings
import app.mapping.ui.FourWaySwipeUpdater
import app.mapping.ui.FreeLookPathUpdater
import app.mapping.ui.FreeLookSettings
import app.mapping.ui.MacroSettings
import app.mapping.ui.MacroTemplates
import app.mapping.ui.MappingViewHelper
import app.mapping.ui.MultiProfileItem
import app.mapping.ui.SimpleSwipeDirectionDefault
import app.mapping.ui.SimpleSwipeDirectionSetter
import app.mapping.ui.SimpleSwipeModeUpdater
import app.mapping.ui.SimpleSwipePositionUpdater
import app.mapping.ui.TapItemSelectionHandler
import app.mapping.ui.TapLayoutBinder
import app.mapping.ui.TapListItem
import app.mapping.ui.TapModeItem
import app.mapping.ui.ZoomSettingBinder
import app.mapping.ui.ZoomShortcutBinder
import app.startup.LabelRangeListener
import app.ui.keymap.MappingPanelBinder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * rootView is the panel that holds the header and the bottom container. container carries the tag
 * that marks which mapping it currently shows, and mappingId is compared with that tag. pathView
 * is the overlay where previews are drawn, mappingData is the element as passed in, and readOnly
 * hides the edit button and the fold button.
 */
class PanelBinder(
    private val rootView: View,
    private val container: LinearLayout,
    private val mappingId: Long,
    private val pathView: View,
    private val mappingData: MappingData,
    private val readOnly: Boolean,
) {
    /**
     * Must be called from a coroutine on the main thread. Loading switches to Dispatchers.Default,
     * and when withContext returns, execution resumes on the caller's context and touches views.
     * The loaded result is held in a local that shadows the constructor property, so plain
     * mappingData below means the loaded copy and this.mappingData means the object that was
     * passed in.
     */
    suspend operator fun invoke() {
        // MappingLoader is cast to a suspend block so that withContext can run it with readOnly
        // and the passed data; the cast is unchecked by the compiler.
        @Suppress("UNCHECKED_CAST")
        val mappingData = withContext(Dispatchers.Default, MappingLoader(readOnly, mappingData, null) as suspend CoroutineScope.() -> MappingData)
        // Skip the rebuild if the panel was detached or now shows another mapping.
        if (!rootView.isAttachedToWindow || container.getTag(R.id.k2_path_list) != mappingId) {
            // Returning here leaves the current views untouched; nothing is cleared or bound for
            // the outdated result.
            return
        }
        // Cleared only after the check passes, so an outdated load never blanks a panel that now
        // belongs to another mapping.
        container.removeAllViews()

        val scope = CoroutineScopes.appScope
        // Editors are added to bottom_property_container, while the title, the help button and the
        // header buttons are looked up elsewhere in rootView.
        val rootLayout = rootView.findViewById<LinearLayout>(R.id.bottom_property_container)
        val title = rootView.findViewById<TextView>(R.id.modification_title)
        val helpButton = rootView.findViewById<ImageButton>(R.id.help_button)
        val context = rootView.context
        // The first matching is-check wins, so a class that extends a type tested earlier takes
        // that earlier branch. If no branch matches, no editor is added, but the header buttons
        // below are still wired.
        if (mappingData is Tap) {
            // Inflating with rootLayout as parent but attachToRoot false gives the view layout
            // params from that parent, and the explicit addView then attaches it; every branch
            // follows this pattern.
            val mappingView =
                LayoutInflater.from(rootView.context).inflate(R.layout.mapping_tap, rootLayout, false)
            rootLayout.addView(mappingView)

            val tapData = mappingData as Tap
            // The profile is derived from the legacy Tap fields. The same object is handed to both
            // the layout binder and the selection handler, so both work on one profile.
            val tapProfile = TapProfile.fromLegacy(tapData)
            // Index of the profile being edited, starting at 0. The layout binder and the mode
            // selection handler receive this same IntRef, so a change made by one is seen by the
            // other.
            val currentProfileIndex = Ref.IntRef()
            val modeTabs = mappingView.findViewById<LinearLayout>(R.id.ll_mode_tabs)
            val profileTabs = mappingView.findViewById<LinearLayout>(R.id.ll_profile_tabs)
            val addProfileButton = mappingView.findViewById<MaterialButton>(R.id.btn_add_profile)
            val modeSwitchKeyContainer = mappingView.findViewById<LinearLayout>(R.id.fl_modeSwitchKey)
            // Holder lets the layout refresher refer to itself.
            val refreshLayoutHolder = Ref.ObjectRef<() -> Unit>()

            // The holder must be filled before anything calls it. The binder and the selection
            // handler read refreshLayoutHolder.element later, so this assignment comes before the
            // picker is bound and before the first refresh.
            refreshLayoutHolder.element = TapLayoutBinder(modeTabs, tapData, modeSwitchKeyContainer, profileTabs, addProfileButton, currentProfileIndex, refreshLayoutHolder, mappingView, tapProfile) as () -> Unit
            // The mode switch shortcut is tied to the binding slot found under the name
            // modeSwitchShortcut, and changes reach the Tap through MappingValueSetter with
            // selector 19.
            mappingView.bindShortcutButton(R.id.tab_mode_switch_key, tapData.modeSwitchShortcut, true, bindingSlot = BindingSlot.find(tapData, "modeSwitchShortcut"), onValueChange = MappingValueSetter(tapData, 19))

            // Every tap mode, followed by the multi-profile entry.
            val modeSelectionItems: List<TapListItem> = TapMode.entries.map { TapModeItem(it) } + MultiProfileItem.instance
            // Index into modeSelectionItems. With multi-profile on, it is the last entry, the
            // MultiProfileItem; otherwise it is the mode's ordinal, which lines up because the
            // TapModeItems come first and in entries order. With three TapMode entries the list
            // has four items, and multi-profile selects index 3.
            val selectedModeIndex = if (tapData.isMultiProfile) {
                modeSelectionItems.size - 1
            } else {
                tapData.mode.ordinal
            }

            CoroutineScopes.appScope
            mappingView.bindValuePicker(R.id.tv_mode_label, R.id.mode_picker, modeSelectionItems.toTypedArray(), selectedModeIndex, MappingLabelFunction(mappingView, 19) as (Any) -> String, TapItemSelectionHandler(tapData, tapProfile, refreshLayoutHolder, currentProfileIndex) as (Any) -> Unit)
            // Builds the mode and profile rows once for the initial state; the same function stays
            // reachable through the holder for later rebuilds.
            refreshLayoutHolder.element.invoke()
            mappingView.bindSingleKeyShortcut(tapData, isTouchTestMode = false)
            mappingView.bindDescriptionEditor(tapData)

            // The title and the FAQ button take the same string resource, and the text key passed
            // to bindFaqButton names the type; the other branches repeat this pairing.
            title.setText(context.getString(R.string.tap))
            bindFaqButton(context, helpButton, "Tap", R.string.tap)
        } else if (mappingData is Dpad) {
            val mappingView =
                LayoutInflater.from(rootView.context).inflate(R.layout.mapping_dpad, rootLayout, false)
            rootLayout.addView(mappingView)

            val dpad = mappingData as Dpad
            // Direction indices 0 to 3 are paired with up, left, down and right, in that order.
            DpadViewRefresher.bindDirectionButton(mappingView, R.id.button_up, 0, dpad)
            DpadViewRefresher.bindDirectionButton(mappingView, R.id.button_left, 1, dpad)
            DpadViewRefresher.bindDirectionButton(mappingView, R.id.button_down, 2, dpad)
            DpadViewRefresher.bindDirectionButton(mappingView, R.id.button_right, 3, dpad)
            // Draws the current dpad preview into pathView before the controls are bound, so the
            // overlay matches the stored values when the panel opens.
            DpadViewRefresher.refresh(pathView, dpad)
            // The angle bar covers 15 to 75. DpadUpdater callbacks receive pathView as well as the
            // dpad, while DpadPropertySetter callbacks receive only the dpad.
            mappingView.bindFloatSeekBar(R.id.dpad_rotate, R.id.dpad_rotate_tv, 15f, 75f, dpad.angle, DpadUpdater(dpad, pathView, 1) as (Float) -> Unit)
            mappingView.bindIntSeekBarWithLabel(
                R.id.dpad_freq, R.id.tvFreq, 30, 120, dpad.frequency, DpadPropertySetter(dpad, 4) as (Int) -> Unit
            )
            // Minimum and maximum step size are bound as one pair on a single range bar, and the
            // setter receives both ends together.
            mappingView.bindRangeSeekBar(dpad.minStepSize, dpad.maxStepSize, DpadRangeSetter(dpad, 1) as (Int, Int) -> Unit)
            mappingView.bindFloatSeekBar(R.id.dpad_radius, R.id.dpad_radius_tv, 5f, 50f, dpad.radius, DpadUpdater(dpad, pathView, 2) as (Float) -> Unit)
            mappingView.bindFloatSeekBar(R.id.radius_offset, R.id.radius_offset_tv, -50f, 50f, dpad.radiusOffsetValue, DpadUpdater(dpad, pathView, 3) as (Float) -> Unit)
            // The release delay is a typed number limited to 0 to 1000.
            mappingView.bindIntInput(R.id.worst_frequency, 0, 1000, dpad.releaseDelay, DpadPropertySetter(dpad, 5) as (Int) -> Unit)
            // The jitter switch, amplitude and period are separate controls; the amplitude runs
            // from 0.1 to 5 and the period from 100 to 5000.
            mappingView.bindSwitch(R.id.dpad_jitter, dpad.enableJitter, DpadPropertySetter(dpad, 6) as (Boolean) -> Unit)
            mappingView.bindFloatSeekBar(R.id.jitter_amplitude, R.id.jitter_amplitude_tv, 0.1f, 5f, dpad.jitterAmplitude, DpadPropertySetter(dpad, 7) as (Float) -> Unit)
            mappingView.bindIntSeekBar(R.id.jitter_period, R.id.jitter_period_tv, 100, 5000, dpad.jitterPeriodMs, DpadPropertySetter(dpad, 8) as (Int) -> Unit)
            mappingView.bindFloatSeekBar(R.id.random_offset, R.id.random_offset_tv, 0.1f, 10f, dpad.randomOffset, DpadPropertySetter(dpad, 0) as (Float) -> Unit)
            // The arc amplitude range is wired here directly rather than through bindRangeSeekBar.
            // Its bar and its label are each looked up optionally, and if either is missing the
            // whole control is skipped.
            val arcAmplitudeMin = dpad.arcAmplitudeMin
            val arcAmplitudeMax = dpad.arcAmplitudeMax
            val arcAmplitudeSetter = DpadRangeSetter(dpad, 0)
            mappingView.findViewById<RangeSeekBar>(R.id.arc_amplitude)?.let { seekBar ->
                mappingView.findViewById<TextView>(R.id.arc_amplitude_tv)?.let { valueText ->
                    valueText.text = String.format("%.2f", arcAmplitudeMin) + " - " + String.format("%.2f", arcAmplitudeMax)
                    // The range is set to 0.1 to 10 while keeping the bar's own minInterval.
                    seekBar.setRange(0.1f, 10f, seekBar.minInterval)
                    // Progress is set before the listener is attached, so restoring the stored
                    // range does not call the setter.
                    seekBar.setProgress(arcAmplitudeMin, arcAmplitudeMax)
                    seekBar.setOnRangeChangedListener(LabelRangeListener(valueText, "%.2f", arcAmplitudeSetter))
                }
            }
            // bindSwitchToggleLayout pairs a switch with a settings layout id. The radius change
            // toggle goes through DpadUpdater, so it also receives pathView.
            mappingView.bindSwitchToggleLayout(R.id.enable_radius_change, R.id.enable_radius_change_setting, dpad.enableRadiusChange, DpadUpdater(dpad, pathView, 0) as (Boolean) -> Unit)
            mappingView.bindSwitch(R.id.change_radio_by_viewport, dpad.holdToChangeRadius, DpadPropertySetter(dpad, 1) as (Boolean) -> Unit)
            mappingView.bindSwitchToggleLayout(R.id.check_human_switch, R.id.check_human_layout, dpad.enableHumanLikeMovement, DpadPropertySetter(dpad, 2) as (Boolean) -> Unit)
            mappingView.bindDescriptionEditor(dpad)
            mappingView.bindImageButtonClick(R.id.quen_help, R.string.dpad_debug)
            // A null changeRadiusShortcut is shown as a fresh empty Shortcut, so the button always
            // has a value to display.
            mappingView.bindShortcutButton(R.id.btn_radio_trigger, dpad.changeRadiusShortcut ?: Shortcut(), true, false, BindingSlot.find(dpad, "changeRadiusShortcut"), DpadPropertySetter(dpad, 3) as (Shortcut) -> Unit)
            title.setText(context.getString(R.string.dpad))
            bindFaqButton(context, helpButton, "Dpad", R.string.dpad)
        } else if (mappingData is Swipe) {
            val mappingView =
                LayoutInflater.from(rootView.context).inflate(R.layout.mapping_swipe, rootLayout, false)
            rootLayout.addView(mappingView)

            val swipe = mappingData as Swipe
            // Swipe passes true for touch test mode, as do SimpleSwipe, Macro and MobaCancel,
            // while Tap, DpadStick and FreeLook pass false.
            mappingView.bindSingleKeyShortcut(swipe, isTouchTestMode = true)
            // The spinner items are the SwipeMode values, preselected by the ordinal of the stored
            // mode.
            mappingView.bindSpinner(R.id.sp_mode, SwipeMode.values() as Array<Any>, swipe.mode.ordinal, MappingLabelFunction(mappingView, 18) as (Any) -> Any, MappingValueSetter(swipe, 18), SpinnerDefaultAction(swipe, 17))
            mappingView.bindDescriptionEditor(swipe)

            // MappingViewHelper.recyclerView is a shared field, so the most recently built swipe
            // panel replaces whatever list it held before.
            MappingViewHelper.recyclerView = mappingView.findViewById(R.id.track_point_recycler_view)
            MappingViewHelper.recyclerView.layoutManager = LinearLayoutManager(mappingView.context, RecyclerView.VERTICAL, false)
            // The adapter is given swipe.path, the same list that the preview below is built from.
            val adapter = DeviceListAdapter(swipe.path)
            MappingViewHelper.recyclerView.adapter = adapter
            // Stored points are converted to pixel positions for pathView and truncated with
            // toInt, so 120.7 becomes 120.
            val path =
                swipe.path.map {
                    val (x, y) = OverlayHelper.toPixelPosition(pathView.context, it.point)
                    Point(x.toInt(), y.toInt())
                }
            // The preview is added only if pathView contains path_layout, and the converted points
            // are copied into a new ArrayList for SwipePathView.
            pathView.findViewById<FrameLayout>(R.id.path_layout)?.addView(SwipePathView(pathView.context, ArrayList(path)))
            title.setText(context.getString(R.string.swipe))
            bindFaqButton(context, helpButton, "Swipe", R.string.swipe)
        } else if (mappingData is SimpleSwipe) {
            val mappingView = LayoutInflater.from(rootView.context).inflate(R.layout.mapping_simple_swipe, rootLayout, false)
            rootLayout.addView(mappingView)

            val swipe = mappingData as SimpleSwipe
            mappingView.bindSingleKeyShortcut(swipe, isTouchTestMode = true)
            mappingView.bindDescriptionEditor(swipe)
            // The direction setter and its default action both receive mappingView and pathView
            // alongside the swipe.
            mappingView.bindSpinner(R.id.direction, SwipeDirection.values() as Array<Any>, swipe.direction.ordinal, MappingLabelFunction(mappingView, 15) as (Any) -> Any, SimpleSwipeDirectionSetter(swipe, mappingView, pathView) as (Any) -> Unit, SimpleSwipeDirectionDefault(swipe, mappingView, pathView))
            mappingView.bindSpinner(R.id.sp_mode, SwipeMode.values() as Array<Any>, swipe.mode.ordinal, MappingLabelFunction(mappingView, 16) as (Any) -> Any, SimpleSwipeModeUpdater(swipe, 0) as (Any) -> Unit, SpinnerDefaultAction(swipe, 15))
            // The duration runs from 50 to 1000 and goes through the mode updater with selector 1.
            mappingView.bindIntSeekBar(R.id.duration, R.id.duration_tv, 50, 1000, swipe.duration, SimpleSwipeModeUpdater(swipe, 1) as (Int) -> Unit)
            mappingView.bindPositionInput(R.id.start_x, R.id.start_y, R.id.start_position_edit, swipe.start, swipe.start, onChange = SimpleSwipePositionUpdater(swipe, pathView, 1) as (PositionData) -> Unit)
            mappingView.bindPositionInput(R.id.end_x, R.id.end_y, R.id.end_position_edit, swipe.end, swipe.end, onChange = SimpleSwipePositionUpdater(swipe, pathView, 2) as (PositionData) -> Unit)
            // The offset passes PositionData(50f, 50f) as defaultPosition, while start and end
            // rely on the binder's own default.
            mappingView.bindPositionInput(R.id.horizontal_offsets, R.id.vertical_offsets, R.id.offset_edit, swipe.offset, swipe.offset, defaultPosition = PositionData(50f, 50f), onChange = SimpleSwipePositionUpdater(swipe, pathView, 0) as (PositionData) -> Unit)
            // Draws the simple swipe once, after all inputs are bound.
            MappingViewHelper.drawSimpleSwipe(pathView, swipe)
            title.setText(context.getString(R.string.simple_swipe))
            bindFaqButton(context, helpButton, "SimpleSwipe", R.string.simple_swipe)
        } else if (mappingData is ZoomIo) {
            val mappingView = LayoutInflater.from(rootView.context).inflate(R.layout.mapping_zoom, rootLayout, false)
            rootLayout.addView(mappingView)

            val zoom = mappingData as ZoomIo
            // Each zoom key button is bound only if it exists. The found button is also passed to
            // ZoomShortcutBinder, with selector 0 for zoom in and 1 for zoom out.
            mappingView.findViewById<MaterialButton>(R.id.btn_zoom_in_key)?.let { zoomInButton ->
                mappingView.bindShortcutButton(R.id.btn_zoom_in_key, zoom.zoomIn, false, bindingSlot = BindingSlot.find(zoom, "zoomIn"), onValueChange = ZoomShortcutBinder(zoom, zoomInButton, mappingView, 0) as (Shortcut) -> Unit)
            }
            mappingView.findViewById<MaterialButton>(R.id.btn_zoom_out_key)?.let { zoomOutButton ->
                mappingView.bindShortcutButton(R.id.btn_zoom_out_key, zoom.zoomOut, false, bindingSlot = BindingSlot.find(zoom, "zoomOut"), onValueChange = ZoomShortcutBinder(zoom, zoomOutButton, mappingView, 1) as (Shortcut) -> Unit)
            }
            mappingView.bindDescriptionEditor(zoom)

            // The position type spinner uses ZoomPositionCallback as its default action, and that
            // callback also receives pathView.
            mappingView.bindSpinner(R.id.sp_mode, ZoomPositionType.values() as Array<Any>, zoom.positionType.ordinal, MappingLabelFunction(mappingView, 21) as (Any) -> Any, ZoomSettingBinder(zoom, pathView, 0) as (Any) -> Unit, ZoomPositionCallback(zoom, 10, pathView))
            mappingView.bindFloatSeekBar(R.id.dpad_radius, R.id.dpad_radius_tv, 5f, 50f, zoom.radius, ZoomSettingBinder(zoom, pathView, 1) as (Float) -> Unit)
            // The offset reuses the radius_offset bar, here limited to 5 to 50 rather than the
            // dpad's range of -50 to 50.
            mappingView.bindFloatSeekBar(R.id.radius_offset, R.id.radius_offset_tv, 5f, 50f, zoom.offset, ZoomSettingBinder(zoom, pathView, 2) as (Float) -> Unit)
            // The angle covers 0 to 180, wider than the dpad rotation range of 15 to 75.
            mappingView.bindFloatSeekBar(R.id.dpad_rotate, R.id.dpad_rotate_tv, 0f, 180f, zoom.angle, ZoomSettingBinder(zoom, pathView, 3) as (Float) -> Unit)
            mappingView.bindIntSeekBar(R.id.duration, R.id.duration_tv, 50, 1000, zoom.duration, MappingValueSetter(zoom, 20))
            MappingViewHelper.drawZoom(pathView, zoom)
            title.setText(context.getString(R.string.zoom))
            bindFaqButton(context, helpButton, "ZoomIo", R.string.zoom)
        } else if (mappingData is FourWaySwipe) {
            val mappingView =
                LayoutInflater.from(rootView.context).inflate(R.layout.mapping_four_way_swipe, rootLayout, false)
            rootLayout.addView(mappingView)

            val swipe = mappingData as FourWaySwipe
            mappingView.bindDescriptionEditor(swipe)
            // Nine slots are bound: indices 0 to 3 are the four straight directions, 4 to 7 the
            // diagonals and 8 the extra button, matching the ids beside them.
            MappingViewHelper.bindSwipeSlot(pathView, mappingView, R.id.button_up, 0, swipe)
            MappingViewHelper.bindSwipeSlot(pathView, mappingView, R.id.button_left, 1, swipe)
            MappingViewHelper.bindSwipeSlot(pathView, mappingView, R.id.button_down, 2, swipe)
            MappingViewHelper.bindSwipeSlot(pathView, mappingView, R.id.button_right, 3, swipe)
            MappingViewHelper.bindSwipeSlot(pathView, mappingView, R.id.button_left_up, 4, swipe)
            MappingViewHelper.bindSwipeSlot(pathView, mappingView, R.id.button_right_up, 5, swipe)
            MappingViewHelper.bindSwipeSlot(pathView, mappingView, R.id.button_left_down, 6, swipe)
            MappingViewHelper.bindSwipeSlot(pathView, mappingView, R.id.button_right_down, 7, swipe)
            MappingViewHelper.bindSwipeSlot(pathView, mappingView, R.id.button_ex, 8, swipe)

            mappingView.bindFloatSeekBar(R.id.dpad_radius, R.id.dpad_radius_tv, 10f, 50f, swipe.radius, FourWaySwipeUpdater(swipe, pathView, 0) as (Float) -> Unit)
            mappingView.bindSwitchToggleLayout(R.id.four_way_double_switch, R.id.four_way_double_setting, swipe.isTwoMotion, FourWaySwipeSettings(swipe, 0) as (Boolean) -> Unit)
            // The eight-way toggle uses the updater that receives pathView, while the two-motion
            // toggle receives only the swipe.
            mappingView.bindSwitchToggleLayout(R.id.check_using_wasd, R.id.check_using_wasd_layout, swipe.isEightWay, FourWaySwipeUpdater(swipe, pathView, 1) as (Boolean) -> Unit)
            mappingView.bindSpinner(R.id.sp_mode, SwipeMode.values() as Array<Any>, swipe.mode.ordinal, MappingLabelFunction(mappingView, 9) as (Any) -> Any, FourWaySwipeSettings(swipe, 1) as (Any) -> Unit, SpinnerDefaultAction(swipe, 12))
            mappingView.bindIntSeekBar(R.id.duration, R.id.duration_tv, 50, 1000, swipe.duration, FourWaySwipeSettings(swipe, 2) as (Int) -> Unit)
            // The release delay shares the 50 to 1000 range of the duration bar.
            mappingView.bindIntSeekBar(R.id.release_seekBar, R.id.release_tv_value, 50, 1000, swipe.releaseDelay, FourWaySwipeSettings(swipe, 3) as (Int) -> Unit)
            mappingView.bindImageButtonClick(R.id.move_way_tips, R.string.double_mobile_warning)
            mappingView.bindImageButtonClick(R.id.quen_help, R.string.bind_dpad_advice)
            // The preview is drawn after every slot and setting is bound.
            MappingViewHelper.drawFourWaySwipe(pathView, swipe)
            title.setText(context.getString(R.string.four_way_swipe))
            bindFaqButton(context, helpButton, "FourWaySwipe", R.string.four_way_swipe)
        } else if (mappingData is Macro) {
            val mappingView =
                LayoutInflater.from(rootView.context).inflate(R.layout.mapping_macro, rootLayout, false)
            rootLayout.addView(mappingView)

            var groups: MutableList<RotationState>
            // The smart cast lets the loaded data be used as a Macro directly; upgradeFromOldData
            // is called on it before any control reads its fields.
            val migrateMacroData: Macro = mappingData
            migrateMacroData.upgradeFromOldData()
            // A macro always gets at least one state, named by MacroTemplates from the existing
            // list, so the list view below never starts empty.
            if (migrateMacroData.states.isEmpty()) {
                migrateMacroData.states.add(RotationState(MacroTemplates.nextStateName(mappingView.context, migrateMacroData.states)))
            }
            mappingView.bindSingleKeyShortcut(migrateMacroData, isTouchTestMode = true)
            mappingView.bindDescriptionEditor(migrateMacroData)
            mappingView.bindSwitch(R.id.synchronize_check, migrateMacroData.isSyncPos, MacroSettings(migrateMacroData, 0) as (Boolean) -> Unit)
            mappingView.bindShortcutButton(R.id.btn_reset_shortcut, migrateMacroData.resetShortcut, true, bindingSlot = BindingSlot.find(migrateMacroData, "resetShortcut"), onValueChange = MacroSettings(migrateMacroData, 1) as (Shortcut) -> Unit)
            // scheduleUpdate receives pathView and the macro after the shortcut and the sync
            // switch are bound.
            MacroTemplates.scheduleUpdate(pathView, migrateMacroData)
            var expandableAdapter: KeyMappingAdapter
            // The adapter works on a copy of the states made by toMutableList, with
            // MacroStatesSetter passed alongside. groups then reads the adapter's own list, not
            // the macro's.
            mappingView.findViewById<CustomExpandableListView>(R.id.macro_list).let { listView ->
                expandableAdapter = KeyMappingAdapter(mappingView.context, 
                    migrateMacroData.states.toMutableList(), MacroStatesSetter(migrateMacroData, pathView)
                )
                listView.setAdapter(expandableAdapter)
                // The add button receives the adapter, the editor view and the list view.
                mappingView.findViewById<Button>(R.id.tvAdd).setOnClickListener(RotationStateAddClickListener(expandableAdapter, mappingView, listView))
                groups = expandableAdapter.rotationStates
                // Expand the first state only while the macro is short.
                if (groups.size != 0) {
                    val total =
                        groups.sumOf { group -> (group.keyDownCommands.size + group.keyUpCommands.size) + group.loopCommands.size }
                    if (total <= 8) {
                        listView.expandGroup(0)
                    }
                }
            }
            CoroutineScopes.appScope
            mappingView.bindImageButtonClick(R.id.help_button, R.string.macro_usage)
            mappingView.bindImageButtonClick(R.id.macro_reset_tips, R.string.macro_reset)
            mappingView.bindImageButtonClick(R.id.macro_sync_modify_tips, R.string.macro_sync_pos)
            title.setText(context.getString(R.string.macro))
            bindFaqButton(context, helpButton, "Macro", R.string.macro)
        } else if (mappingData is DpadStick) {
            val mappingView =
                LayoutInflater.from(rootView.context).inflate(R.layout.mapping_dpad_stick, rootLayout, false)
            rootLayout.addView(mappingView)

            val dpadStick = mappingData as DpadStick
            mappingView.bindSingleKeyShortcut(dpadStick, isTouchTestMode = false)
            // Draws the stick preview before its controls are bound, so the overlay starts from
            // the stored values.
            MappingPanelBinder.drawDpadStick(pathView, dpadStick)
            mappingView.bindFloatSeekBar(R.id.dpad_radius, R.id.dpad_radius_tv, 5f, 50f, dpadStick.radius, DpadStickRadiusUpdater(dpadStick, pathView, 0) as (Float) -> Unit)
            // Frequency shares the dpad's range of 30 to 120 and uses the labelled int bar.
            mappingView.bindIntSeekBarWithLabel(R.id.dpad_freq, R.id.tvFreq, 30, 120, dpadStick.frequency, DpadStickSettings(dpadStick, 2) as (Int) -> Unit)
            mappingView.bindFloatSeekBar(R.id.radius_offset, R.id.radius_offset_tv, -50f, 50f, dpadStick.radiusOffsetValue, DpadStickRadiusUpdater(dpadStick, pathView, 1) as (Float) -> Unit)
            mappingView.bindIntInput(R.id.worst_frequency, 0, 1000, dpadStick.releaseDelay, DpadStickSettings(dpadStick, 3) as (Int) -> Unit)
            mappingView.bindSwitchToggleLayout(R.id.enable_radius_change, R.id.enable_radius_change_setting, dpadStick.enableRadiusChange, DpadStickRadiusUpdater(dpadStick, pathView, 2) as (Boolean) -> Unit)
            // Each of the three axis switches gets its stored value before its listener is set, so
            // restoring reverseX, reverseY and switchXY does not call DpadStickSwitchListener;
            // they use selectors 0, 1 and 2.
            mappingView.findViewById<SwitchCompat>(R.id.quick_change_drastically_switch)?.let { reverseXSwitch ->
                reverseXSwitch.isChecked = dpadStick.reverseX
                reverseXSwitch.setOnCheckedChangeListener(DpadStickSwitchListener(dpadStick, 0))
            }
            mappingView.findViewById<SwitchCompat>(R.id.quick_change_south_north_switch)?.let { reverseYSwitch ->
                reverseYSwitch.isChecked = dpadStick.reverseY
                reverseYSwitch.setOnCheckedChangeListener(DpadStickSwitchListener(dpadStick, 1))
            }
            mappingView.findViewById<SwitchCompat>(R.id.switch_xy_axis_switch)?.let { switchXYSwitch ->
                switchXYSwitch.isChecked = dpadStick.switchXY
                switchXYSwitch.setOnCheckedChangeListener(DpadStickSwitchListener(dpadStick, 2))
            }
            // The bar shows deadZone multiplied by 100, so a stored 0.05 appears as 5.0 inside the
            // 0.1 to 30 range.
            mappingView.bindFloatSeekBar(R.id.deadzone, R.id.seekbarValueTv, 0.1f, 30f, dpadStick.deadZone * 100f, DpadStickSettings(dpadStick, 4) as (Float) -> Unit)
            // This step size pair goes through StepSizeUpdater rather than a DpadStick-specific
            // setter.
            mappingView.bindRangeSeekBar(dpadStick.minStepSize, dpadStick.maxStepSize, StepSizeUpdater(dpadStick, 2) as (Int, Int) -> Unit)
            mappingView.bindDescriptionEditor(dpadStick)
            mappingView.bindImageButtonClick(R.id.quen_help, R.string.dpad_debug)
            mappingView.bindShortcutButton(R.id.btn_radio_trigger, dpadStick.changeRadiusShortcut ?: Shortcut(), true, false, BindingSlot.find(dpadStick, "changeRadiusShortcut"), DpadStickSettings(dpadStick, 0) as (Shortcut) -> Unit)
            mappingView.bindSwitch(R.id.change_radio_by_viewport, dpadStick.holdToChangeRadius, DpadStickSettings(dpadStick, 1) as (Boolean) -> Unit)
            title.setText(context.getString(R.string.dpad_stick))
            bindFaqButton(context, helpButton, "DpadStick", R.string.dpad_stick)
        } else if (mappingData is CameraPanStick) {
            val mappingView = LayoutInflater.from(rootView.context).inflate(R.layout.mapping_camera_pan_stick, rootLayout, false)
            rootLayout.addView(mappingView)
            // The camera pan stick editor is built entirely by slotFactoryA from
            // MappingViewHelper; this branch only inflates the layout, sets the title and binds
            // help.
            MappingViewHelper.slotFactoryA.bindEditor(mappingView, pathView, mappingData as MappingData)
            title.setText(context.getString(R.string.camera_pan_stick))
            bindFaqButton(context, helpButton, "CameraPanStick", R.string.camera_pan_stick)
        } else if (mappingData is FreeLookStick) {
            val mappingView =
                LayoutInflater.from(rootView.context).inflate(R.layout.mapping_free_look, rootLayout, false)
            rootLayout.addView(mappingView)
            // Like the other delegated types, free look stick settings are bound by a shared
            // factory object, and each type uses its own factory field.
            MappingViewHelper.tapFactoryB.bindSettings(mappingView, pathView, mappingData as MappingData)
            title.setText(context.getString(R.string.free_look))
            bindFaqButton(context, helpButton, "FreeLookStick", R.string.free_look)
        } else if (mappingData is MobaStick) {
            val mappingView =
                LayoutInflater.from(rootView.context).inflate(R.layout.mapping_moba_stick, rootLayout, false)
            rootLayout.addView(mappingView)
            MappingViewHelper.tapFactoryC.bindSettings(mappingView, pathView, mappingData as MappingData)
            title.setText(context.getString(R.string.moba_stick))
            bindFaqButton(context, helpButton, "MobaStick", R.string.moba_stick)
        } else if (mappingData is Aiming) {
            val mappingView =
                LayoutInflater.from(rootView.context).inflate(R.layout.mapping_aiming, rootLayout, false)
            rootLayout.addView(mappingView)
            MappingViewHelper.tapFactoryA.bindSettings(mappingView, pathView, mappingData as MappingData)
            title.setText(context.getString(R.string.aiming))
            bindFaqButton(context, helpButton, "Aiming", R.string.aiming)
        } else if (mappingData is FreeLook) {
            val mappingView = LayoutInflater.from(rootView.context).inflate(R.layout.mapping_look, rootLayout, false)
            rootLayout.addView(mappingView)

            val freeLook = mappingData as FreeLook
            mappingView.bindSingleKeyShortcut(freeLook, isTouchTestMode = false)
            // The boundary is drawn only when it is enabled at build time. The boundary switch
            // below goes through FreeLookPathUpdater with pathView.
            if (freeLook.hasBoundary) {
                BoundaryRenderer.drawBoundary(pathView, freeLook.position, freeLook.radius)
            }
            // The radius ranges from 10 to 120, wider than the other radius bars in this binder.
            mappingView.bindFloatSeekBar(R.id.dpad_radius, R.id.dpad_radius_tv, 10f, 120f, freeLook.radius, FreeLookPathUpdater(freeLook, pathView, 0) as (Float) -> Unit)
            // X and Y sensitivity are separate bars from 0.1 to 3, written through selectors 0 and
            // 1.
            mappingView.bindFloatSeekBar(R.id.sensity_x, R.id.sensity_x_tv, 0.1f, 3f, freeLook.sensitivity.x, FreeLookSettings(freeLook, 0) as (Float) -> Unit)
            mappingView.bindFloatSeekBar(R.id.sensity_y, R.id.sensity_y_tv, 0.1f, 3f, freeLook.sensitivity.y, FreeLookSettings(freeLook, 1) as (Float) -> Unit)
            mappingView.bindIntInput(R.id.recenter_delay, 0, 500, freeLook.recenterDelay, FreeLookSettings(freeLook, 2) as (Int) -> Unit)
            mappingView.bindSwitchToggleLayout(R.id.boundarySwitch, R.id.boundRadiusLayout, freeLook.hasBoundary, FreeLookPathUpdater(freeLook, pathView, 1) as (Boolean) -> Unit)
            // Enter and exit delays accept 0 to 5000, while the recenter delay above accepts only
            // 0 to 500.
            mappingView.bindIntInput(R.id.enter_delay, 0, 5000, freeLook.enterDelay, FreeLookSettings(freeLook, 3) as (Int) -> Unit)
            mappingView.bindIntInput(R.id.exit_duration, 0, 5000, freeLook.exitDelay, FreeLookSettings(freeLook, 4) as (Int) -> Unit)
            mappingView.bindSpinner(R.id.sp_mode, RecenterMode.values() as Array<Any>, freeLook.recenterMode.ordinal, MappingLabelFunction(mappingView, 10) as (Any) -> Any, FreeLookSettings(freeLook, 5) as (Any) -> Unit, SpinnerDefaultAction(freeLook, 13))
            mappingView.bindDescriptionEditor(freeLook)
            title.setText(context.getString(R.string.look))
            bindFaqButton(context, helpButton, "FreeLook", R.string.look)
        } else if (mappingData is Recoil) {
            val mappingView = LayoutInflater.from(rootView.context).inflate(R.layout.mapping_recoil, rootLayout, false)
            rootLayout.addView(mappingView)
            MappingViewHelper.slotFactoryB.bindEditor(mappingView, pathView, mappingData as MappingData)
            title.setText(context.getString(R.string.recoil))
            bindFaqButton(context, helpButton, "Recoil", R.string.recoil)
        } else if (mappingData is Moba) {
            val mappingView =
                LayoutInflater.from(rootView.context).inflate(R.layout.mapping_moba, rootLayout, false)
            rootLayout.addView(mappingView)
            MappingViewHelper.listFactoryB.bindSettings(mappingView, pathView, mappingData as MappingData)
            title.setText(context.getString(R.string.moba))
            bindFaqButton(context, helpButton, "Moba", R.string.moba)
        } else if (mappingData is RightButtonMove) {
            val mappingView =
                LayoutInflater.from(rootView.context).inflate(R.layout.mapping_right_btn_move, rootLayout, false)
            rootLayout.addView(mappingView)
            MappingViewHelper.rowFactoryC.bindView(mappingView, pathView, mappingData as MappingData)
            title.setText(context.getString(R.string.right_click_mimic))
            bindFaqButton(context, helpButton, "RightButtonMove", R.string.right_click_mimic)
        } else if (mappingData is MobaCancel) {
            val mappingView =
                LayoutInflater.from(rootView.context).inflate(R.layout.mapping_moba_cancel, rootLayout, false)
            rootLayout.addView(mappingView)

            val mobaCancel = mappingData as MobaCancel
            mappingView.bindSingleKeyShortcut(mobaCancel, isTouchTestMode = true)
            mappingView.bindDescriptionEditor(mobaCancel)
            title.setText(context.getString(R.string.moba_cancel_cast))
            bindFaqButton(context, helpButton, "MobaCancel", R.string.moba_cancel_cast)
        } else if (mappingData is MobaDpad) {
            val mappingView =
                LayoutInflater.from(rootView.context).inflate(R.layout.mapping_moba_dpad, rootLayout, false)
            rootLayout.addView(mappingView)
            MappingViewHelper.rowFactoryB.bindView(mappingView, pathView, mappingData as MappingData)
            title.setText(context.getString(R.string.moba_direction))
            bindFaqButton(context, helpButton, "MobaDpad", R.string.moba_direction)
        } else if (mappingData is StickMouse) {
            val mappingView =
                LayoutInflater.from(rootView.context).inflate(R.layout.mapping_stick_mouse, rootLayout, false)
            rootLayout.addView(mappingView)
            MappingViewHelper.listFactoryC.bindSettings(mappingView, pathView, mappingData as MappingData)
            title.setText(context.getString(R.string.stick_mouse))
            bindFaqButton(context, helpButton, "StickMouse", R.string.stick_mouse)
        } else if (mappingData is Info) {
            val mappingView = LayoutInflater.from(rootView.context).inflate(R.layout.mapping_info, rootLayout, false)
            rootLayout.addView(mappingView)

            val infoData = mappingData as Info
            // Info is the only branch that does not bind the FAQ button, so the help button keeps
            // whatever listener it already had.
            val infoSwitch = mappingView.findViewById<SwitchCompat>(R.id.switch_view)
            infoSwitch?.let { switch ->
                switch.isChecked = infoData.showSceneInfo
                switch.setOnCheckedChangeListener(InfoSwitchListener(infoData, 2))
            }

            val descriptionInput = mappingView.findViewById<EditText>(R.id.et_description)
            descriptionInput?.let { input ->
                input.setText(
                    if (infoData.description == "{{Empty}}") {
                        OverlayHelper.getAimingHint(mappingView.context)
                    } else infoData.description
                )
                // The watcher is added after setText, so the initial text, including the hint, is
                // not passed to DescriptionTextWatcher.
                input.addTextChangedListener(DescriptionTextWatcher(infoData))
                InputMethodUtils.initInputMethod(input, "K2MappingAttributes")
            }

            title.setText(context.getString(R.string.mapping_info))
        }
        // The back and save buttons each get their own MappingAttributesCloseListener, created
        // with no arguments.
        rootView.findViewById<ImageButton>(R.id.back_button)?.setOnClickListener(MappingAttributesCloseListener())
        rootView.findViewById<Button>(R.id.save_button)?.setOnClickListener(MappingAttributesCloseListener())
        // The icon follows the loaded data's isShow, and the listener receives both the data and
        // the button.
        rootView.findViewById<ImageButton>(R.id.bt_hide)?.let { visibilityButton ->
            visibilityButton.setImageResource(
                if (mappingData.isShow) R.drawable.ic_visibility_white else R.drawable.ic_visibility_off_white
            )
            visibilityButton.setOnClickListener(MappingVisibilityClickListener(mappingData, visibilityButton))
        }
        val deleteButton = rootView.findViewById<Button>(R.id.bt_delete)
        // The listener receives the passed-in data (this.mappingData) and the loaded copy, plus
        // readOnly, the context, rootView and the button itself.
        deleteButton?.setOnClickListener(
            MappingSelectClickListener(context, rootView, deleteButton, this.mappingData, mappingData, readOnly)
        )
        val backButton = rootView.findViewById<ImageButton>(R.id.bt_edit)
        backButton?.let { button ->
            if (readOnly || this.mappingData is Info) button.visibility = View.GONE
            button.setOnClickListener(MappingDeleteConfirmListener(rootView, this.mappingData))
        }
        val collapseButton = rootView.findViewById<ImageButton>(R.id.fold_button)
        val originalData = this.mappingData
        // Six types hide fold_button regardless of readOnly, and the others show it unless
        // readOnly. The type check uses the passed-in data, while the listener below gets the
        // loaded copy.
        if (originalData is Aiming || originalData is CameraPanStick || originalData is StickMouse || originalData is RightButtonMove || originalData is MobaCancel || originalData is Recoil) {
            collapseButton?.visibility = View.GONE
        } else {
            collapseButton?.visibility = if (readOnly) View.GONE else View.VISIBLE
        }
        collapseButton?.setOnClickListener(MappingShortcutResetListener(mappingData))
    }
}
