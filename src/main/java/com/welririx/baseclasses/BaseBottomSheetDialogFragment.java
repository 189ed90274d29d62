/*
 * Bottom sheet base that records each Volley request it starts through a RequestHandler and
 * cancels them all when the sheet stops, so Volley delivers no responses to those listeners
 * afterwards.
 */
package com.welririx.baseclasses;

import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.utils.MyLog;
import com.welririx.utils.RequestHandler;

import java.util.ArrayList;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Created lazily on the first request, so it stays null if the sheet never makes one.
     */
    private ArrayList<StringRequest> arrayListStringRequests;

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
    public void onStop() {
        super.onStop();
        // Runs on every stop, after super.onStop.
        cancelNetworkRequest();
    }

    private void cancelNetworkRequest() {
        if(arrayListStringRequests != null) {
            for (int i = 0; i < arrayListStringRequests.size(); i++) {
                StringRequest request = arrayListStringRequests.get(i);
                // Null entries, such as a null request returned by RequestHandler, are skipped.
                if(request != null) {
                    MyLog.d("Volley", "String Request Stop Hash Code: " + request.hashCode());
                    request.cancel();
                }
            }
        }
    }
}
