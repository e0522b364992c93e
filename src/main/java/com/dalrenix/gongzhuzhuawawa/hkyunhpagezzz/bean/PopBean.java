/*
 * Carries two login flags, one for the first login overall and one for the first login of the day;
 * the constructor takes the day flag first.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean;

public final class PopBean {
    private boolean dayFirstLogin;
    private boolean firstLogin;

    public PopBean(boolean dayFirstLogin, boolean firstLogin) {
        this.dayFirstLogin = dayFirstLogin;
        this.firstLogin = firstLogin;
    }

    public final boolean getDayFirstLogin() {
        return this.dayFirstLogin;
    }

    public final boolean getFirstLogin() {
        return this.firstLogin;
    }

    public final void setDayFirstLogin(boolean dayFirstLogin) {
        this.dayFirstLogin = dayFirstLogin;
    }

    public final void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }
}
