/*
 * Builds byte frames for a device protocol and checks the fixed-size responses it sends back. Most
 * commands go through buildCommand, which lays out a header byte, two command bytes, key bytes
 * from TokenEncoder, the encoded machine number, an optional parameter byte and two trailer bytes.
 * State is static and shared: getSetMachineNoCommand stores the machine number that every later
 * frame carries, and setMode picks the four mode codes that the getMode A to D commands send.
 * setMode must therefore be called before those commands are built.
 */
package app.util;

import android.text.TextUtils;

import java.util.ArrayList;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class ProtocolCommands {

    public static final ProtocolCommands INSTANCE = new ProtocolCommands();

    /**
     * Stays empty until getSetMachineNoCommand is called; while it is empty, buildCommand uses a
     * fixed fallback id.
     */
    private static String machineNo = "";

    /**
     * The starting codes come from index 1 of each AppConfig table when the class loads; setMode
     * reads up to index 4, so each table needs at least five entries.
     */
    private static int mode = 1;
    private static byte modeCodeA = AppConfig.getModeCodesA()[mode];
    private static byte modeCodeB = AppConfig.getModeCodesB()[mode];
    private static byte modeCodeC = AppConfig.getModeCodesC()[mode];
    private static byte modeCodeD = AppConfig.getModeCodesD()[mode];


    private ProtocolCommands() {
    }

    /**
     * byte4 of -1 means no parameter byte, so getStopCommand yields header, 38, 97, key bytes, id
     * bytes and the trailer, while every other caller adds one byte.
     */
    private byte[] buildCommand(byte byte1, byte byte2, byte byte4) {
        ArrayList<Byte> list = CollectionsKt.arrayListOf(new Byte[]{(byte) 171, byte1, byte2});
        TokenEncoder tokenEncoder = TokenEncoder.instance;
        list.addAll(ArraysKt.toList(tokenEncoder.getKeyBytes()));
        // TextUtils.isEmpty treats null the same as an empty string, so either one selects the
        // fallback id.
        String str = !TextUtils.isEmpty(machineNo) ? machineNo : "861694033914916";
        list.addAll(ArraysKt.toList(tokenEncoder.encodeId(str)));
        // -1 表示不附加参数字节
        if (byte4 != -1) {
            list.add(byte4);
        }

        list.add((byte) 90);
        list.add((byte) -91);

        return CollectionsKt.toByteArray(list);
    }

    public final int getMode() {
        return mode;
    }

    /**
     * Returns -1 for a null array, a length other than 41, or a wrong header, type byte or
     * trailer. Otherwise it decodes the status byte at index 38: 0 gives 0, -1 gives -2, and any
     * other value is read unsigned, so a stored -56 gives 200. The trailer check (byte) 165 equals
     * the -91 that the builders write.
     */
    public final int parseResponse(byte[] byteArray) {
        byte byte3;
        if (byteArray != null && byteArray.length == 41 && byteArray[0] == (byte) 171 && byteArray[1] == (byte) 39 && ((byte3 = byteArray[2]) == (byte) 128 || byte3 == (byte) 113) && byteArray[byteArray.length - 2] == (byte) 90 && byteArray[byteArray.length - 1] == (byte) 165) {
            int status = byteArray[byteArray.length - 3];
            if (status == 0) {

                return 0;
            } else {
                // 0xFF maps to -2. Other values are the queue position, an unsigned byte.
                return (status == -1) ? -2 : status & 0xFF;
            }
        } else {
            return -1;
        }
    }

    public final byte[] getMoveDownCommand() {
        return this.buildCommand((byte) 39, (byte) 65, (byte) 0);
    }

    public final byte[] getStartCommand() {
        return this.buildCommand((byte) 39, (byte) 80, (byte) 1);
    }

    public final byte[] getStopCommand() {
        return this.buildCommand((byte) 38, (byte) 97, (byte) -1);
    }

    /**
     * Unlike buildCommand frames, this one carries no machine id and no parameter byte, so it does
     * not depend on machineNo.
     */
    public final byte[] getQueryCommand() {
        ArrayList<Byte> list = CollectionsKt.arrayListOf(new Byte[]{(byte) 171, (byte) 23, (byte) 32});
        TokenEncoder tokenEncoder = TokenEncoder.instance;
        list.addAll(ArraysKt.toList(tokenEncoder.getKeyBytes()));
        list.add((byte) 90);
        list.add((byte) -91);
        return CollectionsKt.toByteArray(list);
    }

    public final byte[] getModeCCommand() {
        return this.buildCommand((byte) 39, (byte) 64, modeCodeC);
    }

    public final byte[] getModeBCommand() {
        return this.buildCommand((byte) 39, (byte) 64, modeCodeB);
    }

    /**
     * A mode outside 0 to 4 is ignored without notice, and the previous mode and codes stay in
     * place.
     */
    public final void setMode(int mode) {
        if (0 <= mode && mode <= 4) {
            this.mode = mode;
            this.modeCodeA = AppConfig.getModeCodesA()[mode];
            this.modeCodeB = AppConfig.getModeCodesB()[mode];
            this.modeCodeC = AppConfig.getModeCodesC()[mode];
            this.modeCodeD = AppConfig.getModeCodesD()[mode];
        }

    }

    public final byte[] getMoveLeftCommand() {
        return this.buildCommand((byte) 39, (byte) 65, (byte) 3);
    }

    public final byte[] getModeACommand() {
        return this.buildCommand((byte) 39, (byte) 64, modeCodeA);
    }

    /**
     * The number is stored before the frame is built, so this frame and every later one carry it.
     */
    public final byte[] getSetMachineNoCommand(String machineNo) {
        this.machineNo = machineNo;
        return this.buildCommand((byte) 39, (byte) 112, (byte) 1);
    }

    public final byte[] getCheckCommand() {
        return this.buildCommand((byte) 39, (byte) 112, (byte) 0);
    }

    public final byte[] getMoveBottomCommand() {
        return this.buildCommand((byte) 39, (byte) 65, (byte) 2);
    }

    /**
     * Always sends 0, whatever the current mode.
     */
    public final byte[] getModeZeroCommand() {
        return this.buildCommand((byte) 39, (byte) 64, (byte) 0);
    }

    public final byte[] getModeDCommand() {
        return this.buildCommand((byte) 39, (byte) 64, modeCodeD);
    }

    public final byte[] getMoveTopCommand() {
        return this.buildCommand((byte) 39, (byte) 65, (byte) 1);
    }

    public final byte[] getMoveRightCommand() {
        return this.buildCommand((byte) 39, (byte) 65, (byte) 4);
    }
}
