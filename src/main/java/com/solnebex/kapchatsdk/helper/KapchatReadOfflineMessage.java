package com.solnebex.kapchatsdk.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.solnebex.kapchatsdk.KapchatMessageList;
import com.solnebex.kapchatsdk.database.KapchatDatabaseInstance;
import com.solnebex.kapchatsdk.interfaces.IkapchatMessages;

import java.util.ArrayList;

/**
 * Reads the stored messages whose status equals the given key ("0" = queued, not yet sent) and
 * hands them to getMessageList.
 */
public class KapchatReadOfflineMessage extends AsyncTask<Void, Void, ArrayList<KapchatMessageList>> {
    Context context;
    IkapchatMessages ikapchatMessages;
    String key;

    public KapchatReadOfflineMessage(Context context, IkapchatMessages ikapchatMessages, String key) {
        this.context = context;
        this.ikapchatMessages = ikapchatMessages;
        this.key = key;
    }

    @Override
    protected ArrayList<KapchatMessageList> doInBackground(Void... voids) {
        // sending happens here, off the main thread, as the network must not run on it; one reader
        // at a time, so each reads the queue after the one before has marked what it sent
        synchronized (KapchatReadOfflineMessage.class) {
            ArrayList<KapchatMessageList> list = KapchatDatabaseInstance.getDbInstance(context).readMessages(key);
            ikapchatMessages.getMessageList(list);
            return list;
        }
    }
}
