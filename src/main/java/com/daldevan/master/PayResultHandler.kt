/*
 * Receives the payment result message on a Handler and shows a toast chosen by its resultStatus.
 * Only the "9000" status goes on to check the order through the API view model, and only when the
 * activity holds an order id.
 */
package com.daldevan.master

import android.os.Handler
import android.os.Message
import android.widget.Toast

// Shows a toast for the payment's resultStatus; on "9000" the last order is also verified.
internal class PayResultHandler(private val activity: VipActivity) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        // Messages with any other what value are ignored but still reported as handled.
        if (msg.what != 1) return true
        // msg.obj must be a map of strings. A missing resultStatus gives null, which falls to the
        // generic failure toast.
        val resultMap = msg.obj as Map<String, String>
        val code = resultMap["resultStatus"]
        when (code) {
            "9000" -> {
                Toast.makeText(activity, activity.getString(R.string.pay_success), Toast.LENGTH_LONG).show()
                // With no stored order id, only the success toast is shown and no order check is
                // sent.
                val orderId = activity.lastOrderId
                if (orderId != null) {
                    activity.apiViewModel.checkOrder(activity, orderId)
                }
            }
            "8000" -> { Toast.makeText(activity, activity.getString(R.string.pay_confirming), Toast.LENGTH_LONG).show(); }
            "6002" -> { Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show(); }
            "6001" -> { Toast.makeText(activity, activity.getString(R.string.user_canceled), Toast.LENGTH_LONG).show(); }
            else -> { Toast.makeText(activity, activity.getString(R.string.pay_failed), Toast.LENGTH_LONG).show(); }
        }
        // Returns true on every path, so the Handler never gets to handle the message itself.
        return true
    }
}
