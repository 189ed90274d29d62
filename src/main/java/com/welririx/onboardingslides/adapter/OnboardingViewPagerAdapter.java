/*
 * Shows a list of drawable resource IDs as swipeable image pages in a ViewPager. The pager asks
 * getCount for the page total and calls instantiateItem to inflate and attach each page. It uses
 * isViewFromObject to match pages to keys, and destroyItem to detach pages it drops. Each page's
 * root view serves as its own key.
 */
package com.welririx.onboardingslides.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.welririx.R;

import java.util.List;

public class OnboardingViewPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Integer> list;


    public OnboardingViewPagerAdapter(final Context context, final List<Integer> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {

        // Passing the parent with attachToRoot false applies the parent's layout params without
        // attaching, so the view is added explicitly below.
        View myImageLayout = inflater.inflate(R.layout.onboarding_adapter_layout, view, false);
        ImageView myImage = (ImageView) myImageLayout.findViewById(R.id.iv_tutorial);
        // Each list value must be a drawable resource ID; position ranges over 0..getCount()-1.
        myImage.setImageResource(list.get(position));
        view.addView(myImageLayout);

        return myImageLayout;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as the key.
        return view.equals(object);
    }


    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, so the empty restoreState has nothing to restore.
        return null;
    }
}
