/*
 * Shows the user's stored inbox messages in a vertical list and marks each one read with CleverTap
 * as soon as it is loaded. onCreate wires the views first, then loads the saved messages; an
 * AppInboxEvent later replaces the whole list and repeats the same steps. Tapping a row that has
 * an action URL logs a read event with the launch source and title, then opens that URL as a deep
 * link tagged with location "AppInbox".
 */
package com.welririx.appinbox;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.eventbus.AppInboxEvent;
import com.welririx.events.NotificationEvents;
import com.welririx.models.LocationWidgetModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppInboxActivity extends NewBaseActivity implements View.OnClickListener, AppInboxAdapter.AppInboxCallback {
    private RecyclerView recyclerView;
    /**
     * Read from the launching intent's "source" extra, defaulting to an empty string; it stays
     * null when the intent carries no extras at all, and is passed along with each read event.
     */
    private String source;
    private ArrayList<AppInboxModel> allMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_inbox);
        // Must run before fetchAppInboxMessage, because it assigns recyclerView and its layout
        // manager, which the fetch needs when it sets the adapter.
        initComponent();
        fetchAppInboxMessage();
    }

    private void fetchAppInboxMessage() {
        allMessages = WelriRixPreference.getAppInboxMessage();
        // Every loaded message is marked read on the default CleverTap instance when the screen
        // opens, before the user sees or taps it.
        for (AppInboxModel appInboxModel : allMessages) {
            CleverTapAPI.getDefaultInstance(AppInboxActivity.this).markReadInboxMessage(appInboxModel.messageId);
        }
        // An empty list only shows the placeholder text and sets no adapter; otherwise the text is
        // hidden and a new adapter wraps the same list object.
        if (StringUtils.isEmpty(allMessages)) {
            findViewById(R.id.text_message).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.text_message).setVisibility(View.GONE);
            recyclerView.setAdapter(new AppInboxAdapter(allMessages, this));
        }
    }

    /**
     * Delivered on the main thread so the view changes are allowed; it swaps in the event's list
     * and repeats the load steps of fetchAppInboxMessage, including marking every message read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppInboxEvent event) {
        allMessages = event.appInboxModels;
        for (AppInboxModel appInboxModel : allMessages) {
            CleverTapAPI.getDefaultInstance(AppInboxActivity.this).markReadInboxMessage(appInboxModel.messageId);
        }
        if (StringUtils.isEmpty(allMessages)) {
            findViewById(R.id.text_message).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.text_message).setVisibility(View.GONE);
            recyclerView.setAdapter(new AppInboxAdapter(allMessages, this));
        }
    }

    private void initComponent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            source = extras.getString("source", "");
        }
        findViewById(R.id.ic_action_up).setOnClickListener(this);
        ((ImageView) findViewById(R.id.ic_cart)).setImageResource(R.drawable.ic_action_notif);
        ((TextView) findViewById(R.id.quantity)).setText("Notification");
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ic_action_up) {
            onBackPressed();
        }
    }

    @Override
    public void onClickMessage(AppInboxModel model) {
        // Rows with no action URL do nothing when tapped.
        if (StringUtils.isNotEmpty(model.actionUrl)) {
            NotificationEvents.notificationRead(this, source, model.title);
            LocationWidgetModel locationModel = new LocationWidgetModel();
            locationModel.setLocation("AppInbox");
            UtilityMethods.handleDeepLink(this, Uri.parse(model.actionUrl), locationModel);
        }
    }

}
