/*
 * Compound button that inflates a layout holding a title line, an optional subtitle line and a
 * clickable container, and offers setters for each. Every constructor calls initView, which finds
 * the child views first and only then applies the cabTitle and cabSubTitle XML attributes through
 * the same public setters callers use later. Enabled state, colours and the click listener all act
 * on the inner container rather than on this LinearLayout itself.
 */
package com.welririx.views.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welririx.R;
import com.welririx.utils.StringUtils;

public class CustomActionButton extends LinearLayout {

    private TextView textTitle, textSubTitle;
    private View layoutAction;

    public CustomActionButton(Context context) {
        super(context);
        initView(null);
    }

    public CustomActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public CustomActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Inflating with attachToRoot true makes this view the parent of the layout's children, so
     * findViewById on this can find them right afterwards; the setters below need these references
     * set first.
     */
    private void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_action_button, this, true);
        textTitle = findViewById(R.id.text_submit_title);
        textSubTitle = findViewById(R.id.text_submit_sub_title);
        layoutAction = findViewById(R.id.layout_action_button);
        // The one-argument constructor passes null, so a button built in code keeps whatever text
        // the layout defines until setTitle or setSubTitle is called.
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CustomActionButton, 0, 0);
            // getIndexCount covers only attributes actually set in XML, so an absent cabSubTitle
            // never calls setSubTitle and the subtitle keeps its visibility from the layout.
            for (int i = 0, n = a.getIndexCount(); i < n; ++i) {
                int attr = a.getIndex(i);
                // styleable index 1: title, index 0: sub title
                if (attr == R.styleable.CustomActionButton_cabTitle) {
                    setTitle(a.getString(R.styleable.CustomActionButton_cabTitle));
                }
                if (attr == R.styleable.CustomActionButton_cabSubTitle) {
                    setSubTitle(a.getString(R.styleable.CustomActionButton_cabSubTitle));
                }
            }
            // Recycled only after both attributes are read; the TypedArray must not be used after
            // this.
            a.recycle();
        }
    }

    /**
     * Enabled state and colour always change together. Disabled shows black words on grey; enabled
     * shows white words on the call-to-action colour.
     */
    public void setEnable(boolean enable) {
        layoutAction.setEnabled(enable);
        int textColor = ContextCompat.getColor(getContext(), enable ? R.color.white : R.color.black);
        textTitle.setTextColor(textColor);
        textSubTitle.setTextColor(textColor);
        if (enable) {
            layoutAction.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.new_cta_color));
        } else {
            layoutAction.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey));
        }
    }

    public void setTitle(String title) {
        textTitle.setText(title);
    }

    public void setSubTitle(String subTitle) {
        // A null or empty subtitle hides the line with GONE so it takes no space; the previous
        // text is left in place but unseen.
        if (StringUtils.isNotEmpty(subTitle)) {
            textSubTitle.setVisibility(VISIBLE);
            textSubTitle.setText(subTitle);
        } else {
            textSubTitle.setVisibility(GONE);
        }
    }

    public void setOnActionClick(OnClickListener onActionClick) {
        layoutAction.setOnClickListener(onActionClick);
    }

}
