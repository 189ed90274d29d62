/*
 * Shows FAQ tiles in a RecyclerView grid, each with a title and an image loaded through
 * ImageUtils. The caller supplies the list through setData and a tap callback through
 * setOnItemClick, and each tap forwards the FAQ last bound to that tile.
 */
package com.welririx.customersupport.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.customersupport.model.FAQ;
import com.welririx.utils.ImageUtils;

import java.util.ArrayList;

public class FAQGridAdapter extends RecyclerView.Adapter<FAQGridAdapter.MyViewHolder> {

    private ArrayList<FAQ> faqData;

    private OnItemClick onItemClick;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_cell_faq, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bindData(faqData.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid can be attached before data arrives.
        return faqData == null ? 0 : faqData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textTitle;

        private FAQ faq;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            textTitle = itemView.findViewById(R.id.text_title);
            itemView.setOnClickListener(view -> {
                // Only the listener is checked, so a tap before the first bind would pass a null
                // FAQ.
                if (onItemClick != null) {
                    onItemClick.onClick(faq);
                }
            });
        }

        public void bindData(FAQ data) {
            faq = data;
            textTitle.setText(faq.title);
            // The image is requested again on every bind, using the image view's own context.
            ImageUtils.loadImage(imageView.getContext(), imageView, faq.image);
        }
    }

    /**
     * Stores the reference without notifying, so the caller must notify the adapter for the grid
     * to refresh.
     */
    public void setData(ArrayList<FAQ> faqData) {
        this.faqData = faqData;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onClick(FAQ faq);
    }
}
