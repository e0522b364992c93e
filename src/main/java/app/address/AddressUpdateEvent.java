/*
 * Empty final class with no members, so its instances carry nothing beyond their type.
 */
package app.address;

public final class AddressUpdateEvent
{
}
