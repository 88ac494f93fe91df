/*
 * Keeps one loopback TCP connection to a local bridge, run on a single-thread Netty event loop.
 * connect drops any previous channel, reuses or recreates the worker group, then tries each entry
 * of PORTS in order and keeps the first channel that connects. send writes newline-terminated
 * UTF-8 text on that channel. shutdownWorker closes the channel and then stops the event loop, so
 * the next connect builds a fresh group.
 */
package app.bridge;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.AdaptiveRecvByteBufAllocator;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.nio.charset.StandardCharsets;

import logging.AppLogger;
import app.input.BridgeClientHandler;

public class BridgeClient2 {

    /**
     * The constructor is private, so this is the only instance, and every caller shares its
     * channel and worker group.
     */
    public static final BridgeClient2 instance = new BridgeClient2();
    // Local ports tried in this order.
    public static final int[] PORTS = {8611, 8051, 8035, 7821};

    /**
     * Volatile so that a channel set or cleared by connect or closeChannel is seen by threads that
     * call send or isConnected.
     */
    public volatile Channel channel;
    public volatile NioEventLoopGroup workerGroup;
    public BridgeClientHandler bridge;

    private BridgeClient2() {
    }

    /** Close the current channel safely. */
    public final void closeChannel() {
        try {
            if (channel != null && channel.isOpen()) {
                // sync blocks the caller until the close has finished.
                channel.close().sync();
            }
        } catch (InterruptedException e) {
            AppLogger.error("Interrupted while closing channel: " + e.getMessage());
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            AppLogger.error("Error closing channel: " + e.getMessage());
        } finally {
            // Cleared even when closing failed, so a half-closed channel is never reused.
            channel = null;
        }
    }

    /** Try to connect to a known port. */
    public final boolean connect() {
        closeChannel();

        // Create worker group if needed
        NioEventLoopGroup group = workerGroup;
        // A group that is shutting down cannot take new channels, so it is replaced; a live group
        // is reused across reconnects.
        if (group == null || group.isShuttingDown()) {
            group = new NioEventLoopGroup(1);
            workerGroup = group;
        }

        try {
            Bootstrap b = new Bootstrap();
            // Each attempt waits at most 2000 ms, so with four ports a caller can block about 8
            // seconds in the worst case; a refused loopback port usually fails much sooner.
            b.group(group)
                    .channel(NioSocketChannel.class)
                    .option(ChannelOption.SO_KEEPALIVE, true)
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 2000)
                    .option(ChannelOption.ALLOCATOR, PooledByteBufAllocator.DEFAULT)
                    .option(ChannelOption.RCVBUF_ALLOCATOR, new AdaptiveRecvByteBufAllocator())
                    .handler(new BridgeChannelInitializer(this));

            for (int port : PORTS) {
                try {
                    // sync rethrows a failed connect, so failures land in the catch below and the
                    // loop moves on to the next port.
                    ChannelFuture f = b.connect("127.0.0.1", port).sync();
                    if (f.isSuccess()) {
                        channel = f.channel();
                        return true; // connected, exit immediately
                    }
                } catch (InterruptedException e) {
                    AppLogger.error("Interrupted while connecting to port " + port);
                    // Restores the interrupt flag and stops at once instead of trying the
                    // remaining ports.
                    Thread.currentThread().interrupt();
                    return false; // stop trying further ports
                } catch (Exception e) {
                    AppLogger.error("Failed to connect to port " + port + ": " + e.getMessage());
                }
            }
            return false; // all ports failed
        } catch (Exception e) {
            AppLogger.error("Exception during connect: " + e.getMessage());
            return false;
        }
    }

    /** Shutdown worker group safely. */
    public final void shutdownWorker() {
        closeChannel();

        if (workerGroup != null && !workerGroup.isShutdown()) {
            try {
                // Waits until the event loop has terminated. The field is cleared in finally, even
                // on interrupt, so the next connect creates a new group.
                workerGroup.shutdownGracefully().sync();
            } catch (InterruptedException e) {
                AppLogger.error("Interrupted during workerGroup shutdown: " + e.getMessage());
                Thread.currentThread().interrupt();
            } finally {
                workerGroup = null;
            }
        }
    }

    /** Returns true if connected and channel active. */
    public final boolean isConnected() {
        return channel != null && channel.isActive();
    }

    /** Send a message through the channel. */
    public final boolean send(String data) {
        if (channel != null && channel.isActive()) {
            try {
                ByteBuf buf = channel.alloc().buffer();
                // A newline ends each message, so a newline inside data splits it into two lines
                // on the wire.
                buf.writeBytes((data + "\n").getBytes(StandardCharsets.UTF_8));
                channel.writeAndFlush(buf);
                // writeAndFlush is asynchronous, so true means the write was queued, not that it
                // reached the peer.
                return true;
            } catch (Exception e) {
                AppLogger.error("Error sending data: " + e.getMessage());
            }
        }
        return false;
    }
}
