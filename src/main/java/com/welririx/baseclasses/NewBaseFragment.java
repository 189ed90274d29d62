/*
 * Fragment base that logs lifecycle steps, forwards toasts to a NewBaseActivity host, and tracks
 * the Volley requests it starts through the RequestHandler obtained in onAttach. Between onStart
 * and onStop it is registered with the default EventBus. onStop unregisters it, then cancels and
 * empties the tracked requests, so no request from one visible period survives into the next. The
 * empty String subscriber lets subclasses register even when they declare no handlers of their
 * own.
 */
package com.welririx.baseclasses;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.StringRequest;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.utils.MyLog;
import com.welririx.utils.RequestHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class NewBaseFragment extends Fragment {

    /**
     * Assigned in onAttach, so both makeNetworkRequest overloads need the fragment to be attached
     * first.
     */
    public RequestHandler requestHandler;
    public Handler handler = new Handler();

    private ArrayList<StringRequest> arrayListStringRequests;

    public void showToast(String msg)
    {
        // Hosts of any other type show no toast.
        if(getActivity() instanceof NewBaseActivity) {
            NewBaseActivity activity = (NewBaseActivity) getActivity();
            activity.showToast(msg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.d("FRAGMENT_LIFE_CYCLE", getClass().getSimpleName() + " : onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLog.d("FRAGMENT_LIFE_CYCLE", getClass().getSimpleName() + " : onResume");
    }

    @Override
    public void onPause() {
        // Logged before super.onPause so the entry precedes the pause work.
        MyLog.d("FRAGMENT_LIFE_CYCLE", getClass().getSimpleName() + " : onPause");
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        requestHandler = RequestHandler.getInstance(context);
    }

    public void makeNetworkRequest(OnNetworkResponseListener listener, String url, int method, String requestBody) {
        // Uses RequestHandler's four-argument overload; no headers or token flag are given here.
        StringRequest request = requestHandler.makeNetworkRequest(listener, url, method, requestBody);
        addStringRequestToList(request);
    }

    public void makeNetworkRequest(OnNetworkResponseListener listener, String url, int method, String requestBody, HashMap<String, String> headers, boolean checkTokenStatus) {
        // Headers and the token flag go to RequestHandler as given, and the returned request is
        // tracked like any other.
        StringRequest request = requestHandler.makeNetworkRequest(listener, url, method, requestBody, headers, checkTokenStatus);
        addStringRequestToList(request);
    }

    private void addStringRequestToList(StringRequest request) {
        if(arrayListStringRequests == null) {
            arrayListStringRequests = new ArrayList<>();
        }
        arrayListStringRequests.add(request);
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, so no main-thread events are delivered after the
        // fragment stops.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onStop();
        // Each stop cancels every request made since the last stop and then empties the list, so
        // requests started after the next onStart go into a fresh list.
        cancelNetworkRequest();
        if(arrayListStringRequests != null) {
            arrayListStringRequests.clear();
        }
    }

    @Override
    public void onStart() {

        // The guard avoids the exception EventBus throws on a second registration of the same
        // subscriber.
        if(! EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        super.onStart();
    }

    private void cancelNetworkRequest() {
        if(arrayListStringRequests != null) {
            for (int i = 0; i < arrayListStringRequests.size(); i++) {
                StringRequest request = arrayListStringRequests.get(i);
                // Null entries are skipped; the hash code in the log lets a cancel be matched with
                // its request.
                if(request != null) {
                    MyLog.d("Volley", "String Request Stop Hash Code: " + request.hashCode());
                    request.cancel();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
    }
}
