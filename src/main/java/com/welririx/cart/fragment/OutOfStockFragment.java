/*
 * Shows the out-of-stock cart products from the "products" argument in a vertical list backed by
 * OutOfStockAdapter, under a title that counts them, and finishes the host activity with RESULT_OK
 * when the action button is tapped. Arguments are read in onCreateView and the list is built in
 * onViewCreated, so the products must be present before the view is created.
 */
package com.welririx.cart.fragment;

import static android.app.Activity.RESULT_OK;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.cart.adapter.OutOfStockAdapter;
import com.welririx.models.ProductModel;

import java.util.ArrayList;
import java.util.Objects;

public class OutOfStockFragment extends NewBaseFragment {

    private ArrayList<ProductModel> outOfStockProducts;

    private OutOfStockAdapter productAdapter;

    private TextView textTitle, textMessage;


    public static Fragment newInstance(Bundle args) {

        Fragment fragment = new OutOfStockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initArguments();
        return inflater.inflate(R.layout.fragment_out_of_stock, container, false);
    }

    private void initArguments() {

        Bundle args = getArguments();
        if (Objects.nonNull(args)) {
            // Stays null when arguments are missing; initComponent reads its size without a check,
            // so the "products" argument is required.
            outOfStockProducts = args.getParcelableArrayList("products");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initComponent(view);
    }

    private void initComponent(View view) {

        textTitle = view.findViewById(R.id.text_title);
        textMessage = view.findViewById(R.id.text_message);

        // Singular wording is used only for exactly one product: 1 gives "1 item is Out of Stock",
        // while 0 or 3 give "0 items are Out of Stock" or "3 items are Out of Stock".
        if (outOfStockProducts.size() == 1) {
            textTitle.setText(outOfStockProducts.size() + " item is Out of Stock");
        } else {
            textTitle.setText(outOfStockProducts.size() + " items are Out of Stock");
        }

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        productAdapter = new OutOfStockAdapter(getContext(), outOfStockProducts);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false);

        recyclerView.setLayoutManager(mLayoutManager);
        // With no item animator, the notifyItemChanged calls the adapter makes after loading
        // similar items redraw rows without a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(productAdapter);

        view.findViewById(R.id.action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (getActivity() != null) {
                    getActivity().setResult(RESULT_OK);
                    getActivity().finish();
                }
            }
        });
    }
}
