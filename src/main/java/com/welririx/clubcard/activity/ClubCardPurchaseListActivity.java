/*
 * Shows the user's club card (number, point balance and a flippable card face with a QR pager)
 * above a paged list of point-redemption records loaded from the club card endpoint.
 * initComponents builds the views and binds the adapter to myPurchaseHistory, a list the activity
 * fills and the adapter reads directly. fetchPurchaseHistory requests the current page.
 * parseResponse appends that page's records and stores their count, and onResponseLoaded fills the
 * header and refreshes the list. Scrolling bumps page and fetches again; the adapter's progress
 * flag keeps to one request at a time and lastPageCount ends the paging.
 */
package com.welririx.clubcard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.clubcard.adapter.CCPurchaseListAdapter;
import com.welririx.clubcard.adapter.QRCodePagerAdapter;
import com.welririx.clubcard.model.ClubCardData;
import com.welririx.clubcard.model.ClubCardPurchaseResponse;
import com.welririx.clubcard.model.PointsConsumedDatum;
import com.welririx.events.ClubCardEvents;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.utils.StringUtils;
import com.welririx.views.customviews.ViewPageIndicator;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import java.util.ArrayList;

public class ClubCardPurchaseListActivity extends NewBaseActivity {

    /**
     * One-based page number sent as the query parameter. A failed request steps it back so the
     * same page is asked for again.
     */
    private int page = 1;

    private Button btShowClubCard;

    private TextView text_card_number, text_cc_points;
    private EasyFlipView flipView;
    private ViewPageIndicator indicator;
    private RecyclerView recyclerView;
    private CCPurchaseListAdapter adapter;
    private ViewPager viewPagerCode;

    /**
     * Shared by reference with the adapter, so adding records here and then calling
     * notifyDataSetChanged is what updates the screen.
     */
    private final ArrayList<PointsConsumedDatum> myPurchaseHistory = new ArrayList<>();

    private ClubCardPurchaseResponse clubCardPurchaseResponse;
    /**
     * Record count of the last page that had purchase history, or -1 before any such page and
     * after a failure. A value from 0 to 4 stops further paging.
     */
    private int lastPageCount = -1;
    private boolean isflip = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_club_card_purchase_list);
        initToolBar("Club Card Points");

        initComponents();
    }

    private void initComponents() {

        indicator = findViewById(R.id.indicator);

        text_card_number = findViewById(R.id.tv_cct_card_number);
        text_cc_points = findViewById(R.id.tv_cct_points);
        flipView = findViewById(R.id.flip_view);


        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        adapter = new CCPurchaseListAdapter(this, myPurchaseHistory);
        recyclerView.setAdapter(adapter);


        // The first request goes out before the click and scroll listeners are attached. Because
        // page is 1 here, the list is cleared first.
        fetchPurchaseHistory();

        btShowClubCard = findViewById(R.id.bt_show_club_card);

        // The button, the card area and every page of the QR pager all do the same thing: flip the
        // card view.
        btShowClubCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                flipView.flipTheView(true);
            }
        });

        findViewById(R.id.vp_cct_cards).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                flipView.flipTheView(true);
            }
        });


        viewPagerCode = findViewById(R.id.view_pager_code);

        viewPagerCode.setAdapter(new QRCodePagerAdapter(this, new Runnable() {
            @Override
            public void run() {
                flipView.flipTheView(true);
            }
        }));

        // The dots indicator needs the pager's adapter in place.
        indicator.setUpViewPager(viewPagerCode);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stop paging once a page came back with fewer than 5 entries or a request is running
                if (lastPageCount >= 0 && lastPageCount < 5 || isProgressBarLoading())
                    return;
                // page is bumped before the fetch so the query asks for the next page. This runs
                // on every onScrolled callback, not only at the end of the list, so the progress
                // check is what stops a second request while one is running. Example: after pages
                // of 10 and then 3 records, lastPageCount is 3 and further scrolling fetches
                // nothing.
                ++page;
                fetchPurchaseHistory();
            }
        });
    }

    /**
     * A visible progress footer means a request is running: fetchPurchaseHistory turns it on
     * before sending, and the failure and loaded callbacks both turn it off.
     */
    private boolean isProgressBarLoading() {
        return adapter.isShowProgress();
    }

    private void fetchPurchaseHistory() {

        // Page 1 means a fresh load, so old records are dropped; later pages append to what is
        // already there.
        if (page ==1){
            myPurchaseHistory.clear();
        }

        String params = "?page=" + page;
        adapter.setShowProgress(true);

        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseFailed(VolleyError error) {
                // Resetting to -1 keeps the stop condition from blocking a retry, and the
                // decrement undoes the scroll listener's ++page, so the next scroll asks for the
                // same page. A failed first load leaves page at 0, and the next scroll goes back
                // to page 1, which clears the list.
                lastPageCount = -1;
                --page;
                adapter.setShowProgress(false);
            }

            @Override
            public void onResponseReceived(String response) {
                parseResponse(response);
            }

            @Override
            public void onResponseLoaded(String message) {
                // The header takes the number and balance from the first ClubCardData entry of the
                // response that parseResponse stored. With no card data, the previous header text
                // stays.
                if (clubCardPurchaseResponse != null && StringUtils.isNotEmpty(clubCardPurchaseResponse.getClubCardData())) {

                    text_card_number.setText(clubCardPurchaseResponse.getClubCardData().get(0).getClubcardnumber());

                    text_cc_points.setText(clubCardPurchaseResponse.getClubCardData().get(0).getBalance() + " Points");

                }

                // Hiding the footer and notifying after the records were appended is what makes
                // the new rows appear.
                adapter.setShowProgress(false);
                adapter.notifyDataSetChanged();
            }
        }, "https://api.shop.example/v2/home/clubcard" + params, Request.Method.GET, null);
    }

    private void parseResponse(String response) {
        Gson gson = new Gson();
        // Gson maps the JSON body onto the model, and the result replaces the field that
        // onResponseLoaded reads.
        clubCardPurchaseResponse = gson.fromJson(response, ClubCardPurchaseResponse.class);

        if (clubCardPurchaseResponse != null) {
            if (StringUtils.isNotEmpty(clubCardPurchaseResponse.getClubCardData())) {
                ClubCardData clubCardData = clubCardPurchaseResponse.getClubCardData().get(0);


                // Only a page with purchase history updates lastPageCount and sends the
                // detail-open event with the card number and current page. A page without records
                // leaves lastPageCount as it was.
                if (clubCardData.getPayloadData() != null && StringUtils.isNotEmpty(clubCardData.getPayloadData().getPurchaseHistory())) {
                    myPurchaseHistory.addAll(clubCardData.getPayloadData().getPurchaseHistory());
                    lastPageCount = clubCardData.getPayloadData().getPurchaseHistory().size();
                    ClubCardEvents.CTClubCardDetailOpen(getApplicationContext(), clubCardData.getClubcardnumber(), page);
                }
            }
        }
    }

}
