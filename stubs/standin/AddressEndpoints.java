/*
 * Part of the stand-in server: the endpoints of the address screens (see README).
 */
package standin;

final class AddressEndpoints {

    private AddressEndpoints() {
    }

    static AddressEndpoints register(StandInServer s) {
        AddressEndpoints e = new AddressEndpoints();
        return e;
    }
}
