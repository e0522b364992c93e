/*
 * Handles byte-array messages from the Netty pipeline. It mirrors channel activity into the shared
 * SocketClient connected flag and forwards status changes and incoming bytes to the listener.
 */
package app.net;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public final class SocketHandler extends SimpleChannelInboundHandler<byte[]> {
    private SocketListener listener;

    public SocketHandler(SocketListener listener) {
        this.listener = listener;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        SocketClient.companion.getInstance().setConnected(true);
        if (listener!=null) listener.onStatus(SocketListener.Status.INSTANCE.getConnected(),"");
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        // A lost channel is reported as idle, not as failed.
        SocketClient.companion.getInstance().setConnected(false);
        if (listener!=null) listener.onStatus(SocketListener.Status.INSTANCE.getIdle(),"");
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, byte[] bytes) {
        // Only byte[] messages arrive here, and other types pass further along the pipeline.
        if (listener!=null) listener.onMessage(bytes);
    }
}
