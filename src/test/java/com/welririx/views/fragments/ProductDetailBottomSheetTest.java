package com.welririx.views.fragments;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.models.LocationWidgetModel;
import com.welririx.subcategory.activity.SubCategoryActivity;
import com.welririx.utils.UtilityMethods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

/** Product detail: from a product list, and as a product link (welririx://productdetail) opens it on home. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailBottomSheetTest {

    @Before
    public void setUp() {
        BrowseSupport.startWithStore();
    }

    private static String detailTexts(NewMainActivity home, String link, String expected) {
        UtilityMethods.handleDeepLink(home, Uri.parse(link), new LocationWidgetModel());
        String[] texts = new String[1];
        BrowseSupport.waitUntil(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof ProductDetailBottomSheet && ((ProductDetailBottomSheet) f).getDialog() != null) {
                    texts[0] = String.join("|", BrowseSupport.texts(((ProductDetailBottomSheet) f).getDialog().getWindow().getDecorView()));
                    return texts[0].contains(expected);
                }
            }
            return false;
        });
        return texts[0];
    }

    @Test
    public void productOfAListShowsItsSheetAndAddsToCart() {
        SubCategoryActivity list = BrowseSupport.openProductList("welririx://categorypl?cat_id=10&cat_id2=101", "Banana Robusta");
        View banana = BrowseSupport.row(list.findViewById(R.id.rv_level_3_category), "Banana Robusta");
        BrowseSupport.tap(banana.findViewById(R.id.rl_product_root_item));
        Dialog[] sheet = new Dialog[1];
        BrowseSupport.waitUntil(() -> {
            for (Fragment f : list.getSupportFragmentManager().getFragments()) {
                if (f instanceof ProductDetailBottomSheet && ((ProductDetailBottomSheet) f).getDialog() != null) {
                    sheet[0] = ((ProductDetailBottomSheet) f).getDialog();
                }
            }
            return sheet[0] != null && ((TextView) sheet[0].findViewById(R.id.tv_product_name)).getText().toString().contains("Banana Robusta");
        });
        AppTestSupport.assertShows(sheet[0].findViewById(R.id.tv_product_name));
        AppTestSupport.assertShows(sheet[0].findViewById(R.id.tv_product_price));
        View add = sheet[0].findViewById(R.id.add_to_cart_view).findViewById(R.id.btn_add_to_cart);
        AppTestSupport.assertShows(add);
        BrowseSupport.tap(add);
        BrowseSupport.waitUntil(() -> BrowseSupport.serverCart().toString().contains("Banana Robusta"));
        // the sheet's Close word, tapped as a finger would, closes the sheet
        AppTestSupport.touch(AppTestSupport.withWord(sheet[0].getWindow().getDecorView(), "Close"));
        BrowseSupport.waitUntil(() -> !sheet[0].isShowing());
    }

    @Test
    public void productLinkOpensTheServersProduct() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        String texts = detailTexts(home, "welririx://productdetail?pro_id=1003", "Orange Nagpur");
        assertTrue(texts, texts.contains("120"));
    }

    @Test
    public void productLinkByNameFindsTheProduct() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        String texts = detailTexts(home, "welririx://productdetail?name=greenleaf-potato-1-kg", "Potato");
        assertTrue(texts, texts.contains("34"));
    }

    @Test
    public void linkToAnUnknownProductSaysSoAndCloses() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        UtilityMethods.handleDeepLink(home, Uri.parse("welririx://productdetail?pro_id=9999"), new LocationWidgetModel());
        BrowseSupport.waitUntil(() -> "No Product Description".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(home.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ProductDetailBottomSheet && f.isAdded() && !f.isRemoving()));
    }
}
