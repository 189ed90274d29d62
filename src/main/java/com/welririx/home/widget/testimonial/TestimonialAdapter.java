/*
 * Binds a list of testimonial entries to card views in a RecyclerView, one card per entry. The
 * constructor copies the entries into the adapter's own list. onCreateViewHolder inflates
 * cell_testimonial, and onBindViewHolder passes the entry at that position to the holder, which
 * fills in the text, location and rating.
 */
package com.welririx.home.widget.testimonial;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.bean.homeresponse.TestimonialModel;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;

public class TestimonialAdapter extends RecyclerView.Adapter<TestimonialAdapter.TestimonialViewHolder> {
    private ArrayList<TestimonialModel> testimonialModels = new ArrayList<>();

    public TestimonialAdapter(ArrayList<TestimonialModel> testimonials) {
        // addAll copies the references into this list, so later adds or removals on the caller's
        // list do not change the item count.
        testimonialModels.addAll(testimonials);
    }

    @NonNull
    @Override
    public TestimonialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_testimonial, parent, false);
        return new TestimonialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TestimonialViewHolder holder, int position) {
        holder.bindData(testimonialModels.get(position));
    }

    @Override
    public int getItemCount() {
        return testimonialModels.size();
    }

    /**
     * Caches the four child views once per inflated cell, so rebinding a recycled cell skips
     * repeated lookups.
     */
    class TestimonialViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatRatingBar ratingBar;
        private final TextView textContent;
        private final TextView textUserName;
        private final TextView textUserLocation;

        public TestimonialViewHolder(@NonNull View view) {
            super(view);
            textContent = view.findViewById(R.id.text_content);
            textUserName = view.findViewById(R.id.text_user_name);
            textUserLocation = view.findViewById(R.id.text_location);
            ratingBar = view.findViewById(R.id.rating_bar);
        }

        public void bindData(TestimonialModel testimonialModel) {
            textContent.setText(testimonialModel.content);
            textUserName.setText(testimonialModel.user_name);

            // A recycled holder keeps the previous entry's visibility, so location is set to
            // VISIBLE or GONE on every bind.
            if (StringUtils.isNotEmpty(testimonialModel.location)) {
                textUserLocation.setText(testimonialModel.location);
                textUserLocation.setVisibility(View.VISIBLE);
            } else {
                textUserLocation.setVisibility(View.GONE);
            }

            // The rating text is passed through UtilityMethods.parseInt before it reaches the star
            // bar.
            ratingBar.setRating(UtilityMethods.parseInt(testimonialModel.rating));
        }
    }
}
