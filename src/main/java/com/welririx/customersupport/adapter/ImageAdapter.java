/*
 * Shows a horizontal strip of local image paths, and each cell loads its picture through
 * ImageUtils after turning the path into a file URI. The host passes the path list with setData
 * and a callback with setOnItemClick. Tapping a cell's close icon reports that cell's current
 * adapter position, so the host can drop the matching entry.
 */
package com.welririx.customersupport.adapter;

import android.content.ContentResolver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

    ArrayList<String> images = new ArrayList<>();
    private OnItemClick onItemClick;

    @NonNull
    @Override
    public ImageAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_upload_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageAdapter.MyViewHolder holder, int position) {
        // Entries that StringUtils reports as empty are not loaded, which leaves the cell's image
        // view as it was.
        if(StringUtils.isNotEmpty(images.get(position)))
        holder.bindData(images.get(position));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setData(ArrayList<String> images) {
        this.images = images;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onClick(int pos);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image_view);

            View imageClose = view.findViewById(R.id.image_close);
            imageClose.setOnClickListener(view1 -> {
                if (onItemClick != null) {
                    // The position is looked up at click time because earlier removals shift
                    // indices; a holder that is not bound yields RecyclerView.NO_POSITION.
                    onItemClick.onClick(getBindingAdapterPosition());
                }
            });

        }

        public void bindData(String url) {
            if (!url.startsWith(ContentResolver.SCHEME_FILE + ":///")) {
                if (url.startsWith("/")) {
                    url = ContentResolver.SCHEME_FILE + "://" + url;
                } else {
                    url = ContentResolver.SCHEME_FILE + ":///" + url;

                }
            }
            ImageUtils.loadImage(itemView.getContext(), imageView, url);
        }
    }
}
