/*
 * ViewModel base that records the Volley requests its subclasses start. When the ViewModel is
 * cleared, the subclass first releases its own resources through clearDisposable, then every
 * recorded request is cancelled. The caller supplies the RequestHandler for each request, so the
 * ViewModel holds no handler of its own.
 */
package com.welririx.baseclasses;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import com.android.volley.toolbox.StringRequest;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.utils.RequestHandler;

import java.util.ArrayList;

public abstract class BaseViewModel extends AndroidViewModel {

    /**
     * Null until the first request and set back to null on clear, so a new list starts after
     * clearing.
     */
    private ArrayList<StringRequest> arrayListStringRequest = null;

    public BaseViewModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        clearDisposable();
        cancelPageRequests();
    }

    public abstract void clearDisposable();

    public Context getContext()
    {
        // Returns the application context, which outlives any activity, so the ViewModel keeps no
        // screen alive.
        return getApplication().getApplicationContext();
    }

    public void makeNetworkRequest(OnNetworkResponseListener listener, RequestHandler requestHandler, String url, int method, String requestBody, boolean checkTokenStatus) {
        // Sends null headers, and the token flag is passed to RequestHandler unchanged.
        StringRequest request = requestHandler.makeNetworkRequest(listener, url, method, requestBody, null, checkTokenStatus);
        addStringRequest(request);
    }

    private void addStringRequest(StringRequest request) {
        if(arrayListStringRequest == null) {
            arrayListStringRequest = new ArrayList<>();
        }
        arrayListStringRequest.add(request);
    }

    private void cancelPageRequests() {
        if(arrayListStringRequest != null) {
            // The size is read once, which is fine because cancel does not change the list.
            int size = arrayListStringRequest.size();
            for (int i = 0; i < size; i++) {
                StringRequest request = arrayListStringRequest.get(i);
                if(request != null) {
                    request.cancel();
                }
            }

            arrayListStringRequest.clear();
        }

        // The list is dropped entirely, so any later request creates a new one.
        arrayListStringRequest = null;
    }
}
