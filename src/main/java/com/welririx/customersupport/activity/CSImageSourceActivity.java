/*
 * Lets the user pick between the photo library and the camera on a transparent panel as wide as
 * the screen. It returns the choice to the caller as RESULT_OK with a boolean extra, then closes.
 */
package com.welririx.customersupport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.utils.UtilityMethods;

public class CSImageSourceActivity extends NewBaseActivity implements View.OnClickListener {

    /**
     * Stays false so the base class skips its own transitions and the slide-in set in onCreate is
     * used instead.
     */
    boolean showDefaultAnimation = false;
    private Bundle bundle;

    @Override
    public boolean showStartAnimation() {
        return showDefaultAnimation;
    }

    @Override
    public boolean showEndAnimation() {
        return showDefaultAnimation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initArguments();
        // The theme is set before the layout is inflated so the window comes up transparent.
        setTheme(R.style.TransparentAppTheme);
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        setContentView(R.layout.layout_cs_image_source);
        super.onCreate(savedInstanceState);
        initComponent();
    }

    private void initArguments() {
        bundle = getIntent().getExtras();

    }

    private void initComponent() {
        View layoutContent = findViewById(R.id.layout_content);
        ViewGroup.LayoutParams params = layoutContent.getLayoutParams();
        // Index 0 of the returned pair is used as the width.
        params.width = UtilityMethods.getScreenWidthHeight(this)[0];
        layoutContent.setLayoutParams(params);

        findViewById(R.id.text_upload_photo).setOnClickListener(this);
        findViewById(R.id.text_open_camera).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // The caller tells the choice apart by which extra is present: "upload_photo" or
        // "open_camera". Taps on any other view return nothing.
        switch (view.getId()) {
            case R.id.text_upload_photo:
                intent.putExtra("upload_photo", true);
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.text_open_camera:
                intent.putExtra("open_camera", true);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
