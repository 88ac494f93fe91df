/*
 * Suspend action that passes b6.C_2.b and a ClearOfflineDevicesContinuation to b6.v_2.r.
 */
package com.daldevan.master

class DelayedSuspendAction : suspend (b6.t_2) -> Unit {

    override suspend fun invoke(scope: b6.t_2) {
        val dispatcher = b6.C_2.b
        val task = ClearOfflineDevicesContinuation(2, null)

        b6.v_2.r(dispatcher, task)
    }
}
