/*
 * Lists the purchases of one club card month inside the detail pager. onCreateView wires a
 * CCPurchaseListAdapter to detailModelList, then takes the month from the parcelled datum and
 * issues a GET with it as a query value. The response is parsed with Gson, and the purchase
 * history of the first club card entry is appended to detailModelList. The loaded callback then
 * hides the adapter's progress and redraws the list. Date helpers order CCPointsData entries by
 * day of month, latest first.
 */
package com.welririx.clubcard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.clubcard.adapter.CCPurchaseListAdapter;
import com.welririx.clubcard.model.ClubCardData;
import com.welririx.clubcard.model.ClubCardPurchaseResponse;
import com.welririx.clubcard.model.PointsConsumedDatum;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.cctransactionlist.CCPointsData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClubCardTransactionDetailPagerFragment extends NewBaseFragment {

    private RecyclerView recyclerViewPager;
    private TextView textViewEmptyState;

    /**
     * The adapter is built over this list, which is only ever appended to and never cleared, so
     * each response adds to what earlier ones added.
     */
    private List<PointsConsumedDatum> detailModelList = new ArrayList<>();
    private CCPurchaseListAdapter transactionDetailAdapter;

    private PointsConsumedDatum pointsConsumedDatum; // this holds data for all transactions for selected month

    public static ClubCardTransactionDetailPagerFragment newInstance(Bundle bundle) {
        ClubCardTransactionDetailPagerFragment fragment = new ClubCardTransactionDetailPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_club_card_transaction_detail_pager, container , false);
        // Views must be bound before initTransactionList attaches the adapter to
        // recyclerViewPager.
        initComponents(view);
        initTransactionList();

        Bundle bundle = getArguments();

        if(bundle != null) {

            if(bundle != null) {
                pointsConsumedDatum = bundle.getParcelable("clubCardPayloadModel");
                // The adapter must already exist here and in the network callbacks, which is why
                // initTransactionList runs first.
                transactionDetailAdapter.notifyDataSetChanged();
                // The datum's month text is used as is for the month query value.
                fetchCompleteDataForMonth(pointsConsumedDatum.getMonth());
            }

        }

        return view;
    }

    private void fetchCompleteDataForMonth(String month) {
        String urlToFetchCompleteData = "https://api.shop.example/v2/home/clubcard?month=" + month;
        OnNetworkResponseListener listener = new OnNetworkResponseListener() {
            @Override
            public void onResponseFailed(VolleyError error) {
                // On failure only the progress indicator is hidden, and the list keeps whatever it
                // already held.
                transactionDetailAdapter.setShowProgress(false);
            }

            @Override
            public void onResponseReceived(String response) {
                // Parsing only fills detailModelList; the redraw is left to onResponseLoaded.
                parseResponse(response);
            }

            @Override
            public void onResponseLoaded(String response) {
                transactionDetailAdapter.setShowProgress(false);
                transactionDetailAdapter.notifyDataSetChanged();
            }
        };
        makeNetworkRequest(listener, urlToFetchCompleteData, Request.Method.GET, null);
    }

    private void parseResponse(String response) {
        Gson gson = new Gson();
        ClubCardPurchaseResponse clubCardPurchaseResponse  = gson.fromJson(response, ClubCardPurchaseResponse.class);
        // Only the first club card entry is read; an empty list here throws an
        // IndexOutOfBoundsException.
        ClubCardData clubCardData = clubCardPurchaseResponse.getClubCardData().get(0);

        detailModelList.addAll(clubCardData.getPayloadData().getPurchaseHistory());
    }

    private void initComponents(View view) {
        recyclerViewPager = view.findViewById(R.id.rv_ccd);
        textViewEmptyState = view.findViewById(R.id.tv_ccd_no_transactions);
    }

    private void initTransactionList() {
        // The adapter receives detailModelList itself, so entries that parseResponse adds show
        // after notifyDataSetChanged.
        transactionDetailAdapter = new CCPurchaseListAdapter(getActivity(), detailModelList);
        LinearLayoutManager layoutManagerFormCompletion = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerViewPager.setLayoutManager(layoutManagerFormCompletion);
        recyclerViewPager.setAdapter(transactionDetailAdapter);

    }

    // sorts by day of month, latest day first
    private List<CCPointsData> sortByDate(List<CCPointsData> models) {
        // The arguments are read in swapped order, so the later day compares first and the order
        // is descending; for days 5 and 20, compare(5, 20) computes 20 against 5, which is
        // positive, so day 20 sorts first.
        Collections.sort(models, new Comparator<CCPointsData>() {
            @Override
            public int compare(CCPointsData cCPointsData, CCPointsData t1) {
                String shoppingDate1 = t1.getShoppingDate();
                String shoppingDate2 = cCPointsData.getShoppingDate();
                int orderDate1 = convertTimestampAndFetchDateOfMonth(shoppingDate1, "yyyy-MM-dd");
                int orderDate2 = convertTimestampAndFetchDateOfMonth(shoppingDate2, "yyyy-MM-dd");
                // If either date is null or empty the pair counts as equal, and Collections.sort
                // is stable, so such entries keep their relative order.
                if(shoppingDate1 != null && !shoppingDate1.equals("") && shoppingDate2 != null && !shoppingDate2.equals("")) {
                    return Integer.valueOf(orderDate1).compareTo(orderDate2);
                }

                return 0;
            }
        });
        return models;
    }


    /**
     * Parses the text with the given pattern in Locale.ENGLISH and returns the calendar day, so a
     * date on the 7th gives 7, with -1 on failure.
     */
    public int convertTimestampAndFetchDateOfMonth(String timestamp, String format) {
        // An empty pattern falls back to a day-month-year pattern with a time of day.
        if(format.equals("")) {
            format = "dd-MM-yyyy HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        try {
            Date dateObject = sdf.parse(timestamp);

            // The parser and the Calendar both use the default time zone, so the returned day
            // matches the day written in the text.
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateObject);
            int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            return dayOfMonth;
        } catch (Exception e ) {
            e.printStackTrace();
        }
        return -1;
    }
}
