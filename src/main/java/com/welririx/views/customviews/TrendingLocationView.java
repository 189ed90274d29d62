/*
 * Shows trending locations grouped by state, each state as a titled row of tappable city chips.
 * Every constructor builds the view and calls refershView. That method starts a fetch through the
 * hosting NewBaseActivity and at once renders the list cached in WelriRixPreference. A successful
 * response is written back to the cache, parsed and rendered again, replacing the cached rows.
 * Tapping a chip marks it selected and passes its TrendingLocation to the listener registered with
 * setOnSelectLocationListener.
 */
package com.welririx.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nex3z.flowlayout.FlowLayout;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.location.models.TrendingLocation;
import com.welririx.location.models.TrendingState;
import com.welririx.preference.WelriRixPreference;
import com.welririx.views.customviews.callback.OnSelectLocation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendingLocationView extends LinearLayout {

    private TextView textTrendingLocation;
    private LinearLayout layoutTrendingLocation;
    /**
     * Most recently parsed list. It is assigned from the cache on each refresh and again on each
     * successful response.
     */
    private ArrayList<TrendingState> trendingStates;
    /**
     * May stay null. Chip taps then only change the chip's selected state.
     */
    OnSelectLocation locationListener;

    public TrendingLocationView(Context context) {
        super(context);
        initComponent();
    }

    public TrendingLocationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public TrendingLocationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    /**
     * Runs inside every constructor, so the first refresh happens before any listener can be set.
     * Taps still reach a listener set later, because the click handler reads the field at tap
     * time.
     */
    void initComponent() {
        // The layout is attached directly to this LinearLayout, so the findViewById calls below
        // search that inflated content.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_recent_location, this, true);
        textTrendingLocation = findViewById(R.id.text_title_location);
        // The title is set in code here, whatever text the shared layout holds.
        textTrendingLocation.setText("Trending Location");
        layoutTrendingLocation = findViewById(R.id.layout_location);
        refershView();
    }

    public void setOnSelectLocationListener(OnSelectLocation locationListener) {
        this.locationListener = locationListener;
    }

    public void refershView() {
        OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                // The raw response is cached before parsing, so the next refresh starts from it
                // even if it yields no states.
                WelriRixPreference.setTrendingLocation(response);
                trendingStates = getTrendingLocation(response);
                showTrendingAddress(trendingStates);
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }

            @Override
            public void onResponseReceived(String response) {

            }
        };
        // The request is made only when the context is a NewBaseActivity. In any other context
        // only cached data is shown.
        if(getContext() != null && getContext() instanceof NewBaseActivity) {
            ((NewBaseActivity) getContext()).makeNetworkRequest(onNetworkResponseListener, "https://shop-assets.example/production/trending-locations.json", Request.Method.GET, "", false);
        }
        // Show the cached list right away; the network response replaces it when it arrives
        trendingStates = getTrendingLocation(WelriRixPreference.getTrendingLocation());
        showTrendingAddress(trendingStates);
    }

    /**
     * Renders the given states. An empty list hides both the title and the container instead of
     * leaving an empty section.
     */
    private void showTrendingAddress(ArrayList<TrendingState> trendingStates) {
        if (trendingStates.size() > 0) {
            textTrendingLocation.setVisibility(VISIBLE);
            layoutTrendingLocation.setVisibility(VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Old rows are cleared so that the second render, from the network after the cache,
            // replaces the rows rather than appending to them.
            layoutTrendingLocation.removeAllViews();
            for(TrendingState trendngState : trendingStates) {
                View viewFlow = inflater.inflate(R.layout.cell_flow_layout, null, false);
                TextView textState = viewFlow.findViewById(R.id.text_state_name);
                FlowLayout flowTrending = viewFlow.findViewById(R.id.flow_layout_trending);
                textState.setText(trendngState.name);
                for(TrendingLocation trendingLocation : trendngState.city) {
                    View viewAddress = inflater.inflate(R.layout.cell_trending_address, null, false);
                    TextView text = viewAddress.findViewById(R.id.text_address);
                    text.setText(trendingLocation.name);
                    // The tag carries the model to the click handler, which reads it back with
                    // getTag.
                    text.setTag(trendingLocation);
                    text.setSelected(false);
                    text.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the tapped chip is marked, and other chips keep their state. A
                            // re-render rebuilds every chip as unselected.
                            view.setSelected(true);
                            TrendingLocation location = (TrendingLocation) view.getTag();
                            if(TrendingLocationView.this.locationListener != null && location != null) {
                                TrendingLocationView.this.locationListener.onSelectTrendingLocation(location);
                            }
                        }
                    });
                    flowTrending.addView(viewAddress);
                }
                layoutTrendingLocation.addView(viewFlow);
            }
        } else {
            textTrendingLocation.setVisibility(GONE);
            layoutTrendingLocation.setVisibility(GONE);
        }
    }

    /**
     * Expects an object with a "state" array and maps each element to TrendingState with Gson. On
     * a JSONException (malformed text, no "state" key, or an element that is not an object) the
     * trace is printed and the states added so far are returned. For example, if the second of
     * three elements is not an object, the list holds only the first, and an empty result hides
     * the section.
     */
    private ArrayList<TrendingState> getTrendingLocation(String jsonStr) {
        ArrayList<TrendingState> trendingStates = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.getJSONArray("state");
            for(int index = 0; index < jsonArray.length(); index++) {
                JSONObject object = jsonArray.getJSONObject(index);
                // Each element is turned back into a string and mapped by field name, such as name
                // and city, into a new TrendingState.
                TrendingState state = new Gson().fromJson(object.toString(), TrendingState.class);
                trendingStates.add(state);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return trendingStates;
    }
}
