/*
 * Shows and edits the signed-in user's profile and saved addresses. onCreateView builds the views
 * and gender list, then requestUserDetailsAPI loads the profile and, when personal data is
 * present, chains into requestGetAddressAPI to fill the address list. The continue button
 * validates the form and posts it, and the response flag selects one of three outcomes: a message,
 * storing the details and closing the activity, or an OTP dialog. Addresses are added or edited in
 * AddEditAddressActivity, whose results refresh the list, or deleted after a confirmation dialog.
 * genderData and addressModelList back their adapters, so each change to them is followed by an
 * adapter notification.
 */
package com.welririx.views.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.AddressListAdapter;
import com.welririx.adapters.GenderListAdapter;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.bean.addressresponse.AddressResponseBean;
import com.welririx.bean.profileinfo.PersonalInfoBean;
import com.welririx.bean.profileinfo.ProfileInfoBean;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnItemClickListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.location.activity.AddEditAddressActivity;
import com.welririx.location.models.AddressModel;
import com.welririx.models.GenderListData;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.RecyclerViewTouchHandler;
import com.welririx.utils.UtilityMethods;
import com.welririx.utils.Utils;
import com.welririx.views.dialogs.OTPDialog;
import com.welririx.views.dialogs.WelriRixAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoFragment extends NewBaseFragment implements View.OnClickListener, View.OnFocusChangeListener,
        OnItemClickListener, OnRecyclerViewItemClickListener
{
    private static final String TAG = "MyInfoFragment";

    private RecyclerView rvGenderList;

    private ArrayList<GenderListData> genderData;
    private GenderListAdapter genderListAdapter;

    /**
     * Gender codes as the profile API uses them; codes 1, 2 and 3 sit at indexes 0, 1 and 2 of
     * genderData.
     */
    private final int GENDER_MALE = 1;
    private final int GENDER_FEMALE = 2;
    private final int GENDER_OTHER = 3;

    private EditText edtName;
    private EditText edtPhoneNo;
    private TextView tvEmail;
    private ProgressBar progressBar;
    private SharedPreferences sharedPreferences;
    /**
     * Date sent as "dob" on save. It holds the date part of the server value or the picker's
     * year-month-day, and stays empty if neither has been set.
     */
    private String birthDate = "";
    private Button btnContinueShopping;
    /**
     * Adapter index of the gender the user tapped on this screen; -1 means none, and then no
     * gender is sent on save. Loading the profile does not change it.
     */
    private int genderPosition = -1;
    private ImageView ivBack;
    private OnFragmentItemClickListener onFragmentItemClickListener;
    private RecyclerView rvSavedAddress;
    private TextView tvAddANewAddress;
    private TextView tvDateOfBirth;
    private String userId;

    /**
     * Backs addressListAdapter; indexes coming from adapter callbacks are used directly against
     * this list.
     */
    private List<AddressModel> addressModelList;
    private AddressListAdapter addressListAdapter;
    private ProgressBar progressBarAddress;

    public static MyInfoFragment newInstance(Bundle args)
    {
        MyInfoFragment fragment = new MyInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.my_info_fragment, container, false);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        addressModelList = new ArrayList<>();

        genderData = new ArrayList<>();
        // genderPosition is still -1 at this point, so all three entries start unselected.
        genderData.add(new GenderListData(genderPosition == GENDER_MALE, GENDER_MALE));
        genderData.add(new GenderListData(genderPosition == GENDER_FEMALE, GENDER_FEMALE));
        genderData.add(new GenderListData(genderPosition == GENDER_OTHER, GENDER_OTHER));

        progressBar = v.findViewById(R.id.pb_horizontal);
        progressBarAddress = v.findViewById(R.id.pb_info_address);
        progressBar.setIndeterminate(true);
        tvEmail = v.findViewById(R.id.tv_email);
        edtName = v.findViewById(R.id.edt_name);
        edtPhoneNo = v.findViewById(R.id.edt_phone_no);
        rvGenderList = v.findViewById(R.id.list_gender);
        rvSavedAddress = v.findViewById(R.id.rv_saved_address);
        ivBack = v.findViewById(R.id.iv_my_info_back);
        tvAddANewAddress = v.findViewById(R.id.tv_add_a_new_address);
        tvDateOfBirth = v.findViewById(R.id.tv_birth_date);
        btnContinueShopping = v.findViewById(R.id.btn_continue_shopping);

        edtName.setOnFocusChangeListener(this);
        edtPhoneNo.setOnFocusChangeListener(this);

        ivBack.setOnClickListener(this);
        tvAddANewAddress.setOnClickListener(this);
        tvDateOfBirth.setOnClickListener(this);
        btnContinueShopping.setOnClickListener(this);

        rvSavedAddress.setHasFixedSize(true);

        // Gender options are laid out side by side in a horizontal row.
        rvGenderList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvSavedAddress.setLayoutManager(new LinearLayoutManager(getContext()));

        fillSavedAddress();

        genderListAdapter = new GenderListAdapter(genderData, getContext());
        rvGenderList.setAdapter(genderListAdapter);
        rvGenderList.setNestedScrollingEnabled(false);
        rvGenderList.setItemAnimator(null);


        // Gender taps arrive through this handler in onClick(RecyclerView, View, int) rather than
        // through the adapter.
        RecyclerViewTouchHandler recyclerViewTouchHandler = new RecyclerViewTouchHandler(getContext(), rvGenderList);
        recyclerViewTouchHandler.setOnClickListener(MyInfoFragment.this);

        rvSavedAddress.setLayoutManager(new LinearLayoutManager(getContext()));

        tvAddANewAddress.setOnClickListener(this);

        // The adapter shares addressModelList, so later clear and addAll calls appear after a
        // notify. The fragment is passed as the item callback, so edit and delete actions reach
        // onRecyclerViewItemClickListener.
        addressListAdapter = new AddressListAdapter(getActivity(), addressModelList, false, true, true, this);

        rvSavedAddress.setAdapter(addressListAdapter);

        rvSavedAddress.setNestedScrollingEnabled(false);
        rvSavedAddress.setItemAnimator(null);

        // Starts the load chain; the address request is only made after the profile response
        // arrives.
        requestUserDetailsAPI();

        return v;
    }

    /**
     * Reloads the address list. It empties the list first so stale rows vanish while loading, then
     * replaces it with the server's addresses on success. If the response has no addresses, or the
     * request fails, the list stays empty; a failure also shows a toast.
     */
    public void requestGetAddressAPI()
    {
        userId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("user_id", "");

        if(getActivity() == null) return;

        clearAddressList();

        progressBarAddress.setVisibility(View.VISIBLE);

        makeNetworkRequest(new OnNetworkResponseListener()
        {
            @Override
            public void onResponseFailed(VolleyError error)
            {
                progressBarAddress.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Error sending data!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseReceived(String response)
            {
            }

            @Override
            public void onResponseLoaded(String response)
            {
                progressBarAddress.setVisibility(View.GONE);
                AddressResponseBean addressResponseBean = new Gson().fromJson(response, AddressResponseBean.class);

                List<AddressModel> addresses = addressResponseBean.getAddresses();

                if( addresses != null )
                {
                    // Clears again before adding, so the list holds only this response's
                    // addresses.
                    clearAddressList();
                    addressModelList.addAll(addresses);
                    addressListAdapter.notifyDataSetChanged();
                }
            }
        }, "https://api.shop.example/v1/users/address", Request.Method.GET, "");
    }

    /**
     * Empties the shared list and tells the adapter, keeping both in step.
     */
    private void clearAddressList()
    {
        addressModelList.clear();
        addressListAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the profile while the loader is shown, then fills the name, phone, email, birth date
     * and gender from the personal info block.
     */
    private void requestUserDetailsAPI()
    {
        userId = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("user_id", "");

        if( getActivity() == null ) return;

        UtilityMethods.showLoader(getActivity());

        makeNetworkRequest(new OnNetworkResponseListener()
        {
            @Override
            public void onResponseFailed(VolleyError error)
            {
                UtilityMethods.hideLoader();
                Toast.makeText(getContext(), "Error sending data!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseReceived(String response)
            {

            }

            @Override
            public void onResponseLoaded(String response)
            {
                UtilityMethods.hideLoader();

                ProfileInfoBean profileData = new Gson().fromJson(response, ProfileInfoBean.class);

                PersonalInfoBean personalInfoBean = profileData.getPersonalInfoBean();

                if( personalInfoBean != null )
                {
                    String firstName = personalInfoBean.getFirstname();
                    String middleName = personalInfoBean.getMiddlename();
                    String lastName = personalInfoBean.getLastname();

                    // Joins the name parts, skipping any that are null or the literal string
                    // "null". For example, first "Ann", middle null and last "Lee" give "Ann Lee";
                    // a trailing space left when the last name is missing is trimmed when it is
                    // displayed.
                    String fullName = ((firstName != null) && !firstName.equals("null") ? firstName + " " : "")
                            + ((middleName != null) && !middleName.equals("null") ? middleName + " " : "")
                            + ((lastName != null) && !lastName.equals("null") ? lastName : "");

                    String dob = personalInfoBean.getDob();

                    if( dob != null )
                    {
                        String formattedDate = parseDateOfBirth(dob);
                        // Keeps only the part before the first space for the save request, e.g.
                        // "1990-05-01 00:00:00" becomes "1990-05-01".
                        birthDate = dob.split(" ")[0];
                        tvDateOfBirth.setText(formattedDate);
                    }

                    String genderNo = personalInfoBean.getGender();

                    if( genderNo != null && !genderNo.equals(""))
                    {
                        // Clears every entry before marking the server's gender; a code outside 1
                        // to 3 leaves all three unselected.
                        resetGender();

                        int genderCode = Integer.valueOf(genderNo);

                        switch ( genderCode )
                        {
                            // Only the visual selection is set here. genderPosition is untouched,
                            // so this gender is not sent on save unless the user taps one.
                            case GENDER_MALE:
                                GenderListData genderListDataMale = genderData.get(0);
                                genderListDataMale.setSelected(true);
                                genderListDataMale.setGenderNo(genderCode);
                                genderListAdapter.notifyItemChanged(0);
                                break;
                            case GENDER_FEMALE:
                                GenderListData genderListDataFemale = genderData.get(1);
                                genderListDataFemale.setSelected(true);
                                genderListDataFemale.setGenderNo(genderCode);
                                genderListAdapter.notifyItemChanged(1);
                                break;
                            case GENDER_OTHER:
                                GenderListData genderListDataOther = genderData.get(2);
                                genderListDataOther.setSelected(true);
                                genderListDataOther.setGenderNo(genderCode);
                                genderListAdapter.notifyItemChanged(2);
                                break;
                        }
                    }

                    edtName.setText(fullName.trim());
                    edtPhoneNo.setText(personalInfoBean.getMobile());
                    tvEmail.setText(personalInfoBean.getEmail());

                    // Addresses load only when personal info was present and the fragment is still
                    // attached.
                    if( getActivity() != null ) requestGetAddressAPI();
                }
            }
        }, "https://api.shop.example/v1/users", Request.Method.GET, "");
    }

    /**
     * Returns null for null or empty input. Otherwise it takes the part before the first space and
     * passes it to the shared converter with "yyyy-MM-dd" as the pattern.
     */
    private String parseDateOfBirth(String date)
    {
        String formattedDate = null;

        if( date != null && !date.equalsIgnoreCase(""))
        {
            String[] dateAndtime = date.split(" ");

            String onlyDate = dateAndtime[0];

            formattedDate = UtilityMethods.convertTimestampToSimpleDate(onlyDate, "yyyy-MM-dd");
        }

        return formattedDate;
    }

    /**
     * Unselects every gender and redraws the whole range, so a caller can then select a single
     * entry.
     */
    private void resetGender()
    {
        for (GenderListData data : genderData)
        {
            data.setSelected(false);
        }

        genderListAdapter.notifyItemRangeChanged(0, genderData.size());
    }

    /**
     * Sends the delete request for the address at a list position. A position of -1 or one past
     * the end is ignored, as is a call while the fragment is detached. The body is {"addressid":
     * id}; on failure only the loader is hidden and the list is unchanged.
     */
    public void requestAddressDelete(int position)
    {
        if( getActivity() == null || position == -1 || position >= addressModelList.size() ) return;

        UtilityMethods.showLoader(getActivity());

        String addressID = addressModelList.get(position).getAddressID();

        String jsonString = "";

        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("addressid", addressID);
            jsonString = jsonObject.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        makeNetworkRequest(new OnNetworkResponseListener()
        {
            @Override
            public void onResponseFailed(VolleyError error)
            {
                UtilityMethods.hideLoader();
            }

            @Override
            public void onResponseReceived(String response)
            {

            }

            @Override
            public void onResponseLoaded(String response)
            {
                UtilityMethods.hideLoader();
                // The position captured when the request was sent is used to remove the row.
                handleAddressDeleteResponse(response, position);
            }
        }, "https://api.shop.example/v1/users/deleteaddress", Request.Method.POST, jsonString);
    }

    /**
     * Shows the server's "Result" text and removes the row only when "flag" is 1. A response
     * missing either key throws JSONException, which is caught, so nothing is shown or removed.
     */
    private void handleAddressDeleteResponse(String response, int position)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(response);

            int flag = jsonObject.getInt("flag");

            String result = jsonObject.getString("Result");

            Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();

            if( flag == 1 )
            {
                removeAddressFromList(position);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Removes the row by index and redraws the full list.
     */
    private void removeAddressFromList(int position)
    {
        addressModelList.remove(position);
        addressListAdapter.notifyDataSetChanged();
    }

    private void fillSavedAddress()
    {
    }

    /**
     * The listener is set only when the host activity implements OnFragmentItemClickListener;
     * otherwise it stays null.
     */
    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);

        if (context instanceof OnFragmentItemClickListener)
        {
            onFragmentItemClickListener = (OnFragmentItemClickListener) context;
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Checks run in order and stop at the first failure: an empty trimmed name, an empty
            // phone, then a phone shorter than 10 characters. For example, "98765" fails the third
            // check.
            case R.id.btn_continue_shopping:
                if(edtName.getText().toString().trim().isEmpty())
                {
                    Utils.vibrate(getContext());
                    Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim);
                    edtName.startAnimation(shake);
                    edtName.setError("You are supposed to provide your name");
                    edtName.requestFocus();
                    return;
                }
                else if(edtPhoneNo.getText().toString().isEmpty())
                {
                    Utils.vibrate(getContext());
                    Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim);
                    edtPhoneNo.startAnimation(shake);
                    edtPhoneNo.setError("You are supposed to provide with a phone no");
                    edtPhoneNo.requestFocus();
                    return;
                }
                else if(edtPhoneNo.getText().toString().length() < 10)
                {
                    Utils.vibrate(getContext());
                    Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim);
                    edtPhoneNo.startAnimation(shake);
                    edtPhoneNo.setError("That is too small for a phone no.");
                    edtPhoneNo.requestFocus();
                    return;
                }

                sharedPreferences.getString("user_id", "");

                // Request body: the email from the label, the name split on whitespace, the phone,
                // birthDate, otp 0, and a gender only when the user picked one.
                JSONObject jsonObjData = new JSONObject();
                try
                {
                    String[] name = edtName.getText().toString().trim().split("\\s+");

                    jsonObjData.put("uemail", tvEmail.getText().toString());
                    jsonObjData.put("fname", name[0]);
                    // Only the first and last space-separated words are sent, e.g. "A B C" gives
                    // fname "A" and lname "C".
                    jsonObjData.put("lname", name.length > 1 ? name[name.length - 1] : "");
                    jsonObjData.put("number", edtPhoneNo.getText().toString());
                    jsonObjData.put("dob", birthDate);

                    jsonObjData.put("otp", 0);

                    if( genderPosition != -1 )
                    {
                        // genderPosition indexes genderData and getGenderNo gives the server code,
                        // so index 1 sends "2".
                        jsonObjData.put("gender", String.valueOf(genderData.get(genderPosition).getGenderNo()));
                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // The request completes asynchronously. The button-disabling lines below run
                // first, and the callbacks re-enable the button when a response or error arrives.
                if( getActivity() != null )
                {
                    makeNetworkRequest(new OnNetworkResponseListener()
                    {
                        @Override
                        public void onResponseFailed(VolleyError error)
                        {
                            progressBar.setVisibility(View.INVISIBLE);
                            btnContinueShopping.setBackgroundResource(R.drawable.curved_rect_primary);
                            btnContinueShopping.setEnabled(true);
                            btnContinueShopping.setClickable(true);
                            Toast.makeText(getContext(), "Error sending data!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponseReceived(String response)
                        {

                        }

                        @Override
                        public void onResponseLoaded(String response)
                        {
                            progressBar.setVisibility(View.INVISIBLE);
                            btnContinueShopping.setBackgroundResource(R.drawable.curved_rect_primary);
                            btnContinueShopping.setEnabled(true);
                            btnContinueShopping.setClickable(true);
                            try
                            {
                                JSONObject jsonObject = new JSONObject(response);

                                // Maps the "flag" string to 0, 1 or 2. Any other value, including
                                // a missing flag, gives -1, and then the switch does nothing
                                // beyond the button reset above.
                                int status_code = Objects.requireNonNull(jsonObject.optString("flag")).equals("0") ? 0 :
                                        (Objects.requireNonNull(jsonObject.optString("flag")).equals("1") ? 1 :
                                                (Objects.requireNonNull(jsonObject.optString("flag")).equals("2") ? 2 : -1));

                                switch (status_code)
                                {
                                    case 0:
                                        String message = jsonObject.optString("Result");
                                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                        break;

                                    case 1:
                                        String result = jsonObject.optString("Result");
                                        Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();

                                        // On success the shown name, phone and email are saved
                                        // locally, using the same first/last word split as the
                                        // request.
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        String[] name = edtName.getText().toString().trim().split("\\s+");
                                        editor.putString("first_name", name[0]);

                                        if( name.length > 1 )
                                            editor.putString("last_name", name[name.length - 1]);

                                        editor.putString("user_phno", edtPhoneNo.getText().toString());
                                        editor.putString("user_name", tvEmail.getText().toString());
                                        editor.apply();

                                        UtilityMethods.postCleverTapProfileEvent(getContext(), false, null);

                                        // Sends a broadcast with action "update" to announce the
                                        // profile change, then closes the hosting activity.
                                        Intent intent = new Intent();
                                        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                        intent.setAction("com.grocermax.BroadcastReceiver");
                                        intent.putExtra("action", "update");
                                        getActivity().sendBroadcast(intent);

                                        getActivity().finish();
                                        break;
                                    case 2:

                                        // OTP step: the dialog receives the original request JSON
                                        // under REQUEST and the server's otp value under OTP.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("REQUEST", jsonObjData.toString());
                                        bundle.putString("OTP", jsonObject.optString("otp"));

                                        OTPDialog dialog = new OTPDialog(getActivity(), bundle);
                                        dialog.show();
                                        break;
                                }
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }, "https://api.shop.example/v1/users/profile", Request.Method.POST, jsonObjData.toString());
                }

                // Greys out and disables the button and shows progress while the save is pending;
                // both callbacks undo this.
                btnContinueShopping.setBackgroundResource(R.drawable.curved_rect_grey);
                btnContinueShopping.setEnabled(false);
                btnContinueShopping.setClickable(false);
                progressBar.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_my_info_back:
                // Forwards the back tap to the host activity with code 700.
                onFragmentItemClickListener.onFragmentItemClickListener(700, view, 0, null);
                break;

            case R.id.tv_add_a_new_address:

                Intent i= new Intent(getActivity(), AddEditAddressActivity.class);
                i.putExtra("is_from","isFromMyInfo");
                i.putExtra("eventAction", "ACTION_NEW");

                // When a location is selected and not marked as picked up, the stored address is
                // passed along as keyAddressModel.
                if(WelriRixPreference.isLocationSelected() && !WelriRixPreference.isPickedUp())
                {
                    AddressModel addressModelSelected = WelriRixPreference.getAddress();
                    i.putExtra("keyAddressModel", addressModelSelected);
                }
                // Intent extras are keyed, so this int replaces the "isFromMyInfo" string stored
                // under is_from above.
                i.putExtra("is_from", 5);
                startActivityForResult(i,RequestCodes.ADDRESS_ADD);
                break;

            case R.id.tv_birth_date:
                // The picker opens on today's date.
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener()
                {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday)
                    {
                        setDateFromDatePickerToView(datepicker);
                    }
                }, mYear, mMonth, mDay);

                // Caps the picker at the current time, so a future birth date cannot be chosen.
                mDatePicker.getDatePicker().setMaxDate(new Date().getTime());
                mDatePicker.show();

                break;
        }
    }

    /**
     * Reads the chosen date back from the picker. DatePicker months run from 0 to 11, hence the
     * +1. Parts are not zero-padded, so 7 March 2000 gives "2000-3-7". That string is stored in
     * birthDate and then reformatted for the label.
     */
    private void setDateFromDatePickerToView(DatePicker datepicker)
    {
        int day = datepicker.getDayOfMonth();
        int month = datepicker.getMonth() + 1;
        int year = datepicker.getYear();

        //The final Date
        birthDate = year + "-" + month + "-" + day;

        //Reformat date for setting in view only
        String reformattedDate = UtilityMethods.convertTimestampToSimpleDate(birthDate, "yyyy-MM-dd");

        tvDateOfBirth.setText(reformattedDate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // An edited address refreshes the list only on RESULT_OK. Returning from the add screen
        // always refreshes the list if the fragment is still attached.
        switch (requestCode)
        {
            case RequestCodes.ADDRESS_EDIT :

                if (resultCode == Activity.RESULT_OK) // an address was added or updated
                {
                    requestGetAddressAPI();
                }
                break;

            case RequestCodes.ADDRESS_ADD :
                if(getActivity()!=null)
                {
                    requestGetAddressAPI();
                }
                break;

        }
    }

    /**
     * Validates a field when it loses focus. The name must not be empty after trimming, and the
     * untrimmed phone must have at least 10 characters. A value that passes clears the error.
     */
    @Override
    public void onFocusChange(View view, boolean b)
    {
        switch (view.getId())
        {
            case R.id.edt_name:
                if(!b)
                {
                    String name = edtName.getText().toString().trim();

                    if(name.isEmpty())
                    {
                        edtName.setError("You have to provide with a name");
                    }
                    else
                    {
                        edtName.setError(null);
                    }
                }
                break;

            case R.id.edt_phone_no:
                if(!b)
                {
                    if(edtPhoneNo.getText().toString().length() < 10)
                    {
                        edtPhoneNo.setError("That is too small for a phone no.");
                    }
                    else
                    {
                        edtPhoneNo.setError(null);
                    }
                }
                break;
        }
    }

    /**
     * Records the tapped gender index, clears all entries, then marks the tapped one; taps in
     * other lists are ignored.
     */
    @Override
    public void onClick(RecyclerView parent, View view, int position)
    {

        if( parent.getId() == R.id.list_gender )
        {
            this.genderPosition = position;

            resetGender();

            GenderListData genderListData = genderData.get(position);
            genderListData.setSelected(true);
            genderListAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Handles address row actions from the adapter, where i is the row's index in
     * addressModelList. Delete logs an event and asks for confirmation. Edit opens
     * AddEditAddressActivity with that address, and its result returns to onActivityResult under
     * ADDRESS_EDIT.
     */
    @Override
    public void onRecyclerViewItemClickListener(int requestCode, Bundle data, int i)
    {

        switch (requestCode)
        {
            case RequestCodes.ADDRESS_DELETE:
                UtilityMethods.sendAddressDeleteEventToFirebase(getContext(), true);
                showAddressDeleteConfirmDialog(i);
                break;

            case RequestCodes.ADDRESS_EDIT:
                Intent intent = new Intent(getContext(), AddEditAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("keyAddressModel", addressModelList.get(i));
                bundle.putString("eventAction", "ACTION_EDIT");
                bundle.putInt("is_from", 5);
                intent.putExtras(bundle);
                startActivityForResult(intent, RequestCodes.ADDRESS_EDIT);
                break;
        }
    }

    /**
     * The bundle carries the dialog's texts, a negative-button flag, the ADDRESS_DELETE request
     * code and the row position under addressPosition.
     */
    private void showAddressDeleteConfirmDialog(int i)
    {
        Bundle bundle = new Bundle();
        bundle.putString("welriRixAlertHeaderMessage", "Delete Address");
        bundle.putString("welriRixAlertMessage", "Are you sure you want to delete this address?");
        bundle.putBoolean("welriRixAlertHasNegativeButton", true);
        bundle.putInt("welriRixAlertRequestCode", RequestCodes.ADDRESS_DELETE);
        bundle.putInt("addressPosition", i);

        WelriRixAlertDialog dialog = new WelriRixAlertDialog(getActivity(), bundle);
        dialog.show();
    }
}
