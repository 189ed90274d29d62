package com.welririx.utils;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.cart.CartSteps;
import com.welririx.preference.WelriRixPreference;
import com.welririx.subcategory.activity.SubCategoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Adds from a product list once the cart has its quote go through the app's one AddToCartSingleton, which lives as
 * long as the JVM: in each test of a class, such adds reach the server's cart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AddToCartSingletonTest {

    @Before
    public void setUp() {
        BrowseSupport.startWithStore();
        // the splash screen starts the cart's background sender at app start
        AddToCartSingleton.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The fruit (101) or vegetable (102) list with the product added: the server has it and the cart its quote. */
    private static SubCategoryActivity listWith(String category, String product) {
        SubCategoryActivity list = BrowseSupport.openProductList("welririx://categorypl?cat_id=10&cat_id2=" + category, product);
        AppTestSupport.touch(control(list, product, R.id.btn_add_to_cart));
        CartSteps.until(() -> qty(product) == 1 && !WelriRixPreference.getQuoteId().isEmpty());
        // the list settles as a user sees it: the product's recommendations shown under its card (a tap while the list
        // redraws its rows is dropped by the app)
        CartSteps.until(() -> recommendationsShown(list.getWindow().getDecorView()));
        return list;
    }

    private static boolean recommendationsShown(View view) {
        if (view.getId() == R.id.rv_recommended_product_list) {
            RecyclerView rail = (RecyclerView) view;
            return rail.isShown() && rail.getAdapter() != null && rail.getAdapter().getItemCount() > 0 && !rail.isLayoutRequested();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (recommendationsShown(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The control of the product's card, once it shows (a card the list draws anew after a change replaces the old one). */
    private static View control(SubCategoryActivity list, String product, int id) {
        View[] control = new View[1];
        CartSteps.until(() -> {
            ArrayList<View> words = new ArrayList<>();
            list.getWindow().getDecorView().findViewsWithText(words, product, View.FIND_VIEWS_WITH_TEXT);
            for (View word : words) {
                // the card's own add control (the card may hold recommended products' cards too)
                ViewGroup card = (ViewGroup) word.getParent();
                for (int i = 0; i < card.getChildCount(); i++) {
                    View c = card.getChildAt(i).getId() == R.id.add_to_cart_view ? card.getChildAt(i).findViewById(id) : null;
                    if (c != null && c.isShown()) {
                        control[0] = c;
                    }
                }
            }
            return control[0] != null;
        });
        // scrolled into the window, as a finger would
        AppTestSupport.assertShows(control[0]);
        control[0].requestRectangleOnScreen(new Rect(0, 0, control[0].getWidth(), control[0].getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        return control[0];
    }

    /** The quantity of the product in the server's cart (0 when it is not there). */
    private static int qty(String product) {
        for (JsonElement item : BrowseSupport.serverCart().getAsJsonObject("CartDetail").getAsJsonArray("items")) {
            if (item.getAsJsonObject().get("Name").getAsString().startsWith(product)) {
                return item.getAsJsonObject().get("qty").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void secondProductOfTheListReachesTheServersCart() {
        SubCategoryActivity list = listWith("101", "Greenleaf Banana Robusta");
        AppTestSupport.touch(control(list, "Greenleaf Apple Shimla", R.id.btn_add_to_cart));
        CartSteps.until(() -> qty("Greenleaf Apple Shimla") == 1);
    }

    @Test
    public void addOnAnAddedProductRaisesItsQuantityOnTheServer() {
        SubCategoryActivity list = listWith("102", "Greenleaf Potato");
        AppTestSupport.touch(control(list, "Greenleaf Potato", R.id.btn_add));
        CartSteps.until(() -> qty("Greenleaf Potato") == 2);
    }
}
