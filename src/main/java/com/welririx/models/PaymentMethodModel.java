/*
 * Groups three payment option holders: saved or entered cards, wallets and net banking banks. Each
 * is a static nested class, so it can be created without a PaymentMethodModel instance. Each keeps
 * a selection flag that screens can toggle through its setter, plus display data such as image
 * resources, bitmaps or image URLs. The classes share no state and impose no call order. All
 * values are stored exactly as passed, with no validation or formatting.
 */
package com.welririx.models;

import android.graphics.Bitmap;

public class PaymentMethodModel {
    /**
     * Card details are kept as plain strings, including number, expiry, CVV and token, exactly as
     * set.
     */
    public static class CardMethod {
        private String cardName;
        private String cardNumber;
        private String expiryDate;
        private String cvvNo;
        private String token;
        private boolean cardSelected;
        private boolean saveCard;
        /**
         * An image resource id, taken from the constructor's paymentVendorResource argument.
         */
        private int cardImageResource;
        private int cardSystem;

        /**
         * Stores only the image resource id and the selection flag. The name, number, expiry, CVV,
         * token and save option start null or false until their setters run.
         */
        public CardMethod(Bitmap bitmapPaymentVendor, int paymentVendorResource, boolean paymentSelected) {
            this.cardImageResource = paymentVendorResource;
            this.cardSelected = paymentSelected;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public String getCvvNo() {
            return cvvNo;
        }

        public void setCvvNo(String cvvNo) {
            this.cvvNo = cvvNo;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public boolean isCardSelected() {
            return cardSelected;
        }

        public void setCardSelected(boolean cardSelected) {
            this.cardSelected = cardSelected;
        }

        public boolean isSaveCard() {
            return saveCard;
        }

        public void setSaveCard(boolean saveCard) {
            this.saveCard = saveCard;
        }

        public int getCardImageResource() {
            return cardImageResource;
        }

        public void setCardImageResource(int cardImageResource) {
            this.cardImageResource = cardImageResource;
        }

        public int getCardSystem() {
            return cardSystem;
        }

        public void setCardSystem(int cardSystem) {
            this.cardSystem = cardSystem;
        }
    }

    /**
     * A wallet entry with its vendor image given both as a bitmap and as a resource id, a balance,
     * an offer text and a wallet code.
     */
    public static class WalletMethod {
        private Bitmap bitmapPaymentVendor;
        /**
         * Balance and offer are strings kept as received, not parsed numbers.
         */
        private String paymentBalance;
        private String paymentOffer;
        private String walletCode;
        private boolean paymentSelected;
        private int paymentVendorResource;

        /**
         * Sets all six fields at once; the setters below can change any of them later.
         */
        public WalletMethod(Bitmap bitmapPaymentVendor, int paymentVendorResource, String paymentBalance,
                            boolean paymentSelected, String paymentOffer, String walletCode) {
            this.bitmapPaymentVendor = bitmapPaymentVendor;
            this.paymentVendorResource = paymentVendorResource;
            this.paymentBalance = paymentBalance;
            this.paymentSelected = paymentSelected;
            this.paymentOffer = paymentOffer;
            this.walletCode = walletCode;
        }

        public Bitmap getBitmapPaymentVendor() {
            return bitmapPaymentVendor;
        }

        public void setBitmapPaymentVendor(Bitmap bitmapPaymentVendor) {
            this.bitmapPaymentVendor = bitmapPaymentVendor;
        }

        public int getPaymentVendorResource() {
            return paymentVendorResource;
        }

        public void setPaymentVendorResource(int paymentVendorResource) {
            this.paymentVendorResource = paymentVendorResource;
        }

        public String getPaymentBalance() {
            return paymentBalance;
        }

        public void setPaymentBalance(String paymentBalance) {
            this.paymentBalance = paymentBalance;
        }

        public boolean isPaymentSelected() {
            return paymentSelected;
        }

        public void setPaymentSelected(boolean paymentSelected) {
            this.paymentSelected = paymentSelected;
        }

        public String getPaymentOffer() {
            return paymentOffer;
        }

        public void setPaymentOffer(String paymentOffer) {
            this.paymentOffer = paymentOffer;
        }

        public String getWalletCode() {
            return walletCode;
        }

        public void setWalletCode(String walletCode) {
            this.walletCode = walletCode;
        }
    }

    /**
     * A bank choice for net banking. Its fields stay null, false or 0 until set, because the class
     * has only the default constructor.
     */
    public static class NetBankingMethod {
        private String netBankingName;

        private String netBankingCode;
        private String bankImageURL;
        private boolean isSelected;
        /**
         * Both fields are package-private and can also be written directly by classes in the same
         * package.
         */
        int spinnerPosition;
        boolean isPopularBank;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getNetBankingName() {
            return netBankingName;
        }

        public void setNetBankingName(String netBankingName) {
            this.netBankingName = netBankingName;
        }

        public String getNetBankingCode() {
            return netBankingCode;
        }

        public void setNetBankingCode(String netBankingCode) {
            this.netBankingCode = netBankingCode;
        }

        public boolean isPopularBank() {
            return isPopularBank;
        }

        public void setPopularBank(boolean popularBank) {
            isPopularBank = popularBank;
        }

        public String getBankImageURL() {
            return bankImageURL;
        }

        public void setBankImageURL(String bankImageURL) {
            this.bankImageURL = bankImageURL;
        }

        public int getSpinnerPosition() {
            return spinnerPosition;
        }

        public void setSpinnerPosition(int spinnerPosition) {
            this.spinnerPosition = spinnerPosition;
        }
    }
}
