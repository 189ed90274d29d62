/*
 * Compound view that inflates the forgot-to-add layout into itself and shows the forgot-item
 * bottom sheet when tapped anywhere. All three constructors route to the same setup, so the widget
 * works whether it is built in code or from XML.
 */
package com.welririx.myinfo.myorder.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;

public class WidgetForgotToAdd extends LinearLayout {
    private View rootView;

    public WidgetForgotToAdd(Context context) {
        super(context);
        initComponent(context);
    }

    public WidgetForgotToAdd(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent(context);
    }

    public WidgetForgotToAdd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent(context);
    }

    private void initComponent(Context context){
        // With attachToRoot set to true, inflate returns this widget itself, so the click listener
        // below covers the whole widget.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.od_forgot_add_item , this , true);
        rootView = view.findViewById(R.id.root_view);
        view.setOnClickListener(v -> {
            ForgotItemBottomSheet bottomSheet = new ForgotItemBottomSheet();
            // The context must be a NewBaseActivity, because its fragment manager hosts the sheet;
            // any other context type fails the cast when the widget is tapped.
            bottomSheet.show(((NewBaseActivity) context).getSupportFragmentManager(), "ForgotItemBottomSheet");
        });
    }
}
