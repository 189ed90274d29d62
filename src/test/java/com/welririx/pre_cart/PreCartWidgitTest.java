package com.welririx.pre_cart;

import android.content.Intent;

import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.cart.CartSteps;
import com.welririx.views.activites.NewCartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The pre-cart recommendations over the cart page: the quick-grab products as a tab the cart opens by itself. */
@RunWith(RobolectricTestRunner.class)
public class PreCartWidgitTest {

    @Test
    public void cartOpensTheQuickGrabTabWithItsProducts() {
        CartSteps.login();
        CartSteps.cart("2001", "1");
        NewCartActivity cart = BrowseSupport.launch(NewCartActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewCartActivity.class)
                .putExtra("Location Widget", "{\"location\":\"Home\"}").putExtra("source", "Header"));
        // the quick-grab widget's title becomes a tab, its products the list under it
        CartSteps.until(() -> BrowseSupport.texts(cart.findViewById(R.id.sq_pre_cart)).contains("Best Prices"));
        String texts = String.join("|", BrowseSupport.texts(cart.findViewById(R.id.sq_pre_cart)));
        assertTrue(texts, texts.contains("Banana Robusta"));
        assertTrue(CartSteps.sent("v6/home/quickgrabwidget", "GET"));
    }
}
