/*
 * Part of the stand-in server: the endpoints of the room screens (see README).
 */
package standin;

final class RoomEndpoints {

    private RoomEndpoints() {
    }

    static RoomEndpoints register(StandInServer s) {
        RoomEndpoints e = new RoomEndpoints();
        return e;
    }
}
