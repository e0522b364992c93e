package app.net;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.codec.bytes.ByteArrayDecoder;

/**
 * Splits the byte stream into frames at their 0x5A 0xA5 end mark (kept), so that SocketHandler
 * gets one whole frame per byte array.
 */
public final class ClientInitializer extends ChannelInitializer<SocketChannel> {

    private final SocketListener listener;

    public ClientInitializer(SocketListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initChannel(SocketChannel ch) {
        ch.pipeline().addLast(
                new DelimiterBasedFrameDecoder(1024, false, Unpooled.wrappedBuffer(new byte[]{90, -91})),
                new ByteArrayDecoder(),
                new SocketHandler(listener));
    }
}
