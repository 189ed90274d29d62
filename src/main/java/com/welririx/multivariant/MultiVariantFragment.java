/*
 * Shows the variants of one product. Arguments give the parent product parcel and the source; the
 * view setup creates the RecyclerView, and then one GET fetches all variant SKUs. On a usable
 * response, each product is refreshed from the local database, in-stock items are counted for a
 * viewed event, and an adapter is attached. The host activity calls updateProductListItem to push
 * later product changes into the stored list and adapter, and both stay null until that response
 * arrives.
 */
package com.welririx.multivariant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.RecyclerViewProductListAdapter;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.events.CartEvents;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;

public class MultiVariantFragment extends NewBaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;

    private RecyclerViewProductListAdapter adapter;

    private LinearLayoutManager layoutManager;

    private ProductModel productModel;
    private ArrayList<ProductModel> productList;
    private String source;

    public static Fragment newInstance(Bundle bundle) {

        Fragment fragment = new MultiVariantFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs in onCreateView so productModel is set before onViewCreated reads it.
        initArguments();
        return inflater.inflate(R.layout.fragment_multi_variant, container, false);
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            productModel  = bundle.getParcelable("products");
            source = bundle.getString("source","");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
        // initComponent must come first, because the response handler uses recyclerView and
        // layoutManager.
        requestVariantList();
    }

    private void requestVariantList() {

        // Variant SKUs are joined with '~' for the uids parameter
        StringBuilder productIDs=new StringBuilder();
        for(String uid:productModel.multivariant_skus){
            // For example, SKUs A, B and C give "A~B~C"; an empty SKU list leaves the parameter
            // empty.
            if(productIDs.length()==0)   productIDs.append(uid);
            else productIDs.append("~" + uid);
        }

        OnNetworkResponseListener listener = new OnNetworkResponseListener() {
            // Failure and raw-receive callbacks do nothing, so on error the list simply stays
            // empty.
            @Override
            public void onResponseFailed(VolleyError error) {

            }

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {

                ProductListResponse productListResponse = new Gson().fromJson(response, ProductListResponse.class);

                // An adapter is attached only with a non-null list model, a positive total and a
                // non-empty product list.
                if(productListResponse.getProductListModel()!=null && productListResponse.getProductListModel().getTotal()>0 && StringUtils.isNotEmpty(productListResponse.getProductListModel().getProducts())) {

                    productList=productListResponse.getProductListModel().getProducts();
                    int total=0;
                    // The loop variable shadows the field, and the viewed event below uses the
                    // field's, that is the parent's, full name. If 3 of 5 variants have inStock
                    // "1" (case-insensitive), it logs 3 and 5.
                    for(ProductModel productModel:productListResponse.getProductListModel().getProducts()){
                        UtilityMethods.updateProductItemFromDB(getContext(),productModel);
                        if(productModel.getInStock()!=null && productModel.getInStock().equalsIgnoreCase("1"))
                            total++;
                    }

                    CartEvents.multiVariantViewd(getContext(),source,productModel.getProductFullName(),total,productListResponse.getProductListModel().getProducts().size());
                    LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
                    locationWidgetModel.setLocation("Multi Variant");
                    adapter = new RecyclerViewProductListAdapter(getContext(), productListResponse.getProductListModel().getProducts(),layoutManager ,false);
                    recyclerView.setAdapter(adapter);

                }
            }
        };

        // The request asks for at most 40 products and sends an empty body.
        makeNetworkRequest(listener, "https://api.grocer.example/v5/visual/products" + "?uids="+productIDs+"&limit=" + 40, Request.Method.GET, "");
    }

    private void initComponent(View view) {
        view.findViewById(R.id.text_close).setOnClickListener(this);

        TextView messageTextView=view.findViewById(R.id.text_message);
        // The header shows the parent's brand and name joined by one space.
        messageTextView.setText(productModel.getProductBrand()+" "+productModel.getProductName());

        recyclerView= (RecyclerView) view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            case R.id.text_close:

                // Close finishes the whole host activity rather than popping this fragment.
                getActivity().finish();
                break;
        }
    }

    public void updateProductListItem(ProductModel model){
        UtilityMethods.updateList(model,productList,adapter);
    }
}
