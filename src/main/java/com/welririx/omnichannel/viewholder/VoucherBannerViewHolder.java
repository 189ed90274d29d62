/*
 * Binds one SPVouchersData group into a RecyclerView row. The row shows an optional title and
 * lists the group's VoucherItems in a nested RecyclerView driven by VoucherImageAdapter. Clicks go
 * to the listener given at construction. onBindData rebuilds the layout manager and adapter on
 * every bind, so a recycled holder never keeps the previous group's layout.
 */
package com.welririx.omnichannel.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.omnichannel.adapter.StorePageVoucherAdapter;
import com.welririx.omnichannel.adapter.VoucherImageAdapter;
import com.welririx.omnichannel.model.SPVouchersData;
import com.welririx.utils.StringUtils;

public class VoucherBannerViewHolder extends RecyclerView.ViewHolder {

    private final RecyclerView recyclerView;
    private final View layoutContent;
    private final TextView textTitle;
    private final StorePageVoucherAdapter.VoucherClickListener voucherClickListener;

    public VoucherBannerViewHolder(View itemView, StorePageVoucherAdapter.VoucherClickListener voucherClickListener) {
        super(itemView);
        this.voucherClickListener = voucherClickListener;

        layoutContent = itemView.findViewById(R.id.layout_content);
        textTitle = itemView.findViewById(R.id.text_title);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        // Gives the nested list a single-column manager before the first bind; onBindData replaces
        // it.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));

    }

    public void onBindData(SPVouchersData data) {

        layoutContent.setVisibility(View.VISIBLE);

        // When the item list is empty, the whole content block is hidden, and the title and the
        // old adapter are left as they were.
        if (StringUtils.isNotEmpty(data.items)) {

            // span 1 gives one column. Any other value, such as 0 or 3, falls to the two-column
            // grid.
            if (data.span == 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            } else {
                GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 2);
                recyclerView.setLayoutManager(layoutManager);
                // Each cell takes one of the two spans, so items sit two per row.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return 1;
                    }
                });
            }

            if (StringUtils.isNotEmpty(data.title)) {
                textTitle.setVisibility(View.VISIBLE);
                textTitle.setText(data.title);
            } else {
                textTitle.setVisibility(View.GONE);
            }

            layoutContent.setVisibility(View.VISIBLE);
            // A new adapter on each bind ties the nested list to this group's items and to the
            // shared click listener.
            recyclerView.setAdapter(new VoucherImageAdapter(data.items, voucherClickListener,true));

        } else {
            layoutContent.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the whole content block without touching the title or the list. A later onBindData
     * with items makes it visible again.
     */
    public void hideLayout() {
        layoutContent.setVisibility(View.GONE);
    }
}
