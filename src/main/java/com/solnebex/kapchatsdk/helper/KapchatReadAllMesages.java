package com.solnebex.kapchatsdk.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.solnebex.kapchatsdk.KapchatMessageList;
import com.solnebex.kapchatsdk.database.KapchatDatabaseInstance;
import com.solnebex.kapchatsdk.interfaces.IkapchatMessages;

import java.util.ArrayList;

/**
 * Reads every stored message and hands the list to getMessageList, then tells readMessageList the
 * position the caller passed (the row to scroll to).
 */
public class KapchatReadAllMesages extends AsyncTask<Void, Void, ArrayList<KapchatMessageList>> {
    Context context;
    IkapchatMessages ikapchatMessages;
    int position;

    public KapchatReadAllMesages(Context context, IkapchatMessages ikapchatMessages, int position) {
        this.context = context;
        this.ikapchatMessages = ikapchatMessages;
        this.position = position;
    }

    @Override
    protected ArrayList<KapchatMessageList> doInBackground(Void... voids) {
        return KapchatDatabaseInstance.getDbInstance(context).readMessages(null);
    }

    @Override
    protected void onPostExecute(ArrayList<KapchatMessageList> messageLists) {
        super.onPostExecute(messageLists);
        if (ikapchatMessages != null) {
            ikapchatMessages.getMessageList(messageLists);
            ikapchatMessages.readMessageList(position);
        }
    }
}
