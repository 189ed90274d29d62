/*
 * Provides a scrollable, dark-blue TabLayout that restyles its own tabs when the selection
 * changes. It registers itself as its selection listener and keeps the current and previous
 * positions. On each selection, the previous tab's TextView gets the light purple text, no
 * background and a scale back to normal. The new tab gets white text, a fading gradient in its
 * model's color and a matching indicator, and scales up. Highlighting needs tabs whose custom view
 * is a TextView and a model list with a color string for that position.
 */
package com.welririx.views.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.welririx.R;
import com.welririx.utils.AnimationUtil;
import com.welririx.utils.UtilityMethods;

import java.util.List;

public class TabLayoutLightUp extends TabLayout implements TabLayout.OnTabSelectedListener {

    private Context context;
    private List<TabLayoutModel> tabLayoutModelList;

    /**
     * -1 means no tab selected yet. On the first selection previousPosition stays -1, so there is
     * no tab to restore.
     */
    private int currentPosition = -1, previousPosition = -1;

    public TabLayoutLightUp(Context context) {
        super(context);
        initTabLayout(context);
    }

    public TabLayoutLightUp(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabLayout(context);
    }

    public TabLayoutLightUp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTabLayout(context);

    }


    private void initTabLayout(Context context) {
        this.context = context;

        // The indicator stays invisible until a tab with a color is selected.
        setSelectedTabIndicatorColor(Color.TRANSPARENT);

        addOnTabSelectedListener(TabLayoutLightUp.this);
        setTabMode(MODE_SCROLLABLE);
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_dark_blue));
    }

    /**
     * Uses 16 dp of padding on each side. A null model gives a label with no text.
     */
    private View createCustomView(TabLayoutModel tabLayoutModel) {

        VolteRoundSemiBoldTextView textView = new VolteRoundSemiBoldTextView(context);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_purple_light));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding((int) UtilityMethods.dpToPx(context, 16), 0, (int) UtilityMethods.dpToPx(context, 16), 0);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);

        if (tabLayoutModel != null)
            textView.setText(tabLayoutModel.getTabName());
        return textView;
    }

    private Tab createTab(View view) {
        Tab tab = newTab();
        if (view != null)
            tab.setCustomView(view);
        return tab;
    }

    private void modifyUnSelectedTabView(int position) {
        if (position != -1) {
            // The indicator is reset first, and the selection step may then set it again. If the
            // new tab has no color, the indicator ends up transparent.
            setSelectedTabIndicatorColor(Color.TRANSPARENT);
            Tab tab = getTabAt(position);
            if (tab != null) {
                View view = tab.getCustomView();
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_purple_light));
                    textView.setBackground(null);
                    AnimationUtil.scale(textView, 500, 0, 1.1f, 1.0f).start();
                }
            }
        }
    }

    private void modifySelectedTabViewWithGradient(int position) {
        // A position beyond the model list, or a missing or empty color, leaves the selected tab
        // unstyled.
        if (position != -1 && tabLayoutModelList != null && tabLayoutModelList.size() > position) {

            String color = tabLayoutModelList.get(position).getTabColor();
            if (color != null && !color.equals("")) {
                // Color.parseColor throws IllegalArgumentException for an unknown format. For
                // example, "#FF8800" gives red 255, green 136 and blue 0.
                int colorSelected = Color.parseColor(color);
                setSelectedTabIndicatorColor(colorSelected);
                int red = (colorSelected >> 16) & 0xFF;
                int green = (colorSelected >> 8) & 0xFF;
                int blue = (colorSelected >> 0) & 0xFF;

                // The alphas are 75, 50, 25 and 0 out of 255.
                int colorAlpha75 = Color.argb(75, red, green, blue);
                int colorAlpha50 = Color.argb(50, red, green, blue);
                int colorAlpha25 = Color.argb(25, red, green, blue);
                int colorAlpha0 = Color.argb(0, red, green, blue);


                // The six colors are spread evenly from bottom to top: 75 alpha at the bottom,
                // fading to 0 by 60% of the height. The upper part stays fully transparent.
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{colorAlpha75, colorAlpha50, colorAlpha25, colorAlpha0, colorAlpha0, colorAlpha0});
                gradientDrawable.setCornerRadius(.5f);

                Tab tab = getTabAt(position);
                if (tab != null) {
                    View view = tab.getCustomView();
                    if (view instanceof TextView) {
                        TextView textView = (TextView) view;
                        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                        textView.setBackground(gradientDrawable);
                        AnimationUtil.scale(textView, 500, 0, 1.0f, 1.1f).start();
                    }
                }
            }
        }
    }

    /**
     * The restyle runs in this order: the previous tab is restored before the new one is
     * highlighted. Reselecting the same tab does not reach this method.
     */
    @Override
    public void onTabSelected(Tab tab) {
        int currentPosition = tab.getPosition();
        this.previousPosition = this.currentPosition;
        this.currentPosition = currentPosition;
        modifyUnSelectedTabView(previousPosition);
        modifySelectedTabViewWithGradient(currentPosition);
    }

    @Override
    public void onTabUnselected(Tab tab) {
    }

    @Override
    public void onTabReselected(Tab tab) {

    }

    public List<TabLayoutModel> getTabLayoutModelList() {
        return tabLayoutModelList;
    }

    public void setTabLayoutModelList(List<TabLayoutModel> tabLayoutModelList) {
        this.tabLayoutModelList = tabLayoutModelList;
    }

    /**
     * tabName is the label text, and tabColor is a color string passed to Color.parseColor.
     */
    private class TabLayoutModel {
        String tabName;
        String tabColor;

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public String getTabColor() {
            return tabColor;
        }

        public void setTabColor(String tabColor) {
            this.tabColor = tabColor;
        }
    }
}
