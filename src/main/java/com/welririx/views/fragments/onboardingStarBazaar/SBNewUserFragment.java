package com.welririx.views.fragments.onboardingStarBazaar;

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

/**
 * Onboarding page for a user with no club card yet: connect goes to the OTP step (200), shop now
 * closes the onboarding (101).
 */
public class SBNewUserFragment extends Fragment implements View.OnClickListener {

    private OnFragmentRequestedListener onFragmentRequestedListener;
    private OnFragmentItemClickListener onFragmentItemClickListener;

    public static SBNewUserFragment newInstance(Bundle bundle) {
        SBNewUserFragment fragment = new SBNewUserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentRequestedListener)
            onFragmentRequestedListener = (OnFragmentRequestedListener) context;
        if (context instanceof OnFragmentItemClickListener)
            onFragmentItemClickListener = (OnFragmentItemClickListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sbnew_user, container, false);
        view.findViewById(R.id.btn_sb_new_user_connect).setOnClickListener(this);
        view.findViewById(R.id.btn_sb_new_user_shop).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sb_new_user_connect:
                if (onFragmentRequestedListener != null)
                    onFragmentRequestedListener.onFragmentRequested(200, getArguments(), true);
                break;
            case R.id.btn_sb_new_user_shop:
                if (onFragmentItemClickListener != null)
                    onFragmentItemClickListener.onFragmentItemClickListener(RequestCodes.SB_ONBOARDING_FINISH, null, 0, null);
                break;
        }
    }
}
