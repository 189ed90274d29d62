package com.welririx.juspay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;

/**
 * Explains why UPI Turbo needs the phone and SMS permissions. Allowing returns RESULT_OK, after
 * which the payment screen lets the SDK request them.
 */
public class TurboPermissionFragment extends NewBaseFragment implements View.OnClickListener {

    public static Fragment newInstance(Bundle bundle) {
        TurboPermissionFragment fragment = new TurboPermissionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_turbo_permission, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.text_close).setOnClickListener(this);
        view.findViewById(R.id.action_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null)
            return;
        if (v.getId() == R.id.action_button) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else if (v.getId() == R.id.text_close) {
            getActivity().onBackPressed();
        }
    }
}
