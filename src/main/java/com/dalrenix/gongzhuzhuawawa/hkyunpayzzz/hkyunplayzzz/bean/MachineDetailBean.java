/*
 * Holds the details of one machine as plain fields, each with its own getter and setter, and
 * nothing else: there are no checks, defaults or conversions. Three static nested types carry the
 * structured parts: adjustment values for the front view, adjustment values for the side view, and
 * a list of lighter entries that each describe one machine. In this document only
 * DollDetailFragment.bindDetail reads it, using the name, the doll picture list and the image path
 * to fill its header and picture list. The other fields are only stored here.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.bean;

import java.util.List;

public class MachineDetailBean {

    /**
     * Four float edges for the front view. This is null until set, so a reader must check it
     * before calling its getters.
     */
    private FrontCameraAdjustJsonBean frontCameraAdjustJson;
    private String frontCameraUrl;
    /**
     * A relative image path. DollDetailFragment uses it only when dollPicture is null or empty,
     * and puts AppConfig.getCodeSetOne() in front of it to make the single picture entry.
     */
    private String imagePath;
    private int machineId;
    private String machineNo;
    /**
     * bindDetail calls contains on this value to choose its notice text, so it must be non-null
     * whenever the bean is bound there.
     */
    private String name;
    private String newFrontCameraUrl;
    /**
     * Unlike the other fields, this one is public. It can be read or written directly as well as
     * through getvcrurl and setvcrurl, and both routes change the same value.
     */
    public String vcrurl;
    private SideCameraAdjustJsonBean sideCameraAdjustJson;
    private String sideCameraUrl;
    private String size;
    private String status;
    /**
     * The preferred picture list for the detail view. When it is non-null and non-empty,
     * bindDetail takes this very list as its adapter data rather than a copy.
     */
    private List<String> dollPicture;
    /**
     * Each entry carries only an image path, an id, a name and a status, which is a subset of the
     * outer fields.
     */
    private List<VoListBean> voList;
    /**
     * Int fields such as this one read 0 when never set, and a caller cannot tell that apart from
     * a real zero.
     */
    private int onlookers;
    private String newSideCameraUrl;
    private String newFrontStreamKeyFull;
    private String newSideStreamKeyFull;
    private int coin;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getNewSideStreamKeyFull() {
        return newSideStreamKeyFull;
    }

    public void setNewSideStreamKeyFull(String newSideStreamKeyFull) {
        this.newSideStreamKeyFull = newSideStreamKeyFull;
    }

    public String getNewFrontStreamKeyFull() {
        return newFrontStreamKeyFull;
    }

    public void setNewFrontStreamKeyFull(String newFrontStreamKeyFull) {
        this.newFrontStreamKeyFull = newFrontStreamKeyFull;
    }

    public String getNewSideCameraUrl() {
        return newSideCameraUrl;
    }

    public void setNewSideCameraUrl(String newSideCameraUrl) {
        this.newSideCameraUrl = newSideCameraUrl;
    }

    public int getOnlookers() {
        return onlookers;
    }

    public void setOnlookers(int onlookers) {
        this.onlookers = onlookers;
    }

    /**
     * Returns the stored object itself, so calling its setters changes the values held by this
     * bean.
     */
    public FrontCameraAdjustJsonBean getFrontCameraAdjustJson() {
        return frontCameraAdjustJson;
    }

    public void setFrontCameraAdjustJson(FrontCameraAdjustJsonBean frontCameraAdjustJson) {
        this.frontCameraAdjustJson = frontCameraAdjustJson;
    }

    public String getFrontCameraUrl() {
        return frontCameraUrl;
    }

    public void setFrontCameraUrl(String frontCameraUrl) {
        this.frontCameraUrl = frontCameraUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getMachineId() {
        return machineId;
    }

    public void setMachineId(int machineId) {
        this.machineId = machineId;
    }

    public String getMachineNo() {
        return machineNo;
    }

    public void setMachineNo(String machineNo) {
        this.machineNo = machineNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNewFrontCameraUrl() {
        return newFrontCameraUrl;
    }

    public void setNewFrontCameraUrl(String newFrontCameraUrl) {
        this.newFrontCameraUrl = newFrontCameraUrl;
    }

    public String getvcrurl() {
        return vcrurl;
    }

    public void setvcrurl(String vcrurl) {
        this.vcrurl = vcrurl;
    }

    public SideCameraAdjustJsonBean getSideCameraAdjustJson() {
        return sideCameraAdjustJson;
    }

    public void setSideCameraAdjustJson(SideCameraAdjustJsonBean sideCameraAdjustJson) {
        this.sideCameraAdjustJson = sideCameraAdjustJson;
    }

    public String getSideCameraUrl() {
        return sideCameraUrl;
    }

    public void setSideCameraUrl(String sideCameraUrl) {
        this.sideCameraUrl = sideCameraUrl;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, not a copy. Changes made by a holder such as an adapter
     * therefore show up in this bean.
     */
    public List<String> getDollPicture() {
        return dollPicture;
    }

    public void setDollPicture(List<String> dollPicture) {
        this.dollPicture = dollPicture;
    }

    /**
     * Returns the stored list, which may be null when never set. Callers must check it before
     * iterating.
     */
    public List<VoListBean> getVoList() {
        return voList;
    }

    public void setVoList(List<VoListBean> voList) {
        this.voList = voList;
    }

    /**
     * This type is static, so instances exist without an outer MachineDetailBean. It holds down,
     * left, right and up as floats, each 0.0f until set. It has the same shape as
     * SideCameraAdjustJsonBean but is a distinct type, so one cannot be passed where the other is
     * expected.
     */
    public static class FrontCameraAdjustJsonBean {

        private float down;
        private float left;
        private float right;
        private float up;

        public float getDown() {
            return down;
        }

        public void setDown(float down) {
            this.down = down;
        }

        public float getLeft() {
            return left;
        }

        public void setLeft(float left) {
            this.left = left;
        }

        public float getRight() {
            return right;
        }

        public void setRight(float right) {
            this.right = right;
        }

        public float getUp() {
            return up;
        }

        public void setUp(float up) {
            this.up = up;
        }
    }

    /**
     * It has the same four floats as the front type but is kept separate, so front and side values
     * are set and read independently.
     */
    public static class SideCameraAdjustJsonBean {

        private float down;
        private float left;
        private float right;
        private float up;

        public float getDown() {
            return down;
        }

        public void setDown(float down) {
            this.down = down;
        }

        public float getLeft() {
            return left;
        }

        public void setLeft(float left) {
            this.left = left;
        }

        public float getRight() {
            return right;
        }

        public void setRight(float right) {
            this.right = right;
        }

        public float getUp() {
            return up;
        }

        public void setUp(float up) {
            this.up = up;
        }
    }

    /**
     * A static entry type for voList. Its machineId reads 0 and its strings read null when they
     * are never set.
     */
    public static class VoListBean {

        private String imagePath;
        private int machineId;
        private String name;
        private String status;

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public int getMachineId() {
            return machineId;
        }

        public void setMachineId(int machineId) {
            this.machineId = machineId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
