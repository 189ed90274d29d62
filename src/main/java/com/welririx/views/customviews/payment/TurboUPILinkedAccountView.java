/*
 * Shows linked UPI accounts in a vertical RecyclerView under an add-account row, and forwards
 * clicks to a TurboUpiListener. The enabled flag and the listener are kept on the view and also
 * pushed into the current adapter, so either may be set before or after showTurboUpiAccounts
 * builds one. When disabled, the add-account click is ignored and the adapter is told to disable
 * as well. The host toggles the progress bar and the visibility of the root container.
 */
package com.welririx.views.customviews.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.razorpay.upi.UpiAccount;
import com.welririx.R;
import com.welririx.juspay.adapter.TurboUPIAccountAdapter;
import com.welririx.utils.StringUtils;

import java.util.ArrayList;

public class TurboUPILinkedAccountView extends LinearLayout implements View.OnClickListener {

    private View progressBar;
    /**
     * Starts true and is copied into each newly built adapter, so a disable done before accounts
     * arrive is kept.
     */
    private boolean enabled = true;
    private RecyclerView recyclerViewTurboUpi;
    private TurboUPIAccountAdapter adapter;
    private View rootView;
    private TextView textLinkBankAccount;

    private TurboUpiListener turboUpiListener;

    public TurboUPILinkedAccountView(Context context) {
        super(context);
        initView();
    }

    public TurboUPILinkedAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TurboUPILinkedAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TurboUPILinkedAccountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_turbo_linked_account, this, true);
        findViewById(R.id.layout_add_turbo_upi).setOnClickListener(this);
        rootView = findViewById(R.id.root_view);
        recyclerViewTurboUpi = findViewById(R.id.recycler_view_turbo_upi);
        textLinkBankAccount = findViewById(R.id.text_link_bank_account);
        recyclerViewTurboUpi.setLayoutManager(new LinearLayoutManager(getContext()));
        progressBar = findViewById(R.id.progress_bar);
    }

    public void showTurboUpiAccounts(ArrayList<UpiAccount> upiAccounts) {
        // A new adapter is built on every call, so the stored enabled flag and listener must be
        // reapplied to it here or they would be lost.
        adapter = new TurboUPIAccountAdapter(upiAccounts);
        adapter.setEnable(enabled);
        if (turboUpiListener != null)
            adapter.setClickListener(turboUpiListener);
        recyclerViewTurboUpi.setAdapter(adapter);
        // When the list has accounts the label changes to invite another account; otherwise it
        // keeps whatever text it already shows.
        if (StringUtils.isNotEmpty(upiAccounts)) {
            textLinkBankAccount.setText("Add another account");
        }
    }

    @Override
    public void onClick(View v) {
        // A disabled view drops the click before the id check, so no listener method is called.
        if (!enabled) return;
        if (v.getId() == R.id.layout_add_turbo_upi) {
            if (turboUpiListener != null)
                turboUpiListener.onNewAccountSetupClick();
        }
    }

    /**
     * Also updates an adapter that already exists, so a new listener takes effect without
     * reloading the accounts.
     */
    public void setTurboUpiListener(TurboUpiListener turboUpiListener) {
        this.turboUpiListener = turboUpiListener;
        if (adapter != null)
            adapter.setClickListener(turboUpiListener);
    }

    /**
     * Stored for later adapters and pushed into the current one, if any.
     */
    public void setEnable(boolean enable) {
        enabled = enable;
        if (adapter != null)
            adapter.setEnable(enable);
    }

    public void showProgressBar(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

    }


    public void setViewVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    /**
     * Only onNewAccountSetupClick is called from this view; the listener is also handed to the
     * adapter through setClickListener.
     */
    public interface TurboUpiListener {
        void onNewAccountSetupClick();

        void onRemoveAccountSetupClick(UpiAccount upiAccount);

        void onDeLinkAccount(UpiAccount upiAccount);

        void onUPISelect(UpiAccount upiAccount);

        void onResetUPIPin(UpiAccount upiAccount);
    }
}
