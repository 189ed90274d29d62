/*
 * Binds an order's products to OrderTrackProductViewHolder rows, one row per list entry, in list
 * order. The list is kept by reference, so changes made through it or through removeItem act on
 * the caller's list.
 */
package com.welririx.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.ProductModel;
import com.welririx.order.viewholder.OrderTrackProductViewHolder;

import java.util.List;

public class OrderTrackProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ProductModel> productModelList;

    public OrderTrackProductListAdapter(Context context, List<ProductModel> productModelList) {
        this.context = context;
        this.productModelList = productModelList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderTrackProductViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_order_track_product_item, parent, false), null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductModel productModel = productModelList.get(position);
        ((OrderTrackProductViewHolder) holder).bindData(productModel);
    }

    @Override
    public int getItemCount() {
        return productModelList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id names a slot rather than a product.
        return position;
    }

    /**
     * Swaps in the new list and redraws every row, since no finer change is reported.
     */
    public void setProductList(List<ProductModel> productModelList) {
        this.productModelList = productModelList;
        notifyDataSetChanged();
    }

    /**
     * Removes the first entry equal to productModel from the shared list; a product that is not
     * found leaves the list unchanged.
     */
    public void removeItem(ProductModel productModel) {
        productModelList.remove(productModel);
    }
}
