/*
 * Lists the videos of one YouTube video list model as rows with a title and a picture. Each holder
 * remembers the item it last bound, so the click listener made once in its constructor opens
 * PIPVideoActivity for whatever video the row shows now. For the picture, the item's own image URL
 * is used when it is not empty. Otherwise a YouTube thumbnail is loaded for the video id using the
 * API key from the remote config, and the thumbnail stays hidden until it has loaded.
 */
package com.welririx.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.welririx.R;
import com.welririx.models.merchandizing.VMYouTubeVideoItem;
import com.welririx.models.merchandizing.VMYouTubeVideoList;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;
import com.welririx.views.activites.PIPVideoActivity;

public class YouTubeItemListAdapter extends RecyclerView.Adapter<YouTubeItemListAdapter.MyViewHolder> {

    /**
     * Both the row count and each row's item come from this model's youTubeVideoItems list.
     */
    private VMYouTubeVideoList vmYouTubeVideoList;

    public YouTubeItemListAdapter(VMYouTubeVideoList vmYouTubeVideoList) {
        this.vmYouTubeVideoList = vmYouTubeVideoList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_youtube_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        holder.bindData(vmYouTubeVideoList.youTubeVideoItems.get(position));
    }

    @Override
    public int getItemCount() {
        return vmYouTubeVideoList.youTubeVideoItems.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textTitle;
        private ImageView image;
        private YouTubeThumbnailView youTubeThumbnailView;
        /**
         * Updated on every bind so the click listener, set up once, always sends the current row's
         * video.
         */
        VMYouTubeVideoItem vmYouTubeVideoItem;

        MyViewHolder(View view) {
            super(view);
            textTitle = view.findViewById(R.id.text_title);
            image = view.findViewById(R.id.image);
            youTubeThumbnailView = view.findViewById(R.id.youtube_thumbnail);
            itemView.findViewById(R.id.layout_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), PIPVideoActivity.class);
                    Bundle bundle = new Bundle();
                    // The item goes to the activity as a Parcelable under the key "youtube_item",
                    // so the activity must read it with that same key.
                    bundle.putParcelable("youtube_item", vmYouTubeVideoItem);
                    intent.putExtras(bundle);
                    view.getContext().startActivity(intent);
                }
            });
        }

        public void bindData(final VMYouTubeVideoItem vmYouTubeVideoItem) {
            this.vmYouTubeVideoItem = vmYouTubeVideoItem;
            textTitle.setText(vmYouTubeVideoItem.title);
            // A non-empty image URL gives a plain image and hides the thumbnail view as GONE; that
            // way no YouTube loader starts for such rows.
            if (StringUtils.isNotEmpty(vmYouTubeVideoItem.image)) {
                image.setVisibility(View.VISIBLE);
                youTubeThumbnailView.setVisibility(View.GONE);
                ImageUtils.loadImage(itemView.getContext(), image, vmYouTubeVideoItem.image);
            } else {
                image.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the thumbnail's space in the layout while it
                // loads, so the row does not change size when it appears.
                youTubeThumbnailView.setVisibility(View.INVISIBLE);
                youTubeThumbnailView.initialize(WelriRixPreference.getRemoteConfig().getGoogleApiKey(), new YouTubeThumbnailView.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader thumbnailLoader) {
                        // This uses the final method parameter, so the loader asks for the video
                        // this bind was for.
                        thumbnailLoader.setVideo(vmYouTubeVideoItem.videoId);
                        thumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                            @Override
                            public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                                // Show the thumbnail once it has loaded
                                youTubeThumbnailView.setVisibility(View.VISIBLE);
                            }

                            // If loading fails, nothing is done, so the thumbnail stays invisible
                            // and the row shows no picture.
                            @Override
                            public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                            }
                        });
                    }

                    // If the thumbnail view cannot initialise, nothing is done, so the row again
                    // shows only its title.
                    @Override
                    public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {

                    }
                });
            }
        }
    }
}
