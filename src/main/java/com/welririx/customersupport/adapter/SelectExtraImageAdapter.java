/*
 * Shows picked image paths followed by one extra capture cell, using two view types chosen by
 * position. Image cells load a file URI built from the path and report removal of their position
 * through onRemove, while the trailing cell calls onCapture. The host passes the list in with
 * setData and can read that same list back with getData. Changes to the list show only after the
 * adapter is notified.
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

public class SelectExtraImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<String> images = new ArrayList<>();
    private OnItemClick onItemClick;
    final int VIEW_ITEM = 1;
    final int VIEW_TAKE_PICTURE = 2;


    @Override
    public int getItemViewType(int position) {
        // Every index below the list size is an image, and the one index equal to the size is the
        // capture cell. For example, with three images, positions 0 to 2 are images and 3 is
        // capture.
        if (position < images.size()) {
            return VIEW_ITEM;
        }
        return VIEW_TAKE_PICTURE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_upload_extra_image, parent, false));

        } else {
            return new MyTakePicture(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_upload_extra_capture, parent, false));
        }


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The capture holder has no data to bind, so only image holders are filled.
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).bindData(images.get(position));
        }

    }

    @Override
    public int getItemCount() {

        // A non-empty list gets one extra slot for the capture cell. An empty list gives zero
        // cells, so no capture cell appears until at least one image exists.
        if (StringUtils.isNotEmpty(images)) {
            return images.size() + 1;
        } else {
            return images.size();
        }

    }

    public void setData(ArrayList<String> images) {
        this.images = images;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onRemove(int pos);

        void onCapture();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image_view);

            View imageClose = view.findViewById(R.id.image_close);
            imageClose.setOnClickListener(view1 -> {
                if (onItemClick != null) {
                    onItemClick.onRemove(getBindingAdapterPosition());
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

    public ArrayList<String> getData() {
        return images;
    }

    public class MyTakePicture extends RecyclerView.ViewHolder {

        public MyTakePicture(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick.onCapture();
                }
            });
        }
    }
}
