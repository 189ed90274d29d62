package com.welririx.cart.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.cart.CartSteps;
import com.welririx.views.activites.NewCartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The offers of a cart category, as its row's offer strip opens them. */
@RunWith(RobolectricTestRunner.class)
public class CartOffersActivityTest {

    @Test
    public void categoryOfferStripOpensTheCouponsForThatCategory() {
        CartSteps.login();
        // Rs 240 of fruit: FRESH20 (fruits and vegetables, from Rs 200) applies, SAVE10 (from Rs 300) not yet
        CartSteps.cart("1001", "5");
        NewCartActivity cart = BrowseSupport.launch(NewCartActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewCartActivity.class)
                .putExtra("Location Widget", "{\"location\":\"Home\"}").putExtra("source", "Header"));
        CartSteps.waitFor(cart, "1 Offer(s) available");
        ((RecyclerView) cart.findViewById(R.id.rv_cart)).getChildAt(0).findViewById(R.id.layout_category_offer).performClick();
        CartOffersActivity offers = BrowseSupport.launch(CartOffersActivity.class, CartSteps.startedForResult(cart, CartOffersActivity.class).intent);
        String texts = CartSteps.waitFor(offers, "FRESH20");
        assertTrue(texts, !texts.contains("SAVE10"));
        // a finger on the Close control's word closes the offers
        AppTestSupport.touch(AppTestSupport.withWord(offers.getWindow().getDecorView(), "Close"));
        assertTrue(offers.isFinishing());
    }
}
