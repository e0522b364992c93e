/*
 * Holds one page of Doll entries together with account figures: balance and express fee as floats,
 * a free count, total pages and a hasNext flag. The nested Doll type implements Serializable,
 * unlike the outer class. Constructors and setters reject a null list and a null Doll image or
 * name, while the numbers are stored unchecked.
 */
package com.dalrenix.gongzhuzhuawawa.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public final class MyDollBean {
    private float balance;
    private float expressFee;
    private int freeCount;
    private boolean hasNext;
    private int totalPages;
    private ArrayList<Doll> voList;

    /**
     * Parameter order is balance, expressFee, totalPages, hasNext, freeCount, voList, which
     * differs from field order; a null list throws NullPointerException before any field is
     * assigned.
     */
    public MyDollBean(float balance, float expressFee, int totalPages, boolean hasNext, int freeCount, ArrayList<Doll> voList) {
        Objects.requireNonNull(voList, "voList");
        this.balance = balance;
        this.expressFee = expressFee;
        this.totalPages = totalPages;
        this.hasNext = hasNext;
        this.freeCount = freeCount;
        this.voList = voList;
    }

    public final float getBalance() {
        return balance;
    }

    public final float getExpressFee() {
        return expressFee;
    }

    public final int getFreeCount() {
        return freeCount;
    }

    public final boolean getHasNext() {
        return hasNext;
    }

    public final int getTotalPages() {
        return totalPages;
    }

    public final ArrayList<Doll> getVoList() {
        return voList;
    }

    public final void setBalance(float balance) {
        this.balance = balance;
    }

    public final void setExpressFee(float expressFee) {
        this.expressFee = expressFee;
    }

    public final void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public final void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public final void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public final void setVoList(ArrayList<Doll> voList) {
        Objects.requireNonNull(voList, "voList");
        this.voList = voList;
    }
    /**
     * One list entry; mutable, with its checked flag toggled through setChecked, while id,
     * diamonds, image and name are set at construction and can be replaced by setters.
     */
    public static final class Doll implements Serializable {
        private boolean checked;
        private int diamonds;
        private int id;
        private String machineImage;
        private String machineName;

        /**
         * Arguments run diamonds, id, machineImage, machineName, checked; a null image or name
         * throws NullPointerException whose message is the field name.
         */
        public Doll(int diamonds, int id, String machineImage, String machineName, boolean checked) {
            Objects.requireNonNull(machineImage, "machineImage");
            Objects.requireNonNull(machineName, "machineName");
            this.diamonds = diamonds;
            this.id = id;
            this.machineImage = machineImage;
            this.machineName = machineName;
            this.checked = checked;
        }

        public final boolean getChecked() {
            return checked;
        }

        public final int getDiamonds() {
            return diamonds;
        }

        public final int getId() {
            return id;
        }

        public final String getMachineImage() {
            return machineImage;
        }

        public final String getMachineName() {
            return machineName;
        }

        public final void setChecked(boolean checked) {
            this.checked = checked;
        }

        public final void setDiamonds(int diamonds) {
            this.diamonds = diamonds;
        }

        public final void setId(int id) {
            this.id = id;
        }

        /**
         * Repeats the constructor's non-null rule, so neither string can become null after
         * construction.
         */
        public final void setMachineImage(String machineImage) {
            Objects.requireNonNull(machineImage, "machineImage");
            this.machineImage = machineImage;
        }

        public final void setMachineName(String machineName) {
            Objects.requireNonNull(machineName, "machineName");
            this.machineName = machineName;
        }
    }
}
