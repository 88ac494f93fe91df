/*
 * Process-wide singleton that keeps at most one TCP channel open to a bridge on the loopback
 * address, trying a fixed list of ports in order. connect() closes any earlier channel, reuses or
 * recreates a one-thread event loop and installs BridgeChannelInitializer for the new channel.
 * sendMessage writes one newline-terminated UTF-8 line to the active channel, and shutdownWorkers
 * closes the channel before stopping the loop. channel and workerGroup are volatile so that a
 * value written by one thread is seen by the others.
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

import logging.AppLog;

import app.overlay.BridgeClientHandler;

public class BridgeConnector {
    /**
     * Order matters: connect() stops at the first port that accepts, so earlier entries win when
     * several are listening.
     */
    public static final int[] PORTS = { 8611, 8051, 8035, 7821 };
    public static final BridgeConnector INSTANCE = new BridgeConnector();
    public volatile NioEventLoopGroup workerGroup;
    public volatile Channel channel;
    public BridgeClientHandler client;

    private BridgeConnector() {
    }

    public final void closeChannel() {
        try {
            if (this.channel != null && this.channel.isOpen()) {
                // Waits for the close to finish. The finally block clears the field even when
                // closing fails, so isConnected and sendMessage then see no channel.
                this.channel.close().sync();
            }
        } catch (InterruptedException e) {
            AppLog.error("Interrupted while closing channel: " + e.getMessage());
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            AppLog.error("Error closing channel: " + e.getMessage());
        } finally {
            this.channel = null;
        }
    }

    public final boolean connect() {
        // Closing first means a reconnect never leaves an earlier channel open alongside the new
        // one.
        closeChannel();
        NioEventLoopGroup group = this.workerGroup;
        // A group that is shutting down cannot take new channels, so a fresh one-thread group
        // replaces it; otherwise the same group is reused across reconnects.
        if (group == null || group.isShuttingDown()) {
            group = new NioEventLoopGroup(1);
            this.workerGroup = group;
        }
        try {
            Bootstrap bootstrap = new Bootstrap();
            Bootstrap bootstrap2 = (Bootstrap) ((Bootstrap) ((Bootstrap) ((Bootstrap) ((Bootstrap) ((Bootstrap) bootstrap
                    .group(group))
                    .channel(NioSocketChannel.class))
                    .option(ChannelOption.SO_KEEPALIVE, Boolean.TRUE))
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 2000))
                    .option(ChannelOption.ALLOCATOR, PooledByteBufAllocator.DEFAULT))
                    .option(ChannelOption.RCVBUF_ALLOCATOR, new AdaptiveRecvByteBufAllocator())
                    .handler(new BridgeChannelInitializer(this));

            // Try the local bridge ports in order until one accepts the connection
            for (int port : PORTS) {
                try {
                    // sync() blocks for up to the 2000 ms connect timeout on each port. If every
                    // port times out, one pass over the four ports can block about eight seconds.
                    ChannelFuture sync = bootstrap2.connect("127.0.0.1", port).sync();
                    if (sync.isSuccess()) {
                        this.channel = sync.channel();
                        return true;
                    }
                } catch (InterruptedException e) {
                    AppLog.error("Interrupted while connecting to port " + port);
                    // Restores the interrupt flag and abandons the remaining ports instead of
                    // trying them.
                    Thread.currentThread().interrupt();
                    return false;
                } catch (Exception e) {
                    AppLog.error("Failed to connect to port " + port + ": " + e.getMessage());
                }
            }
            return false;
        } catch (Exception e) {
            AppLog.error("Exception during connect: " + e.getMessage());
            return false;
        }
    }

    public final void shutdownWorkers() {
        closeChannel();
        if (this.workerGroup != null && !this.workerGroup.isShutdown()) {
            try {
                // Graceful shutdown is awaited. The field is nulled in finally so the next
                // connect() builds a new group.
                this.workerGroup.shutdownGracefully().sync();
            } catch (InterruptedException e) {
                AppLog.error("Interrupted during workerGroup shutdown: " + e.getMessage());
                Thread.currentThread().interrupt();
            } finally {
                this.workerGroup = null;
            }
        }
    }

    public final boolean isConnected() {
        return this.channel != null && this.channel.isActive();
    }

    public final boolean sendMessage(String str) {
        if (this.channel == null || !this.channel.isActive()) {
            return false;
        }
        try {
            ByteBuf buffer = this.channel.alloc().buffer();
            // Each call appends exactly one newline, so one message is always one line. The result
            // is true once the write is queued, not when it completes.
            buffer.writeBytes((str + "\n").getBytes(StandardCharsets.UTF_8));
            this.channel.writeAndFlush(buffer);
            return true;
        } catch (Exception e) {
            AppLog.error("Error sending data: " + e.getMessage());
            return false;
        }
    }
}
