/*
 * Holds update information: the current and minimum versions as strings, an update log, a download
 * link and a long date. Nothing here compares versions or interprets the date, so callers decide
 * what to do with them.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean;

public final class VersionInfoBean {
    private String currentVersion;
    private long date;
    private String downUrl;
    private String minVersion;
    private String updateLog;

    /**
     * The parameter order is minVersion, updateLog, currentVersion, date, downUrl, so a positional
     * caller can swap the three leading Strings without any error.
     */
    public VersionInfoBean(String minVersion, String updateLog, String currentVersion, long date, String downUrl) {
        this.minVersion = minVersion;
        this.updateLog = updateLog;
        this.currentVersion = currentVersion;
        this.date = date;
        this.downUrl = downUrl;
    }

    public final String getCurrentVersion() {
        return this.currentVersion;
    }

    public final long getDate() {
        return this.date;
    }

    public final String getDownUrl() {
        return this.downUrl;
    }

    public final String getMinVersion() {
        return this.minVersion;
    }

    public final String getUpdateLog() {
        return this.updateLog;
    }

    public final void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public final void setDate(long date) {
        this.date = date;
    }

    public final void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public final void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public final void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }
}
