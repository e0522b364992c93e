/*
 * Turns a string into an int array of its char codes, and narrows such an int array into bytes.
 * Empty input gives an empty array in both methods.
 */
package app.util;

public final class AsciiConverter {
    public static final AsciiConverter INSTANCE = new AsciiConverter();

    private AsciiConverter() {
    }

    public final int[] toAsciiArray(String value) {
        char[] chars = value.toCharArray();
        int[] asciis = new int[chars.length];
        int lastIndex = chars.length - 1;
        if (lastIndex >= 0) {
            int index = 0;

            while (true) {
                // Each char widens to its UTF-16 code unit, so a non-ASCII character keeps a value
                // above 127, and a surrogate pair gives two entries.
                asciis[index] = chars[index];
                if (index == lastIndex) {
                    break;
                }

                ++index;
            }
        }

        return asciis;
    }

    public final byte[] toBytes(int[] asclls) {
        byte[] bytes = new byte[asclls.length];
        int lastIndex = bytes.length - 1;
        if (lastIndex >= 0) {
            int index = 0;

            while (true) {
                // The cast keeps only the low eight bits, so 200 becomes -56 and 300 becomes 44.
                bytes[index] = (byte) asclls[index];
                if (index == lastIndex) {
                    break;
                }

                ++index;
            }
        }

        return bytes;
    }
}
