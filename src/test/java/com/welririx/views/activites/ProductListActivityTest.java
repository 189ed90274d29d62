package com.welririx.views.activites;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.login.AccountSteps;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.preference.WelriRixPreference;
import com.welririx.subcategory.activity.SubCategoryActivity;
import com.welririx.utils.UtilityMethods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older product list (deep link productlistall) and the recommendation list (RecommendedProductActivity). */
@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

    @Before
    public void setUp() {
        BrowseSupport.startWithStore();
    }

    @Test
    public void productListLinkShowsTheCategorysProducts() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        UtilityMethods.handleDeepLink(home, Uri.parse("welririx://productlistall?cat_id=101"), new LocationWidgetModel());
        ProductListActivity list = (ProductListActivity) BrowseSupport.follow(home);
        BrowseSupport.waitForText(list, "Banana Robusta");
        String texts = String.join("|", BrowseSupport.texts(list));
        assertTrue(texts, texts.contains("Fruits & Vegetables") || texts.contains("Fresh Fruits"));
        assertTrue(texts, !texts.contains("Onion"));
        // the toolbar's Back word, tapped as a finger would, closes the list
        AppTestSupport.touch(AppTestSupport.withWord(list.findViewById(R.id.toolbar_product_list), "Back"));
        assertTrue(list.isFinishing());
    }

    /** A card's badge: its discount in words, nothing without one, a tag in its place (Banana Robusta is a top seller). */
    @Test
    public void productCardsBadgeReadsTheDiscountOrTag() {
        SubCategoryActivity list = BrowseSupport.openProductList("welririx://categorypl?cat_id=10&cat_id2=101", "Orange Nagpur");
        ViewGroup rows = list.findViewById(R.id.rv_level_3_category);
        TextView banana = BrowseSupport.row(rows, "Banana Robusta").findViewById(R.id.tv_product_discount_item);
        TextView apple = BrowseSupport.row(rows, "Apple Shimla").findViewById(R.id.tv_product_discount_item);
        assertEquals(View.GONE, BrowseSupport.row(rows, "Orange Nagpur").findViewById(R.id.tv_product_discount_item).getVisibility());
        assertEquals("15% OFF", apple.getText().toString());
        assertEquals("BESTSELLER", banana.getText().toString());
        AppTestSupport.assertShows(apple);
    }

    @Test
    public void recommendationsShowTheServersSimilarProducts() throws Exception {
        // as RecommendationWidget opens it after an add to cart: the server's recommendations for that product
        BrowseSupport.launch(NewMainActivity.class, null);
        BrowseSupport.waitUntil(() -> WelriRixPreference.getTempToken() != null && !WelriRixPreference.getTempToken().isEmpty());
        ArrayList<ProductModel> data = new Gson().fromJson(AccountSteps.get("v5/recommended/FV1001"), ProductListResponse.class)
                .getProductListModel().getProducts();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendedProductActivity.class)
                .putExtra("source", "Search").putExtra("productId", "FV1001").putExtra("is_first", true)
                .putParcelableArrayListExtra("data", data);
        RecommendedProductActivity reco = BrowseSupport.launch(RecommendedProductActivity.class, intent);
        BrowseSupport.waitForText(reco, "Apple Shimla");
        String texts = String.join("|", BrowseSupport.texts(reco));
        assertTrue(texts, texts.contains("Orange Nagpur") && !texts.contains("Banana Robusta"));
    }
}
