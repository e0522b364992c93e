/*
 * Part of the stand-in server: the endpoints of the pay screens (see README).
 */
package standin;

final class PayEndpoints {

    private PayEndpoints() {
    }

    static PayEndpoints register(StandInServer s) {
        PayEndpoints e = new PayEndpoints();
        return e;
    }
}
