/*
 * Shows the products passed in under the "data" argument key as a vertical list inside a bottom
 * sheet. newInstance attaches the bundle, onCreateView reads the list before inflating the layout,
 * and onViewCreated then binds that list to the RecyclerView through OrderTrackProductListAdapter.
 * setupDialog separately inflates a product detail layout into the dialog window and makes the
 * view that holds it transparent.
 */
package com.welririx.order.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.baseclasses.BaseBottomSheetDialogFragment;
import com.welririx.models.ProductModel;
import com.welririx.order.adapter.OrderTrackProductListAdapter;

import java.util.ArrayList;

public class OrderTrackItemsFragment extends BaseBottomSheetDialogFragment implements View.OnClickListener {


    public static final String TAG = OrderTrackItemsFragment.class.getSimpleName();
    private ArrayList<ProductModel> productModelList;
    private String payableAmount;

    public static OrderTrackItemsFragment newInstance(Bundle bundle) {
        OrderTrackItemsFragment fragment = new OrderTrackItemsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initArguments();
        return inflater.inflate(R.layout.fragment_order_track_products, container, false);
    }

    /**
     * Reads the parcelable list once per view creation; if the fragment was created without
     * arguments the field stays null and is handed to the adapter as null.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            productModelList = bundle.getParcelableArrayList("data");
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.dialog_product_detail, null);
        // The no-title feature is requested before setContentView because Android only accepts
        // window feature requests before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
    }

    private void initComponent(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        OrderTrackProductListAdapter adapter = new OrderTrackProductListAdapter(getContext(), productModelList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // With no item animator, rows are updated in place without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(true);

    }

    @Override
    public void onClick(View v) {
    }
}
