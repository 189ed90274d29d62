/*
 * Stores one wallet entry as four strings given to the constructor, with getters and setters and
 * no parsing or checks.
 */
package com.welririx.models;

public class MyWalletModel {

   private String walletID;
   private String walletTimestamp;
   private String walletOffer;
   private String walletAmount;

    /**
     * All four parameters are Strings, so passing them in the wrong order still compiles; the
     * order is id, timestamp, offer, amount. Amount and timestamp stay text, so any numeric or
     * date use has to parse them.
     */
    public MyWalletModel(String walletID, String walletTimestamp, String walletOffer, String walletAmount) {
        this.walletID = walletID;
        this.walletTimestamp = walletTimestamp;
        this.walletOffer = walletOffer;
        this.walletAmount = walletAmount;
    }

    public String getWalletID() {
        return walletID;
    }

    public void setWalletID(String walletID) {
        this.walletID = walletID;
    }

    public String getWalletTimestamp() {
        return walletTimestamp;
    }

    public void setWalletTimestamp(String walletTimestamp) {
        this.walletTimestamp = walletTimestamp;
    }

    public String getWalletOffer() {
        return walletOffer;
    }

    public void setWalletOffer(String walletOffer) {
        this.walletOffer = walletOffer;
    }

    public String getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(String walletAmount) {
        this.walletAmount = walletAmount;
    }
}
