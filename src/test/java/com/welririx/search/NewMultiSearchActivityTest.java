package com.welririx.search;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.welririx.BrowseSupport;
import com.welririx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The older multi-keyword search entry: trending chips, a typed keyword, and the results page. */
@RunWith(RobolectricTestRunner.class)
public class NewMultiSearchActivityTest {

    @Before
    public void setUp() {
        BrowseSupport.startWithStore();
    }

    @Test
    public void typedKeywordOpensTheServersMatches() {
        NewMultiSearchActivity search = BrowseSupport.launch(NewMultiSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewMultiSearchActivity.class));
        BrowseSupport.waitForText(search, "atta");
        EditText box = search.findViewById(R.id.et_search);
        box.setText("banana");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        NewMultiSearchResultActivity results = (NewMultiSearchResultActivity) BrowseSupport.follow(search);
        BrowseSupport.waitForText(results, "Banana Robusta");
        String texts = String.join("|", BrowseSupport.texts(results));
        assertTrue(texts, !texts.contains("Basmati"));
    }
}
