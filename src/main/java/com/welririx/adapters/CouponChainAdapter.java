/*
 * Shows voucher images in a row and tints each one by its status using color-matrix filters built
 * from the three arrays at the bottom. Tapping an image clears that voucher's template id and
 * passes the voucher to the click listener with a fixed source label.
 */
package com.welririx.adapters;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.omnichannel.adapter.StorePageVoucherAdapter;
import com.welririx.omnichannel.model.VoucherItem;
import com.welririx.utils.ImageUtils;

import java.util.ArrayList;

public class CouponChainAdapter extends RecyclerView.Adapter<CouponChainAdapter.couponChainVoewHolder> {

    private Context context;
    private ArrayList<VoucherItem> couponVoucher;
    private StorePageVoucherAdapter.VoucherClickListener voucherClickListener;
    private couponChainVoewHolder lastCreatedHolder;


    public CouponChainAdapter(Context context, ArrayList<VoucherItem> couponVoucher, StorePageVoucherAdapter.VoucherClickListener voucherClickListener) {
        this.context = context;
        this.couponVoucher = couponVoucher;
        this.voucherClickListener = voucherClickListener;
    }

    @NonNull
    @Override
    public couponChainVoewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.coupon_chain_row_layout, parent, false);
        lastCreatedHolder = new couponChainVoewHolder(v);
        return lastCreatedHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull couponChainVoewHolder holder, int position) {
        ImageUtils.loadImage(holder.itemView.getContext(), holder.ivCouponImage, couponVoucher.get(position).getVault_image(), R.drawable.ic_banner_placeholder, true, null);
        // Allocated and locked tints red, allocated and unlocked tints green, expired tints grey.
        // Any other status clears the image's filter.
        if (couponVoucher.get(position).status.equalsIgnoreCase("allocated") && couponVoucher.get(position).locked) {
            holder.ivCouponImage.setColorFilter(changeColor(redcolor));
        } else if (couponVoucher.get(position).status.equalsIgnoreCase("allocated") && !couponVoucher.get(position).locked) {
            holder.ivCouponImage.setColorFilter(changeColor(green));
        } else if (couponVoucher.get(position).status.equalsIgnoreCase("expired")) {
            holder.ivCouponImage.setColorFilter(changeColor(greycolor));
        } else {
            holder.ivCouponImage.clearColorFilter();
        }
        // A new listener is set on every bind. It captures the bound position and reads the list
        // at that index when tapped.
        holder.ivCouponImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoucherItem voucherItem = couponVoucher.get(position);
                // The template id is cleared on the list's own item object, so the change stays on
                // it after the click.
                voucherItem.setTemplate_id(null);
                voucherClickListener.onClickVoucher(voucherItem, "SLP - Voucher Vault");
            }
        });

    }

    @Override
    public int getItemCount() {
        return couponVoucher.size();
    }

    public class couponChainVoewHolder extends RecyclerView.ViewHolder {

        private ImageView ivCouponImage;

        public couponChainVoewHolder(@NonNull View itemView) {
            super(itemView);
            findId(itemView);
        }

        private void findId(View v) {
            ivCouponImage = v.findViewById(R.id.iv_coupon_image);
        }


    }


    /**
     * The returned filter applies exactly the 4x5 array passed in, because set overwrites every
     * entry of the matrix.
     */
    private ColorMatrixColorFilter changeColor(float[] colorMatrix) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        matrix.set(colorMatrix);
        return new ColorMatrixColorFilter(matrix);
    }

    /**
     * Rows produce red, green, blue and alpha output in turn. Each color keeps only a fraction of
     * its own input (red 0.91, green 0.04, blue 0.09), and alpha is unchanged, giving a red cast.
     */
    float[] redcolor = new float[]{
            0.91f, 0, 0, 0, 0,
            0, 0.04f, 0, 0, 0,
            0, 0, 0.09f, 0, 0,
            0, 0, 0, 1f, 0};

    /**
     * Each color output is roughly the average of all three inputs (0.33 each), so every pixel
     * turns grey; alpha is unchanged.
     */
    float[] greycolor = new float[]{
            0.33F, 0.33F, 0.33F, 0, 0,
            0.33F, 0.33F, 0.33F, 0, 0,
            0.33F, 0.33F, 0.33F, 0, 0,
            0, 0, 0, 1F, 0};


    /**
     * Same shape as the red matrix with factors 0.41, 0.72 and 0.16, which leaves green strongest.
     */
    float[] green = new float[]{
            0.41f, 0, 0, 0, 0,
            0, 0.72f, 0, 0, 0,
            0, 0, 0.16f, 0, 0,
            0, 0, 0, 1f, 0};


}
