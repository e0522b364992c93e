/*
 * Part of the stand-in server: the endpoints of the me screens (see README).
 */
package standin;

final class MeEndpoints {

    private MeEndpoints() {
    }

    static MeEndpoints register(StandInServer s) {
        MeEndpoints e = new MeEndpoints();
        return e;
    }
}
