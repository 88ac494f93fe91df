/*
 * The engine connection under the name CoreService and the overlays call it by. The channel work
 * (loopback ports tried in order, one-thread event loop, newline-terminated JSON lines) is done by
 * BridgeConnector; this class adds the static entry points and the outbound handler that the
 * channel's inbound handler reports to.
 */
package app.bridge

import app.overlay.BridgeClientHandler
import com.google.gson.Gson

class NettyClient private constructor() {
    /** Serializes the commands that callers build as maps. */
    @JvmField
    val serializer = Gson()

    /** Writes one line to the engine; false when there is no live channel. */
    fun send(message: String): Boolean = BridgeConnector.INSTANCE.sendMessage(message)

    companion object {
        @JvmField
        val instance = NettyClient()

        /** The outbound handler that each new channel's inbound handler reports to. */
        @JvmStatic
        var handler: BridgeClientHandler?
            get() = BridgeConnector.INSTANCE.client
            set(value) {
                BridgeConnector.INSTANCE.client = value
            }

        @JvmStatic
        fun connect(): Boolean = BridgeConnector.INSTANCE.connect()

        @JvmStatic
        fun isConnected(): Boolean = BridgeConnector.INSTANCE.isConnected()

        @JvmStatic
        fun sendMessage(message: String): Boolean = BridgeConnector.INSTANCE.sendMessage(message)

        /** Closes the channel and stops the event loop; the next connect builds a new one. */
        @JvmStatic
        fun disconnect() = BridgeConnector.INSTANCE.shutdownWorkers()
    }
}
