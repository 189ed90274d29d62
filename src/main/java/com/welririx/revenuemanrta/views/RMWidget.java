/*
 * Banner view that asks the recommendation service for items and shows the first item's creative
 * image. The constructors inflate the layout and read the widget type from XML attributes.
 * fetchRMData builds the matching request body through getRequestData and posts it as JSON; a
 * successful reply is parsed into rmItems, the first entry is kept as rmItem and its image is
 * loaded. A failed request hides the content. Clicking the image opens the stored item's redirect
 * URL as a deep link, tagged with a location name taken from the widget type.
 */
package com.welririx.revenuemanrta.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welririx.R;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.LocationWidgetModel;
import com.welririx.revenuemanrta.model.RMCategoryRequestData;
import com.welririx.revenuemanrta.model.RMItem;
import com.welririx.revenuemanrta.model.RMRequestData;
import com.welririx.revenuemanrta.model.RMSearchRequestData;
import com.welririx.revenuemanrta.model.RMUserRequestData;
import com.welririx.revenuemanrta.model.RMVendorRequestData;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class RMWidget extends LinearLayout implements View.OnClickListener {

    public static final int WIDGET_TYPE_USER = 1;
    public static final int WIDGET_TYPE_VENDER = 2;
    public static final int WIDGET_TYPE_CATEGORY = 3;
    public static final int WIDGET_TYPE_SEARCH = 4;
    private ImageView imageView;
    private View layoutContent;
    /**
     * The first item of the latest successful reply; once it is set, fetchRMData reuses it and
     * makes no further request.
     */
    private RMItem rmItem;

    /**
     * Set from the XML attribute; it stays 0 when the attribute is absent, and 0 matches none of
     * the four WIDGET_TYPE constants.
     */
    public int widgetType;

    /**
     * Reused across replies: it is cleared before each parse, then filled with every entry read
     * before any parse error.
     */
    ArrayList<RMItem> rmItems = new ArrayList<>();

    public RMWidget(Context context) {
        super(context);
        initComponents(context, null);
    }

    public RMWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponents(context, attrs);
    }

    public RMWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponents(context, attrs);
    }

    void initComponents(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_rm_banner, this, true);
        imageView = findViewById(R.id.image_view);
        layoutContent = findViewById(R.id.layout_content);
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RMWidget, 0, 0);
        // getIndexCount counts only the attributes actually set in XML, so with none given the
        // loop runs zero times and widgetType keeps its default.
        int count = styledAttributes.getIndexCount();
        for (int i = 0; i < count; ++i) {
            int attr = styledAttributes.getIndex(i);
            // index 0 is the widget type attribute of the RMWidget styleable
            if (attr == 0) {
                widgetType = styledAttributes.getInt(0, WIDGET_TYPE_USER);
            }
        }
        // This returns the TypedArray to the pool, so it must not be read after this line.
        styledAttributes.recycle();
        imageView.setOnClickListener(this);
    }

    public void fetchRMData(String rmRequestValue) {

        // A cached item short-circuits the fetch, so a later call with a different rmRequestValue
        // still shows the first item loaded.
        if (rmItem != null) {
            populateData(rmItem);
            return;
        }

        // This is null when widgetType matches no constant, and Gson then writes the body as the
        // literal null.
        RMRequestData requestData = getRequestData(rmRequestValue);
        OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                try {
                    // The view is shown before parsing, so the content stays visible even when the
                    // reply holds no usable item.
                    showView();
                    JSONArray array = new JSONArray(response);
                    rmItems.clear();
                    // A malformed entry ends the loop through a parse exception; entries read before
                    // it are kept.
                    for (int i = 0; i < array.length(); i++) {
                        RMItem rmItem = new Gson().fromJson(array.get(i).toString(), RMItem.class);
                        rmItems.add(rmItem);
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    e.printStackTrace();
                }

                // Only the first entry is displayed; an empty or fully unparsable reply leaves
                // rmItem null, so the next fetchRMData call requests again.
                if (StringUtils.isNotEmpty(rmItems)) {
                    rmItem = rmItems.get(0);
                    populateData(rmItem);
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // Only the content layout is hidden; rmItem stays null, so a later fetchRMData
                // call retries.
                hideView();
            }
        };


        // Sends the Gson form of requestData as the POST body.
        RequestHandler.getInstance(getContext()).
                makeNetworkRequest(onNetworkResponseListener, "https://ads.revenuemantra.com/recommend/1234", Request.Method.POST, new Gson().toJson(requestData));
    }

    private void populateData(RMItem rmItem) {
        // An item without a creative URL leaves the image unchanged; otherwise ImageUtils loads
        // it, with ic_banner_placeholder passed as the placeholder.
        if (StringUtils.isNotEmpty(rmItem.creative)) {
            ImageUtils.loadImage(getContext(), imageView, rmItem.creative, R.drawable.ic_banner_placeholder, true, null);
        }
    }

    RMRequestData getRequestData(String rmRequestValue) {
        RMRequestData requestData = null;
        // Category and search requests use rmRequestValue in place of their defaults; user and
        // vendor requests ignore it, and any other widgetType yields null.
        switch (widgetType) {
            case WIDGET_TYPE_USER:
                requestData = new RMUserRequestData();
                break;
            case WIDGET_TYPE_VENDER:
                requestData = new RMVendorRequestData();
                break;
            case WIDGET_TYPE_CATEGORY:
                RMCategoryRequestData rmCategoryRequestData = new RMCategoryRequestData();
                rmCategoryRequestData.categoryName = rmRequestValue;
                requestData = rmCategoryRequestData;
                break;
            case WIDGET_TYPE_SEARCH:
                RMSearchRequestData rmSearchRequestData = new RMSearchRequestData();
                rmSearchRequestData.searchValue = rmRequestValue;
                requestData = rmSearchRequestData;
                break;
        }

        return requestData;
    }

    LocationWidgetModel getLocationWidgetModel() {
        LocationWidgetModel model = new LocationWidgetModel();

        // The location is the constant's name, for example WIDGET_TYPE_CATEGORY for type 3; any
        // other value leaves it unset.
        switch (widgetType) {
            case WIDGET_TYPE_USER:
                model.setLocation("WIDGET_TYPE_USER");
                break;
            case WIDGET_TYPE_VENDER:
                model.setLocation("WIDGET_TYPE_VENDER");
                break;
            case WIDGET_TYPE_CATEGORY:
                model.setLocation("WIDGET_TYPE_CATEGORY");
                break;
            case WIDGET_TYPE_SEARCH:
                model.setLocation("WIDGET_TYPE_SEARCH");
                break;
        }
        return model;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_view:
                // nothing to open until an item has been loaded
                if (rmItem == null || rmItem.redirect_url == null) {
                    break;
                }
                // Requires the widget's context to be an AppCompatActivity; any other context
                // makes this cast throw ClassCastException.
                UtilityMethods.handleDeepLink((AppCompatActivity) getContext(), Uri.parse(rmItem.redirect_url), getLocationWidgetModel());
                break;
        }
    }

    public void showView() {
        layoutContent.setVisibility(VISIBLE);
    }

    /**
     * Called when a request fails; GONE also removes the content from the layout, so it takes no
     * space.
     */
    public void hideView() {
        layoutContent.setVisibility(GONE);
    }

}
