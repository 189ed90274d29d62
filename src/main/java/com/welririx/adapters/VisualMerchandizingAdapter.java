/*
 * Turns a list of merchandising items into a mixed RecyclerView feed, with one kind of row for
 * each item type string. getItemViewType reads each item's type field and maps it to one of the
 * view-type constants. onCreateViewHolder uses that number to pick a layout and a holder class.
 * onBindViewHolder then checks which holder class it got and casts the item at that position to
 * the model that holder expects. The click listener given to the constructor is passed only to the
 * banner, YouTube player and video player holders.
 */
package com.welririx.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.home.viewholder.BlankViewHolder;
import com.welririx.models.merchandizing.VMBanner;
import com.welririx.models.merchandizing.VMBaseItem;
import com.welririx.models.merchandizing.VMBlankSpace;
import com.welririx.models.merchandizing.VMHtmlItem;
import com.welririx.models.merchandizing.VMInstaVideoItem;
import com.welririx.models.merchandizing.VMProductList;
import com.welririx.models.merchandizing.VMYouTubeVideoItem;
import com.welririx.models.merchandizing.VMYouTubeVideoList;
import com.welririx.views.viewholder.BannerViewHolder;
import com.welririx.views.viewholder.HTMLViewHolder;
import com.welririx.views.viewholder.ProductListViewHolder;
import com.welririx.views.viewholder.ProductWidgetViewHolder;
import com.welririx.views.viewholder.VMBannerAdapter;
import com.welririx.views.viewholder.VideoPlayerViewHolder;
import com.welririx.views.viewholder.YouTubeCarouselWidgetViewHolder;
import com.welririx.views.viewholder.YouTubePlayerViewHolder;

import java.util.ArrayList;

public class VisualMerchandizingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder; they must
     * stay distinct, and none may equal -1, which getItemViewType returns for unknown types.
     */
    private final int VIEW_BANNER = 1;
    private final int VIEW_PRODUCT_WIDGET = 2;
    private final int VIEW_PRODUCT_LIST = 3;
    private final int VIEW_GAP = 4;
    private final int VIEW_YOUTUBE_VIDEO_BANNER = 5;
    private final int VIEW_YOUTUBE_VIDEO_LIST = 6;
    private final int VIEW_INSTA_VIDEO_BANNER = 7;
    private final int VIEW_INSTA_VIDEO_LIST = 8;
    private final int VIEW_HTML = 9;
    private final int VIEW_NONE = 10;

    /**
     * The adapter keeps the caller's list rather than a copy, so changes the caller makes are seen
     * on the next count or bind.
     */
    private final ArrayList<VMBaseItem> vMItems;

    /**
     * Handed to the banner, YouTube player and video player holders when they are created, so they
     * can report clicks to the screen that owns this adapter.
     */
    private VMBannerAdapter.BannerClickListener bannerClickListener;

    /**
     * items must not be null, because getItemCount and every lookup read it directly.
     */
    public VisualMerchandizingAdapter(ArrayList<VMBaseItem> items,
                                      VMBannerAdapter.BannerClickListener bannerClickListener) {
        this.vMItems = items;
        this.bannerClickListener = bannerClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Type strings are compared ignoring case, so "Banner" and "BANNER" both give VIEW_BANNER;
        // any other string, such as "carousel", falls through to -1.
        if (vMItems.get(position).type.equalsIgnoreCase("banner"))
            return VIEW_BANNER;
        else if (vMItems.get(position).type.equalsIgnoreCase("ProductWidget"))
            return VIEW_PRODUCT_WIDGET;
        else if (vMItems.get(position).type.equalsIgnoreCase("ProductList"))
            return VIEW_PRODUCT_LIST;
        else if (vMItems.get(position).type.equalsIgnoreCase("gap"))
            return VIEW_GAP;
        else if (vMItems.get(position).type.equalsIgnoreCase("youtube_video"))
            return VIEW_YOUTUBE_VIDEO_BANNER;
        else if (vMItems.get(position).type.equalsIgnoreCase("youtube_carousel"))
            return VIEW_YOUTUBE_VIDEO_LIST;
        else if (vMItems.get(position).type.equalsIgnoreCase("insta_video"))
            return VIEW_INSTA_VIDEO_BANNER;
        else if (vMItems.get(position).type.equalsIgnoreCase("insta_carousel"))
            return VIEW_INSTA_VIDEO_LIST;
        else if (vMItems.get(position).type.equalsIgnoreCase("html"))
            return VIEW_HTML;
        else
            return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View cell;
        // Each case inflates its layout without attaching it to parent, because RecyclerView
        // attaches the row itself.
        switch (viewType) {
            case VIEW_BANNER:
                cell = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_vm_banner, parent, false);
                return new BannerViewHolder(cell, bannerClickListener);

            // The product widget and product list rows share one layout but use different holder
            // classes.
            case VIEW_PRODUCT_WIDGET:
                cell = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_vm_product_list, parent, false);
                return new ProductWidgetViewHolder(cell);

            case VIEW_PRODUCT_LIST:
                cell = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_vm_product_list, parent, false);
                return new ProductListViewHolder(cell);

            case VIEW_GAP:
                cell = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_vm_blankview, parent, false);
                return new BlankViewHolder(cell);

            case VIEW_YOUTUBE_VIDEO_BANNER:
                cell = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_vm_youtube_player, parent, false);
                return new YouTubePlayerViewHolder(cell, bannerClickListener);

            case VIEW_YOUTUBE_VIDEO_LIST:
                cell = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_vm_youtube_list, parent, false);
                return new YouTubeCarouselWidgetViewHolder(cell);

            case VIEW_INSTA_VIDEO_BANNER:
                cell = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_vm_video_player, parent, false);
                return new VideoPlayerViewHolder(parent.getContext(), cell, bannerClickListener);

            // Instagram carousel rows are built with the YouTube carousel holder on the product
            // list layout, so in onBindViewHolder they go through the
            // YouTubeCarouselWidgetViewHolder branch.
            case VIEW_INSTA_VIDEO_LIST:
                cell = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_vm_product_list, parent, false);
                return new YouTubeCarouselWidgetViewHolder(cell);

            case VIEW_HTML:
                cell = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_vm_html, parent, false);
                return new HTMLViewHolder(parent.getContext(), cell);

        }

        // Reached for -1 and for any other id with no case, so an unrecognised item type still
        // gets a row: a blank one.
        cell = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_vm_blankview, parent, false);
        return new BlankViewHolder(cell);

    }

    /**
     * Each branch returns after binding, so at most one bind method runs for a holder; the cast in
     * a branch holds only if the item at i is the model class that its type string maps to.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof YouTubePlayerViewHolder) {
            ((YouTubePlayerViewHolder) holder).loadYoutubeVideo((VMYouTubeVideoItem) vMItems.get(i));
            return;
        }

        if (holder instanceof VideoPlayerViewHolder) {
            ((VideoPlayerViewHolder) holder).loadVideo((VMInstaVideoItem) vMItems.get(i));
            return;
        }

        if (holder instanceof YouTubeCarouselWidgetViewHolder) {
            ((YouTubeCarouselWidgetViewHolder) holder).showProduct((VMYouTubeVideoList) vMItems.get(i));
            return;
        }

        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).showBanner((VMBanner) vMItems.get(i));
            return;
        }

        // The gap row's height comes from the item's pixel field, so its size is set by the data
        // and not by the layout.
        if (holder instanceof BlankViewHolder) {
            ((BlankViewHolder) holder).setHeight(((VMBlankSpace) vMItems.get(i)).pixel);
            return;
        }

        if (holder instanceof ProductWidgetViewHolder) {
            ((ProductWidgetViewHolder) holder).showProduct((VMProductList) vMItems.get(i));
            return;
        }

        if (holder instanceof ProductListViewHolder) {
            ((ProductListViewHolder) holder).showProduct((VMProductList) vMItems.get(i));
            return;
        }

        if (holder instanceof HTMLViewHolder) {
            ((HTMLViewHolder) holder).loadHtml((VMHtmlItem) vMItems.get(i));
        }
    }


    /**
     * The count is read from the shared list on each call, so the size after a caller's change is
     * what RecyclerView sees.
     */
    @Override
    public int getItemCount() {
        return vMItems.size();
    }
}
