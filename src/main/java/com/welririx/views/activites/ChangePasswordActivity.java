/*
 * Lets a signed-in user change their password through three fields (old, new, confirm), each with
 * a tap-to-reveal toggle, plus live colour feedback on whether new and confirm agree. The activity
 * is itself the click listener for the toggles and the submit button, and onClick routes by view
 * id. Submitting disables the button at once and validates locally before posting to the
 * change-password endpoint. Each rejected input re-enables the button, and so does each server
 * refusal, parse error or network failure while the screen is still open. A success closes the
 * screen.
 */
package com.welririx.views.activites;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.utils.UtilityMethods;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends NewBaseActivity implements View.OnClickListener {
    private AppCompatTextView imageViewViewOldPassword;
    private AppCompatTextView imageViewViewNewPassword;
    private AppCompatTextView imageViewViewConfirmPassword;
    private Button buttonChangePassword;
    private EditText editTextNewPassword;
    private EditText editTextConfirmPassword;
    private EditText editTextOldPassword;
    private Context context;

    private TextView textViewToolbarTitle;
    private AppCompatImageView imageViewToolbarBack;
    private AppCompatImageView imageViewToolbarTitleIcon;

    /**
     * Each flag is true while its field shows plain text; onClick flips it together with the
     * field's transformation method and the toggle's icon text.
     */
    private boolean isPasswordViewOld = false;
    private boolean isPasswordViewNew = false;
    private boolean isPasswordViewConfirm = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        context = this;

        // initComponents must run before setListner, because the listeners are attached to the
        // views it looks up; the keyboard is then opened so typing can start at once.
        initComponents();
        initToolBar(getResources().getString(R.string.change_password));
        setListner();
        UtilityMethods.showKeyboardAlternate(this);
    }

    private void initComponents() {
        imageViewViewOldPassword = findViewById(R.id.iv_change_password_view_old);
        imageViewViewNewPassword = findViewById(R.id.iv_change_password_view_new);
        imageViewViewConfirmPassword = findViewById(R.id.iv_change_password_view_confirm);
        buttonChangePassword = findViewById(R.id.btn_change_password);
        editTextOldPassword = findViewById(R.id.tv_change_password_old);
        editTextConfirmPassword = findViewById(R.id.tv_change_password_confirm);
        editTextNewPassword = findViewById(R.id.tv_change_password_new);
    }

    private void setListner() {
        imageViewViewOldPassword.setOnClickListener(this);
        imageViewViewNewPassword.setOnClickListener(this);
        imageViewViewConfirmPassword.setOnClickListener(this);
        // Only the new and confirm fields get watchers; the old password field has no live
        // feedback.
        editTextNewPassword.addTextChangedListener(new GenericTextWatcher(editTextNewPassword));
        editTextConfirmPassword.addTextChangedListener(new GenericTextWatcher(editTextConfirmPassword));
        buttonChangePassword.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before leaving so it does not stay open over the previous screen.
        UtilityMethods.hideKeyboardAlternate(this);
        super.onBackPressed();
    }

    /**
     * Overridden with an empty body, so this screen ignores the callback.
     */
    @Override
    public void OnUpdateObjectItem(Object object, int i, boolean isFlag) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The up arrow closes through onBackPressed, so the keyboard is hidden on this path
            // too.
            case R.id.ic_action_up:
                onBackPressed();
                break;
            case R.id.iv_change_password_view_old:
                // A null transformation shows the raw characters. The selection is moved back to
                // the end because swapping the transformation method resets the cursor. Text size
                // 26 is set only when revealing and is left in place when hiding.
                if (!isPasswordViewOld) {
                    editTextOldPassword.setTransformationMethod(null);
                    editTextOldPassword.setSelection(editTextOldPassword.getText().length());
                    isPasswordViewOld = true;
                    imageViewViewOldPassword.setText(getResources().getString(R.string.icon_password_show));
                    imageViewViewOldPassword.setTextSize(26);
                } else {
                    editTextOldPassword.setTransformationMethod(new PasswordTransformationMethod());
                    editTextOldPassword.setSelection(editTextOldPassword.getText().length());
                    isPasswordViewOld = false;
                    imageViewViewOldPassword.setText(getResources().getString(R.string.icon_password_hide));
                }
                break;
            case R.id.iv_change_password_view_new:
                // Same reveal/hide toggle as the old password field, applied to the new password
                // field and its icon.
                if (!isPasswordViewNew) {
                    editTextNewPassword.setTransformationMethod(null);
                    isPasswordViewNew = true;
                    editTextNewPassword.setSelection(editTextNewPassword.getText().length());
                    imageViewViewNewPassword.setText(getResources().getString(R.string.icon_password_show));
                    imageViewViewNewPassword.setTextSize(26);
                } else {
                    editTextNewPassword.setTransformationMethod(new PasswordTransformationMethod());
                    editTextNewPassword.setSelection(editTextNewPassword.getText().length());
                    isPasswordViewNew = false;
                    imageViewViewNewPassword.setText(getResources().getString(R.string.icon_password_hide));
                }
                break;
            case R.id.iv_change_password_view_confirm:
                // Same reveal/hide toggle again, for the confirm field.
                if (!isPasswordViewConfirm) {
                    editTextConfirmPassword.setTransformationMethod(null);
                    editTextConfirmPassword.setSelection(editTextConfirmPassword.getText().length());
                    isPasswordViewConfirm = true;
                    imageViewViewConfirmPassword.setText(getResources().getString(R.string.icon_password_show));
                    imageViewViewConfirmPassword.setTextSize(26);
                } else {
                    editTextConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
                    editTextConfirmPassword.setSelection(editTextConfirmPassword.getText().length());
                    isPasswordViewConfirm = false;
                    imageViewViewConfirmPassword.setText(getResources().getString(R.string.icon_password_hide));
                }
                break;
            case R.id.btn_change_password:
                // The button is disabled first so a second tap cannot send another request. Each
                // branch below that sends nothing re-enables it, and the request path leaves it
                // disabled until a response arrives.
                togglePaymentButtonState(false);
                // Values are trimmed, so surrounding spaces are neither validated nor sent.
                String oldPassword = editTextOldPassword.getText().toString().trim();
                String newPassword = editTextNewPassword.getText().toString().trim();
                String confirmPassword = editTextConfirmPassword.getText().toString().trim();

                // Checks run in order: all three fields are non-empty, new equals confirm exactly
                // (case-sensitive), then the new password has at least 6 characters. Example: new
                // "abc12" and confirm "abc12" pass the first two checks, then fail at length 5 and
                // show the length toast.
                if (!oldPassword.equals("") && !newPassword.equals("") && !confirmPassword.equals("")) {
                    if (newPassword.equals(confirmPassword)) {
                        if (newPassword.length() >= 6) {
                            requestForPasswordChange(oldPassword, newPassword);
                        } else {
                            Toast.makeText(this, "Please enter a password longer than 6 characters", Toast.LENGTH_SHORT).show();
                            togglePaymentButtonState(true);
                        }
                    } else {
                        Toast.makeText(this, "New Password and Confirm Password don't match", Toast.LENGTH_SHORT).show();
                        togglePaymentButtonState(true);
                    }
                } else {
                    Toast.makeText(this, "Please fill in all the fields", Toast.LENGTH_SHORT).show();
                    togglePaymentButtonState(true);
                }
                break;
        }
    }

    /**
     * Passing true restores the primary colour and makes the button tappable; passing false
     * switches it to the coupon_applied_1 colour and blocks taps. Enabled and clickable are set
     * together so the two stay in step.
     */
    private void togglePaymentButtonState(boolean state){
        if(state){
            buttonChangePassword.setBackgroundColor(ContextCompat.getColor(this , R.color.primaryColor));
            buttonChangePassword.setEnabled(true);
            buttonChangePassword.setClickable(true);
        }else{
            buttonChangePassword.setBackgroundColor(ContextCompat.getColor(this , R.color.coupon_applied_1));
            buttonChangePassword.setEnabled(false);
            buttonChangePassword.setClickable(false);
        }
    }

    @Override
    protected void onStop() {
        // Hides the loader whenever the screen stops, so a request still running when the user
        // leaves does not keep the loader showing.
        super.onStop();
        UtilityMethods.hideLoader();

    }

    /**
     * Shows the loader, then posts a JSON body to the change-password endpoint. The body holds the
     * stored user name under uemail, plus old_password and password. The user name comes from
     * default shared preferences and is sent as an empty string when none is stored.
     */
    private void requestForPasswordChange(String oldPasswordEntered, String newPassword) {
        UtilityMethods.showLoader(ChangePasswordActivity.this);
        Map<String, String> params = new HashMap<>();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ChangePasswordActivity.this);
        String username = prefs.getString("user_name","");
        prefs.getString("user_id","");

        params.put("uemail", username);
        params.put("old_password", oldPasswordEntered);
        params.put("password", newPassword);

        JSONObject jsonObject = new JSONObject(params);

        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                // The loader is hidden before parsing, so it goes away whichever branch follows.
                UtilityMethods.hideLoader();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // A flag of 1 means success. Any other value shows the server's "Result" text
                    // or a generic message. A missing or non-numeric flag throws JSONException,
                    // which is logged below and answered with a generic message.
                    if (jsonObject.getInt("flag") == 1) {
                        // The isFinishing guards skip toasts and button changes once the activity
                        // is closing. On success the screen closes and plays its exit animation,
                        // and the button is left disabled.
                        if (!isFinishing()) {
                            Toast.makeText(ChangePasswordActivity.this, "Password Changed Successfully", Toast.LENGTH_SHORT).show();
                            finish();
                            finishAnimation();
                        }
                    } else {
                        if (!isFinishing()) {
                            // optString returns an empty string rather than null when Result is
                            // absent, so the empty check is what selects the generic message.
                            String result = jsonObject.optString("Result");
                            if (result != null && !result.equals("")) {
                                Toast.makeText(ChangePasswordActivity.this, result, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ChangePasswordActivity.this, "Unable to change password", Toast.LENGTH_SHORT).show();
                            }
                            togglePaymentButtonState(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!isFinishing()) {
                        Toast.makeText(ChangePasswordActivity.this, "Unable to change password", Toast.LENGTH_SHORT).show();
                        togglePaymentButtonState(true);
                    }
                }

            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // Unlike onResponseLoaded, the loader is hidden here only while the activity is
                // not finishing; otherwise onStop hides it as the screen goes away.
                if (!isFinishing()) {
                    UtilityMethods.hideLoader();
                    Toast.makeText(ChangePasswordActivity.this, "Unable to change password. Try again.", Toast.LENGTH_SHORT).show();
                    togglePaymentButtonState(true);
                }
            }

            @Override
            public void onResponseReceived(String responseString) {

            }
        }, "https://api.grocer.example/v1/users/changepassword", Request.Method.POST, jsonObject.toString());
    }

    /**
     * Gives colour feedback while typing. Once the edited field holds more than 2 trimmed
     * characters, the button turns new_cta_color if new and confirm match ignoring case, and
     * coupon_applied_1 otherwise. It changes only the colour, never the enabled state, and input
     * of 2 characters or fewer leaves the colour as it was.
     */
    private class GenericTextWatcher implements TextWatcher {

        /**
         * The field this watcher is attached to; its id picks the branch in afterTextChanged.
         */
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
            editable.toString();
            switch (view.getId()) {

                case R.id.tv_change_password_new:
                    // Matching here ignores case, so "Abc" against "abc" colours the button as a
                    // match, while submit still compares case-sensitively.
                    if (editTextNewPassword.getText().toString().trim().length() > 2) {
                        if (editTextConfirmPassword.getText().toString().trim().equalsIgnoreCase(editTextNewPassword.getText().toString().trim())) {
                            buttonChangePassword.setBackgroundColor(getResources().getColor(R.color.new_cta_color));
                        } else {
                            buttonChangePassword.setBackgroundColor(getResources().getColor(R.color.coupon_applied_1));
                        }
                    }
                    break;

                case R.id.tv_change_password_confirm:
                    // Mirror of the branch above, run when the confirm field is the one being
                    // edited.
                    if (editTextConfirmPassword.getText().toString().trim().length() > 2) {
                        if (editTextConfirmPassword.getText().toString().trim().equalsIgnoreCase(editTextNewPassword.getText().toString().trim())) {
                            buttonChangePassword.setBackgroundColor(getResources().getColor(R.color.new_cta_color));
                        } else {
                            buttonChangePassword.setBackgroundColor(getResources().getColor(R.color.coupon_applied_1));
                        }
                    }
                    break;
            }
        }

        /**
         * Only afterTextChanged is used; the TextWatcher interface requires this callback and the
         * next, and both do nothing.
         */
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }
    }
}
