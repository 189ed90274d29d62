/*
 * Writes status changes for a batch of chat messages to the local database on a background thread,
 * then sends an update broadcast. The constructor fetches the database helper, doInBackground
 * updates each message by its stanza id with its status and send date, and onPostExecute sends the
 * broadcast on the main thread once the loop has finished.
 */
package com.solnebex.kapchatsdk;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.solnebex.kapchatsdk.database.KapchatDatabaseHelper;
import com.solnebex.kapchatsdk.database.KapchatDatabaseInstance;
import com.solnebex.kapchatsdk.interfaces.IkapchatMessages;

import java.util.ArrayList;

public class KapchatUpdateMessageStatus extends AsyncTask<ArrayList<KapchatMessageList>,Void,Void> {
    Context context;
    IkapchatMessages ikapchatMessages;
    ArrayList<KapchatMessageList> messageLists;
    private KapchatDatabaseHelper mDatabase;
    public KapchatUpdateMessageStatus(Context mcontext,IkapchatMessages mikapchatMessages)
    {
        context=mcontext;
        ikapchatMessages=mikapchatMessages;
        mDatabase=KapchatDatabaseInstance.getDbInstance(context);

    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(ArrayList<KapchatMessageList>... arrayLists) {
        messageLists=new ArrayList<>();
        messageLists.clear();
        // Only the first list passed to execute is used; the new list built just above is replaced
        // here.
        messageLists=arrayLists[0];
        // A null list skips every update and writes only a log line, but onPostExecute still sends
        // the broadcast.
        if(messageLists!=null)
        {
            for(int i=0;i<messageLists.size();i++)
            {
                // Each row is matched by stanza id, and the entries are applied in list order.
                mDatabase.updateMessageStatus(messageLists.get(i).getStanzaId(),
                        messageLists.get(i).getMessageStatus(),messageLists.get(i).getSendDate());
                System.out.println("##### VALUE IN THE STATUS IS : "+messageLists.get(i).getMessageStatus());
            }
        }
        else
        {
            Log.d("kapchat","message insert list is empty");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Bundle bundle=new Bundle();
        bundle.putString("updateStatus","yes");
        Intent intent=new Intent("com.solnebex.kapchatupdate");
        // The intent carries only its action and goes out whether or not any rows were updated.
        context.sendBroadcast(intent);
    }
}
