/*
 * Callback for a tapped category item, with its position, model and view, and for the expand
 * control.
 */
package com.welririx.home.widget.category;

import android.view.View;

import com.welririx.models.categorypage.CategoryModel;

public interface OnCategoryClickListener {
    void onCategoryClick(int pos, CategoryModel subCategoryModel, View view);
    void onExpandClick();
}
