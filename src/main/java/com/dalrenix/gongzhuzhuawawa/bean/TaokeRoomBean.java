/*
 * Carries one page of TaokeBean entries with its paging data: current page, page size, total
 * entries and total pages. Construction and setVoList both reject a null list, and the int
 * counters are stored as given with no range check.
 */
package com.dalrenix.gongzhuzhuawawa.bean;

import java.util.ArrayList;
import java.util.Objects;

public final class TaokeRoomBean {

    private int pageNo;
    private int pageSize;
    private int totalCount;
    private int totalPages;

    /**
     * Takes totalPages first and totalCount last, unlike the field order; a null voList throws
     * NullPointerException with message voList and no field is assigned.
     */
    public TaokeRoomBean(int totalPages, int pageNo, int pageSize, ArrayList<TaokeBean> voList, int totalCount) {
        Objects.requireNonNull(voList, "voList");
        this.totalPages = totalPages;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.voList = voList;
        this.totalCount = totalCount;
    }

    public final int getPageNo() {
        return pageNo;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final int getTotalCount() {
        return totalCount;
    }

    public final int getTotalPages() {
        return totalPages;
    }

    public final ArrayList<TaokeBean> getVoList() {
        return voList;
    }

    public final void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public final void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public final void setVoList(ArrayList<TaokeBean> voList) {
        Objects.requireNonNull(voList, "voList");
        this.voList = voList;
    }
    private ArrayList<TaokeBean> voList;
}
