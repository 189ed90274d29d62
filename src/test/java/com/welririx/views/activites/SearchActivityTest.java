package com.welririx.views.activites;

import android.content.Intent;
import android.widget.EditText;

import com.welririx.BrowseSupport;
import com.welririx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The older search screen, opened on a keyword: results by category; empty: trending words and products. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        BrowseSupport.startWithStore();
    }

    @Test
    public void keywordOpensTheServersResults() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("keyword", "salt").putExtra("search", true);
        SearchActivity search = BrowseSupport.launch(SearchActivity.class, intent);
        BrowseSupport.waitForText(search, "Salt Iodised");
        // both packs of the salt category
        String texts = String.join("|", BrowseSupport.texts(search));
        assertTrue(texts, texts.contains("1 kg") && texts.contains("500 g"));
    }

    @Test
    public void emptySearchShowsTrendingWordsAndProducts() {
        SearchActivity search = BrowseSupport.launch(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        BrowseSupport.waitForText(search, "atta");
        BrowseSupport.waitForText(search, "Banana Robusta");
    }

    @Test
    public void unbxdSearchSuggestsAsTheUserTypes() {
        SearchUnbxdActivity search = BrowseSupport.launch(SearchUnbxdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchUnbxdActivity.class).putExtra("keyword", ""));
        ((EditText) search.findViewById(R.id.fl_fragment_container).findViewById(R.id.et_search)).setText("salt");
        BrowseSupport.waitForText(search, "Salt Iodised");
    }
}
