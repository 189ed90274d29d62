/*
 * Renders a list of PromoModel coupons as tray rows and decides, for each row, whether its apply
 * button is enabled, using the server message, the apply flag and a comparison of the cart
 * subtotal with the coupon minimum. Taps on details, apply and add-products are resolved through
 * getBindingAdapterPosition and passed to the CouponTrayClickListener, but the apply handler
 * refuses a coupon itself when the known cart is too low. Selection lives both in each model's
 * selected flag and in promoPosition, and handlePromoSelected keeps the two in step. The host
 * should call setSubTotal before rows bind, because -1 means unknown and skips every minimum
 * check.
 */
package com.welririx.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.events.CartEvents;
import com.welririx.models.PromoModel;
import com.welririx.models.cartpage.CouponInstructions;
import com.welririx.utils.Constants;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.List;

public class CouponTrayAdapter extends RecyclerView.Adapter<CouponTrayAdapter.ViewHolder> implements Constants.Actions {

    public boolean is_only_info = false;
    /**
     * Set to true by the details handler when a known subtotal is below the coupon minimum.
     */
    public boolean is_cart_low = false;
    /**
     * Held by reference and changed in place, because selection flags are written straight into
     * these models.
     */
    private final List<PromoModel> promoModelList;
    private final FragmentActivity context;
    private final boolean isPromoApplied;
    /**
     * Compared case-insensitively with each promo code so that the matching row is labelled
     * "Applied".
     */
    String appliedCoupon;
    /**
     * Null until setOnCouponTrayClickListener is called, and until then taps only log events or
     * show the low-cart toast.
     */
    CouponTrayClickListener couponTrayClickListener;
    /**
     * Index of the last row chosen through handlePromoSelected, where -1 means none.
     */
    private int promoPosition = -1;
    /**
     * Cart subtotal that each coupon minimum is checked against, where -1 means unknown and the
     * checks are skipped.
     */
    private float subTotal = -1;

    public CouponTrayAdapter(List<PromoModel> promoModelList, FragmentActivity context, boolean isPromoApplied, String appliedCoupon) {
        this.promoModelList = promoModelList;
        this.context = context;
        this.isPromoApplied = isPromoApplied;
        this.appliedCoupon = appliedCoupon;
    }

    public void setOnCouponTrayClickListener(CouponTrayClickListener couponTrayClickListener) {
        this.couponTrayClickListener = couponTrayClickListener;
    }

    @NonNull
    @Override
    public CouponTrayAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_coupon_tray, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CouponTrayAdapter.ViewHolder holder, int position) {
        holder.onBindData(promoModelList.get(position));
    }

    @Override
    public int getItemCount() {
        return promoModelList.size();
    }


    /**
     * Marks the row at position as selected and clears the previous one. For example, with
     * promoPosition 2, a call with 5 deselects and refreshes row 2, stores 5 and refreshes row 5.
     * A row that is already selected is only refreshed and promoPosition stays the same. Negative
     * positions are ignored, and callers must pass an index within the list.
     */
    public void handlePromoSelected(int position) {
        if (position >= 0) {
            PromoModel promoModel = promoModelList.get(position);
            if (!promoModel.isSelected()) {
                promoModel.setSelected(true);
                unSelectPreviousPosition(position);
            }
            notifyItemChanged(position);
        }
    }

    private void unSelectPreviousPosition(int position) {
        int promoPosition = getPromoPosition();
        if (promoPosition != -1) {
            // The size check skips an index left over after the list shrank, and the new position
            // is stored below in either case.
            if (promoPosition < promoModelList.size()) {
                promoModelList.get(promoPosition).setSelected(false);
                notifyItemChanged(promoPosition);
            }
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
     * Clears every selection flag and redraws all rows, but promoPosition keeps its value, so the
     * next handlePromoSelected still clears and refreshes that old row.
     */
    public void removeSelectedPromo() {
        for (PromoModel promoModel : promoModelList) {
            promoModel.setSelected(false);
        }
        notifyDataSetChanged();
    }


    /**
     * Each callback receives the model bound to the holder and the holder's current adapter
     * position.
     */
    public interface CouponTrayClickListener {
        void onViewDetailClick(PromoModel promoModel, int adapterPosition, boolean is_only_info);

        void onApplyClick(PromoModel promoModel, int adapterPosition, String page, String from);

        void onAddProductsClick(PromoModel promoModel, int adapterPosition);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textViewPromoItem;
        private final TextView textGroupHeader;
        private final TextView textViewPromoDescriptionItem;
        private final TextView textViewPromoCouponMin;
        private final View layoutPromoCouponMin;
        private final TextView view_details;
        private final TextView apply_coupon;
        private final TextView textAddProducts;
        private final TextView textCouponMax;
        private final TextView textCouponName;
        public PromoModel promoModel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewPromoItem = itemView.findViewById(R.id.tv_promo_item);
            textGroupHeader = itemView.findViewById(R.id.text_group_header);
            textViewPromoDescriptionItem = itemView.findViewById(R.id.tv_promo_description_item);
            textViewPromoCouponMin = itemView.findViewById(R.id.tvPromoCouponMin);
            layoutPromoCouponMin = itemView.findViewById(R.id.layoutPromoCouponMin);
            view_details = itemView.findViewById(R.id.view_coupon_detail);
            apply_coupon = itemView.findViewById(R.id.apply_coupon);
            textAddProducts = itemView.findViewById(R.id.text_add_product);
            textCouponMax = itemView.findViewById(R.id.textCouponMax);
            textCouponName = itemView.findViewById(R.id.tv_promo_name);


            view_details.setOnClickListener(v -> {

                // A row that is being removed or is not yet laid out has no position, so the tap
                // is dropped before the list is read.
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                PromoModel model = promoModelList.get(getBindingAdapterPosition());
                // Logs the instruction view and tags payment coupons as "Bank".
                CartEvents.CTCouponInstruction(context, model.getCouponCode(), model.isPayment_coupon() ? "Bank" : "Welririx");
                double minAmount = 0;
                // Only a known subtotal below the minimum raises is_cart_low. For example,
                // subtotal 450 and minimum 500 leave 50 to add.
                if (subTotal != -1) {
                    minAmount = model.getMinCoupon();
                    if (subTotal < minAmount) {
                        double minAdd = minAmount - subTotal;
                        is_cart_low = minAdd > 0;
                    }
                }

                UtilityMethods.disableViewFor(v, 1000);
                if (couponTrayClickListener != null && promoModel != null) {
                    // A disabled apply button makes the details open in info-only mode.
                    couponTrayClickListener.onViewDetailClick(promoModel, getBindingAdapterPosition(), !apply_coupon.isEnabled());
                }
            });

            textAddProducts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UtilityMethods.disableViewFor(v, 1000);
                    if (couponTrayClickListener != null && promoModel != null) {
                        couponTrayClickListener.onAddProductsClick(promoModel, getBindingAdapterPosition());
                    }
                }
            });

            apply_coupon.setOnClickListener(v -> {

                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                PromoModel model = promoModelList.get(getBindingAdapterPosition());

                // A known subtotal below the minimum blocks the coupon here. For example, 450
                // against a minimum of 500 shows the low-cart toast, logs a failure and returns
                // without calling onApplyClick.
                if (subTotal != -1) {
                    double minAmount = model.getMinCoupon();
                    if (subTotal < minAmount) {
                        double minAdd = minAmount - subTotal;
                        if (minAdd > 0) {
                            Toast.makeText(context, " Cart value is low.", Toast.LENGTH_LONG).show();
                            CartEvents.CTCouponFailure(context, "", "Cart Value Too Low", model.getPromoCode(),model.isPayment_coupon() ? "Bank": "Welririx");
                        }
                        return;
                    }
                }

                UtilityMethods.disableViewFor(v, 1000);
                if (couponTrayClickListener != null && promoModel != null) {
                    // The page argument comes from the host activity's simple class name, and the
                    // from argument is always empty here.
                    couponTrayClickListener.onApplyClick(promoModel, getBindingAdapterPosition(), UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()),"");
                }
            });
        }

        public void onBindData(PromoModel promoModel) {
            // Visibilities, the apply label, the enabled state and the colors are set on each
            // bind, because holders are recycled between coupons.
            this.promoModel = promoModel;
            String promoCode = promoModel.getPromoCode();
            String promoDescription = promoModel.getPromoDescription();

            promoModel.isSelected();

            if (StringUtils.isEmpty(promoModel.headerTitle)) {
                textGroupHeader.setVisibility(View.GONE);
            } else {
                textGroupHeader.setVisibility(View.VISIBLE);
                textGroupHeader.setText(promoModel.headerTitle);
            }

            textViewPromoItem.setText(promoCode);
            textCouponName.setText(promoModel.getPromoName());
            // Expects a non-null description, because it is trimmed before it is shown.
            textViewPromoDescriptionItem.setText(promoDescription.trim());
            textCouponMax.setVisibility(View.GONE);
            // The savings text is filled in while hidden, and only enabled branches with a
            // positive maximum reveal it.
            textCouponMax.setText("Save ₹" + promoModel.getMaxCoupon());
            textAddProducts.setVisibility(View.GONE);
            apply_coupon.setVisibility(View.VISIBLE);

            if (appliedCoupon != null && appliedCoupon.equalsIgnoreCase(promoModel.getPromoCode())) {
                apply_coupon.setText("Applied");
            }else {
                apply_coupon.setText("Apply");
            }

            layoutPromoCouponMin.setVisibility(View.GONE);

            // A server message overrides the subtotal logic and disables apply. Coupons with extra
            // properties replace the apply button with add-products and show the message in the
            // minimum slot.
            if (StringUtils.isNotEmpty(promoModel.msg)) {
                apply_coupon.setTextColor(ContextCompat.getColor(context, R.color.coupon_applied_1));
                apply_coupon.setEnabled(false);
                if (promoModel.hasCouponProp()) {
                    textAddProducts.setVisibility(View.VISIBLE);
                    apply_coupon.setVisibility(View.GONE);
                    layoutPromoCouponMin.setVisibility(View.VISIBLE);
                    textViewPromoCouponMin.setText(promoModel.msg);
                } else {
                    apply_coupon.setVisibility(View.VISIBLE);
                }
            } else {
                // apply == -1 lets the subtotal decide. If the subtotal is unknown, apply_coupon is
                // enabled with the active color. For example, subTotal 450 and
                // min 500 show "Add products worth ₹50.0", because a double is concatenated.
                if (promoModel.apply == -1) {
                    if (subTotal != -1) {
                        double minAmount = promoModel.getMinCoupon();
                        if (subTotal < minAmount) {
                            double minAdd = minAmount - subTotal;
                            if (minAdd > 0) {
                                layoutPromoCouponMin.setVisibility(View.VISIBLE);
                                textViewPromoCouponMin.setText("Add products worth ₹" + minAdd);
                            }
                            apply_coupon.setEnabled(false);
                            apply_coupon.setTextColor(ContextCompat.getColor(context, R.color.coupon_applied_1));
                        } else {
                            apply_coupon.setEnabled(true);
                            if (promoModel.getMaxCoupon() > 0) {
                                textCouponMax.setVisibility(View.VISIBLE);
                            }
                            apply_coupon.setTextColor(ContextCompat.getColor(context, R.color.new_cta_color));
                        }

                    } else {
                        apply_coupon.setEnabled(true);
                        apply_coupon.setTextColor(ContextCompat.getColor(context, R.color.new_cta_color));
                    }
                } else {
                    // apply == 0 disables the button, and any other value except -1 enables it and
                    // reveals the savings text when the maximum is positive. Each branch of this
                    // block sets both the enabled state and the color, so a recycled row never
                    // keeps an earlier state.
                    if (promoModel.apply == 0) {
                        apply_coupon.setEnabled(false);
                        apply_coupon.setTextColor(ContextCompat.getColor(context, R.color.coupon_applied_1));
                    } else {

                        if (promoModel.getMaxCoupon() > 0) {
                            textCouponMax.setVisibility(View.VISIBLE);
                        }
                        apply_coupon.setEnabled(true);
                        apply_coupon.setTextColor(ContextCompat.getColor(context, R.color.new_cta_color));
                    }

                }
            }

            //coupon Instructions

            if (StringUtils.isNotEmpty(promoModel.tnc)) {
                view_details.setVisibility(View.VISIBLE);
            }else {
                // With no terms text, the details link shows only for recommended instructions
                // whose promo source is not "1", and a source of "1" always hides it.
                CouponInstructions coupon_instructions = promoModel.getCoupon_instructions();
                if ((coupon_instructions != null && coupon_instructions.isRecommended()) || (StringUtils.isNotEmpty(promoModel.getPromo_source()) && promoModel.getPromo_source().equals("1"))) {

                    if (StringUtils.isNotEmpty(promoModel.getPromo_source()) && promoModel.getPromo_source().equals("1")) {
                        view_details.setVisibility(View.GONE);
                    } else {
                        view_details.setVisibility(View.VISIBLE);
                    }

                } else {
                    view_details.setVisibility(View.GONE);
                }
            }
        }
    }
}
