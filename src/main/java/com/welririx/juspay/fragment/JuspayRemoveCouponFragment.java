/*
 * Asks the user to confirm removing a coupon, with the title and description taken from the stored
 * remote configuration. The action button sets RESULT_OK on the host activity and the close button
 * sets RESULT_CANCELED. Both then call onBackPressed, so the activity that started this screen
 * learns the choice through its result code.
 */
package com.welririx.juspay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.models.RemoteConfiguration;
import com.welririx.preference.WelriRixPreference;

public class JuspayRemoveCouponFragment extends NewBaseFragment implements View.OnClickListener {

    public static Fragment newInstance(Bundle arguments) {
        JuspayRemoveCouponFragment fragment = new JuspayRemoveCouponFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initArguments();
        return inflater.inflate(R.layout.fragment_juspay_remove_coupon, container, false);
    }

    private void initArguments() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
    }

    private void initComponent(View view) {
        view.findViewById(R.id.text_close).setOnClickListener(this);
        TextView textTitle = view.findViewById(R.id.text_title);
        TextView textDescription = view.findViewById(R.id.text_description);

        RemoteConfiguration remoteConfiguration = WelriRixPreference.getRemoteConfig();
        // The texts are read from the stored configuration each time the view is created.
        textTitle.setText(remoteConfiguration.getCouponRemoveTitle());
        textDescription.setText(remoteConfiguration.getCouponRemoveDescription());

        view.findViewById(R.id.action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before onBackPressed so that it is already in place if going
                // back finishes the activity.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the close view is registered with this listener; the action button has its own
        // anonymous listener.
        if (v.getId() == R.id.text_close) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().onBackPressed();
        }
    }

}
