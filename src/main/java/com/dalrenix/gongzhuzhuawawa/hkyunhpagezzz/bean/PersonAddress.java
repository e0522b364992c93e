/*
 * Holds a delivery address: a consignee name and contact number, a street address, numeric
 * province, city and district codes with their display names, a separate full address string and a
 * record id. Every field has a plain getter and setter, and nothing is derived or checked.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean;

public final class PersonAddress {
    private String address;
    /**
     * Province, city and district are each held twice, as int codes and as names, and the class
     * does not tie one to the other.
     */
    private int city;
    private String cityName;
    private String consigneeName;
    private String contactNO;
    private int district;
    private String districtName;
    /**
     * fullAddress is stored as given rather than built from the parts, so changing a part through
     * a setter leaves it unchanged.
     */
    private String fullAddress;
    private int id;
    private int province;
    private String provinceName;

    /**
     * Parameter order does not follow field order: name, address, the three codes, id, contact,
     * the three names, then full address. Positional callers must match it, since adjacent ints or
     * Strings swap without any error.
     */
    public PersonAddress(String consigneeName, String address, int province, int city, int district, int id, String contactNO, String provinceName, String cityName, String districtName, String fullAddress) {
        this.consigneeName = consigneeName;
        this.address = address;
        this.province = province;
        this.city = city;
        this.district = district;
        this.id = id;
        this.contactNO = contactNO;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.districtName = districtName;
        this.fullAddress = fullAddress;
    }

    public final String getAddress() {
        return this.address;
    }

    public final int getCity() {
        return this.city;
    }

    public final String getCityName() {
        return this.cityName;
    }

    public final String getConsigneeName() {
        return this.consigneeName;
    }

    public final String getContactNO() {
        return this.contactNO;
    }

    public final int getDistrict() {
        return this.district;
    }

    public final String getDistrictName() {
        return this.districtName;
    }

    public final String getFullAddress() {
        return this.fullAddress;
    }

    public final int getId() {
        return this.id;
    }

    public final int getProvince() {
        return this.province;
    }

    public final String getProvinceName() {
        return this.provinceName;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setCity(int city) {
        this.city = city;
    }

    public final void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public final void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public final void setContactNO(String contactNO) {
        this.contactNO = contactNO;
    }

    public final void setDistrict(int district) {
        this.district = district;
    }

    public final void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public final void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setProvince(int province) {
        this.province = province;
    }

    public final void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
