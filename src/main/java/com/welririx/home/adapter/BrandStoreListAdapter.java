/*
 * Shows brand images in a grid three items wide. Each brand model sends an impression event the
 * first time it is bound, and a tap sends a click event and then opens the brand's deep link. The
 * impression flag is stored on the BrandModel itself, so it survives view recycling but starts
 * fresh for new model objects. Divider visibility comes from each item's adapter position: the
 * vertical divider is hidden in the third column and the horizontal divider in the last row.
 */
package com.welririx.home.adapter;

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

public class BrandStoreListAdapter extends RecyclerView.Adapter<BrandStoreListAdapter.BrandViewHolder> {

    private Activity context;
    private List<BrandModel> brandModelList;
    private LocationWidgetModel locationWidgetModel;
    private boolean isQuikSelection;

    public BrandStoreListAdapter(Activity context, List<BrandModel> brandModelList, LocationWidgetModel locationWidgetModel, boolean isQuikSelection) {
        this.context = context;
        this.brandModelList = brandModelList;
        this.locationWidgetModel = locationWidgetModel;
        this.isQuikSelection = isQuikSelection;
    }

    @NonNull
    @Override
    public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_brand_store, viewGroup, false);
        return new BrandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BrandViewHolder viewHolder, int position) {
        BrandModel brandModel = brandModelList.get(position);
        // Marking the model after sending keeps a brand from reporting again when it scrolls back
        // into view and is rebound.
        if (!brandModel.hasSendImpression()) {
            UtilityMethods.sendEcommerceBrandImpressions(context, brandModel, isQuikSelection);
            brandModel.setHasSendImpression(true);
        }
        viewHolder.bindData(brandModel);
    }

    @Override
    public int getItemCount() {
        return brandModelList.size();
    }

    private void handleItemClick(BrandModel brandModel, int adapterPosition) {
        UtilityMethods.sendBrandClickECommerceEvent(context, adapterPosition, brandModel, isQuikSelection);
        // The deep link is the custom scheme prefix plus the brand's link path, passed on with the
        // adapter's location context.
        Uri linkUri = Uri.parse("welririx://" + brandModel.getBrandLinkURL());
        UtilityMethods.handleDeepLink(context, linkUri, locationWidgetModel);
    }

    class BrandViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageViewBrandItem,divider_v,divider_h;
        private BrandModel brandModel;
        public BrandViewHolder(@NonNull View itemView) {
            super(itemView);
            imageViewBrandItem = itemView.findViewById(R.id.iv_brand_item);
            divider_v=itemView.findViewById(R.id.divider_v);
            divider_h=itemView.findViewById(R.id.divider_h);
            // The listener is set once per holder and reads brandModel at click time, so it always
            // acts on the model most recently bound to this holder.
            imageViewBrandItem.setOnClickListener(v -> handleItemClick(brandModel, getBindingAdapterPosition()));
        }

        public void bindData(BrandModel brandModel) {
            this.brandModel = brandModel;
            ImageUtils.loadImage(context, imageViewBrandItem,
                    brandModel.getBrandImageURL(),
                    R.drawable.ic_banner_placeholder, true,null);

            // Both dividers are reset first because holders are recycled; otherwise a divider
            // hidden for one item would stay hidden for the next.
            divider_h.setVisibility(View.VISIBLE);
            divider_v.setVisibility(View.VISIBLE);
            // Index 2 is the rightmost column, e.g. positions 2, 5 and 8.
            if(getPositionInColumn()==2)
            {
                divider_v.setVisibility(View.GONE);
            }
            if(isInLastRow()){
                divider_h.setVisibility(View.GONE);
            }
        }

        private boolean isInLastRow(){
            return getPositionInRow() == getTotalRow() - 1;
        }
        public int getPositionInColumn() {
            return getAbsoluteAdapterPosition() % 3;
        }
        public int getPositionInRow() {
            return getAbsoluteAdapterPosition() / 3;
        }
        public int getTotalRow(){
            // Rounds up the item count over three, e.g. 7 items give (6)/3+1 = 3 rows, so position
            // 6 falls in row 2 and is in the last row.
            return (brandModelList.size()-1)/3+1;
        }
    }



}
