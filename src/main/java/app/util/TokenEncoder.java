package app.util;

/**
 * The identifying part of every frame sent to the claw machines' server: the app's key (20 bytes)
 * and the machine number as ASCII bytes (15 digits), 35 bytes in all.
 */
public final class TokenEncoder {

    public static final TokenEncoder instance = new TokenEncoder();

    private static final String KEY = "gongzhuzhuawawa-clip";

    private TokenEncoder() {
    }

    public byte[] getKeyBytes() {
        return encodeId(KEY);
    }

    public byte[] encodeId(String machineNo) {
        AsciiConverter converter = AsciiConverter.INSTANCE;
        return converter.toBytes(converter.toAsciiArray(machineNo));
    }
}
