package com.welririx.category.activites;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.CoreState;
import com.clevertap.android.sdk.response.CleverTapResponseHelper;
import com.clevertap.android.sdk.response.DisplayUnitResponse;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.hotoffer.activites.NewHotOffersActivity;
import com.welririx.login.AccountSteps;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.viewall.FilterResponse;
import com.welririx.preference.WelriRixPreference;
import com.welririx.rangeBar.RangeBar;
import com.welririx.multivariant.MultiVariantActivity;
import com.welririx.subcategory.activity.SubCategoryActivity;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.widget.SQProductWidget;
import com.welririx.views.dialogs.FilterCategoriesDialog;
import com.welririx.views.fragments.filter.SortByFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Category landing (as the category deep link opens it) and its product list with sort and filter. */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Before
    public void setUp() {
        BrowseSupport.startWithStore();
    }

    private SubCategoryActivity openFreshFruits() {
        return open("10", "Fresh Fruits", 0, "Banana Robusta");
    }

    /** The category page as the home grid opens it. */
    private static CategoryActivity category(String categoryId) {
        Intent intent = ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 131);
        intent.putExtra("category_id", categoryId);
        return BrowseSupport.launch(CategoryActivity.class, intent);
    }

    /** Opens a level-one category, taps a level-two tile of its grid and waits for a product of the list. */
    private static SubCategoryActivity open(String categoryId, String tile, int position, String product) {
        CategoryActivity category = category(categoryId);
        BrowseSupport.waitForText(category, tile);
        RecyclerView grid = category.findViewById(R.id.rv_sub_categories);
        BrowseSupport.waitUntil(() -> BrowseSupport.texts(category).size() > 0 && grid.findViewHolderForAdapterPosition(position) != null);
        // The tile's shared-element ghost: the platform's overlay code can meet the cell while
        // RecyclerView has it detached for a layout pass (GhostView NPE); the list is under test.
        category.getWindow().setSharedElementsUseOverlay(false);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        SubCategoryActivity list = (SubCategoryActivity) BrowseSupport.follow(category);
        BrowseSupport.waitForText(list, product);
        return list;
    }

    /** The texts of the product rows, top to bottom. */
    private static List<String> names(SubCategoryActivity list) {
        BrowseSupport.texts(list);
        RecyclerView rv = list.findViewById(R.id.rv_level_3_category);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            String row = String.join("|", BrowseSupport.texts(rv.getChildAt(i)));
            if (row.contains("Greenleaf")) {
                names.add(row);
            }
        }
        return names;
    }

    private static boolean inOrder(SubCategoryActivity list, String... products) {
        List<String> names = names(list);
        if (names.size() < products.length) {
            return false;
        }
        for (int i = 0; i < products.length; i++) {
            if (!names.get(i).contains(products[i])) {
                return false;
            }
        }
        return true;
    }

    private static void applySort(SubCategoryActivity list, int option) {
        FilterCategoriesDialog dialog = openFilter(list);
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (f instanceof SortByFragment) {
                ((SortByFragment) f).onClick(f.getView().findViewById(R.id.sort_list), null, option);
            }
        }
        dialog.getView().findViewById(R.id.action_done).performClick();
    }

    private static FilterCategoriesDialog openFilter(SubCategoryActivity list) {
        list.findViewById(R.id.fab_sub_category).performClick();
        BrowseSupport.waitUntil(() -> filterDialog(list) != null);
        return filterDialog(list);
    }

    private static FilterCategoriesDialog filterDialog(SubCategoryActivity list) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof FilterCategoriesDialog && f.getView() != null) {
                return (FilterCategoriesDialog) f;
            }
        }
        return null;
    }

    @Test
    public void offerRailsAreEachTheirOwn() {
        CategoryActivity category = category("10");
        List<TextView> titles = new ArrayList<>();
        for (int rail : new int[]{R.id.sq_product_widget_trending, R.id.sq_product_widget_best_price, R.id.sq_product_widget_buy_get_free,
                R.id.sq_product_widget_top_seller, R.id.sq_product_widget_buy_more_save_more, R.id.sq_product_widget_save_max}) {
            titles.add(category.findViewById(rail).findViewById(R.id.text_title));
        }
        // the rails with deals for this category (an empty rail hides whole, title and all)
        BrowseSupport.waitUntil(() -> titles.stream().filter(View::isShown).count() >= 3);
        List<String> shown = new ArrayList<>();
        titles.stream().filter(View::isShown).forEach(t -> shown.add(t.getText().toString()));
        assertEquals(shown.toString(), shown.size(), new HashSet<>(shown).size());
    }

    @Test
    public void railsAfterAnEmptyRailShowAndTheEmptyRailHidesWhole() {
        CategoryActivity category = category("10");
        View empty = category.findViewById(R.id.sq_product_widget_buy_get_free);
        View after = category.findViewById(R.id.sq_product_widget_top_seller);
        BrowseSupport.waitUntil(() -> BrowseSupport.texts(after).contains("Greenleaf Banana Robusta - 1 kg"));
        // the fruit has no buy-one-get-one deal: that rail shows neither its title nor its "View all"
        assertTrue(!empty.findViewById(R.id.text_title).isShown() && !empty.findViewById(R.id.text_view_all).isShown());
        assertEquals(0, empty.getHeight());
        View add = ((RecyclerView) after.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.btn_add_to_cart);
        AppTestSupport.assertShows(add);
        BrowseSupport.tap(add);
        BrowseSupport.waitUntil(() -> BrowseSupport.serverCart().toString().contains("Banana Robusta"));
    }

    @Test
    public void signInStripOffersSignIn() {
        CategoryActivity category = category("10");
        TextView signIn = category.findViewById(R.id.btn_sign_in_strip);
        BrowseSupport.waitForText(category, "Fresh Fruits");
        assertEquals("Sign in", signIn.getText().toString());
        AppTestSupport.assertShows(signIn);
        signIn.performClick();
        assertEquals(WelriRixPreference.getLoginClass().getName(),
                shadowOf(category).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void brandTileSearchesThatBrand() {
        CategoryActivity category = category("20");
        RecyclerView brands = category.findViewById(R.id.rv_cat_brand);
        BrowseSupport.waitUntil(() -> BrowseSupport.texts(category).size() > 0 && brands.findViewHolderForAdapterPosition(0) != null);
        View tile = brands.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_brand_item);
        AppTestSupport.assertShows(tile);
        BrowseSupport.tap(tile);
        Intent search = org.robolectric.Shadows.shadowOf(category).getNextStartedActivity();
        assertEquals(com.welririx.preference.WelriRixPreference.getActiveSearch().getName(), search.getComponent().getClassName());
        assertEquals("Royal Grain", search.getStringExtra("keyword"));
    }

    @Test
    public void categoryPageDealsAreThatCategorys() {
        CategoryActivity staples = category("20");
        // the deal rails: the staples' deals, not the fruit's
        BrowseSupport.waitForText(staples, "Whole Wheat Atta");
        String rails = railTexts(staples.getWindow().getDecorView());
        assertTrue(rails, rails.contains("Whole Wheat Atta") && !rails.contains("Banana Robusta"));
    }

    @Test
    public void offerTileOpensHotOffersOnThatCategory() {
        CategoryActivity staples = category("20");
        RecyclerView tiles = staples.findViewById(R.id.sq_offers).findViewById(R.id.rv_cat_offers);
        BrowseSupport.waitUntil(() -> BrowseSupport.texts(staples).size() > 0 && tiles.getChildCount() > 0);
        BrowseSupport.tap(tiles.getChildAt(0));
        NewHotOffersActivity offers = BrowseSupport.follow(staples, NewHotOffersActivity.class);
        RecyclerView products = offers.findViewById(R.id.rv_hot_offer);
        // the page's first list: Staples' rice, or (the fault) the fruit of the first category
        BrowseSupport.waitUntil(() -> String.join("|", BrowseSupport.texts(products)).matches(".*(Basmati|Banana).*"));
        TabLayout categories = offers.findViewById(R.id.tl_hot_offer_first);
        assertEquals("Staples", String.join("|", BrowseSupport.texts(categories.getTabAt(categories.getSelectedTabPosition()).getCustomView())));
        String list = String.join("|", BrowseSupport.texts(products));
        assertTrue(list, list.contains("Basmati Rice Classic") && !list.contains("Banana"));
    }

    private static String railTexts(View view) {
        if (view instanceof SQProductWidget) {
            return String.join("|", BrowseSupport.texts(view));
        }
        String texts = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += railTexts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    @Test
    public void categoryOpensItsProductList() {
        SubCategoryActivity list = openFreshFruits();
        String texts = String.join("|", BrowseSupport.texts(list));
        assertTrue(texts, texts.contains("Apple Shimla") && texts.contains("Orange Nagpur"));
        assertTrue(texts, !texts.contains("Onion"));
    }

    @Test
    public void cleverTapDisplayUnitShowsAsTheProductListsBanner() throws Exception {
        // the served config as the app keeps it: the product list's banners come from CleverTap (banner type 1)
        WelriRixPreference.setFeatureSwitch(AccountSteps.get("production/app_config_production.json"));
        SubCategoryActivity list = openFreshFruits();

        // CleverTap's server answers the list's events with a display unit, which the SDK takes in as each of its answers
        JSONObject topBanner = new JSONObject().put("title", "Mango festival").put("position", "1").put("items", new JSONArray()
                .put(new JSONObject().put("id", "m1").put("name", "Mangoes").put("linkurl", "category?cat_id=10")
                        .put("imageurl", "https://media.shop.example/banners/fruits.png")));
        JSONObject answer = new JSONObject().put("adUnit_notifs", new JSONArray().put(new JSONObject().put("wzrk_id", "1702700002_20261216")
                .put("type", "custom-key-value").put("bg", "#ffffff").put("content", new JSONArray())
                .put("custom_kv", new JSONObject().put("top_banner", topBanner.toString()))));
        CoreState cleverTap = CleverTapAPI.getDefaultInstance(list).getCoreState();
        new DisplayUnitResponse(new CleverTapResponseHelper(), cleverTap.getConfig(), cleverTap.getCallbackManager(),
                cleverTap.getControllerManager()).processResponse(answer, answer.toString(), list);

        BrowseSupport.waitForText(list, "Mango festival");
        AppTestSupport.withWord(list.getWindow().getDecorView(), "Mango festival");
    }

    @Test
    public void sortPriceHighToLowReordersTheList() {
        SubCategoryActivity list = openFreshFruits();
        applySort(list, 2);
        BrowseSupport.waitUntil(() -> inOrder(list, "Orange Nagpur", "Apple Shimla", "Banana Robusta"));
    }

    @Test
    public void resetDropsTheAppliedSort() {
        SubCategoryActivity list = openFreshFruits();
        applySort(list, 2);
        BrowseSupport.waitUntil(() -> inOrder(list, "Orange Nagpur"));
        openFilter(list).getView().findViewById(R.id.action_clear).performClick();
        BrowseSupport.waitUntil(() -> inOrder(list, "Banana Robusta", "Apple Shimla", "Orange Nagpur"));
    }

    @Test
    public void sortAppliesFromTheFilterDialogsOwnControls() {
        SubCategoryActivity list = openFreshFruits();
        FilterCategoriesDialog dialog = openFilter(list);
        TabLayout tabs = dialog.getView().findViewById(R.id.tl_filter);
        AppTestSupport.assertShows(tabs);
        tabs.getTabAt(1).select();
        View pager = dialog.getView().findViewById(R.id.filter_pager);
        // the pager slides to the tab's page as it draws
        BrowseSupport.waitUntil(() -> {
            pager.computeScroll();
            return pager.getScrollX() == pager.getWidth();
        });
        RecyclerView options = null;
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (f instanceof SortByFragment) {
                options = f.getView().findViewById(R.id.sort_list);
            }
        }
        View highToLow = options.findViewHolderForAdapterPosition(2).itemView;
        AppTestSupport.assertShows(highToLow);
        // a finger's tap on the row (the list takes taps by its touch handler)
        float x = highToLow.getX() + highToLow.getWidth() / 2f, y = highToLow.getY() + highToLow.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        options.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        options.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        View done = dialog.getView().findViewById(R.id.action_done);
        AppTestSupport.assertShows(done);
        done.performClick();
        BrowseSupport.waitUntil(() -> inOrder(list, "Orange Nagpur", "Apple Shimla", "Banana Robusta"));
    }

    @Test
    public void brandFilterKeepsOnlyThatBrand() {
        SubCategoryActivity list = open("20", "Rice & Atta", 0, "Basmati Rice Classic");
        FilterCategoriesDialog dialog = openFilter(list);
        RecyclerView brands = dialog.getView().findViewById(R.id.filter_list);
        BrowseSupport.waitUntil(() -> String.join("|", BrowseSupport.texts(dialog.getView())).contains("Golden Mill"));
        for (int i = 0; i < brands.getChildCount(); i++) {
            if (String.join("|", BrowseSupport.texts(brands.getChildAt(i))).contains("Golden Mill")) {
                brands.getChildAt(i).findViewById(R.id.check_box_filter).performClick();
            }
        }
        dialog.getView().findViewById(R.id.action_done).performClick();
        // the list empties while the filtered answer loads: wait for that answer itself
        BrowseSupport.waitUntil(() -> {
            String texts = String.join("|", BrowseSupport.texts(list));
            return !texts.contains("Basmati") && texts.contains("Whole Wheat Atta");
        });
    }

    @Test
    public void aNarrowedPriceRangeOpensAgainWhereItWasLeft() {
        SubCategoryActivity list = openFreshFruits();
        FilterCategoriesDialog dialog = openFilter(list);
        RangeBar bar = dialog.getView().findViewById(R.id.rb_filter);
        TextView low = dialog.getView().findViewById(R.id.tv_range_min);
        TextView high = dialog.getView().findViewById(R.id.tv_range_max);
        BrowseSupport.waitUntil(() -> bar.getWidth() > 0);
        // Fresh Fruits cost Rs 48 to Rs 120
        assertEquals("\u20b948", low.getText().toString());
        assertEquals("\u20b9120", high.getText().toString());
        // the right thumb dragged to the middle of the bar
        float start = bar.getLeftThumb().getX();
        float middle = (start + bar.getRightThumb().getX()) / 2;
        long now = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getRightThumb().getX(), bar.getHeight() / 2f, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, middle, bar.getHeight() / 2f, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, middle, bar.getHeight() / 2f, 0));
        float upTo = bar.getRightThumb().getX();
        String upToPrice = high.getText().toString();
        assertEquals("\u20b948", low.getText().toString());
        dialog.getView().findViewById(R.id.action_done).performClick();
        BrowseSupport.waitForText(list, "Banana Robusta");
        // the filter again: the thumbs and prices where they were left
        FilterCategoriesDialog again = openFilter(list);
        RangeBar barAgain = again.getView().findViewById(R.id.rb_filter);
        BrowseSupport.waitUntil(() -> barAgain.getWidth() > 0);
        assertEquals(start, barAgain.getLeftThumb().getX(), 0.5f);
        assertEquals(upTo, barAgain.getRightThumb().getX(), 0.5f);
        assertEquals("\u20b948", ((TextView) again.getView().findViewById(R.id.tv_range_min)).getText().toString());
        assertEquals(upToPrice, ((TextView) again.getView().findViewById(R.id.tv_range_max)).getText().toString());
    }

    @Test
    public void aRaisedLowestPriceKeepsTheTopPrice() {
        SubCategoryActivity list = openFreshFruits();
        FilterCategoriesDialog dialog = openFilter(list);
        RangeBar bar = dialog.getView().findViewById(R.id.rb_filter);
        BrowseSupport.waitUntil(() -> bar.getWidth() > 0);
        // the left thumb dragged to the middle of the bar
        float middle = (bar.getLeftThumb().getX() + bar.getRightThumb().getX()) / 2;
        long now = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getLeftThumb().getX(), bar.getHeight() / 2f, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, middle, bar.getHeight() / 2f, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, middle, bar.getHeight() / 2f, 0));
        // the top stays at Rs 120, the Orange Nagpur's price, here and when the filter opens again
        assertEquals("\u20b9120", ((TextView) dialog.getView().findViewById(R.id.tv_range_max)).getText().toString());
        dialog.getView().findViewById(R.id.action_done).performClick();
        BrowseSupport.waitForText(list, "Orange Nagpur");
        FilterCategoriesDialog again = openFilter(list);
        assertEquals("\u20b9120", ((TextView) again.getView().findViewById(R.id.tv_range_max)).getText().toString());
    }

    @Test
    public void aFilterWithoutPriceRangeStillOpens() {
        SubCategoryActivity list = openFreshFruits();
        // a list answer whose filter holds a brand and no price range
        FilterResponse filter = new Gson().fromJson("{\"brand_name\":[{\"name\":\"Greenleaf\",\"label\":\"Greenleaf\"}],"
                + "\"cat_name\":[],\"discount\":[],\"price_range\":[],\"sort\":[]}", FilterResponse.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("filter_model", filter);
        FilterCategoriesDialog dialog = new FilterCategoriesDialog();
        dialog.setArguments(bundle);
        dialog.show(list.getSupportFragmentManager(), "");
        BrowseSupport.waitUntil(() -> dialog.getView() != null && String.join("|", BrowseSupport.texts(dialog.getView())).contains("Greenleaf"));
    }

    @Test
    public void levelThreeLinkListsOnlyThatLevelThree() {
        // the product-list deep link naming a level-3 category (Citrus under Fresh Fruits)
        SubCategoryActivity list = BrowseSupport.openProductList("welririx://categorypl?cat_id=10&cat_id2=101&cat_id3=1012", "Orange Nagpur");
        BrowseSupport.waitUntil(() -> {
            String texts = String.join("|", BrowseSupport.texts(list));
            return texts.contains("Orange Nagpur") && !texts.contains("Banana Robusta") && !texts.contains("Apple Shimla");
        });
    }

    @Test
    public void packSizesOfAProductOpenTheVariantPicker() {
        // the category product-list deep link, as the home page handles it once its categories are in
        SubCategoryActivity list = BrowseSupport.openProductList("welririx://categorypl?cat_id=20&cat_id2=202", "Salt Iodised");
        View salt = BrowseSupport.row(list.findViewById(R.id.rv_level_3_category), "Salt Iodised");
        BrowseSupport.tap(salt.findViewById(R.id.multivarient_layout_base));
        MultiVariantActivity variants = (MultiVariantActivity) BrowseSupport.follow(list);
        BrowseSupport.waitForText(variants, "500 g");
        BrowseSupport.waitForText(variants, "1 kg");
    }

    @Test
    public void productListLinkToACategoryNotAmongTheLoadedOnesOpensNothing() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        BrowseSupport.waitUntil(() -> NewMainActivity.categoryResponse != null);
        // a level two that Fruits & Vegetables has not, and a level one the store has not
        UtilityMethods.handleDeepLink(home, Uri.parse("welririx://categorypl?cat_id=10&cat_id2=999"), new LocationWidgetModel());
        UtilityMethods.handleDeepLink(home, Uri.parse("welririx://categorypl?cat_id=99&cat_id2=101"), new LocationWidgetModel());
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; )
            assertTrue(next.getComponent() == null || !SubCategoryActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
