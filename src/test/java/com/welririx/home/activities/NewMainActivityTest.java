package com.welririx.home.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.CoreState;
import com.clevertap.android.sdk.response.CleverTapResponseHelper;
import com.clevertap.android.sdk.response.DisplayUnitResponse;
import com.google.android.material.tabs.TabLayout;
import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.cart.CartSteps;
import com.welririx.category.activites.CategoryActivity;
import com.welririx.category.activites.CategoryDialogActivity;
import com.welririx.home.widget.banner.SQBanners;
import com.welririx.events.onlinesales.OnlineSalesEvents;
import com.welririx.home.widget.nextslot.SQNextTimeSlotWidget;
import com.welririx.hotoffer.activites.NewHotOffersActivity;
import com.welririx.login.AccountSteps;
import com.welririx.views.activites.NewCartActivity;
import com.welririx.login.activity.LoginActivity;
import com.welririx.login.activity.OTPReadActivity;
import com.welririx.login.activity.SignupActivity;
import com.welririx.order.activity.OrderTrackActivity;
import com.welririx.views.customviews.ordertrack.models.OrderTrackData;
import com.welririx.preference.WelriRixPreference;
import com.welririx.views.customviews.category.SQCategoryGrid;
import com.welririx.views.customviews.offer.SQHotOffers;
import com.welririx.views.customviews.widget.SQSponsoredProductWidget;
import com.welririx.views.dialogs.NewUserDialogDialog;
import com.welririx.views.dialogs.WelcomeUserDialogDialog;
import com.welririx.visualmerchandizing.activity.VisualMerchandizingActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

    @Before
    public void setUp() {
        BrowseSupport.startWithStore();
    }

    @Test
    public void homeShowsTheServersFeedAndDrawer() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        RecyclerView feed = home.findViewById(R.id.main_recycler_view);
        BrowseSupport.waitUntil(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        // a product rail of the feed carries the server's product names
        BrowseSupport.waitForText(home, "Banana Robusta");
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("800"));
        assertTrue(((TextView) home.findViewById(R.id.tv_toolbar_location)).getText().toString().contains("Andheri"));
        // the category carousel's hot-deal tile shows its banner and its word (it was a dot over an empty line)
        View[] hotDeal = new View[1];
        BrowseSupport.waitUntil(() -> {
            BrowseSupport.texts(home);
            View carousel = home.findViewById(R.id.rv_sub_categories_carousal);
            return carousel != null && (hotDeal[0] = BrowseSupport.row((RecyclerView) carousel, "Hot deals")) != null;
        });
        AppTestSupport.assertShows(hotDeal[0].findViewById(R.id.iv_cat_item));
        AppTestSupport.assertShows(hotDeal[0].findViewById(R.id.tv_cat_name_item));
    }

    @Test
    public void nextSlotWidgetSaysTheSlotAndOpensItsNote() throws Exception {
        // the config's rolling (90 minute) delivery on: the widget then offers its note on delivery times
        StubServer.state().setConfig("rolling_delivery", java.util.Map.of("rolling_delivery_enable_android", true,
                "delivery_time", "90", "payment_screen_message", "", "delivery_message", ""));
        try {
            // the served config as the app kept it at its last start (home reads the switch when the slot's answer comes)
            try (java.io.InputStream config = new java.net.URL(AppTestSupport.startServer() + "/production/app_config_production.json").openStream()) {
                WelriRixPreference.setFeatureSwitch(new String(config.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            }
            NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
            SQNextTimeSlotWidget[] widget = new SQNextTimeSlotWidget[1];
            RecyclerView feed = home.findViewById(R.id.main_recycler_view);
            // at the feed's top, where the widget sits (the host may have moved the feed to a focused row below)
            BrowseSupport.waitUntil(() -> {
                if (feed.computeVerticalScrollOffset() > 0) feed.scrollToPosition(0);
                return (widget[0] = find(feed, SQNextTimeSlotWidget.class)) != null
                        && String.join("|", BrowseSupport.texts(widget[0])).contains("Later Delivery");
            });
            View slot = widget[0].findViewById(R.id.layout_content);
            AppTestSupport.assertShows(slot);
            BrowseSupport.tap(slot);
            PopupWindow note = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(note != null && note.isShowing());
            assertTrue(String.join("|", BrowseSupport.texts(note.getContentView())).contains("90 Minute Delivery"));
        } finally {
            StubServer.state().setConfig("rolling_delivery", java.util.Map.of("rolling_delivery_enable_android", false,
                    "delivery_time", "0", "payment_screen_message", "", "delivery_message", ""));
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The category carousel's "Expand" scrolls the feed to the full category grid, which shows the server's categories. */
    @Test
    public void expandScrollsToTheFullCategoryGrid() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        RecyclerView feed = home.findViewById(R.id.main_recycler_view);
        BrowseSupport.waitUntil(() -> NewMainActivity.categoryResponse != null && feed.findViewById(R.id.expand_view) != null
                && feed.findViewById(R.id.expand_view).isShown());
        // the grid lies below, out of sight
        assertEquals(null, find(feed, SQCategoryGrid.class));
        SQCategoryGrid[] grid = new SQCategoryGrid[1];
        // "Expand" scrolled into sight and tapped, as a user would (again should a late start-up answer move the feed back)
        BrowseSupport.waitUntil(() -> {
            if ((grid[0] = find(feed, SQCategoryGrid.class)) != null) return true;
            View expand = feed.findViewById(R.id.expand_view);
            android.graphics.Rect seen = new android.graphics.Rect();
            if (expand == null || !expand.isShown()) return false;
            if (expand.getGlobalVisibleRect(seen) && seen.height() == expand.getHeight()) AppTestSupport.touch(expand);
            else feed.scrollToPosition(feed.getChildAdapterPosition(feed.findContainingItemView(expand)));
            return false;
        });
        AppTestSupport.assertShows(grid[0].findViewById(R.id.rv_sub_categories));
        assertTrue(String.join("|", BrowseSupport.texts(grid[0])).matches("Shop by Category\\|Fruits & Vegetables\\|.*Staples\\|.*Beverages.*"));
    }

    /** The offers row (the home answer's deal types): its tile opens the Offer Zone on that discount band. */
    @Test
    public void offersRowOpensTheOfferZoneOnItsBand() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        RecyclerView feed = home.findViewById(R.id.main_recycler_view);
        SQHotOffers[] offers = new SQHotOffers[1];
        BrowseSupport.waitUntil(() -> !BrowseSupport.texts(home).isEmpty() && (offers[0] = find(feed, SQHotOffers.class)) != null
                && ((RecyclerView) offers[0].findViewById(R.id.rv_cat_offers)).getChildCount() > 0);
        // scrolled to, as a user would (again should a late start-up answer move the feed back to the carousel)
        int at = feed.getChildAdapterPosition(feed.findContainingItemView(offers[0]));
        BrowseSupport.waitUntil(() -> {
            if (feed.findViewHolderForAdapterPosition(at) != null) return true;
            feed.scrollToPosition(at);
            return false;
        });
        View tile = ((RecyclerView) feed.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.rv_cat_offers)).getChildAt(0);
        AppTestSupport.assertShows(tile);
        BrowseSupport.tap(tile);
        NewHotOffersActivity zone = BrowseSupport.follow(home, NewHotOffersActivity.class);
        BrowseSupport.waitForText(zone, "10% - 20%");
    }

    /** The recommendations switch on: a guest's home shows the recommendation row the app asks for, with its products. */
    @Test
    public void guestsRecommendationRowShowsItsProducts() throws Exception {
        StubServer.state().setConfig("unbx_personalisation_recommendation", true);
        try {
            // the served config as the app kept it at its last start (home reads the switch as it starts)
            try (java.io.InputStream config = new java.net.URL(AppTestSupport.startServer() + "/production/app_config_production.json").openStream()) {
                WelriRixPreference.setFeatureSwitch(new String(config.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            }
            NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
            BrowseSupport.waitUntil(() -> String.join("|", BrowseSupport.texts(home)).contains("New arrivals|Add to cart|Greenleaf Orange Nagpur - 1 kg"));
        } finally {
            StubServer.state().setConfig("unbx_personalisation_recommendation", false);
        }
    }

    @Test
    public void drawerCategoriesListTheServersCategories() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        BrowseSupport.waitUntil(() -> NewMainActivity.categoryResponse != null);
        home.findViewById(R.id.iv_home_navigation).performClick();
        Fragment drawer = home.getSupportFragmentManager().findFragmentByTag("800");
        drawer.getView().findViewById(R.id.btn_nav_shop_category).performClick();
        BrowseSupport.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("900") != null);
        Fragment categories = home.getSupportFragmentManager().findFragmentByTag("900");
        BrowseSupport.waitUntil(() -> String.join("|", BrowseSupport.texts(categories.getView())).contains("Beverages"));
    }

    /** Drawer -> Categories: the hot-deal row shows its banner and its word (it was a blank row). */
    @Test
    public void drawerHotDealRowShowsItsBannerAndWord() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        BrowseSupport.waitUntil(() -> NewMainActivity.categoryResponse != null);
        home.findViewById(R.id.iv_home_navigation).performClick();
        // the drawer slides in as it draws
        View panel = home.findViewById(R.id.fl_nav);
        BrowseSupport.waitUntil(() -> {
            ((View) panel.getParent()).computeScroll();
            return panel.getVisibility() == View.VISIBLE && panel.getLeft() == 0;
        });
        home.getSupportFragmentManager().findFragmentByTag("800").getView().findViewById(R.id.btn_nav_shop_category).performClick();
        BrowseSupport.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("900") != null);
        View categories = home.getSupportFragmentManager().findFragmentByTag("900").getView();
        BrowseSupport.waitUntil(() -> String.join("|", BrowseSupport.texts(categories)).contains("Beverages"));
        View hotDeal = BrowseSupport.row(categories.findViewById(R.id.rv_nav_categories), "Hot deals");
        assertNotNull("no \"Hot deals\" row", hotDeal);
        AppTestSupport.assertShows(hotDeal.findViewById(R.id.iv_cat_item));
        AppTestSupport.assertShows(hotDeal.findViewById(R.id.tv_cat_name_item));
    }

    /** A signed-in user taps the drawer's "Logout" row; the session ends here and on the server. */
    @Test
    public void drawerLogoutEndsTheSession() throws Exception {
        AccountSteps.login();
        String token = WelriRixPreference.getTempToken();
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        home.findViewById(R.id.iv_home_navigation).performClick();
        View drawer = home.getSupportFragmentManager().findFragmentByTag("800").getView();
        BrowseSupport.texts(drawer);
        View logout = CartSteps.find(drawer, "Logout");
        assertTrue(logout.getHeight() > 0);
        BrowseSupport.tap((View) logout.getParent());
        BrowseSupport.waitUntil(() -> !WelriRixPreference.isUserLogin());
        assertTrue(AccountSteps.get("v1/users", token).contains("Please login to continue"));
    }

    /** The hero banners of the server's feed: two category sales and the cooking page. */
    @Test
    public void eachHeroBannerOpensItsPage() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        View[] hero = new View[1];
        BrowseSupport.waitUntil(() -> !BrowseSupport.texts(home).isEmpty()
                && (hero[0] = firstOf(home.findViewById(R.id.main_recycler_view), SQBanners.class)) != null);
        // the hero banner has no served title or link: it shows no "View all"
        ArrayList<View> viewAll = new ArrayList<>();
        hero[0].findViewsWithText(viewAll, "View all", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(viewAll.stream().noneMatch(View::isShown));
        RecyclerView banners = hero[0].findViewById(R.id.recycler_view);
        Object[][] pages = {{CategoryActivity.class, "Fresh Fruits"}, {CategoryActivity.class, "Rice & Atta"}, {VisualMerchandizingActivity.class, "Banana Robusta"}};
        for (int i = 0; i < pages.length; i++) {
            banners.scrollToPosition(i);
            BrowseSupport.texts(home);
            View banner = banners.findViewHolderForAdapterPosition(i).itemView;
            AppTestSupport.assertShows(banner);
            BrowseSupport.tap(banner);
            Activity page = BrowseSupport.follow(home);
            assertEquals(pages[i][0], page.getClass());
            BrowseSupport.waitForText(page, (String) pages[i][1]);
        }
    }

    private static View firstOf(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = firstOf(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Home's video rail: the server's two videos as its tabs, over the video with its Play and Sound controls. */
    @Test
    public void videoRailShowsItsTwoTabs() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        RecyclerView feed = home.findViewById(R.id.main_recycler_view);
        View[] rail = new View[1];
        BrowseSupport.waitUntil(() -> !BrowseSupport.texts(home).isEmpty()
                && (rail[0] = feed.findViewById(R.id.fresh_tabs)) != null && ((TabLayout) rail[0]).getTabCount() == 2);
        // scrolled to, as a user would
        int at = feed.getChildAdapterPosition(feed.findContainingItemView(rail[0]));
        feed.scrollToPosition(at);
        BrowseSupport.waitUntil(() -> feed.findViewHolderForAdapterPosition(at) != null);
        View video = feed.findViewHolderForAdapterPosition(at).itemView;
        TabLayout tabs = video.findViewById(R.id.fresh_tabs);
        String[] names = {"Fresh from the farm", "Five-minute breakfasts"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
            AppTestSupport.assertShows(tabs.getTabAt(i).view);
        }
        AppTestSupport.withWord(video, "Play");
        AppTestSupport.withWord(video, "Sound");
    }

    /** A closed home's video rail no longer listens for the player's events. */
    @Test
    public void closedHomesVideoRailStopsListening() {
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        AppTestSupport.frame();
        NewMainActivity home = controller.get();
        RecyclerView feed = home.findViewById(R.id.main_recycler_view);
        View[] rail = new View[1];
        BrowseSupport.waitUntil(() -> !BrowseSupport.texts(home).isEmpty() && (rail[0] = feed.findViewById(R.id.fresh_tabs)) != null);
        RecyclerView.ViewHolder video = feed.findContainingViewHolder(rail[0]);
        assertTrue(EventBus.getDefault().isRegistered(video));
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(video));
    }

    @Test
    public void toolbarsCartWordOpensTheCart() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        BrowseSupport.waitForText(home, "Banana Robusta");
        AppTestSupport.touch(AppTestSupport.withWord(home.findViewById(R.id.action_cart), "Cart"));
        assertTrue(BrowseSupport.follow(home) instanceof NewCartActivity);
    }

    @Test
    public void categoriesButtonOpensTheCategoryGrid() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        BrowseSupport.waitUntil(() -> NewMainActivity.categoryResponse != null);
        home.findViewById(R.id.text_categories).performClick();
        CategoryDialogActivity grid = (CategoryDialogActivity) BrowseSupport.follow(home);
        BrowseSupport.waitForText(grid, "Beverages");
    }

    @Test
    public void guestIsOfferedSignUpAndWelcomedAfterIt() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        // home has the server's config (whose switch offers the popup) before the user picks a place
        BrowseSupport.waitUntil(() -> WelriRixPreference.getFeatureSwitch().getSignUpPopup() != null);
        home.findViewById(R.id.cl_toolbar_location).performClick();
        ShadowActivity.IntentForResult chooser = AccountSteps.nextForResult(home);
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("keyAddressModel", WelriRixPreference.getAddress()));
        // the server's config switches the sign-up popup on and gives its texts
        BrowseSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NewUserDialogDialog);
        NewUserDialogDialog popup = (NewUserDialogDialog) ShadowDialog.getLatestDialog();
        assertTrue(BrowseSupport.texts(popup.getWindow().getDecorView()).contains("Sign up and save"));
        AppTestSupport.assertShows(popup.findViewById(R.id.text_skip));
        AppTestSupport.assertShows(popup.findViewById(R.id.text_submit));
        popup.findViewById(R.id.text_submit).performClick();
        ShadowActivity.IntentForResult signIn = AccountSteps.nextForResult(home);
        assertEquals(LoginActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals(144, signIn.requestCode);

        // a new number signs up (login, sign-up form, OTP) and comes back to home: the welcome popup
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signIn.intent).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone_number)).setText("9000000042");
        login.findViewById(R.id.btn_get_otp).performClick();
        ShadowActivity.IntentForResult toSignUp = AccountSteps.nextForResult(login);
        SignupActivity signUp = Robolectric.buildActivity(SignupActivity.class, toSignUp.intent).setup().get();
        ((EditText) signUp.findViewById(R.id.edit_name)).setText("Ravi Kumar");
        ((EditText) signUp.findViewById(R.id.edit_email)).setText("ravi.kumar@mail.example");
        signUp.findViewById(R.id.btn_get_otp).performClick();
        ShadowActivity.IntentForResult toOtp = AccountSteps.nextForResult(signUp);
        OTPReadActivity otp = Robolectric.buildActivity(OTPReadActivity.class, toOtp.intent).setup().get();
        AccountSteps.typeOtp(otp, StubServer.state().lastOtp("9000000042", "register"));
        AccountSteps.settle(otp::isFinishing);
        shadowOf(signUp).receiveResult(toOtp.intent, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
        AccountSteps.settle(signUp::isFinishing);
        shadowOf(login).receiveResult(toSignUp.intent, shadowOf(signUp).getResultCode(), shadowOf(signUp).getResultIntent());
        AccountSteps.settle(login::isFinishing);
        shadowOf(home).receiveResult(signIn.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        BrowseSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WelcomeUserDialogDialog);
        assertTrue(BrowseSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Welcome to WelriRix"));
        AppTestSupport.assertShows(ShadowDialog.getLatestDialog().findViewById(R.id.text_submit));
    }

    @Test
    public void lastDeliveredOrderAsksForARating() throws Exception {
        AccountSteps.login();
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        BrowseSupport.waitUntil(() -> (next[0] = shadowOf(home).getNextStartedActivityForResult()) != null && next[0].requestCode == 213);
        assertEquals(OrderTrackActivity.class.getName(), next[0].intent.getComponent().getClassName());
        // the seeded user's order, delivered days ago and not rated yet
        OrderTrackData order = next[0].intent.getParcelableExtra("data");
        assertTrue(AccountSteps.get("v3/order/history?page=1&limit=10").contains(order.order_id));
    }

    @Test
    public void sponsoredRowShowsTheAdNetworksProducts() {
        StubServer.state().setConfig("android_online_sales", true);
        try {
            // as the splash screen starts the ad network at the app's start
            OnlineSalesEvents.init(RuntimeEnvironment.getApplication());
            NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
            BrowseSupport.waitUntil(() -> !BrowseSupport.texts(home).isEmpty()
                    && sponsoredTexts(home.findViewById(R.id.main_recycler_view)).matches("(?s)Sponsored.*Banana Robusta.*"));
            assertTrue(StubServer.received().stream().anyMatch(r -> r.startsWith("POST ads/v1/getads")));
        } finally {
            StubServer.state().setConfig("android_online_sales", false);
        }
    }

    /** The store-landing switch on: home's scan button shows, and the drawer's store page's Store locator opens the store's map. */
    @Test
    public void storeLandingShowsTheScanButtonAndTheStoreLocatorOpensTheStoresMap() {
        StubServer.state().setConfig("android_store_landing", true);
        try {
            NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
            View scan = home.findViewById(R.id.action_scan);
            BrowseSupport.waitUntil(() -> !BrowseSupport.texts(home).isEmpty() && scan.getVisibility() == View.VISIBLE
                    && WelriRixPreference.getFeatureSwitch().getStore_list() != null);
            AppTestSupport.assertShows(scan);
            // the first time, the store landing's tutorial lies over the toolbar: its pulse shows, and a tap closes it
            AppTestSupport.assertShows(home.findViewById(R.id.layout_ripplepulse));
            AppTestSupport.touch(AppTestSupport.withWord(home.findViewById(R.id.sq_tutorial_widgit), "Close"));
            assertEquals(View.GONE, home.findViewById(R.id.rl_top_tutorial_view).getVisibility());

            BrowseSupport.tap(home.findViewById(R.id.iv_home_navigation));
            // the drawer slides in as it draws
            DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.fl_nav).getParent();
            BrowseSupport.waitUntil(() -> {
                drawer.computeScroll();
                return drawer.isDrawerOpen(GravityCompat.START);
            });
            View knowYourStore = home.getSupportFragmentManager().findFragmentByTag("800").getView().findViewById(R.id.ll_nav_store);
            AppTestSupport.assertShows(knowYourStore);
            BrowseSupport.tap(knowYourStore);
            BrowseSupport.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("950") != null);
            View locator = home.getSupportFragmentManager().findFragmentByTag("950").getView().findViewById(R.id.layout_store_locator);
            AppTestSupport.assertShows(locator);
            BrowseSupport.tap(locator);

            // the store of the user's place (Andheri West): its map
            Intent[] map = new Intent[1];
            BrowseSupport.waitUntil(() -> (map[0] = shadowOf(home).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(map[0].getAction()));
            assertEquals("https://www.google.com/maps/place/19.1364,72.8296", map[0].getDataString());
        } finally {
            StubServer.state().setConfig("android_store_landing", false);
        }
    }

    @Test
    public void newReleaseOffersAnUpdateThatCanWait() {
        StubServer.state().setConfig("app_config", java.util.Map.of("title", "A new version is out",
                "message", "Update for a faster checkout", "soft_update", 392));
        try {
            NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
            BrowseSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                    && BrowseSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("A new version is out"));
            // a soft update can be put off: the cancel button shows
            assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.text_cancel).getVisibility());
        } finally {
            StubServer.state().setConfig("app_config", null);
        }
    }

    @Test
    public void drawerOffersNoUpdateWithoutANewRelease() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        BrowseSupport.waitUntil(() -> NewMainActivity.categoryResponse != null);
        // no soft or force update in the served config: the drawer's "update available" row goes
        BrowseSupport.waitUntil(() -> {
            Fragment drawer = home.getSupportFragmentManager().findFragmentByTag("800");
            return drawer != null && drawer.getView() != null
                    && drawer.getView().findViewById(R.id.ll_nav_update_availabel).getVisibility() == View.GONE;
        });
    }

    @Test
    public void cleverTapDisplayUnitsShowAsHomesBannerRowAndFloatingButton() throws Exception {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        RecyclerView feed = home.findViewById(R.id.main_recycler_view);
        BrowseSupport.waitUntil(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, home.findViewById(R.id.image_fab).getVisibility());

        // CleverTap's server answers home's events with two display units, each with its own key-values, and the SDK
        // takes them in as it takes in each of its answers
        JSONObject topBanner = new JSONObject().put("title", "Mango festival").put("items", new JSONArray().put(new JSONObject()
                .put("id", "m1").put("name", "Mangoes").put("linkurl", "category?cat_id=10")
                .put("imageurl", "https://media.shop.example/banners/fruits.png")));
        JSONObject answer = new JSONObject().put("adUnit_notifs", new JSONArray()
                .put(displayUnit("1702700000_20261216", new JSONObject().put("fab_image", "https://media.shop.example/banners/fruits.png")
                        .put("fab_link", "category?cat_id=10").put("fab_size", "m")))
                .put(displayUnit("1702700001_20261216", new JSONObject().put("top_banner", topBanner.toString()))));
        CoreState cleverTap = CleverTapAPI.getDefaultInstance(home).getCoreState();
        new DisplayUnitResponse(new CleverTapResponseHelper(), cleverTap.getConfig(), cleverTap.getCallbackManager(),
                cleverTap.getControllerManager()).processResponse(answer, answer.toString(), home);

        // the top banner row shows its title, and the floating button shows too
        BrowseSupport.waitForText(home, "Mango festival");
        AppTestSupport.withWord(home.getWindow().getDecorView(), "Mango festival");
        AppTestSupport.assertShows(home.findViewById(R.id.image_fab));
    }

    /** A display unit as CleverTap's server sends it: its id, and the campaign's custom key-values. */
    private static JSONObject displayUnit(String id, JSONObject keyValues) throws Exception {
        return new JSONObject().put("wzrk_id", id).put("type", "custom-key-value").put("bg", "#ffffff")
                .put("content", new JSONArray()).put("custom_kv", keyValues);
    }

    private static String sponsoredTexts(View view) {
        if (view instanceof SQSponsoredProductWidget) {
            return String.join("|", BrowseSupport.texts(view));
        }
        String texts = "";
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts += sponsoredTexts(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
        return texts;
    }
}
