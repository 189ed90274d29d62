/*
 * Spacer row that sizes one inner view to a height given in dp.
 */
package com.welririx.home.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.welririx.R;

public class BlankViewHolder extends HomePageViewHolder {

    private final View view;

    public BlankViewHolder(View itemView) {
        super(itemView);
        view = itemView.findViewById(R.id.view);
    }

    /**
     * Height is in dp and is multiplied by screen density, then truncated. For example, 10 dp at
     * density 2.75 gives 27 px. The inner view's parent must be a LinearLayout, or the cast fails.
     */
    public void setHeight(int height) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        float scale = itemView.getContext().getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (height * scale);
        linearParams.height = dpAsPixels;
        view.setLayoutParams(linearParams);
    }
}
