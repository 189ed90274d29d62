/*
 * Feeds the cart screen's list, choosing for each product between a full cart row
 * (MyCartProductViewHolder) and a free-item row, based on the product's free flag. When the
 * context implements OnCartDataChangeListener, it is passed to every full row so quantity and
 * offer clicks reach it. The applied offer code is stored here and handed to each full row at bind
 * time, so its category offer badge can show as applied or available.
 */
package com.welririx.mycart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.interfaces.OnCartDataChangeListener;
import com.welririx.models.ProductModel;
import com.welririx.mycart.adapter.viewholder.MyCartProductViewHolder;
import com.welririx.mycart.adapter.viewholder.MyFreeProductViewHolder;
import com.welririx.utils.MyLog;

import java.util.List;

public class NewCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Type codes returned by getItemViewType and tested in onCreateViewHolder; only 100 gets the
     * full row, and any other value gets the free-item cell.
     */
    public final int VIEW_TYPE_NORMAL_ITEM = 100;
    public final int VIEW_TYPE_FREE_ITEM = 200;

    private Context context;
    private List<ProductModel> productModelList;
    private OnCartDataChangeListener onCartDataChangeListener;
    private String appliedOffer;

    public NewCartAdapter(Context context, List<ProductModel> productModelList) {
        this.context = context;
        this.productModelList = productModelList;
        // If the context does not implement the listener, the field stays null and full rows
        // receive null, so their null-checked quantity callbacks do nothing.
        if (context instanceof OnCartDataChangeListener) {
            this.onCartDataChangeListener = (OnCartDataChangeListener) context;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyLog.d("API-Timer", "On Create element");
        RecyclerView.ViewHolder viewHolder ;
        if (viewType == VIEW_TYPE_NORMAL_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.cell_cart_item, parent, false);
            viewHolder = new MyCartProductViewHolder(view, onCartDataChangeListener);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.cell_cart_free_item, parent, false);
            viewHolder = new MyFreeProductViewHolder(view);
        }
        MyLog.d("API-Timer", "On Create element");

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyLog.d("API-Timer", "On bind Start : "+ position);

        ProductModel model = productModelList.get(position);
        // Dispatches on the holder's class rather than the view type; only full rows receive the
        // applied offer code.
        if (holder instanceof MyCartProductViewHolder){
            MyCartProductViewHolder myCartProductViewHolder = (MyCartProductViewHolder) holder;
            myCartProductViewHolder.bindData(model, appliedOffer);
        }else if (holder instanceof MyFreeProductViewHolder){
            MyFreeProductViewHolder myFreeProductViewHolder  = (MyFreeProductViewHolder) holder;
            myFreeProductViewHolder.bindData(model);
        }
        MyLog.d("API-Timer", "On bind End : "+ position);
    }


    @Override
    public int getItemCount() {
        return productModelList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ProductModel model = productModelList.get(position);
        // Only a free flag of exactly 1 marks a free row; any other value, e.g. 0, gives a normal
        // row.
        if (model.isProductFree() == 1){
            return VIEW_TYPE_FREE_ITEM;
        }
        return VIEW_TYPE_NORMAL_ITEM;
    }

    /**
     * Swaps in the new list and rebinds every row, since no per-item difference is computed.
     */
    public void setProductList(List<ProductModel> productModelList) {
        this.productModelList = productModelList;
        notifyDataSetChanged();
    }


    public void removeItem(ProductModel productModel) {
        productModelList.remove(productModel);

    }

    /**
     * Only stores the code; rows pick it up when they are next bound, e.g. after setProductList
     * triggers a full rebind.
     */
    public void setAppliedOffer(String appliedOffer) {
        this.appliedOffer = appliedOffer;
    }

    public String getAppliedOffer() {
        return appliedOffer;
    }
}
