package com.welririx.specialdeal.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.models.ProductImage;
import com.welririx.utils.AddToCartSingleton;
import com.welririx.utils.TouchImageView;
import com.welririx.views.activites.ProductImageActivity;
import com.welririx.views.fragments.ProductDetailBottomSheet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Offer lists opened from the home feed's "view all", product detail from a row, and add to cart from a row. */
@RunWith(RobolectricTestRunner.class)
public class NewViewAllActivityTest {

    @Before
    public void setUp() {
        BrowseSupport.startWithStore();
        // the splash screen makes the cart singleton at start-up, so that it hears UpdateCartEvent
        AddToCartSingleton.getInstance(RuntimeEnvironment.getApplication());
    }

    private NewViewAllActivity openViewAll(String type, String title) {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        home.openViewAllPage(type, title);
        NewViewAllActivity list = (NewViewAllActivity) BrowseSupport.follow(home);
        BrowseSupport.waitForText(list, "Greenleaf");
        return list;
    }

    private static View row(Activity activity, String name) {
        RecyclerView rv = activity.findViewById(R.id.rv_view_all);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (String.join("|", BrowseSupport.texts(child)).contains(name)) {
                return child;
            }
        }
        throw new AssertionError(name + " not in list");
    }

    @Test
    public void bestPricesShowTheServersDiscountedProducts() {
        NewViewAllActivity list = openViewAll("BEST_PRICE", "Best Prices");
        String texts = String.join("|", BrowseSupport.texts(list));
        assertTrue(texts, texts.contains("Banana Robusta") && texts.contains("Apple Shimla"));
        assertTrue(texts, !texts.contains("Onion"));
    }

    @Test
    public void firstTabIsNamedForTheCategoryItLists() {
        NewViewAllActivity list = openViewAll("BEST_PRICE", "Best Prices");
        TabLayout tabs = list.findViewById(R.id.tl_view_all);
        TextView first = (TextView) tabs.getTabAt(0).getCustomView();
        assertEquals("Bananas & Apples", first.getText().toString());
        AppTestSupport.assertShows(first);
        String texts = String.join("|", BrowseSupport.texts(list.findViewById(R.id.rv_view_all)));
        assertTrue(texts, texts.contains("Banana Robusta") && !texts.contains("Whole Wheat Atta"));
    }

    @Test
    public void homesWhatsNewRailOpensViewAllOnItsFirstTab() {
        // a new user's first home (no config kept from an earlier start): What's New, a rail home always asks for,
        // brings a full page of 10 of store 1's 11 new products, so the rail offers "View all"
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        RecyclerView feed = home.findViewById(R.id.main_recycler_view);
        View[] rail = new View[1];
        // the whole feed laid out, each time, so that the rail is among its rows
        BrowseSupport.waitUntil(() -> !BrowseSupport.texts(home).isEmpty() && (rail[0] = BrowseSupport.row(feed, "What's New")) != null
                && rail[0].findViewById(R.id.text_view_all).getVisibility() == View.VISIBLE);
        feed.scrollToPosition(feed.getChildAdapterPosition(rail[0]));
        View viewAll = rail[0].findViewById(R.id.text_view_all);
        AppTestSupport.assertShows(viewAll);
        BrowseSupport.tap(viewAll);
        NewViewAllActivity list = (NewViewAllActivity) BrowseSupport.follow(home);
        BrowseSupport.waitForText(list, "Orange Nagpur");
        TabLayout tabs = list.findViewById(R.id.tl_view_all);
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals("Citrus", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals(0, rows(list, "Coffee"));
    }

    @Test
    public void addToCartFromARowReachesTheServerCart() {
        NewViewAllActivity list = openViewAll("BEST_PRICE", "Best Prices");
        BrowseSupport.tap(row(list, "Banana Robusta").findViewById(R.id.btn_add_to_cart));
        BrowseSupport.waitUntil(() -> BrowseSupport.serverCart().toString().contains("1001"));
        BrowseSupport.waitForText(list, "1");
    }

    @Test
    public void quantityStopsAtTheStockLimit() {
        NewViewAllActivity list = openViewAll("WHATS_NEW", "What's New");
        // Orange Nagpur: 3 in stock at store 1
        BrowseSupport.tap(row(list, "Orange Nagpur").findViewById(R.id.btn_add_to_cart));
        for (int i = 0; i < 4; i++) {
            BrowseSupport.tap(row(list, "Orange Nagpur").findViewById(R.id.btn_add));
        }
        BrowseSupport.waitUntil(() -> BrowseSupport.serverCart().toString().contains("1003"));
        BrowseSupport.waitUntil(() -> cartQuantity(BrowseSupport.serverCart(), "1003") == 3);
    }

    @Test
    public void rowOpensProductDetail() {
        NewViewAllActivity list = openViewAll("BEST_PRICE", "Best Prices");
        BrowseSupport.tap(row(list, "Banana Robusta").findViewById(R.id.rl_product_root_item));
        BrowseSupport.waitUntil(() -> detail(list) != null);
        ProductDetailBottomSheet sheet = detail(list);
        BrowseSupport.waitUntil(() -> String.join("|", BrowseSupport.texts(sheet.getDialog().getWindow().getDecorView())).contains("48"));
        String texts = String.join("|", BrowseSupport.texts(sheet.getDialog().getWindow().getDecorView()));
        assertTrue(texts, texts.contains("Banana Robusta"));
        // tapping the picture opens the full-screen images
        ViewPager pictures = sheet.getDialog().findViewById(R.id.vp_product);
        BrowseSupport.waitUntil(() -> pictures.getChildCount() > 0);
        pictures.getChildAt(0).performClick();
        ProductImageActivity images = (ProductImageActivity) BrowseSupport.follow(list);
        assertEquals(1, ((ViewPager) images.findViewById(R.id.pager)).getAdapter().getCount());
    }

    /** Zoomed with two fingers, the picture pans with the finger left down, from where that finger is. */
    @Test
    public void afterAPinchThePictureFollowsTheFingerLeftDown() {
        ArrayList<ProductImage> urls = new ArrayList<>();
        urls.add(new ProductImage("https://media.shop.example/catalog/1001.png"));
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("image_urls", urls);
        ProductImageActivity images = BrowseSupport.launch(ProductImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductImageActivity.class).putExtras(extras));
        TouchImageView picture = images.findViewById(R.id.image);
        // two fingers spread apart, then the first lifts and the second moves 10 px left
        fingers(picture, MotionEvent.ACTION_DOWN, 100, 400);
        fingers(picture, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 400);
        fingers(picture, MotionEvent.ACTION_MOVE, 50, 450);
        fingers(picture, MotionEvent.ACTION_MOVE, 0, 500);
        fingers(picture, MotionEvent.ACTION_POINTER_UP, 0, 500);
        float before = translateX(picture);
        fingers(picture, MotionEvent.ACTION_MOVE, 490);
        assertEquals(-10f, translateX(picture) - before, 0.01f);
    }

    /** Sends a touch with one finger per x (at y 100); after a first finger lifts, the one left is the second. */
    private static void fingers(View view, int action, float... xs) {
        int count = action == MotionEvent.ACTION_DOWN ? 1 : xs.length;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = xs.length == 1 ? 1 : i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static float translateX(TouchImageView picture) {
        float[] values = new float[9];
        picture.getImageMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    /** The category tabs show whole names on a 411 dp screen (six fixed tabs broke "Onion & Potato" over 11 lines). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void categoryTabsShowWholeNames() {
        NewViewAllActivity list = openViewAll("TOP_SELLER", "Top Sellers");
        BrowseSupport.assertTabShowsWhole(list.findViewById(R.id.tl_view_all), "Onion & Potato");
    }

    @Test
    public void aCategoryTabListsThatCategorysProducts() {
        // 13 top sellers in six categories; the Coffee tab asks its own pages (cat_id) and lists its four, once each
        NewViewAllActivity list = openViewAll("TOP_SELLER", "Top Sellers");
        TabLayout tabs = list.findViewById(R.id.tl_view_all);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Coffee".equals(((TextView) tabs.getTabAt(i).getCustomView()).getText().toString())) {
                tabs.getTabAt(i).select();
            }
        }
        BrowseSupport.waitForText(list, "Cold Coffee Mix");
        assertEquals(1, rows(list, "Cold Coffee Mix"));
        assertEquals(0, rows(list, "Onion"));
        assertEquals(4, ((RecyclerView) list.findViewById(R.id.rv_view_all)).getAdapter().getItemCount());
    }

    private static int rows(Activity activity, String name) {
        BrowseSupport.texts(activity);
        RecyclerView rv = activity.findViewById(R.id.rv_view_all);
        int n = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (String.join("|", BrowseSupport.texts(rv.getChildAt(i))).contains(name)) {
                n++;
            }
        }
        return n;
    }

    static ProductDetailBottomSheet detail(androidx.fragment.app.FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProductDetailBottomSheet && ((ProductDetailBottomSheet) f).getDialog() != null) {
                return (ProductDetailBottomSheet) f;
            }
        }
        return null;
    }

    static int cartQuantity(JsonObject cart, String productId) {
        String s = cart.toString();
        int at = s.indexOf("\"" + productId + "\"");
        if (at < 0) {
            return 0;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"(?:qty|quantity)\":\"?(\\d+)").matcher(s.substring(at));
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }
}
