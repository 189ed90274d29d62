package com.welririx.pre_cart;

import android.content.Intent;
import android.view.View;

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

/** The pre-cart recommendations over the cart page: the quick-grab products as one of its tabs. */
@RunWith(RobolectricTestRunner.class)
public class PreCartWidgitTest {

    @Test
    public void cartOffersTheQuickGrabTabWithItsProducts() {
        CartSteps.login();
        CartSteps.cart("2001", "1");
        NewCartActivity cart = BrowseSupport.launch(NewCartActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewCartActivity.class)
                .putExtra("Location Widget", "{\"location\":\"Home\"}").putExtra("source", "Header"));
        // the quick-grab widget's title becomes a tab (beside the cart's other recommendations, in the order they answer), its products the list under it
        RecyclerView tabs = cart.findViewById(R.id.rv_precart_tab);
        View[] quickGrab = new View[1];
        CartSteps.until(() -> (quickGrab[0] = tab(tabs, "Best Prices")) != null);
        quickGrab[0].performClick();
        String texts = String.join("|", BrowseSupport.texts(cart.findViewById(R.id.sq_pre_cart)));
        assertTrue(texts, texts.contains("Banana Robusta"));
        assertTrue(CartSteps.sent("v6/home/quickgrabwidget", "GET"));
    }

    /** The tab with the title, scrolled onto the screen, or null. */
    private static View tab(RecyclerView tabs, String title) {
        for (int i = 0; tabs.getAdapter() != null && i < tabs.getAdapter().getItemCount(); i++) {
            tabs.scrollToPosition(i);
            AppTestSupport.idle();
            RecyclerView.ViewHolder holder = tabs.findViewHolderForAdapterPosition(i);
            if (holder != null && BrowseSupport.texts(holder.itemView).contains(title)) return holder.itemView.findViewById(R.id.tv_tab_text);
        }
        return null;
    }
}
