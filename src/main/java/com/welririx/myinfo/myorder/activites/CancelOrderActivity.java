/*
 * Lets the user pick a reason for cancelling an order and hands it back to the activity that
 * started this one. onCreate reads the order id from the launching intent, builds the views, then
 * fetches the reasons for that id. Each reason becomes a tappable cell in a flow layout. Tapping a
 * cell makes it the single selection, enables the action button and, for reasons with no value
 * text, shows a free-text field. The action button returns the chosen reason, with any typed
 * remarks, as a Parcelable extra "cancel_reason" with RESULT_OK.
 */
package com.welririx.myinfo.myorder.activites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nex3z.flowlayout.FlowLayout;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.cancelreason.CancelReason;
import com.welririx.models.cancelreason.CancelReasonResponse;
import com.welririx.utils.StringUtils;
import com.welririx.views.customviews.CustomActionButton;

public class CancelOrderActivity extends NewBaseActivity implements View.OnClickListener {
    /**
     * Database id from the "orderDBID" extra and appended to the reasons URL. It stays null when
     * the intent has no extras and becomes "" when the extras lack the key.
     */
    private String orderId;

    /**
     * The current choice and the cell showing it are kept together so the previous cell can be
     * deselected when another is tapped. Both stay null until the first tap.
     */
    private CancelReason selectedReason;
    private View selectedView;

    private FlowLayout layoutReasons;
    private EditText edit_other_reason;
    private NestedScrollView nestedScrollView;
    private CustomActionButton actioButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so orderId is set before fetchAllReasons builds the URL. The fetch comes
        // after initComponent because showCancelReason adds cells to layoutReasons and its click
        // handlers use the button and the text field.
        initArguments();
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        setContentView(R.layout.layout_order_cancel);
        super.onCreate(savedInstanceState);
        initComponent();
        fetchAllReasons();

    }

    private void initArguments() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderId = extras.getString("orderDBID", "");
        }
    }

    private void fetchAllReasons() {
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                // Gson maps the body onto CancelReasonResponse, whose reason list drives the cells
                // built in showCancelReason.
                CancelReasonResponse cancelReasonResponse = new Gson().fromJson(response, CancelReasonResponse.class);
                showCancelReason(cancelReasonResponse);
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }

            @Override
            public void onResponseReceived(String response) {

            }
        }, "https://api.grocery.example/v2/order/ordercancelreason/" + orderId, Request.Method.GET, "");
    }

    private void showCancelReason(CancelReasonResponse response) {
        LayoutInflater inflater = getLayoutInflater();
        for (CancelReason reason : response.reason) {
            // Inflated without a parent; the cell is attached when it is added to layoutReasons at
            // the end of the loop.
            View view = inflater.inflate(R.layout.cell_cancel_reason, null, false);
            TextView view1 = view.findViewById(R.id.text_address);
            // A reason with an empty value shows its key instead. The same emptiness test in the
            // click handler makes such a reason reveal the free-text field.
            if (StringUtils.isEmpty(reason.value)) {
                view1.setText(reason.key);
            } else {
                view1.setText(reason.value);
            }
            // The tag carries the reason so the click handler can recover it from whichever cell
            // was tapped.
            view1.setTag(reason);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedReason = (CancelReason) view.getTag();
                    if (selectedView != null) selectedView.setSelected(false);
                    view.setSelected(true);
                    selectedView = view;
                    actioButton.setEnable(true);
                    // Clears text typed for an earlier choice so it cannot end up as remarks for
                    // this one.
                    edit_other_reason.setText("");
                    // A reason without a value asks the user to type their own
                    if (StringUtils.isEmpty(selectedReason.value)) {
                        edit_other_reason.setVisibility(View.VISIBLE);
                        edit_other_reason.requestFocus();
                        // Posting the scroll makes it run after the layout pass that makes the
                        // field visible, so the scroll reaches the newly shown field.
                        nestedScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                nestedScrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                    } else {
                        edit_other_reason.setVisibility(View.GONE);
                    }
                }
            });

            layoutReasons.addView(view);
        }
    }

    private void initComponent() {
        layoutReasons = (FlowLayout) findViewById(R.id.flow_layout_cancel_reason);
        findViewById(R.id.text_icon_close).setOnClickListener(this);
        edit_other_reason = (EditText) findViewById(R.id.edit_other_reason);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        actioButton = findViewById(R.id.action_button);
        // Does nothing while nothing is selected. The button also starts disabled and is enabled
        // on the first tap.
        actioButton.setOnActionClick(view -> {
            if (selectedReason != null) {
                String reason = edit_other_reason.getText().toString();
                // The field's visibility marks a reason that needs typed text. Empty text keeps
                // the screen open with a toast instead of returning a result.
                if (edit_other_reason.getVisibility() == View.VISIBLE) {
                    if (StringUtils.isEmpty(reason)) {
                        showToast("Please enter reason");
                        edit_other_reason.requestFocus();
                        return;
                    } else {
                        // Remarks are written onto the selected reason object itself, which is the
                        // same instance stored as the cell's tag.
                        selectedReason.remarks = reason;
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("cancel_reason", selectedReason);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        });
        actioButton.setEnable(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.text_icon_close) {
            // Leaves through the back-press path rather than setResult, so no reason is returned
            // from here.
            onBackPressed();
        }
    }
}
