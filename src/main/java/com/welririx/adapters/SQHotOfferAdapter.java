/*
 * Shows a list of deal images and reports an e-commerce impression for each deal the first time it
 * is bound. Each DealType carries its own sent flag, so the once-only rule holds across scrolling
 * and rebinding as long as the same model objects stay in the list. Taps hand the position and the
 * bound deal to the OnOfferClick set through setOnClickListener.
 */
package com.welririx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.bean.homeresponse.DealType;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.offer.OnOfferClick;

import java.util.List;

public class SQHotOfferAdapter extends RecyclerView.Adapter<SQHotOfferAdapter.CategoryOfferViewHolder> {

    private Context context;
    private List<DealType> categoryOfferModels;
    private OnOfferClick offerClick;

    public SQHotOfferAdapter(List<DealType> categoryOfferModels, Context context) {
        this.categoryOfferModels = categoryOfferModels;
        this.context = context;
    }

    @Override
    public CategoryOfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_hot_offer, parent, false);
        return new CategoryOfferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryOfferViewHolder holder, int position) {
        holder.bindData(categoryOfferModels.get(position));
    }

    @Override
    public int getItemCount() {
        return categoryOfferModels.size();
    }

    public void setOnClickListener(OnOfferClick offerClick) {
        this.offerClick = offerClick;
    }

    class CategoryOfferViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageViewCategoryOfferItem;
        /**
         * Model last bound to this holder, read by the click handler.
         */
        private DealType dealType;

        public CategoryOfferViewHolder(final View itemView) {
            super(itemView);
            imageViewCategoryOfferItem = itemView.findViewById(R.id.image_view_offer);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up at tap time, so it can be set after holders
                    // already exist.
                    if (offerClick != null) {
                        offerClick.onOfferClick(getBindingAdapterPosition(),dealType);
                    }
                }
            });
        }

        public void bindData(DealType dealType) {
            this.dealType=dealType;
            // The flag is set on the model right after sending, so scrolling the item off screen
            // and back does not report it again.
            if(!dealType.hasSendImpression()) {
                UtilityMethods.sendEcommerceOfferImpressions(context, dealType);
                dealType.setHasSendImpression(true);
            }
            ImageUtils.loadImage(context, imageViewCategoryOfferItem, dealType.getImg());
        }
    }
}
