/*
 * Shows the screen that confirms a club card was linked. onCreateView parses the card model from
 * the "clubCardModel" argument and builds a pager with one card image per payload entry. It shows
 * the points and number of whichever page is selected, plays one chained entry animation and posts
 * an analytics event plus a club card event. Tapping "start shopping" asks the host activity to
 * close the onboarding flow with a refresh flag, and onDetach drops the host reference and cancels
 * the animation.
 */
package com.welririx.clubCardOnboarding.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.ViewPagerImageAdapter;
import com.welririx.clubCardOnboarding.ClubCardOnboardingActivity;
import com.welririx.events.ClubCardEvents;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.models.ClubCardModel;
import com.welririx.models.ClubCardPayload;
import com.welririx.models.FirebaseEventModel;
import com.welririx.utils.AnimationUtil;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.ViewPageIndicator;

import java.util.List;

public class ClubCardSuccessFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Set in onAttach only when the host activity implements the interface; it stays null
     * otherwise and is cleared in onDetach, so the close request is then skipped without error.
     */
    private OnFragmentItemClickListener onFragmentItemClickListener;

    private ConstraintLayout constraintLayoutTopContainer;
    private ViewPager viewPagerCards;
    private TextView textViewCardPoints;
    private TextView textViewCardNumber;
    private ViewPageIndicator circlePageIndicatorCard;
    private ImageView imageViewStamp;
    private TextView textViewCongrats;
    private TextView textViewMessage;
    private TextView textViewStartShopping;

    /**
     * Parsed from the arguments and left null when the argument is missing or empty, which is why
     * every reader checks it for null first.
     */
    private ClubCardModel clubCardModel;

    /**
     * Kept as a field so onDetach can cancel the whole chain if the fragment goes away
     * mid-animation.
     */
    private AnimatorSet mAnimatorSet;

    /**
     * Loaded lazily from the default shared preferences the first time the analytics event needs
     * the user and store ids.
     */
    private SharedPreferences sharedPreferences;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (activity instanceof OnFragmentItemClickListener) {
            onFragmentItemClickListener = (OnFragmentItemClickListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_card_success, container, false);

        // Views must be bound before anything below touches them, and the model must be parsed
        // before initViewPager, because the page count and the first page's text both come from
        // it.
        initComponents(view);

        Bundle bundle = getArguments();

        if (bundle != null) {
            String clubCardJSON = bundle.getString("clubCardModel", "");

            // The empty-string default makes a missing key and an empty value behave the same: no
            // parsing, model stays null.
            if (!clubCardJSON.equals("")) {
                clubCardModel = new Gson().fromJson(clubCardJSON, ClubCardModel.class);
            }
        }

        textViewStartShopping.setOnClickListener(this);

        initViewPager();

        beginAnimation();

        sendCCSuccessEventToFirebase();

        return view;
    }

    private void initComponents(View view) {
        constraintLayoutTopContainer = view.findViewById(R.id.cl_ccs_top_container);
        viewPagerCards = view.findViewById(R.id.vp_ccs);
        textViewCardPoints = view.findViewById(R.id.tv_ccs_card_points);
        textViewCardNumber = view.findViewById(R.id.tv_ccs_card_number);
        circlePageIndicatorCard = view.findViewById(R.id.cpi_ccs);
        imageViewStamp = view.findViewById(R.id.iv_ccs_stamp);
        textViewCongrats = view.findViewById(R.id.tv_ccs_congrats);
        textViewMessage = view.findViewById(R.id.tv_ccs_message);
        textViewStartShopping = view.findViewById(R.id.tv_ccs_start_shopping);
    }

    private void closeClubCardOnboardingDialog() {
        if (onFragmentItemClickListener != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("shouldRefresh", true);
            onFragmentItemClickListener.onFragmentItemClickListener(RequestCodes.CC_ONBOARDING_CLOSE, null, -1, bundle);
        }
    }

    private void initViewPager() {
        // Page count equals the payload list size, for example three payloads give three pages
        // with the same card drawable; a null model or a null or empty list gives zero pages.
        int clubCardSize = 0;

        if (clubCardModel != null) {
            List< ClubCardPayload> clubCardPayloadList = clubCardModel.getClubCardPayload();

            if (clubCardPayloadList != null && clubCardPayloadList.size() > 0) {
                clubCardSize = clubCardPayloadList.size();
            }
        }

        int[] cardImageResources = new int[clubCardSize];
        for (int i = 0; i < clubCardSize; i++) {
            cardImageResources[i] = R.drawable.ic_sb_card;
        }

        ViewPagerImageAdapter viewPagerImageAdapter = new ViewPagerImageAdapter(getActivity(), cardImageResources);
        // converting into pixel
        int marginPx = (int) UtilityMethods.dpToPx(getActivity(), 16);
        viewPagerCards.setPageMargin(marginPx);

        viewPagerCards.setAdapter(viewPagerImageAdapter);

        // Page changes arrive in onPageSelected, which refreshes the points and number for the
        // newly selected card.
        viewPagerCards.addOnPageChangeListener(this);

        circlePageIndicatorCard.setUpViewPager(viewPagerCards);

        // Fills the text for the first card, since selecting the initial page does not trigger
        // onPageSelected.
        setDataToView(0);
    }

    private void setDataToView(int position) {
        if (clubCardModel != null) {
            List< ClubCardPayload> clubCardPayloadList = clubCardModel.getClubCardPayload();

            if (clubCardPayloadList != null && clubCardPayloadList.size() > 0) {
                // The position comes from the pager, whose page count matches this list's size, so
                // the index stays in range while the list is unchanged.
                ClubCardPayload clubCardPayload = clubCardPayloadList.get(position);

                String points = clubCardPayload.getClubCardPoints();
                String cardNumber = clubCardPayload.getClubCardNumber();

                // A null or empty value leaves the text view unchanged, so a card without points
                // keeps showing the previously displayed card's balance.
                if (points != null && !points.equals("")) {
                    points = UtilityMethods.twoDecimalGreaterThanZero(points) + " Points Balance";
                    textViewCardPoints.setText(points);
                }

                if (cardNumber != null && !cardNumber.equals("")) {
                    textViewCardNumber.setText(cardNumber);
                }
            }
        }
    }

    private void beginAnimation() {
        int[] screenWidthHeight = UtilityMethods.getScreenWidthHeight(getActivity());
        // With these arguments the top container starts shifted up by the second entry of the
        // screen dimensions and decelerates back to its laid-out position.
        ObjectAnimator topContainerTranslateYAnimation = AnimationUtil.translateY(constraintLayoutTopContainer, 1000, - screenWidthHeight[1], 0f);
        topContainerTranslateYAnimation.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator topContainerTranslateYFakeAnimation = AnimationUtil.fakeAnimation(constraintLayoutTopContainer, 250);
        mAnimatorSet = new AnimatorSet();
        AnimatorSet startStampAnimatorSet = startStampAnimation();
        AnimatorSet showRestOfAnimatorSet = provideAnimationFadeIn();
        // Each step starts only when the previous one ends: slide-in, a 250 pause on the same
        // container, the stamp reveal, then the fade-ins.
        mAnimatorSet.playSequentially(topContainerTranslateYAnimation, topContainerTranslateYFakeAnimation, startStampAnimatorSet, showRestOfAnimatorSet);
        mAnimatorSet.start();
    }

    /**
     * Stamp appears with a zoom out while fading in.
     */
    private AnimatorSet startStampAnimation() {
        // The stamp scales from 6 times its size down to normal while fading in; the decelerate
        // factor of 6 makes most of the shrink happen early.
        AnimatorSet animatorSet = AnimationUtil.scale(imageViewStamp, 1000, 0, 6.0f, 1.0f);
        animatorSet.setInterpolator(new DecelerateInterpolator(6.0f));
        ObjectAnimator fadeInAnimator = AnimationUtil.fadeIn(imageViewStamp, 500);
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(animatorSet, fadeInAnimator);
        return animatorSet1;
    }

    private AnimatorSet provideAnimationFadeIn() {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator viewPagerAnimator = AnimationUtil.fadeIn(viewPagerCards, 300);
        ObjectAnimator cardPointsAnimator = AnimationUtil.fadeIn(textViewCardPoints, 300);
        ObjectAnimator cardNumberAnimator = AnimationUtil.fadeIn(textViewCardNumber, 300);
        ObjectAnimator circlePageAnimator = AnimationUtil.fadeIn(circlePageIndicatorCard, 300);

        ObjectAnimator textCongratsAnimator = AnimationUtil.fadeIn(textViewCongrats, 300);
        ObjectAnimator textMessageAnimator = AnimationUtil.fadeIn(textViewMessage, 300);
        ObjectAnimator textStartShoppingAnimator = AnimationUtil.fadeIn(textViewStartShopping, 300);

        AnimatorSet cardsAnimationSet = new AnimatorSet();
        // The pager, points, number and indicator fade in together as one step, then the
        // congratulations text, message and button appear one after another.
        cardsAnimationSet.playTogether(viewPagerAnimator, cardPointsAnimator, cardNumberAnimator, circlePageAnimator);
        animatorSet.playSequentially(cardsAnimationSet, textCongratsAnimator, textMessageAnimator, textStartShoppingAnimator);

        return animatorSet;
    }

    private void sendCCSuccessEventToFirebase() {
        // Nothing is sent unless the host is ClubCardOnboardingActivity, because the event action
        // comes from that activity's getIsFrom value.
        if (getActivity() != null && getActivity() instanceof ClubCardOnboardingActivity) {

            int isFrom = ((ClubCardOnboardingActivity) getActivity()).getIsFrom();

            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();

            firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getActivity().getClass().getSimpleName()));

            firebaseEventModel.setEventName("clubCardOnboardingSuccess");

            firebaseEventModel.setEventCategory("Club Card Onboarding Success");

            String isFromString = UtilityMethods.provideIsFromClubCardOnboarding(isFrom);

            firebaseEventModel.setEventAction(isFromString);

            if (sharedPreferences == null) {
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            }

            String userId = sharedPreferences.getString("user_id", "");
            // A missing user id yields an empty label suffix, while a missing store id is sent as
            // "No Value".
            String storeId = sharedPreferences.getString("store_id", "No Value");

            firebaseEventModel.setEventLabel("User ID: " + userId);

            UtilityMethods.postFirebaseEvent(getActivity(), firebaseEventModel, null);

            // Only the first card's number is reported, even when several cards were returned.
            if (clubCardModel != null && clubCardModel.getClubCardPayload() != null && clubCardModel.getClubCardPayload().size() > 0) {
                ClubCardPayload clubCardPayload = clubCardModel.getClubCardPayload().get(0);

                if (clubCardPayload != null) {
                    String clubCardNumber = clubCardPayload.getClubCardNumber();
                    ClubCardEvents.CTClubCardOnboardingSuccess(getActivity(), clubCardNumber, storeId);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ccs_start_shopping:
                closeClubCardOnboardingDialog();
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling the set stops any pending steps, so they never run against views of a
        // fragment no longer attached.
        onFragmentItemClickListener = null;
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the points and number text in step with the card currently shown in the pager.
     */
    @Override
    public void onPageSelected(int position) {
        setDataToView(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
