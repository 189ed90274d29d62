/*
 * A RecyclerView adapter that loads each BannerModel's image into an inflated item and reports
 * item taps to a single OnGridBannerClickListener. The model list is kept by reference, so the
 * caller's list and this adapter's list are the same object. The listener field is read only at
 * tap time, so it can be set after the adapter is attached, as SQFeaturedCategory does.
 */
package com.welririx.home.widget.featuredcat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.home.widget.listener.OnGridBannerClickListener;
import com.welririx.models.BannerModel;
import com.welririx.utils.ImageUtils;

import java.util.List;

public class SQFeaturedCategoryAdapter extends RecyclerView.Adapter<SQFeaturedCategoryAdapter.CategoryOfferViewHolder> {
    private Context context;
    private List<BannerModel> categoryOfferModels;
    private OnGridBannerClickListener clickListener;

    public SQFeaturedCategoryAdapter(List<BannerModel> models, Context context) {
        this.categoryOfferModels = models;
        this.context = context;
    }

    @NonNull
    @Override
    public CategoryOfferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing the parent with attachToRoot false gives the item its layout params while
        // leaving attachment to RecyclerView.
        View offerView = inflater.inflate(R.layout.list_item_hot_offer, parent, false);
        return new CategoryOfferViewHolder(offerView);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryOfferViewHolder holder, int position) {
        // Binding only passes the model on; the holder keeps its click handler from creation, so
        // recycled holders need no new listener.
        BannerModel model = categoryOfferModels.get(position);
        holder.bindData(model);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no items.
        return categoryOfferModels.size();
    }

    public void setOnClickListener(OnGridBannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class CategoryOfferViewHolder extends RecyclerView.ViewHolder {
        private BannerModel bannerModel;
        private ImageView imageViewCategoryOfferItem;

        public CategoryOfferViewHolder(@NonNull View itemView) {
            super(itemView);
            imageViewCategoryOfferItem = itemView.findViewById(R.id.image_view_offer);

            // The handler is set once per holder on the whole item view. It asks for the position
            // when the tap happens, so a recycled holder reports its current item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If no listener has been set, the tap is ignored.
                    if(clickListener!=null){
                        // This position can be RecyclerView.NO_POSITION (-1) while an item is
                        // being removed or its layout is pending; such a click is ignored.
                        int position = getBindingAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            clickListener.onClickListener(position, view);
                        }
                    }
                }
            });
        }

        public void bindData(BannerModel bannerModel) {
            this.bannerModel = bannerModel;
            // The placeholder drawable is shown until the image loads, or if the URL fails.
            ImageUtils.loadImage(context, imageViewCategoryOfferItem, bannerModel.getBannerImageURL(), R.drawable.ic_banner_placeholder, true, null);
        }
    }
}
