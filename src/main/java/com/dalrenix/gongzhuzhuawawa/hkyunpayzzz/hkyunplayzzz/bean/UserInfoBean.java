/*
 * Holds one user's profile and account figures as plain fields, each with one getter and setter,
 * and no logic. Int fields read 0 until set, and the other fields read null.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.bean;

public class UserInfoBean {

    private int userId;
    private String userName;
    private String headImage;
    private int total;
    /**
     * This field is typed Object, so any value can be stored in it. A caller must check its
     * runtime type before treating it as a number or as text.
     */
    private Object successTotal;
    private int balance;
    /**
     * This field is also typed Object, so the same type check is needed before use.
     */
    private Object gender;
    private String deviceNo;
    private int sendamount;
    private String msg;
    /**
     * Unlike msg, this is an int, so it reads 0 rather than null when never set.
     */
    private int msgtime;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public Object getSuccessTotal() {
        return successTotal;
    }

    public void setSuccessTotal(Object successTotal) {
        this.successTotal = successTotal;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public Object getGender() {
        return gender;
    }

    public void setGender(Object gender) {
        this.gender = gender;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public int getSendamount() {
        return sendamount;
    }

    public void setSendamount(int sendamount) {
        this.sendamount = sendamount;
    }
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getMsgtime() {
        return msgtime;
    }

    public void setMsgtime(int msgtime) {
        this.msgtime = msgtime;
    }

}
