/*
 * Horizontal, snapping carousel of testimonial cards under an optional title and subtitle, built
 * as a self-inflating LinearLayout. Construction inflates the layout and wires up the list, with
 * the content hidden. A later setupData call either reveals the content and installs a fresh
 * TestimonialAdapter over the response's testimonials, or keeps the content hidden when that list
 * is empty.
 */
package com.welririx.home.widget.testimonial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.bean.homeresponse.TestimonialModelResponse;
import com.welririx.utils.StringUtils;

public class SQTestimonialWidget extends LinearLayout {

    private static final String TAG = SQTestimonialWidget.class.getSimpleName();
    private TextView textTitle;
    private TextView textSubTitle;
    private RecyclerView recyclerView;

    private TestimonialModelResponse testimonialModelResponse;
    private View layoutContent;

    public SQTestimonialWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public SQTestimonialWidget(@NonNull Context context) {
        super(context);
        initComponent();
    }

    public SQTestimonialWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    /**
     * Every constructor runs this, so the view tree exists before any setupData call. Inflating
     * with attachToRoot true makes sq_testimonial's root a child of this layout, and the
     * findViewById lookups below depend on that.
     */
    void initComponent() {
        LayoutInflater.from(getContext()).inflate(R.layout.sq_testimonial, this, true);
        textTitle = findViewById(R.id.text_title);
        textSubTitle = findViewById(R.id.text_sub_title);
        recyclerView = findViewById(R.id.recycler_view);
        layoutContent = findViewById(R.id.layout_content);

        // LinearSnapHelper settles each fling with the nearest card centred, and the horizontal,
        // non-reversed manager lays cards out left to right.
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // With no item animator, adapter changes appear without the default add, remove or change
        // animations.
        recyclerView.setItemAnimator(null);
        // Content starts hidden, so an empty widget takes no space until setupData finds
        // testimonials.
        hideView();
    }

    public void setupData(TestimonialModelResponse testimonialModelResponse) {
        this.testimonialModelResponse = testimonialModelResponse;
        // Only a non-empty testimonial list reveals the content. An empty list hides it again, so
        // a second call with no testimonials clears a carousel shown earlier.
        if (StringUtils.isNotEmpty(testimonialModelResponse.testimonial)) {
            showView();

            // Each optional header is set to VISIBLE or GONE explicitly, so a repeated call never
            // leaves a stale title or subtitle showing.
            if (StringUtils.isNotEmpty(testimonialModelResponse.title)) {
                textTitle.setText(testimonialModelResponse.title);
                textTitle.setVisibility(VISIBLE);
            } else {
                textTitle.setVisibility(GONE);
            }

            if (StringUtils.isNotEmpty(testimonialModelResponse.subtitle)) {
                textSubTitle.setText(testimonialModelResponse.subtitle);
                textSubTitle.setVisibility(VISIBLE);
            } else {
                textSubTitle.setVisibility(GONE);
            }

            // A new adapter is created on each call, which replaces the whole list rather than
            // updating the old one.
            recyclerView.setAdapter(new TestimonialAdapter(testimonialModelResponse.testimonial));
        } else {
            hideView();
        }
    }

    public void hideView() {
        layoutContent.setVisibility(GONE);
    }

    public void showView() {
        layoutContent.setVisibility(VISIBLE);
    }
}
