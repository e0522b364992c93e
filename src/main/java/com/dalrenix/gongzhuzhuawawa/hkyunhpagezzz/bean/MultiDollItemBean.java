/*
 * Describes one entry of a multi-type list, with codes for head (1), broadcast (2) and doll (3)
 * rows, plus a price, an image and machine details; getItemType returns the stored code.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultiDollItemBean implements MultiItemEntity {
    public static final int HEAD_ITEM = 1;
    public static final int BROAD_ITEM = 2;
    public static final int DOLL_ITEM = 3;

    private int machineId;
    private String machineName;
    private int status;
    private int itemType;
    private float dollPrice;
    private String image;

    /**
     * Only the type, price and image are set here; machineId and status stay 0, and machineName
     * stays null until their setters run.
     */
    public MultiDollItemBean(int itemType, float dollPrice, String image) {
        this.itemType = itemType;
        this.dollPrice = dollPrice;
        this.image = image;
    }

    public float getDollPrice() {
        return dollPrice;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getMachineId() {
        return machineId;
    }

    public String getMachineName() {
        return machineName;
    }

    public int getStatus() {
        return status;
    }

    public void setDollPrice(float dollPrice) {
        this.dollPrice = dollPrice;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMachineId(int machineId) {
        this.machineId = machineId;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
