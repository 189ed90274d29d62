/*
 * Dialog base that keeps each Volley request it started through a RequestHandler and cancels them
 * once the dialog is dismissed. super.dismiss closes the window first, then the requests are
 * cancelled.
 */
package com.welririx.baseclasses;

import android.app.Dialog;
import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.utils.MyLog;
import com.welririx.utils.RequestHandler;

import java.util.ArrayList;

public abstract class BaseDialog extends Dialog {
    /**
     * Created lazily on the first request, so it stays null when the dialog makes none.
     */
    private ArrayList<StringRequest> arrayListStringRequests;


    public BaseDialog(Context context) {
        super(context);
    }

    public void makeNetworkRequest(OnNetworkResponseListener listener, RequestHandler requestHandler, String url, int requestMethod, String requestBody) {
        StringRequest request = requestHandler.makeNetworkRequest(listener, url, requestMethod, requestBody);
        addStringRequestToList(request);
    }

    private void addStringRequestToList(StringRequest request) {
        if(arrayListStringRequests == null) {
            arrayListStringRequests = new ArrayList<>();
        }
        arrayListStringRequests.add(request);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dialog.cancel also reaches this method, because it calls dismiss.
        cancelNetworkRequest();
    }

    private void cancelNetworkRequest() {
        if(arrayListStringRequests != null) {
            for (int i = 0; i < arrayListStringRequests.size(); i++) {
                StringRequest request = arrayListStringRequests.get(i);
                // Null entries are skipped; only real requests are cancelled.
                if(request != null) {
                    MyLog.d("Volley", "String Request Stop Hash Code: " + request.hashCode());
                    request.cancel();
                }
            }
        }
    }
}
