/*
 * Collects a UPI ID typed by the user and hands it to the calling activity. The action button
 * checks the text with JuspayUtility.isUpiValid. If the check passes, the text goes into the
 * result under "upi_id" with RESULT_OK and the activity finishes. If it fails, a toast is shown
 * and the screen stays open. Close goes through the activity's back handling instead of finishing
 * directly.
 */
package com.welririx.juspay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.juspay.utils.JuspayUtility;
import com.welririx.utils.StringUtils;

public class JuspayUPICollectFragment extends NewBaseFragment implements View.OnClickListener {

    /**
     * Kept as a field because onClick reads the typed text long after initComponent has run.
     */
    private EditText editText;

    public JuspayUPICollectFragment() {
        // Required empty public constructor
    }

    public static Fragment newInstance(Bundle bundle) {
        JuspayUPICollectFragment fragment = new JuspayUPICollectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initArguments();
        View view = inflater.inflate(R.layout.fragment_juspay_upi_collect, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
    }

    private void initComponent(View view){
        // Both clickable views route to this fragment's onClick, which tells them apart by view
        // id.
        editText = view.findViewById(R.id.edit_upi_id);
        view.findViewById(R.id.text_close).setOnClickListener(this);
        view.findViewById(R.id.action_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.text_close){
            // Going through onBackPressed lets the host activity decide how to leave, instead of
            // this fragment finishing it.
            getActivity().onBackPressed();
        }else if(view.getId() == R.id.action_button){
            // The text is read twice, once for the check and once for the bundle; nothing runs in
            // between, so both reads see the same value.
            if (JuspayUtility.isUpiValid(editText.getText().toString())) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("upi_id", editText.getText().toString());
                intent.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                Toast.makeText(getContext(), "Please Enter Valid Upi id", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean isValid(String vpa) {
        if (StringUtils.isNotEmpty(vpa)) {
            return true;
        }
        if (vpa.contains("@")) {
            return true;
        }
        return false;
    }

    private void initArguments(){
    }
}
