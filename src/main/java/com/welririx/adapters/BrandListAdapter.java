/*
 * Shows brand logos in a list, reports each brand's impression once, and on tap reports a click
 * and opens the brand's link through the app's deep-link handler. The impression flag lives on the
 * model object, so it survives rebinds and scrolling for as long as the same list objects are
 * kept. The quick-selection flag is passed unchanged to both ecommerce events.
 */
package com.welririx.adapters;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.BrandModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.UtilityMethods;

import java.util.List;

public class BrandListAdapter extends RecyclerView.Adapter<BrandListAdapter.BrandViewHolder> {

    private List<BrandModel> brandModelList;
    private Activity context;

    private LocationWidgetModel locationWidgetModel;
    private boolean isQuikSelection;

    public BrandListAdapter(Activity context, List<BrandModel> brandModelList, LocationWidgetModel locationWidgetModel, boolean isQuikSelection) {
        this.context = context;
        this.brandModelList = brandModelList;
        this.locationWidgetModel = locationWidgetModel;
        this.isQuikSelection = isQuikSelection;
    }

    @Override
    public BrandListAdapter.BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_brand, parent, false);
        return new BrandListAdapter.BrandViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BrandViewHolder holder, int position) {
        BrandModel brandModelItem = brandModelList.get(position);

        // Setting the flag right after sending means scrolling back to an item does not report it
        // again. A new list made of new model objects would be reported again.
        if (!brandModelItem.hasSendImpression()) {
            UtilityMethods.sendEcommerceBrandImpressions(context, brandModelItem, isQuikSelection);
            brandModelItem.setHasSendImpression(true);
        }

        holder.bindData(brandModelItem);
    }

    @Override
    public int getItemCount() {
        return brandModelList.size();
    }

    //----------------ViewHolder----------------//
    class BrandViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageViewBrandItem;
        /**
         * Holds the model from the last bind, so the click listener set once in the constructor
         * acts on whatever item the holder currently shows.
         */
        private BrandModel brandModel;

        public BrandViewHolder(@NonNull View itemView) {
            super(itemView);
            imageViewBrandItem = itemView.findViewById(R.id.iv_brand_item);
            imageViewBrandItem.setOnClickListener(v->{
                // The position is read at click time and used only for the click event; the item
                // itself comes from the bound model.
                int position = getBindingAdapterPosition();
                handleItemClick(brandModel,position);
            });
        }

        public void bindData(BrandModel brandModel){
            this.brandModel = brandModel;
            //----------------Binding Data----------------//
            ImageUtils.loadImage(context, imageViewBrandItem,
                    brandModel.getBrandImageURL(),R.drawable.ic_banner_placeholder,
                    true,null);
        }

    }

    private void handleItemClick(BrandModel brandModelItem, int position){

        UtilityMethods.sendBrandClickECommerceEvent(context, position, brandModelItem, isQuikSelection);
        // The stored brand link is prefixed with the app scheme before it goes to the shared
        // deep-link handler.
        Uri brandDeepLink = Uri.parse("welririx://" + brandModelItem.getBrandLinkURL());
        UtilityMethods.handleDeepLink(context, brandDeepLink, locationWidgetModel);
    }
}
