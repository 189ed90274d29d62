package com.solnebex.kapchatsdk.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.solnebex.kapchatsdk.database.KapchatDatabaseHelper;
import com.solnebex.kapchatsdk.database.KapchatDatabaseInstance;
import com.solnebex.kapchatsdk.interfaces.IUpdatenotify;
import com.solnebex.kapchatsdk.structure.KapchatUpdateAttachments;

import java.util.ArrayList;

/**
 * Stores the new url and status of attachment rows; when asked to, tells the listener afterwards.
 */
public class KapchatUpdateattachmentStatus extends AsyncTask<ArrayList<KapchatUpdateAttachments>, Void, Void> {
    KapchatDatabaseHelper mDatabase;
    IUpdatenotify iUpdatenotify;
    Boolean notify;

    public KapchatUpdateattachmentStatus(Context context, IUpdatenotify iUpdatenotify, Boolean notify) {
        mDatabase = KapchatDatabaseInstance.getDbInstance(context);
        this.iUpdatenotify = iUpdatenotify;
        this.notify = notify;
    }

    @Override
    protected Void doInBackground(ArrayList<KapchatUpdateAttachments>... lists) {
        if (lists[0] != null) {
            for (KapchatUpdateAttachments item : lists[0]) {
                mDatabase.updateAttachmentStatus(item.getConversationid(), item.getMimeurl(), item.getMessagestatus());
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (notify && iUpdatenotify != null) {
            iUpdatenotify.update(true);
        }
    }
}
