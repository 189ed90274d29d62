/*
 * Binds one home-page category widget: its name, optional banner and background images, and a grid
 * of the category's subcategories. The grid's column count, item cap, cell layout, dividers,
 * padding and margins all depend on the category's theme string. The constructor looks up the
 * views once and registers the holder as click listener on the banner, the name text and the name
 * layout. bindData stores the Activity and CategoryModel in fields that onClick later reads, so
 * bindData must run before any tap is handled.
 */
package com.welririx.home.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.home.widget.subcategory.SubCategoryAdapter;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.categorypage.CategoryModel;
import com.welririx.models.categorypage.CategoryResponse;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

public class SubCategoryBannerViewHolder extends HomePageViewHolder implements View.OnClickListener {


    /**
     * layoutContent is the whole widget that bindData shows and hideLayout collapses;
     * layoutSubCategoryContent wraps the grid and gets margins and a background that vary by
     * theme.
     */
    private final View layoutContent,layoutSubCategoryContent;
    private final TextView textName;
    private final RecyclerView recyclerView;
    private final ImageView imageCatBanner, imageCatBG;
    /**
     * Both fields are set on each bind and read by onClick, and both stay null until the first
     * bindData call.
     */
    private CategoryModel categoryModel;
    private Activity context;



    /**
     * Views are found and listeners attached only once here, so a recycled holder keeps its
     * listeners and onClick acts on whichever category was bound last.
     */
    public SubCategoryBannerViewHolder(View itemView) {
        super(itemView);
        layoutContent = itemView.findViewById(R.id.layout_content);
        textName = itemView.findViewById(R.id.text_name);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        layoutSubCategoryContent = itemView.findViewById(R.id.layout_sub_category_content);
        imageCatBanner = itemView.findViewById(R.id.image_cat_banner);
        imageCatBanner.setOnClickListener(this);
        imageCatBG = itemView.findViewById(R.id.image_cat_bg);
        itemView.findViewById(R.id.layout_category_name).setOnClickListener(this);
        textName.setOnClickListener(this);
    }

    /**
     * Theme values match ignoring case. 1x3 shows up to 3 subcategories in 3 columns; 2x6 shows up
     * to 6 in 3 columns with 2dp dividers and 12dp padding; 2x2 shows up to 4 in 2 columns with
     * 1dp dividers; any other value, including null, shows up to 6 in 2 columns with wide cells.
     * For example, a 2x6 category with 10 subcategories shows its first 6 as two rows of three.
     */
    public void bindData(Activity context, CategoryResponse response, CategoryModel categoryModel) {
        this.context = context;
        this.categoryModel = categoryModel;
        // Undoes a previous hideLayout on a recycled view.
        layoutContent.setVisibility(View.VISIBLE);
        textName.setText(categoryModel.getCategoryName());
        // Decorations are added per theme, so clear any left from a previous bind
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        // Padding is reset because only the 2x6 theme sets it; without this, a holder reused after
        // a 2x6 bind would keep the 12dp inset.
        recyclerView.setPadding(0, 0,0, 0);
        // This mutates the view's current params in place to 16dp left, top and right with no
        // bottom margin; the three named themes apply it, while the default branch overwrites it.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutSubCategoryContent.getLayoutParams();
        params.setMargins((int)UtilityMethods.dpToPx(context, 16),(int) UtilityMethods.dpToPx(context, 16), (int)UtilityMethods.dpToPx(context, 16), 0);
        // Image paths in the model are relative and are appended to this base URL, while the
        // second URL is passed only to the subcategory adapter.
        String baseUrl = response.getCategoryBaseUrl();
        String categoryImageNewUrl = response.getCategoryImageNewUrl();

        // The banner is hidden instead of keeping the image from an earlier bind when the model
        // has no banner path.
        if (StringUtils.isNotEmpty(categoryModel.banner_url)) {
            imageCatBanner.setVisibility(View.VISIBLE);
            String catUrl = baseUrl + categoryModel.banner_url;
            ImageUtils.loadImage(itemView.getContext(), imageCatBanner, catUrl);
        } else {
            imageCatBanner.setVisibility(View.GONE);
        }

        // Same rule as the banner: with no background path the view is hidden, so no stale
        // background shows through.
        if(StringUtils.isNotEmpty(categoryModel.bg_image)){
            imageCatBG.setVisibility(View.VISIBLE);
            String catBGUrl = baseUrl + categoryModel.bg_image;
            ImageUtils.loadImage(itemView.getContext(), imageCatBG, catBGUrl);
        }else {
            imageCatBG.setVisibility(View.GONE);
        }

        if ("1x3".equalsIgnoreCase(categoryModel.theme)) {
            recyclerView.setBackgroundColor(Color.TRANSPARENT);
            layoutSubCategoryContent.setLayoutParams(params);
            layoutSubCategoryContent.setBackgroundColor(Color.TRANSPARENT);
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            // min caps the slice at the list size, so a category with 2 subcategories gives
            // subList(0, 2) and two cells rather than an exception; subList is a view of the
            // model's list, not a copy.
            int subCatMax = Math.min(categoryModel.getCategoryList().size(), 3);
            recyclerView.setAdapter(new SubCategoryAdapter(context, response, categoryModel, categoryModel.getCategoryList().subList(0, subCatMax), categoryImageNewUrl, R.layout.cell_sub_category));
        } else if ("2x6".equalsIgnoreCase(categoryModel.theme)) {
            recyclerView.setBackgroundColor(Color.TRANSPARENT);
            layoutSubCategoryContent.setLayoutParams(params);
            layoutSubCategoryContent.setBackgroundResource(R.drawable.round_white_corners);

            int subCatMax = Math.min(categoryModel.getCategoryList().size(), 6);
            // Both decorations receive the same column count as the GridLayoutManager set below,
            // and the vertical one also receives the capped item count.
            DividerItemDecoration dividerHorizontal = UtilityMethods.getHorizontalDecoration(recyclerView.getContext(), R.drawable.divider_2dp, 3);
            DividerItemDecoration deviderVertical = UtilityMethods.getVerticalDecoration(recyclerView.getContext(), R.drawable.divider_2dp, subCatMax, 3);
            recyclerView.addItemDecoration(deviderVertical);
            recyclerView.addItemDecoration(dividerHorizontal);
            recyclerView.setPadding((int)UtilityMethods.dpToPx(context,12), (int)UtilityMethods.dpToPx(context,12), (int)UtilityMethods.dpToPx(context,12), (int)UtilityMethods.dpToPx(context,12));
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            recyclerView.setAdapter(new SubCategoryAdapter(context, response, categoryModel, categoryModel.getCategoryList().subList(0, subCatMax), categoryImageNewUrl, R.layout.cell_sub_category_new));
        } else if ("2x2".equalsIgnoreCase(categoryModel.theme)) {
            // Unlike the other themes, this one gives the recycler the divider colour as its
            // background.
            recyclerView.setBackgroundColor(ContextCompat.getColor(context,R.color.divider));
            layoutSubCategoryContent.setLayoutParams(params);
            layoutSubCategoryContent.setBackgroundResource(R.drawable.round_white_corners);


            int subCatMax = Math.min(categoryModel.getCategoryList().size(), 4);
            DividerItemDecoration dividerHorizontal = UtilityMethods.getHorizontalDecoration(recyclerView.getContext(), R.drawable.divider_1dp, 2);
            DividerItemDecoration deviderVertical = UtilityMethods.getVerticalDecoration(recyclerView.getContext(), R.drawable.divider_1dp, subCatMax, 2);
            recyclerView.addItemDecoration(deviderVertical);
            recyclerView.addItemDecoration(dividerHorizontal);
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
            recyclerView.setAdapter(new SubCategoryAdapter(context, response, categoryModel, categoryModel.getCategoryList().subList(0, subCatMax), categoryImageNewUrl, R.layout.cell_sub_category_noborder));
        } else {
             // This re-reads the same params object that was already set to 16dp and replaces
             // those margins with 8dp for the default theme.
             params = (LinearLayout.LayoutParams) layoutSubCategoryContent.getLayoutParams();
            params.setMargins((int)UtilityMethods.dpToPx(context, 8),(int) UtilityMethods.dpToPx(context, 8), (int)UtilityMethods.dpToPx(context, 8), 0);
            layoutSubCategoryContent.setLayoutParams(params);
            recyclerView.setBackgroundColor(Color.TRANSPARENT);
            layoutSubCategoryContent.setBackgroundColor(Color.TRANSPARENT);
            int subCatMax = Math.min(categoryModel.getCategoryList().size(), 6);
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
            recyclerView.setAdapter(new SubCategoryAdapter(context, response, categoryModel, categoryModel.getCategoryList().subList(0, subCatMax), categoryImageNewUrl, R.layout.cell_sub_category_widget_wide));
        }
    }

    /**
     * GONE collapses the whole widget so it takes no space, and the next bindData makes it visible
     * again.
     */
    public void hideLayout() {
        layoutContent.setVisibility(View.GONE);

    }


    @Override
    public void onClick(View view) {
        // A banner tap opens a deep link built from banner_link_url under the welririx scheme.
        // Taps on the name text or the name layout open the category instead.
        if(view.getId() == R.id.image_cat_banner){
            LocationWidgetModel model = new LocationWidgetModel();

            // The location label comes from the simple class name of the context hosting the item
            // view, with a Category suffix appended.
            model.setLocation(UtilityMethods.mapPackageNameToLocation(itemView.getContext().getClass().getSimpleName())+" - Category");

            UtilityMethods.handleDeepLink((Activity) itemView.getContext(), Uri.parse("welririx://"+categoryModel.banner_link_url),model);
        }else {
            // This branch uses the Activity stored by bindData, while the banner branch casts the
            // item view's own context to Activity.
            UtilityMethods.processCategoryClick(context, false, categoryModel, view, "Home Category Widget");
        }
    }
}
