/*
 * Shows a bottom-anchored dialog for editing a saved delivery address and posts the edited address
 * to the server. The constructor only stores the context and Bundle. onCreate decodes a
 * JSON-encoded AddressModel from the Bundle with Gson, copies its fields into the form and builds
 * a horizontal list of three labels. Pressing save checks the fields, then builds a JSON body from
 * three sources: the form, the model's id, country code and coordinates, and user details from
 * default SharedPreferences. The body goes out through BaseDialog's makeNetworkRequest, and a
 * response with flag 1 notifies the host and closes the dialog.
 */
package com.welririx.views.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.AddressLabelListAdapter;
import com.welririx.baseclasses.BaseDialog;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.location.models.AddressModel;
import com.welririx.models.LabelsModel;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener itself, so the close icon and the save button both go through one
 * onClick switch on view id.
 */
public class DialogEditAddress extends BaseDialog implements View.OnClickListener {

    private ImageView imageViewClose;
    private TextView textViewEditDeliveryArea;
    private TextView textViewDeliveryArea;
    private EditText editTextDoorNumber;
    private EditText editTextLandmark;
    private EditText editTextPostalCode;
    private EditText editTextCity;
    private EditText editTextState;
    private RecyclerView recyclerViewLabel;
    private Button buttonSave;
    private EditText editTextOther;

    /**
     * Address being edited, decoded from the bundle. It stays null when the bundle has no address
     * string, and setDataToView then dismisses. provideAddressJSON later reads its id, country
     * code and coordinates.
     */
    private AddressModel addressModel;

    /**
     * Set only when the creating context implements the interface. When it is null, a successful
     * save still shows the toast but neither notifies anyone nor dismisses the dialog.
     */
    private OnFragmentItemClickListener onFragmentItemClickListener;
    /**
     * Backs the label adapter and is filled once in populateLabelList after the adapter is
     * attached, so the adapter holds this same list instance.
     */
    private ArrayList<LabelsModel> labelModelList = new ArrayList<>();
    private AddressLabelListAdapter labelListAdapter;

    private Context context;
    private Bundle bundle;
    /**
     * Loaded lazily on the first call to provideAddressJSON.
     */
    private SharedPreferences sharedPreferences;


    /**
     * The context serves both for resources and as the possible listener. The bundle is not read
     * until onCreate.
     */
    public DialogEditAddress(Context context, Bundle bundle) {
        super(context);
        this.context = context;
        this.bundle = bundle;

        if (context instanceof OnFragmentItemClickListener) {
            onFragmentItemClickListener = (OnFragmentItemClickListener) context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_address);

        // Makes the window full width, content height and anchored to the bottom, with a
        // ColorDrawable of 0, which is fully transparent, plus the shared DialogAnimation style
        // for enter and exit.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = R.style.DialogAnimation;
            window.setAttributes(params);
        }

        // Views must be bound before setDataToView writes into them. The adapter must exist before
        // populateLabelList calls notifyDataSetChanged on it.
        initComponents();
        extractDetailsFromBundle();
        setDataToView();

        initLabelsList();
        populateLabelList();

        imageViewClose.setOnClickListener(this);
        buttonSave.setOnClickListener(this);
    }

    private void initComponents() {
        imageViewClose = findViewById(R.id.iv_ea_close);
        textViewEditDeliveryArea = findViewById(R.id.tv_ea_edit_location);
        textViewDeliveryArea = findViewById(R.id.tv_ea_location);
        editTextDoorNumber = findViewById(R.id.et_ea_door_number);
        editTextLandmark = findViewById(R.id.et_ea_landmark);
        editTextPostalCode = findViewById(R.id.et_ea_postal_code);
        editTextCity = findViewById(R.id.et_ea_city);
        editTextState = findViewById(R.id.et_ea_state);
        recyclerViewLabel = findViewById(R.id.rv_ea_label);
        buttonSave = findViewById(R.id.btn_ea_save);
        editTextOther = findViewById(R.id.et_ea_other_label);
    }

    /**
     * A null bundle dismisses the dialog. A missing or empty string leaves addressModel null,
     * which setDataToView handles the same way.
     */
    private void extractDetailsFromBundle() {
        if (bundle != null) {
            String addressModelString = bundle.getString("addressModel", "");
            if (!addressModelString.equals("")) {
                Gson gson = new Gson();
                addressModel = gson.fromJson(addressModelString, AddressModel.class);
            }
        } else {
            dismiss();
        }
    }

    /**
     * Copies each non-empty model field into its view. Null or empty fields leave the view with
     * its layout default.
     */
    private void setDataToView() {
        if (addressModel != null) {
            String city, state, postalCode, landmark, houseNumber, localityName;
            city = addressModel.getCity();
            state = addressModel.getState();
            postalCode = addressModel.getPostalCode();
            landmark = addressModel.getLandmark();
            houseNumber = addressModel.getHouseNumber();
            localityName = addressModel.getPrimaryAddress();

            if (houseNumber != null && !houseNumber.equals("")) {
                editTextDoorNumber.setText(houseNumber);
            }

            if (localityName != null && !localityName.equals("")) {
                textViewDeliveryArea.setText(localityName);
            }

            if (landmark != null && !landmark.equals("")) {
                editTextLandmark.setText(landmark);
            }

            if (postalCode != null && !postalCode.equals("")) {
                editTextPostalCode.setText(postalCode);
            }

            // City and state that come from the model are shown disabled in the hint colour, so
            // the user cannot change them. When the model lacks one of them, that field stays
            // editable so it can be typed in and pass areFieldsVerified.
            if (city != null && !city.equals("")) {
                editTextCity.setText(city);
                showEnabled(editTextCity, false);
            } else {
                showEnabled(editTextCity, true);
            }

            if (state != null && !state.equals("")) {
                editTextState.setText(state);
                showEnabled(editTextState, false);
            } else {
                showEnabled(editTextState, true);
            }

        } else {
            dismiss();
        }
    }

    /**
     * Lays the labels out horizontally and turns nested scrolling off for the list.
     */
    private void initLabelsList() {
        labelListAdapter = new AddressLabelListAdapter(labelModelList, context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewLabel.setLayoutManager(linearLayoutManager);
        recyclerViewLabel.setAdapter(labelListAdapter);
        recyclerViewLabel.setNestedScrollingEnabled(false);
    }

    /**
     * Always offers Home, Office and Others in that order, with Home preselected whatever label
     * the saved address had. areFieldsVerified relies on Others sitting at position 2, and
     * getLabelFromAdapter matches its text.
     */
    private void populateLabelList() {
        LabelsModel labelHome = new LabelsModel();
        labelHome.setLabel("Home");
        labelHome.setSelected(true);

        LabelsModel labelOffice = new LabelsModel();
        labelOffice.setLabel("Office");
        labelOffice.setSelected(false);

        LabelsModel labelOther = new LabelsModel();
        labelOther.setLabel("Others");
        labelOther.setSelected(false);

        labelModelList.add(labelHome);
        labelModelList.add(labelOffice);
        labelModelList.add(labelOther);
        labelListAdapter.notifyDataSetChanged();
    }

    /**
     * Disabled fields use the hint colour and enabled ones dark blue, so locked values look greyed
     * out.
     */
    private void showEnabled(EditText editText, boolean isEnabled) {
        if (!isEnabled) {
            editText.setEnabled(false);
            editText.setTextColor(ContextCompat.getColor(context, R.color.color_hint));
        } else {
            editText.setEnabled(true);
            editText.setTextColor(ContextCompat.getColor(context, R.color.color_dark_blue));
        }
    }

    /**
     * Posts only when every required field passes. Otherwise the failing fields are already
     * showing their errors.
     */
    private void handleSaveAddress() {
        if (areFieldsVerified()) {
            postAddressEdit();
        }
    }

    /**
     * Builds the body before disabling save and showing the loader. Both listener paths hide the
     * loader and re-enable the button, so the user can retry after a failure or a parsed response.
     * onResponseReceived does nothing.
     */
    private void postAddressEdit() {
        JSONObject jsonObject = provideAddressJSON();
        enableSaveButton(false);
        UtilityMethods.showLoader(context);
        RequestHandler requestHandler = RequestHandler.getInstance(context);

        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();
                enableSaveButton(true);

                try {
                    JSONObject baseJson = new JSONObject(response);
                    // Only a flag of 1 counts as success. The Result text is toasted whenever both
                    // keys parse, whatever the flag.
                    int error = baseJson.getInt("flag");
                    String mesage = baseJson.getString("Result");
                    Toast.makeText(context, mesage, Toast.LENGTH_SHORT).show();

                    if (error == 1 && onFragmentItemClickListener != null) {
                        // Reports the edit under RequestCodes.DIALOG_EDIT_ADDRESS with no payload.
                        // The dialog closes only after the host is told.
                        onFragmentItemClickListener.onFragmentItemClickListener(RequestCodes.DIALOG_EDIT_ADDRESS, null, 0, null);
                        dismiss();
                    }

                } catch (JSONException e) {
                    // A body that is not JSON or lacks flag or Result is only logged. No toast
                    // appears and the dialog stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // A network error shows nothing to the user beyond the loader closing.
                UtilityMethods.hideLoader();
                enableSaveButton(true);
            }

            @Override
            public void onResponseReceived(String response) {

            }
        }, requestHandler, "https://api.grocery.example/v1/users/editaddress", Request.Method.POST, jsonObject.toString());
    }

    /**
     * Names and phone default to empty strings when missing from preferences, and the last name
     * defaults to a single dot. The address id goes out under both addressid and
     * customer_address_id, and default_shipping is always 1.
     */
    private JSONObject provideAddressJSON() {
        if (sharedPreferences == null)
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        String house, locality, landmark, city, state, postalCode;
        String phone, houseId, countryCode, firstName, lastName, userId;
        Double lat, lng;

        house = editTextDoorNumber.getText().toString();
        locality = textViewDeliveryArea.getText().toString();
        landmark = editTextLandmark.getText().toString();
        postalCode = editTextPostalCode.getText().toString();
        city = editTextCity.getText().toString();
        state = editTextState.getText().toString();
        houseId = addressModel.getAddressID();
        countryCode = addressModel.getCountryCode();
        lat = addressModel.getLatitude();
        lng = addressModel.getLongitude();

        firstName = sharedPreferences.getString("first_name", "");
        lastName = sharedPreferences.getString("last_name", ".");
        phone = sharedPreferences.getString("user_phno", "");
        userId = sharedPreferences.getString("user_id", "");
        String label = getLabelFromAdapter();

        Map<String, String> mapAddressCreated = new HashMap<>();
        mapAddressCreated.put("addressid", houseId);
        mapAddressCreated.put("addressline1", house);
        mapAddressCreated.put("addressline2", landmark);
        mapAddressCreated.put("city", city);
        mapAddressCreated.put("countrycode", countryCode);
        mapAddressCreated.put("customer_address_id", houseId);
        mapAddressCreated.put("default_shipping", "1");
        mapAddressCreated.put("fname", firstName);
        mapAddressCreated.put("lname", lastName);
        mapAddressCreated.put("label", label);
        mapAddressCreated.put("locality", locality);
        mapAddressCreated.put("phone", phone);
        mapAddressCreated.put("pin", postalCode);
        mapAddressCreated.put("state", state);

        // Coordinates are sent only when both exist, as the decimal text of each Double, for
        // example 12.97.
        if (lat != null && lng != null) {
            mapAddressCreated.put("latitude", String.valueOf(lat));
            mapAddressCreated.put("longitude", String.valueOf(lng));
        }

        return new JSONObject(mapAddressCreated);
    }

    /**
     * When Others is chosen, the typed text replaces it. For example, choosing Others and typing
     * Gym sends Gym as the label.
     */
    private String getLabelFromAdapter() {
        String label = labelListAdapter.getSelectedLabel();
        if (label.equalsIgnoreCase("Others")) {
            label = editTextOther.getText().toString();
        }

        return label;
    }

    /**
     * Checks every field instead of stopping at the first failure, so all empty fields show errors
     * and shake together. Landmark is optional. Only an exactly empty string fails, so a field
     * holding a single space passes.
     */
    private boolean areFieldsVerified() {
        boolean fieldsVerified = true;

        if (editTextDoorNumber.getText().toString().equals("")) {
            fieldsVerified = false;
            showError(editTextDoorNumber, R.string.validation_house_address);
        }

        if (editTextPostalCode.getText().toString().equals("")) {
            fieldsVerified = false;
            showError(editTextPostalCode, R.string.validation_postal_code);
        }

        if (editTextCity.getText().toString().equals("")) {
            fieldsVerified = false;
            showError(editTextCity, R.string.validation_city);
        }

        if (editTextState.getText().toString().equals("")) {
            fieldsVerified = false;
            showError(editTextState, R.string.validation_state);
        }

        // Position 2 is Others in populateLabelList, so the free-text label is required only then.
        if (labelListAdapter.getCurrentPosition() == 2) {
            if (editTextOther.getText().toString().equals("")) {
                fieldsVerified = false;
                showError(editTextOther, R.string.validation_label_other);
            }
        }

        return fieldsVerified;
    }

    /**
     * Sets the inline error text from the string resource and plays the shake animation on that
     * field.
     */
    private void showError(EditText editText, int resId) {
        editText.setError(context.getString(resId));
        editText.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim));
    }

    /**
     * Disabling while a request is in flight stops a second tap from posting the same edit again.
     * The grey or primary background mirrors the state.
     */
    private void enableSaveButton(boolean shouldEnable) {
        if (shouldEnable) {
            buttonSave.setBackgroundColor(ContextCompat.getColor(context, R.color.primaryColor));
            buttonSave.setEnabled(true);
        } else {
            buttonSave.setBackgroundColor(ContextCompat.getColor(context, R.color.color_dark_grey));
            buttonSave.setEnabled(false);
        }
    }

    /**
     * Public so a caller outside this class can show the free-text label field. Hiding uses
     * INVISIBLE, so the field keeps its space in the layout.
     */
    public void toggleLabelOtherEditText(boolean shouldDisplay) {
        if (shouldDisplay) {
            editTextOther.setVisibility(View.VISIBLE);
        } else {
            editTextOther.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the close icon and the save button register this listener, in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ea_close:
                dismiss();
                break;

            case R.id.btn_ea_save:
                handleSaveAddress();
                break;
        }
    }
}
