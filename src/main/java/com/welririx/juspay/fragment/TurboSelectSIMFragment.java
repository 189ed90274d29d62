package com.welririx.juspay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.razorpay.upi.Sim;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.utils.Constants;

import java.util.ArrayList;

/**
 * Lets the user pick the SIM (of at most two, from turboUPI.simList) that UPI Turbo binds to.
 * The choice returns as SELECT_SIM1 or SELECT_SIM2.
 */
public class TurboSelectSIMFragment extends NewBaseFragment implements View.OnClickListener {

    public static Fragment newInstance(Bundle bundle) {
        TurboSelectSIMFragment fragment = new TurboSelectSIMFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_turbo_select_sim, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.text_close).setOnClickListener(this);
        ArrayList<Sim> sims = Constants.GlobalVariables.turboUPI.simList;
        bindSim(view.findViewById(R.id.layout_sim1), view.findViewById(R.id.text_sim1), sims, 0);
        bindSim(view.findViewById(R.id.layout_sim2), view.findViewById(R.id.text_sim2), sims, 1);
    }

    private void bindSim(View layout, TextView text, ArrayList<Sim> sims, int index) {
        if (sims == null || sims.size() <= index) {
            layout.setVisibility(View.GONE);
            return;
        }
        text.setText("SIM " + (index + 1) + ": " + sims.get(index).getNumber());
        layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null)
            return;
        if (v.getId() == R.id.text_close) {
            getActivity().onBackPressed();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(v.getId() == R.id.layout_sim1 ? "SELECT_SIM1" : "SELECT_SIM2", true);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
