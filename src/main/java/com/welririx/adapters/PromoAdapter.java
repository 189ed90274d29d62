/*
 * Shows the promo coupons for a cart, each row with its code, description, a selection marker, an
 * optional "add more to your cart" hint and, for recommended coupons, a details link. The subtotal
 * given through setSubTotal decides whether a row shows the hint and whether a tap on it is
 * accepted. An accepted tap goes to the hosting activity with the row position and
 * PROMO_ADD_CLICK. The activity then calls handlePromoSelected, which marks that row and clears
 * the one stored in promoPosition, so that field carries each selection into the next.
 */
package com.welririx.adapters;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.juspay.model.Card;
import com.welririx.models.PromoModel;
import com.welririx.models.cartpage.CouponInstructions;
import com.welririx.utils.AppConstants;
import com.welririx.utils.Constants;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.activites.CouponSavedCardActivity;
import com.welririx.views.customviews.CustomTypefaceSpan;

import java.util.List;

public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.ViewHolder> implements Constants.Actions {
    private List<Card> cardList;
    private List<PromoModel> promoModelList;
    private FragmentActivity context;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    /**
     * Position of the row last selected through handlePromoSelected; -1 means none has been
     * recorded yet.
     */
    private int promoPosition = -1;

    public PromoAdapter(List<PromoModel> promoModelList, FragmentActivity context) {
        this.promoModelList = promoModelList;
        this.context = context;
        // The listener is set only when the activity implements the interface; otherwise row taps
        // that pass the subtotal check send nothing.
        if (context instanceof OnRecyclerViewItemClickListener) {
            onRecyclerViewItemClickListener = (OnRecyclerViewItemClickListener) context;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_promo, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Every view the row can change (marker, border, hint, details link) is set in both branches,
     * because a recycled holder keeps whatever the previous row left on it.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PromoModel promoModel = promoModelList.get(position);
        final String promoCode = promoModel.getPromoCode();
        String promoDescription = promoModel.getPromoDescription();
        boolean isSelected = promoModel.isSelected();

        holder.textViewPromoItem.setText(promoCode);
        holder.textViewPromoDescriptionItem.setText(promoDescription);

        if (isSelected) {
            holder.imageViewPromoItem.setImageResource(R.drawable.ic_action_selected);
            holder.textViewPromoItem.setBackgroundResource(R.drawable.dotted_rect_primary);
        } else {
            holder.imageViewPromoItem.setImageResource(R.drawable.circle_stroke_grey_fill_white);
            holder.textViewPromoItem.setBackgroundResource(R.drawable.dotted_rect_grey);
        }
        // A subTotal of -1 means no subtotal has been given, so no minimum is checked and the hint
        // stays hidden.
        if (subTotal != -1) {
            double min_coupon = promoModel.getMinCoupon();
            // Example: subTotal 350 and min coupon 500 give adding 150, shown as "Add ₹150.00 to
            // your cart to apply this coupon!".
            if (subTotal < min_coupon) {
                double adding = min_coupon - subTotal;
                if (adding > 0) {
                    setCouponMinText(holder, adding);
                }

            } else {
                holder.textViewPromoCouponMin.setVisibility(View.GONE);
            }
        } else {
            holder.textViewPromoCouponMin.setVisibility(View.GONE);
        }
        // The details link and the recommended label appear together, and only when the coupon has
        // instructions marked recommended.
        CouponInstructions coupon_instructions = promoModel.getCoupon_instructions();
        if (coupon_instructions != null && coupon_instructions.isRecommended()) {
            holder.view_details.setVisibility(View.VISIBLE);
            holder.label_commended.setVisibility(View.VISIBLE);
        } else {
            holder.view_details.setVisibility(View.GONE);
            holder.label_commended.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the hint in four steps: set the plain "Add " prefix, append the amount in the
     * semi-bold font and dark orange, append the closing sentence, then show the view. setText
     * comes first so the appends replace any text left from an earlier bind.
     */
    private void setCouponMinText(ViewHolder holder, double adding) {
        holder.textViewPromoCouponMin.setText("Add ");

        // The amount always has two decimals after the rupee sign, so 150 becomes "₹150.00".
        String convertedString = "\u20B9" + String.format("%.2f", adding);
        SpannableString spannableString = new SpannableString(convertedString);
        Typeface tf =
                Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.volte_semi_bold));
        CustomTypefaceSpan volteSemiBold =
                new CustomTypefaceSpan("", tf, ContextCompat.getColor(context, R.color.color_orange_dark));
        // The span covers only the amount string, so the sentence appended after it keeps the
        // view's own font and colour.
        spannableString.setSpan(volteSemiBold, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.textViewPromoCouponMin.append(spannableString);
        holder.textViewPromoCouponMin.append(" to your cart to apply this coupon!");
        holder.textViewPromoCouponMin.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return promoModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewPromoItem;
        private ImageView imageViewPromoItem;
        private TextView textViewPromoDescriptionItem;
        private TextView textViewPromoCouponMin;
        private ConstraintLayout constraintLayoutRootContainerItem;
        private TextView view_details;
        private TextView label_commended;

        public ViewHolder(View itemView) {
            super(itemView);
            constraintLayoutRootContainerItem = itemView.findViewById(R.id.cl_promo_root_container_item);
            textViewPromoItem = itemView.findViewById(R.id.tv_promo_item);
            imageViewPromoItem = itemView.findViewById(R.id.iv_promo_item);
            textViewPromoDescriptionItem = itemView.findViewById(R.id.tv_promo_description_item);
            textViewPromoCouponMin = itemView.findViewById(R.id.tvPromoCouponMin);
            label_commended = itemView.findViewById(R.id.label_commended);
            view_details = itemView.findViewById(R.id.view_coupon_detail);
            // Opens the coupon screen for this row in info-only mode. The view is disabled for
            // 1000 through the utility first, so repeated taps do not start several screens.
            view_details.setOnClickListener(v -> {
                UtilityMethods.disableViewFor(v,1000);
                Intent intent = new Intent(PromoAdapter.this.context, CouponSavedCardActivity.class);
                // getBindingAdapterPosition is read at click time, so the extra matches the row's
                // current position rather than the one it had when the holder was created.
                intent.putExtra("promo", promoModelList.get(getBindingAdapterPosition()));
                intent.putExtra("is_only_info", true);
                PromoAdapter.this.context.startActivity(intent);
            });
            constraintLayoutRootContainerItem.setOnClickListener(v -> {

                PromoModel promoModel = promoModelList.get(getBindingAdapterPosition());
                // This is the same minimum rule as in onBindViewHolder: a row whose minimum
                // exceeds the subtotal only shows a "Cart value is low" toast. The return then
                // stops the request from being sent.
                if (subTotal != -1) {
                    double min_coupon = promoModel.getMinCoupon();
                    if (subTotal < min_coupon) {
                        double adding = min_coupon - subTotal;
                        if (adding > 0) {
                            Toast.makeText(context, " Cart value is low.", Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                }
                // Disabling the row before forwarding keeps a quick double tap from sending two
                // add requests.
                UtilityMethods.disableViewFor(v,1000);
                sendAddPromoRequestToActivity(getBindingAdapterPosition());


            });

        }
    }

    /**
     * Negative positions are ignored. A row that is not yet selected is marked, the stored row is
     * cleared and this position is stored. Example: with row 2 stored, a call with 5 selects 5,
     * deselects 2, stores 5 and rebinds both. A row that is already selected is only rebound.
     */
    public void handlePromoSelected(int promoPosition) {

        if (promoPosition >= 0) {
            PromoModel promoModel = promoModelList.get(promoPosition);
            if (!promoModel.isSelected()) {
                promoModel.setSelected(true);
                unSelectPreviousPosition(promoPosition);
            }
            notifyItemChanged(promoPosition);
        }
    }

    private void unSelectPreviousPosition(int promoPosition) {

        int previousPromoPosition = getPromoPosition();
        // The size check skips the clearing when the stored position is no longer inside the list.
        if (previousPromoPosition != -1 && previousPromoPosition < promoModelList.size()) {

            PromoModel previousPromoModel = promoModelList.get(previousPromoPosition);
            previousPromoModel.setSelected(false);
            notifyItemChanged(previousPromoPosition);
        }
        // The new position is stored whether or not a previous row was cleared, so the next
        // selection clears this one.
        setPromoPosition(promoPosition);
    }


    private void sendAddPromoRequestToActivity(int promoPosition) {
        if (onRecyclerViewItemClickListener != null) {
            onRecyclerViewItemClickListener.onRecyclerViewItemClickListener(AppConstants.RequestCodes.PROMO_ADD_CLICK, null, promoPosition);
        }
    }

    public int getPromoPosition() {
        return promoPosition;
    }

    public void setPromoPosition(int promoPosition) {
        this.promoPosition = promoPosition;
    }

    /**
     * Cart subtotal that each coupon's minimum is compared against. It stays -1 until setSubTotal
     * is called, and the setter does not rebind rows already shown.
     */
    private float subTotal = -1;

    public float getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(float subTotal) {

        this.subTotal = subTotal;
    }

    /**
     * Clears the selected flag on every coupon and rebinds the whole list. promoPosition is left
     * as it is, so a later selection still clears the row it names.
     */
    public void removeSelectedPromo() {
        for (PromoModel promoModel : promoModelList
        ) {
            promoModel.setSelected(false);
        }
        notifyDataSetChanged();
    }

}
