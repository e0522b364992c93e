/*
 * Marker object with no state, posted on EventBus after an address deletion succeeds.
 */
package app.address;

public class AddressDeletedEvent {
  public AddressDeletedEvent() {
  }
}
