/*
 * Shows a list of VoucherItem as images, one cell_voucher_list row each, loaded through ImageUtils
 * with a banner placeholder. The fromWinVoucher flag fixes two things for the adapter's lifetime:
 * which image field is shown and which source label clicks report. A tap goes from the inner
 * ViewHolder to the StorePageVoucherAdapter.VoucherClickListener. Before that call, a vault item
 * first has its template_id cleared in the shared list.
 */
package com.welririx.omnichannel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.omnichannel.model.VoucherItem;
import com.welririx.utils.ImageUtils;

import java.util.ArrayList;

public class VoucherImageAdapter extends RecyclerView.Adapter<VoucherImageAdapter.ViewHolder> {

    private ArrayList<VoucherItem> data;
    private StorePageVoucherAdapter.VoucherClickListener voucherClickListener;
    private final boolean fromWinVoucher;

    public VoucherImageAdapter(
            ArrayList<VoucherItem> data,
            StorePageVoucherAdapter.VoucherClickListener voucherClickListener,
            boolean fromWinVoucher) {
        this.data = data;
        this.voucherClickListener = voucherClickListener;
        this.fromWinVoucher = fromWinVoucher;
    }

    @NonNull
    @Override
    public VoucherImageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_voucher_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VoucherImageAdapter.ViewHolder holder, int position) {
        // When fromWinVoucher is true the row shows banner_image; when it is false it shows
        // vault_image.
        String imageUrl = fromWinVoucher ? data.get(position).banner_image : data.get(position).vault_image;
        ImageUtils.loadImage(holder.itemView.getContext(), holder.imageView, imageUrl, R.drawable.ic_banner_placeholder, true, null);
    }

    @Override
    public int getItemCount() {
        // data must be non-null, because its size is read without a check.
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getBindingAdapterPosition gives NO_POSITION while the row is detached or waiting on
            // a data change, so the guard below drops such taps instead of indexing the list with
            // -1.
            int position = getBindingAdapterPosition();
            if (voucherClickListener != null && position != RecyclerView.NO_POSITION) {
                if (!fromWinVoucher) {
                    // Vault vouchers are passed on without a template id
                    data.get(position).template_id = null;
                }
                voucherClickListener.onClickVoucher(data.get(position), fromWinVoucher ? "SLP - win voucher" : "SLP - Voucher Vault");
            }
        }
    }
}
