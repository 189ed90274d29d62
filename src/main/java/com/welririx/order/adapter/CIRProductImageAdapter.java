/*
 * Shows a row of circular product thumbnails capped at MAX_SIZE cells. When there are more
 * products than cells, the last cell shows a "+N" count instead of an image. Clicks on any cell go
 * to an optional listener with the cell's adapter position.
 */
package com.welririx.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welririx.R;
import com.welririx.models.ProductModel;

import java.util.ArrayList;
import java.util.List;

public class CIRProductImageAdapter extends RecyclerView.Adapter<CIRProductImageAdapter.ViewHolder> {

    /**
     * Cell cap, 4 unless the two-argument constructor assigns another value.
     */
    static int MAX_SIZE = 4;
    /**
     * Filled by copying in the constructors, so later changes to the caller's list are not seen.
     */
    private ArrayList<ProductModel> productModelList = new ArrayList<>();
    OnProductImageClickListener onProductImageClickListener;

    public CIRProductImageAdapter(List<ProductModel> productModelList) {
        this.productModelList.clear();
        this.productModelList.addAll(productModelList);
    }

    public CIRProductImageAdapter(List<ProductModel> productModelList, int max_size) {
        this.productModelList.clear();
        this.productModelList.addAll(productModelList);
        this.MAX_SIZE = max_size;
    }

    public void setOnProductImageClickListener(OnProductImageClickListener onProductImageClickListener) {
        this.onProductImageClickListener = onProductImageClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_cir_product_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The overflow cell stands in for itself and all products after it. With 6 products and a
        // cap of 4, positions 0 to 2 show images and position 3 shows 6 - 4 + 1 = "+3".
        if (position == MAX_SIZE - 1 && productModelList.size() > MAX_SIZE)
            holder.bindData(productModelList.size() - MAX_SIZE + 1);
        else
            holder.bindData(productModelList.get(position));
    }

    @Override
    public int getItemCount() {
        // Never more than the cap; with 2 products and a cap of 4 it is 2, so no count cell
        // appears.
        if (productModelList.size() > MAX_SIZE)
            return MAX_SIZE;
        else
            return productModelList.size();

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        private final TextView textProductCount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The position is read at click time rather than at bind time, so it follows later
            // item moves; no listener means clicks do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onProductImageClickListener != null)
                        onProductImageClickListener.onImageClick(view, getBindingAdapterPosition());
                }
            });
            productImage = itemView.findViewById(R.id.image_product);
            textProductCount = itemView.findViewById(R.id.text_product_count);
        }

        public void bindData(ProductModel productModel) {
            // Both visibilities are set on every bind because recycled holders may last have shown
            // a count cell.
            productImage.setVisibility(View.VISIBLE);
            textProductCount.setVisibility(View.GONE);
            Glide.with(itemView.getContext()).load(productModel.getProductImageURL()).circleCrop().into(productImage);
        }

        public void bindData(int count) {
            productImage.setVisibility(View.GONE);
            textProductCount.setVisibility(View.VISIBLE);
            textProductCount.setText("+" + count);
        }
    }

    public interface OnProductImageClickListener {
        void onImageClick(View view, int position);
    }

}
