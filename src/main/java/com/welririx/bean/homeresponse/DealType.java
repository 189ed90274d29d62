package com.welririx.bean.homeresponse;

/**
 * An offer tile (deal type) on home or a category page. hasSendImpression is kept on the object
 * so the impression is reported once per tile.
 */
public class DealType {

    private String id;
    private String deal_type;
    private String img;
    private transient boolean hasSendImpression;

    public String getId() {
        return id;
    }

    public String getDealType() {
        return deal_type;
    }

    public String getImg() {
        return img;
    }

    public boolean hasSendImpression() {
        return hasSendImpression;
    }

    public void setHasSendImpression(boolean hasSendImpression) {
        this.hasSendImpression = hasSendImpression;
    }
}
