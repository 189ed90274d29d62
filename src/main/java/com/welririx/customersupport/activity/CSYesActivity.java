/*
 * Shows a bottom-sheet style confirmation screen for the "yes, satisfied" customer-support answer,
 * filled from the satisfied-workflow model read from preferences. onCreate loads that model first,
 * then applies the theme and enter animation, inflates the layout and binds the texts. If the
 * model's status is not "true" the content container is hidden. A tap on the button or link
 * finishes with RESULT_OK and an "action" extra naming the choice, while a tap on the backdrop
 * container or the back key closes the screen without setting a result.
 */
package com.welririx.customersupport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.customersupport.model.CSMachine;
import com.welririx.customersupport.model.CSSatisfied;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

public class CSYesActivity extends NewBaseActivity implements View.OnClickListener {
    /**
     * Returned by both animation hooks; it is never changed, so both always report false.
     */
    private boolean showDefaultAnimation = false;
    /**
     * Yes-branch of the satisfied workflow; stays null when no workflow model is stored, which
     * hides the content.
     */
    private CSSatisfied yesSatisfy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first because it only reads preferences, and initComponent needs yesSatisfy once
        // the layout exists.
        initArgument();
        // The theme has to be applied before super.onCreate and setContentView so that the window
        // is built with the transparent style.
        setTheme(R.style.TransparentAppTheme);
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yes_click);
        initComponent();
    }

    private void initComponent() {
        View mainContainer = findViewById(R.id.layout_content);
        ViewGroup.LayoutParams layoutParams = mainContainer.getLayoutParams();
        // Index 0 of the returned pair is used as the width, so the container spans the full
        // screen width whatever the layout declares.
        layoutParams.width = UtilityMethods.getScreenWidthHeight(this)[0];
        mainContainer.setLayoutParams(layoutParams);
        mainContainer.setOnClickListener(this);

        findViewById(R.id.text_button).setOnClickListener(this);
        findViewById(R.id.text_link).setOnClickListener(this);

        TextView textTitle = (TextView) findViewById(R.id.text_title);
        TextView textDesc = (TextView) findViewById(R.id.text_description);
        TextView textLink = (TextView) findViewById(R.id.text_link);
        TextView textBtn = (TextView) findViewById(R.id.text_button);

        try {
            // Status is compared case-insensitively with "true", so "TRUE" also passes; any other
            // value, or a null model, takes the else branch.
            if (yesSatisfy != null && "true".equalsIgnoreCase(yesSatisfy.getStatus())) {
                if (yesSatisfy.getScreen() != null && StringUtils.isNotEmpty(yesSatisfy.getScreen().getTitle())) {
                    textTitle.setText(yesSatisfy.getScreen().getTitle());
                }
                if (yesSatisfy.getScreen() != null && StringUtils.isNotEmpty(yesSatisfy.getScreen().getText())) {
                    textDesc.setText(yesSatisfy.getScreen().getText());
                }
                if (yesSatisfy.getScreen() != null && yesSatisfy.getScreen().getLink() != null
                        && "true".equalsIgnoreCase(yesSatisfy.getScreen().getLink().getStatus())
                        && StringUtils.isNotEmpty(yesSatisfy.getScreen().getLink().getText())) {
                    textLink.setVisibility(View.VISIBLE);
                    textLink.setText(yesSatisfy.getScreen().getLink().getText());
                } else {
                    // INVISIBLE rather than GONE keeps the link's space, so the rest of the layout
                    // does not shift when the link is off.
                    textLink.setVisibility(View.INVISIBLE);
                }

                if (yesSatisfy.getScreen() != null && yesSatisfy.getScreen().getButton() != null
                        && "true".equalsIgnoreCase(yesSatisfy.getScreen().getButton().getStatus())
                        && StringUtils.isNotEmpty(yesSatisfy.getScreen().getButton().getText())) {
                    textBtn.setVisibility(View.VISIBLE);
                    textBtn.setText(yesSatisfy.getScreen().getButton().getText());
                } else {
                    textBtn.setVisibility(View.INVISIBLE);
                }
            } else {
                mainContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e("CSYesActivity", "", e);
        }
    }


    private void initArgument() {
        CSMachine model = WelriRixPreference.getCSMachine();
        if (model != null) {
            // Only the model itself is null-checked here; the workflow getter's result is used
            // directly.
            yesSatisfy = model.getCSSatisfiedWorkflow().getYes();
        }
    }


    @Override
    public void onBackPressed() {
        // No result is set on this path, so a caller waiting for a result receives
        // RESULT_CANCELED.
        finish();
        overridePendingTransition(R.anim.no_animation, R.anim.out_to_bottom);
    }

    @Override
    public boolean showStartAnimation() {
        return showDefaultAnimation;
    }

    @Override
    public boolean showEndAnimation() {
        return showDefaultAnimation;
    }

    @Override
    public void onClick(View v) {
        // The caller tells the two choices apart by the "action" string extra, either
        // "continue_shopping" or "other_issue".
        Intent intent = new Intent();
        switch (v.getId()) {
            // A tap on the content container is handled like the back key.
            case R.id.layout_content:
                onBackPressed();
                break;
            case R.id.text_button:
                intent.putExtra("action", "continue_shopping");
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.text_link:
                intent.putExtra("action", "other_issue");
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
}
