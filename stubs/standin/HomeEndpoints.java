/*
 * Part of the stand-in server: the endpoints of the home screens (see README).
 */
package standin;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static HomeEndpoints register(StandInServer s) {
        HomeEndpoints e = new HomeEndpoints();
        return e;
    }
}
