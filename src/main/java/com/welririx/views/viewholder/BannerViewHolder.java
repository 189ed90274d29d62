/*
 * Binds one banner block: an inner grid RecyclerView whose column count and spacing come from the
 * VMBanner, filled by a VMBannerAdapter that forwards taps to the listener given at construction.
 * Each showBanner call rebuilds decorations, layout manager and adapter, so a recycled holder
 * carries nothing over from its previous item.
 */
package com.welririx.views.viewholder;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.merchandizing.VMBanner;

public class BannerViewHolder extends RecyclerView.ViewHolder {
    private final RecyclerView recyclerView;
    private VMBannerAdapter.BannerClickListener bannerClickListener;

    public BannerViewHolder(@NonNull View itemView, VMBannerAdapter.BannerClickListener bannerClickListener) {
        super(itemView);
        this.bannerClickListener = bannerClickListener;
        recyclerView = itemView.findViewById(R.id.recycler_view);
    }

    public void showBanner(VMBanner vmBanner) {
        // Holders are recycled, so decorations from an earlier bind are removed first; without
        // this each bind would stack another pair of gaps.
        while (recyclerView.getItemDecorationCount() > 0)
            recyclerView.removeItemDecorationAt(0);
        // divider_size is in dp; multiplying by density gives pixels, truncated by the int cast,
        // e.g. 4 dp at density 2.75 gives 11 px.
        int divider = (int) (vmBanner.divider_size * itemView.getContext().getResources().getDisplayMetrics().density);
        recyclerView.addItemDecoration(getItemDecoration(DividerItemDecoration.VERTICAL, divider));
        recyclerView.addItemDecoration(getItemDecoration(DividerItemDecoration.HORIZONTAL, divider));
        recyclerView.invalidateItemDecorations();
        // GridLayoutManager rejects a span count below 1, so an unset 0 becomes a single column;
        // the model itself is changed.
        if (vmBanner.span_count == 0)
            vmBanner.span_count = 1;
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), vmBanner.span_count));
        recyclerView.setAdapter(new VMBannerAdapter(vmBanner.items, bannerClickListener));
    }

    /**
     * Builds a divider that draws nothing: alpha 0 makes it invisible, while its intrinsic width
     * and height still set the gap between cells.
     */
    private RecyclerView.ItemDecoration getItemDecoration(int orientation, int divider) {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(itemView.getContext(), orientation);
        ShapeDrawable transparentDivider = new ShapeDrawable(new RectShape());
        transparentDivider.setIntrinsicWidth(divider);
        transparentDivider.setIntrinsicHeight(divider);
        transparentDivider.getPaint().setColor(0x00000000);
        itemDecoration.setDrawable(transparentDivider);
        return itemDecoration;
    }
}
