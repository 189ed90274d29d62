/*
 * Loads the first page of club card transactions, then hosts a list fragment and, on a row click,
 * a detail fragment added over it in the same container. requestTransactionList shows a loader and
 * parses the reply into clubCardPurchaseResponse. Once loading ends and the activity is not
 * finishing, the reply is passed as a parcelable to the list fragment through onFragmentRequested.
 * Row clicks arrive through onRecyclerViewItemClickListener and open the detail fragment. The
 * system back key and the two back views share handleBackButton, which removes the detail fragment
 * before letting the activity close.
 */
package com.welririx.clubcard.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.clubcard.model.ClubCardPurchaseResponse;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.utils.UtilityMethods;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.AppConstants.FragmentCodes;

public class ClubCardTransactionActivity extends NewBaseActivity  implements OnFragmentRequestedListener,
        OnRecyclerViewItemClickListener, OnFragmentItemClickListener, View.OnClickListener {

    private ClubCardPurchaseResponse clubCardPurchaseResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_card_transaction);
        initToolBar("");
        requestTransactionList();

    }

    /**
     * Adds rather than replaces, and tags the fragment with its code as a string.
     * commitNowAllowingStateLoss runs the transaction at once and does not throw if state was
     * already saved, which can happen because this is reached from a network callback.
     */
    private void showClubCardTransactionListFragment(final Fragment fragment, int fragmentCode, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_cc_transaction, fragment, String.valueOf(fragmentCode));
        if (addToBackStack) {
            transaction.addToBackStack(String.valueOf(fragmentCode));
        }
        transaction.commitNowAllowingStateLoss();
    }

    private void requestTransactionList() {
        // Both the failure and the loaded callbacks hide the loader again.
        UtilityMethods.showLoader(this);

        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseFailed(VolleyError error) {
                UtilityMethods.hideLoader();
            }

            @Override
            public void onResponseReceived(String response) {
                Gson gson = new Gson();
                clubCardPurchaseResponse = gson.fromJson(response, ClubCardPurchaseResponse.class);
            }

            @Override
            public void onResponseLoaded(String message) {
                UtilityMethods.hideLoader();
                // Skipping the fragment step while the activity is finishing avoids a transaction
                // on a closing screen.
                if (!isFinishing()) sendResponseToFragment();
            }
        }, "https://api.shop.example/v2/home/clubcardm?page=1", Request.Method.GET, "");
    }


    /**
     * Nothing is shown when parsing produced no object. Otherwise the list fragment receives the
     * whole response under the key "transactionResponseModel" and is not put on the back stack.
     */
    private void sendResponseToFragment() {
        if (clubCardPurchaseResponse!=null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("transactionResponseModel", clubCardPurchaseResponse);
            onFragmentRequested(FragmentCodes.CC_TRANSACTION_LIST, bundle, false);
        }
    }


    @Override
    public void OnUpdateObjectItem(Object object, int objectId, boolean value) {

    }

    @Override
    public void onRecyclerViewItemClickListener(int type, Bundle bundle, int pos) {
        // Only TRANSACTION_LIST_CLICK is handled, and the row's bundle is passed on unchanged to
        // build the detail fragment.
        switch (type) {
            case RequestCodes.TRANSACTION_LIST_CLICK:
                handleListItemClick(bundle);
                break;
        }
    }

    @Override
    public void onFragmentItemClickListener(int type, View v, int pos, Bundle bundle) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sb_back:
            case R.id.iv_sb_back:
                handleBackButton();
                break;
        }
    }

    private void handleListItemClick(Bundle bundle) {
        onFragmentRequested(FragmentCodes.CC_TRANSACTION_DETAIL, bundle, true);
    }


    /**
     * The isAdded guard stops an attached fragment from being added twice. User interaction is
     * disabled before the animated add. Unlike the list path, commitNow throws if state was
     * already saved, and the catch turns that into a printed stack trace.
     */
    private void showClubCardTransactionDetailFragment(final Fragment fragment, int fragmentCode, boolean addToBackStack) {
        try {

            if (fragment != null && !fragment.isAdded()) {
                UtilityMethods.disableUserInteractionOnScreen(this);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The four animations are enter, exit, pop enter and pop exit, in that order.
                transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
                transaction.add(R.id.fl_cc_transaction, fragment, String.valueOf(fragmentCode));
                transaction.commitNow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Routes the system back key through handleBackButton, so a shown detail fragment is dismissed
     * before the activity closes.
     */
    @Override
    public void onBackPressed() {
        handleBackButton();
    }


    @Override
    public void onFragmentRequested(int type, Bundle bundle, boolean isData) {
        // The fragment is built through getFragment with the given bundle, and the code then picks
        // the method that shows it; isData is passed on as the addToBackStack flag. Any other code
        // builds a fragment but shows nothing.
        Fragment fragment = getFragment(type, bundle);
        switch (type) {
            case FragmentCodes.CC_TRANSACTION_LIST:
                showClubCardTransactionListFragment(fragment, type, isData);
                break;
            case FragmentCodes.CC_TRANSACTION_DETAIL:
                showClubCardTransactionDetailFragment(fragment, type, isData);
                break;
        }
    }


    /**
     * Asks getFragment for the detail code. If that fragment is attached, it is removed with a
     * slide-out animation and the list beneath shows again; otherwise the default back behaviour
     * runs. The detail is added without the back stack, so this removal is what takes it away.
     */
    private void handleBackButton() {

        Fragment fragment = getFragment(FragmentCodes.CC_TRANSACTION_DETAIL, null);

        if (fragment != null && fragment.isAdded()) {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right);
            transaction.remove(fragment);
            transaction.commitNow();

        } else {
            super.onBackPressed();
        }


    }
}
