/*
 * Renders notification entries as list rows, one per NotificationModel. onBindViewHolder copies
 * each model's background image, title, description, converted timestamp and personal message into
 * views that the holder looks up once when it is created. The title and the personal message rows
 * are removed from the layout when their text is empty, and shown again otherwise. The list is
 * read directly, so the row count is always its current size.
 */
package com.welririx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.NotificationModel;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.UtilityMethods;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationOfferViewHolder> {

    private Context context;
    private List<NotificationModel> listNotificationOffer;

    public NotificationAdapter(Context context, List<NotificationModel> listNotificationOffer) {
        this.context = context;
        this.listNotificationOffer = listNotificationOffer;
    }

    @Override
    public NotificationOfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.list_item_notification_offer, parent, false);
        return new NotificationOfferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationOfferViewHolder holder, int position) {

        NotificationModel item = listNotificationOffer.get(position);

        // Notification Background Image
        String notificationBackgroundImage = item.getBackgroundImage();
        // Image loading is handed to ImageUtils with this row's image view and the model's URL
        // string.
        ImageUtils.loadImage(context, holder.imageViewNotificationImageItem, notificationBackgroundImage);

        // Notification Title
        String notificationTitle = item.getNotificationTitle();
        // Both branches set visibility because rows are recycled: a row that hid an empty title
        // must show the title again for the next entry. The title must be non-null for equals to
        // run.
        if (!notificationTitle.equals("")) {
            holder.textViewNotificationTitleItem.setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns the value into a String before display.
            holder.textViewNotificationTitleItem.setText("" + notificationTitle);
        } else {
            holder.textViewNotificationTitleItem.setVisibility(View.GONE);
        }

        // Notification Description
        String notificationDescription = item.getNotificationDescription();
        holder.textViewNotificationDescriptionItem.setText(notificationDescription);

        // Notification Timestamp
        String notificationTimestamp = UtilityMethods.getMinimalTimeStamp(item.getNotificationTimestamp());
        // The row shows the value returned by UtilityMethods.getMinimalTimeStamp, not the raw
        // timestamp from the model.
        holder.textViewNotificationTimestampItem.setText(notificationTimestamp);

        // Personal Message
        String personalMessage = item.getNotificationPersonalMessage();
        // Same rule as the title: GONE removes the message's space for empty text, and VISIBLE
        // restores it on a recycled row.
        if (!personalMessage.equals("")) {
            holder.textViewNotificationPersonalMessage.setVisibility(View.VISIBLE);
            holder.textViewNotificationPersonalMessage.setText("" + personalMessage);
        } else {
            holder.textViewNotificationPersonalMessage.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list given to the constructor, so that list must not
        // be null.
        return listNotificationOffer.size();
    }

    class NotificationOfferViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageViewNotificationImageItem;
        private TextView textViewNotificationTitleItem;
        private TextView textViewNotificationDescriptionItem;
        private TextView textViewNotificationTimestampItem;
        private TextView textViewNotificationPersonalMessage;

        /**
         * Views are found once per holder, so binding only sets values and never searches the view
         * tree.
         */
        NotificationOfferViewHolder(View itemView) {
            super(itemView);

            imageViewNotificationImageItem = (ImageView) itemView.findViewById(R.id.iv_notification_image_item);
            textViewNotificationTitleItem = (TextView) itemView.findViewById(R.id.tv_notification_title_item);
            textViewNotificationDescriptionItem = (TextView) itemView.findViewById(R.id.tv_notif_description_item);
            textViewNotificationTimestampItem = (TextView) itemView.findViewById(R.id.tv_notif_timestamp_item);
            textViewNotificationPersonalMessage = (TextView) itemView.findViewById(R.id.tv_notif_personal_message_item);
        }
    }
}
