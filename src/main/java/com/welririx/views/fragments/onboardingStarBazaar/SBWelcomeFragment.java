/*
 * Shows a welcome screen whose views slide up and fade in, and tells the host activity whether its
 * toolbar connect button should be visible, depending on whether the in-page connect button has
 * scrolled into view. onAttach picks up the host's listener interfaces. onCreateView binds the
 * views, reads the arguments and computes the visible height. After a 250 ms delay it starts the
 * animation and records the button's Y position. onStart and onStop add and remove the scroll
 * listener. onScrollChanged compares the scroll position plus the visible height with that Y and
 * messages the host only when the answer changes. Tapping connect hands the argument bundle to the
 * host.
 */
package com.welririx.views.fragments.onboardingStarBazaar;

import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.welririx.R;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.utils.AnimationUtil;
import com.welririx.utils.UtilityMethods;
import com.welririx.utils.AppConstants.RequestCodes;

public class SBWelcomeFragment extends Fragment implements ViewTreeObserver.OnScrollChangedListener, View.OnClickListener {

  private OnFragmentItemClickListener onFragmentItemClickListener;
  private OnFragmentRequestedListener onFragmentRequestedListener;

  /* StarBazaar Welcome Page UI Components */
  private Button buttonConnect;
  private NestedScrollView scrollViewWelcome;

  private TextView textViewHey;
  private TextView textViewAssociate;
  private TextView textViewConnectMessage;

  private ImageView imageViewCard;
  private ImageView imageViewCardPoints;
  private TextView textViewCardPoints;
  private ImageView imageViewRedeemPoints;
  private TextView textViewComingSoon;
  private TextView textViewRedeemPoints;
  private ImageView imageViewOffer;
  private TextView textViewOffer;

  private TextView textViewConnectBottom;
  private ImageView imageViewLogo;

  /**
   * Last visibility sent to the host, so a toggle is sent only on a change; true means the toolbar
   * button is showing.
   */
  public boolean showToolbarConnect = true; // show the button initially.
  /**
   * Stays 0 until the delayed runnable runs, so until then any scroll counts as having reached the
   * button.
   */
  private int scrollYButtonConnect;
  /**
   * Stays 0 when there is no activity or the theme has no actionBarSize, and then only the scroll
   * offset is compared.
   */
  private int fragmentHeight; // screen dimension height minus toolbar height
  /**
   * The argument bundle, passed unchanged to the host on connect; null when the fragment was
   * created without arguments.
   */
  private Bundle bundleForOTP;
  /**
   * Holds the delayed animation runnable, which onDestroyView removes.
   */
  private final Handler handler = new Handler();


  public static SBWelcomeFragment newInstance(Bundle args) {
    SBWelcomeFragment fragment = new SBWelcomeFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // Each listener is kept only if the host implements it; otherwise it stays null and the calls
    // that use it are skipped.
    if (context instanceof OnFragmentItemClickListener) {
      onFragmentItemClickListener = (OnFragmentItemClickListener) context;
    }
    if (context instanceof OnFragmentRequestedListener) {
      onFragmentRequestedListener = (OnFragmentRequestedListener) context;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_sbwelcome, container, false);

    /* Layout Components */
    initComponents(view);

    /* Arguments */
    Bundle bundle = getArguments();
    if (bundle != null) {
      bundleForOTP = bundle;
      // Only an "otp" value of 1 swaps the greeting; a missing key reads as 0 and keeps the layout
      // text.
      if (bundle.getInt("otp", 0) == 1) {
        textViewHey.setText(getString(R.string.hey_we_found_a));
      }
    }

    // getY() reports 0 until the button has been laid out, so it is read here after the delay
    // rather than straight away.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        /* Animation */
        startWelcomeAnimation();   // animates the welcome page

        /* Scroll View */
        scrollYButtonConnect = (int) buttonConnect.getY();
      }
    },250);

    TypedValue tv = new TypedValue();
    // resolveAttribute returns false when the theme lacks actionBarSize, and fragmentHeight is
    // then left at 0.
    if (getActivity() != null && getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
      int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
      // Index 1 is taken as the screen height; for example, 1920 minus a 168 px action bar gives
      // 1752.
      fragmentHeight = UtilityMethods.getScreenWidthHeight(getActivity())[1] - actionBarHeight;
    }

    /* Click Listeners */
    buttonConnect.setOnClickListener(this);

    return view;
  }

  private void initComponents(View view) {
    /* Top */
    scrollViewWelcome = view.findViewById(R.id.sv_sb_welcome);
    textViewHey = view.findViewById(R.id.tv_sb_hey);
    imageViewLogo = view.findViewById(R.id.iv_sb_logo);
    textViewAssociate = view.findViewById(R.id.tv_sb_associate);
    textViewConnectMessage = view.findViewById(R.id.tv_sb_connect_message);

    /* Middle */
    imageViewCard = view.findViewById(R.id.iv_sb_card);
    imageViewCardPoints = view.findViewById(R.id.iv_sb_card_points);
    textViewCardPoints = view.findViewById(R.id.tv_sb_card_points);
    imageViewRedeemPoints = view.findViewById(R.id.iv_sb_redeem_points);
    textViewComingSoon = view.findViewById(R.id.tv_sb_coming_soon);
    textViewRedeemPoints = view.findViewById(R.id.tv_sb_redeem_points);
    imageViewOffer = view.findViewById(R.id.iv_sb_offer);
    textViewOffer = view.findViewById(R.id.tv_sb_offer);

    /* Bottom */
    textViewConnectBottom = view.findViewById(R.id.tv_sb_connect_bottom_message);
    buttonConnect = view.findViewById(R.id.btn_sb_connect);
  }

  /**
   * Animate StarBazaar Welcome page.
   */
  private void startWelcomeAnimation() {
    /** Animation **/
    int translateInPixels = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);

    // The slide distance is the horizontal margin dimension, and the views are listed top to
    // bottom in the same order initComponents binds them.
    AnimatorSet[] animatorSets = AnimationUtil.translateUpFadeInMultiple(translateInPixels, 500, 150,
        textViewHey, imageViewLogo, textViewAssociate, textViewConnectMessage, imageViewCard, imageViewCardPoints,
        textViewCardPoints, imageViewRedeemPoints, textViewComingSoon, textViewRedeemPoints, imageViewOffer,
        textViewOffer, textViewConnectBottom);

    for (int i = 0; i < animatorSets.length; i++) {
      animatorSets[i].start();
    }
  }

  /**
   * Handle Click of connect Button.
   */
  private void handleConnectButton() {
    if (onFragmentRequestedListener != null) {
      // Sends request code 200 with the original arguments, so the next screen receives the same
      // "otp" data.
      onFragmentRequestedListener.onFragmentRequested(200, bundleForOTP, true);
    }
  }

  /**
   * Interact with the toolbar button.
   */
  private void toggleToolbarConnectButton() {
    Bundle bundle = new Bundle();
    bundle.putBoolean("starBazaarToolbarVisibility", showToolbarConnect);
    // There is no null check here; both callers test onFragmentItemClickListener before calling.
    onFragmentItemClickListener.onFragmentItemClickListener(RequestCodes.SB_TOOLBAR_VISIBILITY, null, 0, bundle);
  }

  public void scrollToTop() {
    if (scrollViewWelcome != null) {
      // Does nothing before onCreateView has bound the scroll view.
      scrollViewWelcome.fullScroll(View.FOCUS_UP);
    }
  }

  public void disableScrollListener() {
    if (scrollViewWelcome != null) {
      scrollViewWelcome.getViewTreeObserver().removeOnScrollChangedListener(this);
    }
  }

  /**
   * onStart already registers the listener, so pair this with disableScrollListener.
   */
  public void enableScrollListener() {
    if (scrollViewWelcome != null) {
      scrollViewWelcome.getViewTreeObserver().addOnScrollChangedListener(this);
    }
  }

  /**
   * Scroll Listener
   */
  @Override public void onScrollChanged() {
    // Example: a scrollY of 600 plus a fragmentHeight of 1752 gives 2352, which is at least a
    // button Y of 2300, so the button is on screen and the toolbar copy is hidden.
    if (scrollViewWelcome.getScrollY() + fragmentHeight >= scrollYButtonConnect) {
      // The flag changes only when the host can be told, so it never drifts from what the host
      // last received.
      if (showToolbarConnect && onFragmentItemClickListener != null) {
        showToolbarConnect = false;
        toggleToolbarConnectButton();
      }
    } else {
      if (!showToolbarConnect && onFragmentItemClickListener != null) {
        showToolbarConnect = true;
        toggleToolbarConnectButton();
      }
    }
  }

  /* Scroll View Listener */ // this will update the toolbar button based on scroll Y position.
  @Override public void onStart() {
    super.onStart();
    enableScrollListener();
  }

  // Removed while the view is still attached; by onDestroyView it has left the window.
  @Override public void onStop() {
    disableScrollListener();
    super.onStop();
  }

  @Override public void onDestroyView() {
    // Drops the pending runnable so it cannot animate or measure views after they are destroyed.
    handler.removeCallbacksAndMessages(null);
    super.onDestroyView();
  }

  @Override public void onDetach() {
    super.onDetach();
    // Cleared so no callbacks reach an activity the fragment has left.
    onFragmentItemClickListener = null;
    onFragmentRequestedListener = null;
  }

  /* Button Click Listeners */
  @Override public void onClick(View v) {
    if (v.getId() == R.id.btn_sb_connect) {
      handleConnectButton();
    }
  }
}
