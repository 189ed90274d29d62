/*
 * Lists DealType offers as rows with an image and the deal type text, and passes row taps to an
 * optional OnOfferClick listener. Binding a row also reports that offer's impression through
 * UtilityMethods, but only the first time that DealType object is bound, tracked by a flag on the
 * object itself. The listener can be set or replaced at any time after construction with
 * setOnClickListener, because each row reads it only when it is tapped.
 */
package com.welririx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.bean.homeresponse.DealType;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.offer.OnOfferClick;

import java.util.List;

public class HomeOfferAdapter extends RecyclerView.Adapter<HomeOfferAdapter.CategoryOfferViewHolder> {

    private List<DealType> categoryOfferModels;
    private Context context;
    /**
     * Stays null until setOnClickListener is called, and taps that come before then are ignored.
     */
    private OnOfferClick offerClick;

    public HomeOfferAdapter(List<DealType> categoryOfferModels, Context context) {
        this.categoryOfferModels = categoryOfferModels;
        this.context = context;

    }

    @Override
    public CategoryOfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_category_offer, parent, false);
        return new CategoryOfferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryOfferViewHolder holder, final int position) {

        holder.bindData(this.categoryOfferModels.get(position));
    }

    @Override
    public int getItemCount() {
        return categoryOfferModels.size();
    }

    class CategoryOfferViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageViewCategoryOfferItem;
        private TextView textViewCategoryOfferItem;
        /**
         * Holds the item most recently bound to this holder, so the one click listener made in the
         * constructor reports the row's current deal.
         */
        private DealType dealType;

        public CategoryOfferViewHolder(View itemView) {
            super(itemView);
            this.imageViewCategoryOfferItem = (ImageView) itemView.findViewById(R.id.iv_cat_offer_item);
            this.textViewCategoryOfferItem = (TextView) itemView.findViewById(R.id.iv_cat_offer_name_item);
            // Attached once per holder, not on every bind, and getBindingAdapterPosition returns
            // the position at tap time, which is RecyclerView.NO_POSITION if the row is no longer
            // bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (offerClick != null) {
                        offerClick.onOfferClick(getBindingAdapterPosition(), dealType);
                    }
                }
            });
        }

        public void bindData(DealType dealType) {
            this.dealType = dealType;
            // The flag is set only after the impression is sent, so scrolling away and back does
            // not resend it, but a new DealType object for the same offer would be reported again.
            if(!dealType.hasSendImpression()){
                UtilityMethods.sendEcommerceOfferImpressions(context,dealType);
                dealType.setHasSendImpression(true);
            }
            ImageUtils.loadImage(context, imageViewCategoryOfferItem, dealType.getImg());
            textViewCategoryOfferItem.setText(dealType.getDealType());
        }
    }

    /**
     * Every holder reads this one field when its row is tapped, so replacing it takes effect
     * without rebinding.
     */
    public void setOnClickListener(OnOfferClick offerClick) {
        this.offerClick = offerClick;
    }
}
