/*
 * Pages through promo coupons in a ViewPager, inflating one cell per page that shows the coupon
 * code and full promo description with an apply button. Each page view doubles as the key object
 * the pager tracks, so instantiateItem adds and returns the view and destroyItem removes it. Apply
 * taps go to the optional listener with the coupon captured when the page was built.
 */
package com.welririx.cart.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.welririx.R;
import com.welririx.models.PromoModel;

import java.util.ArrayList;

public class ApplicableCouponPageAdapter extends PagerAdapter {
    private ArrayList<PromoModel> promoModels;

    public CartCouponClickListener cartCouponClickListener;

    public void setOnAppyCLickListener(CartCouponClickListener listener) {
        this.cartCouponClickListener = listener;
    }

    public interface CartCouponClickListener {
        public void onApplyClick(PromoModel promoModel);
    }

    private Activity context;

    public ApplicableCouponPageAdapter(Activity context, ArrayList<PromoModel> promoModels){
        this.context = context;
        this.promoModels = promoModels;
    }


    @Override
    public int getCount() {
        // A null list counts as zero pages, so no item is ever instantiated.
        return promoModels != null ? promoModels.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }


    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final PromoModel promoModel = promoModels.get(position);
        // Inflated with a null parent, so the cell root's layout attributes are not turned into
        // params before the container adds it.
        View view = LayoutInflater.from(context).inflate(R.layout.cart_coupon_apply_cell, null, false);

        TextView textCouponName, textCouponLabel;
        textCouponName = view.findViewById(R.id.tv_promo_coupon);
        textCouponLabel = view.findViewById(R.id.tv_promo_label);
        // The handler captures this page's final promoModel, so each page reports its own coupon
        // without needing a holder.
        view.findViewById(R.id.text_promo_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cartCouponClickListener!=null){
                    cartCouponClickListener.onApplyClick(promoModel);
                }
            }
        });
        textCouponName.setText(promoModel.getPromoCode());
        textCouponLabel.setText(promoModel.getPromoDescription());
        // The PagerAdapter contract needs the page added to the container here; destroyItem undoes
        // it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textCouponName, textCouponLabel;

        private PromoModel promoModel;

        public MyViewHolder(View view) {
            super(view);
            textCouponName = view.findViewById(R.id.tv_promo_coupon);
            textCouponLabel = view.findViewById(R.id.tv_promo_label);
            view.findViewById(R.id.text_promo_apply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(cartCouponClickListener!=null){
                        cartCouponClickListener.onApplyClick(promoModel);
                    }
                }
            });

        }

        public void bindData(PromoModel promoModel) {
            this.promoModel = promoModel;
            textCouponName.setText(promoModel.getPromoCode());
            textCouponLabel.setText(promoModel.getPromoDescription());
        }
    }

    /**
     * Returns no saved state for the pager to keep.
     */
    @Nullable
    @Override
    public Parcelable saveState() {
        return null;
    }
}
