/*
 * A PagerAdapter that builds one page per string in a list it shares with its caller. Each page
 * shows its text and reports taps with its position. getCount reads the live list size.
 * getItemPosition returns POSITION_NONE, so after notifyDataSetChanged every existing page is
 * rebuilt from the current contents. Each page object is the inflated view itself, which is why
 * isViewFromObject compares the two directly and destroyItem removes the object as a view.
 */
package com.welririx.cartHierarchy.cartBenifitHierarchyAdapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.welririx.R;
import com.welririx.cartHierarchy.onhierarchyclicklistener.OnBenifitHierarchyClick;

import java.util.List;

public class CartBenifitHierarchyPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> list;
    private OnBenifitHierarchyClick onBenifitHierarchyClick;

    public CartBenifitHierarchyPagerAdapter(Context context, List<String> list,OnBenifitHierarchyClick onBenifitHierarchyClick) {
        this.context = context;
        // The list is kept by reference, so changes made by the caller show up on the next
        // notifyDataSetChanged.
        this.list = list;
        this.onBenifitHierarchyClick= onBenifitHierarchyClick;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // The view is inflated without attaching it; it is added to the container explicitly
        // before it is returned.
        View view = inflater.inflate(R.layout.sliding_cart_benifit, container, false);
        TextView cartBillBuster = (TextView) view.findViewById(R.id.tv_cart_bill_buster);
        LinearLayout llHierarchyOffer = (LinearLayout) view.findViewById(R.id.ll_hierarchy_offer);
        cartBillBuster.setText(list.get(position));

        // The position captured here is the one passed to the listener when the offer container is
        // tapped.
        llHierarchyOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBenifitHierarchyClick.onBenifitHierarchyClick(position);
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState ignores what it receives.
        return null;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0.equals(arg1);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so refreshes never show stale text.
        return POSITION_NONE;
    }
}
