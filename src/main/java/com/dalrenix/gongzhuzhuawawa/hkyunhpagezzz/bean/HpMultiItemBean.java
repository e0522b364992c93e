/*
 * Holds one row for a multi-type list: an item type code plus banner, broadcast and doll lists,
 * any of which may be null. getItemType returns the stored code, which the multi-type adapter uses
 * to pick a row layout. HEAD_ITEM and DOLL_ITEM are the two codes defined here, though the
 * constructors and setItemType accept any int.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dalrenix.gongzhuzhuawawa.bean.DollBean;

import java.util.ArrayList;

public class HpMultiItemBean implements MultiItemEntity {
    public static final int HEAD_ITEM = 1;
    public static final int DOLL_ITEM = 2;


    private ArrayList<BannerPage.BannerBean> bannerList;

    private ArrayList<BroadCastBean> broadCastList;

    private ArrayList<DollBean> dollBeanList;

    private int itemType;

    /**
     * Leaves bannerList and broadCastList null, so callers reading them from such a row must check
     * for null.
     */
    public HpMultiItemBean(ArrayList<DollBean> dollBeanList, int itemType) {
        this.dollBeanList = dollBeanList;
        this.itemType = itemType;
    }

    /**
     * The argument order differs from field order: banners, dolls, broadcasts, then the type code.
     */
    public HpMultiItemBean(ArrayList<BannerPage.BannerBean> bannerList, ArrayList<DollBean> dollBeanList, ArrayList<BroadCastBean> broadCastList, int itemType) {
        this.bannerList = bannerList;
        this.dollBeanList = dollBeanList;
        this.broadCastList = broadCastList;
        this.itemType = itemType;
    }

    public ArrayList<BannerPage.BannerBean> getBannerList() {
        return bannerList;
    }

    public ArrayList<BroadCastBean> getBroadCastList() {
        return broadCastList;
    }

    public ArrayList<DollBean> getDollBeanList() {
        return dollBeanList;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setBannerList(ArrayList<BannerPage.BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public void setBroadCastList(ArrayList<BroadCastBean> broadCastList) {
        this.broadCastList = broadCastList;
    }

    public void setDollBeanList(ArrayList<DollBean> dollBeanList) {
        this.dollBeanList = dollBeanList;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
