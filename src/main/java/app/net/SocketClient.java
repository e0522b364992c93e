/*
 * Keeps one Netty client connection to the host and port from AppConfig, shared through a static
 * singleton. connect blocks until the attempt finishes. On failure it reports a failed status and
 * calls reconnect, which closes and connects again until retryCount runs out, then reports failure
 * with a message. The connected flag is written here and by SocketHandler, and send writes only
 * while it is true.
 */
package app.net;

import app.util.AppConfig;
import app.util.Logger;
import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

public final class SocketClient {

    public static final Companion companion = new Companion();

    private static SocketClient instance = new SocketClient();

    private Channel channel;
    private NioEventLoopGroup eventLoopGroup;
    /**
     * Volatile because Netty event-loop threads set it while other threads read it.
     */
    private volatile boolean connected;
    /**
     * With 3, an unreachable host gets four connect calls, the first plus three retries, before
     * the final failed status.
     */
    private int retryCount = 3;
    private SocketListener listener;

    public static SocketClient getInstance() {
        return instance;
    }

    public final synchronized SocketClient connect() {
        if (!connected) {
            eventLoopGroup=new NioEventLoopGroup();
            Bootstrap b=new Bootstrap();
            // The listener is handed to the pipeline here, so setListener must be called before
            // connect for events to reach it.
            b.group(eventLoopGroup).channel(NioSocketChannel.class).handler(new ClientInitializer(listener));
            try {
                b.connect(AppConfig.getServerHost(),AppConfig.getPort()).addListener(new ChannelFutureListener() {
                    @Override public void operationComplete(ChannelFuture future) {
                        if (future!=null) {
                            if (future.isSuccess()) {
                                connected=true;
                                channel=future.channel();
                            }else{
                                connected=false;
                            }
                        }
                    }
                }).sync();
            } catch (Exception e) {
                Logger.logInfo("exception : "+e.getMessage());
                if (listener!=null) listener.onStatus(SocketListener.Status.INSTANCE.getFailed(),"");
                reconnect();
            }
        }
        return this;
    }

    public final void setRetryCount(int count) {
        retryCount = count;
    }

    public final void reconnect() {
        if (retryCount>0 && !connected) {
            // Decrementing before connect bounds the recursion, because a failed connect calls
            // back into this method.
            retryCount--;
            close();
            connect();
        } else {
            close();
            if (listener!=null) listener.onStatus(SocketListener.Status.INSTANCE.getFailed(),"连接失败");
        }
    }

    public final boolean send(byte[] data, ChannelFutureListener callback) {
        boolean success = channel!=null && connected;
        if (success) {
            // Copies the bytes into a new buffer, so the caller may reuse the array after the
            // call.
            ByteBuf buffer = Unpooled.copiedBuffer(data);
            ChannelFuture future = channel.writeAndFlush(buffer);
            if (callback!=null) future.addListener(callback);
        }
        return success;
    }

    public final void close() {
        try {
            if (channel!=null) channel.close();
        } catch (Exception ignore) {}
        if (eventLoopGroup!=null) eventLoopGroup.shutdownGracefully();
    }

    public final boolean isConnected() {
        return connected;
    }

    public final void setConnected(boolean connected) {
        this.connected = connected;
    }

    public final void setListener(SocketListener listener) {
        this.listener = listener;
    }


    public static final class Companion {
        private Companion() {}

        public SocketClient getInstance() {
            return SocketClient.getInstance();
        }


    }
}
