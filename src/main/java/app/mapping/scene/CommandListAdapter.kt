/*
 * Feeds a RecyclerView in one of two modes, chosen by the constructor. In the macro editor mode,
 * each MacroCommand subclass gets its own row layout and widgets that edit the command object
 * directly. In the key list mode, the list holds section headers and mapping-key rows.
 * getItemViewType turns each item's runtime class into a view type, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder picks its branch by the holder's class. It
 * wires widgets through MappingViewBinder and small listener objects that carry the adapter, the
 * item or the bound position. Binding also reads shared state: SceneState's scene list and current
 * scene, and the screen height for popup sizing.
 */
package app.mapping.scene

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.SeekBar
import androidx.appcompat.widget.ListPopupWindow
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.LambdaHandler
import app.mainthread.AdapterCallback
import app.overlay2.CoroutineScopes
import app.overlay2.MappingViewBinder
import app.overlay2.OverlayHelper
import app.overlay2.SceneState
import app.util.ActionLambda
import com.daldevan.base.mapping.key.Recoil
import com.daldevan.base.mapping.key.cmd.AimingModeCommand
import com.daldevan.base.mapping.key.cmd.DelayCommand
import com.daldevan.base.mapping.key.cmd.MacroCommand
import com.daldevan.base.mapping.key.cmd.MacroCommandAimingType
import com.daldevan.base.mapping.key.cmd.MacroCommandSwitch
import com.daldevan.base.mapping.key.cmd.RecoilCommand
import com.daldevan.base.mapping.key.cmd.ResetCommand
import com.daldevan.base.mapping.key.cmd.ShortcutAction
import com.daldevan.base.mapping.key.cmd.ShortcutCommand
import com.daldevan.base.mapping.key.cmd.SwitchSceneCommand
import com.daldevan.base.mapping.key.cmd.TapCommand
import com.daldevan.base.mapping.key.cmd.VirtualMouseCommand
import com.daldevan.master.MappingActionCallback
import com.daldevan.master.MasterActionLambda
import com.daldevan.master.R

/**
 * Every branch below first checks adapterType. Items are cast to MacroCommand in mode 0 and to
 * KeyListItem otherwise, so an item of any other class makes the cast throw ClassCastException.
 */
class CommandListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    var changeListener: U5.k_2? = null

    // 0: macro command list, 1: mapping key list
    val adapterType: Int
    /**
     * Typed as Any so that both modes can share one field. The adapter only reads this list and
     * never adds or removes entries, so any change to its size must come from its owner, followed
     * by a notify call.
     */
    val items: List<Any>

    /**
     * Only the macro-mode constructor assigns this, so it stays null in key list mode.
     */
    var actionCallback: U5.k_2? = null

    /**
     * Key list mode: items must be HeaderItem or KeyItem, and no action callback is stored.
     */
    constructor(items: ArrayList<Any>) {
        this.adapterType = 1
        this.items = items
    }

    /**
     * Macro mode: items must be MacroCommand subclasses handled in getItemViewType, and the
     * listener is kept in actionCallback.
     */
    constructor(items: List<Any>, actionCallback: ItemListener) {
        this.adapterType = 0
        this.items = items
        this.actionCallback = actionCallback
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Macro view types run from 1 to 8, one per command class. Key list types are 0 for a header
     * and 1 for a key. onCreateViewHolder must use the same numbering.
     */
    override fun getItemViewType(position: Int): Int {
        return when (adapterType) {
            0 -> {
                // Any MacroCommand subclass not listed here throws, with the position in the
                // message. A new command type needs a case here, a layout in onCreateViewHolder
                // and a branch in onBindViewHolder.
                when (items[position] as MacroCommand) {
                    is TapCommand -> 1
                    is DelayCommand -> 2
                    is SwitchSceneCommand -> 3
                    is AimingModeCommand -> 4
                    is ShortcutCommand -> 5
                    is ResetCommand -> 6
                    is RecoilCommand -> 7
                    is VirtualMouseCommand -> 8
                    else -> throw IllegalArgumentException("Invalid type of data " + position)
                }
            }

            else -> {
                // This when has no else, which compiles only because KeyItem and HeaderItem cover
                // every KeyListItem case.
                when (items[position] as KeyListItem) {
                    is HeaderItem -> 0
                    is KeyItem -> 1
                }
            }
        }
    }

    /**
     * Each macro view type pairs one layout with one holder class. onBindViewHolder relies on that
     * pairing when it casts the command after checking the holder's class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (adapterType) {
            0 -> {
                val inflater = LayoutInflater.from(parent.context)
                when (viewType) {
                    1 -> CaptionAndButtonViewHolder(
                        inflater.inflate(
                            R.layout.item_command_type_1,
                            parent,
                            false
                        )
                    )

                    2 -> SingleButtonViewHolder(
                        inflater.inflate(
                            R.layout.item_command_type_2,
                            parent,
                            false
                        )
                    )

                    3 -> LabelAndButtonViewHolder(
                        inflater.inflate(
                            R.layout.item_command_type_3,
                            parent,
                            false
                        )
                    )

                    4 -> DualButtonViewHolder(
                        inflater.inflate(
                            R.layout.item_command_type_4,
                            parent,
                            false
                        )
                    )

                    5 -> IconButtonViewHolder(
                        inflater.inflate(
                            R.layout.item_command_type_5,
                            parent,
                            false
                        )
                    )

                    6 -> ButtonOnlyViewHolder(
                        inflater.inflate(
                            R.layout.item_command_type_6,
                            parent,
                            false
                        )
                    )

                    7 -> TextAndButtonViewHolder(
                        inflater.inflate(
                            R.layout.item_command_type_7,
                            parent,
                            false
                        )
                    )

                    8 -> ActionPairViewHolder(
                        inflater.inflate(
                            R.layout.item_command_type_8,
                            parent,
                            false
                        )
                    )

                    else -> throw IllegalArgumentException("Invalid view type")
                }
            }

            else -> {
                // This return leaves the function from inside the when. Any view type other than
                // 0, here only 1, is treated as a key row.
                return if (viewType == 0) {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_database_header, parent, false)
                    HeaderViewHolder(view)
                } else {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_key_item, parent, false)
                    // The adapter is passed as the holder's owner, and onBindViewHolder later
                    // hands that owner to MappingKeyItemClickListener.
                    KeyItemViewHolder(this, view)
                }
            }
        }
    }

    /**
     * In macro mode, the holder's class decides the cast of the command. A holder that matches
     * none of the eight classes is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (adapterType) {
            0 -> {
                val command = items[position] as MacroCommand
                if (holder is CaptionAndButtonViewHolder) {
                    val command = command as TapCommand
                    // %04.2f gives at least four characters with two decimals. For example, x =
                    // 0.5 shows as "0.50" and 3.14159 shows as "3.14".
                    val caption = String.format("x: %04.2f, y: %04.2f", command.position.x, command.position.y)
                    holder.caption.text = caption

                    val callback = AdapterCallback(command, 5, this)
                    with(CoroutineScopes.appScope) {
                        val view = holder.itemView
                        MappingViewBinder.bindPositionPicker(view, command.position, command.position, callback)

                        val seekBar = view.findViewById<SeekBar>(R.id.seek_bar)
                        // Clearing the listener first means the listener left by this recycled
                        // row's earlier item is not called while the new value is applied.
                        seekBar.setOnSeekBarChangeListener(null)
                        // The duration slider is limited to 10–5000, and the change handler gets
                        // the command itself.
                        MappingViewBinder.bindIntSeekBar(view, R.id.seek_bar, R.id.seek_bar_text, 10, 5000, command.duration, LambdaHandler(command, 15))

                        // The remove listener keeps the position this row had at bind time, not
                        // the position it has when clicked.
                        holder.button.setOnClickListener(RemoveItemClickListener(this@CommandListAdapter, position, 5))
                    }
                } else if (holder is SingleButtonViewHolder) {
                    val command = command as DelayCommand
                    val view = holder.itemView
                    val seekBar = view.findViewById<SeekBar>(R.id.seek_bar_min)
                    // findViewById may return null. The binder below is still called with the same
                    // ids.
                    if (seekBar != null) {
                        seekBar.setOnSeekBarChangeListener(null)
                    }

                    with(CoroutineScopes.appScope) {
                        // The delay uses the same 10–5000 range as the tap duration.
                        MappingViewBinder.bindIntSeekBar(view, R.id.seek_bar_min, R.id.seek_bar_min_text, 10, 5000, command.delay, LambdaHandler(command, 13))
                        holder.button.setOnClickListener(
                            RemoveItemClickListener(
                                this@CommandListAdapter,
                                position,
                                0
                            )
                        )
                    }
                } else if (holder is LabelAndButtonViewHolder) {
                    val command = command as SwitchSceneCommand
                    val view = holder.itemView
                    val scenes = SceneState.currentScenes

                    // Scenes are listed by name. The map keeps the order of currentScenes, and a
                    // repeated name produces only one entry.
                    val actualNames = scenes.map { it.sceneName }

                    // A non-empty description is shown as is. Otherwise the label is the localized
                    // scene string plus the name without "Scene", so a scene named "Scene2" shows
                    // as that string followed by " 2".
                    val displayMap = actualNames.associateWith { name ->
                        val sceneData = scenes.first { it.sceneName == name }
                        sceneData.sceneDescription.takeIf { !it.isNullOrEmpty() }
                            ?: "${view.context.getString(R.string.scene)} ${name.replace("Scene", "")}"
                    }

                    val displayList = displayMap.values.toList()
                    val adapter = ArrayAdapter(view.context, R.layout.spinner_item, displayList).apply {
                        setDropDownViewResource(R.layout.spinner_item)
                    }

                    // If the command's scene is not in the list, the label falls back to the first
                    // entry. With no scenes at all it falls back to an empty string.
                    val currentDescription = displayMap[command.sceneName]
                        ?: displayList.firstOrNull()
                        ?: ""

                    holder.label.text = currentDescription

                    val paint = Paint().apply {
                        textSize = holder.label.textSize
                    }

                    // maxOfOrNull is used because the scene list can be empty, in which case the
                    // width falls back to 0.
                    val maxTextWidth = displayList.maxOfOrNull { paint.measureText(it) } ?: 0f

                    // Set up the popup list
                    val listPopup = ListPopupWindow(view.context).apply {
                        anchorView = holder.label
                        setAdapter(adapter)
                        // The popup is as wide as the widest entry measured with the label's text
                        // size, plus 60 pixels. Its height is half the screen height.
                        width = maxTextWidth.toInt() + 60
                        height =
                            OverlayHelper.getScreenSize(view.context).height / 2
                        isModal = true
                        // The click listener gets the display list and map, so a tapped
                        // description can be matched back to a scene name and written into the
                        // command.
                        setOnItemClickListener(
                            SceneSelectItemClickListener(
                                displayList,
                                displayMap,
                                holder,
                                this,
                                command
                            )
                        )
                    }

                    // Tapping the label opens the scene popup.
                    holder.label.setOnClickListener(ListPopupClickListener(listPopup, 1))
                    holder.button.setOnClickListener(RemoveItemClickListener(this@CommandListAdapter, position, 7))
                } else if (holder is DualButtonViewHolder) {
                    val command = command as AimingModeCommand
                    // -1 covers both a null aimingType and an ordinal with no entry in the map. In
                    // both cases the command is reset to On. A mapped 1 shows the secondary
                    // button, a mapped 2 hides it, and any other value leaves the button's
                    // visibility as it was.
                    val type = command.aimingType?.let { AimingTypeOrdinalMap.macroCommandAimingTypeMap[it.ordinal] } ?: -1
                    val secondaryButton = holder.secondaryButton
                    when (type) {
                        -1 -> {
                            // Assigning On here means the non-null assertion on aimingType below
                            // finds a value when the command arrived with null.
                            command.aimingType = MacroCommandAimingType.On
                            secondaryButton.visibility = View.GONE
                        }

                        1 -> {
                            secondaryButton.visibility = View.VISIBLE
                        }

                        2 -> {
                            secondaryButton.visibility = View.GONE
                        }
                    }

                    with(CoroutineScopes.appScope) {
                        val view = holder.itemView
                        MappingViewBinder.bindPositionPicker(view, command.position, command.position, AdapterCallback(command, 4, this@CommandListAdapter))
                        // The spinner starts at the aiming type's ordinal in
                        // MacroCommandAimingType.values(), so the enum order must match the
                        // spinner entries.
                        MappingViewBinder.bindSpinner(view, R.id.mic_spinner, MacroCommandAimingType.values(),
                            command.aimingType!!.ordinal,
                            LambdaHandler(holder, 12),
                            MappingActionCallback(command, holder, this@CommandListAdapter, 2),
                            MasterActionLambda(command, holder, this@CommandListAdapter, 4)
                        )

                        holder.primaryButton.setOnClickListener(
                            RemoveItemClickListener(this@CommandListAdapter, position, 1)
                        )
                    }
                } else if (holder is IconButtonViewHolder) {
                    val command = command as ShortcutCommand
                    with(CoroutineScopes.appScope) {
                        val view = holder.itemView
                        // The spinner's position is the ShortcutAction ordinal, and
                        // ShortcutFieldSetter with selector 0 receives the chosen action.
                        MappingViewBinder.bindSpinner(view, R.id.shortcut_action_spinner, ShortcutAction.values(),
                            command.action.ordinal,
                            LambdaHandler(holder, 14),
                            ShortcutFieldSetter(command, 0),
                            ActionLambda(command, 10)
                        )

                        val pickImageButton = view.findViewById<ImageButton>(R.id.button_pick_image)
                        // The image-pick button is optional in the layout and is wired only if it
                        // is present.
                        if (pickImageButton != null) {
                            pickImageButton.setOnClickListener(
                                com.google.android.material.datepicker.k_2(holder, 6)
                            )
                        }

                        val shortcut = command.shortcut
                        // The text view shows the command's current shortcut, and edits come back
                        // through ShortcutFieldSetter with selector 1.
                        MappingViewBinder.bindShortcutButtonDefaults(
                            view,
                            R.id.pick_shortcut_text,
                            shortcut,
                            false,
                            null,
                            ShortcutFieldSetter(command, 1),
                            32
                        )

                        holder.button.setOnClickListener(RemoveItemClickListener(this@CommandListAdapter, position, 3))
                    }
                } else if (holder is ButtonOnlyViewHolder) {
                    val command = command as ResetCommand
                    // A reset command has no settings, so only the remove button is wired.
                    holder.button.setOnClickListener(RemoveItemClickListener(this, position, 4))
                } else if (holder is TextAndButtonViewHolder) {
                    val command = command as RecoilCommand
                    // The level list comes from the first Recoil mapping of the current scene.
                    // With no current scene or no Recoil mapping, mappingData is null.
                    val currentScene = SceneState.getCurrentScene()
                    val mappings = currentScene?.mappings
                    val mapping = mappings?.firstOrNull { it is Recoil }
                    val mappingData = mapping as Recoil?

                    val displayList = buildList<String> {
                        mappingData?.levels?.forEachIndexed { index, level ->
                            val frequency = mappingData.frequencies?.get(index)?.toInt() ?: mappingData.frequency
                            // Levels are numbered from 1 with two digits, so index 0 becomes "01".
                            val levelDescription = String.format("%02d", index + 1)
                            add("$levelDescription - INT: $level FRQ: $frequency")
                        }

                        // An "N/A" entry is always added last, so the list is never empty and
                        // maxOf below has at least one value.
                        add(holder.itemView.context.getString(R.string.na))
                    }

                    // A level outside the list shows the last entry. For example, with three
                    // levels the list has four entries and indices 0–2 are levels, so level 3,
                    // level 7 or a negative level all show "N/A".
                    val selectedLevelText = displayList.getOrElse(command.level) { displayList.lastOrNull() ?: "" }
                    holder.text.text = selectedLevelText

                    val adapter = ArrayAdapter(holder.itemView.context, R.layout.spinner_item, displayList)
                    adapter.setDropDownViewResource(R.layout.spinner_item)

                    val paint = Paint().apply {
                        textSize = holder.text.textSize
                    }

                    // Width is computed the same way as in the scene popup: the widest entry plus
                    // 60 pixels.
                    val maxTextWidth = displayList.maxOf { paint.measureText(it) }

                    // Set up the popup list
                    val listPopup = ListPopupWindow(holder.itemView.context).apply {
                        anchorView = holder.text
                        setAdapter(adapter)
                        width = maxTextWidth.toInt() + 60
                        height =
                            OverlayHelper.getScreenSize(holder.itemView.context).height / 2
                        isModal = true
                        // The listener gets displayList so that the chosen index can be stored
                        // back into command.level.
                        setOnItemClickListener(RecoilLevelItemClickListener(command, holder, displayList, this))
                    }

                    holder.text.setOnClickListener(ListPopupClickListener(listPopup, 0))
                    holder.button.setOnClickListener(RemoveItemClickListener(this@CommandListAdapter, position, 6))
                } else if (holder is ActionPairViewHolder) {
                    val command = command as VirtualMouseCommand
                    // Position and type are cleaned up and written back into the command before
                    // any widget reads them.
                    command.position = command.sanitizePosition()
                    command.type = command.sanitizeType()
                    // Unlike the other position pickers, which get command.position twice, this
                    // one gets a separate default position.
                    val defaultMousePos = VirtualMouseCommand.defaultPosition()
                    with(CoroutineScopes.appScope) {
                        val view = holder.itemView
                        MappingViewBinder.bindPositionPicker(view, command.position, defaultMousePos, AdapterCallback(command, 6, this@CommandListAdapter))
                        // The secondary button's visibility is set from the type before the
                        // spinner is bound.
                        applyVisibility(holder, command.type)

                        MappingViewBinder.bindSpinner(
                            view,
                            R.id.virtual_mouse_spinner,
                            MacroCommandSwitch.values(),
                            command.type.ordinal,
                            LambdaHandler(holder, 16),
                            MappingActionCallback(command, this@CommandListAdapter, holder, 3),
                            MasterActionLambda(command, this@CommandListAdapter, holder, 5)
                        )

                        holder.primaryButton.setOnClickListener(
                            RemoveItemClickListener(this@CommandListAdapter, position, 2)
                        )
                    }
                }
            }

            else -> {
                val item = items[position] as KeyListItem
                if (item is HeaderItem) {
                    (holder as HeaderViewHolder).titleText.text = item.title
                } else if (item is KeyItem) {
                    (holder as KeyItemViewHolder).let { keyItem ->
                        item.mappingKey.apply {
                            keyItem.icon.setImageResource(iconResId)
                            keyItem.title.text = title
                            // Comparing with true treats a null isShowInfo the same as false,
                            // which hides the status icon.
                            if (isShowInfo == true) {
                                keyItem.statusIcon.visibility = View.VISIBLE
                            } else {
                                keyItem.statusIcon.visibility = View.GONE
                            }

                            // Both key-row listeners get the owner adapter and the MappingKey.
                            // Selector 0 is for the remove button and 1 is for the status icon.
                            keyItem.removeButton.setOnClickListener(MappingKeyItemClickListener(keyItem.owner, this, 0))
                            keyItem.statusIcon.setOnClickListener(MappingKeyItemClickListener(keyItem.owner, this, 1))
                        }
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun applyVisibility(holder: ActionPairViewHolder, type: MacroCommandSwitch) {
            with (holder.secondaryButton) {
                visibility = when (type) {
                    MacroCommandSwitch.On -> View.VISIBLE
                    else -> View.GONE
                }
            }
        }
    }
}
