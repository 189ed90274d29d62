package com.welririx.newSearch;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.preference.WelriRixPreference;
import com.welririx.search.NewMultiSearchActivity;
import com.welririx.search.NewMultiSearchResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Search as the home search box opens it: trending chips, typed keywords, and the results page. */
@RunWith(RobolectricTestRunner.class)
public class MultiSearchNewActivityTest {

    private MultiSearchNewActivity search;

    @Before
    public void setUp() {
        BrowseSupport.startWithStore();
    }

    /** Opens search from the home search box once home has the server's feature switch. */
    private void openSearch() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        BrowseSupport.waitUntil(() -> WelriRixPreference.getFeatureSwitch().getFlag() == 1);
        home.findViewById(R.id.et_search_home).performClick();
        search = (MultiSearchNewActivity) BrowseSupport.follow(home);
    }

    private NewMultiSearchResultActivity searchFor(String... words) {
        EditText box = search.findViewById(R.id.et_search);
        for (String word : words) {
            box.setText(word);
            box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        }
        return (NewMultiSearchResultActivity) BrowseSupport.follow(search);
    }

    @Test
    public void searchShowsTheServersMatches() {
        openSearch();
        BrowseSupport.waitForText(search, "atta");
        NewMultiSearchResultActivity results = searchFor("banana");
        BrowseSupport.waitForText(results, "Banana Robusta");
        String texts = String.join("|", BrowseSupport.texts(results));
        assertTrue(texts, !texts.contains("Basmati"));
        // the results' Back, tapped where its word shows, closes them
        AppTestSupport.touch(AppTestSupport.withWord(results.getWindow().getDecorView(), "Back"));
        assertTrue(results.isFinishing());
    }

    @Test
    public void searchWithNoResultSaysSo() {
        openSearch();
        NewMultiSearchResultActivity results = searchFor("qqqzzz");
        ViewGroup empty = results.findViewById(R.id.layoutNoSearchResults);
        BrowseSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        TextView says = (TextView) empty.getChildAt(0);
        assertEquals("No products found", says.getText().toString());
        AppTestSupport.assertShows(says);
        assertEquals(View.GONE, results.findViewById(R.id.rvSearchResult).getVisibility());
    }

    @Test
    public void resultsLoadTheirNextPageAtTheEnd() {
        openSearch();
        // most products match "a", in pages of 10: Tea Gold is the 12th, so it comes with page 2, and none comes twice
        NewMultiSearchResultActivity results = searchFor("a");
        BrowseSupport.waitForText(results, "Tea Gold");
        String texts = String.join("|", BrowseSupport.texts(results));
        int at = texts.indexOf("Easy Wash Detergent");
        assertTrue(texts, at >= 0 && at == texts.lastIndexOf("Easy Wash Detergent"));
        // the long list leaves back, the search word and the cart on the screen
        AppTestSupport.assertShows(results.findViewById(R.id.iv_back));
        AppTestSupport.assertShows(results.findViewById(R.id.tv_search));
        AppTestSupport.assertShows(results.findViewById(R.id.iv_cart));
    }

    @Test
    public void theBrandRowOfTheFirstTabHidesNoProduct() {
        openSearch();
        // "coffee" finds ten products of four brands, so the first tab shows its brand row after the fifth product
        NewMultiSearchResultActivity results = searchFor("coffee");
        BrowseSupport.waitForText(results, "Cold Coffee Mix");
        String texts = String.join("|", BrowseSupport.texts(results.findViewById(R.id.rvSearchResult)));
        for (String product : new String[]{"Tea Gold", "Instant Coffee", "Tea Masala", "Green Tea", "Assam Tea",
                "Darjeeling Tea", "Filter Coffee", "Coffee Beans", "Chicory Coffee", "Cold Coffee Mix"}) {
            assertTrue(product + " missing: " + texts, texts.contains(product));
        }
    }

    @Test
    public void aCategoryTabListsOnlyItsProducts() {
        openSearch();
        // "coffee" finds the Tea & Coffee shelf: five teas and five coffees, in tabs after "Most Relevant"
        NewMultiSearchResultActivity results = searchFor("coffee");
        BrowseSupport.waitForText(results, "Green Tea");
        TabLayout tabs = results.findViewById(R.id.tlSearchResult);
        TabLayout.Tab coffee = null;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Coffee".contentEquals(((TextView) tabs.getTabAt(i).getCustomView()).getText())) {
                coffee = tabs.getTabAt(i);
            }
        }
        assertNotNull("no Coffee tab", coffee);
        AppTestSupport.assertShows(coffee.getCustomView());
        coffee.select();
        View list = results.findViewById(R.id.rvSearchResult);
        BrowseSupport.waitUntil(() -> {
            String texts = String.join("|", BrowseSupport.texts(list));
            return texts.contains("Cold Coffee Mix") && !texts.contains("Green Tea");
        });
        String texts = String.join("|", BrowseSupport.texts(list));
        assertTrue(texts, texts.contains("Instant Coffee") && !texts.contains("Tea Gold"));
    }

    @Test
    public void aBrandSuggestionListsOnlyThatBrandsProducts() {
        openSearch();
        // Clearsuds and Brightwash both make "Dishwash Liquid": its Brand suggestion for Brightwash, then Search now
        ((EditText) search.findViewById(R.id.et_search)).setText("liquid");
        BrowseSupport.waitForText(search, "dishwash liquid in Brightwash");
        // scrolled to, under the products it also suggests
        View brand = AppTestSupport.withWord(search.getWindow().getDecorView(), "dishwash liquid in Brightwash");
        brand.requestRectangleOnScreen(new Rect(0, 0, brand.getWidth(), brand.getHeight()), true);
        AppTestSupport.touch(brand);
        AppTestSupport.touch(search.findViewById(R.id.tv_search_now));
        NewMultiSearchResultActivity results = (NewMultiSearchResultActivity) BrowseSupport.follow(search);
        BrowseSupport.waitForText(results, "Brightwash Dishwash Liquid");
        String texts = String.join("|", BrowseSupport.texts(results.findViewById(R.id.rvSearchResult)));
        assertTrue(texts, !texts.contains("Clearsuds"));
    }

    @Test
    public void switchOffTheOwnSearchUsesTheThirdPartySearch() {
        StubServer.state().setConfig("svc_solar_search_android", false);
        try {
            openSearch();
            NewMultiSearchResultActivity results = searchFor("banana");
            BrowseSupport.waitForText(results, "Banana Robusta");
            assertTrue(StubServer.received().stream().anyMatch(r -> r.startsWith("GET UNBXD_API_KEY/UNBXD_SITE_KEY/search")));
        } finally {
            StubServer.state().setConfig("svc_solar_search_android", true);
        }
    }

    @Test
    public void theOlderSearchScreenPostsItsOpenEvent() {
        // opened with the extras UtilityMethods.openSearchPage gives the search screen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMultiSearchActivity.class)
                .putExtra("Location Widget", "{\"location\":\"Home Page\"}").putExtra("GOOGLE_SPEECH", false).putExtra("search_text", "");
        BrowseSupport.launch(NewMultiSearchActivity.class, intent);
        assertTrue(ShadowLog.getLogsForTag("FirebaseEvent").stream().anyMatch(l -> l.msg.contains("Event Name: a1aSearch_Open")
                && l.msg.contains("Event Label: Home Page")));
    }
}
