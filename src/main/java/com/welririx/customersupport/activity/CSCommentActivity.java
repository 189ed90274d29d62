/*
 * Shows a screen that slides up from the bottom, where the user writes or edits a comment and
 * returns it to the caller. Any existing text arrives in the comments extra and fills the field.
 * The action button works only while the field has text and sends the text back under the same key
 * with RESULT_OK. Tapping the outer content area or pressing back closes the screen without a
 * result, sliding it down.
 */
package com.welririx.customersupport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomActionButton;

public class CSCommentActivity extends NewBaseActivity implements View.OnClickListener {

    private Bundle bundle;
    private EditText editComment;
    private CustomActionButton actionButton;
    private String comments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before the views are built, so initComponent can fill the field with the
        // passed comment.
        initArguments();
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        setContentView(R.layout.layout_cs_comment);
        super.onCreate(savedInstanceState);
        initComponent();
    }

    @Override
    public boolean showStartAnimation() {
        return showDefaultAnimation;
    }

    @Override
    public boolean showEndAnimation() {
        return showDefaultAnimation;
    }

    boolean showDefaultAnimation = false;

    private void initArguments() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            comments = bundle.getString("comments", "");
        }
    }

    /**
     * Pops a fragment if one is on the back stack; otherwise it finishes with the slide-down exit,
     * and since no result is set the caller gets RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            finish();
            overridePendingTransition(R.anim.no_animation, R.anim.out_to_bottom);
        }
    }

    private void initComponent() {
        View outSideView = findViewById(R.id.layout_content);
        ViewGroup.LayoutParams params = outSideView.getLayoutParams();
        // Stretches the content area to the first value from getScreenWidthHeight; tapping this
        // same view closes the screen through onClick.
        params.width = UtilityMethods.getScreenWidthHeight(this)[0];
        outSideView.setLayoutParams(params);
        outSideView.setOnClickListener(this);

        editComment = findViewById(R.id.edit_comment);
        editComment.setText(comments);

        actionButton = findViewById(R.id.action_button);
        // Starts disabled. The watcher below is attached after setText, so a filled-in comment
        // keeps the button disabled until the text changes.
        actionButton.setEnable(false);
        actionButton.setOnActionClick(textView -> {
            // Checked again here so that an empty comment is never returned.
            if (editComment.getText().length() > 0) {
                UtilityMethods.hideKeyboardByView(this, editComment);
                Bundle bundle = new Bundle();
                bundle.putString("comments", editComment.getText().toString());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        editComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                actionButton.setEnable(s.length() > 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_content) {
            onBackPressed();
        }
    }
}
