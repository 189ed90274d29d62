/*
 * Shows search tags in a RecyclerView. Position 0 is a header with styled text, and every later
 * position is a tappable tag chip. getItemViewType chooses the layout by position,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder binds the model at that
 * position. A tap on a tag reports to the listener and records the position both in the adapter
 * and in GlobalData.SELECTED_TAG. getnot_visited_TagPercentage derives a capped figure from the
 * visited flags in the same list.
 */
package com.welririx.search.searchtagadapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.LocationWidgetModel;
import com.welririx.search.globaldata.GlobalData;
import com.welririx.search.searchModel.SelectedSearchTagModel;
import com.welririx.search.searchadapter_listener.SearchAdapterListener;
import com.welririx.views.customviews.CustomTypefaceSpan;

import java.util.List;

public class SearchTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    private Activity context;
    private List<SelectedSearchTagModel> selectedSearchTagModels;
    private SearchAdapterListener searchAdapterListener;
    private LocationWidgetModel locationWidgetModel;
    private Float percentage;
    /**
     * Position of the last tapped tag, copied into GlobalData.SELECTED_TAG on each tap.
     */
    private int isSelectedIndex=0;

    /**
     * View type codes returned by getItemViewType: 1 for the header at position 0 and 2 for every
     * tag cell.
     */
    private int SEARCH_COUNT =1;
    private int TAG_CELL =2;
    private boolean isQuikSelection =false;
    private boolean isAlreadyvisited;


    /**
     * The list is kept by reference. getItemCount and binding read it directly each time.
     */
    public SearchTagAdapter(Activity context, List<SelectedSearchTagModel> selectedSearchTagModels, SearchAdapterListener searchAdapterListener) {
        this.context = context;
        this.selectedSearchTagModels = selectedSearchTagModels;
        this.searchAdapterListener = searchAdapterListener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any view type other than the header code falls through to the tag cell layout.
        if (viewType == SEARCH_COUNT)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.search_count_layout, parent, false);
            return new SearchCountHolder(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.search_tag_list_item, parent, false);

        return new BrandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {



        if (getItemViewType(position) == SEARCH_COUNT) {

            // The header uses a real list entry: the query of the model at position 0 is shown as
            // header text. The list therefore needs at least one item before the header can bind.
            SelectedSearchTagModel selectedSearchTagModel = selectedSearchTagModels.get(position);
            SearchCountHolder countHolder = (SearchCountHolder) holder;
            countHolder.bindData(selectedSearchTagModel);

        }else if (getItemViewType(position) == TAG_CELL) {

            SelectedSearchTagModel selectedSearchTagModel = selectedSearchTagModels.get(position);
            BrandViewHolder itemDatum = (BrandViewHolder) holder;
            itemDatum.bindData(selectedSearchTagModel);

            // A new listener is set on every bind. It captures the position and model from this
            // bind, so those are the values reported on tap.
            itemDatum.ll_text_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This call always passes 0 as the percentage argument.
                    searchAdapterListener.onTagClick(position, selectedSearchTagModel,0);
                    isSelectedIndex=position;
                    GlobalData.SELECTED_TAG = isSelectedIndex;
                }
            });
        }
        // Each holder is marked non-recyclable, so it is not returned to the pool and reused for
        // another position with styling left over from this bind.
        holder.setIsRecyclable(false);


    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
    /**
     * Holder for a tag chip: the query text, the container that takes taps and carries the
     * background, and a visited icon.
     */
    class BrandViewHolder extends RecyclerView.ViewHolder {
        private  SelectedSearchTagModel selectedSearchTagModel;
        private TextView text_tag;
        private View visted_tag_icon;
        private LinearLayout ll_text_tag;


        public BrandViewHolder(View itemView) {
            super(itemView);
            text_tag = itemView.findViewById(R.id.text_tag);

            ll_text_tag = itemView.findViewById(R.id.ll_text_tag);
            visted_tag_icon = itemView.findViewById(R.id.visted_tag_icon);


        }
        public void bindData(SelectedSearchTagModel selectedSearchTagModel) {

            this.selectedSearchTagModel = selectedSearchTagModel;
            this.text_tag.setText(this.selectedSearchTagModel.getmOriginalSearchQuery());


            // These are read before the background swap and reapplied in the same order, because
            // setting a background drawable can replace the view's padding.
            int paddingLeft = ll_text_tag.getPaddingLeft();
            int paddingTop = ll_text_tag.getPaddingTop();
            int paddingRight = ll_text_tag.getPaddingRight();
            int paddingBottom = ll_text_tag.getPaddingBottom();

            // Adapter position 1, the first tag after the header, gets the highlighted
            // call-to-action background, colour and semibold font. This branch wins over the
            // visited flag.
            if ( getBindingAdapterPosition() == 1) {
                ll_text_tag.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.new_cta_tag_bg));
                ll_text_tag.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                this.text_tag.setTextColor(context.getResources().getColor(R.color.new_cta_color));
                Typeface typeface_ = Typeface.createFromAsset(context.getAssets(), "fonts/VolteRounded-Semibold.otf");
                this.text_tag.setTypeface(typeface_);
            }
            else if (selectedSearchTagModel.isVisited() )
            {
                // A visited tag other than position 1 only shows the icon. Its background and text
                // colour stay as the layout defines them.
                visted_tag_icon.setVisibility(View.VISIBLE);
            }
            else {


                // A tag that is neither the first tag nor visited gets the unselected background
                // and grey text.
                ll_text_tag.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tag_unselected_bg));
                ll_text_tag.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                this.text_tag.setTextColor(context.getResources().getColor(R.color.grey_text));
            }
        }
    }

    class SearchCountHolder extends RecyclerView.ViewHolder {

        private TextView total_search_results;


        public SearchCountHolder(View itemView) {
            super(itemView);

            total_search_results = itemView.findViewById(R.id.total_search_result);

        }

        public void bindData(SelectedSearchTagModel selectedSearchTagModel) {


            // end is the length of the query, so both spans cover only the query and not the
            // appended " Searches for". For example, query "12" gives "12 Searches for" with spans
            // over characters 0 to 2. A null query throws here.
            int end = selectedSearchTagModel.getmOriginalSearchQuery().length();

            Typeface typefac = Typeface.createFromAsset(context.getAssets(), "fonts/VolteRounded-Semibold.otf");

            String myString = selectedSearchTagModel.getmOriginalSearchQuery()+" Searches for";
            Spannable spannable = new SpannableString(myString);
            ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_dark2));

            // EXCLUSIVE_INCLUSIVE lets text inserted at the end of the query take the typeface
            // span. The colour span's INCLUSIVE_EXCLUSIVE does not extend that way.
            spannable.setSpan(new CustomTypefaceSpan("", typefac), 0, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(fcs, 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            total_search_results.setTextColor(context.getResources().getColor(R.color.text_color_dark2));
            total_search_results.setText(spannable);
        }

    }

    @Override
    public int getItemViewType(int position) {

        // Only position 0 is the header. Every other position is a tag, whatever its model holds.
        if (position == 0 )
        {
            return SEARCH_COUNT;
        }
        return TAG_CELL;
    }


    @Override
    public int getItemCount() {
        // The count includes the header, since the header is list item 0.
        return selectedSearchTagModels.size();
    }


    /**
     * The visited count starts at 1 and the loop adds one per visited model, including index 0.
     * The total divides by size minus 1, and the result is capped at 100. For example, 5 items
     * with 2 visited give (1+2)*100/4 = 75. One item gives 100/0, which is infinity and is capped
     * to 100. An empty list gives 100/-1 = -100.
     */
    public float getnot_visited_TagPercentage() {

        int isVisitedCount = 1;
         int totalCount = selectedSearchTagModels.size()-1;
        for (int i = 0 ; i< selectedSearchTagModels.size() ; i++){

            if (selectedSearchTagModels.get(i).isVisited())
            {
                isVisitedCount = isVisitedCount + 1;
            }
        }


          // The result is also stored in the percentage field before it is returned.
          percentage = (isVisitedCount*100.0f) / (float) totalCount;
          if (percentage > 100)
          {
              percentage = 100.0f;
          }

        return  percentage;

    }
}
