/*
 * Subclass of AddressInfoPage.AddressInfo that adds no members and passes its five constructor
 * arguments straight to the parent constructor.
 */
package app.address;

import com.dalrenix.gongzhuzhuawawa.login.bean.AddressInfoPage;

public class NewAddressInfo extends AddressInfoPage.AddressInfo {

    public NewAddressInfo(String consigneeName, String isDefault, String fullAddress, int id, String contactNO) {
        super(consigneeName, isDefault, fullAddress, id, contactNO);
    }
}
