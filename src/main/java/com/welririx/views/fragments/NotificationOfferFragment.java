/*
 * Shows offer notifications in a vertical list, parsed from the JSON string passed under
 * "notificationResponse" in the newInstance arguments. onCreateView wires the RecyclerView, a
 * DefaultItemAnimator and the adapter over notificationOfferModelList. It then reads the
 * notification.offers array and appends one NotificationModel per entry, announcing each insert to
 * the adapter. Unlike alerts, each offer also carries a personal message taken from "for_you" and
 * a fixed condition line.
 */
package com.welririx.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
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

public class NotificationOfferFragment extends Fragment {
    private String mResponse;

    /**
     * Shared with the adapter and kept by the fragment instance across view recreation, hence
     * cleared in onCreateView.
     */
    private List<NotificationModel> notificationOfferModelList = new ArrayList<>();

    private RecyclerView recyclerViewNotificationOffer;

    private NotificationAdapter notificationOfferAdapter;

    public static NotificationOfferFragment newInstance(Bundle args) {
        NotificationOfferFragment fragment = new NotificationOfferFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View layout = inflater.inflate(R.layout.fragment_notification_offer, container, false);

        initComponents(layout);
        // Without this, a second onCreateView on the same fragment instance would append the
        // offers again after the ones already held.
        notificationOfferModelList.clear();

        notificationOfferAdapter = new NotificationAdapter(getActivity(), notificationOfferModelList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewNotificationOffer.setLayoutManager(linearLayoutManager);
        // The animator plays the per-item insert animations triggered by notifyItemInserted while
        // parsing.
        recyclerViewNotificationOffer.setItemAnimator(new DefaultItemAnimator());
        recyclerViewNotificationOffer.setAdapter(notificationOfferAdapter);

        Bundle args = getArguments();
        if (args != null) {
            mResponse = args.getString("notificationResponse");
        }

        parseNotificationResponse();

        return layout;
    }

    private void initComponents(View layout) {
        recyclerViewNotificationOffer = layout.findViewById(R.id.rv_notification_offer);
    }

    private void parseNotificationResponse() {
        try {
            // A missing "notification" object or "offers" array throws JSONException here, leaving
            // the list empty.
            JSONObject parentObject = new JSONObject(mResponse).getJSONObject("notification");
            JSONArray offersArray = parentObject.getJSONArray("offers");

            if (offersArray.length() > 0) {
                for (int i = 0; i < offersArray.length(); i++) {
                    JSONObject itemObject = offersArray.getJSONObject(i);

                    // "type" is required even though its value is not used
                    itemObject.getString("type");
                    String offerBackgroundImage = itemObject.getString("image");
                    String offerTitle = itemObject.getString("title");
                    String offerDescription = itemObject.getString("description");
                    // Like the other keys, "for_you" must be present. A missing key throws, the
                    // catch ends parsing, and offers read before it stay in the list.
                    String offerPersonalMessage = itemObject.getString("for_you");
                    String timestamp = itemObject.getString("date");

                    NotificationModel notificationModel = new NotificationModel();
                    notificationModel.setBackgroundImage(offerBackgroundImage);
                    notificationModel.setNotificationTitle(offerTitle);
                    // Every offer gets this same condition text; it is not read from the JSON.
                    notificationModel.setNotificationCondition("*on selected items");
                    notificationModel.setNotificationDescription(offerDescription);
                    notificationModel.setNotificationTimestamp(timestamp);
                    notificationModel.setNotificationPersonalMessage(offerPersonalMessage);

                    notificationOfferModelList.add(notificationModel);
                    // Items are appended to an empty list in order, so loop index i matches the
                    // adapter position of the new row.
                    notificationOfferAdapter.notifyItemInserted(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
