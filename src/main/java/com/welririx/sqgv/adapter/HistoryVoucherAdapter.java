/*
 * Binds voucher history entries into cards whose look depends on the status code: "A" activated,
 * "P" pending, "E" expired, "RD" redeemed, "R" returned, and any other code, null or empty shown
 * as pending. Expired, redeemed and returned cards hide the code and show a stamp image, a bill or
 * order line, and a dated line built from the updated time. The other states show the code and
 * hide those lines. setTextColor sets the text colour together with the background, and
 * description, value and code are bound the same way for every state.
 */
package com.welririx.sqgv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.sqgv.beans.VoucherHistoryBean;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;

public class HistoryVoucherAdapter extends RecyclerView.Adapter<HistoryVoucherAdapter.ActivatedVoucherViewHolder> {
    /**
     * A null list yields zero rows through getItemCount.
     */
    private ArrayList<VoucherHistoryBean> data;
    private boolean select_voucher = false;
    private NewBaseActivity activity;


    public HistoryVoucherAdapter(NewBaseActivity context, ArrayList<VoucherHistoryBean> data) {
        this.data = data;
        this.activity = context;
    }

    public void setSelect_voucher(boolean select_voucher) {
        this.select_voucher = select_voucher;
    }

    @NonNull
    @Override
    public ActivatedVoucherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sq_voucher_history, parent, false);
        return new ActivatedVoucherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ActivatedVoucherViewHolder holder, int position) {
        VoucherHistoryBean voucherBean = data.get(position);

        // Every comparison below ignores case, so "rd" and "RD" both show as redeemed.
        String voucher_status = voucherBean.getStatus();
        // Each state sets every view it varies, so a reused row keeps nothing of its last voucher. "A"
        // has the active background and white words, and like "P" the code, no stamp and no bill/date rows.
        if (voucher_status != null && voucher_status.equalsIgnoreCase("A")) {
            holder.voucher_status.setText("Activated");
            holder.layout_voucher_code.setVisibility(View.VISIBLE);
            holder.voucher_stamp.setVisibility(View.GONE);
            holder.relativeLayout2.setVisibility(View.GONE);
            holder.linearLayout.setBackgroundResource(R.drawable.bg_voucher_active);
            // Colour is applied after the background so the text matches it. setTextColor covers
            // every text view the row has.
            setTextColor(holder, R.color.white);
        } else {
            holder.linearLayout.setBackgroundResource(R.drawable.bg_voucher_pending);
            setTextColor(holder, R.color.text_color_dark);
            // isNotEmpty guards the equalsIgnoreCase calls that follow. A null status goes to the
            // final else instead.
            if (StringUtils.isNotEmpty(voucher_status)) {
                // "P" shows the voucher code, no stamp and no bill/date rows.
                if (voucher_status.equalsIgnoreCase("P")) {
                    holder.voucher_status.setText("Pending");
                    holder.layout_voucher_code.setVisibility(View.VISIBLE);
                    holder.voucher_stamp.setVisibility(View.GONE);
                    holder.relativeLayout2.setVisibility(View.GONE);
                } else if (voucher_status.equalsIgnoreCase("E")) {
                    holder.layout_voucher_code.setVisibility(View.GONE);
                    holder.voucher_stamp.setVisibility(View.VISIBLE);
                    holder.voucher_stamp.setImageResource(R.drawable.stamp_voucher_expired);
                    holder.voucher_status.setText("Expired");
                    holder.relativeLayout2.setVisibility(View.VISIBLE);
                    holder.bill_number.setText("Bill Number: " + voucherBean.getBill_number());
                    // The dated line uses updated_at, not the expiry date, formatted by
                    // getFormattedHistoryDate.
                    holder.valid_till.setText("Expired on: " + UtilityMethods.getFormattedHistoryDate(voucherBean.getUpdated_at()));
                    holder.valid_till.setVisibility(View.VISIBLE);
                    holder.relativeLayout2.setVisibility(View.VISIBLE);
                } else if (voucher_status.equalsIgnoreCase("RD")) {
                    holder.bill_number.setText("Order Id: " + voucherBean.getOrder_id());
                    holder.valid_till.setText("Used on: " + UtilityMethods.getFormattedHistoryDate(voucherBean.getUpdated_at()));
                    holder.valid_till.setVisibility(View.VISIBLE);
                    holder.relativeLayout2.setVisibility(View.VISIBLE);
                    holder.layout_voucher_code.setVisibility(View.GONE);
                    holder.voucher_stamp.setVisibility(View.VISIBLE);
                    holder.voucher_stamp.setImageResource(R.drawable.stamp_voucher_redeemed);
                    holder.voucher_status.setText("Redeemed");
                } else if (voucher_status.equalsIgnoreCase("R")) {
                    holder.layout_voucher_code.setVisibility(View.GONE);
                    holder.voucher_stamp.setVisibility(View.VISIBLE);
                    holder.voucher_stamp.setImageResource(R.drawable.stamp_voucher_returned);
                    holder.voucher_status.setText("Returned");
                    holder.relativeLayout2.setVisibility(View.VISIBLE);
                    holder.bill_number.setText("Bill Number: " + voucherBean.getBill_number());
                    holder.valid_till.setText("Returned on: " + UtilityMethods.getFormattedHistoryDate(voucherBean.getUpdated_at()));
                    holder.relativeLayout2.setVisibility(View.VISIBLE);
                } else {
                    holder.voucher_status.setText("Pending");
                    holder.layout_voucher_code.setVisibility(View.VISIBLE);
                    holder.voucher_stamp.setVisibility(View.GONE);
                    holder.relativeLayout2.setVisibility(View.GONE);
                }
            } else {
                // A null or empty status shows as Pending.
                holder.voucher_status.setText("Pending");
                holder.layout_voucher_code.setVisibility(View.VISIBLE);
                holder.voucher_stamp.setVisibility(View.GONE);
                holder.relativeLayout2.setVisibility(View.GONE);
            }
        }
        // Bound after the status branches for every state, so these three fields never depend on
        // the status.
        String voucher_desc = voucherBean.getVoucher_desc();
        holder.voucher_desc.setText(voucher_desc);
        holder.minimum_order_amount.setText(voucherBean.getVoucher_value());

        holder.voucher_code.setText(voucherBean.getVoucher_name());
    }

    /** White words read on the green active background, dark ones on the light background of the other states. */
    private void setTextColor(ActivatedVoucherViewHolder holder, int colorRes) {
        // Resolves the colour once per bind and applies it to all seven text views. This includes
        // updated_date, which gets only colour here.
        int color = ContextCompat.getColor(activity, colorRes);
        for (TextView text : new TextView[]{holder.voucher_status, holder.voucher_desc, holder.minimum_order_amount,
                holder.voucher_code, holder.bill_number, holder.valid_till, holder.updated_date}) {
            text.setTextColor(color);
        }
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    /**
     * Static, since it only looks up views and reads no adapter state.
     */
    static class ActivatedVoucherViewHolder extends RecyclerView.ViewHolder {
        private final TextView voucher_status;
        private final TextView voucher_desc;
        private final TextView minimum_order_amount;
        private final TextView valid_till;
        private final TextView bill_number;
        private final TextView voucher_code;
        private final LinearLayout layout_voucher_code;
        private final RelativeLayout linearLayout;
        private final ImageView voucher_stamp;
        private final RelativeLayout relativeLayout2;

        /**
         * Coloured with the other text views but given no text in onBindViewHolder.
         */
        private final TextView updated_date;

        public ActivatedVoucherViewHolder(@NonNull View itemView) {
            super(itemView);
            voucher_stamp = itemView.findViewById(R.id.voucher_stamp);
            layout_voucher_code = itemView.findViewById(R.id.layout_voucher_code);
            voucher_status = itemView.findViewById(R.id.voucher_status);
            voucher_desc = itemView.findViewById(R.id.voucher_desc);
            minimum_order_amount = itemView.findViewById(R.id.minimum_order_amount);
            valid_till = itemView.findViewById(R.id.valid_till);
            bill_number = itemView.findViewById(R.id.bill_number);
            voucher_code = itemView.findViewById(R.id.voucher_code);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            updated_date = itemView.findViewById(R.id.updated_date);
            relativeLayout2 = itemView.findViewById(R.id.relativeLayout2);
        }
    }
}
