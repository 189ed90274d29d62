/*
 * Collects a new payment card's holder name, number, expiry and security code in a bottom-anchored
 * dialog, and hands the result to a registered callback. onCreate builds the window and wires the
 * fields. One TextWatcher keeps the expiry field in a month/two-digit-year shape as the user
 * types, and another tags the card number with a numeric scheme code. When a field loses focus, it
 * shows a non-blocking error hint. The confirm button re-runs the checks in order and stops at the
 * first failure; only when every check passes is the shared card object filled, passed to the
 * callback and the dialog dismissed, while save-checkbox toggles are reported to the host
 * separately.
 */
package com.welririx.views.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialog;

import com.welririx.R;
import com.welririx.interfaces.DataCallbackListenerTemplate;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.models.PaymentMethodModel;
import com.welririx.utils.AppConstants;
import com.welririx.utils.UtilityMethods;
import com.welririx.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AddNewCardDialog extends AppCompatDialog implements View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Receives the filled card on confirm; onClick calls it without a null check, so it has to be
     * registered before the user can press confirm.
     */
    private DataCallbackListenerTemplate<PaymentMethodModel.CardMethod> dataCallbackListener;
    /**
     * The context passed at construction; it gates show, feeds vibration and animation loading,
     * and may double as the host listener.
     */
    private Context context;
    private PaymentMethodModel.CardMethod cardData;
    private OnFragmentItemClickListener onFragmentItemClickListener;

    private CheckBox ivCheckBox;
    private EditText tvName, tvCardNumber, tvValidThrough, tvCVV;

    /**
     * Scheme code set by the card-number watcher: 4000, 6000, 3000 or 5000 depending on the
     * leading digits, or -1 while no pattern has matched yet; it keeps its last value when later
     * text matches none.
     */
    private int cardSystem = -1;

    public AddNewCardDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

        // The host receives checkbox events only when the given context itself implements
        // OnFragmentItemClickListener; otherwise those events are dropped.
        if (context != null && context instanceof OnFragmentItemClickListener) {
            this.onFragmentItemClickListener = (OnFragmentItemClickListener) context;
        }
    }

    @Override
    public void show() {
        // Showing is skipped when no context was given, so a dialog built with a null context
        // never appears.
        if (context != null) {
            super.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_new_card);

        // Full width, content height and bottom gravity make the dialog sit as a sheet along the
        // bottom edge of the screen.
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        // The transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // One card object is created per onCreate and reused: confirm overwrites its fields and
        // passes this same instance to the callback.
        cardData = new PaymentMethodModel.CardMethod(null, R.drawable.ic_visa, true);

        View btnDone = findViewById(R.id.btn_confirm);
        View ivCloseDialog = findViewById(R.id.iv_close_dialog);
        ivCheckBox = findViewById(R.id.iv_checkbox);
        tvName = findViewById(R.id.et_name_on_card);
        tvCardNumber = findViewById(R.id.et_card_number);
        tvValidThrough = findViewById(R.id.et_valid_through);
        tvCVV = findViewById(R.id.et_cvv);

        // Every toggle is forwarded to the host immediately through onCheckedChanged; the final
        // checked state is also read again on confirm.
        ivCheckBox.setOnCheckedChangeListener(this);

        UtilityMethods.highlightAsterisk(tvName);
        UtilityMethods.highlightAsterisk(tvCardNumber);
        UtilityMethods.highlightAsterisk(tvValidThrough);
        UtilityMethods.highlightAsterisk(tvCVV);

        btnDone.setOnClickListener(this);
        ivCloseDialog.setOnClickListener(this);

        tvName.setOnFocusChangeListener(this);
        tvCardNumber.setOnFocusChangeListener(this);
        tvValidThrough.setOnFocusChangeListener(this);
        tvCVV.setOnFocusChangeListener(this);

        // Steers the expiry field toward an MM/YY entry as the user types, clearing or trimming
        // input that cannot start a valid month or a non-zero year. The calls to setText and
        // append re-enter this same watcher with the new text.
        tvValidThrough.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // After the second character, the slash is added automatically; for "12" this
                // turns the text into "12/", and the nested call checks it in the three-character
                // branch below.
                if (start == 1 && s.length() == 2)
                    tvValidThrough.append("/");

                String value = s.toString();

                // With a single character, only the first digit of the month is known.
                if (s.length() == 1) {

                    // A month can only begin with 0 or 1, so typing "3" first clears the field and
                    // shows an error.
                    if (!(value.equals("0") || value.equals("1"))) {
                        tvValidThrough.setError("Please type a valid date");
                        tvValidThrough.setText("");
                    }

                } else if (s.length() == 3) {

                    // The three-character form is the two month digits plus the slash, so the
                    // first character decides which months are allowed.
                    String firstChar = s.subSequence(0, 1).toString();

                    // Months starting with 1 may only be 10, 11 or 12; "13/" is cut back to "1" so
                    // the user can retype the second digit.
                    if (firstChar.equals("1")) {

                        if (!(value.equals("10/") || value.equals("11/") || value.equals("12/"))) {
                            tvValidThrough.setError("Please type a valid date");
                            tvValidThrough.setText("");
                            tvValidThrough.append(s.subSequence(0, 1));
                        }

                    } else if (firstChar.equals("0")) {
                        // With a leading 0, only "00/" is rejected, which leaves 01 to 09; the
                        // text is cut back to "0".
                        if (value.equals("00/")) {
                            tvValidThrough.setError("Please type a valid date");
                            tvValidThrough.setText("");
                            tvValidThrough.append(s.subSequence(0, 1));
                        }
                    }
                } else if (s.length() == 4) {

                    // The fourth character is the first digit of the year; a 0 there is rejected
                    // and the text returns to its "MM/" part.
                    String lastChar = s.subSequence(3, 4).toString();

                    if (lastChar.equals("0")) {
                        tvValidThrough.setError("Please type a valid date");
                        tvValidThrough.setText("");
                        tvValidThrough.append(s.subSequence(0, 3));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Classifies the number by its leading digits after each edit; every pattern needs at
        // least three characters: the fixed leading digits, one more digit, then at least one
        // character of any kind.
        tvCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String cardNo = s.toString();

                // The branches are tried in order and the first match wins; a number that matches
                // none leaves cardSystem unchanged.
                if (cardNo.matches("^4[0-9](.+)$")) {
                    cardSystem = 4000;
                } else if (cardNo.matches("^6(?:011|5[0-9]{2})[0-9](.+)$")) {
                    cardSystem = 6000;
                } else if (cardNo.matches("^3[47][0-9](.+)$")) {
                    cardSystem = 3000;
                } else if (cardNo.matches("^5[1-5][0-9](.+)$")) {
                    cardSystem = 5000;
                }
            }
        });
    }

    /**
     * Must be called before the confirm button is used, since onClick invokes the listener
     * directly.
     */
    public void setDataCallbackListener(DataCallbackListenerTemplate<PaymentMethodModel.CardMethod> dataCallbackListener) {
        this.dataCallbackListener = dataCallbackListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm runs the checks top to bottom and returns at the first failure, so the user
            // sees one error at a time. Each failure vibrates, shakes the field, sets its error
            // and moves focus there.
            case R.id.btn_confirm:

                if (tvName.getText().toString().isEmpty()) {
                    Utils.vibrate(context);
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
                    tvName.startAnimation(shake);
                    tvName.setError("The field is Mandatory to fill");
                    tvName.requestFocus();
                    return;
                }

                if (tvCardNumber.getText().toString().isEmpty()) {
                    Utils.vibrate(context);
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
                    tvCardNumber.startAnimation(shake);
                    tvCardNumber.setError("The field is Mandatory to fill");
                    tvCardNumber.requestFocus();
                    return;
                }

                // Numbers that currently start with 34 or 37 need at least 15 characters, all others 16.
                String enteredCardNumber = tvCardNumber.getText().toString();
                int minCardLength = enteredCardNumber.matches("^3[47].*$") ? 15 : 16;
                if (enteredCardNumber.length() < minCardLength) {
                    Utils.vibrate(context);
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
                    tvCardNumber.startAnimation(shake);
                    tvCardNumber.setError("Card number is supposed to be a 16 digit number");
                    tvCardNumber.requestFocus();
                    return;
                }

                if (tvValidThrough.getText().toString().isEmpty()) {
                    Utils.vibrate(context);
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
                    tvValidThrough.startAnimation(shake);
                    tvValidThrough.setError("The field is Mandatory to fill");
                    tvValidThrough.requestFocus();
                    return;
                }

                // Expects exactly one slash: "1225" gives one part and "12/25/1" gives three, and
                // both are rejected here.
                String[] array = tvValidThrough.getText().toString().split("/");

                if (array.length != 2) {
                    Utils.vibrate(context);
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
                    tvValidThrough.startAnimation(shake);
                    tvValidThrough.setError("Please enter date in correct format");
                    tvValidThrough.requestFocus();
                    return;
                }

                // Month and year are compared as plain integers, with the year kept in two-digit
                // form on both sides.
                int month = UtilityMethods.parseInt(array[0]);
                int year = UtilityMethods.parseInt(array[1]);

                // The current month and two-digit year are formatted in the same MM/yy shape as
                // the field, so the two can be compared part by part.
                String currentDate = new SimpleDateFormat("MM/yy", Locale.getDefault()).format(Calendar.getInstance().getTime());
                String[] array2 = currentDate.split("/");

                int cmonth = UtilityMethods.parseInt(array2[0]);
                int cyear = UtilityMethods.parseInt(array2[1]);

                if (month > 12) {
                    Utils.vibrate(context);
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
                    tvValidThrough.startAnimation(shake);
                    tvValidThrough.setError("Enter a valid month");
                    tvValidThrough.requestFocus();
                    return;
                }

                // An earlier two-digit year means the card is expired, whatever the month.
                if (year < cyear) {
                    Utils.vibrate(context);
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
                    tvValidThrough.startAnimation(shake);
                    tvValidThrough.setError("The entered card is expired");
                    tvValidThrough.requestFocus();
                    return;
                }

                // Within the current year, a card whose month is the current month or earlier
                // counts as expired. In month 5, an entry with month 5 is rejected and one with
                // month 6 passes.
                if ((year == cyear) && (month <= cmonth)) {
                    Utils.vibrate(context);
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
                    tvValidThrough.startAnimation(shake);
                    tvValidThrough.setError("The entered card is expired");
                    tvValidThrough.requestFocus();
                    return;
                }

                if (tvCVV.getText().toString().isEmpty()) {
                    Utils.vibrate(context);
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
                    tvCVV.startAnimation(shake);
                    tvCVV.setError("The field is Mandatory to fill");
                    tvCVV.requestFocus();
                    return;
                }

                // Besides being non-empty, the code must be exactly three or four digits, so "12a"
                // and "12345" both fail.
                if (!tvCVV.getText().toString().matches("^[0-9]{3,4}$")) {
                    Utils.vibrate(context);
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
                    tvCVV.startAnimation(shake);
                    tvCVV.setError("CVV number is supposed to be a 3 or 4 digit number");
                    tvCVV.requestFocus();
                    return;
                }

                // Values are trimmed before they are stored, while the length and format checks
                // above ran on the untrimmed text.
                cardData.setCardName(tvName.getText().toString().trim());
                cardData.setExpiryDate(tvValidThrough.getText().toString().trim());
                cardData.setCvvNo(tvCVV.getText().toString().trim());
                cardData.setCardNumber(tvCardNumber.getText().toString().trim());
                cardData.setCardSelected(true);
                cardData.setCardSystem(cardSystem);
                cardData.setSaveCard(ivCheckBox.isChecked());

                // The callback receives the filled object before the dialog closes.
                dataCallbackListener.onDataReceived(cardData);
                dismiss();
                break;

            // Closing discards the typed values without calling the callback.
            case R.id.iv_close_dialog:
                dismiss();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Runs when a field loses focus and only sets an error hint. Nothing is blocked, and each
        // field shows at most one message.
        switch (v.getId()) {

            case R.id.et_name_on_card:
                if (!hasFocus) {
                    EditText editText = (EditText) v;
                    if (editText.getText().toString().isEmpty()) {
                        editText.setError("The field is Mandatory to fill");
                    }
                }
                break;

            case R.id.et_card_number:
                if (!hasFocus) {
                    EditText editText = (EditText) v;
                    if (editText.getText().toString().isEmpty()) {
                        editText.setError("The field is Mandatory to fill");
                    } else if (editText.getText().toString().length() < (editText.getText().toString().matches("^3[47].*$") ? 15 : 16)) {
                        editText.setError("Card number is supposed to be a 16 digit number");
                    }
                }
                break;

            case R.id.et_valid_through:
                // Parses the expiry the same way as confirm, but also rejects month 0 and year 0.
                // The expiry checks come before the month-range check, so an entry such as month
                // 13 with an earlier year reports expiry rather than the month.
                if (!hasFocus) {
                    EditText editText = (EditText) v;
                    if (editText.getText().toString().isEmpty()) {
                        editText.setError("The field is Mandatory to fill");
                    } else {
                        String[] array = editText.getText().toString().split("/");

                        if (array.length != 2) {
                            ((EditText) v).setError("Please enter date in correct format");
                            return;
                        }

                        int month = UtilityMethods.parseInt(array[0]);
                        int year = UtilityMethods.parseInt(array[1]);

                        if (month == 0 || year == 0) {
                            ((EditText) v).setError("Enter a valid date.");
                            return;
                        }

                        String currentDate = new SimpleDateFormat("MM/yy", Locale.getDefault()).format(Calendar.getInstance().getTime());
                        String[] array2 = currentDate.split("/");

                        int cmonth = UtilityMethods.parseInt(array2[0]);
                        int cyear = UtilityMethods.parseInt(array2[1]);

                        if (year < cyear) {
                            editText.setError("The entered card is expired");
                        } else if ((year == cyear) && (month <= cmonth)) {
                            editText.setError("The entered card is expired");
                        } else if (month > 12) {
                            editText.setError("Enter a valid month");
                        }
                    }
                }
                break;

            case R.id.et_cvv:
                if (!hasFocus) {
                    EditText editText = (EditText) v;
                    if (editText.getText().toString().isEmpty()) {
                        editText.setError("The field is Mandatory to fill");
                    } else if (editText.getText().toString().length() < 3) {
                        editText.setError("CVV number is supposed to be a 3 or 4 digit number");
                    }
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The toggle is forwarded as a Bundle holding the boolean under "creditCardSaveCard",
        // together with the save-card event constant, a null item and position 0.
        if (onFragmentItemClickListener != null) {
            Bundle args = new Bundle();
            args.putBoolean("creditCardSaveCard", isChecked);

            onFragmentItemClickListener.onFragmentItemClickListener(AppConstants.CC_SAVE_CARD_EVENT, null, 0, args);
        }
    }
}
