/*
 * Shows alert notifications in a vertical list built from a JSON string. The string arrives in the
 * Bundle given to newInstance, under "notificationResponse". onCreateView first sets up the
 * RecyclerView and an adapter over notificationModelList. It then parses the string's
 * notification.alert array into NotificationModel rows. Parsing appends to the list the adapter
 * reads and reports each insert to it.
 */
package com.welririx.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.adapters.NotificationAdapter;
import com.welririx.models.NotificationModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAlertFragment extends Fragment {
    private String mResponse;

    /**
     * Backing list shared with the adapter. It belongs to the fragment instance, so it outlives a
     * destroyed view and must be emptied whenever the view is rebuilt.
     */
    private List<NotificationModel> notificationModelList = new ArrayList<>();

    private RecyclerView recyclerViewNotificationAlert;

    private NotificationAdapter notificationAdapter;

    public static NotificationAlertFragment newInstance(Bundle args) {
        NotificationAlertFragment fragment = new NotificationAlertFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View layout = inflater.inflate(R.layout.fragment_notification_alert, container, false);

        initComponents(layout);

        // The same fragment instance can get onCreateView again, for example when it returns from
        // the back stack. Without this clear, the same alerts would be appended a second time.
        notificationModelList.clear();

        notificationAdapter = new NotificationAdapter(getActivity(), notificationModelList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewNotificationAlert.setLayoutManager(linearLayoutManager);
        recyclerViewNotificationAlert.setAdapter(notificationAdapter);

        Bundle args = getArguments();
        if (args != null) {
            mResponse = args.getString("notificationResponse");
        }

        // Parsing runs only after the adapter is attached, so each notifyItemInserted reaches a
        // live adapter.
        parseAlertResponse();

        return layout;
    }

    private void initComponents(View layout) {
        recyclerViewNotificationAlert = layout.findViewById(R.id.rv_notification_alert);
    }

    private void parseAlertResponse() {
        try {
            JSONObject parentObject = new JSONObject(mResponse).getJSONObject("notification");
            JSONArray alertArray = parentObject.getJSONArray("alert");

            if (alertArray.length() > 0) {
                for (int i = 0; i < alertArray.length(); i++) {
                    JSONObject itemObject = alertArray.getJSONObject(i);

                    // "type" is required even though its value is not used
                    itemObject.getString("type");
                    // Every field is read with getString, which throws JSONException when a key is
                    // missing. The catch then ends the loop, so with five alerts where the third
                    // lacks "date", only the first two are shown.
                    String alertBackgroundImage = itemObject.getString("image");
                    String alertTitle = itemObject.getString("title");
                    String alertDescription = itemObject.getString("description");
                    String notificationTimestamp = itemObject.getString("date");

                    NotificationModel notificationModel = new NotificationModel();
                    notificationModel.setBackgroundImage(alertBackgroundImage);
                    notificationModel.setNotificationTitle(alertTitle);
                    notificationModel.setNotificationDescription(alertDescription);
                    notificationModel.setNotificationTimestamp(notificationTimestamp);
                    // Alert entries have no personal-message field of their own, so a fixed value
                    // is set here instead of one from the JSON.
                    notificationModel.setNotificationPersonalMessage("");

                    notificationModelList.add(notificationModel);
                    // The list started empty and items are appended in order, so the item added at
                    // loop index i sits at adapter position i.
                    notificationAdapter.notifyItemInserted(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
