package com.welririx.location;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.robolectric.RuntimeEnvironment;

import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.location.activity.AddEditAddressActivity;
import com.welririx.location.models.AddressModel;
import com.welririx.location.models.PickupStore;
import com.welririx.location.models.ServiceableResponseModel;
import com.welririx.login.AccountSteps;
import com.welririx.onboardingslides.OnBoardingActivity;
import com.welririx.userProfile.ManageAddressActvity;
import com.welririx.utils.ActivityUtils;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.activites.AddressPickerActivity;
import com.welririx.views.activites.ChooseStoreActivity;
import com.welririx.views.activites.ConfirmUpdateLocationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Location and addresses: the serviceability check, the onboarding fallback to the address
 * search, a map address joining the saved addresses, and the pickup store choice.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    /** The serviceability answer for a spot: which callback ran, and its answer. */
    private static Object[] check(double latitude, double longitude) {
        Object[] got = new Object[2];
        UtilityMethods.checkForServiceable(RuntimeEnvironment.getApplication(), latitude, longitude,
                new AddEditAddressActivity.ServiceableCallBack() {
                    public void onServiceable(ServiceableResponseModel m) {
                        got[0] = "delivery";
                        got[1] = m;
                    }

                    public void onPickupAvailable(ServiceableResponseModel m) {
                        got[0] = "pickup";
                        got[1] = m;
                    }

                    public void onNonServiceable(ServiceableResponseModel m) {
                        got[0] = "none";
                        got[1] = m;
                    }

                    public void onFailed() {
                        got[0] = "failed";
                    }
                }, false);
        AccountSteps.settle(() -> got[0] != null);
        return got;
    }

    @Test
    public void serviceabilityTellsDeliveryPickupOrNeither() {
        Object[] andheri = check(19.1364, 72.8296);
        assertEquals("delivery", andheri[0]);
        assertEquals("1", ((ServiceableResponseModel) andheri[1]).getServiceableModelList().get(0).getStoreID());
        assertEquals("pickup", check(19.2183, 72.9781)[0]);
        assertEquals("none", check(28.6139, 77.2090)[0]);
    }

    @Test
    public void pickupStoreIsChosenFromTheOffered() {
        ServiceableResponseModel thane = (ServiceableResponseModel) check(19.2183, 72.9781)[1];
        Intent intent = ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 136)
                .putParcelableArrayListExtra("stores", thane.getPickupStores());
        ChooseStoreActivity choose = Robolectric.buildActivity(ChooseStoreActivity.class, intent).setup().get();

        RecyclerView list = choose.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        PickupStore store = shadowOf(choose).getResultIntent().getParcelableExtra("store");
        assertEquals(thane.getPickupStores().get(0).store_id, store.store_id);
    }

    private static int savedAddressRows() {
        Intent intent = ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 206);
        ManageAddressActvity screen = Robolectric.buildActivity(ManageAddressActvity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view_saved_address);
        AccountSteps.settle(() -> list.getAdapter() != null);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void confirmedMapAddressJoinsTheSavedAddresses() {
        AccountSteps.login();
        int before = savedAddressRows();
        AddressModel picked = new AddressModel();
        picked.setFirstName("Asha");
        picked.setPhoneNumber(AccountSteps.MOBILE);
        picked.setPrimaryAddress("Link Road, Andheri West");
        picked.setCity("Mumbai");
        picked.setState("Maharashtra");
        picked.setPostalCode("400053");
        picked.setLatitude(19.1364);
        picked.setLongitude(72.8296);
        picked.setStoreID("1");
        WelriRixPreference.setStoreId("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmUpdateLocationActivity.class)
                .putExtra("keyAddressModel", picked).putExtra("eventAction", "ACTION_EDIT").putExtra("is_from", 5);
        ConfirmUpdateLocationActivity confirm = Robolectric.buildActivity(ConfirmUpdateLocationActivity.class, intent).setup().get();

        ((EditText) confirm.findViewById(R.id.house_no)).setText("B-12");
        ((EditText) confirm.findViewById(R.id.landmark)).setText("Near the metro");
        confirm.findViewById(R.id.confirm_location).performClick();
        AccountSteps.settle(confirm::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertEquals(before + 1, savedAddressRows());
    }

    @Test
    public void addressSearchFromHomeOffersTheTrendingPlaces() {
        BrowseSupport.startWithStore();
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        // home loads the app config, which switches trending places on
        BrowseSupport.waitUntil(() -> WelriRixPreference.getFeatureSwitch().isTrending_locations_enable());
        home.findViewById(R.id.cl_toolbar_location).performClick();
        AddEditAddressActivity search = BrowseSupport.launch(AddEditAddressActivity.class, AccountSteps.nextForResult(home).intent);
        BrowseSupport.waitForText(search, "Mumbai");
        assertTrue(BrowseSupport.texts(search).contains("Maharashtra"));
    }

    @Test
    public void editedAddressKeepsItsLandmark() throws Exception {
        AccountSteps.login();
        ManageAddressActvity saved = Robolectric.buildActivity(ManageAddressActvity.class,
                ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 206)).setup().get();
        RecyclerView list = saved.findViewById(R.id.recycler_view_saved_address);
        AccountSteps.settle(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_edit_address).performClick();
        AddEditAddressActivity edit = Robolectric.buildActivity(AddEditAddressActivity.class, AccountSteps.nextForResult(saved).intent).setup().get();
        EditText landmark = edit.findViewById(R.id.edt_landmark);
        AccountSteps.settle(() -> landmark.getText().length() > 0);
        assertEquals("Lokhandwala Complex", landmark.getText().toString());

        ((EditText) edit.findViewById(R.id.edt_house_no)).setText("Flat 404, Sea Breeze");
        // a typed name of three words: the first is the first name, the rest the last name
        ((EditText) edit.findViewById(R.id.et_name)).setText("Meera Devi Iyer");
        edit.findViewById(R.id.action_button_save_address).findViewById(R.id.layout_action_button).performClick();
        AccountSteps.settle(edit::isFinishing);
        String addresses = AccountSteps.get("v1/users/address");
        assertTrue(addresses.contains("\"addressline2\":\"Lokhandwala Complex\""));
        assertTrue(addresses, addresses.contains("\"fname\":\"Meera\",\"lname\":\"Devi Iyer\""));
    }

    @Test
    public void refusedLocationPermissionOpensTheAddressSearch() {
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        onboarding.findViewById(R.id.btn_detect_gps).performClick();

        onboarding.onRequestPermissionsResult(131, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});

        ShadowActivity.IntentForResult next = shadowOf(onboarding).getNextStartedActivityForResult();
        assertEquals(AddEditAddressActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("ACTION_SEARCH", next.intent.getStringExtra("eventAction"));
        assertEquals(9, next.intent.getIntExtra("is_from", 0));
    }

    /** "Add new address" from the saved addresses, as a signed-in user opens it. */
    private static AddEditAddressActivity openAddNewAddress() {
        ManageAddressActvity saved = Robolectric.buildActivity(ManageAddressActvity.class,
                ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 206)).setup().get();
        saved.findViewById(R.id.tv_add_new_address).performClick();
        return Robolectric.buildActivity(AddEditAddressActivity.class, AccountSteps.nextForResult(saved).intent).setup().get();
    }

    /** A place the user searched before, as the address search keeps it. */
    private static void searchedBefore(String name, double latitude, double longitude) {
        AddressModel place = new AddressModel();
        place.setPrimaryAddress(name);
        place.setCity(name);
        place.setgSubLocalityLevelOne(name);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        WelriRixPreference.addRecentAddress(place);
    }

    private static void tapRecentPlace(AddEditAddressActivity screen) {
        AccountSteps.settle(() -> ((ViewGroup) screen.findViewById(R.id.recent_location_view).findViewById(R.id.layout_location)).getChildCount() > 0);
        ((ViewGroup) screen.findViewById(R.id.recent_location_view).findViewById(R.id.layout_location)).getChildAt(0).performClick();
    }

    @Test
    public void newAddressFormShowsItsSaveButton() throws Exception {
        AccountSteps.login();
        int before = savedAddressRows();
        AddEditAddressActivity add = openAddNewAddress();
        RecyclerView saved = add.findViewById(R.id.recycler_view_saved_address);
        AccountSteps.settle(() -> saved.getAdapter() != null && saved.findViewHolderForAdapterPosition(0) != null);
        saved.findViewHolderForAdapterPosition(0).itemView.performClick();
        AccountSteps.settle(() -> add.findViewById(R.id.enter_complete_address) != null && add.findViewById(R.id.enter_complete_address).isShown());
        AppTestSupport.assertShows(add.findViewById(R.id.enter_complete_address));
        add.findViewById(R.id.enter_complete_address).findViewById(R.id.layout_action_button).performClick();

        AppTestSupport.assertShows(add.findViewById(R.id.edt_house_no));
        AppTestSupport.assertShows(add.findViewById(R.id.action_button_save_address));
        ((EditText) add.findViewById(R.id.edt_house_no)).setText("Flat 9, Palm Court");
        add.findViewById(R.id.action_button_save_address).findViewById(R.id.layout_action_button).performClick();
        AccountSteps.settle(add::isFinishing);
        assertEquals(before + 1, savedAddressRows());
        // the new address keeps its mark on the map, so checkout does not say "Location not set on the map"
        JsonArray all = JsonParser.parseString(AccountSteps.get("v1/users/address")).getAsJsonObject().getAsJsonArray("Address");
        assertEquals(1, all.get(all.size() - 1).getAsJsonObject().get("is_map_flag").getAsInt());
    }

    @Test
    public void unservedPlaceForANewAddressOffersContinueAnyway() {
        AccountSteps.login();
        searchedBefore("Delhi", 28.6139, 77.2090); // no store and no pickup store near
        AddEditAddressActivity add = openAddNewAddress();
        tapRecentPlace(add);
        AccountSteps.settle(() -> add.findViewById(R.id.btn_lns_continue_anyway) != null && add.findViewById(R.id.btn_lns_continue_anyway).isShown());

        AppTestSupport.assertShows(add.findViewById(R.id.tv_lns_message));
        AppTestSupport.assertShows(add.findViewById(R.id.btn_lns_continue_anyway));
        assertFalse(add.findViewById(R.id.action_button_save_address).isShown());
    }

    @Test
    public void pickupPlaceOffersToChooseAnotherLocation() {
        BrowseSupport.startWithStore();
        searchedBefore("Thane", 19.2183, 72.9781);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEditAddressActivity.class)
                .putExtra("eventAction", "ACTION_SEARCH").putExtra("is_from", 9);
        AddEditAddressActivity search = Robolectric.buildActivity(AddEditAddressActivity.class, intent).setup().get();
        tapRecentPlace(search);
        AccountSteps.settle(() -> search.findViewById(R.id.text_choose_location) != null && search.findViewById(R.id.text_choose_location).isShown());

        AppTestSupport.assertShows(search.findViewById(R.id.text_store_continue));
        AppTestSupport.assertShows(search.findViewById(R.id.text_choose_location));
        assertFalse(search.findViewById(R.id.btn_lns_continue_anyway).isShown());
    }

    @Test
    public void chooseAddressShowsEachAddressLine() {
        AccountSteps.login();
        AddressPickerActivity choose = Robolectric.buildActivity(AddressPickerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressPickerActivity.class)).setup().get();
        AccountSteps.settle(() -> BrowseSupport.texts(choose).contains("Home"));
        AppTestSupport.withWord(choose.getWindow().getDecorView(), "Flat 402, Sea Breeze, Lokhandwala Complex");
    }

    /** Back from adding an address that comes first in the reloaded list: it is chosen and the picker closes. */
    @Test
    public void addedAddressFirstInTheListIsChosen() throws Exception {
        AccountSteps.login();
        AddressPickerActivity choose = Robolectric.buildActivity(AddressPickerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressPickerActivity.class)).setup().get();
        AccountSteps.settle(() -> BrowseSupport.texts(choose).contains("Home"));
        choose.findViewById(R.id.action_add_address).performClick();
        ShadowActivity.IntentForResult toAdd = AccountSteps.nextForResult(choose);
        // what the add screen leaves behind: the saved address's id, on the store it is served from
        JsonObject added = JsonParser.parseString(AccountSteps.get("v1/users/address")).getAsJsonObject().getAsJsonArray("Address").get(0).getAsJsonObject();
        UtilityMethods.saveAddressIDToSP(choose, added.get("addressid").getAsString());
        WelriRixPreference.setStoreId(added.get("addressstore").getAsString());
        shadowOf(choose).receiveResult(toAdd.intent, Activity.RESULT_OK, null);
        AccountSteps.settle(choose::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
    }
}
