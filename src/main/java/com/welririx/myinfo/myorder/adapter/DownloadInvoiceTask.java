/*
 * Downloads an order's invoice through the system DownloadManager. It runs off the main thread
 * with an activity and an order id and builds a request for that order's invoice URL. The request
 * copies the API headers, shows a notification on completion and saves the file under the public
 * Downloads folder.
 */
package com.welririx.myinfo.myorder.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import com.welririx.utils.RequestHandler;

import java.util.HashMap;
import java.util.Map;

public class DownloadInvoiceTask extends AsyncTask<Object, Void, Void> {

    @Override
    protected Void doInBackground(Object... objects) {
        // Parameters depend on position: objects[0] must be the activity and objects[1] the order
        // id, or the casts throw ClassCastException.
        downloadInvoice((FragmentActivity) objects[0], (String) objects[1]);
        return null;
    }

    private void downloadInvoice(FragmentActivity context, String orderId) {
        DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        String url = "https://api.grocery.example/v1/order/invoice/" + orderId;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        request.allowScanningByMediaScanner();
        request.setNotificationVisibility
                (DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Every invoice is given the same file name, "grocery"; only the title set below carries
        // the order id.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "grocery");

        request.setTitle("Order-" + orderId);

        // The invoice endpoint needs the same headers as the API calls
        Map<String, String> headers = new HashMap<>();
        // Whatever getApiHeader puts into the map is copied onto the download request one header
        // at a time.
        RequestHandler.getApiHeader(headers);
        for (String key : headers.keySet()) {
            request.addRequestHeader(key, headers.get(key));
        }

        mgr.enqueue(request);

    }
}
