package com.welririx.omnichannel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.cart.CartSteps;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In store: the store page's vouchers, won from their detail page; a scanned store code; the store picker. */
@RunWith(RobolectricTestRunner.class)
public class StorePageActivityTest {

    /** The app config (with its store list) as home loads it at the start. */
    static void loadAppConfig() {
        WelriRixPreference.setFeatureSwitch(CartSteps.call("GET", "production/app_config_production.json", null).toString());
    }

    @Before
    public void setUp() {
        CartSteps.login();
        WelriRixPreference.setStorePageId("1");
        ((List<?>) CartSteps.customerField("vouchers")).clear();
    }

    /** The activity the screen started for a result, launched with the intent the screen built. */
    static <T extends Activity> T follow(Activity from, Class<T> type, ShadowActivity.IntentForResult[] sent) {
        CartSteps.until(() -> (sent[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        assertEquals(type.getName(), sent[0].intent.getComponent().getClassName());
        return BrowseSupport.launch(type, sent[0].intent);
    }

    /** The first voucher card's image (its tap target) under the view, or null. */
    static View voucherCard(View root) {
        if (root.getId() == R.id.imageView) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = voucherCard(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void voucherWonFromItsDetailPageShowsTheScanSuccess() {
        Bundle page = new Bundle();
        page.putString("PAGE_TYPE", "WIN_VOUCHER");
        StorePageActivity store = BrowseSupport.launch(StorePageActivity.class, ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 212, page));
        // the store's first voucher card, tapped where its word shows
        View[] card = new View[1];
        CartSteps.until(() -> { CartSteps.texts(store); return (card[0] = voucherCard(store.findViewById(R.id.recycler_view))) != null; });
        AppTestSupport.assertShows(card[0]);
        card[0].performClick();

        ShadowActivity.IntentForResult[] toDetail = new ShadowActivity.IntentForResult[1];
        VoucherDetailActivity detail = follow(store, VoucherDetailActivity.class, toDetail);
        CartSteps.waitFor(detail, "Weekend Rs 100 off");
        detail.findViewById(R.id.btn_get_voucher).performClick();
        CartSteps.until(detail::isFinishing);
        assertTrue(CartSteps.call("GET", "v5/voucher/active?store_id=1", null).toString().contains("\"template_id\":\"T1\""));

        shadowOf(store).receiveResult(toDetail[0].intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        ScanSuccessActivity success = follow(store, ScanSuccessActivity.class, new ShadowActivity.IntentForResult[1]);
        CartSteps.waitFor(success, "\u20B9100");
    }

    @Test
    public void voucherAlreadyHeldIsRefusedOnItsDetailPage() {
        CartSteps.call("POST", "v5/voucher/assign?store_id=1", "{\"template_id\":\"T1\",\"store_id\":\"1\"}");
        Bundle bundle = new Bundle();
        bundle.putString("template_id", "T1");
        VoucherDetailActivity detail = BrowseSupport.launch(VoucherDetailActivity.class, ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 215, bundle));
        detail.findViewById(R.id.btn_get_voucher).performClick();
        CartSteps.dialogWith("You already have this voucher");
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void scannedStoreCodeOpensThatStoresPage() {
        StorePageActivity store = BrowseSupport.launch(StorePageActivity.class, ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 212, new Bundle()));
        store.openSLQRScanner("SLP");
        ShadowActivity.IntentForResult scan = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(BarCodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // the scanner's result for a code "...?slp=2", as BarCodeScanActivity returns it
        shadowOf(store).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("type", "slp").putExtra("code", "2"));
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(StorePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", WelriRixPreference.getStorePageId());
    }

    @Test
    public void storePickerOffersOnlyTheGivenStoresAndReturnsTheChoice() {
        loadAppConfig();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("stores", new ArrayList<>(Collections.singletonList("2")));
        StoreSelectionBottomSheetActivity picker = BrowseSupport.launch(StoreSelectionBottomSheetActivity.class,
                ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 217, bundle));
        ExpandableListView list = picker.findViewById(R.id.store_expandable_list);
        list.expandGroup(0);
        String texts = String.join("|", BrowseSupport.texts(picker));
        assertTrue(texts, texts.contains("Koramangala") && !texts.contains("Andheri West"));
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertEquals("2", shadowOf(picker).getResultIntent().getStringExtra("store_id"));
    }

    @Test
    public void voucherScannedAwayFromItsStoresAsksWhichStoreFirst() {
        loadAppConfig();
        WelriRixPreference.setStorePageId("2");
        StorePageActivity store = BrowseSupport.launch(StorePageActivity.class, ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 212, new Bundle()));
        store.openSLQRScanner("SLP");
        ShadowActivity.IntentForResult scan = shadowOf(store).getNextStartedActivityForResult();
        // the scanner's result for a voucher code "...?slv=HOME50" (a voucher of store 1 only)
        shadowOf(store).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("type", "slv").putExtra("code", "HOME50"));
        ShadowActivity.IntentForResult[] toPicker = new ShadowActivity.IntentForResult[1];
        StoreSelectionBottomSheetActivity picker = follow(store, StoreSelectionBottomSheetActivity.class, toPicker);
        ExpandableListView list = picker.findViewById(R.id.store_expandable_list);
        list.expandGroup(0);
        String texts = String.join("|", BrowseSupport.texts(picker));
        assertTrue(texts, texts.contains("Andheri West") && !texts.contains("Koramangala"));
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        shadowOf(store).receiveResult(toPicker[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        follow(store, ScanSuccessActivity.class, new ShadowActivity.IntentForResult[1]);
        assertEquals("1", WelriRixPreference.getStorePageId());
        assertTrue(CartSteps.call("GET", "v5/voucher/active?store_id=1", null).toString().contains("\"template_id\":\"T2\""));
    }

    @Test
    public void scannedOffersCodeOpensTheStoresOffersPage() {
        StorePageActivity store = BrowseSupport.launch(StorePageActivity.class, ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 212, new Bundle()));
        store.openSLQRScanner("SLP");
        ShadowActivity.IntentForResult scan = shadowOf(store).getNextStartedActivityForResult();
        // the scanner's result for a code "...?slo=deals"
        shadowOf(store).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("type", "slo").putExtra("code", "deals"));
        StoreOffersActivity offers = BrowseSupport.launch(StoreOffersActivity.class, CartSteps.started(store, StoreOffersActivity.class));
        String texts = CartSteps.waitFor(offers, "Banana Robusta");
        assertTrue(texts, texts.contains("Deals of the day"));
        assertTrue(CartSteps.sent("v1/home/visualpage/deals", ""));
    }
}
