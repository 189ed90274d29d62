/*
 * Presents a deal's products in a full-height bottom sheet dialog. setupDialog inflates the
 * layout, forces the sheet expanded, reads "deal_id" from the arguments and starts the product
 * request. The response is parsed with Gson into a DealClusterBean; its items, refreshed through
 * UtilityMethods.updateProductItemFromDB, fill productModelList for
 * RecyclerViewProductListAdapter. Every StringRequest made is recorded so onStop can cancel it,
 * and two loading flags let onStart repeat a request cut off mid-load. Other code pushes cart and
 * favorite changes in through updateItemsInBottomSheet.
 */
package com.welririx.views.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.RecyclerViewProductListAdapter;
import com.welririx.bean.deals.DealClusterBean;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.ProductModel;
import com.welririx.utils.Constants;
import com.welririx.utils.MyLog;
import com.welririx.utils.RecyclerViewScrollListener;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class OfferClusterBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener, Constants.Fragments {
    private CustomTextView dealsTitle;
    private Bundle bundleProductDetails;
    private ProgressBar progressBar;
    private String dealID;
    private RecyclerView recyclerViewLevelThreeCategory;
    private RecyclerViewProductListAdapter recyclerViewProductListAdapter;
    private List<ProductModel> productModelList = new ArrayList<>();
    /**
     * Every request started by this sheet, created on first use and walked by
     * cancelNetworkRequest.
     */
    private ArrayList<StringRequest> arrayListStringRequests;
    private DealClusterBean dealClusterBean;
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback;
    private boolean isSheetExpanded = false;
    /**
     * Holds the deal title from the response until onResponseLoaded puts it on screen.
     */
    private String dealsTitleText = "";
    /**
     * True from the moment a request is issued until its failure or loaded callback runs. onStop
     * copies it into isRequestCancelledWhileLoading.
     */
    private boolean isRequestLoading = false;
    private boolean isRequestCancelledWhileLoading = false;

    public static OfferClusterBottomSheet newInstance(Bundle args) {
        OfferClusterBottomSheet offerClusterBottomSheet = new OfferClusterBottomSheet();
        offerClusterBottomSheet.setArguments(args);
        return offerClusterBottomSheet;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        @SuppressLint("InflateParams") View view = View.inflate(getActivity(), R.layout.dialog_offer_cluster, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        // Hiding the sheet, for example by swiping it down, dismisses the dialog fragment itself
        // so no empty dimmed dialog stays behind.
        bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN: {
                        MyLog.d("Bottom Sheet", "Hidden");
                        dismiss();
                        break;
                    }
                    case BottomSheetBehavior.STATE_SETTLING: {
                        MyLog.d("Bottom Sheet", "Settling");
                        break;
                    }
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        isSheetExpanded = true;
                        MyLog.d("Bottom Sheet", "Expanded");
                        break;
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        };

        // After setContentView, the parent of the inflated view is the sheet container; its
        // CoordinatorLayout params carry the behavior configured below.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // Peek height is set to the second value from getScreenWidthHeight and the state is forced
        // to expanded, so the sheet opens fully rather than at a partial peek.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
            ((BottomSheetBehavior) behavior).setPeekHeight(UtilityMethods.getScreenWidthHeight(getActivity())[1]);
            ((BottomSheetBehavior) behavior).setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        Window window = dialog.getWindow();

        if (window != null) {
            WindowManager.LayoutParams wlBackground = window.getAttributes();
            // Darkens the content behind the dialog almost completely.
            wlBackground.dimAmount = 0.90f;
            wlBackground.windowAnimations = R.style.DialogAnimation;
            window.setAttributes(wlBackground);
        }

        bundleProductDetails = getArguments();

        if (bundleProductDetails != null) {
            // dealID is appended to the request path in requestProductDetails.
            dealID = bundleProductDetails.getString("deal_id");
        }

        dealsTitle = view.findViewById(R.id.deals_title);
        progressBar = view.findViewById(R.id.progress_bar);
        recyclerViewLevelThreeCategory = view.findViewById(R.id.rv_offer_sheet);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerViewProductListAdapter = new RecyclerViewProductListAdapter(getActivity(), productModelList, layoutManager, false);
        recyclerViewLevelThreeCategory.setLayoutManager(layoutManager);
        recyclerViewLevelThreeCategory.setAdapter(recyclerViewProductListAdapter);
        recyclerViewLevelThreeCategory.setNestedScrollingEnabled(false);
        recyclerViewLevelThreeCategory.addOnScrollListener(new RecyclerViewScrollListener(getActivity()));

        // Requested only after the adapter is attached, since the callbacks fill productModelList
        // in place and then notify that adapter.
        requestProductDetails(dialog);

        view.findViewById(R.id.iv_product_close).setOnClickListener(this);
    }

    private void requestProductDetails(final Dialog dialog) {
        // Starts from an empty list so a repeated request from onStart does not append the same
        // products twice.
        clearProductsList();
        progressBar.setVisibility(View.VISIBLE);

        if (getActivity() == null) {
            return;
        }

        RequestHandler requestHandlerProductList = RequestHandler.getInstance(getActivity());
        // Set before the request is made, so an onStop that arrives during the load marks it for a
        // retry.
        isRequestLoading = true;
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
                Gson gson = new Gson();
                // Parsing fills productModelList here, but the adapter is only told of the change
                // in onResponseLoaded.
                dealClusterBean = gson.fromJson(response, DealClusterBean.class);
                populateProductList();
                dealsTitleText = dealClusterBean.getProduct().getDealtitle();
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // Clearing the flag means a later onStop will not schedule a retry after a failed
                // load.
                isRequestLoading = false;
                progressBar.setVisibility(View.GONE);
                dialog.setCancelable(true);

                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Could not load the offer. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseLoaded(String response) {
                isRequestLoading = false;
                // Refreshes the whole list at once, then shows the title stored in dealsTitleText.
                recyclerViewProductListAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                dealsTitle.setText(dealsTitleText);
                dialog.setCancelable(true);
            }
        }, requestHandlerProductList, "https://api.shop.example/v1/category/deal/" + dealID, Request.Method.GET, "");
    }

    private void populateProductList() {
        // Each item is passed through updateProductItemFromDB before it is added, and the returned
        // model is what the list keeps.
        List<ProductModel> productLists = dealClusterBean.getProduct().getItems();

        for (int i = 0; i < productLists.size(); i++) {
            ProductModel productModel = productLists.get(i);
            ProductModel updatedProductModel = UtilityMethods.updateProductItemFromDB(getActivity(), productModel);
            productModelList.add(updatedProductModel);
        }
    }

    private void clearProductsList() {
        if (recyclerViewProductListAdapter != null) {
            productModelList.clear();
            recyclerViewProductListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies cart quantity and favorite flag from the given model onto every row with the same
     * product ID, refreshing only those rows. Nothing happens when the sheet is not added or no ID
     * matches.
     */
    public void updateItemsInBottomSheet(ProductModel productModel) {
        if (isAdded()) {
            String productID = productModel.getProductID();

            for (int i = 0; i < productModelList.size(); i++) {
                ProductModel product = productModelList.get(i);

                if (product.getProductID().equals(productID)) {
                    product.setProductQuantityInCart(productModel.getProductQuantityInCart());
                    product.setFavorite(productModel.isFavorite());
                    productModelList.set(i, product);
                    recyclerViewProductListAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_product_close:
                dismiss();
                break;
        }
    }

    /**
     * Lets RequestHandler build the request from the listener, URL, method and params, then
     * records the returned StringRequest for later cancellation.
     */
    public void makeNetworkRequest(OnNetworkResponseListener listener, RequestHandler requestHandler, String url, int requestMethod, String params) {
        StringRequest stringRequest = requestHandler.makeNetworkRequest(listener, url, requestMethod, params);
        addStringRequestToList(stringRequest);
    }

    private void addStringRequestToList(StringRequest request) {
        if (arrayListStringRequests == null) {
            arrayListStringRequests = new ArrayList<>();
        }

        arrayListStringRequests.add(request);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Records whether a load was still pending before cancelling, so onStart can tell an
        // interrupted load from a finished one.
        isRequestCancelledWhileLoading = isRequestLoading;
        cancelNetworkRequest();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog is needed because requestProductDetails hands it to its callbacks. The flag
        // is reset first so each interruption leads to one retry.
        if (isRequestCancelledWhileLoading && getDialog() != null) {
            isRequestCancelledWhileLoading = false;
            requestProductDetails(getDialog());
        }
    }

    private void cancelNetworkRequest() {
        if (arrayListStringRequests != null) {
            // Cancels every request recorded since the sheet was created, skipping null entries.
            for (int i = 0; i < arrayListStringRequests.size(); i++) {
                StringRequest stringRequest = arrayListStringRequests.get(i);

                if (stringRequest != null) {
                    MyLog.d("Volley", "String Request Stop Hash Code: " + stringRequest.hashCode());
                    stringRequest.cancel();
                }
            }
        }
    }
}
