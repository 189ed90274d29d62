/*
 * Lists the recently used addresses stored in preferences as tappable rows under a fixed title and
 * hands a tapped address to an OnSelectLocation listener. initComponent inflates the frame and
 * builds the rows once. refershView and every call to invalidate rebuild them from preferences, so
 * the list reflects whatever has been saved since. Each row keeps its AddressModel as its tag,
 * which the click handler reads back.
 */
package com.welririx.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.location.models.AddressModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;
import com.welririx.views.customviews.callback.OnSelectLocation;

import java.util.List;

public class RecentLocationView extends LinearLayout {

    private TextView textRecentLocation;
    private LinearLayout layoutRecentLocation;
    /**
     * May be null or set after the rows are built: the click handler reads this field at click
     * time, so a listener set later applies to existing rows, and taps are ignored while it is
     * null.
     */
    OnSelectLocation locationListener;

    public RecentLocationView(Context context) {
        super(context);
        initComponent();
    }

    public RecentLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public RecentLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    void initComponent() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_recent_location, this, true);
        textRecentLocation = (TextView) findViewById(R.id.text_title_location);
        textRecentLocation.setText("Recent Location");
        layoutRecentLocation = (LinearLayout) findViewById(R.id.layout_location);
        // Fills the list right away so it is populated before first display.
        refershView();
    }

    public void setOnSelectLocationListener(OnSelectLocation listener) {
        this.locationListener = listener;
    }

    /**
     * Besides scheduling a redraw, each invalidate re-reads the recent addresses and re-inflates
     * every row.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        showRecentAddress();
    }

    public void refershView() {
        showRecentAddress();
    }

    private void showRecentAddress() {
        List<AddressModel> addressModels = WelriRixPreference.getRecentAddress();
        // An empty list hides both the title and the container, so the view takes no space.
        if (addressModels.size() > 0) {
            textRecentLocation.setVisibility(VISIBLE);
            layoutRecentLocation.setVisibility(VISIBLE);

            // Clearing first stops rows from piling up when the list is rebuilt more than once.
            layoutRecentLocation.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());

            for (int i = 0; i < addressModels.size(); i++) {
                AddressModel model = addressModels.get(i);
                View view = inflater.inflate(R.layout.cell_recent_address, null, false);
                // The first row hides its divider, so dividers appear only between rows.
                if (i == 0) {
                    view.findViewById(R.id.line_divider).setVisibility(GONE);
                }
                String address = model.getgSubLocalityLevelTwo();
                if(StringUtils.isNullOrEmpty(address)){
                    address = model.getgSubLocalityLevelOne();
                }else {
                    address = address+", "+model.getgSubLocalityLevelOne();
                }
                if (StringUtils.isNullOrEmpty(address)) {
                    model.getCity();
                } else {
                    model.getCity();
                }
                ((TextView) view.findViewById(R.id.tv_address)).setText(model.getEventAddress());
                // The row's text is the model's event address; the model is stored as the tag so
                // the shared click handler can tell which row was tapped.
                view.setTag(model);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both the listener and the tag are checked, so a tap with no listener or
                        // no model does nothing.
                        if (locationListener != null) {
                            AddressModel addressModel = (AddressModel) view.getTag();
                            if (addressModel != null) {
                                locationListener.onSelectRecentLocation(addressModel);
                            }
                        }
                    }
                });

                // Rows are added in list order, so the preference list's order is the order shown.
                layoutRecentLocation.addView(view);

            }
        } else {
            // GONE rather than INVISIBLE, so the hidden title and container leave no gap in the
            // parent layout.
            textRecentLocation.setVisibility(GONE);
            layoutRecentLocation.setVisibility(GONE);
        }
    }
}
