/*
 * Compound view that shows a titled, horizontally scrolling list of voucher items inside an outer
 * container that starts hidden. Callers first call setAdapter with a context that may implement
 * the voucher click listener, then setData to supply the list, and toggle the container with
 * showLayout and hideLayout. Every setAdapter and setData call builds a fresh adapter from
 * whatever list and listener the view holds at that moment.
 */
package com.welririx.omnichannel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.adapters.CouponChainAdapter;
import com.welririx.omnichannel.adapter.StorePageVoucherAdapter;
import com.welririx.omnichannel.model.VoucherItem;

import java.util.ArrayList;

public class ChainCouponWidgit extends LinearLayout {

    private TextView textTitle;
    private RecyclerView recyclerView;
    private CouponChainAdapter couponHierarchyAdapter;
    private ArrayList<VoucherItem> couponVoucher = new ArrayList<>();
    /**
     * Stays null until setAdapter receives a context that implements the listener, so any adapter
     * built before that gets a null listener.
     */
    private StorePageVoucherAdapter.VoucherClickListener voucherClickListener;
    private LinearLayout llMainView;
    private static final String TAG = "CouponHierarchyWidget";
    private Context context;

    public ChainCouponWidgit(Context context) {
        super(context);
        this.context = context;
        initComponent(context);
    }

    public ChainCouponWidgit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent(context);
    }

    public ChainCouponWidgit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initComponent(context);
    }

    void initComponent(Context context) {
        // Passing true attaches the inflated layout to this view, which the findViewById lookups
        // below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.coupon_chain_view_layout, this, true);
        llMainView = (LinearLayout) findViewById(R.id.ll_main_view);
        textTitle = (TextView) findViewById(R.id.text_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_coupon);
        textTitle.setText(context.getResources().getString(R.string.coupon_chain));
        // The whole widget stays invisible until showLayout is called.
        llMainView.setVisibility(View.GONE);
        // This first adapter wraps the empty list and a null listener and is not attached to the
        // RecyclerView, so clearData can run before setAdapter.
        couponHierarchyAdapter = new CouponChainAdapter(getContext() , couponVoucher , voucherClickListener);
    }

    public void setAdapter(Context ctxt) {
        // If the context does not implement the listener, the previous value is kept, which is
        // null on first use.
        if(ctxt instanceof StorePageVoucherAdapter.VoucherClickListener) {
            voucherClickListener = (StorePageVoucherAdapter.VoucherClickListener)ctxt;
        }
        // Only setAdapter installs the layout manager, so it must run before setData for the list
        // to be laid out.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        couponHierarchyAdapter = new CouponChainAdapter(getContext() , couponVoucher , voucherClickListener);
        recyclerView.setAdapter(couponHierarchyAdapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void setData(ArrayList<VoucherItem> couponVoucher) {
        // The caller's list is kept by reference rather than copied, so a later clearData empties
        // the caller's list as well.
        this.couponVoucher = couponVoucher;
        couponHierarchyAdapter = new CouponChainAdapter(getContext() , couponVoucher , voucherClickListener);
        recyclerView.setAdapter(couponHierarchyAdapter);
    }

    public void clearData() {
        couponVoucher.clear();
        // Tells the current adapter to redraw after its backing list has been emptied.
        couponHierarchyAdapter.notifyDataSetChanged();
    }

    public void showLayout() {
        llMainView.setVisibility(View.VISIBLE);
    }

    public void hideLayout() {
        llMainView.setVisibility(View.GONE);
    }
}
