/*
 * Shows the address passed in through the intent, collects a house number and landmark and a label
 * (Home, Work or custom text), then posts the completed address as JSON and returns it to the
 * caller. onCreate reads the extras into addressModel, and initComponent fills the views and wires
 * the listeners. The label clicks, the focus listener and the text watcher all write into that one
 * shared model. Pressing confirm validates both fields, then submitAddAddressForm sends the
 * request. On success the activity finishes with RESULT_OK, or it first asks about a store change
 * when the stored store id differs from the address's store id.
 */
package com.welririx.views.activites;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.location.models.AddressModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.dialogs.WelriRixAlertDialog;
import com.welririx.utils.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own dialog listener, label-click listener and text watcher for the
 * custom-label field, so every callback mutates the same addressModel.
 */
public class ConfirmUpdateLocationActivity extends NewBaseActivity implements OnAlertDialogListener, View.OnClickListener, TextWatcher {

    private TextView userName, mobile, textAddress, confirm_location;
    private EditText locality, landmark;
    private AddressModel addressModel;
    private View layout_type_home, layout_type_work, layout_type_other;
    private EditText edit_other;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_location_confirm);
        initToolBar("Complete Address Details");
        initArguments();
        initComponent();
    }

    /**
     * The caller must supply the address as a parcelable under keyAddressModel, because
     * initComponent reads addressModel directly when it fills the name, phone and address views.
     */
    private void initArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("keyAddressModel")) {
            addressModel = bundle.getParcelable("keyAddressModel");
        }
    }

    private void initComponent() {
        userName = (TextView) findViewById(R.id.user_name);
        mobile = (TextView) findViewById(R.id.user_mobile);
        textAddress = (TextView) findViewById(R.id.text_delivery_address);
        locality = (EditText) findViewById(R.id.house_no);
        landmark = (EditText) findViewById(R.id.landmark);
        confirm_location = (TextView) findViewById(R.id.confirm_location);
        layout_type_home = findViewById(R.id.layout_type_home);
        layout_type_work = findViewById(R.id.layout_type_work);
        layout_type_other = findViewById(R.id.layout_type_other);
        edit_other = (EditText) findViewById(R.id.edit_other);

        userName.setText(addressModel.getFirstName());
        mobile.setText(addressModel.getPhoneNumber());
        textAddress.setText(addressModel.getPrimaryAddress());
        layout_type_work.setOnClickListener(this);
        layout_type_home.setOnClickListener(this);
        layout_type_other.setOnClickListener(this);
        // Preselects the saved label through performClick so the same onClick logic sets the
        // selection and the label. Any label other than Home or Work, compared case-insensitively,
        // selects Other and copies the text into the custom field. An empty label selects nothing.
        if ("Home".equalsIgnoreCase(addressModel.getAddressLabel())) {
            layout_type_home.performClick();
        } else if ("Work".equalsIgnoreCase(addressModel.getAddressLabel())) {
            layout_type_work.performClick();
        } else {
            if (StringUtils.isNotEmpty(addressModel.getAddressLabel())) {
                layout_type_other.performClick();
                edit_other.setText(addressModel.getAddressLabel());
            }
        }
        // The watcher is attached only after the preselection, so the setText above does not fire
        // onTextChanged during setup.
        edit_other.addTextChangedListener(this);
        // Gaining focus on the custom field marks Other as selected. Losing focus clears every
        // selection but keeps the typed text, which is why the Home and Work handlers reselect
        // their view after calling clearFocus.
        edit_other.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (addressModel != null) {
                        unSelectAllLabel(false);
                        layout_type_other.setSelected(true);
                    }
                } else {
                    unSelectAllLabel(false);
                }
            }
        });

        confirm_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both checks run, so both errors can show at once. The form is submitted only
                // when both fields are non-empty. For example, with an empty locality and a filled
                // landmark, only the locality error appears and nothing is sent.
                if (!StringUtils.isNotEmpty(locality.getText().toString())) {
                    locality.setError("please enter your locality");

                }
                if (!StringUtils.isNotEmpty(landmark.getText().toString())) {
                    landmark.setError("please enter your landmark");
                } else if (StringUtils.isNotEmpty(locality.getText().toString())) {

                    submitAddAddressForm();
                }
            }
        });
    }

    /**
     * Copies the entered house number and landmark and the logged-in user id onto the model, and
     * sets the map flag to 1. It then serialises the whole model with Gson and posts it. The
     * loader shown here is hidden in both the loaded and failed callbacks.
     */
    private void submitAddAddressForm() {

        addressModel.setPrimaryAddress(addressModel.getPrimaryAddress());
        addressModel.setHouseNumber(locality.getText().toString());
        addressModel.setLandmark(landmark.getText().toString());
        addressModel.setPostalCode(addressModel.getPostalCode());
        addressModel.setState(addressModel.getState());
        addressModel.setCity(addressModel.getCity());
        addressModel.setLatitude(addressModel.getLatitude());
        addressModel.setLongitude(addressModel.getLongitude());
        addressModel.setUserID(WelriRixPreference.getUserId());
        addressModel.setStoreID(addressModel.getStoreID());
        addressModel.setIs_map_flag(1);
        Gson gson = new Gson();
        String jsonInString = gson.toJson(addressModel, AddressModel.class);
        MyLog.d("api- request", jsonInString);
        UtilityMethods.showLoader(this);
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();
                try {
                    // Expects a JSON object with string fields flag and Result. If either is
                    // missing, getString throws, and the exception is only printed after the
                    // loader has already been hidden.
                    JSONObject jsonObject = new JSONObject(response);
                    String flag = jsonObject.getString("flag");
                    String message = jsonObject.getString("Result");
                    // A flag of "1" means success, and Result is shown as a toast either way. A
                    // success whose store id differs from the stored one defers finishing to the
                    // dialog's positive choice.
                    if (flag.equals("1")) {
                        if (checkStoreIDChanged(addressModel)) {
                            showStoreIDChangeAlertDialog(addressModel.getStoreID());
                        } else {
                            showToast(message);
                            final Bundle selectAddressBundle = new Bundle();
                            selectAddressBundle.putParcelable("keyAddressModel", addressModel);
                            final Intent intent = new Intent();
                            intent.putExtras(selectAddressBundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(VolleyError volleyError) {
                UtilityMethods.hideLoader();
            }
        }, "https://api.grocer.example/v1/users/addaddress", Request.Method.POST, jsonInString);
    }

    /**
     * Lazily gets the default SharedPreferences and compares the stored store_id, which defaults
     * to "", with the model's store id. With nothing stored and a model store id of "12", the
     * result is true. A null store id on the model also counts as changed, because equals(null) is
     * false.
     */
    private boolean checkStoreIDChanged(final AddressModel addressModel) {
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        }
        return !sharedPreferences.getString("store_id", "").equals(addressModel.getStoreID());
    }

    /**
     * Builds the alert's header, message and button texts, and tags it with
     * LOCATION_STORE_ID_CHANGE. This activity is passed in as the listener, so the choice comes
     * back to onPositiveChoiceSelected or onNegativeChoiceSelected.
     */
    private void showStoreIDChangeAlertDialog(final String storeId) {
        final Bundle mBundle = new Bundle();
        mBundle.putString("welriRixAlertHeaderMessage", getString(R.string.rebuild_cart_header_message));
        mBundle.putString("welriRixAlertMessage", getString(R.string.rebuild_cart_message));
        mBundle.putBoolean("welriRixAlertHasNegativeButton", true);
        mBundle.putInt("welriRixAlertRequestCode", AppConstants.LOCATION_STORE_ID_CHANGE);
        mBundle.putString("store_id", storeId);
        mBundle.putString("welriRixAlertNegativeMessage", getString(R.string.rebuild_cart_negative));
        mBundle.putString("welriRixAlertPositiveMessage", getString(R.string.rebuild_cart_positive));
        final WelriRixAlertDialog mAlertDialog = new WelriRixAlertDialog(this, mBundle, this);
        mAlertDialog.show();
    }

    @Override
    public void onNegativeChoiceSelected(Dialog dialog, int requestCode, Bundle bundle) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onPositiveChoiceSelected(Dialog dialog, int requestCode, Bundle bundle) {
        // Persist the confirmed address and return it to the caller
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Saving the address and its id, and returning the result, happen only when the dialog
        // hands back a non-null bundle.
        if (bundle != null) {
            bundle.getInt("position");
            WelriRixPreference.saveAddress(addressModel);
            UtilityMethods.saveAddressIDToSP(this, addressModel.getAddressID());
            Bundle selectAddressBundle = new Bundle();
            selectAddressBundle.putParcelable("keyAddressModel", addressModel);
            final Intent intent = new Intent();
            intent.putExtras(selectAddressBundle);
            setResult(RESULT_OK, intent);
            finish();
            finishAnimation();
        }
    }

    @Override
    public void onDialogClosed(Dialog dialog, int requestCode, Bundle args) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The text is cleared before the label is set, because clearing fires onTextChanged
            // with an empty string that would otherwise overwrite "Home".
            case R.id.layout_type_home:
                if (addressModel != null) {
                    unSelectAllLabel(true);
                    UtilityMethods.hideKeyboardByView(this, edit_other);
                    edit_other.clearFocus();
                    addressModel.setAddressLabel("Home");
                    v.setSelected(true);
                }
                break;

            case R.id.layout_type_work:
                if (addressModel != null) {
                    UtilityMethods.hideKeyboardByView(this, edit_other);
                    edit_other.clearFocus();
                    // Same order as Home: clearing the custom text writes an empty label first,
                    // and "Work" then replaces it.
                    unSelectAllLabel(true);
                    addressModel.setAddressLabel("Work");
                    v.setSelected(true);
                }
                break;

            // Selecting Other does not change the model's label by itself. The label follows the
            // custom field only as its text changes.
            case R.id.layout_type_other:
                if (addressModel != null) {
                    unSelectAllLabel(false);
                    v.setSelected(true);
                }
                break;
        }
    }

    /**
     * Deselects all three label views. Passing true also empties the custom field, which through
     * the watcher sets the model's label to "".
     */
    private void unSelectAllLabel(boolean isToClearEditText) {
        layout_type_home.setSelected(false);
        layout_type_work.setSelected(false);
        layout_type_other.setSelected(false);
        if (isToClearEditText)
            edit_other.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Every edit to the custom field becomes the model's label, including the empty string written
     * when Home or Work clears the field.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (addressModel != null) {
            addressModel.setAddressLabel(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
