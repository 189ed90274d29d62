/*
 * Supplies banner pages to a ViewPager and turns a tap on a banner into analytics events and
 * in-app navigation. instantiateItem inflates a page, loads the banner image with a placeholder
 * and tags the page with its position. onClick reads that tag back, builds a deep-link Uri from
 * the banner's link, records the 1-based slot on the shared LocationWidgetModel, sends the events,
 * then passes the Uri to UtilityMethods.handleDeepLink. The adapter is the click listener for
 * every page, so the tag is the only link between a view and its banner.
 */
package com.welririx.adapters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welririx.R;
import com.welririx.models.BannerModel;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.MyLog;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;

public class NewHomePagerAdapter extends PagerAdapter implements View.OnClickListener {

    private ArrayList<BannerModel> banners;
    private Activity context;
    private LocationWidgetModel locationWidgetModel;
    /**
     * Passed through only to the promotion name sent with the select_content event.
     */
    private String bannerType;

    public NewHomePagerAdapter(Activity context, ArrayList<BannerModel> banners, LocationWidgetModel locationWidgetModel, String bannerType) {
        this.context = context;
        this.banners = banners;
        this.locationWidgetModel = locationWidgetModel;
        this.bannerType = bannerType;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        BannerModel banner = banners.get(position);

        View view = LayoutInflater.from(context).inflate(R.layout.new_home_toolbar_pager_item, container, false);
        AppCompatImageView imageView = view.findViewById(R.id.imageView);

        view.setOnClickListener(this);
        // The position is stored under the R.id.imageView key, not as the plain tag, so onClick
        // must read it back with that same key.
        view.setTag(R.id.imageView, position);

        ImageUtils.loadImage(context, imageView, banner.getBannerImageURL(), R.drawable.ic_banner_placeholder, false, null);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the inflated view itself, so the view returned by instantiateItem is
        // matched by identity.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag(R.id.imageView);//finding the position of the clicked banner

        // A tagged position at or past the end of the current banner list is ignored, so the tap
        // does nothing.
        if (position < banners.size()) { //checking the position is within the banner list
            BannerModel banner = banners.get(position);
            String strName = banner.getBannerName();
            String bannerLink = banner.getBannerLinkURL();

            // An empty link skips both the events and the navigation.
            if (!bannerLink.equals("")) { //if banner link is vailid
                // Adding the welririx scheme makes the link a hierarchical Uri so its id query
                // parameter can be read; link "page?id=5" gives bannerId "5", and a link without
                // id gives null.
                Uri uri = Uri.parse("welririx://" + bannerLink);
                String bannerId = uri.getQueryParameter("id");
                String source = locationWidgetModel.getLocation();
                // The shared model is changed in place before the deep link is handled, so
                // handleDeepLink sees this tap's slot; position 0 is stored as "1".
                locationWidgetModel.setPosition(String.valueOf(position + 1)); //setting 1 based index

                sendBannerEventToFirebase(strName, bannerId, position, source);
                UtilityMethods.handleDeepLink(context, uri, locationWidgetModel);
            }
        }
    }

    private void sendBannerEventToFirebase(String strName, String bannerId, int position, String source) {

        FirebaseEventModel model = new FirebaseEventModel();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Missing preference values are sent in the event data as "NV".
        String storeID = prefs.getString("store_id", "NV");
        String customerId = prefs.getString("user_id", "NV");

        model.setEventScreenName(UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));

        // Only the exact source "Home" gets the hero-banner event name and category; every other
        // source is reported as a special category banner.
        if (source.equals("Home")) {
            model.setEventName("a1cHeroBannerHomePage");
            model.setEventCategory("1_Hero Banner Home Page");

        } else {
            model.setEventName("a1cSpecialBannercat");
            model.setEventCategory("1_Special Banner Category Page");
        }

        // Name "Sale", ID "5", source "Home" and position 0 give "Name: Sale, ID: 5, Location:
        // Home, Position: 1", with the label "Position: 1".
        String mSource = "Name: " + strName + ", ID: " + bannerId + ", Location: " + source + ", Position: " + (position + 1);
        String mLabel = "Position: " + (position + 1);

        model.setEventAction(mSource);
        model.setEventLabel(mLabel);
        model.setEventValue(0);

        //passing bundle for webengage event to be captured
        Bundle webEngageBundle = new Bundle();
        webEngageBundle.putString("page_name", UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
        webEngageBundle.putString("banner_name", strName);
        webEngageBundle.putString("Special Deal", strName);
        webEngageBundle.putString("Source", mSource);
        webEngageBundle.putString("Event Name", "Banner Click");
        webEngageBundle.putString("eventType", "bannerClick");

        model.setBundleWebEngage(webEngageBundle);

        //implementing select_content event for clicking banner
        BannerModel bannerModel = banners.get(position); //get the selected banner from list using index

        Bundle promotionItem = new Bundle();
        promotionItem.putString(FirebaseAnalytics.Param.ITEM_ID, bannerId); //corresponding banner id
        promotionItem.putString(FirebaseAnalytics.Param.ITEM_NAME, UtilityMethods.prepareInternalPromotionName(
                UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()), storeID, bannerType, strName));
        promotionItem.putString(FirebaseAnalytics.Param.CREATIVE_NAME, bannerModel.getBannerLinkURL());//corresponding creative name
        // The slot uses the same 1-based numbering as the label and the LocationWidgetModel
        // position.
        promotionItem.putString(FirebaseAnalytics.Param.CREATIVE_SLOT, String.valueOf(position + 1));//corresponding creative slot

        ArrayList<Bundle> promotions = new ArrayList<>();
        promotions.add(promotionItem);

        Bundle bundle = new Bundle();
        // select_content carries a "promotions" list holding exactly one promotion (the served
        // analytics library no longer names that key).
        bundle.putParcelableArrayList("promotions", promotions);

        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Internal Promotions");
        bundle.putString("event_label", strName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, bannerId); //corresponding banner id

        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
        bundle.putString("user_id", customerId);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Logged straight to Firebase Analytics; the custom event model built above is posted
        // separately afterwards through UtilityMethods.
        firebaseAnalytics.logEvent("select_content", bundle);

        MyLog.v("ECM-select_content", bundle.toString());

        //post web engage bundle to firebase and webengage to track the user behaviour
        UtilityMethods.postFirebaseEvent(context, model, null);
        // Receives the same action and label strings as the custom event model.
        UtilityMethods.sendCategoryInteractionFirstFiveEvent(context, mSource, mLabel);//post the category interaction firebase event of first five categories
    }
}
