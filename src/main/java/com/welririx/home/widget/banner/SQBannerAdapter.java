/*
 * Feeds banners to a RecyclerView so the list appears to scroll endlessly. With more than one
 * banner the adapter reports 1000 items per banner and maps each adapter position back to a banner
 * with position modulo the list size. Binding styles the card and loads the image. A click
 * listener, created once per view holder, resolves the holder's current position the same way
 * before calling the registered callback.
 */
package com.welririx.home.widget.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.BannerModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;

public class SQBannerAdapter extends RecyclerView.Adapter<SQBannerAdapter.MyViewHolder> {

    private OnBannerCick onBannerCick;
    /**
     * Private list filled from the caller's list, so later adds or removes on the caller's list
     * change neither what is shown nor the item count.
     */
    private ArrayList<BannerModel> banners = new ArrayList<>();
    private LocationWidgetModel locationWidgetModel;
    private String bannerType;

    /**
     * Fixed at construction: 3 banners give 3000 items, 1 banner gives 1, and none gives 0.
     */
    int totalCount = 0;

    public SQBannerAdapter(ArrayList<BannerModel> banners, LocationWidgetModel locationWidgetModel, String bannerType) {
        this.banners.addAll(banners);
        if (this.banners.size() > 1) {
            totalCount = this.banners.size() * 1000;
        } else {
            totalCount = this.banners.size();
        }
        this.locationWidgetModel = locationWidgetModel;
        this.bannerType = bannerType;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sq_banner_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Position 7 with 3 banners binds banner 1.
        int current = position % banners.size();
        holder.onBindData(banners.get(current));
    }


    /**
     * Maps bannerType, ignoring case, to a placeholder drawable. Only "Medium Banner" varies with
     * the index (0, 1 or anything else give three different drawables), "Narrow Banner" has its
     * own, and every other type uses ic_banner_placeholder.
     */
    int getPlaceHolder(int index){
        if (bannerType.equalsIgnoreCase("Home Hero Banner")) {
            // top banners
            return R.drawable.ic_banner_placeholder;
        } else if (bannerType.equalsIgnoreCase("Medium Banner")) {
            return index == 0 ? R.drawable.ic_ph_mb_1 : (index == 1 ? R.drawable.ic_ph_mb_2 : R.drawable.ic_ph_mb_3);
        } else if (bannerType.equalsIgnoreCase("Narrow Banner")) {
            return R.drawable.ic_ph_sm;
        } else if (bannerType.equalsIgnoreCase("Category Hero Banner")) {
            return R.drawable.ic_banner_placeholder;
        }
        return R.drawable.ic_banner_placeholder;
    }

    @Override
    public int getItemCount() {
        return totalCount;
    }

    public void setOnBannerClickListener(OnBannerCick onBannerCick) {
        this.onBannerCick = onBannerCick;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatImageView imageView;
        private final CardView cardView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view);
            cardView = itemView.findViewById(R.id.card_view);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1) when the
                    // holder is not bound, and -1 % size stays -1, which the range check rejects.
                    // The callback gets the banner index, not the adapter position.
                    int current = getBindingAdapterPosition() % banners.size();

                    if (current < banners.size() && current > -1) {
                        if (onBannerCick != null) {
                            BannerModel bannerModel = banners.get(current);
                            onBannerCick.onClick(current, bannerModel);
                        }
                    }
                }
            });
        }

        /**
         * With several banners the card gets a 3 dp margin on the left and right only. The
         * placeholder index comes from the adapter position modulo 3: with 2 banners, banner 0
         * sits at positions 0, 2 and 4, which give indices 0, 2 and 1.
         */
        public void onBindData(BannerModel bannerModel) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();

            if (banners.size() == 1) {
                cardView.setRadius(0);
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                cardView.setRadius(UtilityMethods.dpToPx(itemView.getContext(), 4));
                int margin = (int) UtilityMethods.dpToPx(itemView.getContext(), 3);
                layoutParams.setMargins(margin, 0, margin, 0);
            }

            cardView.setLayoutParams(layoutParams);

            ImageUtils.loadImage(itemView.getContext(), imageView, bannerModel.getBannerImageURL(), getPlaceHolder(getBindingAdapterPosition()%3), true, null);

        }
    }

    /**
     * Receives the index into the banner list and the banner at that index.
     */
    public interface OnBannerCick {
        void onClick(int position, BannerModel bannerModel);
    }
}
