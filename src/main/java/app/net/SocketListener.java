/*
 * Callback contract for socket events: onStatus receives one of the codes from Status, and
 * onMessage receives the raw received bytes.
 */
package app.net;

public interface SocketListener {
    Status STATUS = Status.INSTANCE;

    void onStatus(int status, String msg);
    void onMessage(byte[] data);

    final class Status {
        /**
         * The codes are 0 for idle, 1 for connected and -1 for failed, and they are read only
         * through the getters.
         */
        private static final int IDLE=0;
        private static final int CONNECTED=1;
        private static final int FAILED=-1;

        static final Status INSTANCE;
        private Status() {}

        public final int getIdle() {
            return IDLE;
        }

        public final int getConnected() {
            return CONNECTED;
        }

        public final int getFailed() {
            return FAILED;
        }

        static {
            INSTANCE = new Status();
        }
    }
}
