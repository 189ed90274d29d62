/*
 * Collects a star rating, optional reason chips and a text review for one order, and posts them.
 * onCreate takes the order id and starting rating from the intent and logs an "Open" event through
 * ctOpenEvent. The same method logs "Close" and "Submit" with the current rating and the selected
 * chip texts. Tapping any chip or the close label enables submit. Submitting posts the order id,
 * the reasons, the rating and the review, and a flag of 1 returns RESULT_OK and finishes.
 */
package com.welririx.customersupport.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CSRateOrderActivity extends NewBaseActivity implements View.OnClickListener {


    private AppCompatRatingBar rate_order;
    private EditText rate_desc;

    private CustomActionButton submit_rating;
    private String order_id = "";

    /**
     * Six reason chips whose choice is kept in the views' selected state, read back by both
     * ctOpenEvent and submitRating.
     */
    private TextView opt1, opt2, opt3 , opt4, opt5, opt6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_layout_order_rating_activity);
        initViews();

        // A missing extra leaves order_id null, and the label then reads "Order Id: #null".
        order_id = getIntent().getStringExtra("order_id");
        TextView order_id_text = findViewById(R.id.label_order_id);

        String orderIdLabel = "Order Id: #" + order_id;
        order_id_text.setText(orderIdLabel);

        // Runs after initViews because the event reads the chips and the rating bar.
        ctOpenEvent("Open");
    }

    /**
     * Joins selected chip texts in opt1 to opt6 order with commas. For example, opt2 "Late" and
     * opt5 "Cold" give "Late,Cold", and no selection gives "". The map is then handed to
     * UtilityMethods to post as a custom event.
     */
    private void ctOpenEvent(String val) {
       String select_texs = "";

       ArrayList<TextView> textViews = new ArrayList<>();

        textViews.add(opt1);
        textViews.add(opt2);
        textViews.add(opt3);
        textViews.add(opt4);
        textViews.add(opt5);
        textViews.add(opt6);

        for(TextView textView : textViews){
            if (textView.isSelected()) {
                if(StringUtils.isEmpty(select_texs)) {
                    select_texs = textView.getText().toString();
                }else{
                    select_texs += "," + textView.getText().toString();
                }
            }
        }

        HashMap<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put("state", val);
        // The float rating is sent as-is here, while the submit body truncates it to an int.
        eventMap.put("star rating", rate_order.getRating());
        eventMap.put("feedback", select_texs);
        eventMap.put("Source", "Home");
        eventMap.put("Event Name", "Order Experience");
        UtilityMethods.postCleverTapCustomEvent(CSRateOrderActivity.this, eventMap);
    }


    private void initViews() {
        submit_rating = findViewById(R.id.submit_rating);
        // Starts disabled and is enabled by the first click handled in onClick.
        submit_rating.setEnable(false);

        opt1 = findViewById(R.id.opt1);
        opt2 = findViewById(R.id.opt2);
        opt3 = findViewById(R.id.opt3);
        opt4 = findViewById(R.id.opt4);
        opt5 = findViewById(R.id.opt5);
        opt6 = findViewById(R.id.opt6);

        opt1.setOnClickListener(this);
        opt2.setOnClickListener(this);
        opt3.setOnClickListener(this);
        opt4.setOnClickListener(this);
        opt5.setOnClickListener(this);
        opt6.setOnClickListener(this);

        rate_desc = findViewById(R.id.rate_desc);
        TextView close_rating_dialog = findViewById(R.id.close_rating_dialog);
        close_rating_dialog.setOnClickListener(this);

        TextView label = findViewById(R.id.label_behaviour);

        rate_order = findViewById(R.id.rate_order);

        int rating = getIntent().getIntExtra("rating", 0);
        rate_order.setRating(rating);

        // Ratings below 4 ask what to improve, and 4 or more ask what was liked. For example, 3.5
        // shows the improve prompt. The listener below applies the same threshold when the stars
        // change.
        if(rating < 4){
            label.setText(R.string.what_can_we_improve);
        }else{
            label.setText(R.string.what_like);
        }

        rate_order.setOnRatingBarChangeListener((ratingBar, rating1, fromUser) -> {
            if(rating1 < 4){
                label.setText(R.string.what_can_we_improve);
            }else{
                label.setText(R.string.what_like);
            }
        });

        submit_rating.setOnActionClick(v -> submitRating());


    }

    @Override
    public void onClick(View view) {
        // Every handled click enables submit, including close and deselecting a chip, and nothing
        // disables it again.
        submit_rating.setEnable(true);
        switch (view.getId()){
            case R.id.opt1:
            case R.id.opt2:
            case R.id.opt3:
            case R.id.opt4:
            case R.id.opt5:
            case R.id.opt6: {
                // Each tap toggles the chip, so a second tap removes it from the reasons.
                view.setSelected(!view.isSelected());
                break;
            }

            case R.id.close_rating_dialog:{
                // Close reports a cancel and logs "Close" with whatever rating and chips are set
                // at that moment.
                setResult(Activity.RESULT_CANCELED);
                ctOpenEvent("Close");
                finish();
                break;
            }
        }
    }

    private void submitRating() {

        JSONObject jsonObject = new JSONObject();

        try {
            JSONArray optArray = new JSONArray();

            ArrayList<TextView> textViews = new ArrayList<>();

            textViews.add(opt1);
            textViews.add(opt2);
            textViews.add(opt3);
            textViews.add(opt4);
            textViews.add(opt5);
            textViews.add(opt6);

            for(TextView textView : textViews){
                if (textView.isSelected()) {
                    optArray.put(textView.getText().toString());
                }
            }


            jsonObject.put("order_id", order_id);
            jsonObject.put("reason", optArray);
            // The cast drops the fraction, so 3.5 stars is posted as 3.
            jsonObject.put("rating", (int)rate_order.getRating());
            jsonObject.put("review", rate_desc.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }


        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String strResponse) {

                try {
                    JSONObject jsonObject = new JSONObject(strResponse);

                    // A response without "flag" shows nothing and keeps the screen open. Any flag
                    // other than 1 shows the server's message, and a missing message throws into
                    // the catch.
                    if (jsonObject.has("flag")) {

                        int status = jsonObject.getInt("flag");

                        if (status == 1) {
                            showToast("Thank for your feedback.");
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            String message = jsonObject.getString("message");
                            showToast(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
            }

            @Override
            public void onResponseReceived(String strResponse) {

            }

        }, "https://api.storefront.example/v2/order/reviewdelivery", Request.Method.POST, jsonObject.toString());


        // "Submit" is logged as soon as the request is queued, before any response arrives.
        ctOpenEvent("Submit");
    }
}
