/*
 * Shows special-deal banners in a grid and, when one is tapped, records analytics and opens its
 * link inside the app. Binding only loads the image. The click path in the view holder reads the
 * tapped item's link, takes its "id" query parameter as a campaign id, posts an ecommerce event
 * and a Firebase event, then passes a deep link with the app's own scheme to the shared handler.
 * The location model passed in is shared with that handler, and every click overwrites its
 * position.
 */
package com.welririx.adapters;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.bean.homeresponse.SpecialDealBean;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;

public class BannerGridAdapter extends RecyclerView.Adapter<BannerGridAdapter.ViewHolder> {

    private ArrayList<SpecialDealBean> data;
    private Activity context;
    private LocationWidgetModel locationWidgetModel;

    public BannerGridAdapter(ArrayList<SpecialDealBean> data, Activity context,LocationWidgetModel locationWidgetModel) {
        this.data = data;
        this.context = context;
        this.locationWidgetModel = locationWidgetModel;
    }

    @Override
    public BannerGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.new_half_banner_card, parent, false);
        return new BannerGridAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerGridAdapter.ViewHolder holder, int position) {
        SpecialDealBean specialDealBean = data.get(position);
        ImageUtils.loadImage(context, holder.imageView, specialDealBean.getImageurl(), R.drawable.ic_banner_placeholder,
                true, null);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the banner width doubled and cut to an int, so widths 0.5 and 1.0 give
        // types 1 and 2. Banners of different widths therefore draw from separate recycle pools,
        // although onCreateViewHolder inflates the same layout for all of them.
        double imageWidth = data.get(position).getImage_width();
        return (int) (imageWidth * 2);
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatImageView imageView;
        private FrameLayout frameLayoutContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            frameLayoutContainer = itemView.findViewById(R.id.main_container);
            imageView = itemView.findViewById(R.id.imageView);
            imageView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // The position is read at click time rather than bind time, so it stays correct after
            // items shift. NO_POSITION means the holder is detached or waiting for layout, and the
            // tap is ignored.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            SpecialDealBean specialDealBean = data.get(position);
            UtilityMethods.sendCelebrationClickECommerceEvent(context, position, specialDealBean);
            String linkUrl = specialDealBean.getLinkurl();
            String bannerName = specialDealBean.getName();
            String location = locationWidgetModel.getLocation();
            // Stored 1-based, so index 0 becomes "1". The shared model is changed before the
            // deep-link handler receives it.
            locationWidgetModel.setPosition(String.valueOf(position + 1));
            Uri uri1 = Uri.parse(linkUrl);
            // If the link has no id query parameter this is null, and the event text then reads
            // "ID: null".
            String campainId = uri1.getQueryParameter("id");
            sendBannerEventToFirebase(bannerName, campainId, location, position);
            if (!linkUrl.equals("")) {
                Uri deepLinkUri = Uri.parse("welririx://" + linkUrl);
                UtilityMethods.handleDeepLink(context, deepLinkUri, locationWidgetModel);
            }
        }
    }


    /**
     * Joins name, campaign id, location and 1-based position into one action string. The same
     * string goes into the bundle under "Source", and the page name is mapped from the activity's
     * simple class name.
     */
    private void sendBannerEventToFirebase(String bannerName, String campaignID, String location, int position) {
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
        eventModel.setEventName("a1cSpecialBannercat");
        eventModel.setEventCategory("a1_Special Banner Home Page");
        int pos = position + 1;
        String eventSource = "Name: " + bannerName + ", ID: " + campaignID + ", Location: " + location + ", Position: " + String.valueOf(pos);
        eventModel.setEventAction(eventSource);
        eventModel.setEventLabel("Position: " + String.valueOf(pos));
        eventModel.setEventValue(0);
        Bundle bundle = new Bundle();
        bundle.putString("page_name", UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
        bundle.putString("banner_name", bannerName);
        bundle.putString("Source", eventSource);
        bundle.putString("eventType", "bannerClick");
        eventModel.setBundleWebEngage(bundle);
        UtilityMethods.postFirebaseEvent(context, eventModel, null);

    }
}
