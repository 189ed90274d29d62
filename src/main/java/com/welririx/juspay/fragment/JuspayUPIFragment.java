package com.welririx.juspay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.juspay.adapter.UPIAppAdapter;
import com.welririx.juspay.model.UPIAppInfo;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class JuspayUPIFragment extends NewBaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;

    public JuspayUPIFragment() {
        // Required empty public constructor
    }

    public static Fragment newInstance(Bundle bundle){
        JuspayUPIFragment juspayUPIFragment = new JuspayUPIFragment();
        juspayUPIFragment.setArguments(bundle);
        return juspayUPIFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_juspay_upi, container, false);
        return  view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
    }

    private void initComponent(View view){
        view.findViewById(R.id.text_close).setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        // The full installed list is kept, because it is shown whenever the feature-switch filter
        // leaves nothing.
        List<UPIAppInfo> upiAppInfos = fetchAllUpiApps();
        ArrayList<UPIAppInfo> upiAppList = new  ArrayList<>();

        if(StringUtils.isNotEmpty(WelriRixPreference.getFeatureSwitch().getUpiSupportedApps())){
            for (UPIAppInfo upiAppInfo:upiAppInfos){
                // This is a substring test on one string, not an exact lookup: a package name that
                // occurs anywhere inside the configured text counts as supported.
                if(WelriRixPreference.getFeatureSwitch().getUpiSupportedApps().contains(upiAppInfo.getPackageName())){
                    upiAppList.add(upiAppInfo);
                }
            }
        }
        // When no installed app passes the filter, the unfiltered list is used, so the user still
        // sees every app the system found plus the manual entry.
        if(upiAppList.size()>0){
            setUPIList(upiAppList);
        }else {
            setUPIList(upiAppInfos);
        }
    }

    private void setUPIList(List<UPIAppInfo> upiAppInfos){
        // Adds to the list it is given, so the manual entry is always the last row; unlike app
        // rows it has a subtitle and an empty package name.
        upiAppInfos.add(new UPIAppInfo("Pay Via UPI ID","You need to have a registered UPI ID","",getContext().getResources().getDrawable(R.drawable.ic_upi_more)));
        UPIAppAdapter upiAppAdapter = new UPIAppAdapter(upiAppInfos, new UPIAppAdapter.OnUpiAppSelectListener() {
            @Override
            public void onUpiSelect(UPIAppInfo upiApp) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("upi_method",upiApp);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            }
        });
        recyclerView.setAdapter(upiAppAdapter);
    }

    private List<UPIAppInfo> fetchAllUpiApps(){
        // A minimal pay link with only the currency parameter, used just to find activities that
        // register for the upi scheme, not to start a payment.
        Uri uri = Uri.parse("upi://pay").buildUpon()
                .appendQueryParameter("cu","INR")
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        List<ResolveInfo> resInfo = getContext().getPackageManager().queryIntentActivities(intent, 0);
        List<UPIAppInfo> upiApps = new ArrayList<>();
        ApplicationInfo ai;
        PackageManager pm  = getContext().getPackageManager();
        for (ResolveInfo info:resInfo){
            try {
                // Label and icon come from ApplicationInfo; if a package cannot be found by the
                // time it is looked up, NameNotFoundException is caught and that app is skipped.
                ai = pm.getApplicationInfo(info.activityInfo.packageName, PackageManager.GET_META_DATA);
                upiApps.add(new UPIAppInfo(
                        (String)pm.getApplicationLabel(ai),
                        "",
                        info.activityInfo.packageName,
                        pm.getApplicationIcon(ai)
                ));

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return upiApps;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.text_close){
            getActivity().onBackPressed();
        }
    }
}
