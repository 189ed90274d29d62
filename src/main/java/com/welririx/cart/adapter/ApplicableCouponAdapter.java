/*
 * Lists promo coupons in a RecyclerView, one cell per PromoModel showing its code and a label, and
 * reports which coupon's apply button was tapped. getItemCount and onBindViewHolder read the list
 * reference from the constructor directly. Each holder remembers the model it last bound, so its
 * click listener, set once in the constructor, forwards the coupon currently shown.
 */
package com.welririx.cart.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.PromoModel;
import com.welririx.utils.StringUtils;

import java.util.ArrayList;

public class ApplicableCouponAdapter extends RecyclerView.Adapter<ApplicableCouponAdapter.MyViewHolder> {
    private ArrayList<PromoModel> promoModels;

    /**
     * Optional; apply taps are dropped while it is null.
     */
    public CartCouponClickListener cartCouponClickListener;

    public void setOnAppyCLickListener(CartCouponClickListener listener) {
        this.cartCouponClickListener = listener;
    }

    public interface CartCouponClickListener {
        public void onApplyClick(PromoModel promoModel);
    }

    private Activity context;

    public ApplicableCouponAdapter(Activity context, ArrayList<PromoModel> promoModels){
        this.context = context;
        this.promoModels = promoModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cart_coupon_apply_cell, parent, false);
        // Replaces the inflated layout params with MATCH_PARENT in both dimensions, so each cell
        // fills the list's width and height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PromoModel promoModel = promoModels.get(position);
        holder.bindData(promoModel);
    }

    @Override
    public int getItemCount() {
        return promoModels.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textCouponName, textCouponLabel;

        private PromoModel promoModel;
        public MyViewHolder(View view) {
            super(view);
            textCouponName = view.findViewById(R.id.tv_promo_coupon);
            textCouponLabel = view.findViewById(R.id.tv_promo_label);
            // The listener is attached once per holder and reads promoModel at tap time, so a
            // recycled holder reports whatever coupon it shows now.
            view.findViewById(R.id.text_promo_apply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(cartCouponClickListener!=null){
                        cartCouponClickListener.onApplyClick(promoModel);
                    }
                }
            });

        }

        /**
         * Updates the model the click listener reads, then uses the short description as the label
         * and falls back to the full promo description whenever StringUtils.isNotEmpty rejects the
         * short one.
         */
        public void bindData(PromoModel promoModel) {
            this.promoModel = promoModel;
            textCouponName.setText(promoModel.getPromoCode());
            if (StringUtils.isNotEmpty(promoModel.getShortDescription())) {
                textCouponLabel.setText(promoModel.getShortDescription());
            } else {
                textCouponLabel.setText(promoModel.getPromoDescription());
            }
        }
    }
}
