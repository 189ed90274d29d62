/*
 * Collects an email address, checks it locally, and posts it to the backend's forgot-password
 * endpoint, then opens PasswordSendActivity when the server reports success. onCreateView wires
 * the submit button and back arrow to onClick. onClick validates the input, reports analytics to
 * the host through OnFragmentItemClickListener, and sends the request through the base class's
 * makeNetworkRequest. The submit button doubles as an in-flight guard: it is greyed and disabled
 * before the request and restored in both the success and the failure callback. When
 * PasswordSendActivity returns RESULT_OK, onActivityResult pops this fragment off the back stack.
 */
package com.welririx.views.fragments.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.login.activity.PasswordSendActivity;
import com.welririx.login.activity.SigninForgotActivity;
import com.welririx.utils.Constants;
import com.welririx.utils.MyLog;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomEditText;
import com.welririx.utils.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordFragment extends NewBaseFragment implements View.OnClickListener, Constants.Fragments {

    public static final String TAG = "ForgotPasswordFragment";

    public ForgotPasswordFragment() { }

    private CustomEditText editEmail;

    private TextView button;
    private TextView textEmailError;

    /**
     * Each listener stays null when the host activity does not implement its interface, so the
     * click listener is null-checked before every use.
     */
    private OnFragmentRequestedListener onFragmentRequestedListener;
    private OnFragmentItemClickListener onFragmentItemClickListener;

    /**
     * Attaches the given bundle as arguments; nothing in this fragment reads them.
     */
    public static ForgotPasswordFragment newInstance(Bundle bundle) {
        ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment();
        forgotPasswordFragment.setArguments(bundle);
        return forgotPasswordFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is probed for each interface separately, so an activity may provide one, both
        // or neither.
        if (context instanceof OnFragmentRequestedListener)
            onFragmentRequestedListener = (OnFragmentRequestedListener)context;
        if (context instanceof OnFragmentItemClickListener)
            onFragmentItemClickListener = (OnFragmentItemClickListener)context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 989 matches the request code passed to startActivityForResult after a successful reset
        // request; any other code, or a cancelled result, leaves this screen in place.
        if (requestCode == 989 && resultCode == Activity.RESULT_OK) {
            if (getActivity() != null)
                getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);

        //region Initiate components:
        button = view.findViewById(R.id.btn_otp_submit);
        button.setOnClickListener(this);
        // Removing the state list animator drops the button's default pressed-elevation animation.
        button.setStateListAnimator(null);

        textEmailError = view.findViewById(R.id.text_email_error);
        editEmail = view.findViewById(R.id.edit_email);

        View imageBack = view.findViewById(R.id.iv_otp_back);
        imageBack.setOnClickListener(this);
        //endregion

        return view;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Forces the root to the full screen width, taking index 0 of getScreenWidthHeight as the
        // width; without a context the params are reapplied unchanged.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (getContext() != null)
            layoutParams.width = UtilityMethods.getScreenWidthHeight(getContext())[0];
        view.setLayoutParams(layoutParams);
        // Records this screen in the host's activeScreen field only when the host is
        // SigninForgotActivity; other hosts are left untouched.
        if (getActivity() instanceof SigninForgotActivity)
            ((SigninForgotActivity)getActivity()).activeScreen = 6;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_otp_submit: {
                //region Validation Part:
                textEmailError.setText("");
                // Empty input is caught before the format check so the user sees the more specific
                // message; e.g. "" gives the missing-address error and "abc" the invalid-address
                // one.
                if (editEmail.getText() != null && editEmail.getText().toString().isEmpty()) {
                    textEmailError.setText("You are supposed to provide an email address");
                    editEmail.requestFocus();
                } else if (editEmail.getText() != null && !UtilityMethods.isEmailValid(editEmail.getText().toString())) {
                    textEmailError.setText("Entered email address is invalid");
                    editEmail.requestFocus();
                } else { //Email is valid

                    // Reports the Send Link action under LOGIN_POPUP_EVENTS before the request
                    // goes out, so it is counted even if the call later fails.
                    if (onFragmentItemClickListener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("eventCategory", "Login_Method_Existing_Actions");
                        bundle.putString("eventAction", "Existing User - Forgot Password");
                        bundle.putString("eventLabel", "Send Link");
                        onFragmentItemClickListener.onFragmentItemClickListener(AppConstants.LOGIN_POPUP_EVENTS, null, 0, bundle);
                    }

                    //region Backend API:
                    //Disable this button;
                    button.setBackgroundResource(R.drawable.rect_grey);
                    // Turning off both enabled and clickable blocks a second submit while the
                    // request is pending; both callbacks below restore the button.
                    button.setEnabled(false);
                    button.setClickable(false);

                    String url = "https://api.shop.example/v1/users/forgetpassword";
                    JSONObject parameter = new JSONObject();
                    try {
                        // A JSONException from put is only logged, and the body is then sent
                        // without the uemail key.
                        parameter.put("uemail", editEmail.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (getActivity() != null)
                        makeNetworkRequest(new OnNetworkResponseListener() {
                            @Override
                            public void onResponseReceived(String response) {

                            }

                            @Override
                            public void onResponseLoaded(String response) {
                                try {
                                    //Enable it again!!
                                    button.setBackgroundResource(R.drawable.curved_rect_orange);
                                    button.setEnabled(true);
                                    button.setClickable(true);

                                    MyLog.e("RESPONSE", response);

                                    JSONObject jsonobj_Response = new JSONObject(response);
                                    // optString and optInt fall back to "" and 0, so a response
                                    // without a flag is treated as not successful.
                                    String result = jsonobj_Response.optString("Result");
                                    int flag = jsonobj_Response.optInt("flag");

                                    if (getActivity() != null)
                                        Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();

                                    // Only flag 1 moves on; e.g. {"Result":"Mail sent","flag":1}
                                    // shows the toast and opens PasswordSendActivity, while flag 0
                                    // only shows the toast.
                                    if (flag == 1 && getActivity() != null) {
                                        //should redirect to next activity
                                        Intent intent = new Intent(getActivity(), PasswordSendActivity.class);
                                        startActivityForResult(intent, 989);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onResponseFailed(VolleyError e) {
                                if (getActivity() != null)
                                    Toast.makeText(getContext(), "Error sending data!", Toast.LENGTH_SHORT).show();
                                //Enable it again!!
                                button.setBackgroundResource(R.drawable.curved_rect_orange);
                                button.setEnabled(true);
                                button.setClickable(true);
                            }
                        }, url, com.android.volley.Request.Method.POST, parameter.toString());
                    //endregion

                }
                //endregion
                break;
            }
            case R.id.iv_otp_back: {
                // Back pops the back stack and logs the Cancel event; the event is sent even when
                // no activity is attached.
                if (getActivity() != null)
                    getActivity().getSupportFragmentManager().popBackStack();

                //Trigger forgot password cancel event:
                forgotPasswordCancelEvent();
                break;
            }
        }
    }


    //region Trigger events:

    //Trigger event when User cancels the forgot password
    private void forgotPasswordCancelEvent() {
        // Mirrors the Send Link event with the Cancel label; nothing is sent when the host does
        // not implement OnFragmentItemClickListener.
        if (onFragmentItemClickListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("eventCategory", "Login_Method_Existing_Actions");
            bundle.putString("eventAction", "Existing User - Forgot Password");
            bundle.putString("eventLabel", "Cancel");
            onFragmentItemClickListener.onFragmentItemClickListener(AppConstants.LOGIN_POPUP_EVENTS, null, 0, bundle);
        }
    }

    //endregion
}
