/*
 * Adapter for the banner grid that creates one cell per BannerModel in the given list, each
 * showing the banner image through ImageUtils with a placeholder. Each cell's click listener is
 * set once when the cell is created. It reports the model from the cell's latest bind, with the
 * current adapter position, to the shared BannerClickListener.
 */
package com.welririx.views.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.BannerModel;
import com.welririx.utils.ImageUtils;

import java.util.ArrayList;

public class VMBannerAdapter extends RecyclerView.Adapter<VMBannerAdapter.MyViewHolder> {

    /**
     * The caller's list is held by reference; its size drives getItemCount, so changes to it need
     * a notify call to show.
     */
    private final ArrayList<BannerModel> bannerItems;
    BannerClickListener bannerClickListener;

    public VMBannerAdapter(ArrayList<BannerModel> bannerItems, BannerClickListener bannerClickListener) {
        this.bannerItems = bannerItems;
        this.bannerClickListener = bannerClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_vm_banner_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.showImage(bannerItems.get(position));
    }

    @Override
    public int getItemCount() {
        return bannerItems.size();
    }

    public interface BannerClickListener {
        void onClickBanner(BannerModel bannerModel, int position);
    }

    /**
     * Not static, so its click handler can read the adapter's listener field.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image_view;
        private BannerModel bannerModel;

        public MyViewHolder(View itemView) {
            super(itemView);
            image_view = itemView.findViewById(R.id.image_view);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerClickListener != null) {
                        // bannerModel is the one from the last showImage call; the position can be
                        // RecyclerView.NO_POSITION (-1) if the cell is being removed when tapped.
                        bannerClickListener.onClickBanner(bannerModel, getBindingAdapterPosition());
                    }
                }
            });
        }

        public void showImage(BannerModel bannerModel) {
            this.bannerModel = bannerModel;
            ImageUtils.loadImage(itemView.getContext(), image_view, bannerModel.getBannerImageURL(), R.drawable.ic_banner_placeholder, true, null);

        }
    }
}
