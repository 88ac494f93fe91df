package app.mapping.scene

/**
 * One row of the add-key panel's list: a group's header (its title) or one of its mapping types.
 * KeyListAdapter draws a header as view type 0 and a key as view type 1.
 */
sealed class KeyListItem

data class HeaderItem(val title: String) : KeyListItem()

data class KeyItem(val mappingKey: MappingKeyItem) : KeyListItem()
