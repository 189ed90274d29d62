/*
 * Lists the cart's promo offers, sorted, with the currently applied coupon handed to the adapter,
 * and posts a page-open analytics event once the view is created. Tapping an offer's add-products
 * action opens the personalised product list for that promo; when that screen returns, its data is
 * passed on as this activity's RESULT_OK and the activity finishes. The close icon finishes the
 * activity without setting a result.
 */
package com.welririx.cart.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.cart.adapter.CartOffersAdapter;
import com.welririx.models.PromoModel;
import com.welririx.specialdeal.activities.PersonalisedProductListActivity;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

public class CartOffersFragment extends NewBaseFragment implements View.OnClickListener, CartOffersAdapter.CouponTrayClickListener {

    private RecyclerView recyclerView;
    private CartOffersAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<PromoModel> promoModels;
    private String appliedOffer;

    public static Fragment newInstance(Bundle args) {

        Fragment fragment = new CartOffersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initArguments();
        return inflater.inflate(R.layout.fragment_cart_offers, container, false);
    }

    private void initArguments() {

        Bundle args = getArguments();
        if (Objects.nonNull(args)) {

            // promoModels stays null when arguments are missing, and initComponent sorts it
            // without a check, so the "promo_models" argument is required.
            promoModels = args.getParcelableArrayList("promo_models");
            appliedOffer = args.getString("coupon_code");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
        sendPageOpenEvent();
    }

    private void sendPageOpenEvent() {

        HashMap<String, Object> prop = new HashMap<>();
        prop.put("Event Name", "Cart Offers Page Open");
        UtilityMethods.postCleverTapCustomEvent(getActivity(), prop);
    }

    private void initComponent(View view) {

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getContext()));

        // Sorts the list in place by PromoModel's natural ordering before the adapter is built, so
        // the adapter sees offers in that order.
        Collections.sort(promoModels);

        recyclerView.setAdapter(adapter = new CartOffersAdapter(promoModels, getActivity(), appliedOffer));
        adapter.setOnCouponTrayClickListener(this);
        view.findViewById(R.id.image_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.image_close) {
            getActivity().finish();
        }
    }

    @Override
    public void onAddProductsClick(PromoModel promoModel, int position) {

        // Extras tell the product list which promo and list position were tapped and ask it to
        // apply the coupon automatically; the source is mapped from the host activity's simple
        // class name.
        Intent showPersonalisedProductListActivity = new Intent(getContext(), PersonalisedProductListActivity.class);
        showPersonalisedProductListActivity.putExtra("promo_model", promoModel);
        showPersonalisedProductListActivity.putExtra("source", UtilityMethods.mapPackageNameToLocation(getActivity().getClass().getSimpleName()));
        showPersonalisedProductListActivity.putExtra("position", position);
        showPersonalisedProductListActivity.putExtra("auto_apply_coupon", true);

        startActivityForResult(showPersonalisedProductListActivity, RequestCodes.REQUEST_COUPON_AMOUNT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for REQUEST_COUPON_AMOUNT, a cancel included, is passed on as RESULT_OK with
        // the returned data, which can be null.
        if (requestCode == RequestCodes.REQUEST_COUPON_AMOUNT) {
            getActivity().setResult(android.app.Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }
}
