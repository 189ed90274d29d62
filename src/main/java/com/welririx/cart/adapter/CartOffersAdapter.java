/*
 * Shows the cart's available offers in a RecyclerView and tracks which one is selected. Each bound
 * cell shows the underlined coupon code, trimmed description and optional validity, then one of
 * three states: applied coupon, an add-products prompt with the offer's message, or a savings
 * label. Selection lives on the PromoModel objects in the shared list. promoPosition remembers the
 * last selected index so that handlePromoSelected can clear it when another offer is picked.
 */
package com.welririx.cart.adapter;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.PromoModel;
import com.welririx.utils.Constants;
import com.welririx.utils.DateTimeUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.List;

public class CartOffersAdapter extends RecyclerView.Adapter<CartOffersAdapter.ViewHolder>
        implements Constants.Actions{

    public boolean is_only_info=false;
    public boolean is_cart_low=false;
    /**
     * Coupon code applied to the cart; compared case-insensitively with each offer's code, and an
     * empty value marks no cell as applied.
     */
    private final String appliedCoupon;
    CouponTrayClickListener couponTrayClickListener;

    public void setOnCouponTrayClickListener(CouponTrayClickListener listener){
        this.couponTrayClickListener=listener;
    }

    public interface CouponTrayClickListener{
        void onAddProductsClick(PromoModel promoModel, int pos);
    }
    /**
     * Index of the last offer selected through handlePromoSelected; -1 means none has been
     * recorded.
     */
    private int promoPosition = -1;
    private float subTotal = -1;
    private final List<PromoModel> promoModelList;

    private final FragmentActivity context;

    public CartOffersAdapter(List<PromoModel> promoModelList, FragmentActivity fragmentActivity, String couponCode) {
        this.promoModelList = promoModelList;
        this.context = fragmentActivity;
        appliedCoupon=couponCode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_offer_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBindData(promoModelList.get(position));
    }

    @Override
    public int getItemCount() {
        return promoModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textCouponName;
        private final TextView textViewPromoDescriptionItem;
        private final TextView textCouponMax;
        private final TextView textPromoValidity;
        private final TextView textAddProducts;
        public PromoModel promoModel;
        private final TextView textViewPromoCouponMin;
        private View layoutAddProduct;
        private View layoutAppliedOffer;

        public ViewHolder(View view) {
            super(view);
            textCouponName = view.findViewById(R.id.tv_promo_name);
            textViewPromoDescriptionItem = view.findViewById(R.id.tv_promo_description_item);
            textCouponMax = view.findViewById(R.id.textCouponMax);
            textPromoValidity = view.findViewById(R.id.tv_promo_validity);
            textAddProducts = view.findViewById(R.id.text_add_product);
            textAddProducts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calls disableViewFor with 1000 on the tapped view first; the listener then
                    // fires only when one is set and a model is bound, receiving the holder's
                    // current adapter position.
                    UtilityMethods.disableViewFor(view,1000);
                    if(couponTrayClickListener!=null&&promoModel!=null){
                        couponTrayClickListener.onAddProductsClick(promoModel, getBindingAdapterPosition());
                    }
                }
            });

            textViewPromoCouponMin = view.findViewById(R.id.tvPromoCouponMin);
            layoutAddProduct = view.findViewById(R.id.layout_add_product);
            layoutAppliedOffer = view.findViewById(R.id.layout_offer_applied);
        }

        public void onBindData(PromoModel promoModel) {
            this.promoModel=promoModel;
            String name = promoModel.getPromoCode();

            String description = promoModel.getPromoDescription();
            boolean isSelected = promoModel.isSelected();

            // The label is built in two steps, plain prefix then the code with an underline span
            // over its whole length, so code ABC shows as "Coupon Code ABC" with only ABC
            // underlined.
            textCouponName.setText("Coupon Code ");

            SpannableString content = new SpannableString(promoModel.getPromoCode());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

            textCouponName.append(content);
            textViewPromoDescriptionItem.setText(description.trim());

            // Both branches leave the savings label hidden; the text is filled here and only the
            // final branch below can make it visible.
            if (promoModel.getMaxCoupon() > 0) {
                textCouponMax.setVisibility(View.GONE);
                textCouponMax.setText("Save ₹" + promoModel.getMaxCoupon());
            } else {
                textCouponMax.setVisibility(View.GONE);
            }
            // The add-products and applied layouts are reset to GONE before the state checks
            // because recycled holders may still show a previous offer's state.
            layoutAddProduct.setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(promoModel.getValidDate())) {
                textPromoValidity.setVisibility(View.VISIBLE);
                // DateTimeUtils.getDate parses the stored date string, which is then reformatted
                // with the pattern d MMM yyyy: unpadded day and abbreviated month name.
                textPromoValidity.setText("Validity: "+DateTimeUtils.formatDate(DateTimeUtils.getDate(promoModel.getValidDate()),"d MMM yyyy"));
            } else {
                textPromoValidity.setVisibility(View.GONE);
            }

            layoutAppliedOffer.setVisibility(View.GONE);
            // The applied coupon takes priority. Otherwise a non-empty msg shows the add-products
            // prompt, but only when hasCouponProp is true. With no msg, the savings label appears
            // when apply is non-zero and the maximum saving is positive.
            if(StringUtils.isNotEmpty(appliedCoupon)&&appliedCoupon.equalsIgnoreCase(promoModel.getPromoCode())){
                layoutAppliedOffer.setVisibility(View.VISIBLE);
            }else if(StringUtils.isNotEmpty(promoModel.msg)){
                if(promoModel.hasCouponProp()){
                    layoutAddProduct.setVisibility(View.VISIBLE);
                    textViewPromoCouponMin.setText(promoModel.msg);
                }
            }else{
                if(promoModel.apply!=0 && promoModel.getMaxCoupon()>0){
                    textCouponMax.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Negative positions are ignored. Selecting an unselected offer marks it, clears the previous
     * one and records the new index. Selecting an already-selected offer only refreshes its row.
     * For example, with promoPosition 2, picking row 5 clears row 2, sets promoPosition to 5 and
     * redraws both rows.
     */
    public void handlePromoSelected(int position) {
        if (position >= 0) {
            PromoModel promoModel = promoModelList.get(position);
            if(!promoModel.isSelected()){
                promoModel.setSelected(true);
                unSelectPreviousPosition(position);
            }

            notifyItemChanged(position);
        }

    }

    private void unSelectPreviousPosition(int position) {
        int previousPosition = getPromoPosition();
        // The size check skips clearing when the stored index no longer fits the list.
        if (previousPosition != -1 && previousPosition < promoModelList.size()) {
            promoModelList.get(previousPosition).setSelected(false);
            notifyItemChanged(previousPosition);
        }
        setPromoPosition(position);
    }

    public int getPromoPosition() {
        return promoPosition;
    }

    public void setPromoPosition(int promoPosition) {
        this.promoPosition = promoPosition;
    }

    public float getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(float subTotal) {
        this.subTotal = subTotal;
    }

    /**
     * Clears every offer's flag and redraws the whole list; promoPosition keeps its old value.
     */
    public void removeSelectedPromo() {
        for (PromoModel promoModel : promoModelList) {
            promoModel.setSelected(false);
        }
        notifyDataSetChanged();
    }
}
