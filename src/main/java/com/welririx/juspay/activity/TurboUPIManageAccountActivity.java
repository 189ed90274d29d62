/*
 * Manages one linked UPI account. It shows the bank name, logo and account number passed in the
 * extras, then fetches the user's linked accounts through the UPI Turbo session and keeps the one
 * matching the selected ID. The four action links start disabled and turn on only once that
 * account is found, so every action runs with a non-null upiAccount. Balance and PIN change call
 * the session directly. Forgot PIN goes through a card-detail screen whose result feeds
 * resetUpiPin. Removal asks for confirmation, delinks the account and returns RESULT_OK. All these
 * flows share the progress bar and the link states.
 */
package com.welririx.juspay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.razorpay.Razorpay;
import com.razorpay.UpiTurboResultListener;
import com.razorpay.upi.AccountBalance;
import com.razorpay.upi.Callback;
import com.razorpay.upi.Card;
import com.razorpay.upi.Empty;
import com.razorpay.upi.UpiAccount;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AppConstants;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.MyLog;
import com.welririx.views.dialogs.WelriRixAlertDialog;

import java.util.List;

public class TurboUPIManageAccountActivity extends NewBaseActivity implements View.OnClickListener, OnAlertDialogListener {

    private View progressBar;
    ImageView imageBank;
    /**
     * Null until fetchUpiAccount finds the match, and then passed to every SDK call made here.
     */
    UpiAccount upiAccount;
    TextView textBankName, textBankAccount;
    private String bankName, accountNumber, bankLogo;
    /**
     * Compared without regard to case against account number plus bank name. A null ID never
     * matches, because equalsIgnoreCase returns false for null.
     */
    private String upiAccountID;
    private Razorpay razorpay;

    private TextView textCheckBalance, textForgotUpi, textChangeUpiPin, textRemoveAccount, textAccountBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras and the Razorpay instance are set up before the layout. The fetch starts last
        // because its callbacks touch views bound in initComponent.
        initArguments();
        setContentView(R.layout.layout_manage_upi_account);
        super.onCreate(savedInstanceState);
        initComponent();
        fetchUpiAccount();
    }

    void fetchUpiAccount()
    {
        // Linked accounts are looked up by the stored phone number, and the progress bar is hidden
        // on both outcomes.
        razorpay.upiTurbo.getLinkedUpiAccounts(WelriRixPreference.getPhoneNo(), new UpiTurboResultListener() {
            @Override
            public void onSuccess(List list) {
                // This runs before the search, while upiAccount is still null, so it leaves the
                // links disabled; only the enableAllLink call on a match turns them on.
                hideProgressBar();
                MyLog.d("api-turbo", "Linked Account Size : " + list.size());
                if(list.size() > 0) {
                    // Items in the raw list that are not UpiAccount are skipped. An empty list or
                    // no match leaves upiAccount null and every link disabled. For example, number
                    // "xx1234" and bank "Demo Bank" give "xx1234demo bank", which matches the ID
                    // "XX1234Demo Bank".
                    for(Object object : list) {
                        if(object instanceof UpiAccount) {
                            UpiAccount account = (UpiAccount) object;
                            // The selected account is identified by account number followed by bank name
                            if((account.getAccountNumber() + account.getBankName()).toLowerCase().equalsIgnoreCase(upiAccountID))
                            {
                                upiAccount = account;
                                enableAllLink();
                                // The first match wins, and later accounts are not checked.
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(com.razorpay.upi.Error error) {
                hideProgressBar();
                // Failures are only logged; with upiAccount still null the screen stays read-only.
                MyLog.d("api-turbo", "Linked Account Error : " + error.getErrorDescription());
            }
        });
    }

    private void initArguments()
    {
        // The launching intent must carry extras, because getString is called on this bundle
        // without a null check.
        Bundle bundle = getIntent().getExtras();
        upiAccountID = bundle.getString("selected_account_id");
        MyLog.d("api-turbo", "selected account ID : " + upiAccountID);
        bankName = bundle.getString("bank_name");
        bankLogo = bundle.getString("bank_logo");
        accountNumber = bundle.getString("acc_number");
        // One Razorpay instance per screen, keyed from the stored remote config. Its upiTurbo
        // session serves every call here and is destroyed on back press.
        razorpay = new Razorpay(this, WelriRixPreference.getRemoteConfig().getRazorPayKey());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reset starts only when the card-detail screen, opened by the forgot-PIN link, returns
        // RESULT_OK. Cancelled results and null data are ignored.
        if(requestCode == AppConstants.RequestCodes.REQUEST_DEBIT_CARD_DETAIL && resultCode == RESULT_OK){
            if(data != null){
                Bundle bundle = data.getExtras();
                String cardNumber = bundle.getString("card_number");
                String cardExpiryMonth = bundle.getString("expiry_month");
                String cardExpiryYear = bundle.getString("expiry_year");
                // The values are passed month, year, number to match the parameter order of
                // processResetPin.
                processResetPin(cardExpiryMonth, cardExpiryYear, cardNumber);
            }
        }
    }

    private void initComponent() {
        initToolBar("Manage Account");

        imageBank = findViewById(R.id.image_bank);
        textBankName = findViewById(R.id.text_bank_name);
        textBankAccount = findViewById(R.id.text_bank_account_number);
        textAccountBalance = findViewById(R.id.text_account_balance);

        ImageUtils.loadImage(this, imageBank, bankLogo);
        textBankName.setText(bankName);
        textBankAccount.setText("a/c " + accountNumber);

        textCheckBalance = findViewById(R.id.check_account_balance);
        textForgotUpi = findViewById(R.id.forgot_pin);
        textChangeUpiPin = findViewById(R.id.change_upi_pin);
        textRemoveAccount = findViewById(R.id.text_remove_account);

        progressBar = findViewById(R.id.progress_horizontal);

        textCheckBalance.setOnClickListener(this);
        textForgotUpi.setOnClickListener(this);
        textChangeUpiPin.setOnClickListener(this);
        textRemoveAccount.setOnClickListener(this);
        // The links start grey and disabled until the linked account is confirmed.
        disableAllLink();
    }

    /**
     * Disabled views get no clicks, so this blocks every action while a request runs or before the
     * account is known.
     */
    private void disableAllLink()
    {
        textCheckBalance.setEnabled(false);
        textForgotUpi.setEnabled(false);
        textChangeUpiPin.setEnabled(false);
        textRemoveAccount.setEnabled(false);

        textCheckBalance.setTextColor(ContextCompat.getColor(this, R.color.gray));
        textForgotUpi.setTextColor(ContextCompat.getColor(this, R.color.gray));
        textChangeUpiPin.setTextColor(ContextCompat.getColor(this, R.color.gray));
        textRemoveAccount.setTextColor(ContextCompat.getColor(this, R.color.gray));
    }

    private void enableAllLink() {
        textCheckBalance.setEnabled(true);
        textForgotUpi.setEnabled(true);
        textChangeUpiPin.setEnabled(true);
        textRemoveAccount.setEnabled(true);

        textCheckBalance.setTextColor(ContextCompat.getColor(this, R.color.primaryColor));
        textForgotUpi.setTextColor(ContextCompat.getColor(this, R.color.primaryColor));
        textChangeUpiPin.setTextColor(ContextCompat.getColor(this, R.color.primaryColor));
        // Remove gets its own red colour; the other three links use the primary colour.
        textRemoveAccount.setTextColor(ContextCompat.getColor(this, R.color.color_red_tray));
    }

    void showProgressBar()
    {
        // Showing progress also disables the links, so a second tap cannot start a parallel
        // request.
        progressBar.setVisibility(View.VISIBLE);
        disableAllLink();
    }

    void hideProgressBar()
    {
        progressBar.setVisibility(View.GONE);
        // Links stay disabled until the selected account has been found
        if(upiAccount != null)
            enableAllLink();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.change_upi_pin :
                showProgressBar();
                razorpay.upiTurbo.changeUpiPin(upiAccount, new Callback<UpiAccount>() {
                    @Override
                    public void onSuccess(UpiAccount upiAccount) {
                        hideProgressBar();
                        showToast("Upi pin has been changed successfully");
                    }

                    @Override
                    public void onFailure(com.razorpay.upi.Error error) {
                        hideProgressBar();
                        showToast(error.getErrorDescription());
                    }
                });
                break;
            case R.id.check_account_balance :
                showProgressBar();
                razorpay.upiTurbo.getBalance(upiAccount, new Callback<AccountBalance>() {
                    @Override
                    public void onSuccess(AccountBalance accountBalance) {
                        hideProgressBar();
                        // The balance is divided by 100.0 for display: 150000 shows as "₹ 1500.0"
                        // and 12345 as "₹ 123.45".
                        textAccountBalance.setText("\u20b9 " + (accountBalance.getBalance()/100.0));
                    }

                    @Override
                    public void onFailure(com.razorpay.upi.Error error) {
                        hideProgressBar();
                        showToast(error.getErrorDescription());
                    }
                });
                break;
            case R.id.forgot_pin :
                // No progress bar here. The matched account's bank name, number and logo go to the
                // card-detail screen, whose result comes back through onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putString("bank_name", upiAccount.getBankName());
                bundle.putString("acc_number", upiAccount.getAccountNumber());
                bundle.putString("bank_logo", upiAccount.getBankLogoURL());
                startActivityForResult(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.TURBO_DEBIT_CARD_DETAIL, bundle), AppConstants.RequestCodes.REQUEST_DEBIT_CARD_DETAIL);
                break;
            case R.id.text_remove_account :
                // Removal waits for confirmation in a dialog, and the dialog callbacks below carry
                // it out.
                askForRemoveAccount();
                break;
        }
    }

    private void askForRemoveAccount() {
        Bundle welriRixAlertDialogBundle = new Bundle();
        welriRixAlertDialogBundle.putString("welriRixAlertHeaderMessage", "Remove Account");
        welriRixAlertDialogBundle.putString("welriRixAlertMessage", "Are you sure want to remove UPI Account");
        welriRixAlertDialogBundle.putBoolean("welriRixAlertHasNegativeButton", true);
        // The three dialog callbacks check this request code before they act.
        welriRixAlertDialogBundle.putInt("welriRixAlertRequestCode", AppConstants.RequestCodes.DELETE_SAVED_UPI_ACCOUNT);
        welriRixAlertDialogBundle.putString("welriRixAlertNegativeMessage", "Cancel");
        welriRixAlertDialogBundle.putString("welriRixAlertPositiveMessage", "Sure");
        new WelriRixAlertDialog(this, welriRixAlertDialogBundle).show();
    }

    private void processResetPin(String cardExpiryMonth, String cardExpiryYear, String cardNumber)
    {
        showProgressBar();
        // Card takes expiry month, then expiry year, then card number.
        Card card = new Card(cardExpiryMonth, cardExpiryYear, cardNumber);
        razorpay.upiTurbo.resetUpiPin(card, upiAccount, new Callback<UpiAccount>() {
            @Override
            public void onSuccess(UpiAccount upiAccount) {
                showToast("Upi Pin Reset Successfully");
                hideProgressBar();
            }

            @Override
            public void onFailure(com.razorpay.upi.Error error) {
                showToast(error.getErrorDescription());
                hideProgressBar();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The UPI Turbo session is released before the activity leaves on back press.
        destroyRazorpay();
        super.onBackPressed();
    }

    private void destroyRazorpay()
    {
        // Both references are checked, so destroy is skipped when no session exists.
        if((razorpay != null) && (razorpay.upiTurbo != null))
            razorpay.upiTurbo.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The SDK gets the permission result before the inherited handling runs.
        razorpay.upiTurbo.onPermissionsRequestResult();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onNegativeChoiceSelected(Dialog dialog, int requestCode, Bundle bundle) {
        // Cancelling only closes the dialog; the account is kept.
        if(requestCode == AppConstants.RequestCodes.DELETE_SAVED_UPI_ACCOUNT)
            dialog.dismiss();
    }

    @Override
    public void onPositiveChoiceSelected(Dialog dialog, int requestCode, Bundle bundle) {
        if(requestCode == AppConstants.RequestCodes.DELETE_SAVED_UPI_ACCOUNT)
        {
            // The delink request starts before the dialog closes, and its result arrives later
            // through the callback.
            removeUPIAccount();
            dialog.dismiss();
        }

    }

    private void removeUPIAccount()
    {
        showProgressBar();
        razorpay.upiTurbo.delink(upiAccount, new Callback<Empty>() {
            @Override
            public void onSuccess(Empty empty) {
                hideProgressBar();
                // RESULT_OK tells the caller the account was removed; the toast is shown after
                // finish is requested.
                setResult(RESULT_OK);
                finish();
                showToast("Account removed successfully");
            }

            @Override
            public void onFailure(com.razorpay.upi.Error error) {
                hideProgressBar();
                showToast(error.getErrorDescription());
            }
        });
    }

    @Override
    public void onDialogClosed(Dialog dialog, int requestCode, Bundle bundle) {
        // Closing the dialog any other way also leaves the account linked.
        if(requestCode == AppConstants.RequestCodes.DELETE_SAVED_UPI_ACCOUNT)
            dialog.dismiss();
    }
}
