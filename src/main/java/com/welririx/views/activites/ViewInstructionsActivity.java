/*
 * Shows a sequence of instruction steps from the launch intent as timed stories, each with a step
 * name, message and image, driven by a StoriesProgressView. The progress view calls back into
 * onNext, onPrev and onComplete, and they move the shared counter index and redraw the step it
 * points to. onCreate reads the extras, sizes the progress bar to the list, draws step 0, and
 * starts progress only once the first image has loaded. Taps on the reverse and skip areas change
 * steps, while touching them pauses progress. Each step shown posts an analytics event, and a
 * navigation button opens driving directions when coordinates were passed.
 */
package com.welririx.views.activites;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.events.CheckoutEvents;
import com.welririx.models.ViewInstructionModel;
import com.welririx.utils.ImageUtils;
import com.welririx.views.customviews.progressbar.StoriesProgressView;

import java.util.ArrayList;

public class ViewInstructionsActivity extends NewBaseActivity implements StoriesProgressView.StoriesListener{

    /**
     * Number of stories given to the progress view; it stays 0 when there are no extras or no
     * "data" list, and then no step is drawn.
     */
    private int PROGRESS_COUNT = 0;
    private StoriesProgressView storiesProgressView;
    private TextView step , step_desc, start_navigation;
    private ArrayList<ViewInstructionModel> instruction_data;
    private ImageView image;
    /**
     * Zero-based index into instruction_data of the step on screen, shared by onCreate and the
     * listener callbacks.
     */
    private int counter = 0;
    private double latitude;
    private double longitude;
    private String source;
    private String orderId;
    private String orderStatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_instruction_activity);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            instruction_data = bundle.getParcelableArrayList("data");
            if (instruction_data != null){
                  PROGRESS_COUNT = instruction_data.size();
            }
            latitude = bundle.getDouble("latitude", 0);
            longitude = bundle.getDouble("longitude", 0);

            source = bundle.getString("source", "");
            orderId = bundle.getString("order_id", "");
            orderStatus = bundle.getString("order_status", "");
        }
        storiesProgressView =  findViewById(R.id.stories);
        storiesProgressView.setStoriesCount(PROGRESS_COUNT); // <- set stories
        storiesProgressView.setStoryDuration(4000L); // <- set a story duration
        storiesProgressView.setStoriesListener(this); // <- set listener
        counter = 0;

        step = findViewById(R.id.step);
        step_desc = findViewById(R.id.step_desc);
        image = findViewById(R.id.image);
        pressTime = System.currentTimeMillis();

        if (instruction_data != null && instruction_data.size() >0) {
            // Counter is 0 here, so the first step is reported as "1".
            CheckoutEvents.CTViewInstructionWatched(this , ""+(counter+1), source, orderId, orderStatus);
            step.setText(instruction_data.get(counter).getStep_name());
            step_desc.setText(instruction_data.get(counter).getMessage());

            // Progress starts only in onSuccess, so while the first image is loading, or if it
            // fails and onError does nothing, the bar stays still until the user taps.
            ImageUtils.loadImage(this, image, instruction_data.get(counter).getImage(), true, new ImageUtils.ImageDownloadCallBack() {
                @Override
                public void onSuccess() {
                    storiesProgressView.startStories(counter); // <- start progress
                }

                @Override
                public void onError() {

                }
            });
        }


        View reverse = findViewById(R.id.reverse);
        reverse.setOnClickListener(v -> storiesProgressView.reverse());
        reverse.setOnTouchListener(onTouchListener);

        View skip = findViewById(R.id.skip);
        skip.setOnClickListener(v -> storiesProgressView.skip());
        skip.setOnTouchListener(onTouchListener);
        TextView close_instruction = findViewById(R.id.close_instruction);
        close_instruction.setOnClickListener(v -> finish());

        start_navigation = findViewById(R.id.start_navigation);
        start_navigation.setOnClickListener(v -> startNavigation());

        if (latitude == 0 && longitude == 0){
            start_navigation.setVisibility(View.GONE);
        } else {
            start_navigation.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getAnimationType() {
        return 2000;
    }

    @Override
    public void onNext() {
        // Incremented before the event, so the reported number is the new step's 1-based position;
        // moving from index 0 to 1 reports "2".
        counter ++;
        CheckoutEvents.CTViewInstructionWatched(this , ""+(counter+1), source, orderId, orderStatus);
        // The navigation button shows only when the counter is 0 and both coordinates are nonzero;
        // in every other case it is hidden.
        if (counter == 0 && latitude != 0 && longitude!= 0){
            start_navigation.setVisibility(View.VISIBLE);
        } else {
            start_navigation.setVisibility(View.GONE);
        }
        // Any exception from reading the list or loading the image is printed and ignored, leaving
        // the previous step's text and image.
        try {
            step.setText(instruction_data.get(counter).getStep_name());
            step_desc.setText(instruction_data.get(counter).getMessage());
            ImageUtils.loadImage(ViewInstructionsActivity.this, image, instruction_data.get(counter).getImage(), true, new ImageUtils.ImageDownloadCallBack() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {


                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPrev() {
        // Already on the first step: nothing is reported or redrawn.
        if ((counter - 1) < 0) return;
        // Sent before the decrement, so the current counter is the 1-based number of the step now
        // viewed. For example, going back from counter 2 reports "2".
        CheckoutEvents.CTViewInstructionWatched(this , ""+counter, source, orderId, orderStatus);
        counter --;
        if (counter == 0 && latitude != 0 && longitude!= 0){
            start_navigation.setVisibility(View.VISIBLE);
        } else {
            start_navigation.setVisibility(View.GONE);
        }
        try {
            step.setText(instruction_data.get(counter).getStep_name());
            step_desc.setText(instruction_data.get(counter).getMessage());
            ImageUtils.loadImage(this, image, instruction_data.get(counter).getImage(), true, new ImageUtils.ImageDownloadCallBack() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        // Called when the last story's time runs out, which closes the screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the progress view before the activity is torn down.
        storiesProgressView.destroy();
        super.onDestroy();
    }

    private long pressTime = 0L;
    /**
     * Hold threshold in milliseconds that separates a tap from a press-and-hold.
     */
    private long limit = 500L;

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Pauses on finger down and returns false, so the view still sees the gesture
                    // and can later fire its click.
                    pressTime = System.currentTimeMillis();
                    storiesProgressView.pause();
                    return false;
                case MotionEvent.ACTION_UP:
                    long now = System.currentTimeMillis();
                    storiesProgressView.resume();
                    // Returns true, consuming the release so no click fires, only for holds longer
                    // than the limit. For example, down at 1000 and up at 1700 gives 700, which is
                    // more than 500, so the step stays put. An up at 1300 gives 300, which returns
                    // false, and the click then reverses or skips.
                    return limit < now - pressTime;
            }
            return false;
        }
    };

    private void startNavigation(){
        try{
            // Builds a Google Maps directions URL with the destination as "latitude,longitude" and
            // driving mode. ACTION_VIEW lets a maps app or a browser open it.
            String gmmIntentUri = "https://www.google.com/maps/dir/?api=1&destination="+latitude+","+longitude+"&travelmode=driving";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri));
            startActivity(intent);
            // Posted only after startActivity returns. If no app can handle the intent, the
            // exception skips the event and is printed.
            CheckoutEvents.CTNavigationStart(this, source, orderId, orderStatus);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
