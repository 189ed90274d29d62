/*
 * Runs an email-and-password sign-in form inside a host activity and returns the signed-in user to
 * whoever started that activity. It reads the next_screen argument for event logging, stays
 * registered on EventBus while its view exists, checks input with isFormValid and posts the login
 * request. On success it stores the user, may fetch the cart, then finishes the activity with
 * RESULT_OK and the user in the result extras. When the response asks for OTP, it starts
 * OTPReadActivity for a result and forwards an OK result from it the same way.
 */
package com.welririx.login.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.bean.login.LOGIN_EVENT;
import com.welririx.eventbus.KeyboardEvent;
import com.welririx.events.LoginEvents;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.login.activity.NewLoginBaseActivity;
import com.welririx.login.activity.OTPReadActivity;
import com.welririx.login.activity.SigninForgotActivity;
import com.welririx.models.user.UserModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.dialogs.NotificationDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInPasswordFragment extends NewBaseFragment implements View.OnClickListener {

    public static final String TAG = "SignInPasswordFragment";

    /**
     * Lets onActivityResult recognise the result of the OTP screen started in showReadProcessOTP.
     */
    private static final int REQUEST_CODE_READ_OTP = 204;

    private View contentView, layout_scroll;
    private EditText editEmail, editPassword;
    private ProgressBar progressBar;
    private TextView textEmailError, textPasswordError;

    /**
     * Holds the next_screen argument, or empty when none is given; it is passed to LoginEvents
     * when the screen opens and when forgot password is tapped.
     */
    String nextActivity = "";

    /**
     * Registration is guarded because EventBus rejects a subscriber registered twice.
     * onDestroyView unregisters, so a view created again later registers again here.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            nextActivity = bundle.getString("next_screen", "");
        }
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Inflating with the container but without attaching gives the root the layout params that
        // onViewCreated widens to the screen width.
        contentView = inflater.inflate(R.layout.bottom_sheet_signin, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = UtilityMethods.getScreenWidthHeight(getContext())[0];
        view.setLayoutParams(params);
        initComponent(contentView);
        // Only a SigninForgotActivity host is told that screen 5 is active.
        if(getActivity() instanceof SigninForgotActivity){
            ((SigninForgotActivity)getActivity()).activeScreen = 5;
        }
        LoginEvents.onSigninOpen(getContext(),nextActivity);
    }

    private void initComponent(View view) {
        layout_scroll = view.findViewById(R.id.layout_scroll);
        textEmailError = (TextView) view.findViewById(R.id.text_email_error);
        editEmail = (EditText) view.findViewById(R.id.edit_email);
        textPasswordError = (TextView) view.findViewById(R.id.text_password_error);
        editPassword = (EditText) view.findViewById(R.id.edit_password);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        view.findViewById(R.id.image_back).setOnClickListener(this);
        view.findViewById(R.id.image_show_password).setOnClickListener(this);
        view.findViewById(R.id.text_forgot_password).setOnClickListener(this);
        view.findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                if(getActivity() != null)
                    getActivity().finish();
                break;
            case R.id.image_show_password:
                //Show/hide password
                if (editPassword.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    //Hide Password
                    editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    //Show Password
                    editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                editPassword.setSelection(editPassword.getText().length());
                break;
            // Requires a SigninForgotActivity host, since the activity is cast directly.
            case R.id.text_forgot_password:
                LoginEvents.onForgotClick(getContext(),nextActivity);
                ((SigninForgotActivity)getActivity()).showForgotPasswordScreen();
                break;
            case R.id.btn_login:
                // Trimmed values are validated and sent, so surrounding spaces never count toward
                // the 6-character minimum.
                String email = editEmail.getText().toString().trim();
                String password = editPassword.getText().toString().trim();
                if (isFormValid(email, password)) {
                    // Captured at tap time and reused by the callback for the rejection dialog and
                    // the parse-error toast.
                    final Context context = getActivity();
                    if (context != null) {

                        ((NewLoginBaseActivity)getActivity()).sendLoginEventToFirebase(LOGIN_EVENT.LOGIN_ATTEMPT, "Normal", null);

                        // Body: the form values, an empty number, otp 0 and the quote id stored in
                        // WelriRixPreference.
                        JSONObject params = new JSONObject();
                        try {
                            params.put("uemail", email);
                            params.put("password", password);
                            params.put("number", "");
                            params.put("quote_id", WelriRixPreference.getQuoteId());
                            params.put("otp", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (getActivity() != null) {
                            OnNetworkResponseListener loginResp = new OnNetworkResponseListener() {
                                // A failure only hides the progress bar and shows a generic toast,
                                // leaving the form filled.
                                @Override
                                public void onResponseFailed(VolleyError message) {
                                    hideProgress();
                                    if (getActivity() != null)
                                        Toast.makeText(getActivity(), "Error sending data!", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponseReceived(String response) {

                                }

                                // Returns early without an activity or intent, because the success
                                // and OTP paths read the activity's intent extras and finish it.
                                // Result is read once, so the rejection dialog and the OTP toast
                                // both show the server's message. A missing or unknown flag only
                                // hides the progress bar.
                                @Override
                                public void onResponseLoaded(String response) {
                                    if(getActivity() == null || getActivity().getIntent() == null)
                                        return;
                                    try {
                                        hideProgress();
                                        JSONObject object = new JSONObject(response);

                                        String flag = object.optString("flag");
                                        String res = object.optString("Result");

                                        if (flag!=null && !flag.isEmpty()) {
                                            if (flag.equals("0")) {
                                                if(getActivity() !=null) {
                                                    ((NewLoginBaseActivity)getActivity()).sendLoginEventToFirebase(LOGIN_EVENT.LOGIN_FAIL, "Normal", res);
                                                }
                                                new NotificationDialog(context, 0, res).show();
                                            } else if (flag.equals("1")) {
                                                // Flag 1 is success: Gson maps the whole body onto
                                                // UserModel, and it is stored as the current user.
                                                UserModel userModel = new Gson().fromJson(response, UserModel.class);
                                                WelriRixPreference.setUserData(userModel);

                                                if (getActivity() != null) {
                                                    ((NewLoginBaseActivity)getActivity()).sendLoginEventToFirebase(LOGIN_EVENT.LOGIN_SUCCESS, "Normal", "");

                                                    ((NewLoginBaseActivity) getActivity()).sendLoginPopupEventToFirebase("Login_Method","User ID / Password","Existing / "+WelriRixPreference.getQuoteId());

                                                    ((NewLoginBaseActivity) getActivity()).onBoardingMethod = "Manual Login";

                                                    // The quote id here comes from the response. A
                                                    // non-empty one is saved and the cart is fetched,
                                                    // and the activity finishes from the fetch callback.
                                                    // An empty one finishes right away with the same
                                                    // result.
                                                    if(!userModel.QuoteId.equals("")){
                                                        WelriRixPreference.setQuoteId(userModel.QuoteId);
                                                        ((NewLoginBaseActivity) getActivity()).requestFetchCart("Password", () -> {
                                                            // The extras the host activity was launched with are
                                                            // reused with the user added under user, so the
                                                            // caller gets its own extras back plus the signed-in
                                                            // user.
                                                            Bundle bundle = null;
                                                            if(getActivity().getIntent() != null){
                                                                bundle = getActivity().getIntent().getExtras();
                                                            }
                                                            if(bundle == null){
                                                                bundle = new Bundle();
                                                            }
                                                            bundle.putParcelable("user", userModel);
                                                            Intent intent = new Intent();
                                                            intent.putExtras(bundle);
                                                            UtilityMethods.hideKeyboard(getContext());
                                                            getActivity().setResult(Activity.RESULT_OK, intent);
                                                            getActivity().finish();

                                                        });
                                                    } else {
                                                        Bundle bundle = getActivity().getIntent().getExtras();
                                                        if (bundle == null) {
                                                            bundle = new Bundle();
                                                        }
                                                        bundle.putParcelable("user", userModel);
                                                        Intent intent = new Intent();
                                                        intent.putExtras(bundle);
                                                        UtilityMethods.hideKeyboard(getContext());
                                                        getActivity().setResult(Activity.RESULT_OK, intent);
                                                        getActivity().finish();
                                                    }
                                                }
                                            } else if("5".equalsIgnoreCase(flag)){
                                                showToast(res);
                                                String contact = object.optString("mobile");
                                                showReadProcessOTP(contact, email, password);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(context, "Error sending data!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            };

                            // makeNetworkRequest is inherited from the base class; the progress
                            // bar shown here is hidden by the failure and loaded callbacks.
                            showProgress();
                            makeNetworkRequest(loginResp, "https://api.grocery.example/v5/users/login", Request.Method.POST, params.toString());
                        }
                    }
                }
                break;
        }
    }

    /**
     * Gives the class a subscriber method, which EventBus registration requires; KeyboardEvent
     * posts arrive on the main thread and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyboardEvent keyboardEvent){
    }

    /**
     * Only an OK result for REQUEST_CODE_READ_OTP is forwarded, and the host returns the OTP
     * screen's data as its own result and finishes. A cancelled OTP screen leaves the user on this
     * form.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_READ_OTP && resultCode==Activity.RESULT_OK){
            getActivity().setResult(resultCode, data);
            getActivity().finish();
        }
    }

    /**
     * Starts the OTP screen for a result. It passes the host's launch extras plus this fragment's
     * tag as source, the phone number, the typed credentials, the attempt event name and OTP Login
     * as the login type.
     */
    public void showReadProcessOTP(String contact, String email, String password){
        Intent intent = new Intent(getActivity(), OTPReadActivity.class);

        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("source", getTag());
        bundle.putString("phone_no", contact);
        bundle.putString("email", email);
        bundle.putString("password", password);
        bundle.putString("login_event", LOGIN_EVENT.LOGIN_ATTEMPT.name());
        bundle.putString("login_type", "OTP Login");

        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_READ_OTP);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Writes messages into the two error TextViews, clearing both first, and marks only the first
     * failing check: empty email, malformed email, then short password. For example, a valid email
     * with password abc12 (5 characters) gets the password message and returns false.
     */
    private boolean isFormValid(String email, String password) {
        textEmailError.setText("");
        textPasswordError.setText("");
        if (StringUtils.isEmpty(email)) {
            textEmailError.setText("Please provide an email");
        } else if (!UtilityMethods.isEmailValid(email)) {
            textEmailError.setText("Entered email address is invalid!");
        } else if (password.length() < 6) {
            textPasswordError.setText("Your password must be equal or more than 6 characters");
        } else {
            return true;
        }
        return false;
    }

}
