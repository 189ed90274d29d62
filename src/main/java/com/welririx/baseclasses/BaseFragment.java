/*
 * Fragment base that gives subclasses a shared RequestHandler, tracks the Volley requests they
 * start, and passes navigation requests to the hosting activity. onAttach obtains the handler and
 * keeps the host as the open listener and as the add/replace listener, when it implements each.
 * openFragment, addFragment and replaceFragment forward only while the fragment is added and the
 * host has the matching base type. The fragment is registered with the default EventBus between
 * onStart and onStop. initComponents is called once the view exists.
 */
package com.welririx.baseclasses;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.StringRequest;
import com.welririx.interfaces.OnFragmentAddRequested;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.utils.RequestHandler;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach and null before it, so makeNetworkRequest works only after attach.
     */
    public RequestHandler requestHandler;
    public Handler handler = new Handler();
    private OnFragmentRequestedListener onFragmentRequestedListener;
    private OnFragmentAddRequested onFragmentAddRequested;
    private ArrayList<StringRequest> arrayListStringRequest;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        requestHandler = RequestHandler.getInstance(context);

        // If the host does not implement a listener, that listener stays null and the matching
        // navigation calls do nothing.
        if(context instanceof OnFragmentRequestedListener) {
            onFragmentRequestedListener = (OnFragmentRequestedListener) context;
        }

        if(context instanceof OnFragmentAddRequested) {
            onFragmentAddRequested = (OnFragmentAddRequested) context;
        }
    }

    public void makeNetworkRequest(OnNetworkResponseListener listener, String url, int method, String requestBody, boolean checkTokenStatus) {
        // Sends null headers, and checkTokenStatus is passed through unchanged.
        StringRequest request = requestHandler.makeNetworkRequest(listener, url, method, requestBody, null, checkTokenStatus);
        addStringRequest(request);
    }

    private void addStringRequest(StringRequest request) {
        if(arrayListStringRequest == null) {
            arrayListStringRequest = new ArrayList<>();
        }
        arrayListStringRequest.add(request);
    }

    public abstract void initComponents(View root);

    @Override
    public void onDestroy() {
        // Requests still in flight are cancelled so their listeners never run on a gone fragment.
        if (arrayListStringRequest != null) {
            for (StringRequest request : arrayListStringRequest) {
                if (request != null) {
                    request.cancel();
                }
            }
            arrayListStringRequest.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, so no main-thread events reach a stopped fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onStop();
    }

    @Override
    public void onStart() {

        // The guard matters because EventBus throws when the same subscriber is registered twice.
        if(! EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        super.onStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the freshly created root view, so subclasses can find their views there.
        initComponents(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first.
        setToolbar();
    }

    public void setToolbar() {
        if(getActivity() == null || !isAdded())
            return;

    }

    public void openFragment(int fragmentId, Bundle bundle, boolean isAddToStack) {
        // Needs the host to be a BaseActivity, and the listener must have been captured in
        // onAttach.
        if(!isAdded() || !(getActivity() instanceof BaseActivity))
            return;

        if (onFragmentRequestedListener != null)
            onFragmentRequestedListener.onFragmentRequested(fragmentId, bundle, isAddToStack);
    }

    public void addFragment(int fragmentId, Bundle bundle) {
        if(!isAdded() || !(getActivity() instanceof BaseFragmentActivity))
            return;

        if (onFragmentAddRequested != null) {
            // Animation stays on unless the bundle sets "animation" to false. A null bundle also
            // yields true, while a bundle with "animation"=false adds without the slide.
            boolean wantAnimation = bundle != null ? bundle.getBoolean("animation", true) : true;
            onFragmentAddRequested.onFragmentAddRequested(fragmentId, bundle, wantAnimation);
        }
    }

    public void replaceFragment(int fragmentId, Bundle bundle) {
        if(!isAdded() || !(getActivity() instanceof BaseFragmentActivity))
            return;

        if (onFragmentAddRequested != null) {
            // Uses the same animation default as addFragment, then asks the host to replace rather
            // than add.
            boolean wantAnimation = bundle != null ? bundle.getBoolean("animation", true) : true;
            onFragmentAddRequested.onFragmentReplaceRequested(fragmentId, bundle, wantAnimation);
        }
    }


}
