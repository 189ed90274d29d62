/*
 * Shows an email-and-password sign-in form as a bottom sheet dialog and logs the user in with a
 * POST request. setupDialog inflates the layout, wires the buttons to onClick, styles the window
 * and attaches a sheet callback that dismisses the sheet when it collapses or hides. Tapping login
 * checks the fields with isFormValid, reports events through the host NewLoginBaseActivity, and
 * sends the request with the progress bar shown. On success the parsed user is stored in
 * WelriRixPreference, and the host then either fetches the cart or moves to the next activity,
 * depending on whether a quote id is stored.
 */
package com.welririx.login.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.bean.login.LOGIN_EVENT;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.login.activity.NewLoginBaseActivity;
import com.welririx.models.user.UserModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.dialogs.NotificationDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Set in setupDialog from the dialog's design_bottom_sheet frame. setBottomSheetState uses it,
     * so that method can only be called after the dialog is set up.
     */
    private BottomSheetBehavior<FrameLayout> behaviorBottomSheet;
    private View contentView;
    private EditText editEmail, editPassword;
    private ProgressBar progressBar;
    private boolean mIsKeyboardOpen = false;

    /**
     * initComponent runs after setContentView so that its findViewById calls find the inflated
     * views. The behavior is looked up only once the content sits inside the dialog's sheet frame.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        contentView = View.inflate(getContext(), R.layout.bottom_sheet_signin, null);
        dialog.setContentView(contentView);
        initComponent(contentView);

        setWindowSettings(dialog);
        // The content's parent is the sheet container, and a transparent background on it means
        // only the inflated layout's own background is drawn.
        View parent = (View) contentView.getParent();
        parent.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        behaviorBottomSheet = BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet));
        // Because the sheet cannot be hidden by dragging, a downward drag settles in the collapsed
        // state instead, and the callback below turns that into a dismiss.
        behaviorBottomSheet.setHideable(false);
        behaviorBottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Collapsing or hiding the sheet closes it
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        dismiss();
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        dismiss();
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // Closes any keyboard the activity left open when the sheet is first set up.
        UtilityMethods.hideKeyboard(getActivity());
    }

    private void initComponent(View view) {
        editEmail = (EditText) view.findViewById(R.id.edit_email);
        editPassword = (EditText) view.findViewById(R.id.edit_password);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        view.findViewById(R.id.image_back).setOnClickListener(this);
        view.findViewById(R.id.text_forgot_password).setOnClickListener(this);
        view.findViewById(R.id.btn_login).setOnClickListener(this);

        // ADJUST_RESIZE shrinks the dialog window when the keyboard appears, so the fields stay
        // above it. STATE_HIDDEN keeps the keyboard closed when the sheet first shows.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                view.getWindowVisibleDisplayFrame(r);
                final int screenHeight = view.getRootView().getHeight();

                int r_bottom = r.bottom;

                boolean keyboardOpen = mIsKeyboardOpen;
            }
        });
    }

    /**
     * Expanded and collapsed both restore the standard peek height before the state is applied.
     * Hidden is requested as a zero peek height plus collapse, since setupDialog makes the sheet
     * non-hideable. For example, setBottomSheetState(STATE_HIDDEN) sets peek 0 and asks for
     * STATE_COLLAPSED, and if the state changes, the setupDialog callback dismisses the sheet. The
     * same happens for a direct collapse. Any other state value is ignored.
     */
    public void setBottomSheetState(int state) {
        switch (state) {
            case BottomSheetBehavior.STATE_EXPANDED:
                behaviorBottomSheet.setPeekHeight(getResources().getDimensionPixelOffset(R.dimen.address_bottom_peek_height));
                behaviorBottomSheet.setState(state);
                break;
            case BottomSheetBehavior.STATE_COLLAPSED:
                behaviorBottomSheet.setPeekHeight(getResources().getDimensionPixelOffset(R.dimen.address_bottom_peek_height));
                behaviorBottomSheet.setState(state);
                break;
            case BottomSheetBehavior.STATE_HIDDEN:
                behaviorBottomSheet.setPeekHeight(0);
                behaviorBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
        }
    }

    /**
     * Dims the activity behind the dialog by 0.7 and applies the DialogAnimation style to the
     * window; a dialog without a window is left unchanged.
     */
    private void setWindowSettings(final Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.dimAmount = 0.7f;
            windowParams.windowAnimations = R.style.DialogAnimation;
            window.setAttributes(windowParams);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                dismiss();
                break;
            case R.id.text_forgot_password:
                // The sheet is dismissed first. The host, which must be a NewLoginBaseActivity
                // because it is cast directly, then opens the forgot-password fragment in
                // android.R.id.content.
                dismiss();
                NewLoginBaseActivity host = (NewLoginBaseActivity) getActivity();
                host.openThisFragment(AppConstants.FragmentCodes.FORGOT_PASSWORD, host.getFragment(AppConstants.FragmentCodes.FORGOT_PASSWORD, null), true, android.R.id.content);
                break;
            case R.id.btn_login:
                // Both fields are trimmed before validation and before sending, so surrounding
                // spaces never reach the server and never count toward the password length.
                String email = editEmail.getText().toString().trim();
                String password = editPassword.getText().toString().trim();
                if (isFormValid(email, password)) {
                    // The activity is captured here for the welcome toast in the callback. Other
                    // uses call getActivity again and check it, because the sheet may be detached
                    // by the time a response arrives.
                    final Context context = getActivity();
                    if (context != null) {

                        ((NewLoginBaseActivity)getActivity()).sendLoginEventToFirebase(LOGIN_EVENT.LOGIN_ATTEMPT, "Normal", null);

                        // Request body: the form values, an empty number, otp 0 and the quote id
                        // currently stored in WelriRixPreference.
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
                                // A failed request only hides the progress bar and shows a generic
                                // toast; the form stays filled so the user can try again.
                                @Override
                                public void onResponseFailed(VolleyError message) {
                                    hideProgress();
                                    if (getActivity() != null)
                                        Toast.makeText(getActivity(), "Error sending data!", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponseReceived(String response) {

                                }

                                // optString returns an empty string for a missing key. So a
                                // response without a flag, or with any flag other than 0 or 1,
                                // only hides the progress bar, and a body that is not JSON reaches
                                // the catch block.
                                @Override
                                public void onResponseLoaded(String response) {

                                    try {
                                        hideProgress();
                                        JSONObject object = new JSONObject(response);

                                        String flag = object.optString("flag");

                                        if (flag!=null && !flag.isEmpty()) {
                                            // Flag 0 is a rejected login. The server's Result text
                                            // is reported as the failure reason and shown in a
                                            // NotificationDialog, which is skipped while the
                                            // activity is finishing.
                                            if (flag.equals("0")) {
                                                String res = object.optString("Result");
                                                if(getActivity() !=null) {
                                                    ((NewLoginBaseActivity)getActivity()).sendLoginEventToFirebase(LOGIN_EVENT.LOGIN_FAIL, "Normal", res);
                                                }
                                                if (getActivity() != null && !getActivity().isFinishing()) {
                                                    new NotificationDialog(getActivity(), 0, res).show();
                                                }
                                            } else if (flag.equals("1")) {
                                                // Flag 1 is a successful login. Gson maps the whole
                                                // response body onto UserModel, and it is stored as
                                                // the current user before any navigation.
                                                UserModel userModel = new Gson().fromJson(response, UserModel.class);
                                                WelriRixPreference.setUserData(userModel);

                                                if (getActivity() != null) {
                                                    ((NewLoginBaseActivity)getActivity()).sendLoginEventToFirebase(LOGIN_EVENT.LOGIN_SUCCESS, "Normal", "");

                                                    ((NewLoginBaseActivity)getActivity()).sendLoginPopupEventToFirebase("Login_Method","User ID / Password","Existing / "+WelriRixPreference.getQuoteId());

                                                    // Firstname is read from the raw JSON; if it is
                                                    // missing, the toast reads "Welcome " with nothing
                                                    // after it.
                                                    Toast.makeText(context, "Welcome " + object.optString("Firstname"), Toast.LENGTH_SHORT).show();
                                                    ((NewLoginBaseActivity) getActivity()).onBoardingMethod = "Manual Login";
                                                    // With a stored quote id, the host fetches the cart
                                                    // before moving on; with an empty one, it starts the
                                                    // next activity directly. Both paths pass Password
                                                    // as the source.
                                                    if(!WelriRixPreference.getQuoteId().equals("")){
                                                        ((NewLoginBaseActivity) getActivity()).requestFetchCart("Password");
                                                    }else {
                                                        ((NewLoginBaseActivity)getActivity()).startNextActivity("Password");
                                                    }
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        if (getActivity() != null)
                                            Toast.makeText(getActivity(), "Error sending data!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            };

                            // The progress bar is shown just before the request is queued; the
                            // failure and loaded callbacks both hide it again.
                            showProgress();
                            RequestHandler.getInstance(context).makeNetworkRequest(loginResp, "https://api.grocery.example/v5/users/login", Request.Method.POST, params.toString());
                        }
                    }
                }
                break;
        }
    }

    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Clears old errors, then marks only the first problem, checked in this order: empty email,
     * malformed email, password under 6 characters. For example, a valid email with password 12345
     * gets the password error and returns false, while 123456 returns true.
     */
    private boolean isFormValid(String email, String password) {
        editEmail.setError(null);
        editPassword.setError(null);
        if (StringUtils.isEmpty(email)) {
            editEmail.setError("Please provide an email");
        } else if (!UtilityMethods.isEmailValid(email)) {
            editEmail.setError("Entered email address is invalid!");
        } else if (password.length() < 6) {
            editPassword.setError("Your password must be equal or more than 6 characters");
        } else {
            return true;
        }
        return false;
    }
}
