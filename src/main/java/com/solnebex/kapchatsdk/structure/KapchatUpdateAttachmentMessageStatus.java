package com.solnebex.kapchatsdk.structure;

import android.content.Context;
import android.os.AsyncTask;

import com.solnebex.kapchatsdk.KapchatMessageList;
import com.solnebex.kapchatsdk.database.KapchatDatabaseHelper;
import com.solnebex.kapchatsdk.database.KapchatDatabaseInstance;
import com.solnebex.kapchatsdk.interfaces.IUpdatenotify;

import java.util.ArrayList;

/**
 * After an attachment message went out: stores its stanza id, status and send date on its row
 * (found by conversationId).
 */
public class KapchatUpdateAttachmentMessageStatus extends AsyncTask<ArrayList<KapchatMessageList>, Void, Void> {
    KapchatDatabaseHelper mDatabase;
    IUpdatenotify iUpdatenotify;

    public KapchatUpdateAttachmentMessageStatus(Context context, IUpdatenotify iUpdatenotify) {
        mDatabase = KapchatDatabaseInstance.getDbInstance(context);
        this.iUpdatenotify = iUpdatenotify;
    }

    @Override
    protected Void doInBackground(ArrayList<KapchatMessageList>... lists) {
        if (lists[0] != null) {
            for (KapchatMessageList item : lists[0]) {
                mDatabase.updateSentAttachment(item.getConversationId(), item.getStanzaId(), item.getMessageStatus(), item.getSendDate());
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (iUpdatenotify != null) {
            iUpdatenotify.update(true);
        }
    }
}
