/*
 * Feeds a horizontal strip of circular product thumbnails from a private copy of the given product
 * list, showing at most a capped number of cells. When there are more products than the cap, the
 * last visible cell shows a "+N" count instead of an image. Each holder's two bindData overloads
 * switch between the image and the count view. Clicks are passed to an optional listener with the
 * holder's adapter position.
 */
package com.welririx.home.widget.resumecart;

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

public class ProductImageAdapter extends RecyclerView.Adapter<ProductImageAdapter.ProductImageViewHolder> {

    private ArrayList<ProductModel> productModelList;
    /**
     * Static default cap; each adapter copies it when created, and the two-argument constructor
     * also changes it for adapters created later.
     */
    static int MAX_SIZE = 5;

    /**
     * The cap for this adapter, fixed at construction, so later changes to MAX_SIZE do not affect
     * adapters that already exist.
     */
    private final int maxSize;

    OnProductImageClickListener onProductImageClickListener;

    public ProductImageAdapter(List<ProductModel> productModelList) {
        this.productModelList = new ArrayList<>();
        this.productModelList.clear();
        // The caller's list is copied, so later changes to it are not seen here; a null list makes
        // addAll throw.
        this.productModelList.addAll(productModelList);
        this.maxSize = MAX_SIZE;
    }


    public ProductImageAdapter(List<ProductModel> productModelList, int maxSize) {
        this.productModelList = new ArrayList<>();
        this.productModelList.clear();
        this.productModelList.addAll(productModelList);
        MAX_SIZE = maxSize;
        this.maxSize = maxSize;
    }

    public void setOnProductImageClickListener(OnProductImageClickListener onProductImageClickListener) {
        this.onProductImageClickListener = onProductImageClickListener;
    }

    @NonNull
    @Override
    public ProductImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_circular_image, parent, false);
        return new ProductImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductImageViewHolder holder, int position) {
        // The count cell replaces the last visible slot. For example, with 8 products and a cap of
        // 5, positions 0 to 3 show images and position 4 shows "+4", covering products 4 to 7 that
        // have no cell.
        if ((position == maxSize - 1) && (productModelList.size() > maxSize)) {
            // if # of cart > max size, then show +<remaining_left_value> in last box, to show that more items are in the cart, cannot show all of them
            holder.bindData(productModelList.size() - maxSize + 1);
        } else {
            holder.bindData(productModelList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Caps the count at maxSize, which is also the only case in which onBindViewHolder draws
        // the "+N" cell.
        if (productModelList.size() > maxSize) {
            return maxSize;
        }
        return productModelList.size();
    }

    class ProductImageViewHolder extends RecyclerView.ViewHolder {

        ImageView productImage;
        private final TextView textProductCount;

        public ProductImageViewHolder(@NonNull View itemView) {
            super(itemView);
            // The listener is read when the click happens, so it may be set after the holders are
            // created.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onProductImageClickListener != null) {
                        // getBindingAdapterPosition returns NO_POSITION (-1) if the holder is no
                        // longer bound, so the listener can receive -1.
                        onProductImageClickListener.onImageClick(view, getBindingAdapterPosition());
                    }
                }
            });
            productImage = itemView.findViewById(R.id.image_product);
            textProductCount = itemView.findViewById(R.id.text_product_count);
        }

        /**
         * Image mode: shows the thumbnail, hides the count text, and loads the product image URL
         * with Glide, cropped to a circle.
         */
        public void bindData(ProductModel productModel) {
            productImage.setVisibility(View.VISIBLE);
            textProductCount.setVisibility(View.GONE);

            Glide.with(itemView.getContext())
                    .load(productModel.getProductImageURL())
                    .circleCrop()
                    .into(productImage);
        }

        /**
         * Count mode: hides the image and shows the number prefixed with "+", so 4 is shown as
         * "+4".
         */
        public void bindData(int remainingCount) {
            productImage.setVisibility(View.GONE);
            textProductCount.setVisibility(View.VISIBLE);
            textProductCount.setText("+" + remainingCount);
        }
    }

    public interface OnProductImageClickListener {
        void onImageClick(View view, int position);
    }
}
