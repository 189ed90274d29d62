/*
 * Turns an ordered list of string widget keys into the rows of a home screen RecyclerView, and
 * fills each row from a key-to-object map of widget data. getItemViewType maps a row's key to an
 * integer view type. onCreateViewHolder maps that integer to a view holder, which wraps either a
 * custom widget view or an inflated layout. onBindViewHolder then picks a branch by holder class
 * and reads that widget's data from the map under the same key, hiding the row when data is absent
 * or the login state rules it out. The key list and map come from the caller, and the click
 * listener has to be in place before holders are created.
 */
package com.welririx.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.bean.homeresponse.SignInBannerModel;
import com.welririx.bean.homeresponse.SmartBasketImage;
import com.welririx.bean.homeresponse.TestimonialModelResponse;
import com.welririx.home.listener.OnHomeWidgetClickListener;
import com.welririx.home.viewholder.BestPriceViewHolder;
import com.welririx.home.viewholder.BlankViewHolder;
import com.welririx.home.viewholder.BottomBannerViewHolder;
import com.welririx.home.viewholder.BrandReinForceViewHolder;
import com.welririx.home.viewholder.BrandStoreViewHolder;
import com.welririx.home.viewholder.BuyAndGetFreeViewHolder;
import com.welririx.home.viewholder.BuyMoreSaveMoreViewHolder;
import com.welririx.home.viewholder.CategoryGrid2ViewHolder;
import com.welririx.home.viewholder.CategoryGridViewHolder;
import com.welririx.home.viewholder.CelebrationBannerViewHolder;
import com.welririx.home.viewholder.ClubCardConnectViewHolder;
import com.welririx.home.viewholder.FeaturedCategoryViewHolder;
import com.welririx.home.viewholder.FlagCategoryGridViewHolder;
import com.welririx.home.viewholder.FreshCategoryViewHolder;
import com.welririx.home.viewholder.FreshProductViewHolder;
import com.welririx.home.viewholder.GridBanner2ViewHolder;
import com.welririx.home.viewholder.GridBannerViewHolder;
import com.welririx.home.viewholder.HomeIntentViewHolder;
import com.welririx.home.viewholder.HomePageViewHolder;
import com.welririx.home.viewholder.HomeVideoStreamingViewHolder;
import com.welririx.home.viewholder.LastOrderViewHolder;
import com.welririx.home.viewholder.MediumBanner2ViewHolder;
import com.welririx.home.viewholder.MediumBannerViewHolder;
import com.welririx.home.viewholder.NarrowBanner2ViewHolder;
import com.welririx.home.viewholder.NarrowBannerViewHolder;
import com.welririx.home.viewholder.NativeBannerViewHolder;
import com.welririx.home.viewholder.NextTimeSlotViewHolder;
import com.welririx.home.viewholder.OffersViewHolder;
import com.welririx.home.viewholder.OwnBannerViewHolder;
import com.welririx.home.viewholder.RecommendationWidget1ViewHolder;
import com.welririx.home.viewholder.RecommendationWidget2ViewHolder;
import com.welririx.home.viewholder.RecommendationWidget3ViewHolder;
import com.welririx.home.viewholder.ReferNEarnBannerViewHolder;
import com.welririx.home.viewholder.ResumeCartViewHolder;
import com.welririx.home.viewholder.SaveMaxViewHolder;
import com.welririx.home.viewholder.SignInBannerViewHolder;
import com.welririx.home.viewholder.SmartBasketSignInViewHolder;
import com.welririx.home.viewholder.SmartBasketViewHolder;
import com.welririx.home.viewholder.SponsoredAdsViewHolder;
import com.welririx.home.viewholder.StorePageBannerViewHolder;
import com.welririx.home.viewholder.SubCategoryBannerViewHolder;
import com.welririx.home.viewholder.TallBanner2ViewHolder;
import com.welririx.home.viewholder.TallBannerViewHolder;
import com.welririx.home.viewholder.TestimonialViewHolder;
import com.welririx.home.viewholder.TopBannerViewHolder;
import com.welririx.home.viewholder.TopSellerViewHolder;
import com.welririx.home.viewholder.TrendingViewHolder;
import com.welririx.home.viewholder.WhatsNewViewHolder;
import com.welririx.home.widget.banner.SQBanners;
import com.welririx.home.widget.category.SQCategoryWidget;
import com.welririx.home.widget.featuredcat.SQFeaturedCategory;
import com.welririx.home.widget.gridbanner.CTGridBannerWidget;
import com.welririx.home.widget.nextslot.SQNextTimeSlotWidget;
import com.welririx.home.widget.nextslot.model.NextSlotResponse;
import com.welririx.home.widget.orderstatus.SQLastOrderStatusWidget;
import com.welririx.home.widget.orderstatus.model.OrderDetailData;
import com.welririx.home.widget.resumecart.SQResumeCartWidget;
import com.welririx.home.widget.tallbanner.SQTallBanners;
import com.welririx.home.widget.testimonial.SQTestimonialWidget;
import com.welririx.juspay.model.paymentdetail.PaymentSummaryResponse;
import com.welririx.models.BrandResponseModel;
import com.welririx.models.CTBanner;
import com.welririx.models.FreshCategory;
import com.welririx.models.StreamingData;
import com.welririx.models.categorypage.CategoryModel;
import com.welririx.models.categorypage.CategoryResponse;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.preference.WelriRixPreference;
import com.welririx.views.customviews.category.SQCategoryGrid;
import com.welririx.views.customviews.offer.SQHotOffers;
import com.welririx.views.customviews.widget.SQProductWidget;
import com.welririx.views.customviews.widget.SQSponsoredProductWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeWidgetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Activity used to build every widget view and inflate most layouts, and passed into several
     * onBindData calls.
     */
    private final Activity context;
    /**
     * Ordered row keys held by reference, not copied: position N shows the widget named by the
     * N-th entry, and its size is the item count. If the caller changes this list, it must notify
     * the adapter through the usual RecyclerView notify calls, or positions and view types go out
     * of step with what is on screen.
     */
    private final List<String> widgetIndex;
    /**
     * Widget payloads keyed by the same strings that appear in widgetIndex (with the category
     * sub-widgets as an exception, see onBindViewHolder). Values are stored as Object and cast in
     * onBindViewHolder to the type each holder expects, so a value of the wrong type for its key
     * fails with a ClassCastException at bind time.
     */
    private final HashMap<String, Object> widgetData ;
    /**
     * Passed into many holders only at creation time, so replacing it later does not reach holders
     * that already exist; it stays null until setOnViewAllClickListener is called.
     */
    private OnHomeWidgetClickListener widgetClickListener;

    /**
     * Stores the three arguments as given; no defensive copy is made, so the adapter and the
     * caller share the same map and list.
     */
    public HomeWidgetAdapter(Activity context, HashMap<String, Object> widgetData, List<String> widgetIndex) {
        this.context = context;
        this.widgetIndex = widgetIndex;
        this.widgetData =  widgetData;
    }

    /**
     * Runs after a holder's view joins the window. RecyclerView binds a holder before attaching
     * it, so saveHanselIndex from onBindViewHolder has already run for this holder when
     * assignHanselIndex is called here.
     */
    @Override
    public void onViewAttachedToWindow (RecyclerView.ViewHolder holderBinded) {
        super.onViewAttachedToWindow(holderBinded);
        // Only holders that extend HomePageViewHolder take part in this index bookkeeping; other
        // holders are only passed to the superclass.
        if (holderBinded instanceof HomePageViewHolder){
            ((HomePageViewHolder) holderBinded).assignHanselIndex();
        }
    }

    /**
     * A video rail that is recycled, or dropped with the list, stops listening on the event bus.
     * Binding it again registers it again.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // The superclass call comes first; only the video holder type then needs extra cleanup
        // here, and other holder types are left as they are.
        super.onViewRecycled(holder);
        if (holder instanceof HomeVideoStreamingViewHolder) {
            EventBus.getDefault().unregister(holder);
        }
    }

    /**
     * Maps each integer from getItemViewType to a new holder. The integers must match
     * getItemViewType exactly, because a type produced there but missing here falls through to the
     * blank holder. Holders given widgetClickListener capture its value at this moment.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 2) {
            // Category grid holder gets the listener so its widget can report clicks;
            // SQCategoryWidget is built fresh for each holder, never shared.
            return new CategoryGridViewHolder(new SQCategoryWidget(context), widgetClickListener);
        } else if (viewType == 3) {
            // CTGridBannerWidget also backs types 6 and 12, and SQBanners backs several banner
            // types below, so each holder type, not each widget class, decides how its data is
            // drawn.
            return new FlagCategoryGridViewHolder(new CTGridBannerWidget(context));
        } else if (viewType == 4) {
            return new LastOrderViewHolder(new SQLastOrderStatusWidget(context));
        } else if (viewType == 1) {
            return new NativeBannerViewHolder(new SQBanners(context));
        } else if (viewType == 5) {
            return new NextTimeSlotViewHolder(new SQNextTimeSlotWidget(context));
        } else if (viewType == 38) {
            return new FeaturedCategoryViewHolder(new SQFeaturedCategory(context));
        } else if (viewType == 6) {
            return new GridBannerViewHolder(new CTGridBannerWidget(context));
        } else if (viewType == 39) {
            return new OwnBannerViewHolder(new SQBanners(context));
        } else if (viewType == 7) {
            return new MediumBannerViewHolder(new SQBanners(context));
        } else if (viewType == 8) {
            return new NarrowBannerViewHolder(new SQBanners(context));
        } else if (viewType == 9) {
            return new TallBannerViewHolder(new SQTallBanners(context));
        } else if (viewType == 16) {
            // SQProductWidget is shared by all product-rail types; the second constructor argument
            // differs per type (here 1, and for example 5 for type 22, 4 for 21, 9 for 17), so
            // changing a view type's holder also means carrying its own widget argument across.
            return new BestPriceViewHolder(new SQProductWidget(context, 1), widgetClickListener);
        } else if (viewType == 40) {
            return new SponsoredAdsViewHolder(new SQSponsoredProductWidget(context));
        } else if (viewType == 22) {
            return new BuyAndGetFreeViewHolder(new SQProductWidget(context, 5), widgetClickListener);
        } else if (viewType == 21) {
            return new BuyMoreSaveMoreViewHolder(new SQProductWidget(context, 4), widgetClickListener);
        } else if (viewType == 20) {
            return new SaveMaxViewHolder(new SQProductWidget(context, 3), widgetClickListener);
        } else if (viewType == 41) {
            return new RecommendationWidget1ViewHolder(new SQProductWidget(context, 10), widgetClickListener);
        } else if (viewType == 42) {
            return new RecommendationWidget2ViewHolder(new SQProductWidget(context, 11), widgetClickListener);
        } else if (viewType == 43) {
            return new RecommendationWidget3ViewHolder(new SQProductWidget(context, 13), widgetClickListener);
        } else if (viewType == 17) {
            return new SmartBasketViewHolder(new SQProductWidget(context, 9), widgetClickListener);
        } else if (viewType == 10) {
            return new TopBannerViewHolder(new SQBanners(context));
        } else if (viewType == 23) {
            return new TopSellerViewHolder(new SQProductWidget(context, 2), widgetClickListener);
        } else if (viewType == 19) {
            return new TrendingViewHolder(new SQProductWidget(context, 7), widgetClickListener);
        } else if (viewType == 18) {
            return new WhatsNewViewHolder(new SQProductWidget(context, 6), widgetClickListener);
        } else if (viewType == 24) {
            return new ResumeCartViewHolder(new SQResumeCartWidget(context));
        } else if (viewType == 25) {
            // Inflated with the parent but attachToRoot false, so the row receives the parent's
            // layout params while RecyclerView itself adds it to the list later.
            return new SignInBannerViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_sign_in_banner, parent, false), widgetClickListener);
        } else if (viewType == 26) {
            return new CategoryGrid2ViewHolder(new SQCategoryGrid(context));
        } else if (viewType == 11) {
            return new BottomBannerViewHolder(new SQBanners(context));
        } else if (viewType == 27) {
            return new ReferNEarnBannerViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_refer_and_earn, parent, false), widgetClickListener);
        } else if (viewType == 30) {
            return new SmartBasketSignInViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_smart_basket_signin, parent, false), widgetClickListener);
        } else if (viewType == 12) {
            return new GridBanner2ViewHolder(new CTGridBannerWidget(context));
        } else if (viewType == 13) {
            return new MediumBanner2ViewHolder(new SQBanners(context));
        } else if (viewType == 14) {
            return new NarrowBanner2ViewHolder(new SQBanners(context));
        } else if (viewType == 15) {
            return new TallBanner2ViewHolder(new SQTallBanners(context));
        } else if (viewType == 28) {
            return new BrandReinForceViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_brand_reinforce, parent, false), widgetClickListener);
        } else if (viewType == 37) {
            return new StorePageBannerViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_store_page_banner, parent, false), widgetClickListener);
        } else if (viewType == 31) {
            return new ClubCardConnectViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_club_card_banner, parent, false), widgetClickListener);
        } else if (viewType == 29) {
            return new TestimonialViewHolder(new SQTestimonialWidget(context));
        } else if (viewType == 32) {
            return new OffersViewHolder(new SQHotOffers(context));
        } else if (viewType == 33) {
            return new BrandStoreViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_brand_store, parent, false), widgetClickListener);
        } else if (viewType == 34) {
            return new HomeIntentViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_intent, parent, false), widgetClickListener);
        } else if (viewType == 35) {
            return new CelebrationBannerViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_celebration_banner, parent, false), widgetClickListener);
        } else if (viewType == 36) {
            // This branch and the blank default inflate through parent.getContext() rather than
            // the stored Activity; the sub-category holder takes no click listener.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_sub_category_widget, parent, false);
            return new SubCategoryBannerViewHolder(view);
        } else if (viewType == 44) {
            return new FreshCategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_fresh_category, parent, false), widgetClickListener);
        } else if (viewType == 45) {
            // Only the fresh product holder also receives the Activity directly, alongside its
            // inflated view and the listener.
            return new FreshProductViewHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_fresh_product_view,parent,false), widgetClickListener);
        } else if (viewType == 46) {
            // The video holder takes no listener; its event bus registration is tied to binding
            // and undone in onViewRecycled.
            return new HomeVideoStreamingViewHolder(LayoutInflater.from(context).inflate(R.layout.home_video_layout,parent,false));
        } else {
            // Reached for type 0 and any integer not handled above, which getItemViewType returns
            // for every unknown key, so an unrecognised key shows as a blank row rather than
            // failing.
            return new BlankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_vm_blankview, parent, false));
        }
    }

    /**
     * The first instanceof branch that matches wins. Most branches follow one pattern: if
     * widgetData contains the widget's key, cast its value and bind it; otherwise call hideLayout
     * so a recycled row does not keep a previous widget's content. containsKey only checks that
     * the key is present, so a key mapped to null still takes the bind path and hands null to
     * onBindData. No branch names BlankViewHolder, so it gets no data.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderRef, int position) {

        // Runs before any widget-specific bind, so every HomePageViewHolder records its own simple
        // class name on each bind, including binds that end in hideLayout.
        if (holderRef instanceof HomePageViewHolder) {
            ((HomePageViewHolder) holderRef).saveHanselIndex(holderRef.getClass().getSimpleName());
        }

        // Category grid data is a CategoryResponse, and the same CATEGORY_GRID entry is also read
        // by the sub-category branch further down.
        if (holderRef instanceof CategoryGridViewHolder) {
            if (widgetData.containsKey("CATEGORY_GRID"))
                ((CategoryGridViewHolder) holderRef).onBindData(context, (CategoryResponse) widgetData.get("CATEGORY_GRID"));
            else ((CategoryGridViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof FlagCategoryGridViewHolder) {
            if (widgetData.containsKey("FLAG_SHIP_BANNER"))
                ((FlagCategoryGridViewHolder) holderRef).onBindData((CTBanner) widgetData.get("FLAG_SHIP_BANNER"));
            else ((FlagCategoryGridViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof LastOrderViewHolder) {
            if (widgetData.containsKey("LAST_ORDER"))
                ((LastOrderViewHolder) holderRef).onBindData((OrderDetailData) widgetData.get("LAST_ORDER"));
            else ((LastOrderViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof NativeBannerViewHolder) {
            // The native banner value is cast to a raw ArrayList, so its element type is not
            // checked here; a wrong element type only surfaces inside the holder.
            if (widgetData.containsKey("NATIVE_BANNER"))
                ((NativeBannerViewHolder) holderRef).onBindData((ArrayList) widgetData.get("NATIVE_BANNER"));
            else ((NativeBannerViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof NextTimeSlotViewHolder) {
            if (widgetData.containsKey("NEXT_TIME_SLOT"))
                ((NextTimeSlotViewHolder) holderRef).onBindData((NextSlotResponse) widgetData.get("NEXT_TIME_SLOT"));
            else ((NextTimeSlotViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof FeaturedCategoryViewHolder) {
            if (widgetData.containsKey("CT_FEATURED_CATEGORY"))
                ((FeaturedCategoryViewHolder) holderRef).onBindData((CTBanner) widgetData.get("CT_FEATURED_CATEGORY"));
            else ((FeaturedCategoryViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof OwnBannerViewHolder) {
            if (widgetData.containsKey("CT_OWN_BANNER"))
                ((OwnBannerViewHolder) holderRef).onBindData((CTBanner) widgetData.get("CT_OWN_BANNER"));
            else ((OwnBannerViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof GridBannerViewHolder) {
            if (widgetData.containsKey("CT_GRID_BANNER"))
                ((GridBannerViewHolder) holderRef).onBindData((CTBanner) widgetData.get("CT_GRID_BANNER"));
            else ((GridBannerViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof MediumBannerViewHolder) {
            if (widgetData.containsKey("CT_MEDIUM_BANNER"))
                ((MediumBannerViewHolder) holderRef).onBindData((CTBanner) widgetData.get("CT_MEDIUM_BANNER"));
            else ((MediumBannerViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof NarrowBannerViewHolder) {
            if (widgetData.containsKey("CT_NARROW_BANNER"))
                ((NarrowBannerViewHolder) holderRef).onBindData((CTBanner) widgetData.get("CT_NARROW_BANNER"));
            else ((NarrowBannerViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof TallBannerViewHolder) {
            if (widgetData.containsKey("CT_TALL_BANNER"))
                ((TallBannerViewHolder) holderRef).onBindData((CTBanner) widgetData.get("CT_TALL_BANNER"));
            else ((TallBannerViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof GridBanner2ViewHolder) {
            if (widgetData.containsKey("CT_GRID_BANNER2"))
                ((GridBanner2ViewHolder) holderRef).onBindData((CTBanner) widgetData.get("CT_GRID_BANNER2"));
            else ((GridBanner2ViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof MediumBanner2ViewHolder) {
            if (widgetData.containsKey("CT_MEDIUM_BANNER2"))
                ((MediumBanner2ViewHolder) holderRef).onBindData((CTBanner) widgetData.get("CT_MEDIUM_BANNER2"));
            else ((MediumBanner2ViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof NarrowBanner2ViewHolder) {
            if (widgetData.containsKey("CT_NARROW_BANNER2"))
                ((NarrowBanner2ViewHolder) holderRef).onBindData((CTBanner) widgetData.get("CT_NARROW_BANNER2"));
            else ((NarrowBanner2ViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof TallBanner2ViewHolder) {
            if (widgetData.containsKey("CT_TALL_BANNER2"))
                ((TallBanner2ViewHolder) holderRef).onBindData((CTBanner) widgetData.get("CT_TALL_BANNER2"));
            else ((TallBanner2ViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof BestPriceViewHolder) {
            if (widgetData.containsKey("BEST_PRICE"))
                ((BestPriceViewHolder) holderRef).onBindData((ProductListResponse) widgetData.get("BEST_PRICE"));
            else ((BestPriceViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof BuyAndGetFreeViewHolder) {
            if (widgetData.containsKey("BUY_AND_GET_FREE"))
                ((BuyAndGetFreeViewHolder) holderRef).onBindData((ProductListResponse) widgetData.get("BUY_AND_GET_FREE"));
            else ((BuyAndGetFreeViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof BuyMoreSaveMoreViewHolder) {
            if (widgetData.containsKey("BUY_MORE_SAVE_MORE"))
                ((BuyMoreSaveMoreViewHolder) holderRef).onBindData((ProductListResponse) widgetData.get("BUY_MORE_SAVE_MORE"));
            else ((BuyMoreSaveMoreViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof SaveMaxViewHolder) {
            if (widgetData.containsKey("SAVE_MAX"))
                ((SaveMaxViewHolder) holderRef).onBindData((ProductListResponse) widgetData.get("SAVE_MAX"));
            else ((SaveMaxViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof SmartBasketViewHolder) {
            // Smart basket needs both a logged-in user and data. Login state is read at bind time,
            // so after a login change the row only updates when it is bound again.
            if (WelriRixPreference.isUserLogin() && widgetData.containsKey("SMART_BASKET"))
                ((SmartBasketViewHolder) holderRef).onBindData((ProductListResponse) widgetData.get("SMART_BASKET"));
            else ((SmartBasketViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof TopBannerViewHolder) {
            if (widgetData.containsKey("CT_TOP_BANNER"))
                ((TopBannerViewHolder) holderRef).onBindData((CTBanner) widgetData.get("CT_TOP_BANNER"));
            else ((TopBannerViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof TopSellerViewHolder) {
            if (widgetData.containsKey("TOP_SELLER"))
                ((TopSellerViewHolder) holderRef).onBindData((ProductListResponse) widgetData.get("TOP_SELLER"));
            else ((TopSellerViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof TrendingViewHolder) {
            if (widgetData.containsKey("TRENDING"))
                ((TrendingViewHolder) holderRef).onBindData((ProductListResponse) widgetData.get("TRENDING"));
            else ((TrendingViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof WhatsNewViewHolder) {
            if (widgetData.containsKey("WHATS_NEW"))
                ((WhatsNewViewHolder) holderRef).onBindData((ProductListResponse) widgetData.get("WHATS_NEW"));
            else ((WhatsNewViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof SponsoredAdsViewHolder) {
            if (widgetData.containsKey("SPONSORED_ADS"))
                ((SponsoredAdsViewHolder) holderRef).onBindData((ProductListResponse) widgetData.get("SPONSORED_ADS"));
            else ((SponsoredAdsViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof ResumeCartViewHolder) {
            if (widgetData.containsKey("RESUME_CART"))
                ((ResumeCartViewHolder) holderRef).onDataBind((PaymentSummaryResponse) widgetData.get("RESUME_CART"));
            else ((ResumeCartViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof SignInBannerViewHolder) {
            // The reverse of the smart basket rule: the sign-in banner shows only while the user
            // is logged out and its data exists, and is hidden as soon as a bind sees a logged-in
            // user.
            if (widgetData.containsKey("SIGN_IN_BANNER") && !WelriRixPreference.isUserLogin())
                ((SignInBannerViewHolder) holderRef).onBindData((SignInBannerModel) widgetData.get("SIGN_IN_BANNER"));
            else ((SignInBannerViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof ClubCardConnectViewHolder) {
            // The club card value is cast to Boolean, so the map must hold a Boolean (or null)
            // under this key, not a string or a number.
            if (widgetData.containsKey("CLUB_CARD_CONNECT"))
                ((ClubCardConnectViewHolder) holderRef).onBindData((Boolean) widgetData.get("CLUB_CARD_CONNECT"));
            else ((ClubCardConnectViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof SmartBasketSignInViewHolder) {
            // Same logged-out rule as the sign-in banner, applied to the smart basket sign-in
            // prompt, whose value must be a SmartBasketImage.
            if (widgetData.containsKey("SMART_BASKET_SIGNIN") && !WelriRixPreference.isUserLogin())
                ((SmartBasketSignInViewHolder) holderRef).onBindData((SmartBasketImage) widgetData.get("SMART_BASKET_SIGNIN"));
            else ((SmartBasketSignInViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof CategoryGrid2ViewHolder) {
            if (widgetData.containsKey("CATEGORY_GRID2"))
                ((CategoryGrid2ViewHolder) holderRef).onBindData(context, (CategoryResponse) widgetData.get("CATEGORY_GRID2"));
            else ((CategoryGrid2ViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof BottomBannerViewHolder) {
            if (widgetData.containsKey("CT_BOTTOM_BANNER"))
                ((BottomBannerViewHolder) holderRef).onBindData((CTBanner) widgetData.get("CT_BOTTOM_BANNER"));
            else ((BottomBannerViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof ReferNEarnBannerViewHolder) {
            // Refer-and-earn reads nothing from widgetData; it is shown whenever the user is
            // logged in, even if no REFER_N_EARN entry exists in the map.
            if (WelriRixPreference.isUserLogin())
                ((ReferNEarnBannerViewHolder) holderRef).onBindData();
            else ((ReferNEarnBannerViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof BrandReinForceViewHolder) {
            // Brand reinforce data is a plain String, unlike the model objects used by the other
            // widgets.
            if (widgetData.containsKey("BRAND_REINFORCE"))
                ((BrandReinForceViewHolder) holderRef).onBindData((String) widgetData.get("BRAND_REINFORCE"));
            else ((BrandReinForceViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof StorePageBannerViewHolder) {
            ((StorePageBannerViewHolder) holderRef).onBindData();
        } else if (holderRef instanceof TestimonialViewHolder) {
            // The store page banner branch just above never checks widgetData and never hides, so
            // an SB_SLP_CONNECT key in widgetIndex always binds that row. Testimonials return to
            // the usual check.
            if (widgetData.containsKey("TESTIMONIAL"))
                ((TestimonialViewHolder) holderRef).onBindData((TestimonialModelResponse) widgetData.get("TESTIMONIAL"));
            else ((TestimonialViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof OffersViewHolder) {
            // Offers, brand store, home intent and celebration banner holders also receive the
            // Activity in onBindData; offers and celebration values are cast to a raw ArrayList.
            if (widgetData.containsKey("OFFERS"))
                ((OffersViewHolder) holderRef).onBindData((ArrayList) widgetData.get("OFFERS"), context);
            else ((OffersViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof BrandStoreViewHolder) {
            if (widgetData.containsKey("BRAND_STORE"))
                ((BrandStoreViewHolder) holderRef).onBindData((BrandResponseModel) widgetData.get("BRAND_STORE"), context);
            else ((BrandStoreViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof HomeIntentViewHolder) {
            if (widgetData.containsKey("HOME_INTENT"))
                ((HomeIntentViewHolder) holderRef).onBindData((BrandResponseModel) widgetData.get("HOME_INTENT"), context);
            else ((HomeIntentViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof CelebrationBannerViewHolder) {
            if (widgetData.containsKey("CELEBRATION_BANNER"))
                ((CelebrationBannerViewHolder) holderRef).onBindData((ArrayList) widgetData.get("CELEBRATION_BANNER"),context);
            else ((CelebrationBannerViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof SubCategoryBannerViewHolder) {
            // Unlike the other branches, this one reads the row's own key from widgetIndex,
            // because one holder type serves several keys that share the CATEGORY_WIDGET_ prefix.
            String key = widgetIndex.get(position);
            // Data comes from the CATEGORY_GRID entry, not from an entry under the row's key, so a
            // sub-category row can only show while the main category grid data is present.
            if (widgetData.containsKey("CATEGORY_GRID") && key.contains("CATEGORY_WIDGET_")) {
                CategoryResponse categoryResponse = (CategoryResponse) widgetData.get("CATEGORY_GRID");
                // Removes the prefix to get the category ID: "CATEGORY_WIDGET_513" becomes "513",
                // which getCategoryById then compares with each category's ID.
                CategoryModel categoryModel = getCategoryById(categoryResponse, key.replace("CATEGORY_WIDGET_", ""));
                // If no category has a matching ID, the row is hidden instead of being bound to
                // some other category.
                if (categoryModel != null) ((SubCategoryBannerViewHolder) holderRef).bindData(context, categoryResponse, categoryModel);
                else ((SubCategoryBannerViewHolder) holderRef).hideLayout();
            } else ((SubCategoryBannerViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof RecommendationWidget1ViewHolder) {
            if (widgetData.containsKey("RESC_WIDGET1"))
                ((RecommendationWidget1ViewHolder) holderRef).onBindData((ProductListResponse) widgetData.get("RESC_WIDGET1"));
            else ((RecommendationWidget1ViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof RecommendationWidget2ViewHolder) {
            if (widgetData.containsKey("RESC_WIDGET2"))
                ((RecommendationWidget2ViewHolder) holderRef).onBindData((ProductListResponse) widgetData.get("RESC_WIDGET2"));
            else ((RecommendationWidget2ViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof RecommendationWidget3ViewHolder) {
            if (widgetData.containsKey("RESC_WIDGET3"))
                ((RecommendationWidget3ViewHolder) holderRef).onBindData((ProductListResponse) widgetData.get("RESC_WIDGET3"));
            else ((RecommendationWidget3ViewHolder) holderRef).hideLayout();
        } else if (holderRef instanceof FreshCategoryViewHolder) {
            if (widgetData.containsKey("FRESH_CATEGORY"))
                ((FreshCategoryViewHolder)holderRef).onBindData((FreshCategory) widgetData.get("FRESH_CATEGORY"), context);
            else ((FreshCategoryViewHolder)holderRef).hideLayout();
        } else if (holderRef instanceof FreshProductViewHolder) {
            // The fresh top seller rail takes a ProductListResponse, like the other product rails.
            if (widgetData.containsKey("FRESH_TOP_SELLER")) ((FreshProductViewHolder)holderRef).onBindData((ProductListResponse)widgetData.get("FRESH_TOP_SELLER"));
            else ((FreshProductViewHolder)holderRef).hideLayout();
        } else if (holderRef instanceof HomeVideoStreamingViewHolder) {
            // The video holder is bound with the Activity and its StreamingData; together with the
            // unregister in onViewRecycled, each bind and recycle pair keeps its event bus
            // listening in step with the row being visible.
            if (widgetData.containsKey("HOME_STREAM_DATA"))
                ((HomeVideoStreamingViewHolder)holderRef).onBindData(context, (StreamingData) widgetData.get("HOME_STREAM_DATA"));
            else ((HomeVideoStreamingViewHolder)holderRef).hideLayout();
        }
    }

    /**
     * Walks the category list in order and returns the first category whose ID equals catId
     * ignoring case, for example "abc" matches "ABC". Categories with a null ID are skipped, and
     * null comes back when nothing matches or the list is empty.
     */
    private CategoryModel getCategoryById(CategoryResponse categoryResponse, String catId) {
        for (CategoryModel categoryModel : categoryResponse.getCategoryList()) {
            // The null check must come before equalsIgnoreCase, since calling it on a null ID
            // would throw.
            if (categoryModel.getCategoryID() != null && categoryModel.getCategoryID().equalsIgnoreCase(catId)) return categoryModel;
        }
        // Null here tells onBindViewHolder to hide the sub-category row.
        return null;
    }

    /**
     * Maps the row's key to an integer that onCreateViewHolder turns into a holder class. The
     * values are arbitrary but must stay unique per holder type and agree with onCreateViewHolder,
     * because RecyclerView only reuses a recycled holder for rows of the same integer type. A
     * switch on a null String throws NullPointerException, so widgetIndex must not contain null.
     */
    @Override
    public int getItemViewType(int position) {
        // Throws IndexOutOfBoundsException if position is outside widgetIndex, which cannot happen
        // while getItemCount and the list stay in step.
        String key = widgetIndex.get(position);
        switch (key) {
            // Each case returns the integer whose branch in onCreateViewHolder builds the matching
            // holder, for example NATIVE_BANNER gives 1, which creates a NativeBannerViewHolder.
            case "NATIVE_BANNER":
                return 1;
            // Only these nine exact keys become sub-category rows (type 36). A CATEGORY_WIDGET_
            // key with any other suffix falls to the default and becomes a blank row, even if that
            // category exists in the grid data.
            case "CATEGORY_WIDGET_368":
            case "CATEGORY_WIDGET_513":
            case "CATEGORY_WIDGET_344":
            case "CATEGORY_WIDGET_504":
            case "CATEGORY_WIDGET_600":
            case "CATEGORY_WIDGET_587":
            case "CATEGORY_WIDGET_539":
            case "CATEGORY_WIDGET_422":
            case "CATEGORY_WIDGET_451":
                return 36;
            case "CATEGORY_GRID":
                return 2;
            case "FLAG_SHIP_BANNER":
                return 3;
            case "LAST_ORDER":
                return 4;
            case "NEXT_TIME_SLOT":
                return 5;
            case "CT_FEATURED_CATEGORY":
                return 38;
            case "CT_GRID_BANNER":
                return 6;
            case "CT_OWN_BANNER":
                return 39;
            case "CT_MEDIUM_BANNER":
                return 7;
            case "CT_NARROW_BANNER":
                return 8;
            case "CT_TALL_BANNER":
                return 9;
            case "BEST_PRICE":
                return 16;
            case "SPONSORED_ADS":
                return 40;
            case "BUY_AND_GET_FREE":
                return 22;
            case "BUY_MORE_SAVE_MORE":
                return 21;
            case "SAVE_MAX":
                return 20;
            case "RESC_WIDGET1":
                return 41;
            case "RESC_WIDGET2":
                return 42;
            case "RESC_WIDGET3":
                return 43;
            case "SMART_BASKET":
                return 17;
            case "CT_TOP_BANNER":
                return 10;
            case "TOP_SELLER":
                return 23;
            case "TRENDING":
                return 19;
            case "WHATS_NEW":
                return 18;
            case "RESUME_CART":
                return 24;
            case "SIGN_IN_BANNER":
                return 25;
            case "CATEGORY_GRID2":
                return 26;
            case "CT_BOTTOM_BANNER":
                return 11;
            case "REFER_N_EARN":
                return 27;
            case "SMART_BASKET_SIGNIN":
                return 30;
            case "CT_GRID_BANNER2":
                return 12;
            case "CT_MEDIUM_BANNER2":
                return 13;
            case "CT_NARROW_BANNER2":
                return 14;
            case "CT_TALL_BANNER2":
                return 15;
            case "BRAND_REINFORCE":
                return 28;
            // SB_SLP_CONNECT is the only key whose row (the store page banner, type 37) binds with
            // no data check in onBindViewHolder.
            case "SB_SLP_CONNECT":
                return 37;
            case "CLUB_CARD_CONNECT":
                return 31;
            case "TESTIMONIAL":
                return 29;
            case "OFFERS":
                return 32;
            case "BRAND_STORE":
                return 33;
            case "HOME_INTENT":
                return 34;
            case "CELEBRATION_BANNER":
                return 35;
            case "FRESH_CATEGORY":
                return 44;
            case "FRESH_TOP_SELLER":
                return 45;
            case "HOME_STREAM_DATA":
                return 46;
            // Unknown keys return 0, which no branch in onCreateViewHolder handles, so they get
            // the blank holder.
            default:
                return 0;
        }
    }

    /**
     * One row per key in widgetIndex, whether or not widgetData holds anything for it; rows
     * without data still exist and are hidden by their holders.
     */
    @Override
    public int getItemCount() {
        return widgetIndex.size();
    }

    /**
     * Must be called before the adapter creates its holders, for example before it is attached to
     * the RecyclerView. Holders built earlier keep the listener value they were given when they
     * were created.
     */
    public void setOnViewAllClickListener(OnHomeWidgetClickListener listenerRef) {
        this.widgetClickListener = listenerRef;
    }
}
