/*
 * Gson model for a checkout response carrying result, mail subject and body, balance, message and
 * flag strings or numbers, plus nested payment, card, wallet and bank objects. Gson fills each
 * field by reflection from the JSON key named in its @SerializedName, so the Java field names do
 * not have to match the keys. wallet and popularBank have getters only, so they can be filled only
 * during deserialization.
 */
package com.welririx.bean.checkout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welririx.models.cartpage.UseWallet;

public class WalletCardBean {

    @SerializedName("Result")
    @Expose
    private String result;
    @SerializedName("Mail_Subject")
    @Expose
    private String mailSubject;
    @SerializedName("Mail_Body")
    @Expose
    private String mailBody;
    /**
     * As a primitive, a missing Balance key reads as 0.0 rather than null, so a zero balance and
     * an absent balance look the same.
     */
    @SerializedName("Balance")
    @Expose
    private double Balance;

    @SerializedName("payment")
    @Expose
    private Payment payment;

    @SerializedName("cardDetail")
    @Expose
    private CardDetail cardDetail;

    /**
     * Gson matches this key exactly as written, so only a JSON field named Massege fills it.
     */
    @SerializedName("Massege")
    @Expose
    private String Massege;

    /**
     * Boxed, so an absent flag is null, and unboxing it into an int throws a NullPointerException.
     */
    @SerializedName("flag")
    @Expose
    private Integer flag;

    @SerializedName("wallet")
    private UseWallet wallet;

    @SerializedName("popularBank")
    @Expose
    private PopularBank popularBank;
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMailSubject() {
        return mailSubject;
    }

    public void setMailSubject(String mailSubject) {
        this.mailSubject = mailSubject;
    }

    public String getMailBody() {
        return mailBody;
    }

    public void setMailBody(String mailBody) {
        this.mailBody = mailBody;
    }

    public double getBalance() {
        return Balance;
    }

    public void setBalance(double balance) {
        Balance = balance;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public CardDetail getCardDetail() {
        return cardDetail;
    }

    public void setCardDetail(CardDetail cardDetail) {
        this.cardDetail = cardDetail;
    }

    public String getMassege() {
        return Massege;
    }

    public void setMassege(String massege) {
        Massege = massege;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    /**
     * This returns the field read from the "wallet" key, even though the getter has a different
     * name.
     */
    public UseWallet getUseWallet() {
        return wallet;
    }

    public PopularBank getPopularBank(){
        return popularBank;
    }
}
