/*
 * Shows a floating panel of recommended products for one product id. The fragment overload of
 * initWidget binds the views from the fragment's root, sends a GET for that product's
 * recommendations and wires the click handlers. networkListener copies the parsed products into
 * data, saves the id, expands the panel if it is hidden, opens RecommendedProductActivity on the
 * first success ever, and starts a Timer that rotates two thumbnails every 4 seconds. The Activity
 * overload only binds the views and hides the panel and ripple frame. All UI work runs on the main
 * thread through runOnUiThread or the shared handler.
 */
package com.welririx.views.customviews;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.BaseFragment;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.ProductModel;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.activites.RecommendedProductActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class RecommendationWidget {

    private View reco_option;
    private CustomImageView widget_image1;
    private CustomImageView widget_image2;
    private FrameLayout widget;
    private RippleBackground rippleBackground;
    private TextView textRecommendation, textAction;
    private Activity context;
    private String productId = "";
    private FrameLayout frameRipple;
    /**
     * Indices into data for the first and second thumbnail, starting at 0 and 1. They wrap
     * separately: x wraps to 0, y wraps to 1. With 3 products the ticks show (0,1), (1,2), (2,1),
     * (0,2), then back to (0,1).
     */
    private int x = 0, y = 1;
    private Timer timer;
    private TimerTask task;
    /**
     * Bound to the Looper of the thread that builds the widget, and used for the delayed expand,
     * collapse and background changes.
     */
    private Handler handler = new Handler();
    /**
     * The same list instance is cleared and refilled, never replaced, so the timer task and the
     * activity extras always read the latest load.
     */
    private ArrayList<ProductModel> data = new ArrayList<>();

    OnNetworkResponseListener networkListener = new OnNetworkResponseListener() {

        @Override
        public void onResponseLoaded(String response) {
            ProductListResponse productListResponse = new Gson().fromJson(response, ProductListResponse.class);
            if (productListResponse != null && productListResponse.getProductListModel() != null) {
                ArrayList<ProductModel> temp = productListResponse.getProductListModel().getProducts();
                // Only a non-empty result replaces data. If the result is empty, the earlier list
                // is kept and the timer below still restarts on it.
                if (data != null && temp != null && temp.size() > 0) {
                    data.clear();
                    data.addAll(temp);
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    // "reco_sku" records the product id of the last load that returned products.
                    preferences.edit().putString("reco_sku", productId).apply();

                    if (reco_option != null) {
                        if (reco_option.getVisibility() == View.GONE) {
                            animationExpand(reco_option);
                        }
                    }

                    // "is_first_cart_add" defaults to true and is set to false here. So the
                    // recommended screen opens by itself only on the first successful load stored
                    // in the default preferences; later opens need a tap.
                    boolean isFirst = preferences.getBoolean("is_first_cart_add", true);
                    if (isFirst) {
                        preferences.edit().putBoolean("is_first_cart_add", false).apply();
                        is_first = true;
                        showRecommended();
                    }
                }

                if (data != null && data.size() > 0) {
                    if (widget != null) {
                        widget.setVisibility(View.VISIBLE);
                    }
                    // Repeated loads would otherwise stack several timers on the same thumbnails.
                    // Both the old timer and the old task are cancelled and the indices are reset
                    // before the new schedule.
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (task != null) {
                        task.cancel();
                    }
                    x = 0;
                    y = 1;
                    timer = new Timer();
                    task = new TimerTask() {

                        @Override
                        public void run() {
                            // Runs on the Timer thread. Once the activity is finishing or
                            // destroyed, the timer stops itself instead of posting more UI work.
                            if (context.isFinishing() || context.isDestroyed()) {
                                timer.cancel();
                                return;
                            }
                            // Rotate the two thumbnails through the recommended products
                            context.runOnUiThread(() -> {

                                if (x == data.size()) {
                                    x = 0;
                                }
                                if (y == data.size()) {
                                    y = 1;
                                }
                                // Guards the case where wrapping leaves both indices on the same
                                // product. For example, with 3 products x=1 and y=1 resets to
                                // (0,1).
                                if (x == y) {
                                    x = 0;
                                    y = 1;
                                }

                                // One animation object is started on both thumbnails, so they
                                // slide in together.
                                Animation animation = AnimationUtils.loadAnimation(context, R.anim.in_from_bottom);

                                setImages(data.get(x).getProductImageURL(), widget_image1);
                                widget_image1.startAnimation(animation);

                                // With a single product, the second thumbnail keeps whatever image
                                // it had and is only re-animated. y keeps growing but is never
                                // read.
                                if (data.size() > 1) {
                                    setImages(data.get(y).getProductImageURL(), widget_image2);
                                }
                                widget_image2.startAnimation(animation);

                                x = x + 1;
                                y = y + 1;
                            });

                        }
                    };
                    // The first tick runs immediately, then one runs every 4000 ms.
                    timer.schedule(task, 0, 4000);
                }

            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
        }

        @Override
        public void onResponseReceived(String response) {
        }
    };
    /**
     * Set to true only for the automatic first open, and cleared by showRecommended once it has
     * been put into the intent.
     */
    private boolean is_first = false;

    /**
     * Binds the views from the activity's own hierarchy and hides the panel and ripple frame. It
     * sends no request and attaches no click handlers.
     */
    public void initWidget(Activity context, String productId) {
        this.context = context;
        this.productId = productId;
        initComponent();
        reco_option.setVisibility(View.GONE);
        frameRipple.setVisibility(View.GONE);
    }


    /**
     * The extras are the screen name (mapped from the activity's simple class name), the product
     * id, the first-open flag and the current product list. Clearing is_first after it is read
     * means manual opens send false.
     */
    private void showRecommended() {
        Intent intent = new Intent(context, RecommendedProductActivity.class);
        intent.putExtra("source", UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
        intent.putExtra("productId", productId);
        intent.putExtra("is_first", is_first);
        intent.putParcelableArrayListExtra("data", data);
        is_first = false;
        context.startActivity(intent);
    }

    /**
     * The action text only collapses the panel. A tap on the panel opens the recommendations and
     * collapses the panel 700 ms later. A tap on the ripple expands a hidden panel and otherwise
     * acts like a panel tap.
     */
    private void setUpView() {

        textAction.setOnClickListener(view -> animationCollapsed(reco_option));

        reco_option.setOnClickListener(view -> {
            UtilityMethods.disableViewFor(view, 1000);
            showRecommended();
            handler.postDelayed(() -> animationCollapsed(reco_option), 700);
        });

        rippleBackground.startRippleAnimation();
        rippleBackground.setOnClickListener(view -> {
            if (reco_option.getVisibility() == View.GONE)
                animationExpand(reco_option);
            else {
                UtilityMethods.disableViewFor(view, 1000);
                showRecommended();
                handler.postDelayed(() -> animationCollapsed(reco_option), 700);
            }
        });

    }

    /**
     * Looks up the same ids as the no-argument overload, but inside a given root view; the
     * fragment path uses this one.
     */
    private void initComponent(View view) {
        reco_option = view.findViewById(R.id.reco_option);
        widget_image1 = view.findViewById(R.id.widget_image1);
        widget_image2 = view.findViewById(R.id.widget_image2);
        widget = view.findViewById(R.id.recommended_widget);
        rippleBackground = view.findViewById(R.id.content);
        textRecommendation = view.findViewById(R.id.text_recommendation);
        textAction = view.findViewById(R.id.text_action);
        frameRipple = view.findViewById(R.id.ripple_frame);
    }

    private void initComponent() {
        reco_option = context.findViewById(R.id.reco_option);
        widget_image1 = context.findViewById(R.id.widget_image1);
        widget_image2 = context.findViewById(R.id.widget_image2);
        widget = context.findViewById(R.id.recommended_widget);
        rippleBackground = context.findViewById(R.id.content);
        textRecommendation = context.findViewById(R.id.text_recommendation);
        textAction = context.findViewById(R.id.text_action);
        frameRipple = context.findViewById(R.id.ripple_frame);
    }


    /**
     * The ripple frame's background turns transparent 450 ms after the show_right animation
     * starts.
     */
    private void animationExpand(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.show_right));
        view.setVisibility(View.VISIBLE);
        handler.postDelayed(() -> frameRipple.setBackgroundResource(R.color.transparent), 450);
    }

    /**
     * The panel is set to GONE and the ripple frame gets the collapsed_yellow drawable both at
     * once and again after 500 ms. Every collapse, including the one posted after a panel tap,
     * also sends a "Recommendation CloseState" CleverTap event with the screen name.
     */
    private void animationCollapsed(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.go_left));
        view.setVisibility(View.GONE);
        frameRipple.setBackgroundResource(R.drawable.collapsed_yellow);
        handler.postDelayed(() -> {
            frameRipple.setBackgroundResource(R.drawable.collapsed_yellow);
            view.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }, 500);
        String source = UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName());
        HashMap<String, Object> prop = new HashMap<>();
        prop.put("Event Name", "Recommendation CloseState");
        prop.put("Source", source);
        UtilityMethods.postCleverTapCustomEvent(context, prop);
    }

    public void initWidget(BaseFragment fragment, String productId) {
        // If the fragment, its activity or its root view is null, nothing happens: no views are
        // bound and no request is sent.
        if (fragment != null && fragment.getActivity() != null && fragment.getView() != null) {
            context = (AppCompatActivity) fragment.getActivity();
            this.productId = productId;
            initComponent(fragment.getView());
            // The product id is appended to the endpoint path as-is. The response arrives in
            // networkListener.
            fragment.makeNetworkRequest(networkListener, "https://api.store.example/v5/recommended/" + productId, Request.Method.GET, "", false);
            setUpView();
        }
    }

    /**
     * A null or empty URL leaves the thumbnail showing its previous image.
     */
    private void setImages(String url, CustomImageView imgThumbnail) {
        if (url != null && !url.equals("")) {
            ImageUtils.loadImage(context, imgThumbnail, url);
        }
    }
}
