package com.welririx.clubCardOnboarding.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welririx.R;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.AppConstants.FragmentCodes;

/**
 * First step of club card onboarding: what linking the card gives. Connect asks the host for the
 * OTP step (1400) with this fragment's arguments, so an OTP deep link goes on to verification;
 * close ends the onboarding (126).
 */
public class ClubCardWalkthroughFragment extends Fragment implements View.OnClickListener {

    private OnFragmentRequestedListener onFragmentRequestedListener;
    private OnFragmentItemClickListener onFragmentItemClickListener;

    public static ClubCardWalkthroughFragment newInstance(Bundle bundle) {
        ClubCardWalkthroughFragment fragment = new ClubCardWalkthroughFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentRequestedListener) {
            onFragmentRequestedListener = (OnFragmentRequestedListener) context;
        }
        if (context instanceof OnFragmentItemClickListener) {
            onFragmentItemClickListener = (OnFragmentItemClickListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_card_walkthrough, container, false);
        view.findViewById(R.id.tv_ccw_connect).setOnClickListener(this);
        view.findViewById(R.id.iv_ccw_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ccw_connect:
                if (onFragmentRequestedListener != null) {
                    onFragmentRequestedListener.onFragmentRequested(FragmentCodes.CC_OTP, getArguments(), true);
                }
                break;
            case R.id.iv_ccw_close:
                if (onFragmentItemClickListener != null) {
                    onFragmentItemClickListener.onFragmentItemClickListener(RequestCodes.CC_ONBOARDING_CLOSE, null, -1, null);
                }
                break;
        }
    }
}
