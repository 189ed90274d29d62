package com.welririx.home.activities;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.category.activites.CategoryDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

    @Before
    public void setUp() {
        BrowseSupport.startWithStore();
    }

    @Test
    public void homeShowsTheServersFeedAndDrawer() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        RecyclerView feed = home.findViewById(R.id.main_recycler_view);
        BrowseSupport.waitUntil(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        // a product rail of the feed carries the server's product names
        BrowseSupport.waitForText(home, "Banana Robusta");
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("800"));
        assertTrue(((TextView) home.findViewById(R.id.tv_toolbar_location)).getText().toString().contains("Andheri"));
    }

    @Test
    public void drawerCategoriesListTheServersCategories() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        BrowseSupport.waitUntil(() -> NewMainActivity.categoryResponse != null);
        home.findViewById(R.id.iv_home_navigation).performClick();
        Fragment drawer = home.getSupportFragmentManager().findFragmentByTag("800");
        drawer.getView().findViewById(R.id.btn_nav_shop_category).performClick();
        BrowseSupport.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("900") != null);
        Fragment categories = home.getSupportFragmentManager().findFragmentByTag("900");
        BrowseSupport.waitUntil(() -> String.join("|", BrowseSupport.texts(categories.getView())).contains("Beverages"));
    }

    @Test
    public void categoriesButtonOpensTheCategoryGrid() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        BrowseSupport.waitUntil(() -> NewMainActivity.categoryResponse != null);
        home.findViewById(R.id.text_categories).performClick();
        CategoryDialogActivity grid = (CategoryDialogActivity) BrowseSupport.follow(home);
        BrowseSupport.waitForText(grid, "Beverages");
    }
}
