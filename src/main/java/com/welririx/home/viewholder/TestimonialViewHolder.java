/*
 * Holds an SQTestimonialWidget as a home-page row and shows the response only when it carries
 * testimonial text, otherwise hiding the widget.
 */
package com.welririx.home.viewholder;

import com.welririx.bean.homeresponse.TestimonialModelResponse;
import com.welririx.home.widget.testimonial.SQTestimonialWidget;
import com.welririx.utils.StringUtils;

public class TestimonialViewHolder extends HomePageViewHolder {

    private final SQTestimonialWidget testimonialWidget;

    public TestimonialViewHolder(SQTestimonialWidget testimonialWidget) {
        super(testimonialWidget);
        this.testimonialWidget = testimonialWidget;
    }

    public void onBindData(TestimonialModelResponse response) {
        // An empty testimonial hides the widget instead of showing it with no text.
        if(StringUtils.isNotEmpty(response.testimonial)) {
            testimonialWidget.setupData(response);
        }else {
            testimonialWidget.hideView();
        }
    }

    public void hideLayout() {
        testimonialWidget.hideView();
    }
}
