/*
 * Displays a list of free products as rows of the free-item cell, each bound by
 * MyFreeProductViewHolder. MyCartProductViewHolder builds one of these for each cart row that has
 * free items and shows it in a nested list.
 */
package com.welririx.mycart.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.ProductModel;
import com.welririx.mycart.adapter.viewholder.MyFreeProductViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FreeItemCartAdapter extends RecyclerView.Adapter<MyFreeProductViewHolder> {

    private List<ProductModel> productModelList = new ArrayList<>();

    public FreeItemCartAdapter(List<ProductModel> productModelList) {
        // The passed list replaces the empty default and is held by reference, so later changes to
        // it appear only after a notify call.
        this.productModelList = productModelList;

    }

    @NonNull
    @Override
    public MyFreeProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate( R.layout.cell_cart_free_item, parent, false);
        return new MyFreeProductViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MyFreeProductViewHolder holder, int position) {
        ProductModel model = productModelList.get(position);
        holder.bindData(model);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so size is never called on null.
        return productModelList == null ? 0 : productModelList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes whenever rows before it are added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so holders are only reused for the same position.
        return position;
    }

}
