/*
 * Loads the user's saved addresses from the server into a list and lets the user add, edit or
 * delete them. Each onResume clears savedAddressList and fetches again; the response is parsed
 * into that list, and the adapter is then built on the same list object. A delete goes from the
 * adapter's onDelete to a confirmation dialog that carries the row position. A positive choice
 * reads that position back, posts the address ID, and on success removes the entry, re-finding its
 * index by ID.
 */
package com.welririx.userProfile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.bean.addressresponse.AddressResponseBean;
import com.welririx.interfaces.OnAddressClickListener;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.location.activity.AddEditAddressActivity;
import com.welririx.location.models.AddressModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.userProfile.adapter.UserAddressListAdapter;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.dialogs.WelriRixAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for view clicks, adapter row callbacks and alert dialog
 * choices, so all three flows end in the methods below.
 */
public class ManageAddressActvity extends NewBaseActivity implements View.OnClickListener, OnAddressClickListener,
        OnAlertDialogListener {

    private Context context;
    private TextView tvAddNewAddress;
    private RecyclerView recyclerViewSavedAddress;
    /**
     * Shared state for every flow. It is cleared on resume and on parse, filled by
     * parseSavedAddresses and shrunk by removeAddressFromList. The adapter holds this same list,
     * so notifyDataSetChanged shows removals.
     */
    private ArrayList<AddressModel> savedAddressList = new ArrayList<>();
    private UserAddressListAdapter savedAddressListAdapter;
    private OnAddressClickListener onAddressClickListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_address_actvity);
        // Kept in a field so the anonymous response listener in fetchSavedAddress can hand the
        // activity to the adapter.
        onAddressClickListener = this;
        initToolBar(getResources().getString(R.string.manage_address_toolbar));
        context = this;
        findId();
        setListner();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before each fetch means that returning from AddEditAddressActivity shows fresh
        // data instead of stale rows; this also runs on first launch.
        savedAddressList.clear();
        fetchSavedAddress();
    }

    private void findId() {
        recyclerViewSavedAddress = findViewById(R.id.recycler_view_saved_address);
        tvAddNewAddress = findViewById(R.id.tv_add_new_address);
    }

    private void setListner() {
        tvAddNewAddress.setOnClickListener(this);
    }

    private void fetchSavedAddress() {

        OnNetworkResponseListener savedAddressesResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
                parseSavedAddresses(response);
            }

            @Override
            public void onResponseLoaded(String response) {
                // With an empty result no new adapter is created, so the RecyclerView keeps
                // whatever adapter it already had, or none on first open.
                if (savedAddressList.size() > 0) {
                    savedAddressListAdapter = new UserAddressListAdapter(ManageAddressActvity.this, savedAddressList, true, true, true, onAddressClickListener);
                    recyclerViewSavedAddress.setAdapter(savedAddressListAdapter);
                    recyclerViewSavedAddress.setLayoutManager(new LinearLayoutManager(ManageAddressActvity.this));
                }

            }

            // A failure is ignored, so the list stays as onResume cleared it.
            @Override
            public void onResponseFailed(VolleyError error) {

            }
        };
        // request type 0: GET
        makeNetworkRequest(savedAddressesResponseListener, "https://api.shop.example/v1/users/address", Request.Method.GET, "");
    }

    private void parseSavedAddresses(String response) {
        Gson gson = new Gson();
        // The whole payload maps onto AddressResponseBean; the flag and addresses fields decide
        // below whether anything is kept.
        AddressResponseBean addressResponseBean = gson.fromJson(response, AddressResponseBean.class);
        savedAddressList.clear();
        // Addresses are added only when flag is 1 and the list is non-empty; any other response
        // leaves savedAddressList empty.
        if (addressResponseBean.getFlag() == 1 && addressResponseBean.getAddresses() != null && addressResponseBean.getAddresses().size() > 0) {
            List<AddressModel> addressModels = addressResponseBean.getAddresses();
            savedAddressList.addAll(addressModels);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_add_new_address) {
            Intent mIntent = new Intent(context, AddEditAddressActivity.class);
            mIntent.putExtra("is_from", "isFromMyInfo");
            mIntent.putExtra("eventAction", "ACTION_NEW");

            // The new-address form is prefilled with the stored address only when a location is
            // selected and pick-up is not chosen.
            if (WelriRixPreference.isLocationSelected() && !WelriRixPreference.isPickedUp()) {
                mIntent.putExtra("keyAddressModel", WelriRixPreference.getAddress());
            }
            // This reuses the "is_from" key, so the receiving activity gets the int 5 in place of
            // the string put above.
            mIntent.putExtra("is_from", 5);
            startActivityForResult(mIntent, RequestCodes.ADDRESS_ADD);
        }
    }

    /**
     * Edit passes the tapped model as a Parcelable with ACTION_EDIT. No result handling is shown,
     * but the refetch in onResume picks up the change.
     */
    @Override
    public void onEdit(int position, AddressModel addressModel) {

        Log.e("edit clicked" , "edit clicked");

        Intent mIntent = new Intent(context, AddEditAddressActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("keyAddressModel", addressModel);
        mBundle.putString("eventAction", "ACTION_EDIT");
        mBundle.putInt("is_from", 5);
        mIntent.putExtras(mBundle);
        startActivityForResult(mIntent, RequestCodes.ADDRESS_EDIT);
    }

    @Override
    public void onDelete(int position, AddressModel addressModel) {
        // The analytics event is sent before confirmation, so it is recorded even if the user then
        // cancels the dialog.
        UtilityMethods.sendAddressDeleteEventToFirebase(context, true);

        showAddressDeleteConfirmDialog(position);
        Log.e("Delete clicked" , "Delete clicked");
    }

    private void showAddressDeleteConfirmDialog(final int position) {

        Bundle bundle = new Bundle();
        bundle.putString("welriRixAlertHeaderMessage", "Delete Address");
        bundle.putString("welriRixAlertMessage", "Are you sure you want to delete this address?");
        bundle.putBoolean("welriRixAlertHasNegativeButton", true);
        bundle.putInt("welriRixAlertRequestCode", RequestCodes.ADDRESS_DELETE);
        // The position travels in the dialog bundle, and deleteAddress reads it back from the
        // bundle the positive callback receives.
        bundle.putInt("addressPosition", position);
        WelriRixAlertDialog dialog = new WelriRixAlertDialog(this, bundle);
        dialog.show();
    }

    @Override
    public void onNegativeChoiceSelected(Dialog dialog, int requestCode, Bundle bundle) {
        if (requestCode == RequestCodes.ADDRESS_DELETE) {
            dialog.dismiss();
        }
    }

    @Override
    public void onPositiveChoiceSelected(Dialog dialog, int requestCode, Bundle bundle) {
        if (requestCode == RequestCodes.ADDRESS_DELETE) {
            dialog.dismiss();
            deleteAddress(bundle);
        }
    }

    @Override
    public void onClick(int position, AddressModel addressModel) {

    }

    @Override
    public void onDialogClosed(Dialog dialog, int requestCode, Bundle bundle) {
        if (requestCode == RequestCodes.ADDRESS_DELETE) {
            dialog.dismiss();
        }
    }

    private void deleteAddress(Bundle bundle) {
        // A missing key yields -1, which requestAddressDelete treats as "do nothing".
        int position = bundle.getInt("addressPosition", -1);
        requestAddressDelete(position);
    }

    public void requestAddressDelete(int position) {
        // The bounds check stops a held position that no longer exists. For example, a dialog
        // opened on row 3 after a refresh left two entries sends no request.
        if (position != -1 && position < savedAddressList.size()) {
            UtilityMethods.showLoader(this);
            // The address ID is captured when the request is made, and its current index is looked
            // up once the response arrives.
            final String addressId = savedAddressList.get(position).getAddressID();
            // The body looks like {"addressid":"A7"}. If building it throws, an empty body is
            // still posted.
            String jsonBody;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("addressid", addressId);
                jsonBody = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
                jsonBody = "";
            }
            OnNetworkResponseListener addressDeleteReponseListener = new OnNetworkResponseListener() {
                @Override
                public void onResponseReceived(String response) {

                }

                @Override
                public void onResponseLoaded(String response) {
                    UtilityMethods.hideLoader();
                    // Re-finding by ID covers a list that changed meanwhile. If A7 was at index 2
                    // when the request was made but is now at 0, index 0 is removed; if A7 is
                    // gone, the index is -1 and nothing is removed.
                    handleAddressDeleteResponse(response, findAddressPosition(addressId));
                }

                @Override
                public void onResponseFailed(VolleyError error) {
                    UtilityMethods.hideLoader();
                }
            };
            // request type 1: POST
            makeNetworkRequest(addressDeleteReponseListener, "https://api.shop.example/v1/users/deleteaddress", Request.Method.POST, jsonBody);
        }
    }

    private void handleAddressDeleteResponse(String response, int position) {
        // The server's "Result" text is toasted whatever the flag. A missing "flag" or "Result"
        // key throws JSONException, which is logged, and the list is left unchanged.
        try {
            JSONObject addressObject = new JSONObject(response);
            int flag = addressObject.getInt("flag");
            String message = addressObject.getString("Result");
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            if (flag == 1) {
                removeAddressFromList(position);
                showToast("Address deleted successfully");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void removeAddressFromList(int position) {
        // -1 comes from findAddressPosition when the ID is absent, so removal is skipped rather
        // than indexing out of range.
        if (position != -1) {
            savedAddressList.remove(position);
            savedAddressListAdapter.notifyDataSetChanged();
        }
    }

    private int findAddressPosition(String addressId) {
        // This is a linear scan by ID. A null ID never matches and gives -1, and duplicate IDs
        // resolve to the first match.
        for (int i = 0; i < savedAddressList.size(); i++) {
            if (addressId != null && addressId.equals(savedAddressList.get(i).getAddressID())) {
                return i;
            }
        }
        return -1;
    }
}
