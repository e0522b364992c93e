/*
 * Pins down the byte layout of the frames ProtocolCommands builds and how parseResponse reads
 * replies, running under Robolectric. All tests use the single ProtocolCommands.INSTANCE, whose
 * mode setMode changes. Replies are built by statusReply by editing a check-command frame.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolCommandsTest {

    private final ProtocolCommands commands = ProtocolCommands.INSTANCE;

    /**
     * Sets byte 2 to 128 and the third byte from the end to the status; these are the two places
     * the parseResponse test varies.
     */
    private static byte[] statusReply(int status) {
        byte[] frame = ProtocolCommands.INSTANCE.getCheckCommand();
        frame[2] = (byte) 128;
        frame[frame.length - 3] = (byte) status;
        return frame;
    }

    @Test
    public void framesCarryKeyMachineNumberAndParameter() {
        byte[] frame = commands.getSetMachineNoCommand("861694033914903");
        // 41 bytes: a three-byte head, 20 key bytes at indexes 3 to 22, the 15 characters of the
        // machine number at 23 to 37, and a three-byte tail.
        assertEquals(41, frame.length);
        assertArrayEquals(new byte[]{(byte) 0xAB, 39, 112}, Arrays.copyOfRange(frame, 0, 3));
        assertArrayEquals(TokenEncoder.instance.getKeyBytes(), Arrays.copyOfRange(frame, 3, 23));
        assertEquals("861694033914903", new String(Arrays.copyOfRange(frame, 23, 38)));
        assertArrayEquals(new byte[]{1, 90, (byte) 0xA5}, Arrays.copyOfRange(frame, 38, 41));

        byte[] heartbeat = commands.getQueryCommand();
        assertEquals(25, heartbeat.length);
        assertArrayEquals(new byte[]{(byte) 0xAB, 23, 32}, Arrays.copyOfRange(heartbeat, 0, 3));

        assertEquals(40, commands.getStopCommand().length);
        // Index 38 is also the byte the move test compares; in the mode-zero frame it is 0.
        assertEquals(0, commands.getModeZeroCommand()[38]);
    }

    @Test
    public void moveCodesDifferPerDirectionAndFromTheDrop() {
        // Under mode 1 the four move frames must carry four different, non-zero bytes at index 38.
        commands.setMode(1);
        byte[] codes = {commands.getModeACommand()[38], commands.getModeBCommand()[38],
                commands.getModeCCommand()[38], commands.getModeDCommand()[38]};
        for (int i = 0; i < codes.length; i++) {
            for (int j = i + 1; j < codes.length; j++) {
                assertEquals(false, codes[i] == codes[j]);
            }
            assertEquals(false, codes[i] == 0);
        }
        // Switching to mode 4 must change at least the A frame's byte.
        commands.setMode(4);
        assertEquals(false, codes[0] == commands.getModeACommand()[38]);
        // After setMode(4), setMode(9) must leave getMode at 4.
        commands.setMode(9);
        assertEquals(4, commands.getMode());
    }

    @Test
    public void parseResponseReadsStartCancelAndQueue() {
        // Status 0 reads as 0 and 0xFF as -2, while 3 and 12 come back unchanged. A reply whose
        // byte 2 is 65, a heartbeat frame and null all read as -1.
        assertEquals(0, commands.parseResponse(statusReply(0)));
        assertEquals(-2, commands.parseResponse(statusReply(0xFF)));
        assertEquals(3, commands.parseResponse(statusReply(3)));
        assertEquals(12, commands.parseResponse(statusReply(12)));
        byte[] other = statusReply(3);
        other[2] = 65;
        assertEquals(-1, commands.parseResponse(other));
        assertEquals(-1, commands.parseResponse(commands.getQueryCommand()));
        assertEquals(-1, commands.parseResponse(null));
    }
}
