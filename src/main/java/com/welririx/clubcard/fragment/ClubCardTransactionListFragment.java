/*
 * Shows a user's club cards as a swipeable pager, with the selected card's purchase history in a
 * bottom sheet, built from a ClubCardPurchaseResponse passed in the fragment arguments.
 * onCreateView reads that response, builds the list and pager, and selects the card with the
 * highest balance. Page selection then drives setDataToView and populateTransactionList, which
 * refill the shared transactionModelList. Once the pager has been laid out with a nonzero height,
 * onGlobalLayout sizes and reveals the bottom sheet. Scrolling the list fetches further pages from
 * the server and appends them to the same list, with pageNo and lastPageCount deciding when to
 * stop.
 */
package com.welririx.clubcard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.ViewPagerImageAdapter;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.clubcard.adapter.CCTransactionListAdapter;
import com.welririx.clubcard.model.ClubCardData;
import com.welririx.clubcard.model.ClubCardPurchaseResponse;
import com.welririx.clubcard.model.PayloadDatum;
import com.welririx.clubcard.model.PointsConsumedDatum;
import com.welririx.events.ClubCardEvents;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.cctransactionlist.ClubCardPayloadData;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ClubCardTransactionListFragment extends NewBaseFragment implements ViewTreeObserver.OnGlobalLayoutListener, ViewPager.OnPageChangeListener {
    /**
     * Holds the host only when it implements the interface; otherwise it stays null, and onDetach
     * clears it again.
     */
    private OnFragmentItemClickListener onFragmentItemClickListener;
    private TextView textViewPoints, textViewCardNumber, textViewEmptyTransaction;
    private ViewPager viewPagerCards;
    private ViewPageIndicator circlePageIndicatorClubCard;
    private ConstraintLayout constraintLayoutBottomSheet;

    private ClubCardPurchaseResponse clubCardPurchaseResponse;

    private BottomSheetBehavior bottomSheetBehavior;

    private ViewPagerImageAdapter viewPagerImageAdapter;

    private RecyclerView recyclerViewTransactionList;

    private CCTransactionListAdapter transactionListAdapter;

    /**
     * Backing list handed to the adapter in initTransactionList; both card switching and paging
     * change it in place, and every change is followed by an adapter notification.
     */
    private List<PointsConsumedDatum> transactionModelList = new ArrayList<>();
    private ViewTreeObserver viewTreeObserver;
    /**
     * Peek height for the bottom sheet, set once in onGlobalLayout; it stays 0 until the pager has
     * been measured.
     */
    private int bottomSheetHeight = 0;

    private float viewPagerInitialY = 0;
    private int currentPagePosition = 0;
    private int previousPagePosition = 0;
    /**
     * Starts at 1 because the first page of history arrives through the fragment arguments, so the
     * first network request asks for page 2.
     */
    private int pageNo = 1;
    /**
     * Size of the most recently received history page. The scroll listener stops paging while it
     * is between 0 and 5. Starting at 0 means no paging happens unless the initial data had at
     * least 6 entries.
     */
    private int lastPageCount = 0;

    /**
     * Creates the fragment with the given arguments, which are expected to hold the response under
     * the key "transactionResponseModel".
     */
    public static ClubCardTransactionListFragment newInstance(Bundle arguments) {
        ClubCardTransactionListFragment transactionListFragment = new ClubCardTransactionListFragment();
        transactionListFragment.setArguments(arguments);
        return transactionListFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentItemClickListener) {
            onFragmentItemClickListener = (OnFragmentItemClickListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_card_transaction_list, container, false);
        initComponents(view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            clubCardPurchaseResponse = arguments.getParcelable("transactionResponseModel");
            // Only the first card's history size seeds lastPageCount. For example, 10 entries make
            // lastPageCount 10, so scrolling may load page 2.
            if (StringUtils.isNotEmpty(clubCardPurchaseResponse.getClubCardData())) {
                sendClubCardOpenEventToFirebase(clubCardPurchaseResponse.getClubCardData().get(0).getClubcardnumber());
                PayloadDatum payloadData = clubCardPurchaseResponse.getClubCardData().get(0).getPayloadData();

                if (payloadData != null) {
                    if (StringUtils.isNotEmpty(payloadData.getPurchaseHistory()))
                        lastPageCount = payloadData.getPurchaseHistory().size();
                }
            }
        }
        // Order matters: the adapter must exist before the pager, because selecting a page fills
        // the list through it.
        initBottomSheetBehavior();
        initTransactionList();
        initViewPager();
        int cardMaxPointIndex = fetchCardIndexWithMaximumPoints();
        // ViewPager fires onPageSelected only when the current item actually changes, so a move to
        // a nonzero index fills the view through that callback. Index 0 is already current and
        // would fire nothing, so it is filled directly.
        if (cardMaxPointIndex != 0) {
            viewPagerCards.setCurrentItem(cardMaxPointIndex);
        } else {
            setDataToView(cardMaxPointIndex);
            populateTransactionList(cardMaxPointIndex);
        }
        return view;
    }

    /**
     * Loads the next page (pageNo) of purchase history and appends it to the shared list. The
     * loader stays on screen while the request runs, and isProgressBarLoading checks the adapter's
     * progress flag to hold off more paging.
     */
    private void requestTransactionList() {
        String url = "https://api.store.example/v2/home/clubcardm?page=" + pageNo;
        UtilityMethods.showLoader(getActivity());
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();
                Gson gson = new Gson();
                ClubCardPurchaseResponse clubCardPurchaseResponse = gson.fromJson(response, ClubCardPurchaseResponse.class);
                if (StringUtils.isNotEmpty(clubCardPurchaseResponse.getClubCardData())) {
                    // Only the first card in the response is read, whichever card the pager
                    // currently shows.
                    ClubCardData clubCardData = clubCardPurchaseResponse.getClubCardData().get(0);
                    PayloadDatum payloadData = clubCardData.getPayloadData();

                    if (payloadData != null) {
                        if (StringUtils.isNotEmpty(payloadData.getPurchaseHistory())) {
                            transactionModelList.addAll(payloadData.getPurchaseHistory());
                            transactionListAdapter.notifyDataSetChanged();
                            // Records the page size for the scroll listener. A page of 4 entries
                            // sets lastPageCount to 4, which stops further requests, and every
                            // empty or missing branch below sets 0 with the same effect.
                            lastPageCount = payloadData.getPurchaseHistory().size();
                            ClubCardEvents.CTClubCardDetailMonthlyOpen(getContext(), clubCardData.getClubcardnumber(), pageNo);

                        } else {
                            lastPageCount = 0;
                        }
                    } else {
                        lastPageCount = 0;
                    }

                } else {
                    lastPageCount = 0;
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                UtilityMethods.hideLoader();
            }
        }, url, Request.Method.GET, "");
    }

    /**
     * Posts an analytics event whose screen name comes from this class's simple name and whose
     * label carries the stored user id. It then records a monthly-detail open for page 1, matching
     * the initial data.
     */
    private void sendClubCardOpenEventToFirebase(String card_number) {
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        eventModel.setEventName("clubCardOnboardingOpen");
        eventModel.setEventCategory("Clubcard Screen Open");
        eventModel.setEventAction("Navigation Drawer");
        eventModel.setEventLabel("User ID: " + WelriRixPreference.getUserId());
        UtilityMethods.postFirebaseEvent(this.getContext(), eventModel, null);
        ClubCardEvents.CTClubCardDetailMonthlyOpen(getContext(), card_number, 1);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Waits for the pager's layout so the bottom sheet can be sized from measured views;
        // onGlobalLayout removes this listener once it has done its work.
        viewTreeObserver = viewPagerCards.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(this);
    }

    private void initComponents(View view) {
        viewPagerCards = view.findViewById(R.id.vp_cct_cards);
        circlePageIndicatorClubCard = view.findViewById(R.id.cpi_club_card);
        textViewPoints = view.findViewById(R.id.tv_cct_points);
        constraintLayoutBottomSheet = view.findViewById(R.id.cl_bottom_sheet_cc_transaction);
        textViewEmptyTransaction = view.findViewById(R.id.tv_cc_transaction_empty);
        recyclerViewTransactionList = view.findViewById(R.id.rv_cc_transaction);
        textViewCardNumber = view.findViewById(R.id.tv_cct_card_number);
        // Pagination trigger: every scroll callback that passes the two checks below moves to the
        // next page and requests it.
        recyclerViewTransactionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A page with fewer than 6 entries is taken as the last one
                if (lastPageCount >= 0 && lastPageCount < 6)
                    return;
                if (isProgressBarLoading())
                    return;

                // The page number is advanced before the request, so the URL built in
                // requestTransactionList already names the new page.
                pageNo = pageNo + 1;
                requestTransactionList();

            }
        });
    }

    private boolean isProgressBarLoading() {
        return transactionListAdapter.isShowProgress();
    }

    /**
     * Builds one page per card, all showing the same card drawable, with a 16 dp gap between
     * pages. With no response there are zero pages. The page indicator is bound to the same pager.
     */
    private void initViewPager() {
        int numberOfCards = 0;
        if (clubCardPurchaseResponse != null) {
            numberOfCards = clubCardPurchaseResponse.getClubCardData().size();
        }
        int[] arrayCCImages = new int[numberOfCards];
        for (int i = 0; i < arrayCCImages.length; i++) {
            arrayCCImages[i] = R.drawable.ic_sb_card;
        }
        viewPagerImageAdapter = new ViewPagerImageAdapter(getActivity(), arrayCCImages);
        viewPagerCards.setPageMargin((int) UtilityMethods.dpToPx(getActivity(), 16));
        viewPagerCards.setAdapter(viewPagerImageAdapter);
        viewPagerCards.addOnPageChangeListener(this);
        circlePageIndicatorClubCard.setUpViewPager(viewPagerCards);
    }

    /**
     * Returns the index of the card with the largest parsed balance. The strict comparison keeps
     * the earliest card on ties: balances "120", "450", "450" give index 1. The index is looked up
     * with indexOf, which returns the first element equal to the card. With no response, or no
     * card above -1.0, the result is 0.
     */
    private int fetchCardIndexWithMaximumPoints() {
        double max = -1.0;
        int cardIndex = 0;
        if (clubCardPurchaseResponse != null) {
            for (ClubCardData data : clubCardPurchaseResponse.getClubCardData()) {
                double balance = UtilityMethods.parseDouble(data.getBalance());
                if (max < balance) {
                    max = balance;
                    cardIndex = clubCardPurchaseResponse.getClubCardData().indexOf(data);
                }
            }
        }
        return cardIndex;
    }

    private void initTransactionList() {
        transactionListAdapter = new CCTransactionListAdapter(getActivity(), transactionModelList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerViewTransactionList.setLayoutManager(layoutManager);
        recyclerViewTransactionList.setAdapter(transactionListAdapter);
    }

    /**
     * Attaches a callback with empty bodies and starts the sheet hidden; it is shown later from
     * onGlobalLayout.
     */
    private void initBottomSheetBehavior() {
        bottomSheetBehavior = BottomSheetBehavior.from(constraintLayoutBottomSheet);
        BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        };
        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        dismissBottomSheet();
    }

    private float calculateTranslateValueOnSlide(float offset) {
        return (viewPagerInitialY - 2.0f * (viewPagerInitialY) * offset);
    }

    private float calculateScaleValueOnSlide(float offset) {
        return (1.0f - (((offset * 0.8f))));
    }

    /**
     * Replaces the shared list's contents with the history of the card at index. Each entry is
     * added and announced to the adapter one position at a time, starting from an emptied list.
     * Any null card, null payload or empty history just empties the list. With no response the
     * list is left as it is. The empty-state text is shown whenever the list ends up empty.
     */
    private void populateTransactionList(int index) {
        if (clubCardPurchaseResponse != null) {
            ClubCardData cardData = clubCardPurchaseResponse.getClubCardData().get(index);
            if (cardData != null && cardData.getPayloadData() != null) {
                if (StringUtils.isNotEmpty(cardData.getPayloadData().getPurchaseHistory())) {
                    List<PointsConsumedDatum> transactionModelList = cardData.getPayloadData().getPurchaseHistory();
                    if (transactionModelList != null && transactionModelList.size() > 0) {
                        clearTransactionList();
                        for (int i = 0; i < transactionModelList.size(); i++) {
                            PointsConsumedDatum transactionModel = transactionModelList.get(i);
                            this.transactionModelList.add(transactionModel);
                            transactionListAdapter.notifyItemInserted(i);
                        }
                    } else {
                        clearTransactionList();
                    }
                } else {
                    clearTransactionList();
                }
            } else {
                clearTransactionList();
            }
        }
        if (transactionModelList.size() > 0) {
            toggleEmptyState(false);
        } else {
            toggleEmptyState(true);
        }
    }


    /**
     * Shows either the list or the empty-transaction message, never both.
     */
    private void toggleEmptyState(boolean show) {
        if (show) {
            recyclerViewTransactionList.setVisibility(View.GONE);
            textViewEmptyTransaction.setVisibility(View.VISIBLE);
        } else {
            recyclerViewTransactionList.setVisibility(View.VISIBLE);
            textViewEmptyTransaction.setVisibility(View.GONE);
        }
    }

    private void clearTransactionList() {
        transactionModelList.clear();
        transactionListAdapter.notifyDataSetChanged();
    }

    private int calculateTotalPurchases(ClubCardPayloadData payloadData) {
        int count = 0;

        if (payloadData.getPointsConsumedDataList() != null) {
            for (int i = 0; i < payloadData.getPointsConsumedDataList().size(); i++) {
                String invoiceID = payloadData.getPointsConsumedDataList().get(i).getInvoiceID();
                if (invoiceID != null && !invoiceID.equalsIgnoreCase("None")) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Makes the sheet visible at its computed peek height in the collapsed state, then turns
     * hiding off so the user cannot swipe it away.
     */
    private void showBottomSheet() {
        if (bottomSheetBehavior != null) {
            constraintLayoutBottomSheet.setVisibility(View.VISIBLE);
            setBottomSheetPeekHeight();
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomSheetBehavior.setHideable(false);
        }
    }

    /**
     * Peek height is the second entry of getScreenWidthHeight minus the action bar height, the
     * bottom edge of the card-number text, and four times that text's height. For example, 1920 -
     * (168 + 500 + 4 × 60) = 1012. It returns 0 when there is no activity or the action bar size
     * attribute cannot be resolved.
     */
    private int calculateBottomSheetHeight() {
        TypedValue tv = new TypedValue();
        if (getActivity() != null && getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            int topPadding = textViewCardNumber.getBottom();
            int topOffset = textViewCardNumber.getMeasuredHeight() * 4;
            return (UtilityMethods.getScreenWidthHeight(getActivity())[1] - (actionBarHeight + topPadding + topOffset));
        }
        return 0;
    }

    private void setBottomSheetPeekHeight() {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setPeekHeight(bottomSheetHeight);
        }
    }

    /**
     * Hideable has to be switched on first, because BottomSheetBehavior only accepts STATE_HIDDEN
     * for a hideable sheet.
     */
    private void dismissBottomSheet() {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setHideable(true);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Fills the card number and the balance text, adding " Points Balance" after the raw balance
     * string, for the card at position.
     */
    private void setDataToView(int position) {
        if (clubCardPurchaseResponse != null) {
            ClubCardData clubCardData = clubCardPurchaseResponse.getClubCardData().get(position);
            textViewCardNumber.setText(clubCardData.getClubcardnumber());
            textViewPoints.setText(clubCardData.getBalance() + " Points Balance");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onFragmentItemClickListener = null;
    }


    @Override
    public void onGlobalLayout() {
        // A measured height of 0 means layout has not finished yet, so the listener stays
        // registered and waits for a later pass.
        int height = viewPagerCards.getMeasuredHeight();
        if (height != 0) {
            if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                // Removed on the first nonzero measurement so the sheet is sized and shown only
                // once.
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
            bottomSheetHeight = calculateBottomSheetHeight();
            // Integer division happens before the conversion to float, so a height of 601 gives
            // 300.0.
            viewPagerInitialY = height / 2;
            MyLog.d("Initial Y", String.valueOf(viewPagerInitialY));
            showBottomSheet();
        }
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int pos) {
        previousPagePosition = currentPagePosition;
        currentPagePosition = pos;
        setDataToView(pos);
        populateTransactionList(pos);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
