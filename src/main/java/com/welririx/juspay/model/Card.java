package com.welririx.juspay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welririx.juspay.exception.InvalidRequestException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A saved card, as the Juspay card API (snake_case keys) or the payment SDK (camelCase keys)
 * returns it, or built from a saved Razorpay card. pg tells which gateway holds it. The static
 * calls list, save and tokenize cards and look up a BIN through the Juspay API.
 */
public class Card extends JuspayEntity implements Parcelable {

    private String card_id;
    @SerializedName(value = "card_token", alternate = "cardToken")
    private String cardToken;
    @SerializedName(value = "card_reference", alternate = "cardReference")
    private String cardReference;
    @SerializedName(value = "card_number", alternate = "cardNumber")
    private String cardNumber;
    @SerializedName(value = "card_isin", alternate = "cardIsin")
    private String cardIsin;
    @SerializedName(value = "card_type", alternate = "cardType")
    private String cardType;
    @SerializedName(value = "card_issuer", alternate = "cardIssuer")
    private String cardIssuer;
    @SerializedName(value = "card_brand", alternate = "cardBrand")
    private String cardBrand;
    private String nickname;
    @SerializedName(value = "name_on_card", alternate = "nameOnCard")
    private String nameOnCard;
    @SerializedName(value = "card_balance", alternate = "cardBalance")
    private double cardBalance;
    private String offer_text;
    private int status;
    private String status_message;
    private String pg;
    private transient String cardSecurityCode;
    private transient boolean hasLowBalance;

    public Card() {
    }

    public Card(RazorPaySavedCardData data) {
        this.card_id = data.id;
        this.cardToken = data.token;
        this.cardReference = data.token;
        this.pg = "razorpay";
        if (data.card != null) {
            this.cardNumber = data.card.last4;
            this.cardBrand = data.card.network;
            this.cardType = data.card.type;
            this.cardIssuer = data.card.issuer;
            this.nameOnCard = data.card.name;
            this.cardIsin = data.card.iin;
        }
    }

    protected Card(Parcel in) {
        super(in);
        card_id = in.readString();
        cardToken = in.readString();
        cardReference = in.readString();
        cardNumber = in.readString();
        cardIsin = in.readString();
        cardType = in.readString();
        cardIssuer = in.readString();
        cardBrand = in.readString();
        nickname = in.readString();
        nameOnCard = in.readString();
        cardBalance = in.readDouble();
        offer_text = in.readString();
        status = in.readInt();
        status_message = in.readString();
        pg = in.readString();
        cardSecurityCode = in.readString();
        hasLowBalance = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(card_id);
        dest.writeString(cardToken);
        dest.writeString(cardReference);
        dest.writeString(cardNumber);
        dest.writeString(cardIsin);
        dest.writeString(cardType);
        dest.writeString(cardIssuer);
        dest.writeString(cardBrand);
        dest.writeString(nickname);
        dest.writeString(nameOnCard);
        dest.writeDouble(cardBalance);
        dest.writeString(offer_text);
        dest.writeInt(status);
        dest.writeString(status_message);
        dest.writeString(pg);
        dest.writeString(cardSecurityCode);
        dest.writeByte((byte) (hasLowBalance ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };

    public String getCardId() {
        return card_id;
    }

    public String getCardToken() {
        return cardToken;
    }

    public String getCardReference() {
        return cardReference;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardIsin() {
        return cardIsin;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardIssuer() {
        return cardIssuer;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public double getCardBalance() {
        return cardBalance;
    }

    public String getOfferText() {
        return offer_text;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_message() {
        return status_message;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getCardSecurityCode() {
        return cardSecurityCode;
    }

    public void setCardSecurityCode(String cardSecurityCode) {
        this.cardSecurityCode = cardSecurityCode;
    }

    public boolean hasLowBalance() {
        return hasLowBalance;
    }

    public void setHasLowBalance(boolean hasLowBalance) {
        this.hasLowBalance = hasLowBalance;
    }

    /**
     * Saved cards of params' customer_id; the reply's "cards" array becomes the list.
     */
    public static void list(Map<String, String> params, final JuspayEntity.OnResponse<List<Card>> onResponse) {
        if (params == null || params.get("customer_id") == null || params.get("customer_id").equals("")) {
            onResponse.onError(new InvalidRequestException());
            return;
        }
        makeServiceCall("/cards", params, 0, null, new JuspayEntity.OnResponseListener() {
            public void onResponse(JSONObject response) {
                List<Card> cards = new ArrayList<>();
                JSONArray array = response.optJSONArray("cards");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        cards.add(JuspayEntity.createEntityFromResponse(array.optJSONObject(i).toString(), Card.class));
                    }
                }
                onResponse.onSuccess(cards);
            }

            public void onError(Exception exception) {
                onResponse.onError(exception);
            }
        });
    }

    public static void saveCard(Map<String, String> params, final JuspayEntity.OnResponse<SaveCardResponse> onResponse) {
        makeServiceCall("/card/add", params, 1, null, new JuspayEntity.OnResponseListener() {
            public void onResponse(JSONObject response) {
                onResponse.onSuccess(JuspayEntity.createEntityFromResponse(response.toString(), SaveCardResponse.class));
            }

            public void onError(Exception exception) {
                onResponse.onError(exception);
            }
        });
    }

    /**
     * Gives the one-time card token of the reply's "token".
     */
    public static void tokenizeCard(Map<String, String> params, final JuspayEntity.OnResponse<String> onResponse) {
        makeServiceCall("/card/tokenize", params, 1, null, new JuspayEntity.OnResponseListener() {
            public void onResponse(JSONObject response) {
                onResponse.onSuccess(response.optString("token"));
            }

            public void onError(Exception exception) {
                onResponse.onError(exception);
            }
        });
    }

    public static void getCardBin(String bin, final JuspayEntity.OnResponse<CardBin> onResponse) {
        if (bin == null || bin.equals("")) {
            onResponse.onError(new InvalidRequestException());
            return;
        }
        makeServiceCall("/cardbins/" + bin, null, 0, null, new JuspayEntity.OnResponseListener() {
            public void onResponse(JSONObject response) {
                onResponse.onSuccess(JuspayEntity.createEntityFromResponse(response.toString(), CardBin.class));
            }

            public void onError(Exception exception) {
                onResponse.onError(exception);
            }
        });
    }
}
