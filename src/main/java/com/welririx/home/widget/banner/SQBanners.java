/*
 * Shows a horizontal, snapping carousel of banners that can advance on its own, with an optional
 * title and "view all" link, and reports banner impressions and clicks to analytics. setUpBanner
 * stores the list and builds an adapter, then jumps to an index far from zero, and that index
 * modulo the list size picks the banner. onPageSelected turns each settled position into a
 * one-time impression and rearms a 3-second timer on the shared Handler. The timer's runnable
 * smooth-scrolls one step, the scroll listener sees the scroll go idle and calls onPageSelected
 * again, and that call restarts the timer. Clicks open a deep link and send CleverTap events when
 * a CTBanner was supplied, and Firebase events otherwise.
 */
package com.welririx.home.widget.banner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.events.onlinesales.OnlineSalesEvents;
import com.welririx.models.BannerModel;
import com.welririx.models.CTBanner;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;

public class SQBanners extends LinearLayout {

    private LinearLayoutManager layoutManager;
    /**
     * Carries both the auto-advance runnable and the delayed scroll-listener reset, so
     * removeCallbacks(nextBannerRunnable) cancels only the auto-advance.
     */
    Handler handler = new Handler();

    private RecyclerView recyclerView;

    private LocationWidgetModel locationWidgetModel;
    private ArrayList<BannerModel> arrayListBannerList = new ArrayList<>();

    private int bannerType = 1000;
    private String bannerTypeStr = "Home Hero Banner";
    private boolean autoScroll = true;
    private boolean showDots = true;


    /**
     * Raw adapter position last reported to onPageSelected, not reduced modulo the list size, so
     * it can be compared directly with findFirstCompletelyVisibleItemPosition.
     */
    private int currentPosition;
    private SQBannerAdapter homePagerAdapter;


    private View layoutContent;
    private TextView textTitle;
    private TextView textViewAll;
    private View layoutTitle;

    private CTBanner ctBanner;

    private MyOnScrollListener onScrollListener;

    public SQBanners(Context context) {
        super(context);
        initView();
    }

    public SQBanners(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SQBanners(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Inflated with attachToRoot true, so the layout's views become children of this LinearLayout
     * and findViewById on this view finds them.
     */
    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.sq_banners, this, true);

        layoutContent = findViewById(R.id.layout_content);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setItemAnimator(null);
        textTitle = findViewById(R.id.text_title);
        textViewAll = findViewById(R.id.text_view_all);
        layoutTitle = findViewById(R.id.layout_title);

        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Makes each fling settle on exactly one banner, which is what lets the idle scroll state
        // be treated as a page change.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        onScrollListener = new MyOnScrollListener();
        recyclerView.addOnScrollListener(onScrollListener);

    }

    public void hideLayout() {
        layoutContent.setVisibility(View.GONE);
    }

    /**
     * Clears the list object given to setUpBanner, which is the caller's own list because the
     * reference is stored without copying, and then tells the adapter to redraw.
     */
    public void clearBannerList() {
        if (arrayListBannerList != null) {
            arrayListBannerList.clear();
        }
        if (homePagerAdapter != null) {
            homePagerAdapter.notifyDataSetChanged();
        }
    }

    public void setUpBanner(ArrayList<BannerModel> arrayListBannerList, int bannerType, String bannerTypeStr, boolean showDots, boolean autoScroll) {
        this.autoScroll = autoScroll;
        // Keeps the caller's list reference itself, so later changes the caller makes to that list
        // are seen by the adapter and by onPageSelected.
        this.arrayListBannerList = arrayListBannerList;
        this.bannerType = bannerType;
        this.bannerTypeStr = bannerTypeStr;
        this.showDots = false;
        {
            if (StringUtils.isNotEmpty(arrayListBannerList)) {
                layoutContent.setVisibility(View.VISIBLE);
                // A single banner gets no side padding; with more than one, both branches below
                // apply 24dp on the left and right.
                if (arrayListBannerList.size() == 1) {
                    recyclerView.setPadding(0, 0, 0, 0);
                } else {
                    if (bannerType == 1000 || bannerType == 7000) {
                        int padding = (int) UtilityMethods.dpToPx(getContext(), 24);
                        recyclerView.setPadding(padding, 0, padding, 0);
                    } else {
                        int padding = (int) UtilityMethods.dpToPx(getContext(), 24);
                        recyclerView.setPadding(padding, 0, padding, 0);
                    }
                }
                // Cancels any auto-advance still pending from the previous list before the adapter
                // is replaced.
                handler.removeCallbacks(nextBannerRunnable);
                setUpViewPagerAdapter();
            } else {
                // A null or empty list hides the whole widget and builds no adapter, so the timer
                // never starts for it.
                layoutContent.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Delegates to the list overload with the CTBanner's models, then shows its title. Because
     * ctBanner is set first, impressions and clicks go to CleverTap using its unitId.
     */
    public void setUpBanner(CTBanner ctBanner, int bannerType, String bannerTypeStr, boolean showIndicator, boolean autoScroll, boolean showDots) {
        this.ctBanner = ctBanner;
        this.showDots = showDots;
        setUpBanner(ctBanner.bannerModels, bannerType, bannerTypeStr, showIndicator, autoScroll);
        setTitle(ctBanner.title, ctBanner.action);
    }

    /**
     * An empty title hides the title row and resets the background and padding. A non-empty title
     * shows the row on white with 16dp bottom padding, and shows "view all" only when a link is
     * given.
     */
    public void setTitle(String title, final String linkurl) {
        if (StringUtils.isNotEmpty(title)) {
            layoutTitle.setVisibility(View.VISIBLE);
            layoutContent.setBackgroundResource(R.color.white);
            layoutContent.setPadding(0, 0, 0, (int) UtilityMethods.dpToPx(getContext(), 16));
            textTitle.setText(title);
            if (StringUtils.isNotEmpty(linkurl)) {
                textViewAll.setVisibility(View.VISIBLE);
                textViewAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = linkurl;
                        if (!url.startsWith("welririx")) {
                            url = "welririx://" + linkurl;
                        }
                        Uri uri = Uri.parse(url);
                        UtilityMethods.handleDeepLink((Activity) getContext(), uri, locationWidgetModel);
                    }
                });
            } else {
                textViewAll.setVisibility(View.GONE);
            }
        } else {
            layoutTitle.setVisibility(View.GONE);
            layoutContent.setBackgroundResource(R.color.transparent);
            layoutContent.setPadding(0, 0, 0, 0);
        }
    }

    private void setUpViewPagerAdapter() {

        // Built only once per view, from the host context's class name mapped to a location plus "
        // Banner", and then shared with the adapter and with deep-link handling.
        if (locationWidgetModel == null) {
            locationWidgetModel = new LocationWidgetModel();
            String packageName = getContext().getClass().getSimpleName();
            String location = UtilityMethods.mapPackageNameToLocation(packageName) + " Banner";
            locationWidgetModel.setLocation(location);
        }

        // The listener is removed so the jump below does not trigger page selection. A new layout
        // manager replaces the old one, and the runnable and listener read the field, so they use
        // the new one.
        recyclerView.removeOnScrollListener(onScrollListener);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        homePagerAdapter = new SQBannerAdapter(arrayListBannerList, locationWidgetModel, bannerTypeStr);
        recyclerView.setAdapter(homePagerAdapter);
        homePagerAdapter.setOnBannerClickListener(bannerClick);

        if (arrayListBannerList.size() > 1) {
            // Starts at size × 500, so with 4 banners the list opens at index 2000, and 2000 % 4 =
            // 0 is the first banner. The first banner's impression is then reported directly and
            // the timer is armed.
            layoutManager.scrollToPosition(arrayListBannerList.size() * 500);
            onPageSelected(0, true);
        }

        // After 3000 ms a fresh listener is attached. Each pending reset removes whatever listener
        // the field holds before adding its own, so at most one stays attached.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.removeOnScrollListener(onScrollListener);
                onScrollListener = new MyOnScrollListener();
                recyclerView.addOnScrollListener(onScrollListener);
            }
        }, 3000);
    }

    /**
     * i is a raw adapter position. For example, i = 2001 with 4 banners selects banner 1. A value
     * of -1 from the layout manager gives -1 with more than one banner and is skipped by the check
     * below.
     */
    public void onPageSelected(int i, boolean postBanner) {

        if (StringUtils.isEmpty(arrayListBannerList))
            return;

        this.currentPosition = i;
        int position = i % arrayListBannerList.size();

        if (position != -1 && arrayListBannerList.size() > position) {
            BannerModel bannerModel = arrayListBannerList.get(position);
            // The impression flag lives on the BannerModel, so each banner object is reported
            // once. In the CleverTap path, every banner of a unit reports the same unitId the
            // first time it is seen.
            if (!bannerModel.hasSentImpression()) {
                if (ctBanner != null) {
                    CleverTapAPI.getDefaultInstance(getContext()).pushDisplayUnitViewedEventForID(ctBanner.unitId);
                } else {
                    UtilityMethods.sendBannerImpressionToFirebase(getContext(), position, bannerModel, bannerType);
                    UtilityMethods.sendECommerceBannerImpressionToFirebase(getContext(), position, bannerModel, bannerTypeStr);
                }
                bannerModel.setHasSentImpression(true);
            }
            // Passing true restarts the 3-second countdown from this page.
            if (postBanner) {
                tryToScroll();
            }

        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching restarts the countdown, since detaching cancels it.
        if (StringUtils.isNotEmpty(arrayListBannerList)) {
            tryToScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextBannerRunnable);
        super.onDetachedFromWindow();
    }

    private void tryToScroll() {
        // Lists of one banner, and banners with autoScroll false, never advance. Removing before
        // posting keeps at most one pending auto-advance.
        if (arrayListBannerList.size() > 1 && autoScroll) {
            handler.removeCallbacks(nextBannerRunnable);
            handler.postDelayed(nextBannerRunnable, 3000);
        }
    }

    private SQBannerAdapter.OnBannerCick bannerClick = new SQBannerAdapter.OnBannerCick() {
        @Override
        public void onClick(int position, BannerModel bannerModel) {

            String bannerName = bannerModel.getBannerName();

            // An empty link makes the click do nothing. Links get the app scheme prefix, and the
            // "id" query parameter becomes the banner ID reported in analytics.
            String itemId = bannerModel.getBannerLinkURL();
            if (!itemId.equals("")) {
                if (!itemId.startsWith("welririx"))
                    itemId = "welririx://" + itemId;
                Uri uri = Uri.parse(itemId);
                String bannerId = uri.getQueryParameter("id");
                String location = locationWidgetModel.getLocation();
                // Stored as a 1-based string, so adapter position 0 is passed to the deep link as
                // "1".
                locationWidgetModel.setPosition(String.valueOf(position + 1));

                if (ctBanner != null) {
                    CleverTapAPI clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(getContext());
                    clevertapDefaultInstance.pushDisplayUnitClickedEventForID(ctBanner.unitId);
                } else {
                    // Failures while building or sending the Firebase event are swallowed, so the
                    // deep link below still opens.
                    try {
                        sendBannerEventToFirebase(bannerName, bannerId, position, location);
                    } catch (Exception e) {

                    }
                }

                UtilityMethods.handleDeepLink((Activity) getContext(), uri, locationWidgetModel);


                // Sends the extra tracking call only when the banner has a non-empty destination
                // URL.
                if (StringUtils.isNotEmpty(bannerModel.destinationUrl)) {
                    OnlineSalesEvents.bannerViewTracking(getContext(), bannerModel.destinationUrl);
                }

            }
        }
    };

    /**
     * Once a scroll goes idle on a different fully visible item than the one last reported, that
     * item becomes the new page and the countdown restarts.
     */
    class MyOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                if (currentPosition != layoutManager.findFirstCompletelyVisibleItemPosition()) {
                    onPageSelected(layoutManager.findFirstCompletelyVisibleItemPosition(), true);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    /**
     * Advances one banner only when the host is a NewBaseActivity whose isViewing flag is true.
     * After a smooth scroll it returns without rearming, because the idle scroll state triggers
     * onPageSelected, which rearms the timer. Every other path, including caught exceptions,
     * rearms the timer directly.
     */
    Runnable nextBannerRunnable = new Runnable() {
        @Override
        public void run() {
            if (recyclerView.getAdapter() != null && layoutManager.getItemCount() > 0)
                try {
                    if (getContext() instanceof NewBaseActivity) {
                        if (((NewBaseActivity) getContext()).isViewing) {
                            int position = layoutManager.findFirstCompletelyVisibleItemPosition();

                            // Only auto-scroll once the list has been moved away from its start
                            if (position > 100) {
                                // Wraps to index 0 only at the adapter's last item. Otherwise it
                                // moves to the next index.
                                if ((position + 1) >= layoutManager.getItemCount()) {
                                    position = 0;
                                } else {
                                    position++;
                                }
                                layoutManager.smoothScrollToPosition(recyclerView, null, position);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            //Keep the countdown
            tryToScroll();

        }
    };

    /**
     * Builds three payloads for one click: a screen event named by location, an extra bundle
     * attached to the event model, and a Firebase SELECT_CONTENT event with one internal-promotion
     * item. Missing user and store IDs in preferences default to "NV".
     */
    private void sendBannerEventToFirebase(String bannerName, String itemId, int position, String location) {
        FirebaseEventModel eventModel = new FirebaseEventModel();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String userId = "";
        userId = sharedPreferences.getString("user_id", "NV");
        String storeId = "";
        storeId = sharedPreferences.getString("store_id", "NV");

        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getContext().getClass().getSimpleName()));
        // Only the exact location "Home Page Banner" (the home screen's mapped name plus " Banner")
        // gets the hero-banner event name and category. Any other location is tagged as a special
        // category banner.
        if (location.equals("Home Page Banner")) {
            eventModel.setEventName("a1cHeroBannerHomePage");
            eventModel.setEventCategory("1_Hero Banner Home Page");
        } else {
            eventModel.setEventName("a1cSpecialBannercat");
            eventModel.setEventCategory("1_Special Banner Category Page");
        }
        // Converts to 1-based for the labels, so adapter position 2 gives "Position: 3", and the
        // banner read below is get(3 - 1) = get(2).
        position = position + 1;
        String eventAction = "Name: " + bannerName + ", ID: " + itemId + ", Location: " + location +
                ", Position: " + position;
        String eventLabel = "Position: " + position;

        eventModel.setEventAction(eventAction);
        eventModel.setEventLabel(eventLabel);
        eventModel.setEventValue(0);

        Bundle bundle1 = new Bundle();
        bundle1.putString("page_name", UtilityMethods.mapPackageNameToLocation(getContext().getClass().getSimpleName()));
        bundle1.putString("banner_name", bannerName);
        bundle1.putString("Special Deal", bannerName);
        bundle1.putString("Source", eventAction);
        bundle1.putString("Event Name", "Banner Click");
        bundle1.putString("eventType", "bannerClick");
        eventModel.setBundleWebEngage(bundle1);

        BannerModel bannerModel = arrayListBannerList.get(position - 1);
        Bundle promotionBundle = new Bundle();
        promotionBundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        String fPage = UtilityMethods.mapPackageNameToLocation(getContext().getClass().getSimpleName());
        promotionBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, UtilityMethods.prepareInternalPromotionName(fPage, storeId, bannerTypeStr, bannerName));
        promotionBundle.putString(FirebaseAnalytics.Param.CREATIVE_NAME, bannerModel.getBannerLinkURL());
        // The creative slot uses the same 1-based position as the event label.
        promotionBundle.putString(FirebaseAnalytics.Param.CREATIVE_SLOT, String.valueOf(position));

        ArrayList<Parcelable> promotion = new ArrayList<>();
        promotion.add(promotionBundle);

        Bundle bundleFirebaseRecommended = new Bundle();
        bundleFirebaseRecommended.putParcelableArrayList("promotions", promotion);
        bundleFirebaseRecommended.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Internal Promotions");
        bundleFirebaseRecommended.putString("event_label", bannerName);
        bundleFirebaseRecommended.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        String src = UtilityMethods.mapPackageNameToLocation(getContext().getClass().getSimpleName());
        bundleFirebaseRecommended.putString("screen_name", src);
        bundleFirebaseRecommended.putString("user_id", userId);


        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundleFirebaseRecommended);
        MyLog.v("ECM-" + FirebaseAnalytics.Event.SELECT_CONTENT, bundleFirebaseRecommended.toString());

        // Sends the screen event and the first-five interaction event only after SELECT_CONTENT
        // has been logged.
        UtilityMethods.postFirebaseEvent(getContext(), eventModel, null);
        UtilityMethods.sendCategoryInteractionFirstFiveEvent(getContext(), eventAction, eventLabel);
    }
}
