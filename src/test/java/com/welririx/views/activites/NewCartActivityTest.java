package com.welririx.views.activites;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.welririx.BrowseSupport;
import com.welririx.cart.CartSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The cart page as the toolbar's cart button opens it, against the server's cart. */
@RunWith(RobolectricTestRunner.class)
public class NewCartActivityTest {

    @Before
    public void setUp() {
        CartSteps.login();
    }

    static NewCartActivity openCart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCartActivity.class)
                .putExtra("Location Widget", "{\"location\":\"Home\"}").putExtra("source", "Header");
        return BrowseSupport.launch(NewCartActivity.class, intent);
    }

    @Test
    public void cartShowsTheServersItemsAndTotal() {
        CartSteps.cart("1001", "2");
        NewCartActivity cart = openCart();
        String texts = CartSteps.waitFor(cart, "Banana Robusta");
        // 2 x Rs 48 plus Rs 30 delivery below Rs 500
        assertTrue(texts, texts.contains("126"));
    }
}
