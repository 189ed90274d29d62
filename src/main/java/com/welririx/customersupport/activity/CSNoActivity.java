/*
 * Shows the follow-up panel after the user answers "no" to a satisfaction prompt. Its texts and
 * two actions come from the "no" branch of the stored support configuration. initArgument loads
 * that branch before initComponent fills the views from it. A chosen action is returned to the
 * caller as an "action" extra with RESULT_OK, while a tap on the panel or Back closes the panel
 * without a result.
 */
package com.welririx.customersupport.activity;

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
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

public class CSNoActivity extends NewBaseActivity implements View.OnClickListener {

    private boolean showDefaultAnimation = false;
    /**
     * Stays null when no configuration is stored, and then the whole panel is hidden.
     */
    private CSSatisfied noSatisfy;
    private View viewRequestCall, viewStartChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first because initComponent reads noSatisfy.
        initArgument();
        setTheme(R.style.TransparentAppTheme);
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_click);
        initComponent();
    }

    private void initComponent() {
        View layoutContent = findViewById(R.id.layout_content);
        ViewGroup.LayoutParams params = layoutContent.getLayoutParams();
        params.width = UtilityMethods.getScreenWidthHeight(this)[0];
        layoutContent.setLayoutParams(params);
        layoutContent.setOnClickListener(this);
        viewRequestCall = findViewById(R.id.request_call);
        viewRequestCall.setOnClickListener(this);
        viewStartChat = findViewById(R.id.start_chat);
        viewStartChat.setOnClickListener(this);

        TextView textTitle = findViewById(R.id.text_title);
        TextView textText = findViewById(R.id.text_text);
        TextView textDescription = findViewById(R.id.text_description);

        TextView textRequest = findViewById(R.id.text_request);
        TextView textChat = findViewById(R.id.text_chat);

        try {
            // The status must equal "true", ignoring case. Any other value, or a missing screen,
            // hides the whole content layout.
            if (noSatisfy != null && noSatisfy.getScreen() != null && "true".equalsIgnoreCase(noSatisfy.getStatus())) {
                if (StringUtils.isNotEmpty(noSatisfy.getScreen().getTitle())) {
                    textTitle.setText(noSatisfy.getScreen().getTitle());
                } else {
                    textTitle.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(noSatisfy.getScreen().getText())) {
                    textText.setText(noSatisfy.getScreen().getText());
                } else {
                    textText.setVisibility(View.GONE);
                }
                // With no description the view keeps whatever text the layout gives it.
                if (StringUtils.isNotEmpty(noSatisfy.getScreen().getDescription())) {
                    textDescription.setText(noSatisfy.getScreen().getDescription());
                }

                // The call link shows only when its status is "true" and its text is non-empty.
                // INVISIBLE keeps its space so the chat button does not shift.
                if (noSatisfy.getScreen() != null && noSatisfy.getScreen().getLink() != null && "true".equalsIgnoreCase(noSatisfy.getScreen().getLink().getStatus()) && StringUtils.isNotEmpty(noSatisfy.getScreen().getLink().getText())) {
                    textRequest.setText(noSatisfy.getScreen().getLink().getText());
                } else {
                    viewRequestCall.setVisibility(View.INVISIBLE);
                }

                // The same rule applies to the chat button.
                if (noSatisfy.getScreen() != null && noSatisfy.getScreen().getButton() != null && "true".equalsIgnoreCase(noSatisfy.getScreen().getButton().getStatus()) && StringUtils.isNotEmpty(noSatisfy.getScreen().getButton().getText())) {
                    textChat.setText(noSatisfy.getScreen().getButton().getText());
                } else {
                    viewStartChat.setVisibility(View.INVISIBLE);
                }

            } else {
                layoutContent.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initArgument() {
        CSMachine csMachine = WelriRixPreference.getCSMachine();
        if (csMachine != null) {
            noSatisfy = csMachine.getCSSatisfiedWorkflow().getNo();
        }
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
    public void onBackPressed() {
        // setResult is never called on this path, so the caller receives RESULT_CANCELED. The
        // override replaces the base exit with a slide down.
        finish();
        overridePendingTransition(R.anim.no_animation, R.anim.out_to_bottom);
    }

    @Override
    public void onClick(View v) {
        // The caller reads "action" and gets either "request_call" or "start_chat".
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.request_call:
                intent.putExtra("action", "request_call");
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.start_chat:
                intent.putExtra("action", "start_chat");
                setResult(RESULT_OK, intent);
                finish();
                break;

            // A tap on the content layout is handled as Back, which closes the panel without a
            // result.
            case R.id.layout_content:
                onBackPressed();
                break;
        }
    }
}
