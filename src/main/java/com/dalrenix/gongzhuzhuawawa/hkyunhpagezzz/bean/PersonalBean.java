/*
 * Holds a user's profile and account figures: balance and sendamount as floats, success and total
 * counts, an id, name, gender, head image, mobile and device number. Getters and setters are
 * plain, and nothing is computed or checked.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean;

public final class PersonalBean {
    /**
     * Both amounts are floats, so code that shows whole coins must round or truncate them, as the
     * mall fragment does with its user info by casting each to int.
     */
    private float balance;
    private String deviceNo;
    private String gender;
    private String headImage;
    private String mobile;
    private float sendamount;
    /**
     * successTotal and total are kept as separate counts; no ratio between them is stored.
     */
    private int successTotal;
    private int total;
    private int userId;
    private String userName;

    /**
     * Parameter order differs from field order, with mobile, deviceNo and sendamount last;
     * positional callers must follow it, because neighbouring Strings can swap without any error.
     */
    public PersonalBean(float balance, String gender, String headImage, int successTotal, int total, int userId, String userName, String mobile, String deviceNo, float sendamount) {
        this.balance = balance;
        this.gender = gender;
        this.headImage = headImage;
        this.successTotal = successTotal;
        this.total = total;
        this.userId = userId;
        this.userName = userName;
        this.mobile = mobile;
        this.deviceNo = deviceNo;
        this.sendamount = sendamount;
    }

    public final float getBalance() {
        return this.balance;
    }

    public final String getDeviceNo() {
        return this.deviceNo;
    }

    public final String getGender() {
        return this.gender;
    }

    public final String getHeadImage() {
        return this.headImage;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final float getSendamount() {
        return this.sendamount;
    }

    public final int getSuccessTotal() {
        return this.successTotal;
    }

    public final int getTotal() {
        return this.total;
    }

    public final int getUserId() {
        return this.userId;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setBalance(float balance) {
        this.balance = balance;
    }

    public final void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public final void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setSendamount(float sendamount) {
        this.sendamount = sendamount;
    }

    public final void setSuccessTotal(int successTotal) {
        this.successTotal = successTotal;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }
}
