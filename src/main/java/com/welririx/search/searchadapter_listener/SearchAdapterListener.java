/*
 * A callback the tag adapter fires when a tag cell is tapped, passing the position, the model and
 * a percentage.
 */
package com.welririx.search.searchadapter_listener;

import com.welririx.search.searchModel.SelectedSearchTagModel;

public interface SearchAdapterListener {

    void onTagClick(int postion, SelectedSearchTagModel tagModel, float percentage);
}
