package com.welririx.views.fragments;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.welririx.BrowseSupport;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.models.LocationWidgetModel;
import com.welririx.utils.UtilityMethods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

/** Product detail as a product link (welririx://productdetail) opens it on home. */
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
