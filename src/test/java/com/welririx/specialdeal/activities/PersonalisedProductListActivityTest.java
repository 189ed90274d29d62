package com.welririx.specialdeal.activities;

import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.cart.CartSteps;
import com.welririx.cart.activity.CouponTrayActivity;
import com.welririx.cart.activity.CouponTrayActivityTest;
import com.welririx.cart.activity.SortOptionsActivity;
import com.welririx.utils.AddToCartSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A category coupon's products page, opened from the coupon tray: what the cart still needs, products added there, then the coupon applied. */
@RunWith(RobolectricTestRunner.class)
public class PersonalisedProductListActivityTest {

    @Before
    public void setUp() {
        CartSteps.login();
        CartSteps.cart("1002", "1");
        // the splash screen starts the cart's background sender at app start
        AddToCartSingleton.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Rs 119 of fruit in the cart (FRESH20 needs Rs 200 of it); the coupon's "add products" in the tray. */
    static ShadowActivity.IntentForResult openFromTray(CouponTrayActivity tray) {
        CouponTrayActivityTest.row(tray, "FRESH20").findViewById(R.id.text_add_product).performClick();
        return CartSteps.startedForResult(tray, PersonalisedProductListActivity.class);
    }

    /** The names of the products the page lists, in order. */
    static String names(RecyclerView list) {
        StringBuilder b = new StringBuilder();
        BrowseSupport.texts(list);
        for (int i = 0; i < list.getChildCount(); i++)
            for (String t : BrowseSupport.texts(list.getChildAt(i))) if (t.startsWith("Greenleaf ")) b.append(t).append('|');
        return b.toString();
    }

    @Test
    public void productsAddedOnTheCouponsPageLetTheCouponApply() {
        CouponTrayActivity tray = CouponTrayActivityTest.openTray();
        ShadowActivity.IntentForResult toPage = openFromTray(tray);
        PersonalisedProductListActivity page = BrowseSupport.launch(PersonalisedProductListActivity.class, toPage.intent);
        CartSteps.waitFor(page, "Apple Shimla");
        CartSteps.waitFor(page, "\u20B981");
        assertFalse(page.findViewById(R.id.apply_coupon).isEnabled());

        // Rs 120 more of fruit from the page's list
        RecyclerView list = page.findViewById(R.id.recycler_view);
        View orange = null;
        for (int i = 0; i < list.getChildCount(); i++)
            if (String.join("|", BrowseSupport.texts(list.getChildAt(i))).contains("Orange Nagpur")) orange = list.getChildAt(i);
        BrowseSupport.tap(orange.findViewById(R.id.btn_add_to_cart));
        CartSteps.until(() -> page.findViewById(R.id.apply_coupon).isEnabled());
        page.findViewById(R.id.apply_coupon).performClick();
        shadowOf(tray).receiveResult(toPage.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        CartSteps.until(tray::isFinishing);
        assertEquals("FRESH20", CartSteps.serverCart().get("coupon_code").getAsString());
    }

    @Test
    public void closingTheRemoveCouponPromptKeepsTheAppliedCoupon() {
        // another coupon already on the cart (SAVE10 needs Rs 300 in all)
        CartSteps.cart("2001", "1");
        CartSteps.call("POST", "v9/coupon/apply", "{\"couponcode\":\"SAVE10\"}");
        PersonalisedProductListActivity page = BrowseSupport.launch(PersonalisedProductListActivity.class, openFromTray(CouponTrayActivityTest.openTray()).intent);
        CartSteps.waitFor(page, "Orange Nagpur");
        RecyclerView list = page.findViewById(R.id.recycler_view);
        BrowseSupport.tap(BrowseSupport.row(list, "Orange Nagpur").findViewById(R.id.btn_add_to_cart));
        CartSteps.until(() -> page.findViewById(R.id.apply_coupon).isEnabled());
        page.findViewById(R.id.apply_coupon).performClick();
        CartSteps.dialogWith("SAVE10 coupon will be removed");
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_sq_dialog_close).performClick();
        // closed without a choice: nothing is removed (no removal under way)
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("SAVE10", CartSteps.serverCart().get("coupon_code").getAsString());
    }

    @Test
    public void sortChosenReordersTheCouponsProducts() {
        PersonalisedProductListActivity page = sortedDearestFirst();
        String names = names(page.findViewById(R.id.recycler_view));
        assertTrue(names, names.indexOf("Apple Shimla") < names.indexOf("Banana Robusta"));
    }

    @Test
    public void anotherSortTappedIsTheOnlyOneChecked() {
        PersonalisedProductListActivity page = sortedDearestFirst();
        // the options again, opened on the sort in use, and another one tapped
        page.findViewById(R.id.floating_button).performClick();
        SortOptionsActivity again = BrowseSupport.launch(SortOptionsActivity.class, CartSteps.startedForResult(page, SortOptionsActivity.class).intent);
        CartSteps.waitFor(again, "Popularity");
        View options = again.getWindow().getDecorView();
        assertTrue(((RadioButton) CartSteps.find(options, "Price - High to Low")).isChecked());
        CartSteps.find(options, "Popularity").performClick();
        BrowseSupport.texts(again);
        assertTrue(((RadioButton) CartSteps.find(options, "Popularity")).isChecked());
        assertFalse(((RadioButton) CartSteps.find(options, "Price - High to Low")).isChecked());
    }

    /** The coupon's products page, sorted by "Price - High to Low" and loaded again from the server. */
    private static PersonalisedProductListActivity sortedDearestFirst() {
        PersonalisedProductListActivity page = BrowseSupport.launch(PersonalisedProductListActivity.class, openFromTray(CouponTrayActivityTest.openTray()).intent);
        CartSteps.waitFor(page, "Orange Nagpur");
        page.findViewById(R.id.floating_button).performClick();
        ShadowActivity.IntentForResult toSort = CartSteps.startedForResult(page, SortOptionsActivity.class);
        SortOptionsActivity sort = BrowseSupport.launch(SortOptionsActivity.class, toSort.intent);
        CartSteps.waitFor(sort, "Price - High to Low");
        CartSteps.find(sort.getWindow().getDecorView(), "Price - High to Low").performClick();
        shadowOf(page).receiveResult(toSort.intent, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
        RecyclerView list = page.findViewById(R.id.recycler_view);
        CartSteps.until(() -> names(list).startsWith("Greenleaf Orange Nagpur") && names(list).contains("Banana Robusta"));
        return page;
    }
}
