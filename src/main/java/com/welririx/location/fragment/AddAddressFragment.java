/*
 * Shows one of four panels for an address picked on the map: a form for name, phone, house number,
 * landmark and label, a location-confirm panel, a pickup-store panel, or a non-serviceable
 * message. initComponent picks the first panel from the fragment arguments, and the host
 * AddEditAddressActivity can switch panels later through showServiceableView and
 * showNonServiceableView. The shared addressModel field receives every label choice directly, and
 * the save paths copy the form into it. Saving validates the form, then either posts the model as
 * JSON to an add or edit endpoint or, when the stored user id is empty, writes it to shared
 * preferences. On success the model goes back to the host as the activity result and the host is
 * finished.
 */
package com.welririx.location.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.eventbus.KeyboardEvent;
import com.welririx.events.CheckoutEvents;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.location.activity.AddEditAddressActivity;
import com.welririx.location.models.AddressModel;
import com.welririx.location.models.PickupStore;
import com.welririx.location.models.ServiceableResponseModel;
import com.welririx.models.FirebaseEventModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomActionButton;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the panel buttons and label tiles, and its own
 * TextWatcher, which is attached only to edit_other so that typing there sets the address label.
 */
public class AddAddressFragment extends NewBaseFragment implements View.OnClickListener, TextWatcher {
    public static final String TAG = "AddAddressFragment";

    private TextView textAddress, text_store_distance, text_store_continue, textServiceableLocation;
    private EditText editName, editPhoneNo, editHouseNo,
            edit_other, editLandmark;
    private View layoutPickUp;
    private View textSeeAllStore;

    private View layout_type_home;
    private View layoutServiceable;
    private View layoutNonServiceable;
    private View layoutServiceableLocation;

    /**
     * Compared case-insensitively. "ACTION_NEW" sends a save to the add endpoint and any other
     * value to the edit endpoint. "ACTION_EDIT" also makes showServiceableView open the form
     * directly.
     */
    private String action = "ACTION_NEW";

    /**
     * serviceableResponse comes only from the arguments. pickupServiceableModel is set only when
     * the pickup panel is shown, and the store list, the See-all button and the zone copied on
     * Continue all read it.
     */
    private ServiceableResponseModel serviceableResponse, pickupServiceableModel;
    private boolean isFromCNC;
    /**
     * Kept in a field so that a second tooltip tap can dismiss the popup that is still showing
     * before it builds a new one.
     */
    private PopupWindow popupWindow;
    private TextView textViewNonServiceableLocation;
    private View changeArrow;
    private View layout_type_work, layout_type_other, imgEditLocality;
    private TextView city, state, pinCode;


    public static Fragment newInstance(Bundle arguments) {
        AddAddressFragment addressFragment = new AddAddressFragment();
        addressFragment.setArguments(arguments);
        return addressFragment;
    }

    /**
     * Defaults to the first pickup store and is replaced by the store returned from the
     * choose-store screen.
     */
    private PickupStore selectedStore;

    public AddAddressFragment() {
    }

    /**
     * Filled from the arguments or by showServiceableView. The label tiles, the "other" text
     * watcher and every save path read and write this same instance.
     */
    private AddressModel addressModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // EventBus throws if an object registers twice. The check lets onCreateView run again for
        // a retained fragment, and onDestroyView undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        logForAddress("onCreateView");
        return inflater.inflate(R.layout.fragment_address_layout, container, false);
    }


    /**
     * The category and label depend on the host's isFrom. When it is 5 the event is tagged as My
     * Info with a fixed label; otherwise it is tagged as Checkout with the stored quote id as the
     * label.
     */
    private void sendOpenEventToFirebase() {
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getActivity().getClass().getSimpleName()));
        firebaseEventModel.setEventName("address_add");
        if (((AddEditAddressActivity) getActivity()).isFrom == 5) {
            firebaseEventModel.setEventCategory("Add Address - My Info - Open");
            firebaseEventModel.setEventLabel("My Account");
        } else {
            firebaseEventModel.setEventCategory("Add Address - Checkout - Open");
            firebaseEventModel.setEventLabel(WelriRixPreference.getQuoteId());
        }
        // Reads addressModel, so showServiceableView sets the model before this event can be sent
        // from it.
        firebaseEventModel.setEventAction(addressModel.getEventAddress());
        firebaseEventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(getActivity(), firebaseEventModel, null);
    }

    /**
     * Matches the open event but uses the Save categories. The save button sends it only when a
     * user id is stored, before the add or edit request starts.
     */
    private void sendSaveEventToFirebase() {
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getActivity().getClass().getSimpleName()));
        firebaseEventModel.setEventName("address_add");
        if (((AddEditAddressActivity) getActivity()).isFrom == 5) {
            firebaseEventModel.setEventCategory("Add Address - My Info - Save");
            firebaseEventModel.setEventLabel("My Account");
        } else {
            firebaseEventModel.setEventCategory("Add Address - Checkout - Save");
            firebaseEventModel.setEventLabel(WelriRixPreference.getQuoteId());
        }
        firebaseEventModel.setEventAction(addressModel.getEventAddress());
        firebaseEventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(getActivity(), firebaseEventModel, null);
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * While the form panel is visible, this sets its bottom margin to the reported keyboard height
     * so the form sits above the keyboard, and sets it back to 0 when the keyboard hides. The cast
     * assumes the panel's parent is a FrameLayout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyboardEvent keyboardEvent) {
        // Events that arrive while the form is hidden are ignored, so the margin is left as it
        // was.
        if (!(layoutServiceable.getVisibility() == View.VISIBLE)) {
            return;
        }
        if (keyboardEvent.keyboardShowing) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutServiceable.getLayoutParams();
            layoutParams.bottomMargin = keyboardEvent.height;
            layoutServiceable.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutServiceable.getLayoutParams();
            layoutParams.bottomMargin = 0;
            layoutServiceable.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        logForAddress("onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Must run before initComponent, which reads serviceableResponse, addressModel, action and
        // isFromCNC to choose the first panel.
        initArguments();
        initComponent(view);
    }

    /**
     * A missing bundle or a missing key leaves that field at its default: null models,
     * "ACTION_NEW" and false.
     */
    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("serviceable_response")) {
                serviceableResponse = arguments.getParcelable("serviceable_response");
            }
            if (arguments.containsKey("keyAddressModel")) {
                addressModel = arguments.getParcelable("keyAddressModel");
            }

            if (arguments.containsKey("eventAction")) {
                action = arguments.getString("eventAction");
            }

            if (arguments.containsKey("from_cnc")) {
                isFromCNC = arguments.getBoolean("from_cnc");
            }
        }
    }

    private void initComponent(View view) {
        layoutServiceable = view.findViewById(R.id.layout_serviceable);
        layoutNonServiceable = view.findViewById(R.id.layout_non_serviceable);
        layoutPickUp = view.findViewById(R.id.layout_location_pickup);
        layoutServiceableLocation = view.findViewById(R.id.layout_serviceable_location);
        // All four panels start hidden. The check at the end of this method shows one of them, or
        // none when neither a serviceable response nor an address model was passed.
        layoutServiceable.setVisibility(View.GONE);
        layoutPickUp.setVisibility(View.GONE);
        layoutNonServiceable.setVisibility(View.GONE);
        layoutServiceableLocation.setVisibility(View.GONE);

        textViewNonServiceableLocation = (TextView) view.findViewById(R.id.tv_lns_message);     // Location not Serviceable Message
        ImageView imageView_error = view.findViewById(R.id.iv_lns_error_emoji);   // Location not Serviceable emoji
        Glide.with(getActivity()).asGif().load(R.drawable.non_serviceable_emoji).into(imageView_error);
        view.findViewById(R.id.cl_lns_location_edit).setOnClickListener(this);

        textAddress = view.findViewById(R.id.text_address);
        textServiceableLocation = view.findViewById(R.id.text_serviceable_address);
        // ScrollingMovementMethod lets a long address scroll inside its own text view instead of
        // growing the layout.
        textAddress.setMovementMethod(new ScrollingMovementMethod());

        editName = view.findViewById(R.id.et_name);
        editPhoneNo = view.findViewById(R.id.et_phone);
        editHouseNo = view.findViewById(R.id.edt_house_no);
        editLandmark = view.findViewById(R.id.edt_landmark);

        layout_type_home = view.findViewById(R.id.layout_type_home);
        layout_type_work = view.findViewById(R.id.layout_type_work);
        layout_type_other = view.findViewById(R.id.layout_type_other);

        edit_other = view.findViewById(R.id.edit_other);

        city = view.findViewById(R.id.edit_city);
        state = view.findViewById(R.id.edit_state);
        pinCode = view.findViewById(R.id.edt_pincode);


        ((CustomActionButton) view.findViewById(R.id.action_button_save_address)).setOnActionClick(actionView -> {
            // Nothing is saved unless isFormValid passes. With an empty stored user id the model
            // is kept in preferences and returned at once with an empty id, so
            // handleLocationConfirm leaves the model's address id as it was.
            if (isFormValid()) {
                if (!WelriRixPreference.getUserId().equals("")) {
                    sendSaveEventToFirebase();
                    if (action.equalsIgnoreCase("ACTION_NEW")) {
                        submitAddAddressForm();
                    } else {
                        submitEditAddressForm();
                    }
                } else {
                    saveAddressLocally();
                    handleLocationConfirm("");
                }
            }
        });


        ((CustomActionButton) view.findViewById(R.id.enter_complete_address)).setOnActionClick(actionView -> {
            // Switches from the location-confirm panel to the editable form and calls
            // disableMap(true) on the host.
            layoutServiceableLocation.setVisibility(View.GONE);
            layoutServiceable.setVisibility(View.VISIBLE);
            ((AddEditAddressActivity) getActivity()).disableMap(true);
        });

        layout_type_work.setOnClickListener(this);
        layout_type_home.setOnClickListener(this);
        layout_type_other.setOnClickListener(this);

        view.findViewById(R.id.btn_lns_continue_anyway).setOnClickListener(this);


        edit_other.addTextChangedListener(this);
        // When the field gains focus and a model exists, only the Other tile is selected. When it
        // loses focus, all tiles are unselected but the typed text and the label stay.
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

        text_store_distance = view.findViewById(R.id.text_store_distance);
        text_store_continue = view.findViewById(R.id.text_store_continue);
        text_store_continue.setOnClickListener(this);


        // Builds a new popup on each tap with the selected store's name and its address joined as
        // "address1, address2, city, state-pincode".
        view.findViewById(R.id.image_store_info_tool_tip).setOnClickListener(v -> {
            View popupLayout = getLayoutInflater().inflate(R.layout.popup_store_info, null);
            TextView textName = popupLayout.findViewById(R.id.text_store_name);
            TextView textAddress = popupLayout.findViewById(R.id.text_store_address);
            textName.setText(selectedStore.store_name);
            textAddress.setText(selectedStore.store_address1 + ", " + selectedStore.store_address2 + ", " + selectedStore.store_city + ", "
                    + selectedStore.store_state + "-" + selectedStore.store_pincode);
            // Dismisses any popup still showing, so only one store popup is on screen at a time.
            if (popupWindow != null && popupWindow.isShowing())
                popupWindow.dismiss();
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
            popupWindow = new PopupWindow(popupLayout, -2, -2);
            popupWindow.setFocusable(true);
            popupLayout.findViewById(R.id.text_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.popup_animation));
            // The x offset is half the difference of two dimensions, for example (18 − 200) / 2 =
            // −91 sdp, which moves the popup left. The y offset raises it by half of 280 sdp.
            popupWindow.showAsDropDown(v.findViewById(R.id.image_store_info_tool_tip),
                    (int) ((getResources().getDimension(R.dimen._18sdp) - getResources().getDimension(R.dimen._200sdp)) / 2),
                    -(int) getResources().getDimension(R.dimen._280sdp) / 2);
        });

        textSeeAllStore = view.findViewById(R.id.text_see_all_store);
        textSeeAllStore.setOnClickListener(this);
        view.findViewById(R.id.text_choose_location).setOnClickListener(this);
        // Both "non serviceable" and "pickup" statuses go to showNonServiceableView, which then
        // chooses between the store panel and the message. Any other status shows nothing. Without
        // a response, a passed address model opens the serviceable view.
        if (serviceableResponse != null) {
            if ("non serviceable".equalsIgnoreCase(serviceableResponse.getServiceableStatus())) {

                showNonServiceableView(serviceableResponse, action, isFromCNC);
            } else if ("pickup".equalsIgnoreCase(serviceableResponse.getServiceableStatus())) {
                showNonServiceableView(serviceableResponse, action, isFromCNC);
            }
        } else if (addressModel != null) {
            showServiceableView(addressModel, action, isFromCNC);
        }
    }

    public void clearError() {

    }

    /**
     * Returns early when the fragment is detached, and sets the host's activeScreen to 2. For an
     * edit, or a flow marked isFromCNC, the form appears at once and the drawables are removed
     * from textAddress. A new address shows the confirm panel first, and enter_complete_address
     * then opens the form.
     */
    public void showServiceableView(AddressModel address, String action, boolean isFromCNC) {
        if (getActivity() == null)
            return;
        sendOpenEventToFirebase();
        ((AddEditAddressActivity) getActivity()).activeScreen = 2;
        this.action = action;
        if (action.equalsIgnoreCase("ACTION_EDIT") || isFromCNC) {
            textAddress.setCompoundDrawables(null, null, null, null);
            layoutServiceable.setVisibility(View.VISIBLE);
            layoutServiceableLocation.setVisibility(View.GONE);
        } else {
            layoutServiceable.setVisibility(View.GONE);
            layoutServiceableLocation.setVisibility(View.VISIBLE);
        }
        // Stored before the label is restored below, because the tile click handlers do nothing
        // while addressModel is null.
        addressModel = address;

        layoutNonServiceable.setVisibility(View.GONE);
        layoutPickUp.setVisibility(View.GONE);

        // The full address is used first, then the primary address. If both are empty, both text
        // views keep their previous text.
        if (StringUtils.isNotEmpty(address.getFullAddress())) {
            textAddress.setText(address.getFullAddress());
            textServiceableLocation.setText(address.getFullAddress());
        } else if (StringUtils.isNotEmpty(address.getPrimaryAddress())) {
            textAddress.setText(address.getPrimaryAddress());
            textServiceableLocation.setText(address.getPrimaryAddress());
        }


        city.setText(address.getCity());
        state.setText(address.getState());
        pinCode.setText(address.getPostalCode());

        // An empty first name, last name or phone on the passed model is filled from the stored
        // profile values, so the later saves send them too.
        if (StringUtils.isEmpty(address.getFirstName())) {
            address.setFirstName(WelriRixPreference.getFirstName());
        }

        if (StringUtils.isEmpty(address.getLastName())) {
            address.setLastName(WelriRixPreference.getLastName());
        }

        if (StringUtils.isEmpty(address.getPhoneNumber()))
            address.setPhoneNumber(WelriRixPreference.getPhoneNo());

        // Only the last name is trimmed. A first name with an empty last name shows with a
        // trailing space, which applyNameFromForm removes again when the form is saved.
        editName.setText(address.getFirstName() + " " + address.getLastName().trim());
        editPhoneNo.setText(address.getPhoneNumber());

        editHouseNo.setText(address.getHouseNumber());
        editLandmark.setText(address.getLandmark());


        // performClick runs onClick, which selects the tile and writes the label. For a custom
        // label, the Other tile is clicked and then the text is set, and the text watcher writes
        // that same text back into the model's label.
        if ("Home".equalsIgnoreCase(address.getAddressLabel())) {
            layout_type_home.performClick();
        } else if ("Work".equalsIgnoreCase(address.getAddressLabel())) {
            layout_type_work.performClick();
        } else if (StringUtils.isNotEmpty(address.getAddressLabel())) {
            layout_type_other.performClick();
            edit_other.setText(address.getAddressLabel());
        }
    }

    /**
     * Passing true also empties edit_other. The text watcher then sets the model's label to "", so
     * callers must set their own label afterwards.
     */
    private void unSelectAllLabel(boolean isClearOtherText) {
        layout_type_home.setSelected(false);
        layout_type_work.setSelected(false);
        layout_type_other.setSelected(false);

        if (isClearOtherText)
            edit_other.setText("");
    }

    /**
     * Sets the host's activeScreen to 1. The pickup panel shows only when stores exist and either
     * action is not "ACTION_NEW" or the flow is marked isFromCNC. Otherwise the non-serviceable
     * message panel shows.
     */
    public void showNonServiceableView(ServiceableResponseModel pickupServiceableModel, String action, boolean isFromCNC) {

        if (getActivity() == null)
            return;

        layoutServiceable.setVisibility(View.GONE);
        layoutServiceableLocation.setVisibility(View.GONE);

        ((AddEditAddressActivity) getActivity()).activeScreen = 1;

        if (StringUtils.isNotEmpty(pickupServiceableModel.getPickupStores()) && (!"ACTION_NEW".equalsIgnoreCase(action) || isFromCNC)) {
            layoutPickUp.setVisibility(View.VISIBLE);
            layoutNonServiceable.setVisibility(View.GONE);

            this.pickupServiceableModel = pickupServiceableModel;
            // The first store is the default choice, and the list is non-empty because of the
            // check above. This model is stored before showStoreDetail, which reads its store
            // list.
            selectedStore = pickupServiceableModel.getPickupStores().get(0);
            showStoreDetail();
        } else {
            layoutNonServiceable.setVisibility(View.VISIBLE);
            layoutPickUp.setVisibility(View.GONE);

            // If the cleaned message is null or empty, the message view is hidden and only the
            // panel's other content shows.
            String nonServiceableMessage = splitNonServiceableMessage(pickupServiceableModel.getNonServiceableMessage());
            if (nonServiceableMessage != null && !nonServiceableMessage.equals("")) {
                textViewNonServiceableLocation.setVisibility(View.VISIBLE);
                textViewNonServiceableLocation.setText(nonServiceableMessage);
            } else
                textViewNonServiceableLocation.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when no store is selected. It fills in the distance and the Continue text, and
     * shows See-all only when there is more than one store, for example 3 stores show it and 1
     * hides it.
     */
    private void showStoreDetail() {
        if (selectedStore != null) {
            text_store_distance.setText(selectedStore.distance);
            text_store_continue.setText(("Continue"));
            if (StringUtils.isNotEmpty(pickupServiceableModel.getPickupStores()) && pickupServiceableModel.getPickupStores().size() > 1) {
                textSeeAllStore.setVisibility(View.VISIBLE);
            } else {
                textSeeAllStore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps only the second line of a multi-line message. "A\nB\nC" gives "B" and "\nX" gives "X".
     * "A\n" splits into one part, because String.split drops trailing empty strings, so it is
     * returned unchanged. Null, empty or single-line input is returned as given.
     */
    private String splitNonServiceableMessage(String nonServiceableMessage) {
        if (nonServiceableMessage != null && !nonServiceableMessage.equals("") && nonServiceableMessage.contains("\n")) {
            String[] split = nonServiceableMessage.split("\n");
            if (split.length > 1)
                nonServiceableMessage = split[1];
        }
        return nonServiceableMessage;
    }


    void logForAddress(String message) {
        MyLog.d("ADD_EDIT_ADDRESS", message);
    }

    /**
     * The checks run in order and stop at the first failure, so only one error shows at a time.
     * Text is compared without trimming. The label is read from the model, which the tiles and the
     * "other" field write to, not from the views.
     */
    private boolean isFormValid() {

        String name = editName.getText().toString();
        String mobileNumber = editPhoneNo.getText().toString();
        String houseNumber = editHouseNo.getText().toString();
        String label = addressModel.getAddressLabel();
        boolean valid = true;
        if (name.equals("")) {
            valid = false;
            showEditTextErrorState(editName, R.string.validation_name);
        } else if (mobileNumber.equals("")) {
            valid = false;
            showEditTextErrorState(editPhoneNo, R.string.validation_phone);
        } else if (houseNumber.equals("")) {
            valid = false;
            showEditTextErrorState(editHouseNo, R.string.validation_house_address);
        } else if (label == null) {
            valid = false;
            Toast.makeText(getActivity(), getString(R.string.validation_label_other), Toast.LENGTH_SHORT).show();
        } else if (label.equals("")) {
            valid = false;
            Toast.makeText(getActivity(), getString(R.string.validation_label_other), Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    /**
     * Puts the error message on the field and plays a shake animation on it.
     */
    private void showEditTextErrorState(EditText editText, int errorResId) {
        editText.setError(getString(errorResId));
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_anim);
        editText.startAnimation(shake);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful choose-store result that has a "store" extra. The checkout
        // event gets the previously stored store id and the new store's id.
        if (requestCode == RequestCodes.REQUEST_SELECT_STORE && resultCode == Activity.RESULT_OK && data != null &&
                data.hasExtra("store")) {
            PickupStore updatedStore = data.getParcelableExtra("store");
            this.selectedStore = updatedStore;
            showStoreDetail();
            CheckoutEvents.CTStoreUpdatedSuccess(getContext(), WelriRixPreference.getStoreId(), updatedStore.store_id, "pickup");
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored once the fragment is detached, because every branch either calls the
        // host or reads from it.
        if (getActivity() == null)
            return;
        switch (view.getId()) {

            case R.id.cl_lns_location_edit:
                ((AddEditAddressActivity) getActivity()).setUpSearchLocationView();
                break;
            case R.id.layout_type_home:
                // Clearing the other text makes the watcher set the label to "", so "Home" must be
                // set after that. clearFocus fires the focus listener, which unselects all tiles,
                // so the tile is selected last.
                if (addressModel != null) {
                    unSelectAllLabel(true);
                    UtilityMethods.hideKeyboardByView(getActivity(), edit_other);
                    edit_other.clearFocus();
                    addressModel.setAddressLabel("Home");
                    view.setSelected(true);
                }
                break;

            // Selecting Other does not change the label. The label changes only when text is typed
            // into edit_other, so until then it keeps its earlier value.
            case R.id.layout_type_other:
                if (addressModel != null) {
                    unSelectAllLabel(false);
                    view.setSelected(true);
                }
                break;

            // Same as Home but in a different order. Focus is cleared first, and then
            // unSelectAllLabel(true) empties the label before "Work" is set, so the result is the
            // same.
            case R.id.layout_type_work:
                if (addressModel != null) {
                    UtilityMethods.hideKeyboardByView(getActivity(), edit_other);
                    edit_other.clearFocus();
                    unSelectAllLabel(true);
                    addressModel.setAddressLabel("Work");
                    view.setSelected(true);
                }
                break;
            case R.id.text_address:
                if (action.equalsIgnoreCase("ACTION_NEW")) {
                    ((AddEditAddressActivity) getActivity()).setUpSearchLocationView();
                }
                break;
            case R.id.text_choose_location:
                ((AddEditAddressActivity) getActivity()).setUpSearchLocationView();
                break;
            // Sends the full store list to the choose-store screen. The chosen store comes back
            // through onActivityResult under REQUEST_SELECT_STORE.
            case R.id.text_see_all_store:
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("stores", pickupServiceableModel.getPickupStores());
                Intent intent = ActivityUtils.getIntentFor(getActivity(), ActivityUtils.ACTIVITIES.CHOOSE_STORE, bundle);
                startActivityForResult(intent, RequestCodes.REQUEST_SELECT_STORE);
                break;
            case R.id.btn_lns_continue_anyway:
                ((AddEditAddressActivity) getActivity()).onContinueClick();
                break;
            // Copies the pickup response's zone into the model when both exist, then passes the
            // selected store and the model to the host.
            case R.id.text_store_continue:
                if (this.pickupServiceableModel != null && this.addressModel!=null) {
                    this.addressModel.setZone(this.pickupServiceableModel.getZone());
                }
                ((AddEditAddressActivity) getActivity()).onSelectStorePickedUp(selectedStore,this.addressModel);
                break;
            default:
                break;
        }
    }

    /**
     * Runs after a local save or a successful add. It sends the analytics events, sets the
     * returned id only when it is non-empty, puts the model under "keyAddressModel" in the result,
     * and finishes the host activity.
     */
    private void handleLocationConfirm(String addressId) {
        if (getActivity() != null) {
            sendAddAddressEventToFirebase();
            if (StringUtils.isNotEmpty(addressId)) {
                addressModel.setAddressID(addressId);
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("keyAddressModel", addressModel);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Sends a checkout submit event labelled with the stored quote id, then the custom
     * add-location event.
     */
    private void sendAddAddressEventToFirebase() {
        String quoteId = WelriRixPreference.getQuoteId();
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getActivity().getClass().getSimpleName()));
        firebaseEventModel.setEventName("Checkout_Page_Address");
        firebaseEventModel.setEventCategory("Checkout_Address_Add New");
        firebaseEventModel.setEventAction("Submit");
        firebaseEventModel.setEventLabel("Quote ID: " + quoteId);
        firebaseEventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(getActivity(), firebaseEventModel, null);
        sendCTAddLocation();
    }


    public void sendCTAddLocation() {
        HashMap<String, Object> eventValue = new HashMap<>();
        eventValue.put("Event Name", "New Address Added");
        // The source is "New" when the host's isFrom is 7 and "Location Screen" otherwise.
        eventValue.put("Source", ((AddEditAddressActivity) getActivity()).isFrom == 7 ? "New" : "Location Screen");
        UtilityMethods.postCleverTapCustomEvent(getActivity(), eventValue);
    }

    /**
     * Copies the form into the model, including the primary address from textAddress and the
     * postal code from the pincode view. It marks the address as map-picked, sends the whole model
     * as JSON, and leaves handling of the reply to parseAddAddressResponse.
     */
    private void submitAddAddressForm() {
        if (getActivity() == null) {
            return;
        }

        // The name is split at the first run of whitespace. "Asha Rani Kumar" gives first "Asha"
        // and last "Rani Kumar".
        applyNameFromForm();
        addressModel.setPhoneNumber(editPhoneNo.getText().toString());
        addressModel.setPrimaryAddress(textAddress.getText().toString());
        addressModel.setHouseNumber(editHouseNo.getText().toString());
        addressModel.setLandmark(editLandmark.getText().toString());
        addressModel.setPostalCode(pinCode.getText().toString());

        addressModel.setUserID(WelriRixPreference.getUserId());
        addressModel.setIs_map_flag(1);
        Gson gson = new Gson();
        String addressData = gson.toJson(addressModel, AddressModel.class);
        UtilityMethods.showLoader(getActivity());
        // Only onResponseLoaded and onResponseFailed act. Both hide the loader, and a failure
        // shows nothing else, so the form stays on screen.
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();

                parseAddAddressResponse(response);
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                UtilityMethods.hideLoader();
            }
        }, "https://api.grocery.example/v1/users/addaddress", Request.Method.POST, addressData);
    }

    /**
     * Unlike the add path, this does not copy the primary address or postal code and does not set
     * the map flag, so those keep the values already in the model.
     */
    private void submitEditAddressForm() {
        if (getActivity() == null) {
            return;
        }

        // On edit, the name text is split into first and last name as on the add path.
        applyNameFromForm();
        addressModel.setPhoneNumber(editPhoneNo.getText().toString());

        addressModel.setHouseNumber(editHouseNo.getText().toString());
        addressModel.setLandmark(editLandmark.getText().toString());
        addressModel.setUserID(WelriRixPreference.getUserId());

        Gson gson = new Gson();
        String addressData = gson.toJson(addressModel, AddressModel.class);
        UtilityMethods.showLoader(getActivity());
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();
                try {
                    // The reply must contain "flag" and "Result". A missing key throws a
                    // JSONException, which is printed, and the activity stays open with the loader
                    // already hidden.
                    JSONObject jResult = new JSONObject(response);
                    String flag = jResult.getString("flag");
                    String result = jResult.getString("Result");
                    // Only flag "1" returns the model to the host and finishes. Any other flag
                    // just shows the server's Result text.
                    if (flag.equals("1")) {
                        showToast(result);

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("keyAddressModel", addressModel);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        showToast(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                UtilityMethods.hideLoader();
            }
        }, "https://api.grocery.example/v1/users/editaddress", Request.Method.POST, addressData);
    }

    /**
     * On flag "1" the reply must also contain "AddressId". That id is saved in preferences and set
     * on the model before the model is returned to the host.
     */
    private void parseAddAddressResponse(String jsonString) {

        try {
            JSONObject jResult = new JSONObject(jsonString);
            String flag = jResult.getString("flag");
            String result = jResult.getString("Result");
            if (flag.equals("1")) {
                showToast(result);
                String addressId = jResult.getString("AddressId");
                WelriRixPreference.setAddressId(addressId);
                handleLocationConfirm(addressId);
            } else {
                showToast(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Also sets country code "IN" and default shipping "1". The JSON is stored under the same
     * "keyAddressModel" key used for the bundles, and apply() writes it in the background.
     */
    private void saveAddressLocally() {
        // The name, phone, house number and landmark are copied from the form here. The label
        // keeps the model's current value.
        applyNameFromForm();
        addressModel.setPhoneNumber(editPhoneNo.getText().toString());
        addressModel.setCountryCode("IN");
        addressModel.setDefaultShipping("1");
        addressModel.setHouseNumber(editHouseNo.getText().toString());
        addressModel.setLandmark(editLandmark.getText().toString());
        Gson gson = new Gson();
        String addressData = gson.toJson(addressModel, AddressModel.class);
        SharedPreferences.Editor editor = WelriRixPreference.getDefaultSharedPreference().edit();
        editor.putString("keyAddressModel", addressData);
        editor.apply();
    }

    private void applyNameFromForm() {
        // The first word becomes the first name and the rest the last name, empty for one word.
        String[] splitArray = editName.getText().toString().trim().split("\\s+", 2);
        // An empty or blank field splits to [""], so both the first and last name become "".
        addressModel.setFirstName(splitArray[0]);
        addressModel.setLastName(splitArray.length > 1 ? splitArray[1] : "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs for every change, including setText("") from unSelectAllLabel(true) and setText in
     * showServiceableView, so the label always follows the field's current text.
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
