/*
 * Shows one club card month in detail. It reads a parcelled PointsConsumedDatum from the
 * arguments, writes its month, order count, earned, redeemed and lapsed points and shopping amount
 * into header views, and hosts a single "Redeemed" tab whose page receives the same datum.
 * onCreateView binds the views first, then fills them and builds the pager only when the argument
 * key is present. Two list helpers filter CCPointsData lists, one by invoice id and one by
 * positive point value.
 */
package com.welririx.clubcard.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welririx.R;
import com.welririx.adapters.ViewPagerFragmentAdapter;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.clubcard.model.PointsConsumedDatum;
import com.welririx.models.cctransactionlist.CCPointsData;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;
import java.util.List;

public class ClubCardTransactionDetailFragment extends NewBaseFragment {

    private TabLayout tabLayoutDetail;
    private ViewPager viewPagerDetail;

    private TextView textViewDate;
    private TextView textViewNumberOfPurchases;
    private TextView textViewTotalPointsCredited;
    private TextView textViewTotalPointsConsumed;
    private TextView textViewTotalPointsLapsed;
    private TextView textViewTotalAmount;
    private TextView textViewTransactionHeader;

    private ImageView imageViewPointsCredited;
    private ImageView imageViewPointsConsumed;

     // payload data from clubcard purchase model
    private PointsConsumedDatum clubCardPayloadData;
    /**
     * Created afresh by initViewPager and holds the one "Redeemed" page; the pager stays without
     * an adapter when no datum arrives.
     */
    private ViewPagerFragmentAdapter viewPagerFragmentAdapterClubCard;

    /**
     * The bundle should carry the datum under "clubCardPayloadModel"; without that key the header
     * keeps its layout text and no tab is added.
     */
    public static ClubCardTransactionDetailFragment newInstance(Bundle bundle) {
        ClubCardTransactionDetailFragment fragment = new ClubCardTransactionDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_club_card_transaction_detail, container , false);
        initComponents(view);

        // fetch payload data model from bundle
        Bundle bundle = getArguments();
        if(bundle != null) {
            // fetch PayloadModel and use it in redeemed section of view pager
            if(bundle.containsKey("clubCardPayloadModel")) {
                // getParcelable can still yield null, which setDataToViews and initViewPager each
                // check for before touching the datum.
                clubCardPayloadData = bundle.getParcelable("clubCardPayloadModel");
                // Runs before the pager is built, and both depend on initComponents having bound
                // the views.
                setDataToViews();
                initViewPager();
            }

        }

        // Called on every creation path, whether or not a datum was found.
        UtilityMethods.enableUserInteractionOnScreen(getActivity());

        return view;
    }

    /**
     * Must run before setDataToViews and initViewPager, which dereference every field bound here.
     */
    private void initComponents(View view) {
        // views
        textViewDate = view.findViewById(R.id.tv_ccd_date_item);
        textViewNumberOfPurchases = view.findViewById(R.id.tv_ccd_number_of_purchases);
        textViewTotalPointsCredited = view.findViewById(R.id.tv_ccd_points_credited);
        textViewTotalPointsConsumed = view.findViewById(R.id.tv_ccd_points_consumed);
        textViewTotalPointsLapsed = view.findViewById(R.id.tv_ccd_points_lapsed);
        textViewTotalAmount = view.findViewById(R.id.tv_ccd_total_amount);

        imageViewPointsCredited = view.findViewById(R.id.iv_ccd_points_credited);
        imageViewPointsConsumed = view.findViewById(R.id.iv_ccd_points_consumed);

        textViewTransactionHeader = view.findViewById(R.id.tv_ccd_transaction_label);
        tabLayoutDetail = view.findViewById(R.id.tl_ccd);
        viewPagerDetail = view.findViewById(R.id.vp_ccd);
    }

    private void setDataToViews() {
        if(clubCardPayloadData != null) {
            textViewDate.setText(clubCardPayloadData.getMonth());

            // Parsed as a double, so the singular test compares against 1.0; a count text of "1"
            // gives "1.0 Order" and "3" gives "3.0 Orders".
            double numberOfPurchases = UtilityMethods.parseDouble(clubCardPayloadData.getTotalNumberOfPurchases());
            String numOfPurchaseText = "";
            if(numberOfPurchases == 1) {
                numOfPurchaseText = String.valueOf(numberOfPurchases) + " " + "Order";
            } else {
                numOfPurchaseText = String.valueOf(numberOfPurchases) + " " + "Orders";
            }

            textViewNumberOfPurchases.setText(numOfPurchaseText);

            String redeemedPoints = "";
            String lapsedPoints = "";
            String earnedPoints = "";
            // Each total is formatted by twoDecimalGreaterThanZero and given a fixed suffix; the
            // number formatting itself lives in UtilityMethods.
            earnedPoints = UtilityMethods.twoDecimalGreaterThanZero(clubCardPayloadData.getPointsEarnedForTheMonth()) + " Points Earned";
            redeemedPoints = UtilityMethods.twoDecimalGreaterThanZero(clubCardPayloadData.getPointsBurntForInvoice()) + " Points Redeemed";
            lapsedPoints = UtilityMethods.twoDecimalGreaterThanZero(clubCardPayloadData.getPointsLapsedForTheMonth()) + " Points Lapsed";

            // Visibility is set on every fill, so these rows show whenever a datum exists,
            // whatever state the layout starts them in.
            textViewTotalPointsCredited.setText(earnedPoints);
            textViewTotalPointsCredited.setVisibility(View.VISIBLE);
            imageViewPointsCredited.setVisibility(View.VISIBLE);

            textViewTotalPointsConsumed.setText(redeemedPoints);
            textViewTotalPointsConsumed.setVisibility(View.VISIBLE);
            imageViewPointsConsumed.setVisibility(View.VISIBLE);

            textViewTotalPointsLapsed.setText(lapsedPoints);
            textViewTotalPointsLapsed.setVisibility(View.VISIBLE);

            // The shopping amount is prefixed with the rupee sign and formatted by twoDecimal,
            // with no suffix.
            textViewTotalAmount.setText("₹" + UtilityMethods.twoDecimal(clubCardPayloadData.getShoppingAmount()));
        }


    }

    private void initViewPager() {
        // The activity supplies the tab colours and the font asset below; returning early leaves
        // the pager with no adapter.
        if(getActivity() == null || clubCardPayloadData == null) {
            return;
        }

        // The child fragment manager makes the page a child of this fragment rather than of the
        // activity.
        viewPagerFragmentAdapterClubCard = new ViewPagerFragmentAdapter(getChildFragmentManager());
        Bundle bundle;

        bundle = new Bundle();
        // Same key the page reads in its own onCreateView, so the page gets the month through this
        // bundle.
        bundle.putParcelable("clubCardPayloadModel", clubCardPayloadData);
        viewPagerFragmentAdapterClubCard.addFragment(ClubCardTransactionDetailPagerFragment.newInstance(bundle), "Redeemed");
        viewPagerDetail.setAdapter(viewPagerFragmentAdapterClubCard);

        // Unselected tabs are grey and the selected tab is white.
        tabLayoutDetail.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.color_grey_variant_two),ContextCompat.getColor(getActivity(), R.color.white));
        // Called after setAdapter so the tabs are built from the adapter's page titles, here the
        // single "Redeemed".
        tabLayoutDetail.setupWithViewPager(viewPagerDetail);
        // The path must match a font file under the app's assets folder.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/VolteRounded-Semibold.otf");
        UtilityMethods.changeTabsFont(tabLayoutDetail, typeface);


    }

    /**
     * Keeps entries whose invoice id is present and not "None" in any letter case, in input order;
     * ids "A1", null and "none" keep only "A1". A new list is returned and the input is left
     * unchanged.
     */
    private List<CCPointsData> filterListByInvoiceID(List<CCPointsData> ccTransactionList) {
        List<CCPointsData> ccTransactionListFiltered = new ArrayList<>();
        int listSize = ccTransactionList.size();
        for (int i = 0; i < listSize; i++) {
            CCPointsData ccPointsData = ccTransactionList.get(i);
            String invoiceID = ccPointsData.getInvoiceID();
            if(invoiceID == null || invoiceID.equalsIgnoreCase("None")) {
                continue;
            } else {
                ccTransactionListFiltered.add(ccPointsData);
            }
        }
        return ccTransactionListFiltered;
    }

    /**
     * Keeps entries whose points value is non-empty and parses above zero; "12.5" is kept, while
     * null, "" and "0" are dropped, and so is a negative value.
     */
    private List<CCPointsData> filterListAndAdd(List<CCPointsData> ccTransactionList) {
        List<CCPointsData> list = new ArrayList<>();
        for (int i = 0; i < ccTransactionList.size(); i++) {
            CCPointsData model = ccTransactionList.get(i);
            String pointsValue = model.getPointsValue();
            if(pointsValue != null && !pointsValue.equals("")) {
                if(UtilityMethods.parseDouble(pointsValue) > 0) {
                    list.add(model);
                }
            }
        }

        return list;
    }

    private void populateDetailList() {

    }

    private void toggleEmptyState(boolean show) {

    }
}
