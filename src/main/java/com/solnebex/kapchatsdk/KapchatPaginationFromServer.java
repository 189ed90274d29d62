/*
 * Loads older chat history from the server's message archive in pages of 50 while a blocking
 * progress dialog is shown. A paging cursor, "firstIndex", is kept in the "kapchatpreference"
 * shared preferences. Each run asks for the page before that cursor from the supportId JID and
 * moves the cursor to the new page's first item. It writes "-1" when nothing more comes back, and
 * later runs skip the query once the cursor is "-1". Forwarded messages are de-duplicated by
 * stanza id and passed with their delay data to the KapchatScreenActivity that must be the
 * context.
 */
package com.solnebex.kapchatsdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Window;

import com.solnebex.kapchatsdk.activity.KapchatScreenActivity;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.forward.packet.Forwarded;
import org.jivesoftware.smackx.mam.MamManager;
import org.jivesoftware.smackx.mam.element.MamFinIQ;
import org.jxmpp.jid.impl.JidCreate;

public class KapchatPaginationFromServer extends AsyncTask<Void, Void, Boolean> {
    ProgressDialog progressDialog = null;
    Context context = null;

    /**
     * The dialog is built here and shown in onPreExecute. Because it cannot be cancelled, it stays
     * up until onPostExecute dismisses it.
     */
    public KapchatPaginationFromServer(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Stays true when the query is skipped or throws, and becomes false only when the archive
        // call completes. onPostExecute uses it only to reach the dismiss step.
        Boolean flag = true;

        XMPPTCPConnection connection = KapchatConnection.mConnection;
        // "-1" marks that no older page is left, so once it is set no further archive queries are
        // made.
        if (connection != null && KapchatConnection.mConnection.isConnected() && !context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("firstIndex", "").equalsIgnoreCase("-1")) {
            MamManager mamManager = MamManager.getInstanceFor(KapchatConnection.mConnection);


            try {


                // The stored firstIndex is the archive id of the oldest message loaded so far, and
                // pageBefore asks for up to 50 messages older than it.
                MamManager.MamQueryResult mamQueryResult = mamManager.pageBefore(JidCreate.bareFrom(context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("supportId", "")), context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("firstIndex", ""), 50);


                if (mamQueryResult != null) {
                    List<Forwarded> forwards = mamQueryResult.forwardedMessages;
                    MamFinIQ mamFinIQ = mamQueryResult.mamFin;

                    if (mamFinIQ != null && mamFinIQ.getRSMSet() != null) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).edit();
                        // The cursor is moved before the messages are handled. If inserting them
                        // later throws, the next run still asks for the page after this one.
                        editor.putString("firstIndex", "" + mamFinIQ.getRSMSet().getFirst());
                        editor.apply();
                    }

                    if (forwards != null && forwards.size() > 0) {

                        ArrayList<Message> messages = new ArrayList<>();
                        ArrayList<DelayInformation> delayInformations = new ArrayList<>();
                        for (int i = 0; i < forwards.size(); i++) {
                            // A forwarded stanza that is not a Message raises ClassCastException,
                            // and the catch ends the run with flag true.
                            Message fmessage = (Message) forwards.get(i).getForwardedStanza();
                            DelayInformation delay = (DelayInformation) forwards.get(i).getDelayInformation();
                            // Messages without a stanza id are dropped. Each kept message adds its
                            // delay entry at the same index, so the two lists stay in step.
                            if (fmessage.getStanzaId() != null) {
                                if (i > 0) {
                                    boolean isstanzapresent = false;
                                    if (messages != null) {
                                        for (int j = 0; j < messages.size(); j++) {
                                            // Duplicates are found by scanning the kept list with
                                            // equalsIgnoreCase, so in the example of ids "A", "B",
                                            // "a", the third is dropped.
                                            if (messages.get(j) != null && fmessage.getStanzaId().equalsIgnoreCase(messages.get(j).getStanzaId())) {
                                                isstanzapresent = true;
                                                break;
                                            }
                                        }
                                    }

                                    if (!isstanzapresent) {
                                        messages.add(fmessage);
                                        delayInformations.add(delay);
                                    }

                                } else {
                                    messages.add(fmessage);
                                    delayInformations.add(delay);
                                }
                            }


                            Log.d("kapchat", "message " + fmessage.getBody() + " stanza " + fmessage.getStanzaId());

                        }

                        if (messages.size() > 0) {
                            ((KapchatScreenActivity) context).insertBulkPaginationMessage(messages, delayInformations, false);
                        } else {

                            // Every forwarded item lacked an id or was a duplicate, and that is
                            // treated the same as reaching the end of history.
                            SharedPreferences.Editor editor = context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).edit();
                            editor.putString("firstIndex", "-1");
                            editor.apply();
                        }

                    } else {
                        // An empty page also ends paging by storing the "-1" cursor.
                        SharedPreferences.Editor editor = context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).edit();
                        editor.putString("firstIndex", "-1");
                        editor.apply();
                        Log.d("test", " query result empty");
                    }
                } else {
                    SharedPreferences.Editor editor = context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).edit();
                    editor.putString("firstIndex", "-1");
                    editor.apply();
                    Log.d("test", "query result null");
                }
                flag = false;
            } catch (Exception ex) {
                ex.printStackTrace();
                flag = true;


            }
        }


        return flag;
    }
}
