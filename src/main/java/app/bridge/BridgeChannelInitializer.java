/*
 * Sets up the pipeline of each engine channel that BridgeConnector opens: lines are split at
 * '\n' (64 KiB at most), decoded as UTF-8 and handed to BridgeMessageHandler, which reports to
 * the connector's outbound handler.
 */
package app.bridge;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;

import java.nio.charset.StandardCharsets;

public final class BridgeChannelInitializer extends ChannelInitializer<SocketChannel> {
    public final BridgeConnector connector;

    public BridgeChannelInitializer(BridgeConnector connector) {
        this.connector = connector;
    }

    @Override
    protected void initChannel(SocketChannel channel) {
        channel.pipeline()
                .addLast(new LineBasedFrameDecoder(65536))
                .addLast(new StringDecoder(StandardCharsets.UTF_8))
                // The handler is read per channel, so a handler set after startup is used by the
                // next connection.
                .addLast(new BridgeMessageHandler(connector.client));
    }
}
