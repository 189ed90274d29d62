package com.welririx.mycart;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.cart.CartSteps;
import com.welririx.views.activites.NewCartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cart's rows: products under their category header, and a buy-one-get-one's free unit under its product. */
@RunWith(RobolectricTestRunner.class)
public class NewCartAdapterTest {

    @Test
    public void freeUnitShowsUnderItsProductInTheCategoryGroup() {
        CartSteps.login();
        // Tea Gold, Rs 299, buy one get one: two in the cart, one of them free
        CartSteps.cart("3001", "2");
        NewCartActivity cart = BrowseSupport.launch(NewCartActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewCartActivity.class)
                .putExtra("Location Widget", "{\"location\":\"Home\"}").putExtra("source", "Header"));
        RecyclerView rows = cart.findViewById(R.id.rv_cart);
        CartSteps.until(() -> { CartSteps.texts(cart); return rows.getChildCount() > 0; });
        assertEquals(1, rows.getAdapter().getItemCount());
        String row = String.join("|", BrowseSupport.texts(rows.getChildAt(0)));
        assertTrue(row, row.contains("Beverages|Sub Total:") && row.contains("Chai Bagh Tea Gold - 500 g"));
        View free = rows.getChildAt(0).findViewById(R.id.recycler_view);
        String freeRow = String.join("|", BrowseSupport.texts(free));
        assertTrue(freeRow, freeRow.contains("1 Pcs"));
    }
}
