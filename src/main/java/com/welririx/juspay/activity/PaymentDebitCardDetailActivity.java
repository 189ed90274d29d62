/*
 * Collects the last six digits and the expiry date of the debit card tied to a bank account during
 * UPI PIN setup, then returns them to the calling activity. The bank name and account number come
 * in as intent extras and are shown on screen. A TextWatcher reshapes the expiry field into
 * month/year form as the user types. The Next button runs isValid and, on success, finishes with
 * RESULT_OK and the card_number, expiry_month and expiry_year extras.
 */
package com.welririx.juspay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomActionButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PaymentDebitCardDetailActivity extends NewBaseActivity {

    //region variables
    ImageView imageBank;
    TextView textBankName, textBankAccount;
    //endregion

    //region onCreate methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initArguments();
        setContentView(R.layout.layout_debit_card_detail);
        super.onCreate(savedInstanceState);
        initComponent();
    }
    //endregion

    //region base methods
    private void initArguments() {
        // The extras are read before any view exists and are only shown later, in initComponent.
        Bundle bundle = getIntent().getExtras();
        bankName = bundle.getString("bank_name");
        bankLogo = bundle.getString("bank_logo");
        accountNumber = bundle.getString("acc_number");
    }
    //endregion

    //region custom methods
    private String bankName;
    private String accountNumber;
    private String bankLogo;
    private EditText editLast6Digits;
    private EditText editExpiryDate;
    private void initComponent() {

        initToolBar("Setup your UPI PIN");

        TextView textView = (TextView) findViewById(R.id.text_view);
        textView.setText("Details of ATM/debit card linked with");

        imageBank = (ImageView) findViewById(R.id.image_bank);
        textBankName = (TextView) findViewById(R.id.text_bank_name);
        textBankAccount = (TextView) findViewById(R.id.text_bank_account_number);

        textBankName.setText(bankName);
        textBankAccount.setText(accountNumber);

        editExpiryDate = (EditText) findViewById(R.id.edit_expiry_date);
        // Each setText below re-enters this watcher with the new text; every branch either changes
        // nothing on that second pass or leaves the text already in its final form, which ends the
        // loop.
        editExpiryDate.addTextChangedListener(new TextWatcher() {

            int before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = count;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Here before is the callback's parameter, not the field set in beforeTextChanged,
                // so formatting runs only when more characters were inserted than replaced.
                // Deletions pass through untouched, which lets the user erase the slash.
                if(count > before) {

                    String enteredText = s.toString();

                    // A leading slash is dropped; the re-entry then handles the remaining digits.
                    if (enteredText.startsWith("/")) {
                        editExpiryDate.setText(enteredText.substring(1));
                    } else if (!enteredText.contains("/")) {

                        int value = UtilityMethods.parseInt(enteredText);

                        // Exactly two digits get a slash: 12 becomes 12/. The month range is not
                        // checked here; isValid rejects 13/ later. On re-entry, 12/ splits to
                        // [12], rebuilds as 12/ and stops.
                        if (enteredText.length() == 2) {
                            editExpiryDate.setText(enteredText + "/");
                            editExpiryDate.setSelection(editExpiryDate.getText().length());
                        } else if (enteredText.length() == 3 && !enteredText.contains("/")) {
                            try {
                                String[] expiryDateValue = fetchMonthYearArray(enteredText);
                                editExpiryDate.setText(expiryDateValue[0] + "/" + expiryDateValue[1]);
                                editExpiryDate.setSelection(editExpiryDate.getText().length());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (value > 1) {
                            if (!enteredText.startsWith("0")) {
                                enteredText = "0" + enteredText;
                            }
                            editExpiryDate.setText(enteredText + "/");
                            editExpiryDate.setSelection(editExpiryDate.getText().length());
                        }
                    } else {

                        try {
                            // split drops trailing empty parts, so 3/ yields [3] and becomes 03/.
                            // The year part is kept as typed, and the text is replaced only when
                            // the rebuilt value differs.
                            String[] enteredTextArray = enteredText.split("/");
                            enteredText = preceedZero(enteredTextArray[0]) + "/" + (enteredTextArray.length > 1 ? enteredTextArray[1] : "");
                            if (!s.toString().equalsIgnoreCase(enteredText)) {
                                editExpiryDate.setText(enteredText);
                                editExpiryDate.setSelection(editExpiryDate.getText().length());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            // Builds the month one digit at a time while the prefix parses to at most 12 and
            // returns [month, rest]. With 125, the prefixes 1 and 12 are kept and 125 stops the
            // loop, giving [12, 5].
            private String[] fetchMonthYearArray(String value) {
                String[] monthYear = new String[2];
                char[] chars = value.toCharArray();
                String month = "";
                for (int i = 0; i < chars.length; i++) {
                    String m = month + value.charAt(i);
                    int dateValue = UtilityMethods.parseInt(m);
                    if (dateValue <= 12) {
                        month = m;
                    } else {
                        break;
                    }
                }
                monthYear[0] = month;
                monthYear[1] = value.substring(month.length());
                return monthYear;
            }

            // An empty value stays empty and a lone 0 stays 0 so that 01 to 09 can still be typed.
            // Any other single digit gets a leading zero, and longer values are returned
            // unchanged.
            private String preceedZero(String value) {
                if(StringUtils.isEmpty(value)) {
                    return "";
                } else if(value.equalsIgnoreCase("0")) {
                    return value;
                } else if(value.length() == 1) {
                    value = "0" + value;
                }
                return value;
            }
        });
        editLast6Digits = (EditText) findViewById(R.id.edit_last_6_digit);

        CustomActionButton customActionButton = (CustomActionButton) findViewById(R.id.action_button_next);
        customActionButton.setOnActionClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isValid has already required exactly two slash-separated parts, so values[1]
                // exists. card_number holds whatever was typed into the last-six-digits field.
                if(isValid()) {
                    Bundle b = new Bundle();
                    b.putString("card_number", editLast6Digits.getText().toString());
                    String[] values = editExpiryDate.getText().toString().trim().split("/");
                    b.putString("expiry_month", values[0]);
                    b.putString("expiry_year", values[1]);
                    Intent i = new Intent();
                    i.putExtras(b);
                    // The caller receives these extras through its onActivityResult; this is the
                    // only place the screen sets a result.
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
            }
        });
    }

    /**
     * Checks run in order, and the first failure shows a toast, focuses the offending field and
     * returns false. The order is: a slash is present, there are exactly two parts, the month is 1
     * to 12, the year is at least 1, the date is not in an earlier year or an earlier month of
     * this year, and at least six card digits are entered.
     */
    boolean isValid() {
        String expiryDateText = editExpiryDate.getText().toString();
        if(!expiryDateText.contains("/")) {
            showToast(getString(R.string.validation_expiry_date));
            editExpiryDate.requestFocus();
            return false;
        }
        String[] expiryDateArray = expiryDateText.split("/");

        // An entry like 12/ splits into a single part and fails here, so a year is required.
        if(expiryDateArray.length != 2) {
            showToast(getString(R.string.validation_expiry_date));
            editExpiryDate.requestFocus();
            return false;
        }

        int month = UtilityMethods.parseInt(expiryDateArray[0]);
        int year = UtilityMethods.parseInt(expiryDateArray[1]);
        // The current date is formatted as MM/yy, so the entered year is compared against a
        // two-digit current year; a four-digit entry would simply compare as a larger number.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yy", Locale.getDefault());
        String date = dateFormat.format(Calendar.getInstance().getTime());
        String[] dateArray = date.split("/");
        int currentMonth = UtilityMethods.parseInt(dateArray[0]);
        int currentYear = UtilityMethods.parseInt(dateArray[1]);

        if(month > 12 || month < 1) {
            showToast("Enter a valid month");
            editExpiryDate.requestFocus();
            return false;
        }

        if(year < 1) {
            showToast("Please enter a valid year");
            editExpiryDate.requestFocus();
            return false;
        }

        if(year < currentYear) {
            showToast("The entered card is expired");
            editExpiryDate.requestFocus();
            return false;
        }

        // A card expiring in the current month is still valid: if today formats as 06/Y, then
        // 05/Y fails and 06/Y passes.
        if(year == currentYear && month < currentMonth) {
            showToast("The entered card is expired");
            editExpiryDate.requestFocus();
            return false;
        }

        // Only a minimum length of six characters is checked here.
        if(editLast6Digits.length() < 6) {
            showToast(getString(R.string.validation_card_6_number));
            editLast6Digits.requestFocus();
            return false;
        }

        return true;
    }
    //endregion
}
