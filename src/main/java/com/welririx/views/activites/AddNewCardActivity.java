/*
 * Collects a payment card for a chosen promo, formats the number as it is typed, and returns it to
 * the caller only if the card passes local checks, matches the promo's card bin lists and survives
 * a bin lookup. onCreate reads the "promo" extra and then builds the views and watchers. Every
 * edit runs enableButton, which attaches the save click listener only while all four fields are
 * non-empty. On save, isValidData stops at the first failed check, then saveCardBin fetches the
 * bin and a Runnable stores the card in WelriRixPreference and finishes with RESULT_OK.
 */
package com.welririx.views.activites;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.cart.activity.CardInvalidActivity;
import com.welririx.events.CardEvents;
import com.welririx.juspay.model.Card;
import com.welririx.juspay.model.CardBin;
import com.welririx.juspay.model.JuspayEntity;
import com.welririx.juspay.utils.JuspayUtility;
import com.welririx.models.PromoModel;
import com.welririx.models.razorpay.FullCardInfo;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Serves as the TextWatcher for the name and expiry fields; the card number field gets its own
 * watcher in initViews that also reformats the text.
 */
public class AddNewCardActivity extends NewBaseActivity implements View.OnClickListener, TextWatcher {

    private EditText et_name_on_card, et_card_number, expiry_month, expiry_year;
    private TextView save_card;
    /**
     * Read from the "promo" extra and handed back unchanged in the result bundle on success.
     */
    private PromoModel promoModel;
    private CheckBox check_save_card;
    private ImageView iv_card_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_coupon_add_card);

        // Must run before initViews, which reads promoModel for the coupon description.
        initArguments();

        initToolBar("Add card details");

        initViews();

        CardEvents.CardRegisterScreen(this, "Coupon selection");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Hides the keyboard before leaving so it does not stay open over the previous screen.
            UtilityMethods.hideKeyboardAlternate(this);
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void initArguments() {
        Bundle extras = getIntent().getExtras();
        // initViews calls promoModel.getPromoDescription without a null check, so callers must
        // supply the "promo" parcelable.
        if (extras != null) {
            promoModel = extras.getParcelable("promo");
        }
    }

    private void initViews() {
        TextView coupon_name = findViewById(R.id.coupon_name);
        coupon_name.setText(promoModel.getPromoDescription());

        et_name_on_card = findViewById(R.id.et_name_on_card);
        et_card_number = findViewById(R.id.et_card_number);
        expiry_month = findViewById(R.id.expiry_month);
        expiry_year = findViewById(R.id.expiry_year);
        iv_card_type = findViewById(R.id.iv_card_type);
        // Turning off long-click blocks the long-press text menu on the card number field.
        et_card_number.setLongClickable(false);

        et_name_on_card.addTextChangedListener(this);
        expiry_month.addTextChangedListener(this);
        expiry_year.addTextChangedListener(this);

        TextView text_cvv = findViewById(R.id.text_cvv);
        // The lambda reads check_save_card only when clicked, by which time the assignment on the
        // next statements has run.
        text_cvv.setOnClickListener(v -> check_save_card.setChecked(!check_save_card.isChecked()));

        check_save_card = findViewById(R.id.check_cvv);

        View check_layout = findViewById(R.id.layout_checkbox);


        save_card = findViewById(R.id.save_card);
        save_card.setOnClickListener(this);

        View card_message_layout = findViewById(R.id.layout_card_message);


        // With saving turned off, the checkbox is hidden and forced unchecked, so
        // FullCardInfo.shouldSave ends up false; the optional card message is shown instead.
        if (!WelriRixPreference.getFeatureSwitch().isSaveCardEnable()) {
            check_layout.setVisibility(View.GONE);
            check_save_card.setChecked(false);

            card_message_layout.setVisibility(View.VISIBLE);
            TextView text_card_message = findViewById(R.id.text_card_message);

            if (StringUtils.isNotEmpty(WelriRixPreference.getFeatureSwitch().getCardMessage()))
                text_card_message.setText(UtilityMethods.fromHtml(WelriRixPreference.getFeatureSwitch().getCardMessage()));

        } else {
            // With saving on, the box starts checked and the optional save-card message replaces
            // the text_cvv label.
            check_save_card.setChecked(true);
            card_message_layout.setVisibility(View.GONE);
            check_layout.setVisibility(View.VISIBLE);

            if (StringUtils.isNotEmpty(WelriRixPreference.getFeatureSwitch().getSaveCardMessage()))
                text_cvv.setText(UtilityMethods.fromHtml(WelriRixPreference.getFeatureSwitch().getSaveCardMessage()));
        }


        et_card_number.addTextChangedListener(new TextWatcher() {
            private static final String DIVIDER = "-";
            // Positions are indices in the formatted text, counting dividers already inserted: {4,
            // 11} yields "1234-567890-12345" and {4, 9, 14, 19} yields "1234-5678-9012-3456".
            final int[] AMERICAN_DIVIDER_POSITION = new int[]{4, 11};
            int[] NORMAL_DIVIDER_POSITION = new int[]{4, 9, 14, 19};

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Dividers are stripped so the card type is detected from digits only.
                String originaltext = text.replace(DIVIDER, "");
                int cardType = UtilityMethods.getCardType(originaltext);

                final ArrayList<Integer> DIVIDER_POSITION_ARRAYLIST = getDividerPosition(cardType);
                boolean isCorrect = isCorrectNumber(s.toString(), DIVIDER_POSITION_ARRAYLIST);

                // Typing "12345" puts a digit at index 4, so it is rebuilt as "1234-5". That
                // setText fires this watcher again, but the rebuilt text passes the check, so the
                // recursion stops after one round; the cursor then moves to the end.
                if (!isCorrect) {
                    et_card_number.setText(buildCorrectString(s.toString(), DIVIDER_POSITION_ARRAYLIST, DIVIDER));
                    et_card_number.setSelection(et_card_number.getText().length());
                }

                // The length includes dividers, so the brand icon appears once four characters are
                // present.
                if (s.length() > 3) {
                    iv_card_type.setImageResource(JuspayUtility.getRectImageForCard(cardType));
                    iv_card_type.setVisibility(View.VISIBLE);
                } else {
                    iv_card_type.setVisibility(View.GONE);
                }

                enableButton();
            }

            private ArrayList<Integer> getDividerPosition(int cardType) {
                final ArrayList<Integer> DIVIDER_POSITION_ARRAYLIST =
                        new ArrayList<>();
                int[] divider_position = NORMAL_DIVIDER_POSITION;
                // A card type of 3000 from UtilityMethods.getCardType switches to the two-divider
                // layout; every other type uses the four-divider layout.
                if (cardType == 3000) {
                    divider_position = AMERICAN_DIVIDER_POSITION;
                }

                for (int position : divider_position) {
                    DIVIDER_POSITION_ARRAYLIST.add(position);
                }
                return DIVIDER_POSITION_ARRAYLIST;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // Correct only if every divider sits at a divider position, no digit does, and at least one divider exists
    private boolean isCorrectNumber(String s, ArrayList<Integer> DIVIDER_POSITION_ARRAYLIST) {
        // Text of four characters or fewer needs no divider yet, so it counts as correct.
        if (s.length() <= 4) return true;
        boolean isCorrect = false;
        for (int i = 0; i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i))) {
                if (DIVIDER_POSITION_ARRAYLIST.contains(i)) {
                    return false;
                }
            } else {
                if (DIVIDER_POSITION_ARRAYLIST.contains(i)) {
                    isCorrect = true;
                } else {
                    return false;
                }

            }
        }
        return isCorrect;
    }

    /**
     * Rebuilds from digits alone and places a divider whenever the output length reaches a divider
     * position. For "12345" with positions {4, ...}, the output is "1234" when i is 4, so a dash
     * is inserted before the 5.
     */
    private String buildCorrectString(String s, ArrayList<Integer> dividerPositionArraylist, String divider) {
        ArrayList<Character> digits = getDigitArray(s);
        StringBuilder formattedNumber = new StringBuilder();
        for (int i = 0; i < digits.size(); i++) {
            if (dividerPositionArraylist.contains(formattedNumber.length())) {
                formattedNumber.append(divider);
            }
            formattedNumber.append(digits.get(i));
        }
        return formattedNumber.toString();
    }

    /**
     * Keeps only digits, which drops dividers and any other character that was pasted or typed.
     */
    private ArrayList<Character> getDigitArray(String s) {
        ArrayList<Character> digits = new ArrayList<>();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c)) {
                digits.add(c);
            }
        }
        return digits;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save_card) {
            UtilityMethods.hideKeyboardAlternate(this);
            // isValidData runs first and guarantees at least 12 digits, so taking the first six is
            // safe. The Runnable runs only after a successful bin lookup.
            if (isValidData()) saveCardBin(et_card_number.getText().toString().replace("-", "").substring(0, 6), new Runnable() {
                @Override
                public void run() {
                    FullCardInfo cardInfo = new FullCardInfo();
                    // Spaces and dashes are removed so the stored number is digits only.
                    cardInfo.cardNumber = et_card_number.getText().toString().replace(" ", "").replace("-", "").trim();
                    cardInfo.expiryMonth = expiry_month.getText().toString();
                    cardInfo.expiryYear = expiry_year.getText().toString();
                    cardInfo.name = et_name_on_card.getText().toString();
                    cardInfo.shouldSave = check_save_card.isChecked();
                    // The card token is the last four digits.
                    cardInfo.cardToken = cardInfo.cardNumber.substring(cardInfo.cardNumber.length() - 4);

                    WelriRixPreference.setFullCardInfo(cardInfo);

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    String card_token = cardInfo.cardToken;
                    bundle.putString("card_token", card_token);
                    // Only the first six digits are kept in the stored display number; the rest is
                    // a fixed mask.
                    WelriRixPreference.setCardNumber(cardInfo.cardNumber.substring(0, 6) + "-XX-XXXX-XXXX");
                    bundle.putParcelable("promo", promoModel);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    UtilityMethods.hideKeyboardAlternate(AddNewCardActivity.this);
                    finish();
                }
            });

        }
    }

    private boolean isValidData() {
        String name = et_name_on_card.getText().toString();
        // The number is stripped of dashes and spaces the same way as in onClick, so the length
        // checks count digits only.
        String cardNumber = et_card_number.getText().toString().replace(" ", "").replace("-", "").trim();
        int month = UtilityMethods.parseInt(expiry_month.getText().toString());
        int year = UtilityMethods.parseInt(expiry_year.getText().toString());

        if (StringUtils.isEmpty(name)) {
            showToast(getString(R.string.validation_name));
            et_name_on_card.requestFocus();
            return false;
        }

        // The length check comes first, so the later substring(0, 6) calls always have enough
        // digits.
        if (cardNumber.length() < 12 || !JuspayUtility.isCardValid(cardNumber)) {
            showToast(getString(R.string.validation_card_number));
            et_card_number.requestFocus();
            return false;
        } else {
            boolean isValidCardForCoupon = false;
            // Matching uses String.contains on the promo's credit bin text, so the six-digit
            // prefix only has to appear somewhere in that text.
            if (StringUtils.isNotEmpty(promoModel.getCcBin()) && promoModel.getCcBin().contains(cardNumber.replace("-", "").substring(0, 6))) {
                isValidCardForCoupon = true;
            }

            // The debit bin list is tried only when the credit list did not match.
            if (!isValidCardForCoupon && StringUtils.isNotEmpty(promoModel.getDcBin()) && promoModel.getDcBin().contains(cardNumber.replace("-", "").substring(0, 6)))
                isValidCardForCoupon = true;

            // A card that does not fit the coupon opens CardInvalidActivity with the promo code
            // instead of showing a toast; onActivityResult handles the answer.
            if (!isValidCardForCoupon) {
                Bundle bundle = new Bundle();
                bundle.putString("coupon_code", promoModel.getPromoCode());
                Intent intent = new Intent(AddNewCardActivity.this, CardInvalidActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, RequestCodes.REQUEST_INVALID_CARD);
                et_card_number.requestFocus();
                return false;
            } else {
                // Since 12 digits already passed above, this rejects exactly 12-digit numbers
                // unless the brand is "Amex".
                if (!"Amex".equalsIgnoreCase(JuspayUtility.getCardBrand(cardNumber)) && cardNumber.length() < 13) {
                    showToast(getString(R.string.validation_card_number));
                    et_card_number.requestFocus();
                    return false;
                }
            }
        }

        // Month and year are checked for a value of at least 1 before the range and expiry checks
        // below.
        if (month < 1) {
            showToast(getString(R.string.validation_month));
            expiry_month.requestFocus();
            return false;
        }

        if (year < 1) {
            showToast(getString(R.string.validation_year));
            expiry_year.requestFocus();
            return false;
        }

        // The current year is formatted with four digits, so the year field is compared as a
        // four-digit year. For example, a two-digit entry is smaller and is reported as expired.
        String currentMonthYear = new SimpleDateFormat("MM/yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
        String[] split = currentMonthYear.split("/");

        int currentMonth = UtilityMethods.parseInt(split[0]);
        int currentYear = UtilityMethods.parseInt(split[1]);

        if (month > 12) {
            showToast("Enter a valid month");
            expiry_month.requestFocus();
            return false;
        }

        if (year < currentYear) {
            showToast("The entered card is expired");
            expiry_year.requestFocus();
            return false;
        }

        // A card is still valid in its expiry month: equal month and year pass.
        if (year == currentYear && month < currentMonth) {
            showToast("The entered card is expired");
            expiry_year.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodes.REQUEST_INVALID_CARD) {
            // Cancel from the invalid-card screen clears the form so another card can be entered.
            if (resultCode == RESULT_CANCELED) {
                clearFields();
            } else if (resultCode == RESULT_OK) {
                // Result code 2 tells the caller the coupon flow ended without a card instead of
                // returning RESULT_OK with card data.
                setResult(2);
                UtilityMethods.hideKeyboardAlternate(this);
                finish();
            }
        }
    }

    private void clearFields() {
        et_name_on_card.setText("");
        // Clearing the card number fires its watcher, and each cleared field runs enableButton,
        // which leaves the save button disabled.
        et_card_number.setText("");
        expiry_year.setText("");
        expiry_month.setText("");
    }

    /**
     * Shows a loader for the lookup and hides it in both outcomes. The bin response is saved
     * before the follow-up Runnable runs, so that code can read it from WelriRixPreference.
     */
    private void saveCardBin(String bin, final Runnable o) {
        UtilityMethods.showLoader(this);
        Card.getCardBin(bin, new JuspayEntity.OnResponse<CardBin>() {
            @Override
            public void onSuccess(CardBin response) {
                WelriRixPreference.setCardBin(response);
                UtilityMethods.hideLoader();
                if (o != null) o.run();
            }

            @Override
            public void onError(Exception e) {
                UtilityMethods.hideLoader();
                // The toast is posted with runOnUiThread so it is shown on the UI thread.
                runOnUiThread(() -> showToast("Unable to verify the card. Please try again."));
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        enableButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The button is enabled or disabled by attaching or removing its click listener, with the
     * background colour showing the state. Only non-emptiness is checked here; real validation
     * happens in isValidData on click.
     */
    private void enableButton() {

        Editable name = et_name_on_card.getText();
        Editable card_number = et_card_number.getText();
        Editable month = expiry_month.getText();
        Editable year = expiry_year.getText();

        if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(card_number) && !StringUtils.isEmpty(month) && !StringUtils.isEmpty(year)) {
            save_card.setOnClickListener(this);
            save_card.setBackgroundResource(R.color.new_cta_color);
        } else {
            save_card.setBackgroundResource(R.color.disabled_button);
            save_card.setOnClickListener(null);
        }
    }
}
