/*
 * Shows the linked club card after OTP verification. It parses the club card JSON from the
 * arguments with Gson, shows the first payload's points, and plays an entrance animation. Creating
 * the view also sends an update broadcast through UtilityMethods. The Shop Now button reports
 * SB_ONBOARDING_FINISH to the host through OnFragmentItemClickListener, so the button does nothing
 * unless the host implements that interface.
 */
package com.welririx.views.fragments.onboardingStarBazaar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.models.ClubCardModel;
import com.welririx.models.ClubCardPayload;
import com.welririx.utils.AnimationUtil;
import com.welririx.utils.UtilityMethods;
import com.welririx.utils.AppConstants.RequestCodes;

import java.util.List;

public class SBSuccessFragment extends Fragment implements View.OnClickListener {

    private ClubCardModel clubCardModel;
    /**
     * Taken from the first ClubCardPayload only.
     */
    private String clubCardPoints, clubCardNumber;

    private ImageView imageViewBackground, imageViewCard;
    private TextView textViewCongrats, textViewMessage, textViewPoints;
    private Button buttonShopNow;

    private OnFragmentItemClickListener onFragmentItemClickListener;

    public SBSuccessFragment() { }

    public static SBSuccessFragment newInstance(Bundle bundle) {
        SBSuccessFragment fragment = new SBSuccessFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentItemClickListener)
            onFragmentItemClickListener = (OnFragmentItemClickListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sbsuccess, container, false);
        //region Components:
        initComponents(view);
        //endregion

        Bundle bundle = getArguments();
        if (bundle != null) {
            // An empty or missing string leaves clubCardModel unset.
            String clubCard = bundle.getString("clubCardModel", "");
            if (!clubCard.equalsIgnoreCase(""))
                clubCardModel = new Gson().fromJson(clubCard, ClubCardModel.class);
        }
        setUIFromData();

        //region ClickListeners:
        buttonShopNow.setOnClickListener(this);
        //endregion

        animateScreen();
        // Sent on every view creation, so recreating the view sends it again.
        UtilityMethods.sendLocalBroadcastToUpdate(getActivity(), null, -1, true);
        return view;
    }

    private void initComponents(View view) {
        imageViewBackground = view.findViewById(R.id.iv_sb_success_background);
        imageViewCard = view.findViewById(R.id.iv_sb_success_card);
        textViewCongrats = view.findViewById(R.id.tv_sb_success_congrats);
        textViewMessage = view.findViewById(R.id.tv_sb_success_message);
        textViewPoints = view.findViewById(R.id.tv_sb_success_points);
        buttonShopNow = view.findViewById(R.id.btn_sb_success_shop);
    }

    private void setUIFromData() {
        List<ClubCardPayload> clubCardPayloadList = clubCardModel.getClubCardPayload();
        // Later payload entries are ignored; a null or empty list leaves the points unset, which
        // hides the points line.
        if (clubCardPayloadList != null && clubCardPayloadList.size() > 0) {
            clubCardPoints = clubCardPayloadList.get(0).getClubCardPoints();
            clubCardNumber = clubCardPayloadList.get(0).getClubCardNumber();
        }

        //Show points received:
        if (clubCardPoints != null && !clubCardPoints.equalsIgnoreCase("")) {
            String pointsToDisplay = "You have " + clubCardPoints + " Points";
            textViewPoints.setText(pointsToDisplay);
        } else
            textViewPoints.setVisibility(View.GONE);
    }

    private void finishOnboardingActivity() {
        if (onFragmentItemClickListener != null)
            onFragmentItemClickListener.onFragmentItemClickListener(RequestCodes.SB_ONBOARDING_FINISH, null, 0, null);
    }

    //region Animation:
    private void animateScreen() {
        // duration drives the card's glide and scale; fadeDuration is given to each fade-in.
        int duration = 1000;
        int fadeDuration = 500;

        AnimatorSet animatorSetTogether = new AnimatorSet(), animatorSetGlideScale;
        // The glide distance is 150 dp converted to pixels for this screen's density, and it plays
        // together with the card's scale set.
        ObjectAnimator objectAnimatorCardGlide = AnimationUtil.translateDown(imageViewCard, duration , 500, UtilityMethods.dpToPx(getActivity(), 150));
        AnimatorSet animatorSetCardScale = AnimationUtil.scale(imageViewCard, duration, 0, 1f, 1.15f);
        animatorSetGlideScale = new AnimatorSet();
        animatorSetGlideScale.playTogether(objectAnimatorCardGlide, animatorSetCardScale);

        AnimatorSet animatorSetCardRotate = AnimationUtil.shake(imageViewCard, 100, 500, 1, 0f, 2.5f);
        ObjectAnimator objectAnimatoriVCongratsFade = AnimationUtil.fadeIn(textViewCongrats, fadeDuration);

        ObjectAnimator objectAnimatorMessage = AnimationUtil.fadeIn(textViewMessage, fadeDuration);
        ObjectAnimator objectAnimatorPoints = AnimationUtil.fadeIn(textViewPoints, fadeDuration);
        ObjectAnimator objectAnimatorShop = AnimationUtil.fadeIn(buttonShopNow, fadeDuration);
        ObjectAnimator objectAnimatorBackground = AnimationUtil.fadeIn(imageViewBackground, fadeDuration);

        AnimatorSet animatorSetFadeIn = new AnimatorSet();
        // Because this set runs sequentially after the earlier stages, the 250 ms delay counts
        // from the end of the shake stage.
        animatorSetFadeIn.setStartDelay(250);
        animatorSetFadeIn.playTogether(objectAnimatorMessage, objectAnimatorPoints, objectAnimatorShop, objectAnimatorBackground);

        AnimatorSet animatorSetSecond = new AnimatorSet();
        animatorSetSecond.playTogether(animatorSetCardRotate, objectAnimatoriVCongratsFade);

        // Three stages in order: glide with scale, then the shake together with the congrats fade,
        // then the delayed fade of message, points, button and background.
        animatorSetTogether.playSequentially(animatorSetGlideScale, animatorSetSecond, animatorSetFadeIn);
        animatorSetTogether.start();
    }
    //endregion

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sb_success_shop: {
                // Only the host ends onboarding; this fragment does not close itself.
                finishOnboardingActivity();
                break;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a tap after detach does nothing instead of reaching the old activity.
        onFragmentItemClickListener = null;
    }
}
