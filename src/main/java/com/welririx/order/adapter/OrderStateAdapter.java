/*
 * Supplies the order-detail pages for ViewPager2: page 0 is always the order detail, and page 1,
 * the refund detail, exists only after the host sets refundDetail and calls notifyDataSetChanged.
 */
package com.welririx.order.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.welririx.order.fragment.OrderDetailFragment;
import com.welririx.order.fragment.RefundDetailFragment;
import com.welririx.order.model.OrderDetailModel;

public class OrderStateAdapter extends FragmentStateAdapter {

    private Bundle args;
    public boolean refundDetail = false;
    /**
     * Must be set before page 1 is created, because it is written into the refund fragment's
     * arguments then.
     */
    public OrderDetailModel orderDetailModel;
    /**
     * Stays null until page 0 is created, and then holds the most recently created order-detail
     * fragment.
     */
    public OrderDetailFragment orderDetailFragment;

    public OrderStateAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public OrderStateAdapter(@NonNull FragmentActivity fragmentActivity, Bundle args) {
        super(fragmentActivity);
        this.args = args;
    }

    public OrderStateAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    public OrderDetailFragment getOrderDetailFragment() {
        return orderDetailFragment;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            orderDetailFragment = OrderDetailFragment.newInstance(args);
            return orderDetailFragment;
        } else {
            // This local bundle shadows the args field, so the refund page receives only the order
            // model.
            Bundle args = new Bundle();
            args.putParcelable("ORDER_DETAIL", orderDetailModel);
            return RefundDetailFragment.newInstance(args);
        }
    }

    @Override
    public int getItemCount() {
        if (refundDetail)
            return 2;
        else
            return 1;
    }
}
