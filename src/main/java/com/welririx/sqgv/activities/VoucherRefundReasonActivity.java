/*
 * Shows refund reasons fetched from the server as tappable labels, lets the user pick one, and
 * forwards it to RefundAccountDetailActivity. The network callback fills the flow layout through
 * showCancelReason. Each label's click handler updates the shared selectedReason, selectedView,
 * action button and free-text field, and the action button reads that state when pressed. A reason
 * whose value is empty also needs typed text before the user can continue. initComponent runs
 * before the fetch so the views these callbacks touch already exist.
 */
package com.welririx.sqgv.activities;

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

public class VoucherRefundReasonActivity extends NewBaseActivity implements View.OnClickListener {

    private FlowLayout layoutReasons;
    /**
     * The reason picked last. It stays null until the first tap, and while it is null the action
     * button does nothing.
     */
    private CancelReason selectedReason;
    /**
     * The label currently drawn as selected, kept so the next tap can clear its highlight and only
     * one label looks selected.
     */
    private View selectedView;
    private CustomActionButton actioButton;
    private EditText edit_other_reason;
    private NestedScrollView nestedScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        setContentView(R.layout.layout_voucher_return);
        initToolBar("Return voucher");
        initComponent();
        // Must follow initComponent, because the response handler adds views to layoutReasons and
        // enables actioButton.
        fetchAllReasons();
    }

    private void fetchAllReasons() {
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                // Parses the whole body into the reason list. Only this callback builds labels, so
                // a failed request leaves the layout empty and the button disabled.
                CancelReasonResponse cancelReasonResponse = new Gson().fromJson(response, CancelReasonResponse.class);
                showCancelReason(cancelReasonResponse);
            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseFailed(VolleyError errorResponse) {

            }
        }, "https://api.shop.example/v5/giftvoucher/sqgvcancelreason", Request.Method.GET, "");
    }

    private void showCancelReason(CancelReasonResponse cancelReasonResponse) {

        LayoutInflater layoutInflater = getLayoutInflater();

        for (CancelReason reason : cancelReasonResponse.reason) {
            View view = layoutInflater.inflate(R.layout.cell_voucher_refund_reason, null, false);
            TextView tvName = view.findViewById(R.id.text_address);

            // The label shows value when it has one and falls back to key otherwise.
            if (StringUtils.isEmpty(reason.value)) {
                tvName.setText(reason.key);
            } else {
                tvName.setText(reason.value);
            }
            // The tag carries the model to the click handler, which reads it back with getTag.
            tvName.setTag(reason);

            tvName.setOnClickListener(view1 -> {
                selectedReason = (CancelReason) view1.getTag();
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                view1.setSelected(true);
                selectedView = view1;
                actioButton.setEnable(true);

                // Clearing the text on every tap keeps words typed for one reason from being sent
                // with another.
                edit_other_reason.setText("");
                // An empty value is what shows the free-text field. Any other reason hides it
                // again, and then the action skips the text check.
                if (StringUtils.isEmpty(selectedReason.value)) {
                    edit_other_reason.setVisibility(View.VISIBLE);
                    edit_other_reason.requestFocus();
                    // Posting delays the scroll until the newly visible field has been laid out,
                    // so fullScroll reaches the real bottom.
                    nestedScrollView.post(() -> {
                        nestedScrollView.fullScroll(View.FOCUS_DOWN);
                    });
                } else {
                    edit_other_reason.setVisibility(View.GONE);
                }
            });

            layoutReasons.addView(view);
        }
    }

    private void initComponent() {
        layoutReasons = findViewById(R.id.flow_layout_cancel_reason);
        edit_other_reason = findViewById(R.id.edit_other_reason);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        actioButton = findViewById(R.id.action_button);
        actioButton.setOnActionClick(v -> {
            if (selectedReason != null) {
                String other_reason = edit_other_reason.getText().toString();
                // Text is required only while the field is shown. It then overwrites the reason's
                // remarks. For other reasons, remarks keeps whatever the parsed model held.
                if (edit_other_reason.getVisibility() == View.VISIBLE) {
                    if (StringUtils.isEmpty(other_reason)) {
                        showToast("Please enter reason");
                        edit_other_reason.requestFocus();
                        return;
                    } else {
                        selectedReason.remarks = other_reason;
                    }
                }

                // Any extras this screen was opened with are passed on, with the chosen remarks
                // added under "reason". finish removes this screen from the back stack.
                Bundle bundle = getIntent().getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                Intent intent = new Intent(VoucherRefundReasonActivity.this, RefundAccountDetailActivity.class);
                bundle.putString("reason", selectedReason.remarks);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
        // Starts disabled, and the first label tap enables it.
        actioButton.setEnable(false);
    }

    @Override
    public void onClick(View view) {

    }
}
