/*
 * Stand-in for the claw machines' control server (a server that commands machines cannot be had
 * here). See README.
 */
package standin;

final class MachineServer {

    private MachineServer() {
    }

    static MachineServer start() {
        return new MachineServer();
    }
}
