/*
 * Pairs an amount of diamonds, held as a float, with a text purpose; both are set by the
 * constructor and can be changed through the setters.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean;

public final class PrizeCountBean {
    private float diamonds;
    private String purpose;

    public PrizeCountBean(float diamonds, String purpose) {
        this.diamonds = diamonds;
        this.purpose = purpose;
    }

    public final float getDiamonds() {
        return this.diamonds;
    }

    public final String getPurpose() {
        return this.purpose;
    }

    public final void setDiamonds(float diamonds) {
        this.diamonds = diamonds;
    }

    public final void setPurpose(String purpose) {
        this.purpose = purpose;
    }
}
