package com.welririx.home.widget.tallbanner;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.clevertap.android.sdk.CleverTapAPI;
import com.welririx.R;
import com.welririx.models.BannerModel;
import com.welririx.models.CTBanner;
import com.welririx.models.LocationWidgetModel;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;

public class SQTallBanners extends LinearLayout {
    private ArrayList<BannerModel> arrayListBannerList = new ArrayList<>();
    private RecyclerView recyclerView;
    private View layoutBanner;
    private ImageView imageContent;
    private ImageView imageFooter;
    private ImageView imageTitle;
    private View layoutContent;
    private CTBanner ctBanner;
    /**
     * Created anew by each setUpBanner call; the click handler sets its position before each deep
     * link.
     */
    private LocationWidgetModel locationWidgetModel;
    private int viewPagerFilledHeight = 0;
    /**
     * Appended to the screen name, so the location reads "<screen> Tall Banner".
     */
    private String bannerTypeStr = "Tall Banner";
    private CTCarouselImageBannerAdapter imageBannerAdapter;

    public SQTallBanners(Context context) {
        super(context);
        initView();
    }

    public SQTallBanners(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SQTallBanners(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below resolve on it.
        LayoutInflater.from(getContext())
                .inflate(R.layout.sq_tall_banners, this, true);

        layoutBanner = findViewById(R.id.layout_banner);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // PagerSnapHelper makes a fling settle on one banner at a time, like a pager.
        SnapHelper pagerSnapHelper = new PagerSnapHelper();

        pagerSnapHelper.attachToRecyclerView(recyclerView);
        imageTitle = findViewById(R.id.image_title);
        imageContent = findViewById(R.id.image_content);
        imageFooter = findViewById(R.id.image_footer);
        layoutContent = findViewById(R.id.layout_content);
    }

    /**
     * Hides only the inner content view; this view itself stays visible.
     */
    public void hideLayout() {
        layoutContent.setVisibility(GONE);
    }

    public void showLayout() {
        layoutContent.setVisibility(VISIBLE);
    }

    public void setUpBanner(CTBanner banner) {
        this.ctBanner = banner;
        // ctBanner is stored even when null or empty; the content is then hidden and nothing else
        // here is updated.
        if (banner == null || StringUtils.isEmpty(banner.bannerModels)) {
            hideLayout();
            return;
        } else {
            showLayout();
        }
        // A height of 0 is treated as unset and becomes 100. The value is in dp and is converted
        // to pixels below, then truncated to an int.
        if (ctBanner.height == 0) {
            ctBanner.height = 100;
        }
        // The cast requires layoutBanner's parent in sq_tall_banners to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) layoutBanner.getLayoutParams();
        layoutParams.height = (int) UtilityMethods.dpToPx(getContext(), ctBanner.height);

        layoutBanner.setLayoutParams(layoutParams);

        // Each of the three decorative images is shown only when its URL is non-empty. Otherwise
        // it is hidden with GONE, so it takes no space.
        if (StringUtils.isNotEmpty(banner.title_bg)) {
            imageTitle.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(getContext(), imageTitle, banner.title_bg);
        } else {
            imageTitle.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(banner.bg)) {
            imageContent.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(getContext(), imageContent, banner.bg);
        } else {
            imageContent.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(banner.footer_bg)) {
            imageFooter.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(getContext(), imageFooter, banner.footer_bg);
        } else {
            imageFooter.setVisibility(View.GONE);
        }

        locationWidgetModel = new LocationWidgetModel();
        // If mapPackageNameToLocation returns "Home", the location becomes "Home Tall Banner".
        String location = UtilityMethods.mapPackageNameToLocation(getContext().getClass().getSimpleName()) + " " + bannerTypeStr;
        locationWidgetModel.setLocation(location);

        // A new adapter is created on every call, replacing the previous adapter and its listener.
        imageBannerAdapter = new CTCarouselImageBannerAdapter(banner.bannerModels);
        recyclerView.setAdapter(imageBannerAdapter);
        imageBannerAdapter.setOnBannerClickListener(bannerClick);
    }

    /**
     * This listener is created when the object is constructed, so it already exists by the time
     * setUpBanner attaches it.
     */
    private CTCarouselImageBannerAdapter.OnCarouselBannerClickListener bannerClick = new CTCarouselImageBannerAdapter.OnCarouselBannerClickListener() {
        @Override
        public void onClickListener(int position, View view) {
            // NO_POSITION means the tapped holder is no longer tied to an item, so there is no
            // banner to open.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // This indexes ctBanner's list, the same list passed to the adapter, so adapter
            // positions line up with it.
            BannerModel bannerModel = ctBanner.bannerModels.get(position);
            bannerModel.getBannerName();
            String appLink = bannerModel.getBannerLinkURL();

            // An empty link makes the tap do nothing: no event is pushed and no navigation
            // happens.
            if (!appLink.equals("")) {
                if (!appLink.startsWith("welririx")) {
                    appLink = "welririx://" + appLink;
                }
                Uri redirectUri = Uri.parse(appLink);
                // The position is stored 1-based: the first banner, at index 0, is recorded as
                // "1".
                locationWidgetModel.setPosition(String.valueOf((position + 1)));

                // The click event is pushed for the whole unit's ID before navigation starts.
                CleverTapAPI.getDefaultInstance(getContext()).pushDisplayUnitClickedEventForID(ctBanner.unitId);

                // The cast requires this view's context to be an Activity.
                UtilityMethods.handleDeepLink((Activity) getContext(), redirectUri, locationWidgetModel);
            }
        }
    };

}
