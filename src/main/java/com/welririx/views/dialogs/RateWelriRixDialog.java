/*
 * Shows a non-cancelable star-rating dialog whose layout depends on the rating. One to three stars
 * reveal a feedback box and a two-column grid of six fixed suggestions; higher ratings show a
 * thank-you label with Rate and Later buttons. handleItemClick records which suggestions are
 * chosen. The Done button, the Later button or the keyboard action then dismisses the dialog and
 * calls sendFeedback, which joins the chosen keywords into a label and posts two analytics events.
 * Four or more stars on Done also open the store listing. The OnAlertDialogListener callbacks let
 * this class act as listener for a separate alert that offers the store page.
 */
package com.welririx.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.adapters.SearchKeywordAdapter;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.SearchKeywordModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.Constants;
import com.welririx.utils.MyLog;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomButton;
import com.welririx.views.customviews.CustomEditText;
import com.welririx.views.customviews.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class RateWelriRixDialog extends AppCompatDialog implements RatingBar.OnRatingBarChangeListener, OnAlertDialogListener, View.OnClickListener, Constants.Actions, TextView.OnEditorActionListener {

    private CustomButton actionDone, buttonRateLater;
    private AppCompatRatingBar actionRate;
    private CustomEditText feedbackEdt;
    /**
     * Handed to the adapter while still empty; populateSuggestionList fills it later and calls
     * notifyDataSetChanged. Its indices are what arrayListSuggestions records.
     */
    private List<SearchKeywordModel> listSuggestions = new ArrayList<>();
    private SearchKeywordAdapter ratingSuggestionAdapter;
    private Context context;
    private ImageView imageViewClose;
    private RecyclerView recyclerViewRateSuggestion;
    private RecyclerView.LayoutManager layoutManagerSuggestions;
    /**
     * Indices into listSuggestions of the chosen suggestions, in tap order. It stays null until
     * handleItemClick first runs, and sendFeedback treats null as no selection.
     */
    private ArrayList<Integer> arrayListSuggestions;
    private int oldPosition = -1;
    private CustomTextView textViewRatingLabel;

    public RateWelriRixDialog(Context context) {
        super(context);
        this.context = context;
    }

    public RateWelriRixDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView adds content, or the window
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate_welririx);
        // Back presses and outside touches do not close the dialog; only the close icon, the
        // buttons and the keyboard action dismiss it.
        setCancelable(false);
        // Starts from the window's current attributes so that only the size changes: full screen
        // width, with height fitted to the content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        if (getWindow() != null) {
            lp.copyFrom(getWindow().getAttributes());
        }
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        actionDone = findViewById(R.id.action_done);
        buttonRateLater = findViewById(R.id.btn_rate_later);
        actionRate = findViewById(R.id.action_rate);
        feedbackEdt = findViewById(R.id.input_feedback);
        imageViewClose = findViewById(R.id.iv_close_rate);
        recyclerViewRateSuggestion = findViewById(R.id.rv_rate_suggestion);
        textViewRatingLabel = findViewById(R.id.tv_rating_label);

        // Gives the keyboard a Done key, which onEditorAction turns into dismiss plus
        // sendFeedback.
        feedbackEdt.setImeOptions(EditorInfo.IME_ACTION_DONE);

        actionDone.setOnClickListener(this);
        buttonRateLater.setOnClickListener(this);
        actionRate.setOnRatingBarChangeListener(this);
        imageViewClose.setOnClickListener(this);
        feedbackEdt.setOnEditorActionListener(this);

        ratingSuggestionAdapter = new SearchKeywordAdapter(context, listSuggestions, "fromRatingsDialog");
        // Two-column vertical grid; handleItemClick asks this manager for the tapped child view to
        // change its background.
        layoutManagerSuggestions = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
        recyclerViewRateSuggestion.setLayoutManager(layoutManagerSuggestions);
        recyclerViewRateSuggestion.setItemAnimator(new DefaultItemAnimator());
        recyclerViewRateSuggestion.setAdapter(ratingSuggestionAdapter);
        recyclerViewRateSuggestion.setNestedScrollingEnabled(false);

        // Filled after the adapter is attached, so the notify call in populateSuggestionList
        // redraws the grid.
        populateSuggestionList();

    }

    /**
     * Six fixed labels, each built with 0 as the second argument. Their order fixes the index each
     * label has in arrayListSuggestions and in sendFeedback, so reordering changes which keyword
     * an index names.
     */
    private void populateSuggestionList() {
        listSuggestions.add(new SearchKeywordModel("Product Range", 0));
        listSuggestions.add(new SearchKeywordModel("Offers and Prices", 0));
        listSuggestions.add(new SearchKeywordModel("Ease of Ordering", 0));
        listSuggestions.add(new SearchKeywordModel("Search", 0));
        listSuggestions.add(new SearchKeywordModel("Speed", 0));
        listSuggestions.add(new SearchKeywordModel("Payment Failure", 0));

        ratingSuggestionAdapter.notifyDataSetChanged();

    }

    /**
     * High-rating state: hides feedback input and suggestions, shows the thanks label, labels Done
     * as rate and keeps Later visible.
     */
    private void moreThanThreeStarRatingState() {
        actionDone.setVisibility(View.VISIBLE);
        actionDone.setText(R.string.label_rate);
        feedbackEdt.setVisibility(View.GONE);
        recyclerViewRateSuggestion.setVisibility(View.GONE);
        textViewRatingLabel.setVisibility(View.VISIBLE);
        textViewRatingLabel.setText(R.string.thanks_rating);
        buttonRateLater.setVisibility(View.VISIBLE);
    }

    /**
     * Low-rating state: shows the feedback box, the suggestion grid and the improvement label, and
     * labels Done as Submit. Later is hidden, so the ways out are Done, the keyboard action or the
     * close icon.
     */
    private void lessThanFourStarRatingState() {
        actionDone.setVisibility(View.VISIBLE);
        actionDone.setText("Submit");
        feedbackEdt.setVisibility(View.VISIBLE);
        recyclerViewRateSuggestion.setVisibility(View.VISIBLE);
        textViewRatingLabel.setVisibility(View.VISIBLE);
        textViewRatingLabel.setText(R.string.rating_improve);
        buttonRateLater.setVisibility(View.GONE);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

        // A zero rating is pushed back to one star so the bar never rests empty. Ratings up to 3
        // pick the feedback state, and anything above 3, such as 3.5 or 4, picks the thanks state.
        // Until the rating first changes, neither state method has run, so the layout's own
        // visibilities apply.
        if (rating == 0f) {
            ratingBar.setRating(1f);
        } else if (rating <= 3) {
            lessThanFourStarRatingState();
        } else {
            moreThanThreeStarRatingState();
        }
    }

    private void sendFeedback() {
        // Both values default to NV, so a dialog with no selection or text still sends events with
        // this placeholder.
        String suggestion = "NV";
        String comment = "NV";

        if (arrayListSuggestions != null) {

            // Joins the chosen keywords in tap order, each followed by a slash: tapping Speed
            // (index 4) and then Product Range (index 0) gives Speed/Product Range/.
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < arrayListSuggestions.size(); i++) {

                builder.append(listSuggestions.get(arrayListSuggestions.get(i)).getKeyword());
                builder.append("/");

            }

            suggestion = builder.toString();

        }

        // The log line, both analytics events and the toast all sit inside this check. An empty
        // comment is replaced by NV before sending.
        if (feedbackEdt != null) {

            comment = feedbackEdt.getText().toString();
            if (comment.equals("")) {

                comment = "NV";
            }

            MyLog.d("Feedback", "Suggestion: " + suggestion + " Comment: " + comment);
            sendAppRatingEventToFirebase(suggestion, comment);
            Toast.makeText(context, "Thanks for the feedback!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {

        // Done dismisses first. At four stars or more it then marks the app rated and opens the
        // store, and in every case it sends feedback. Later dismisses and sends feedback without
        // the store. The close icon only dismisses, so nothing is sent.
        switch (view.getId()) {

            case R.id.action_done: {

                dismiss();
                if (actionRate.getRating() >= 4) {
                    sendToPlayStore();
                }

                sendFeedback();

            }
            break;

            case R.id.btn_rate_later: {

                dismiss();
                sendFeedback();

            }
            break;

            case R.id.iv_close_rate: {

                dismiss();

            }
            break;

        }

    }

    /**
     * Saves the rated flag before launching the market URI for this package through the dialog's
     * context.
     */
    private void sendToPlayStore() {
        WelriRixPreference.putIsAppRated(true);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welririx")));
    }

    /**
     * Posts two events that share the screen name, the action Rating: plus the current star value
     * (for example Rating: 2.0) and value 0. One is labeled with the joined suggestions, the other
     * with the comment. The screen name is mapped from the simple class name of the context the
     * dialog was built with.
     */
    private void sendAppRatingEventToFirebase(String suggestion, String comment) {

        if (context != null) {

            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
            firebaseEventModel.setEventName("app_rating_suggestion");
            firebaseEventModel.setEventCategory("App Rating Suggestion");
            firebaseEventModel.setEventAction("Rating: " + String.valueOf(actionRate.getRating()));
            firebaseEventModel.setEventLabel(suggestion);
            firebaseEventModel.setEventValue(0);
            UtilityMethods.postFirebaseEvent(context, firebaseEventModel, null);
        }

        if (context != null) {

            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
            firebaseEventModel.setEventName("app_rating_comment");
            firebaseEventModel.setEventCategory("App Rating Comment");
            firebaseEventModel.setEventAction("Rating: " + String.valueOf(actionRate.getRating()));
            firebaseEventModel.setEventLabel(comment);
            firebaseEventModel.setEventValue(0);
            UtilityMethods.postFirebaseEvent(context, firebaseEventModel, null);
        }

    }

    /**
     * Callback from an alert that uses this dialog as listener. Its positive choice marks the app
     * rated, opens the store listing and closes the reporting alert, not this dialog; the request
     * code and bundle are ignored.
     */
    @Override
    public void onPositiveChoiceSelected(Dialog dialog, int requestCode, Bundle bundle) {

        WelriRixPreference.putIsAppRated(true);

        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welririx")));

        if (dialog != null && dialog.isShowing()) {

            dialog.dismiss();
        }

    }

    /**
     * Negative choice, like close below, only dismisses the reporting alert if it is still
     * showing.
     */
    @Override
    public void onNegativeChoiceSelected(Dialog dialog, int requestCode, Bundle bundle) {

        if (dialog != null && dialog.isShowing()) {

            dialog.dismiss();
        }
    }

    @Override
    public void onDialogClosed(Dialog dialog, int requestCode, Bundle bundle) {

        if (dialog != null && dialog.isShowing()) {

            dialog.dismiss();
        }

    }

    /**
     * Toggles the suggestion at position. A first tap adds it and shades its view green; a second
     * tap removes it and restores the grey-bordered background. Passing the Integer object makes
     * ArrayList remove by value rather than by index; remove(int) with position 4 on a two-item
     * list would throw. If the layout manager has no child at that index, nothing is recorded.
     */
    public void handleItemClick(int position, Bundle bundle) {

        Integer positionObject = position;
        View viewItem = layoutManagerSuggestions.getChildAt(position);

        if (arrayListSuggestions == null) {
            arrayListSuggestions = new ArrayList<>();
        }

        if (viewItem != null) {

            if (arrayListSuggestions.contains(position)) {

                viewItem.setBackground(ContextCompat.getDrawable(context, R.drawable.curved_white_solid_grey_border));
                arrayListSuggestions.remove(positionObject);
            } else {

                viewItem.setBackground(ContextCompat.getDrawable(context, R.drawable.curved_rect_translucent_green));
                arrayListSuggestions.add(positionObject);
            }

        }
    }

    /**
     * Handles any editor action the same way as the Later button, and returns true so the action
     * counts as consumed.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        dismiss();
        sendFeedback();
        return true;
    }

}
