/*
 * Binds inbox messages to rows built from cell_notification, showing the title with its tags
 * appended, the text, a formatted date and an optional image. Each row tap is passed to the
 * AppInboxCallback given to the constructor. The list is kept by reference, so the adapter always
 * reads the caller's list object.
 */
package com.welririx.appinbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.Utils;

import java.util.ArrayList;

public class AppInboxAdapter extends RecyclerView.Adapter<AppInboxAdapter.MyViewHolder> {

    /**
     * Kept as passed in by the caller; getItemCount treats a null list as zero rows.
     */
    private final ArrayList<AppInboxModel> allMessages;
    /**
     * May be null; the row click listener checks it before calling.
     */
    AppInboxCallback callback;

    public AppInboxAdapter(ArrayList<AppInboxModel> allMessages, AppInboxCallback callback) {
        this.allMessages = allMessages;
        this.callback = callback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_notification, parent, false);
        return new MyViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.populateData(allMessages.get(position));
    }

    @Override
    public int getItemCount() {
        return allMessages != null ? allMessages.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView textTitle, textMessage, textDate;
        private final ImageView imageView;
        /**
         * Reset on every bind, so the single listener a holder creates reports whichever message
         * the row currently shows, not the one it first showed.
         */
        private AppInboxModel message;

        MyViewHolder(View view) {
            super(view);
            textTitle = view.findViewById(R.id.text_title);
            textMessage = view.findViewById(R.id.text_message);
            imageView = view.findViewById(R.id.image_view);
            textDate = view.findViewById(R.id.text_date);

            view.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onClickMessage(message);
                }
            });
        }

        void populateData(AppInboxModel message) {
            this.message = message;
            // tags already begins each entry with " | ", so title "Sale" with tags " | promo"
            // displays "Sale | promo".
            textTitle.setText(message.title + message.tags);
            textMessage.setText(message.message);
            // The stored date is multiplied by 1000 to turn seconds into milliseconds, so 90
            // becomes 90000.
            textDate.setText(Utils.getFormattedDate(message.date * 1000));
            // When media is empty, the image view is cleared.
            if (StringUtils.isNotEmpty(message.media)) {
                ImageUtils.loadImage(itemView.getContext(), imageView, message.media, R.drawable.ic_banner_placeholder, true, null);
            } else {
                // Holders are reused, so clearing is needed; otherwise a recycled row would keep
                // the image of an earlier message.
                imageView.setImageDrawable(null);
            }
        }
    }


    public interface AppInboxCallback {
        void onClickMessage(AppInboxModel model);
    }
}
