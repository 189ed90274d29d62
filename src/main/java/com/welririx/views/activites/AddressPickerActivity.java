/*
 * Lets the user choose, add, edit or delete a delivery address from a list fetched from the
 * server, and reports back to the caller whether the chosen address changed. onCreate binds the
 * adapter to addressData and calls requestAddressList; row taps come back through
 * onRecyclerViewItemClickListener and are routed to the select, delete or edit handlers. Choosing
 * an address whose store ID differs from the stored one first shows a confirmation dialog, and its
 * positive answer closes the screen with result code 300. hasAddressChanged is set by the select,
 * add, edit and delete paths and decides between RESULT_OK and RESULT_CANCELED on exit.
 */
package com.welririx.views.activites;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.AddressListAdapter;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.bean.addressresponse.AddressResponseBean;
import com.welririx.events.CheckoutEvents;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.location.activity.AddEditAddressActivity;
import com.welririx.location.models.AddressModel;
import com.welririx.location.models.ServiceableModel;
import com.welririx.location.models.ServiceableResponseModel;
import com.welririx.models.FirebaseEventModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomTextView;
import com.welririx.views.dialogs.DialogEditAddress;
import com.welririx.views.dialogs.WelriRixAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressPickerActivity extends NewBaseActivity implements View.OnClickListener, OnAlertDialogListener,
        OnFragmentItemClickListener, OnRecyclerViewItemClickListener {

    /**
     * Request code for opening AddEditAddressActivity in new-address mode; onActivityResult
     * matches on it to refetch the list or pass a cart-rebuild result on.
     */
    private static final int ADD_ADDRESS = 2;
    private AddressListAdapter addressListAdapter;
    /**
     * Shared with the adapter from onCreate on and never reassigned, only cleared, refilled or
     * shrunk, with each change followed by an adapter notify call.
     */
    private List<AddressModel> addressData;
    /**
     * Index in addressData of the row currently marked selected, or -1 when none is;
     * handleAddressClick uses it to unmark the previous row before marking the new one.
     */
    private int selectedPosition = -1;
    private DialogEditAddress dialogEditAddress;
    private SharedPreferences sharedPreferences;
    /**
     * Read only by setAddressPickerResult, which turns it into RESULT_OK or RESULT_CANCELED when
     * the screen closes.
     */
    private boolean hasAddressChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLightStatusBar();
        setContentView(R.layout.activity_address_picker);
        Toolbar toolbar = findViewById(R.id.cart_toolbar);
        setSupportActionBar(toolbar);

        AppCompatImageView ic_cart_itme = findViewById(R.id.ic_cart);
        AppCompatImageView backImageView = findViewById(R.id.ic_action_up);
        ic_cart_itme.setVisibility(View.GONE);
        backImageView.setOnClickListener(this);

        CustomTextView tool_title = findViewById(R.id.quantity);
        tool_title.setText("Choose Address");


        RecyclerView changeAddressRecyclerView = findViewById(R.id.address_recyclerview);
        changeAddressRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        changeAddressRecyclerView.setNestedScrollingEnabled(false);
        CustomTextView addAddressTextView = findViewById(R.id.action_add_address);
        addAddressTextView.setOnClickListener(this);

        addressData = new ArrayList<>();
        addressListAdapter = new AddressListAdapter(this, addressData, true, false, true);
        changeAddressRecyclerView.setAdapter(addressListAdapter);

        // This second list gets a layout manager but no adapter here.
        RecyclerView addressRecyclerView = findViewById(R.id.not_address_recyclerview);
        addressRecyclerView.setLayoutManager(new LinearLayoutManager(AddressPickerActivity.this));

        requestAddressList();
    }


    /**
     * Also initialises sharedPreferences, which the response handler reads to find the saved
     * address ID. If the server returns no addresses, the list on screen is left as it was rather
     * than cleared.
     */
    public void requestAddressList() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                Gson gson = new Gson();
                AddressResponseBean addressResponseBean = gson.fromJson(response, AddressResponseBean.class);
                List<AddressModel> addressModels = addressResponseBean.getAddresses();
                if (addressModels != null && addressModels.size() > 0) {
                    // The first address whose ID equals the stored keyAddressID is flagged
                    // selected and its index kept. If none matches, selectedPosition keeps
                    // whatever value it had before.
                    String savedAddressId = sharedPreferences.getString("keyAddressID", "");
                    for (int i = 0; i < addressModels.size(); i++) {
                        AddressModel addressModel = addressModels.get(i);
                        if (addressModel.getAddressID().equals(savedAddressId)) {
                            selectedPosition = i;
                            addressModel.setSelected(true);
                            break;
                        }
                    }
                    // The list is replaced only after the loop, so the selected flag set above is
                    // already on the model when the adapter redraws.
                    addressData.clear();
                    addressData.addAll(addressModels);
                    addressListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // Skips the toast when the response arrives after the activity has started
                // closing.
                if (!isFinishing()) {
                    Toast.makeText(AddressPickerActivity.this, "Error sending data!", Toast.LENGTH_SHORT).show();
                }
            }
        }, "https://api.shop.example/v1/users/address", Request.Method.GET, "");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ic_action_up:
                onBackPressed();
                break;
            // Logs the add event, then opens the add/edit screen with "ACTION_NEW" and is_from 4,
            // passing the currently saved address as a starting point only when a location is
            // selected.
            case R.id.action_add_address:
                sendAddAddressEventToFirebase(false);

                Intent addEditAddressIntent = new Intent(AddressPickerActivity.this, AddEditAddressActivity.class);
                Bundle addAddressBundle = new Bundle();
                addAddressBundle.putString("eventAction", "ACTION_NEW");
                if (WelriRixPreference.isLocationSelected()) {
                    addAddressBundle.putParcelable("keyAddressModel", WelriRixPreference.getAddress());
                }
                addAddressBundle.putInt("is_from", 4);
                addEditAddressIntent.putExtras(addAddressBundle);
                startActivityForResult(addEditAddressIntent, ADD_ADDRESS);

                break;

        }
    }

    /**
     * Builds an analytics event with action "Add New", labels it with the stored quote_id, posts
     * it, then records the checkout event with isFromPopUp. Within this class it is only called
     * with false.
     */
    private void sendAddAddressEventToFirebase(boolean isFromPopUp) {

        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass()
                .getSimpleName()));
        firebaseEventModel.setEventName("Checkout_Page_Address");
        firebaseEventModel.setEventCategory("7_Checkout_Address_Self_Popup");
        firebaseEventModel.setEventAction("Add New");
        // The lazy load makes this method independent of whether requestAddressList has already
        // run.
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        }

        firebaseEventModel.setEventLabel("Quote ID: " + sharedPreferences.getString("quote_id", ""));


        firebaseEventModel.setEventValue(0);

        UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);


        CheckoutEvents.CTNewAddressRequested(this, isFromPopUp);

    }

    /**
     * Same event as the add case but with action "Change Address", and without the extra checkout
     * event call.
     */
    private void sendChangeAddressEventToFirebase() {

        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass()
                .getSimpleName()));
        firebaseEventModel.setEventName("Checkout_Page_Address");
        firebaseEventModel.setEventCategory("7_Checkout_Address_Self_Popup");
        firebaseEventModel.setEventAction("Change Address");

        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        }

        firebaseEventModel.setEventLabel("Quote ID: " + sharedPreferences.getString("quote_id", ""));


        firebaseEventModel.setEventValue(0);

        UtilityMethods.postFirebaseEvent(this, firebaseEventModel, null);

    }

    /**
     * Returns true whenever the stored store_id differs from the address's store ID; for example
     * stored "12" and address "15" gives true and routes the tap to the confirmation dialog. A
     * null store ID on the address also gives true, since String.equals(null) is false.
     */
    private boolean checkStoreIDChanged(AddressModel newAddressModel) {

        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        }

        String oldStoreID = sharedPreferences.getString("store_id", "");
        String newStoreID = newAddressModel.getStoreID();

        if (!oldStoreID.equals(newStoreID)) {
            return true;
        }

        return false;
    }

    /**
     * The bundle carries the row position and store ID so that onPositiveChoiceSelected, matched
     * through LOCATION_STORE_ID_CHANGE, can recover which address was chosen.
     */
    private void showStoreIDChangeAlertDialog(int position, String storeID) {
        Bundle transferData = new Bundle();
        transferData.putString("welriRixAlertHeaderMessage", getString(R.string.rebuild_cart_header_message));
        transferData.putString("welriRixAlertMessage", getString(R.string.rebuild_cart_message));
        transferData.putBoolean("welriRixAlertHasNegativeButton", true);
        transferData.putInt("welriRixAlertRequestCode", AppConstants.LOCATION_STORE_ID_CHANGE);
        transferData.putString("store_id", storeID);
        transferData.putString("welriRixAlertNegativeMessage", getString(R.string.rebuild_cart_negative));
        transferData.putString("welriRixAlertPositiveMessage", getString(R.string.rebuild_cart_positive));
        transferData.putInt("position", position);
        WelriRixAlertDialog welriRixAlertDialog = new WelriRixAlertDialog(this, transferData, this);
        welriRixAlertDialog.show();
    }

    /**
     * The three checks are independent ifs, so each pair of request and result codes is handled on
     * its own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a new address is saved, the list is fetched again. The local selectedPosition
        // shadows the field, so the field is not touched here; handleAddressClick then does the
        // marking and unmarks the old row through the field.
        if (requestCode == ADD_ADDRESS && resultCode == RESULT_OK) {
            makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseReceived(String response) {

                }

                @Override
                public void onResponseLoaded(String response) {
                    Gson gson = new Gson();
                    AddressResponseBean addressResponseBean = gson.fromJson(response, AddressResponseBean.class);
                    List<AddressModel> addressModels = addressResponseBean.getAddresses();
                    if (addressModels != null && addressModels.size() > 0) {
                        int selectedPosition = -1;
                        // Relies on sharedPreferences having been set by requestAddressList in
                        // onCreate. hasAddressChanged is set on a match even when
                        // handleAddressClick ends up showing the store-change dialog instead.
                        String savedAddressId = sharedPreferences.getString("keyAddressID", "");
                        for (int i = 0; i < addressModels.size(); i++) {
                            AddressModel addressModel = addressModels.get(i);
                            if (addressModel.getAddressID().equals(savedAddressId)) {
                                selectedPosition = i;
                                hasAddressChanged = true;
                                break;
                            }
                        }
                        addressData.clear();
                        addressData.addAll(addressModels);
                        addressListAdapter.notifyDataSetChanged();
                        if (selectedPosition >= 0) {
                            handleAddressClick(selectedPosition);
                        }
                    }
                }

                @Override
                public void onResponseFailed(VolleyError error) {
                    if (!isFinishing()) {
                        Toast.makeText(AddressPickerActivity.this, "Error sending data!", Toast.LENGTH_SHORT).show();
                    }
                }
            }, "https://api.shop.example/v1/users/address", Request.Method.GET, "");

        }

        // A cart-rebuild result from the add screen is handed straight to this screen's caller and
        // the picker closes.
        if (requestCode == ADD_ADDRESS && resultCode == AppConstants.REBUILD_CART_CODE) {
            setResult(AppConstants.REBUILD_CART_CODE);
            finish();
        }

        // A saved edit reloads the list and marks the result as changed.
        if (requestCode == RequestCodes.ADDRESS_EDIT && resultCode == RESULT_OK) {
            handleAddressEdit();
        }
    }

    /**
     * The result has to be set before super.onBackPressed finishes the activity, or the caller
     * would not receive it.
     */
    @Override
    public void onBackPressed() {
        setAddressPickerResult();
        super.onBackPressed();
    }

    /**
     * Calls the superclass directly, so the result is set explicitly here instead of relying on
     * the onBackPressed override.
     */
    private void sendAddressToDeliveryScreen() {
        setAddressPickerResult();
        super.onBackPressed();
    }

    private void setAddressPickerResult() {
        if (hasAddressChanged) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
    }

    /**
     * A tap on an address whose store differs only opens the confirmation dialog; nothing is saved
     * until the user confirms. Otherwise the previous row is unmarked and the new one marked, the
     * ID and model are saved, an update broadcast is sent, and the delivery zone is resolved
     * before the screen closes.
     */
    private void handleAddressClick(int position) {
        // Guards against -1 and stale indexes, such as a position handed in after the list has
        // shrunk.
        if (position == -1 || position >= addressData.size()) {
            return;
        }

        AddressModel addressModel = addressData.get(position);

        //  Check for StoreID Change.
        if (checkStoreIDChanged(addressModel)) {
            showStoreIDChangeAlertDialog(position, addressModel.getStoreID());
        } else {

            sendChangeAddressEventToFirebase();

            // The bounds check covers a selectedPosition left over from an earlier list that is
            // now shorter.
            if (selectedPosition >= 0 && selectedPosition < addressData.size()) {
                AddressModel oldAddressModel = addressData.get(selectedPosition);
                oldAddressModel.setSelected(false);
                addressListAdapter.notifyItemChanged(selectedPosition);
            }

            addressModel.setSelected(true);
            UtilityMethods.saveAddressIDToSP(this, addressModel.getAddressID());
            addressListAdapter.notifyItemChanged(position);
            // Example: with row 2 previously selected, tapping row 0 unmarks row 2, marks row 0
            // and leaves selectedPosition at 0.
            selectedPosition = position;
            WelriRixPreference.saveAddress(addressModel);

            UtilityMethods.sendLocalBroadcastToUpdate(this, null, -1, true);
            hasAddressChanged = true;

            // An address that already carries a zone uses it directly; otherwise the zone comes
            // from a serviceability lookup on the address's coordinates.
            if (addressModel.getZone() != null && addressModel.getZone().length() > 0) {
                WelriRixPreference.setZoneType(addressModel.getZone());
                sendAddressToDeliveryScreen();
            } else {
                UtilityMethods.checkForServiceable(this, addressModel.getLatitude(), addressModel.getLongitude(),
                        new AddEditAddressActivity.ServiceableCallBack() {
                            @Override
                            public void onServiceable(ServiceableResponseModel serviceableResponseModel) {
                                List<ServiceableModel> serviceableModels = serviceableResponseModel.getServiceableModelList();
                                if (serviceableModels != null && serviceableModels.size() > 0) {
                                    // Only the first serviceable model's delivery type is stored;
                                    // with an empty or null list the zone is left unchanged.
                                    WelriRixPreference.setZoneType(serviceableModels.get(0).getDeliveryType());
                                }
                                sendAddressToDeliveryScreen();
                            }

                            @Override
                            public void onPickupAvailable(ServiceableResponseModel serviceableResponseModel) {
                                sendAddressToDeliveryScreen();
                            }

                            @Override
                            public void onNonServiceable(ServiceableResponseModel serviceableResponseModel) {
                                sendAddressToDeliveryScreen();
                            }

                            // On failure the screen stays open, even though the selection has
                            // already been saved and hasAddressChanged set.
                            @Override
                            public void onFailed() {

                            }
                        });
            }
        }

    }

    /**
     * Shows only the confirmation dialog, carrying the row index as "addressPosition"; the delete
     * itself runs from onPositiveChoiceSelected through deleteAddress.
     */
    private void handleAddressDelete(int position) {

        Bundle transferData = new Bundle();
        transferData.putString("welriRixAlertHeaderMessage", "Delete Address");
        transferData.putString("welriRixAlertMessage", "Are you sure you want to delete this address?");
        transferData.putBoolean("welriRixAlertHasNegativeButton", true);
        transferData.putInt("welriRixAlertRequestCode", RequestCodes.ADDRESS_DELETE);
        transferData.putInt("addressPosition", position);
        WelriRixAlertDialog welriRixAlertDialog = new WelriRixAlertDialog(this, transferData, this);
        welriRixAlertDialog.show();
    }


    /**
     * The position is checked again because the list may have changed while the dialog was open; a
     * missing key yields -1 and nothing happens.
     */
    private void deleteAddress(Bundle extras) {
        int position = extras.getInt("addressPosition", -1);
        if (position == -1 || position >= addressData.size()) {
            return;
        }
        requestAddressDelete(position);
    }

    /**
     * The address ID is read before the request is sent, while the response handler works from the
     * saved position. The loader is hidden in both the success and the failure callback.
     */
    private void requestAddressDelete(final int position) {

        UtilityMethods.showLoader(this);
        final String addressID = addressData.get(position).getAddressID();

        String postData = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("addressid", addressID);
            postData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();
                handleAddressDeleteResponse(response, position);
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                UtilityMethods.hideLoader();
                Toast.makeText(AddressPickerActivity.this, "Unable to delete Address", Toast.LENGTH_SHORT).show();
            }
        }, "https://api.shop.example/v1/users/deleteaddress", Request.Method.POST, postData);
    }


    /**
     * Expects a JSON body with an integer "flag" and a "Result" message. The message is always
     * shown as a toast, and only flag 1 removes the row and closes the screen with RESULT_OK. A
     * parse failure is only logged.
     */
    private void handleAddressDeleteResponse(String result, int position) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int flag = jsonObject.getInt("flag");
            Toast.makeText(this, jsonObject.getString("Result"), Toast.LENGTH_SHORT).show();
            if (flag == 1) {
                removeAddressFromList(position);
                hasAddressChanged = true;
                sendAddressToDeliveryScreen();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The row is removed at the index captured when the delete was requested.
     */
    private void removeAddressFromList(int position) {
        addressData.remove(position);
        addressListAdapter.notifyItemRemoved(position);
    }

    /**
     * The dialog is kept in dialogEditAddress so that toggleLabelOtherEditText can reach it later,
     * and it is shown only when the utility returns one.
     */
    private void showAddressEditDialog(Bundle extras) {
        UtilityMethods.sendAddressEditEventToFirebase(this, false);

        dialogEditAddress = UtilityMethods.showAddressEditDialog(this, extras);
        if (dialogEditAddress != null) {
            dialogEditAddress.show();
        }
    }

    /**
     * Reloads from the server rather than patching the edited row in place.
     */
    private void handleAddressEdit() {
        requestAddressList();
        hasAddressChanged = true;
    }


    /**
     * Has no effect unless the edit dialog exists and is currently showing.
     */
    private void toggleLabelOtherEditText(Bundle extras) {
        boolean isEditTextVisible = extras.getBoolean("addressOtherEditText", false);
        if (dialogEditAddress != null && dialogEditAddress.isShowing()) {
            dialogEditAddress.toggleLabelOtherEditText(isEditTextVisible);
        }
    }

    @Override
    public void onNegativeChoiceSelected(Dialog dialog, int requestCode, Bundle extras) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The dialog's request code decides the branch: ADDRESS_DELETE starts the delete, and
     * LOCATION_STORE_ID_CHANGE applies the address that was waiting for confirmation.
     */
    @Override
    public void onPositiveChoiceSelected(Dialog dialog, int requestCode, Bundle extras) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (requestCode == RequestCodes.ADDRESS_DELETE) {
            deleteAddress(extras);
        } else if (requestCode == AppConstants.LOCATION_STORE_ID_CHANGE && extras != null) {

            // Saves the confirmed address and closes with result code 300, passing storeID and
            // position. Unlike handleAddressClick, it sends no broadcast, does no zone lookup and
            // does not change the row's selected flag. finish is called directly, so
            // setAddressPickerResult does not overwrite the 300.
            int position = extras.getInt("position");
            sendChangeAddressEventToFirebase();
            // If the position is no longer valid, the dialog is dismissed and the screen stays
            // open.
            if (position < addressData.size() && position != -1) {
                AddressModel addressModel = addressData.get(position);
                WelriRixPreference.saveAddress(addressModel);
                UtilityMethods.saveAddressIDToSP(this, addressModel.getAddressID());

                String storeID = addressModel.getStoreID();
                Intent intent = new Intent();
                intent.putExtra("storeID", storeID);
                intent.putExtra("position", position);

                hasAddressChanged = true;
                setResult(300, intent);
                finish();
                finishAnimation();
            }
        }
    }

    @Override
    public void onDialogClosed(Dialog dialog, int requestCode, Bundle extras) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Routes adapter callbacks by click type; any other type is ignored.
     */
    @Override
    public void onRecyclerViewItemClickListener(int clickType, Bundle extras, int position) {
        switch (clickType) {
            case RequestCodes.ADDRESS_CLICK:
                handleAddressClick(position);
                break;
            case RequestCodes.ADDRESS_DELETE:
                UtilityMethods.sendAddressDeleteEventToFirebase(this, false);
                handleAddressDelete(position);
                break;
            case RequestCodes.ADDRESS_EDIT:
                showEditAddress(position);
                break;

            case RequestCodes.ADDRESS_LABEL_OTHER:
                toggleLabelOtherEditText(extras);
                break;
        }
    }

    /**
     * Opens the add/edit screen in "ACTION_EDIT" mode with the row's model; the ADDRESS_EDIT
     * request code brings a saved edit back to handleAddressEdit.
     */
    private void showEditAddress(int position) {

        if (position == -1 || position >= addressData.size()) {
            return;
        }
        Intent addEditAddressintent = new Intent(getApplicationContext(), AddEditAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("is_from", 4);
        bundle.putParcelable("keyAddressModel", addressData.get(position));
        bundle.putString("eventAction", "ACTION_EDIT");
        addEditAddressintent.putExtras(bundle);
        startActivityForResult(addEditAddressintent, RequestCodes.ADDRESS_EDIT);
    }


    @Override
    public void onFragmentItemClickListener(int clickType, View view, int position, Bundle extras) {
        // Only click type 110 triggers a reload; other types are ignored.
        if (clickType == 110) {
            handleAddressEdit();
        }
    }

    @Override
    public void OnUpdateObjectItem(Object object, int type, boolean isClick) {

    }
}
