/*
 * An adapter that puts each BannerModel's image into its own cell and reports taps on the image to
 * an optional OnGridBannerClickListener. It needs an ArrayList and keeps that same list without
 * copying it.
 */
package com.welririx.home.widget.gridbanner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.home.widget.listener.OnGridBannerClickListener;
import com.welririx.models.BannerModel;
import com.welririx.utils.ImageUtils;

import java.util.ArrayList;

public class CTGridImageBannerAdapter extends RecyclerView.Adapter<CTGridImageBannerAdapter.ViewHolder> {
    private OnGridBannerClickListener onBannerClickListener;
    private ArrayList<BannerModel> data;


    public CTGridImageBannerAdapter(ArrayList<BannerModel> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the parent's context, so the adapter stores no Context of its own.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_image_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BannerModel model = data.get(position);
        String url = model.getBannerImageURL();
        // The holder's own context is used for loading; the placeholder shows until the image
        // arrives.
        ImageUtils.loadImage(holder.itemView.getContext(), holder.imageView, url, R.drawable.ic_banner_placeholder, true, null);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows an empty grid.
        return data.size();
    }

    public void setOnBannerClickListener(OnGridBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
             imageView = itemView.findViewById(R.id.imageView);
            // Only the image view receives taps, not the whole cell, and the holder itself acts as
            // the handler.
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(onBannerClickListener!=null){
                // The position is read when the tap happens, not at bind time, so it follows the
                // holder after recycling.
                onBannerClickListener.onClickListener(getBindingAdapterPosition(), view);
            }
        }
    }
}
