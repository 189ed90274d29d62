/*
 * Lets the user pick a net-banking bank from a spinner of all banks or from a two-column grid of
 * popular-bank tiles, and keeps the two in step. Bank data arrives as two JSON strings in the
 * arguments. An object mapping codes to names fills the spinner. A popular-bank response then adds
 * tiles and appends the same banks to the spinner. Each bank records its spinner position, so a
 * tile click moves the spinner, and the spinner's selection callback highlights the matching
 * tiles; getSelectedBankCode reads the code back for the current spinner position.
 */
package com.welririx.views.fragments.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.adapters.NetBankingMethodAdapter;
import com.welririx.interfaces.OnItemClickListener;
import com.welririx.models.PaymentMethodModel.NetBankingMethod;
import com.welririx.utils.MyLog;
import com.welririx.utils.RecyclerViewTouchHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetBankingFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private RecyclerView recyclerViewNetBanking;
    private NetBankingMethodAdapter netBankingMethodAdapter;
    private Spinner bankListSpinner;
    /**
     * Parsed code-to-name object from the "bankJSON" argument; it stays null when that argument is
     * empty or fails to parse, which skips building the full list.
     */
    private JSONObject jsonObjectBanks;
    /**
     * Popular-bank tiles shown in the grid; setPopularBanks clears and refills it.
     */
    private ArrayList<NetBankingMethod> netBankingMethodList = new ArrayList<>();
    /**
     * Spinner labels, kept parallel to listTotalBanks so that index i in both lists describes the
     * same bank.
     */
    private ArrayList<String> bankNames = new ArrayList<>();
    private List<NetBankingMethod> listTotalBanks = new ArrayList<>();
    /**
     * Raw popular-bank JSON text; it is null unless "popularBankJSON" was passed and is non-empty.
     */
    private String walletResponse;

    public NetBankingFragment() {
    }

    public static NetBankingFragment newInstance(Bundle bundle) {
        NetBankingFragment fragment = new NetBankingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_net_banking, container, false);
        initComponents(view);
        bankListSpinner.setOnItemSelectedListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The empty default makes a missing key and an empty value take the same path below.
            String netBankingJSONString = bundle.getString("bankJSON", "");
            String popularBanksJSONString = bundle.getString("popularBankJSON", "");

            if (!netBankingJSONString.equals("")) {
                try {
                    jsonObjectBanks = new JSONObject(netBankingJSONString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!popularBanksJSONString.equals("")) {
                walletResponse = popularBanksJSONString;
            }
        }

        // The adapter must exist before setPopularBanks runs, because that method notifies it of
        // removed and inserted rows.
        netBankingMethodAdapter = new NetBankingMethodAdapter(netBankingMethodList, getActivity());
        recyclerViewNetBanking.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerViewNetBanking.setItemAnimator(null);
        recyclerViewNetBanking.setAdapter(netBankingMethodAdapter);

        new RecyclerViewTouchHandler(getActivity(), recyclerViewNetBanking).setOnClickListener(new OnItemClickListener() {
            @Override
            public void onClick(RecyclerView parent, View view, int position) {

                // The tile carries the spinner index it was given when it was added. Selecting
                // that index, when it differs from the current one, fires onItemSelected, which
                // highlights tiles by name.
                NetBankingMethod netBankingMethod = netBankingMethodList.get(position);
                int spinnerPosition = netBankingMethod.getSpinnerPosition();
                bankListSpinner.setSelection(spinnerPosition);

                String bankName = netBankingMethod.getNetBankingName();
                String bankCode = netBankingMethod.getNetBankingCode();

                MyLog.d("Net Banking", "Bank Name: " + bankName + " Bank Code: " + bankCode);
            }
        });

        // Order matters: the full list goes in first and popular banks are appended after it. With
        // three full-list banks at spinner positions 0 to 2, two popular banks get positions 3 and
        // 4.
        if (jsonObjectBanks != null) {
            setRazorpayClient(jsonObjectBanks);
        }
        if (walletResponse != null) {
            setPopularBanks(walletResponse);
        }
        return view;
    }

    private void initComponents(View view) {
        bankListSpinner = view.findViewById(R.id.spinner_bank_list);
        recyclerViewNetBanking = view.findViewById(R.id.rv_net_banking);
    }

    /**
     * Rebuilds the full bank list from an object whose keys are bank codes and whose values are
     * names, in the iterator's key order. Each bank's spinner position is bankNames.size() just
     * before its name is appended, which equals its index in both parallel lists. The spinner
     * adapter is replaced only when at least one bank was read and the fragment is attached to an
     * activity.
     */
    public void setRazorpayClient(JSONObject jsonObject) {
        NetBankingMethod netBankingMethod;
        listTotalBanks.clear();
        Iterator iterator = jsonObject.keys();
        bankNames.clear();
        while (iterator.hasNext()) {
            String bankCode = (String) iterator.next();
            netBankingMethod = new NetBankingMethod();
            String bankName = jsonObject.optString(bankCode);
            netBankingMethod.setNetBankingCode(bankCode);
            netBankingMethod.setNetBankingName(bankName);
            netBankingMethod.setPopularBank(false);
            netBankingMethod.setSpinnerPosition(bankNames.size());

            listTotalBanks.add(netBankingMethod);
            bankNames.add(bankName);
        }
        if (bankNames != null && bankNames.size() > 0) {
            if (getActivity() != null) {
                ArrayAdapter<String> banksArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.simple_volte_spinner, bankNames);
                bankListSpinner.setAdapter(banksArrayAdapter);
            }
        }
    }

    /**
     * This works because listTotalBanks and bankNames are filled in the same order, so the spinner
     * position is also the list index of the chosen bank.
     */
    public String getSelectedBankCode() {
        return listTotalBanks.get(bankListSpinner.getSelectedItemPosition()).getNetBankingCode();
    }

    /**
     * Replaces the grid tiles with the banks in popularBank.bank of the given response. Each one
     * is also appended to listTotalBanks and bankNames so it appears in the spinner, whose adapter
     * is then rebuilt with the combined names.
     */
    public void setPopularBanks(String walletResponse) {
        int listSizePaytm = netBankingMethodList.size();
        netBankingMethodList.clear();
        // The old size is taken before clearing, so the adapter is told how many rows disappeared.
        netBankingMethodAdapter.notifyItemRangeRemoved(0, listSizePaytm);
        try {
            JSONObject rootJSONObject = new JSONObject(walletResponse);
            JSONObject popularBank = rootJSONObject.getJSONObject("popularBank");
            JSONArray bankJSONArray = popularBank.getJSONArray("bank");
            for (int i = 0; i < bankJSONArray.length(); i++) {
                JSONObject bankJSONObject = bankJSONArray.getJSONObject(i);
                // getString throws when name, code or imageurl is absent. The catch below then
                // stops the loop, keeping the tiles added so far and leaving the spinner adapter
                // as it was.
                String bankName = bankJSONObject.getString("name");
                String bankCode = bankJSONObject.getString("code");
                String bankImageURL = bankJSONObject.getString("imageurl");
                NetBankingMethod paytmPopularBanks = new NetBankingMethod();
                paytmPopularBanks.setNetBankingName(bankName);
                paytmPopularBanks.setNetBankingCode(bankCode);
                paytmPopularBanks.setBankImageURL(bankImageURL);
                paytmPopularBanks.setPopularBank(true);
                paytmPopularBanks.setSpinnerPosition(bankNames.size());
                netBankingMethodList.add(paytmPopularBanks);
                netBankingMethodAdapter.notifyItemInserted(i);
                listTotalBanks.add(paytmPopularBanks);
                bankNames.add(bankName);
            }
            ArrayAdapter<String> banksArrayAdapter;
            banksArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.simple_volte_spinner, bankNames);
            bankListSpinner.setAdapter(banksArrayAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position < bankNames.size()) {
            String bankName = bankNames.get(position);
            int netBankingSize = netBankingMethodList.size();
            for (int i = 0; i < netBankingSize; i++) {
                NetBankingMethod netBankingMethod = netBankingMethodList.get(i);
                if (bankName.equalsIgnoreCase(netBankingMethod.getNetBankingName())) {
                    netBankingMethod.setSelected(true);
                    netBankingMethodAdapter.notifyItemChanged(i);
                } else {
                    if (netBankingMethod.isSelected()) {
                        netBankingMethod.setSelected(false);
                        netBankingMethodAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
