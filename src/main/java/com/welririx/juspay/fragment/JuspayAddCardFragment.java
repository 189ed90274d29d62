/*
 * Collects card details on a payment screen, formats the card number and expiry fields as the user
 * types, and hands the details back to the hosting activity. On the pay button, isValidData checks
 * name, number, expiry and CVV in order. A GET to the card-info endpoint with the first six digits
 * then decides whether the card kind fits the mode: with sodexo set, the response must mark a food
 * card, and otherwise it must not. Only then does processCard pack the fields into a RESULT_OK
 * intent and finish the activity. A feature switch decides whether the save-card checkbox is
 * offered.
 */
package com.welririx.juspay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.juspay.model.CardInfoResponse;
import com.welririx.juspay.utils.JuspayHyperSDKService;
import com.welririx.juspay.utils.JuspayUtility;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class JuspayAddCardFragment extends NewBaseFragment implements View.OnClickListener {

    private EditText editName;
    private EditText editCard;
    private EditText editExpiryDate;
    private EditText editCVV;
    private CheckBox cbSave;
    private ImageView imageCardIcon;
    /**
     * Parsed from the payable_amount argument and shown only in the pay button's title.
     */
    private double payableAmount;
    private CustomActionButton actionButton;

    private String name;
    private String cardNumber;
    private String cvv;
    /**
     * Brand name set by isValidData once the number checks pass, and read by processCard.
     */
    private String cardSystem;
    private int month, year;
    /**
     * Selects food-card mode: it changes the title and reverses which card-info result is
     * accepted.
     */
    private boolean sodexo;

    public static Fragment newInstance(Bundle arguments) {
        JuspayAddCardFragment fragment = new JuspayAddCardFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    /**
     * Runs in onCreate, before any view exists, so initComponent can rely on sodexo and
     * payableAmount. Without arguments, both keep their defaults of false and 0.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String amount = bundle.getString("payable_amount");
            bundle.getString("wallet_balance");
            sodexo = bundle.getBoolean("sodexo", false);
            bundle.getBoolean("use_wallet", true);
            payableAmount = UtilityMethods.parseDouble(amount);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_juspay_card, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
    }

    private void initComponent(View view) {
        TextView textClose = view.findViewById(R.id.text_close);
        textClose.setOnClickListener(this);

        TextView title = view.findViewById(R.id.text_title);
        if(sodexo) {
            title.setText("Enter your Pluxee | Sodexo card details below");
        }

        actionButton = view.findViewById(R.id.action_button);
        actionButton.setTitle("Pay  ₹ " + UtilityMethods.twoDecimalIf(payableAmount));
        // The lambda reads editCard only at click time, after the field has been assigned further
        // down.
        actionButton.setOnActionClick(view1 -> {
            if (isValidData()) {
                // isValidData has already required at least 12 digits, so cutting the first six
                // characters from the dash-free number cannot run short.
                makeNetworkRequest(new OnNetworkResponseListener() {
                    @Override
                    public void onResponseLoaded(String response) {
                        CardInfoResponse cardInfo = new Gson().fromJson(response, CardInfoResponse.class);
                        // Only flag 1 with card_info present is accepted; anything else shows the
                        // server's message. In sodexo mode food_card must equal 1, and in the
                        // other mode it must differ from 1.
                        if (cardInfo.flag == 1 && cardInfo.card_info != null) {
                            if(sodexo) {
                                if(cardInfo.card_info.food_card == 1) {
                                    processCard();
                                } else {
                                    showToast("Invalid Sodexo card");
                                }
                            } else {
                                if(cardInfo.card_info.food_card != 1) {
                                    processCard();
                                } else {
                                    showToast("Invalid Debit/Credit card");
                                }
                            }
                        } else {
                            showToast(cardInfo.message);
                        }
                    }

                    @Override
                    public void onResponseReceived(String response) {

                    }

                    @Override
                    public void onResponseFailed(VolleyError error) {

                    }
                }, "https://api.grocer.example/v2/payment/cardinfo/" + editCard.getText().toString().replace("-", "").trim().substring(0, 6), Request.Method.GET, "");
            }
        });

        editName = view.findViewById(R.id.edit_name);
        editCard = view.findViewById(R.id.edit_card_number);
        imageCardIcon = view.findViewById(R.id.image_card_icon);
        editExpiryDate = view.findViewById(R.id.edit_expiry_date);
        editCVV = view.findViewById(R.id.edit_card_cvv);
        cbSave = view.findViewById(R.id.cb_card_save);

        View layoutCardMessage = view.findViewById(R.id.layout_card_message);
        // With saving disabled, the box is hidden and unchecked, so processCard sends card_save
        // false, and an optional HTML notice from the switch is shown instead. With saving
        // enabled, the box starts checked and its label may come from the switch.
        if (!WelriRixPreference.getFeatureSwitch().isSaveCardEnable()) {
            cbSave.setVisibility(View.GONE);
            cbSave.setChecked(false);
            layoutCardMessage.setVisibility(View.VISIBLE);
            TextView textMessage = view.findViewById(R.id.text_card_message);
            if(StringUtils.isNotEmpty(WelriRixPreference.getFeatureSwitch().getCardMessage())) {
                textMessage.setText(UtilityMethods.fromHtml(WelriRixPreference.getFeatureSwitch().getCardMessage()));
            }
        } else {
            cbSave.setChecked(true);
            layoutCardMessage.setVisibility(View.GONE);
            cbSave.setVisibility(View.VISIBLE);
            if(StringUtils.isNotEmpty(WelriRixPreference.getFeatureSwitch().getSaveCardMessage())) {
                cbSave.setText(UtilityMethods.fromHtml(WelriRixPreference.getFeatureSwitch().getSaveCardMessage()));
            }
        }

        // Turning off long-press removes the text-selection menu, such as paste, on the number and
        // CVV fields.
        editCard.setLongClickable(false);
        editCVV.setLongClickable(false);
        // Shapes the expiry field into MM/YY while typing. Calling setText inside onTextChanged
        // fires this watcher again, so each branch must leave text that the next pass accepts
        // unchanged.
        editExpiryDate.addTextChangedListener(new TextWatcher() {
            int before;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                before = i1;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Acts only when more characters were inserted than removed, so deleting never
                // triggers reformatting.
                if (i2 > i1) {
                    String string = charSequence.toString();
                    if (string.startsWith("/")) {
                        editExpiryDate.setText(string.substring(1));
                    } else if (!string.contains("/")) {
                        int dateStr = UtilityMethods.parseInt(string);
                        // Two digits get a slash appended, so 12 becomes 12/; the next pass sees
                        // the slash, rebuilds 12/ and leaves it.
                        if (string.length() == 2) {
                            editExpiryDate.setText(string + "/");
                            editExpiryDate.setSelection(editExpiryDate.getText().length());
                        } else if (string.length() == 3 && !string.contains("/")) {
                            try {
                                String correctMonthYear[] = fetchMonthYearArray(string);
                                editExpiryDate.setText(correctMonthYear[0] + "/" + correctMonthYear[1]);
                                editExpiryDate.setSelection(editExpiryDate.getText().length());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (dateStr > 1) {
                            if (!string.startsWith("0")) {
                                string = "0" + string;
                            }
                            editExpiryDate.setText(string + "/");
                            editExpiryDate.setSelection(editExpiryDate.getText().length());
                        }
                    } else {
                        // When a slash is present, the month part is zero-padded, so 4/2 becomes
                        // 04/2. The text is rewritten only when it changed, and that ends the
                        // re-entry loop.
                        try {
                            String array[] = string.split("/");
                            StringBuilder builder = new StringBuilder();
                            builder.append(preceedZero(array[0])).append("/").append(array.length > 1 ? array[1] : "");
                            if (!charSequence.toString().equalsIgnoreCase(builder.toString())) {
                                editExpiryDate.setText(builder.toString());
                                editExpiryDate.setSelection(editExpiryDate.getText().length());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Empty stays empty and a lone 0 is kept so the user can still type 01 to 09; any
            // other single digit gets a leading zero.
            private String preceedZero(String value) {
                if (StringUtils.isEmpty(value)) {
                    return "";
                } else if (value.equalsIgnoreCase("0")) {
                    return value;
                } else {
                    if (value.length() == 1) {
                        return "0" + value;
                    }
                    return value;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // After every change this rewrites the number with dashes and updates the brand icon. A
        // rewrite calls onTextChanged again, where isCorrectNumber now passes, so the recursion
        // stops after one extra pass.
        editCard.addTextChangedListener(new TextWatcher() {

            final static String DIVIDER = "-";

            final int[] AMERICAN_DIVIDER_POSITION = {4, 11};

            final int[] NORMAL_DIVIDER_POSITION = {4, 9, 14, 19};

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int cardType = UtilityMethods.getCardType(charSequence.toString().replace("-", ""));
                imageCardIcon.setImageBitmap(null);
                int cardImage = JuspayUtility.getRectImageForCard(cardType);
                // A resource id above 0 means the card type has an icon; otherwise the icon is
                // hidden.
                if (cardImage > 0) {
                    imageCardIcon.setVisibility(View.VISIBLE);
                    imageCardIcon.setImageResource(cardImage);
                } else {
                    imageCardIcon.setVisibility(View.GONE);
                }
                ArrayList<Integer> dividerPosition = getDividerPosition(cardType);
                boolean isCorrectNumber = isCorrectNumber(charSequence.toString(), dividerPosition);
                if (!isCorrectNumber) {
                    editCard.setText(buildCorrectString(charSequence.toString(), dividerPosition, DIVIDER));
                    editCard.setSelection(editCard.getText().length());
                }
            }

            // Card type 3000 uses dividers at indices 4 and 11, which gives 4-6-5 groups; every
            // other type uses 4, 9, 14 and 19, which gives groups of four.
            private ArrayList<Integer> getDividerPosition(int cardType) {
                ArrayList<Integer> dividerPosition = new ArrayList<>();
                int divPosition[];
                if (cardType == 3000) {
                    divPosition = AMERICAN_DIVIDER_POSITION;
                } else {
                    divPosition = NORMAL_DIVIDER_POSITION;
                }
                for (int i : divPosition) {
                    dividerPosition.add(i);
                }
                return dividerPosition;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Takes as the month the longest leading run whose value stays at most 12, and the rest as the
     * year. For 125: 1, then 12, then 125 exceeds 12 and stops, giving 12 and 5. For 345 the month
     * is 3 and the year is 45, and the watcher later pads the month to 03/45.
     */
    private String[] fetchMonthYearArray(String value) {
        int valLength = value.toCharArray().length;
        String month = "";
        for (int i = 0; i < valLength; i++) {
            String toAppend = month + value.charAt(i);
            int check = UtilityMethods.parseInt(toAppend);
            if (check <= 12) {
                month = toAppend;
            } else {
                break;
            }
        }
        return new String[]{month, value.substring(month.length())};
    }

    /**
     * Up to four characters always pass. Beyond that, every digit must sit off the divider
     * indices, every other character must sit on one, and at least one divider must be present.
     * 1234-56 passes; 12345 fails because a digit sits at index 4; 1234-- fails because index 5 is
     * not a divider.
     */
    private boolean isCorrectNumber(String numberString, ArrayList<Integer> dividerPosition) {
        if (numberString.length() <= 4) {
            return true;
        }
        boolean isCorrectString = false;
        char[] charArray = numberString.toCharArray();
        int length = numberString.length();
        for (int i = 0; i < length; i++) {
            if (Character.isDigit(charArray[i])) {
                if (dividerPosition.contains(i)) {
                    return false;
                }
            } else {
                if (dividerPosition.contains(i)) {
                    isCorrectString = true;
                } else {
                    return false;
                }
            }
        }
        return isCorrectString;
    }

    /**
     * Keeps only the digits and inserts the divider whenever the built text's length reaches a
     * divider index, so a divider only ever comes before a digit and never trails. With 4, 9, 14
     * and 19: 12345 becomes 1234-5, and 123-4 becomes 1234.
     */
    private String buildCorrectString(String digits, ArrayList<Integer> dividerPositions, String divider) {
        ArrayList<Character> digitArray = getDigitArray(digits);
        StringBuilder formatted = new StringBuilder();
        int length = digitArray.size();
        for (int i = 0; i < length; ++i) {
            if (dividerPositions.contains(formatted.length())) {
                formatted.append(divider);
            }
            formatted.append(digitArray.get(i));
        }
        return formatted.toString();
    }

    private ArrayList<Character> getDigitArray(final String string) {
        final ArrayList<Character> digits = new ArrayList<>();
        char current;
        for (int i = 0; i < string.length(); ++i) {
            current = string.charAt(i);
            if (Character.isDigit(current)) {
                digits.add(current);
            }
        }
        return digits;
    }

    /**
     * Must run after isValidData, which guarantees the expiry splits into exactly two parts and
     * sets cardSystem; a null brand is sent as an empty string. The details go back as extras of a
     * RESULT_OK result, and then the activity is closed.
     */
    private void processCard() {
        Bundle card_data = new Bundle();
        card_data.putString("name", editName.getText().toString().trim());
        if (cardSystem == null) {
            cardSystem = "";
        }
        card_data.putString("card_system", cardSystem);
        card_data.putString("card_number", editCard.getText().toString().replace("-", "").trim());
        String expiryDate[] = editExpiryDate.getText().toString().trim().split("/");
        card_data.putString("expiry_month", expiryDate[0]);
        card_data.putString("expiry_year", expiryDate[1]);
        card_data.putString("cvv", editCVV.getText().toString().trim());
        card_data.putBoolean("card_save", cbSave.isChecked());
        card_data.putBoolean("sodexo", sodexo);

        Intent intent = new Intent();
        intent.putExtras(card_data);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Checks the fields in order and stops at the first failure, showing a toast and focusing that
     * field. As a side effect it stores name, cardNumber, cvv, month, year and cardSystem.
     */
    private boolean isValidData() {
        name = editName.getText().toString();
        cardNumber = editCard.getText().toString().replace(" ", "").replace("-", "").trim();
        String expiryDate = editExpiryDate.getText().toString();
        cvv = editCVV.getText().toString();
        if (StringUtils.isEmpty(name) || name.length() < 2) {
            showToast(getString(R.string.validation_name));
            editName.requestFocus();
            return false;
        } else if (cardNumber.length() < 12 || !JuspayHyperSDKService.Validations.isCardValid(cardNumber)) {
            showToast(getString(R.string.validation_card_number));
            editCard.requestFocus();
            return false;
        } else {
            cardSystem = JuspayHyperSDKService.Validations.getCardBrand(cardNumber);
            if ("Amex".equalsIgnoreCase(cardSystem) || cardNumber.length() >= 13) {

            } else {
                showToast(getString(R.string.validation_card_number));
                editCard.requestFocus();
                return false;
            }
        }
        if (!expiryDate.contains("/")) {
            showToast(getString(R.string.validation_expiry_date));
            editExpiryDate.requestFocus();
            return false;
        }
        // A trailing slash, as in 12/, splits into one part and is rejected here.
        String date[] = expiryDate.split("/");
        if (date.length != 2) {
            showToast(getString(R.string.validation_expiry_date));
            editExpiryDate.requestFocus();
            return false;
        } else {
            int inputMonth = UtilityMethods.parseInt(date[0]);
            int inputYear = UtilityMethods.parseInt(date[1]);
            month = inputMonth;
            year = inputYear;
            // Today's date is formatted as MM/yy so the year compares as two digits, like the
            // input; a card that expires in the current month still passes.
            String currentDate[] = new SimpleDateFormat("MM/yy", Locale.getDefault()).format(Calendar.getInstance().getTime()).split("/");
            int cMonth = UtilityMethods.parseInt(currentDate[0]);
            int cYear = UtilityMethods.parseInt(currentDate[1]);
            if (month > 12 || month < 1) {
                showToast("Enter a valid month");
                editExpiryDate.requestFocus();
                return false;
            } else if (year < 1) {
                showToast("Please enter a valid year");
                editExpiryDate.requestFocus();
                return false;
            } else if (year < cYear) {
                showToast("The entered card is expired");
                editExpiryDate.requestFocus();
                return false;
            } else if (year == cYear && month < cMonth) {
                showToast("The entered card is expired");
                editExpiryDate.requestFocus();
                return false;
            }
        }
        // The CVV must be exactly 3 or 4 ASCII digits.
        if (!cvv.matches("^[0-9]{3,4}$")) {
            showToast(getString(R.string.validation_cvv));
            editCVV.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // A click can arrive after the fragment has left its activity, so a null activity is
        // ignored.
        if (getActivity() == null) {
            return;
        }
        if (view.getId() == R.id.text_close) {
            getActivity().onBackPressed();
        }
    }
}
