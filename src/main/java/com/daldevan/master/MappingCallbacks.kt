/*
 * Row callbacks shared by the mapping-file lists. DEFAULT_ACTION fills the adapter slot a list
 * does not use (the edit slot of the cloud files list, the share slot of the app detail list): its
 * button is hidden there, so it never runs.
 */
package com.daldevan.master

import com.daldevan.master.models.data.MappingConfigResponse

object MappingCallbacks {
    @JvmField
    val DEFAULT_ACTION: (MappingConfigResponse) -> Unit = {}
}
