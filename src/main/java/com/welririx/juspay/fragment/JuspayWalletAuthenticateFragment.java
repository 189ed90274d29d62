/*
 * Drives the one-time-code step of linking a wallet, using six single-character boxes. Text
 * watchers move focus forward as each box is filled and back when it is emptied. Every edit also
 * decides whether the submit view accepts clicks. Submitting joins the six boxes and, once a
 * wallet payload has arrived through a WalletCreateEvent, calls linkWallet on the host
 * JuspayWalletListActivity's hyperSDKService. When the event reports a linked wallet, the fragment
 * returns it under "wallet" with RESULT_OK and finishes. After each requestSendOTP the resend
 * label stays disabled for 10 seconds, through a runnable posted on the inherited handler.
 */
package com.welririx.juspay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.eventbus.WalletCreateEvent;
import com.welririx.juspay.activity.JuspayWalletListActivity;
import com.welririx.juspay.model.PaymentMode;
import com.welririx.juspay.model.Wallet;
import com.welririx.juspay.utils.JuspayHyperSDKService;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomTypefaceSpan;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JuspayWalletAuthenticateFragment extends NewBaseFragment implements View.OnClickListener {

    private EditText editOTPOne;
    private EditText editOTPTwo;
    private EditText editOTPThree;
    private EditText editOTPFour;
    private EditText editOTPFive;
    private EditText editOTPSix;
    private TextView labelResendOtp;
    private TextView actionButton;
    private TextView reqOtp;
    /**
     * Read from the "payment_mode" argument; its title begins the on-screen message, so the
     * argument must be present before initComponent runs.
     */
    private PaymentMode paymentMode;
    /**
     * Null until the first error-free WalletCreateEvent with a payload arrives; until then the
     * submit click does nothing.
     */
    private Wallet walletResponse;


    private JuspayHyperSDKService hyperSDKService;

    public JuspayWalletAuthenticateFragment() {
        // Required empty public constructor
    }

    public static Fragment newInstance(Bundle bundle) {
        JuspayWalletAuthenticateFragment juspayWalletAuthenticateFragment = new JuspayWalletAuthenticateFragment();
        juspayWalletAuthenticateFragment.setArguments(bundle);
        return juspayWalletAuthenticateFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before onViewCreated so that paymentMode is set when initComponent builds the
        // message from its title.
        initArguments();
        View view = inflater.inflate(R.layout.fragment_juspay_wallet_authenticate, container, false);
        return view;
    }

    private void initArguments() {
        if (getArguments() != null) {
            paymentMode = getArguments().getParcelable("payment_mode");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
        // Must follow initComponent, because it uses actionButton and labelResendOtp, which are
        // only assigned there.
        requestSendOTP();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initComponent(View view) {
        editOTPOne = view.findViewById(R.id.et_otp_one);
        editOTPTwo = view.findViewById(R.id.et_otp_two);
        editOTPThree = view.findViewById(R.id.et_otp_three);
        editOTPFour = view.findViewById(R.id.et_otp_four);
        editOTPFive = view.findViewById(R.id.et_otp_five);
        editOTPSix = view.findViewById(R.id.et_otp_six);

        // Each of the six watchers follows one pattern: onTextChanged re-checks whether all boxes
        // are filled, and afterTextChanged moves focus; the first box has no box before it, so it
        // only moves forward.
        editOTPOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkActionButtun();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    requestFocus(editOTPTwo);
                }
            }
        });
        editOTPTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkActionButtun();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    requestFocus(editOTPThree);
                } else if (editable.length() == 0) {
                    requestFocus(editOTPOne);
                }
            }
        });
        editOTPThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkActionButtun();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    requestFocus(editOTPFour);
                } else if (editable.length() == 0) {
                    requestFocus(editOTPTwo);
                }
            }
        });
        editOTPFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkActionButtun();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    requestFocus(editOTPFive);
                } else if (editable.length() == 0) {
                    requestFocus(editOTPThree);
                }
            }
        });
        editOTPFive.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkActionButtun();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    requestFocus(editOTPSix);
                } else if (editable.length() == 0) {
                    requestFocus(editOTPFour);
                }
            }
        });
        editOTPSix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkActionButtun();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The last box has no next box, so it only moves focus back when emptied.
                if (editable.length() == 0) {
                    requestFocus(editOTPFive);
                }
            }
        });

        labelResendOtp = view.findViewById(R.id.label_resend_otp);
        // This listener is removed again by requestSendOTP right after onViewCreated, so the
        // resend label starts out disabled and only comes back through enableResend.
        labelResendOtp.setOnClickListener(this);

        view.findViewById(R.id.text_close).setOnClickListener(this);

        TextView textMessage = view.findViewById(R.id.text_message);
        // The view is cleared first because the message is added with append; without this, the
        // text would be appended after whatever the view already held.
        textMessage.setText("");
        String firstString = paymentMode.title + " has sent a verification code on ";
        String secondString = "+91 " + WelriRixPreference.getPhoneNo();
        String thirdString = " via SMS. Please enter it below.";
        Spannable spannable = new SpannableString(firstString + secondString + thirdString);
        Typeface mRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + getContext().getString(R.string.volte_semi_bold));
        // Only the "+91 <phone>" part gets the semi-bold font; with EXCLUSIVE_INCLUSIVE, text
        // inserted at the end of that range would also pick up the span.
        spannable.setSpan(new CustomTypefaceSpan("", mRegular), firstString.length(), firstString.length() + secondString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textMessage.append(spannable);

        actionButton = view.findViewById(R.id.action_button);
        actionButton.setOnClickListener(v -> {
            // Each box is trimmed and joined in order; if a box is empty the code is just shorter,
            // since nothing here checks its length.
            String otp = editOTPOne.getText().toString().trim()+editOTPTwo.getText().toString().trim()+editOTPThree.getText().toString().trim()
                    +editOTPFour.getText().toString().trim()+editOTPFive.getText().toString().trim()+editOTPSix.getText().toString().trim();
            if(walletResponse!=null){
                UtilityMethods.showLoader(getActivity());
                ((JuspayWalletListActivity)getActivity()).hyperSDKService.linkWallet(walletResponse.getWallet(),walletResponse.getId(),otp);
            }
        });

    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the loader, toast and activity
     * result can be handled directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WalletCreateEvent walletCreateEvent) {
        // Hidden on every event, whether it reports success or error, which ends the loader shown
        // by the submit click.
        UtilityMethods.hideLoader();
        if(!walletCreateEvent.getWalletResponse().error && walletCreateEvent.getWalletResponse().payload!=null){
            walletResponse = walletCreateEvent.getWalletResponse().payload;
            // A payload that is not yet linked is stored and the screen stays open, so the user
            // can enter the code and submit it against this wallet's id.
            if(walletResponse.getLinked()){
                Bundle bundle = new Bundle();
                bundle.putParcelable("wallet",walletResponse);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            }
        }else {
            showToast(walletCreateEvent.getWalletResponse().errorMessage);
        }
    }

    /**
     * Only toggles whether clicks are accepted; the view stays visible and unchanged while any of
     * the six boxes is empty.
     */
    private void checkActionButtun(){
        boolean isShowButton = editOTPOne.getText().length()>0 && editOTPTwo.getText().length()>0
                && editOTPThree.getText().length()>0 && editOTPFour.getText().length()>0
                && editOTPFive.getText().length()>0 && editOTPSix.getText().length()>0;
        actionButton.setClickable(isShowButton);
    }

    /**
     * Blocks submit, greys and detaches the resend label, then cancels any pending enableResend
     * before posting a new one, so repeated resends never queue more than one; the label comes
     * back after 10000 ms.
     */
    private void requestSendOTP(){
        actionButton.setClickable(false);
        labelResendOtp.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
        labelResendOtp.setOnClickListener(null);
        handler.removeCallbacks(enableResend);
        handler.postDelayed(enableResend,10000);
    }

    private void requestFocus(EditText editText){
        editText.requestFocus();
        // Puts the cursor after any existing character in the focused box.
        editText.setSelection(editText.getText().length());
    }

    Runnable enableResend = new Runnable() {
        @Override
        public void run() {
            // The runnable can fire after the fragment has left its activity; returning here
            // leaves the label grey and detached.
            if (getActivity() == null || getContext() == null) return;
            labelResendOtp.setOnClickListener(JuspayWalletAuthenticateFragment.this);
            labelResendOtp.setTextColor(ContextCompat.getColor(getContext(), R.color.new_cta_color));
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.label_resend_otp:
                // Boxes are cleared from last to first, and each clear fires its watcher, so focus
                // steps back and the submit view turns unclickable before focus lands on the first
                // box.
                editOTPSix.setText("");
                editOTPFive.setText("");
                editOTPFour.setText("");
                editOTPThree.setText("");
                editOTPTwo.setText("");
                editOTPOne.setText("");
                editOTPOne.requestFocus();
                requestSendOTP();
                break;
            case R.id.text_close:
                getActivity().onBackPressed();
                break;
        }
    }
}
