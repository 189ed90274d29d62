/*
 * Binds vouchers into cards showing status, description, value, expiry, bill number and code, with
 * a link that opens VoucherDetailsActivity for that voucher. A status of "P" draws a pending card
 * without the expiry line, and any other status draws an activated one. The select_voucher flag is
 * read when each view holder is built and hides one section of the card. RefundVoucherAdapter sets
 * this flag before attaching the adapter to its nested list.
 */
package com.welririx.sqgv.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.sqgv.activities.SQGVHomeActivity;
import com.welririx.sqgv.activities.VoucherDetailsActivity;
import com.welririx.sqgv.beans.VoucherBean;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;

public class ActivatedVoucherAdapter extends RecyclerView.Adapter<ActivatedVoucherAdapter.ActivatedVoucherViewHolder> {
    private final ArrayList<VoucherBean> data;
    /**
     * Read only in the view holder constructor, so it must be set before the RecyclerView creates
     * holders. Changing it later leaves existing rows as they were.
     */
    private boolean select_voucher = false;
    private final NewBaseActivity activity;

    public ActivatedVoucherAdapter(NewBaseActivity context, ArrayList<VoucherBean> data) {
        this.data = data;
        this.activity = context;
    }

    public void setSelect_voucher(boolean select_voucher) {
        this.select_voucher = select_voucher;
    }

    @NonNull
    @Override
    public ActivatedVoucherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sq_voucher_activated, parent, false);
        return new ActivatedVoucherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ActivatedVoucherViewHolder holder, int position) {
        VoucherBean voucherBean = data.get(position);
        String voucher_status = (voucherBean.getStatus());
        // The match ignores case, so "p" is pending too. A null status, or any other one such as
        // "A", falls to the activated branch.
        if (voucher_status != null && "P".equalsIgnoreCase(voucher_status)) {
            holder.valid_till.setVisibility(View.GONE);
            holder.voucher_status.setText("Pending");
            holder.linearLayout.setBackgroundResource(R.drawable.bg_voucher_pending);
        } else {
            holder.voucher_status.setText("Activated");
            holder.linearLayout.setBackgroundResource(R.drawable.bg_voucher_active);
            // Both branches set visibility, so a recycled row that was pending gets its expiry
            // line back.
            holder.valid_till.setVisibility(View.VISIBLE);
        }
        String voucher_desc = voucherBean.getVoucher_desc();
        holder.voucher_desc.setText(voucher_desc);
        holder.minimum_order_amount.setText(voucherBean.getVoucher_value());
        // The expiry text is set for pending rows as well, where it stays hidden.
        holder.valid_till.setText("Valid till " + UtilityMethods.getFormattedExpiryDate(voucherBean.getExpiry_date()));
        holder.view_voucher_description.setOnClickListener(v -> {
            Intent intent = new Intent(activity, VoucherDetailsActivity.class);
            // Steps are forwarded only when the host is SQGVHomeActivity, whose steps field
            // supplies them. From any other host, the detail screen gets no steps extra.
            if (activity instanceof SQGVHomeActivity) {
                intent.putExtra("how_to_use_steps", ((SQGVHomeActivity) activity).steps);
            }
            // The voucher name is sent under the "voucher_code" key, beside the raw expiry date
            // and status.
            intent.putExtra("voucher_code", voucherBean.getVoucher_name());
            intent.putExtra("expiry_date", voucherBean.getExpiry_date());
            intent.putExtra("status", voucherBean.getStatus());
            activity.startActivity(intent);
        });
        holder.bill_number.setText("Bill No: " + voucherBean.getBill_number());
        holder.voucher_code.setText(voucherBean.getVoucher_name());
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    /**
     * Not static, because the constructor reads the adapter's select_voucher field.
     */
    class ActivatedVoucherViewHolder extends RecyclerView.ViewHolder {
        private final TextView voucher_status;
        private final TextView voucher_desc;
        private final TextView minimum_order_amount;
        private final TextView valid_till;
        private final TextView bill_number;
        private final TextView voucher_code;
        private final TextView view_voucher_description;
        private final RelativeLayout linearLayout;

        public ActivatedVoucherViewHolder(@NonNull View itemView) {
            super(itemView);
            voucher_status = itemView.findViewById(R.id.voucher_status);
            voucher_desc = itemView.findViewById(R.id.voucher_desc);
            minimum_order_amount = itemView.findViewById(R.id.minimum_order_amount);
            valid_till = itemView.findViewById(R.id.valid_till);
            bill_number = itemView.findViewById(R.id.bill_number);
            voucher_code = itemView.findViewById(R.id.voucher_code);
            view_voucher_description = itemView.findViewById(R.id.view_voucher_instruction);
            RelativeLayout relativeLayout2 = itemView.findViewById(R.id.relativeLayout2);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            if (select_voucher) {
                relativeLayout2.setVisibility(View.GONE);
            } else {
                relativeLayout2.setVisibility(View.VISIBLE);
            }
        }
    }
}
