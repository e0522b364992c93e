/*
 * Holds a single result string, rc_Result, which is read and written through getRCResult and
 * setRCResult.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.bean;

public class XcxPayBean {
    private String rc_Result;

    public String getRCResult() {
        return rc_Result;
    }

    public void setRCResult(String rc_Result) {
        this.rc_Result = rc_Result;
    }
}
