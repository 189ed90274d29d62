/*
 * Holds one wallet entry: a name, debit and credit amounts, type and status strings, dates,
 * remarks, an order reference, a minimum cart value kept as text, a bonus status, and a header
 * flag with its own header text. Most fields have getter and setter pairs, but bonus_status has
 * only a getter. It is Parcelable, so it can travel alone or inside the lists of
 * WalletMonthlyTransaction. The Parcel constructor and writeToParcel must process fields in the
 * same sequence.
 */
package com.welririx.models.wallethistory;

import android.os.Parcel;
import android.os.Parcelable;

public class WalletTransaction implements Parcelable {

    private String name;
    private double debit_amount;
    private double credit_amount;
    private String transaction_type;
    private String wallet_type;
    private String transaction_date;
    private String transaction_status;
    private String remarks;
    private String order_ref;
    private String start_date;
    private String expiry_date;
    private String min_cart_value;
    private String header;
    private String bonus_status;
    /**
     * Starts false for any instance built with the no-argument constructor. It is separate from
     * the header string, which holds text.
     */
    private boolean isHeader = false;

    public WalletTransaction() {
    }

    /**
     * Fields are read in the exact sequence writeToParcel writes them. Note that isHeader comes
     * between min_cart_value and header, not in declaration order.
     */
    protected WalletTransaction(Parcel in) {
        name = in.readString();
        debit_amount = in.readDouble();
        credit_amount = in.readDouble();
        transaction_type = in.readString();
        wallet_type = in.readString();
        transaction_date = in.readString();
        transaction_status = in.readString();
        remarks = in.readString();
        order_ref = in.readString();
        start_date = in.readString();
        expiry_date = in.readString();
        min_cart_value = in.readString();
        // Any non-zero byte is read as true, mirroring the 1/0 byte written in writeToParcel.
        isHeader = in.readByte() != 0;
        header = in.readString();
        bonus_status = in.readString();
    }

    public static final Creator<WalletTransaction> CREATOR = new Creator<WalletTransaction>() {
        @Override
        public WalletTransaction createFromParcel(Parcel in) {
            return new WalletTransaction(in);
        }

        @Override
        public WalletTransaction[] newArray(int size) {
            return new WalletTransaction[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getDebitAmount() {
        return debit_amount;
    }

    public void setDebitAmount(double debit_amount) {
        this.debit_amount = debit_amount;
    }

    public double getCreditAmount() {
        return credit_amount;
    }

    public void setCreditAmount(double credit_amount) {
        this.credit_amount = credit_amount;
    }

    public String getTransactionType() {
        return transaction_type;
    }

    public void setTransactionType(String transaction_type) {
        this.transaction_type = transaction_type;
    }

    public String getWalletType() {
        return wallet_type;
    }

    public void setWalletType(String wallet_type) {
        this.wallet_type = wallet_type;
    }

    public String getTransactionDate() {
        return transaction_date;
    }

    public void setTransactionDate(String transaction_date) {
        this.transaction_date = transaction_date;
    }

    public String getTransactionStatus() {
        return transaction_status;
    }

    public void setTransactionStatus(String transaction_status) {
        this.transaction_status = transaction_status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getOrderRef() {
        return order_ref;
    }

    public void setOrderRef(String order_ref) {
        this.order_ref = order_ref;
    }

    public String getStartDate() {
        return start_date;
    }

    public void setStartDate(String start_date) {
        this.start_date = start_date;
    }

    public String getExpiryDate() {
        return expiry_date;
    }

    public void setExpiryDate(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public boolean isHeader() {
        return isHeader;
    }

    /**
     * Sets only the boolean flag. The header text is stored through setHeaderText and read back
     * with getHeader.
     */
    public void setHeader(boolean header) {
        isHeader = header;
    }

    public String getMinCartValue() {
        return min_cart_value;
    }

    public void setMinCartValue(String min_cart_value) {
        this.min_cart_value = min_cart_value;
    }

    /**
     * Stores the text in the header field. It is distinct from setHeader, which only flips the
     * isHeader flag.
     */
    public void setHeaderText(String header) {
        this.header = header;
    }

    public String getHeader() {
        return header;
    }

    /**
     * This is read-only from outside the class. The value enters only through deserialization of
     * the field or the Parcel constructor.
     */
    public String getBonusStatus() {
        return bonus_status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This writes twelve strings, two doubles and one byte, in the sequence the Parcel constructor
     * reads them. A new field must be added at the same position on both sides, or every later
     * value is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(debit_amount);
        dest.writeDouble(credit_amount);
        dest.writeString(transaction_type);
        dest.writeString(wallet_type);
        dest.writeString(transaction_date);
        dest.writeString(transaction_status);
        dest.writeString(remarks);
        dest.writeString(order_ref);
        dest.writeString(start_date);
        dest.writeString(expiry_date);
        dest.writeString(min_cart_value);
        dest.writeByte((byte) (isHeader ? 1 : 0));
        dest.writeString(header);
        dest.writeString(bonus_status);
    }
}
