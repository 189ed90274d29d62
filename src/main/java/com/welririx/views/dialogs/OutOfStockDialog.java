/*
 * Shows a copy of the given products in a full-width dialog and passes the user's choice back to
 * the host. The list is copied at construction and shown in onCreate through NewCartAdapter in a
 * vertical RecyclerView. Each button sends the dialog and the caller's requestCode to the host's
 * OnAlertDialogListener, which exists only if the context implements it.
 */
package com.welririx.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.models.ProductModel;
import com.welririx.mycart.adapter.NewCartAdapter;

import java.util.ArrayList;
import java.util.List;

public class OutOfStockDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private OnAlertDialogListener onAlertDialogListener;

    private List<ProductModel> arrayListCart;

    private NewCartAdapter newCartAdapter;

    private RecyclerView recyclerViewOutOfStock;

    private Button buttonOutOfStockPositive;
    private Button buttonOutOfStockNegative;

    /**
     * Passed back unchanged with either choice, so the host can tell which dialog answered.
     */
    private int requestCode;

    public OutOfStockDialog(@NonNull Context context, List<ProductModel> items, int requestCode) {
        super(context);

        this.context = context;
        this.requestCode=requestCode;

        // Copying means later changes to the caller's list do not alter what the adapter shows,
        // although the ProductModel objects themselves are shared.
        arrayListCart = new ArrayList<>(items);

        if (context instanceof OnAlertDialogListener) {
            onAlertDialogListener = (OnAlertDialogListener) context;
        }
    }

    @Override
    public void show() {
        if (context != null) {
            super.show();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Requested before setContentView, as window features must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_out_of_stock);

        // The current window attributes are copied first, so only width and height change and the
        // rest stay as they were.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        if (getWindow() != null) {
            layoutParams.copyFrom(getWindow().getAttributes());
        }
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(layoutParams);

        initComponents();

        newCartAdapter = new NewCartAdapter(context, arrayListCart);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        recyclerViewOutOfStock.setLayoutManager(linearLayoutManager);
        // With no item animator, changes to the list appear without item animations.
        recyclerViewOutOfStock.setItemAnimator(null);
        recyclerViewOutOfStock.setAdapter(newCartAdapter);

        buttonOutOfStockNegative.setOnClickListener(this);
        buttonOutOfStockPositive.setOnClickListener(this);
    }

    private void initComponents() {
        recyclerViewOutOfStock = findViewById(R.id.rv_out_of_stock);

        buttonOutOfStockNegative = findViewById(R.id.btn_out_of_stock_negative);
        buttonOutOfStockPositive = findViewById(R.id.btn_out_of_stock_positive);
    }

    @Override
    public void onClick(View v) {

        // Neither button dismisses the dialog here; closing is left to the listener, which
        // receives the dialog as its first argument.
        switch (v.getId()){
            case R.id.btn_out_of_stock_negative:

                if(onAlertDialogListener!=null){
                    onAlertDialogListener.onNegativeChoiceSelected(this, requestCode, null);
                }

                break;

            case R.id.btn_out_of_stock_positive:

                if(onAlertDialogListener!=null){
                    onAlertDialogListener.onPositiveChoiceSelected(this, requestCode, null);
                }

                break;
        }

    }
}
