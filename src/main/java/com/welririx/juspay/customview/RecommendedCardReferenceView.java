/*
 * Shows a single card payment panel that stays hidden until a card arrives in one of three forms:
 * a Card object, a FullCardInfo, or a token with a card number and bin. Each setter shows the card
 * number, a brand icon and a CVV field; optional promotion and warning texts can be added. When
 * the pay button is tapped, the panel calls the listener method that matches the stored form. It
 * checks FullCardInfo first, then Card, then the token. The CVV reaches each form differently: it
 * is copied into a Card on every keystroke, into a FullCardInfo at click time, and passed as an
 * argument for a token.
 */
package com.welririx.juspay.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.juspay.model.Card;
import com.welririx.juspay.model.CardBin;
import com.welririx.juspay.utils.JuspayUtility;
import com.welririx.models.razorpay.FullCardInfo;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

public class RecommendedCardReferenceView extends LinearLayout implements View.OnClickListener {
    private View layoutContent;
    private View layoutCouponPromotion;
    private TextView textCouponPromotion;
    private TextView textCouponCardNo;
    private ImageView imageCardType;
    private View layoutEditCVV;
    private EditText editCardCvv;
    private TextView textWarning;
    private View btnCardPayNow;

    private OnPayClickListener onPayClickListener;

    /**
     * The three card forms; the setters never clear the others, so if several are set, the order
     * of checks in onClick decides which one is paid.
     */
    private Card card;
    private FullCardInfo fullCardInfo;
    private String cardToken;
    private CardBin cardBin;
    private String cardNumber;

    public RecommendedCardReferenceView(Context context) {
        super(context);
        initComponent();
    }

    public RecommendedCardReferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public RecommendedCardReferenceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initComponent();
    }

    /**
     * All three constructors call this; inflating with attachToRoot true makes the layout's views
     * children of this view, and the content stays hidden until a card setter runs.
     */
    private void initComponent() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.recommended_card_payment, this, true);

        layoutContent = findViewById(R.id.layout_content);
        layoutContent.setVisibility(GONE);

        layoutCouponPromotion = findViewById(R.id.layout_coupon_promotion);
        textCouponPromotion = findViewById(R.id.text_coupon_promotion);

        textCouponCardNo = findViewById(R.id.text_coupon_card_no);
        imageCardType = findViewById(R.id.image_card_type);

        layoutEditCVV = findViewById(R.id.layout_edit_cvv);
        editCardCvv = findViewById(R.id.edit_card_cvv);
        // textWatcher is a field initializer, which runs after super() and before this call, so it
        // is already non-null here.
        editCardCvv.addTextChangedListener(textWatcher);


        textWarning = findViewById(R.id.text_warning);

        btnCardPayNow = findViewById(R.id.btn_card_pay_now);
        btnCardPayNow.setOnClickListener(this);
    }

    /**
     * Any CVV typed after this is written into this card by the text watcher.
     */
    public void setCard(Card card) {
        layoutContent.setVisibility(VISIBLE);

        this.card = card;

        layoutEditCVV.setVisibility(VISIBLE);
        textCouponCardNo.setText(card.getCardNumber());
        imageCardType.setImageResource(JuspayUtility.getRectImageForMethod(card.getCardBrand()));
    }

    /**
     * The cardNumber here is only displayed, not stored; its first six characters choose the brand
     * icon.
     */
    public void setFullCardInfo(FullCardInfo fullCardInfo, String cardNumber, CardBin cardBin) {
        this.fullCardInfo = fullCardInfo;
        this.cardBin = cardBin;
        layoutContent.setVisibility(VISIBLE);
        layoutEditCVV.setVisibility(VISIBLE);
        textCouponCardNo.setText(cardNumber);
        try {
            if(cardNumber != null){
                // A number shorter than six characters, such as "4111", makes substring throw; the
                // empty catch absorbs it and leaves the icon unchanged.
                int cardType = UtilityMethods.getCardType(cardNumber.substring(0, 6));
                imageCardType.setImageResource(JuspayUtility.getImageForCard(cardType));
            }

        } catch (Exception e) {
        }
    }

    /**
     * Stores the token, number and bin that the token path in onClick requires.
     */
    public void setCardInfo(String cardToken, String cardNumber, CardBin cardBin) {
        this.cardToken = cardToken;
        this.cardNumber = cardNumber;
        this.cardBin = cardBin;
        layoutContent.setVisibility(VISIBLE);
        layoutEditCVV.setVisibility(VISIBLE);
        textCouponCardNo.setText(cardNumber);
        try {
            // Same six-character rule and silent fallback as in setFullCardInfo.
            if(this.cardNumber != null){
                int cardType = UtilityMethods.getCardType(this.cardNumber.substring(0, 6));
                imageCardType.setImageResource(JuspayUtility.getImageForCard(cardType));
            }

        } catch (Exception e) {
        }
    }

    public void setOnPayClickListener(OnPayClickListener payClickListener) {
        this.onPayClickListener = payClickListener;
    }

    /**
     * A null or empty promotion hides the whole promotion row.
     */
    public void setCardPromotion(String promotion) {
        if (StringUtils.isNotEmpty(promotion)) {
            layoutCouponPromotion.setVisibility(VISIBLE);
            textCouponPromotion.setText(promotion);
        } else
            layoutCouponPromotion.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        // Acts only on the pay button, and only once a listener is set.
        if (view.getId() == R.id.btn_card_pay_now && onPayClickListener != null) {
            if (fullCardInfo != null) {
                // The CVV is read here at click time, because the text watcher updates only Card.
                fullCardInfo.cvv = editCardCvv.getText().toString();
                onPayClickListener.onCardPaymentClick(fullCardInfo, cardBin);
            } else if (card != null) {
                // The Card already holds the CVV through the text watcher.
                onPayClickListener.onPayClick(card);
            } else if (StringUtils.isNotEmpty(cardToken) && cardBin != null && editCardCvv.getText().length() > 2) {
                onPayClickListener.onTokenClick(cardToken, cardBin, editCardCvv.getText().toString());
            }
        }
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Keeps only the Card form in sync with each keystroke.
            if (card != null) {
                card.setCardSecurityCode(charSequence.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    public interface OnPayClickListener {
        void onPayClick(Card card);

        void onTokenClick(String cardToken, CardBin cardBin, String s);

        void onCardPaymentClick(FullCardInfo fullCardInfo, CardBin cardBin);

    }

    /**
     * The text is set even when empty so an old warning does not linger; isEnable switches the
     * button's background and enables or disables both the CVV field and the button, so a disabled
     * panel does not react to pay taps.
     */
    public void setWarning(String warning, boolean isEnable) {
        if (StringUtils.isNotEmpty(warning)) {
            textWarning.setVisibility(VISIBLE);
        } else {
            textWarning.setVisibility(GONE);
        }
        textWarning.setText(warning);
        if (isEnable) {
            btnCardPayNow.setBackgroundResource(R.drawable.rounded_corners_solid_primary_color);
        } else {
            btnCardPayNow.setBackgroundResource(R.drawable.rounded_corners_solid_light_gray);
        }
        editCardCvv.setEnabled(isEnable);
        btnCardPayNow.setEnabled(isEnable);
    }
}
