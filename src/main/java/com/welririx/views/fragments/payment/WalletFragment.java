/*
 * Shows a one-entry vertical list of wallet payment options built from the "walletResponse"
 * argument, and reports the code of whichever entry the adapter marks as selected. onCreateView
 * reads payment.paytm_cc.mobile_label from that JSON to build the entry. getWalletCode then asks
 * the adapter for its selected position and maps it back into walletMethodList.
 */
package com.welririx.views.fragments.payment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.adapters.WalletMethodAdapter;
import com.welririx.models.PaymentMethodModel.WalletMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletFragment extends Fragment {
    private RecyclerView recyclerViewPaymentVendor;
    private WalletMethodAdapter paymentMethodAdapter;
    private List<WalletMethod> walletMethodList = new ArrayList<>();
    /**
     * Raw JSON from the arguments; it may be null when the key is absent.
     */
    private String walletResponse;
    private SharedPreferences sharedPreferences;

    public WalletFragment() {
    }

    public static WalletFragment newInstance(Bundle bundle) {
        WalletFragment fragment = new WalletFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            walletResponse = bundle.getString("walletResponse");
        }
        recyclerViewPaymentVendor = view.findViewById(R.id.rv_payment_vendor);

        paymentMethodAdapter = new WalletMethodAdapter(walletMethodList, getActivity());
        recyclerViewPaymentVendor.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerViewPaymentVendor.setItemAnimator(null);
        recyclerViewPaymentVendor.setAdapter(paymentMethodAdapter);


        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        try {
            // A null response becomes an empty object, so getJSONObject("payment") throws, the
            // catch prints the trace, and the list stays empty.
            JSONObject jsonObject = new JSONObject(walletResponse != null ? walletResponse : "{}");
            JSONObject paymentJSONObject = jsonObject.getJSONObject("payment");
            JSONObject paytm_ccJSONObject = paymentJSONObject.getJSONObject("paytm_cc");

            String mobile_label = paytm_ccJSONObject.getString("mobile_label");
            // Clearing first keeps the list at one entry if the view is created again while the
            // fragment instance survives.
            walletMethodList.clear();
            walletMethodList.add(new WalletMethod(null, R.drawable.ic_paytm, "", true, mobile_label, "paymentMethodPaytm"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Returns an empty string unless the list has entries, the adapter exists, and the adapter's
     * selected position is neither -1 nor past the end of the list. For example, a selected
     * position of 0 with one entry yields that entry's wallet code.
     */
    public String getWalletCode() {
        String walletCode = "";
        if (walletMethodList != null && walletMethodList.size() > 0) {
            if (paymentMethodAdapter != null) {
                int position = paymentMethodAdapter.getSelected();
                if (position != -1) {
                    if (position < walletMethodList.size()) {
                        WalletMethod walletMethod = walletMethodList.get(position);
                        if (walletMethod != null) {
                            walletCode = walletMethod.getWalletCode();
                        }
                    }
                }
            }
        }
        return walletCode;
    }
}
