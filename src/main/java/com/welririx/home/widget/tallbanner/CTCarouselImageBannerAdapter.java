/*
 * Feeds a horizontal carousel of banner images and reports taps to one optional listener. Each
 * cell loads its banner's image URL with a placeholder drawable. A tap on the image view is
 * forwarded with the holder's current adapter position.
 */
package com.welririx.home.widget.tallbanner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.BannerModel;
import com.welririx.utils.ImageUtils;

import java.util.ArrayList;

public class CTCarouselImageBannerAdapter extends RecyclerView.Adapter<CTCarouselImageBannerAdapter.ViewHolder> {

    /**
     * This is the caller's list itself, not a copy; item count and binding read it directly.
     */
    private ArrayList<BannerModel> data;
    private OnCarouselBannerClickListener onBannerClickListener;

    public CTCarouselImageBannerAdapter(ArrayList<BannerModel> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_carousel_image_view, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ImageUtils.loadImage(holder.itemView.getContext(), holder.imageView, data.get(position).getBannerImageURL(), R.drawable.ic_banner_placeholder,true,null);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The listener may be set after the adapter is attached to a RecyclerView; any taps before
     * then are dropped by the null check in onClick.
     */
    public void setOnBannerClickListener(OnCarouselBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    public interface OnCarouselBannerClickListener {
        void onClickListener(int position, View view);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatImageView imageView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onBannerClickListener != null) {
                // The position can be RecyclerView.NO_POSITION when the holder is no longer tied
                // to an item. It is passed on unchanged, so the listener must check it.
                onBannerClickListener.onClickListener(getBindingAdapterPosition(), v);
            }
        }
    }

}
