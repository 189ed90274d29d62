package com.welririx.newSearch;

import android.widget.EditText;

import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.search.NewMultiSearchResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Search as the home search box opens it: trending chips, typed keywords, and the results page. */
@RunWith(RobolectricTestRunner.class)
public class MultiSearchNewActivityTest {

    private MultiSearchNewActivity search;

    @Before
    public void setUp() {
        BrowseSupport.startWithStore();
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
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
        BrowseSupport.waitForText(search, "atta");
        NewMultiSearchResultActivity results = searchFor("banana");
        BrowseSupport.waitForText(results, "Banana Robusta");
        String texts = String.join("|", BrowseSupport.texts(results));
        assertTrue(texts, !texts.contains("Basmati"));
    }
}
