package com.solnebex.kapchatsdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solnebex.kapchatsdk.activity.KapChatWebView;
import com.solnebex.kapchatsdk.database.KapchatDatabaseHelper;
import com.solnebex.kapchatsdk.database.KapchatDatabaseInstance;
import com.solnebex.kapchatsdk.interfaces.IUpdatenotify;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Stores each message in the first list passed to execute() unless its stanza id is already
 * stored. Broadcasts each stored message, and may notify and raise the unread counter. Runs on a
 * background thread, except onPostExecute.
 */
public class KapchatMessageInsertion extends AsyncTask<ArrayList<KapchatMessageList>, Void, Void> {
    private KapchatDatabaseHelper mDatabase;
    Context context = null;
    Boolean isMessageInserted = false;
    ArrayList<KapchatMessageList> messageLists;
    IUpdatenotify iUpdatenotify = null;
    /**
     * Starts from the caller's value, but once a message from the user's own jid clears it, it
     * stays false for the rest of this batch.
     */
    Boolean isShowNotification = true;
    int newcount = 0;

    public KapchatMessageInsertion(Context context, IUpdatenotify iUpdatenotify,Boolean isShowNotification) {
        this.context = context;
        mDatabase = KapchatDatabaseInstance.getDbInstance(context);
        isMessageInserted = false;
        this.iUpdatenotify = iUpdatenotify;
        this.isShowNotification = isShowNotification;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(ArrayList<KapchatMessageList>... kapchatMessageLists) {
        messageLists = new ArrayList<>();
        messageLists.clear();
        // Only the first argument to execute() is read. A null list inserts nothing, so
        // onPostExecute sends no refresh either.
        messageLists = kapchatMessageLists[0];
        if (messageLists != null) {
            for (int i = 0; i < messageLists.size(); i++) {
                // A stanza id of "0" bypasses the duplicate check, so such messages are inserted
                // every time they arrive.
                if (!mDatabase.isMessagePresent(messageLists.get(i).getStanzaId()) || messageLists.get(i).getStanzaId().equalsIgnoreCase("0")) {
                    isMessageInserted = true;
                    mDatabase.insertMessage(messageLists.get(i).getFromJid(), messageLists.get(i).getToJid(), messageLists.get(i).getSendDate(), messageLists.get(i).getMessage(), messageLists.get(i).getMessageType(), messageLists.get(i).getMessageStatus(), messageLists.get(i).getMime(), messageLists.get(i).getMimeurl(), messageLists.get(i).getDownload(), messageLists.get(i).getDownloadPath(), messageLists.get(i).getBlob(), messageLists.get(i).getStanzaId());

                    Bundle bundle = new Bundle();
                    // Type "2" is reported as "Sent". Every other type, including unknown ones, is
                    // reported as "Received".
                    if (messageLists.get(i).getMessageType().equalsIgnoreCase("2")) {
                        bundle.putString("messageType", "Sent");
                    } else {
                        bundle.putString("messageType", "Received");
                    }
                    bundle.putString("message", messageLists.get(i).getMessage() + "");
                    Intent intent = new Intent("com.solnebex.message");
                    // setPackage keeps this broadcast inside this app's own package.
                    intent.setPackage(context.getPackageName());
                    intent.putExtras(bundle);
                    context.sendBroadcast(intent);

                    SharedPreferences message_listPreferences = context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE);
                    String usernamefrom = message_listPreferences.getString("userName", "");

                     // Reread for every message. Values written with apply() earlier in the loop
                     // are already visible here, so the count grows by one per notified message.
                     newcount = context.getSharedPreferences("kapchatnewRef", Context.MODE_PRIVATE).getInt("unreadCount", 0);
                    System.out.println("###### newcount is : " + newcount);

                    // A sender jid that contains the stored user name counts as the user's own
                    // message, so it neither notifies nor counts as unread.
                    if(messageLists.get(i).getFromJid() != null && !messageLists.get(i).getFromJid().equalsIgnoreCase("") && messageLists.get(i).getFromJid().contains(usernamefrom)){
                        isShowNotification = false;
                    }

                    // When "webviewseen" is true, the counter, the notification and the local
                    // broadcast are all skipped, but the message is still inserted.
                    Boolean wb_seen = context.getSharedPreferences("kapchatnewRef",Context.MODE_PRIVATE).getBoolean("webviewseen",false);
                    if(isShowNotification){
                        if(!wb_seen){
                            newcount++;
                            System.out.println("#### value is : "+messageLists.get(i).getMessage());
                            System.out.println("#### new count value is : "+newcount);
                            SharedPreferences.Editor editor = context.getSharedPreferences("kapchatnewRef",Context.MODE_PRIVATE).edit();
                            editor.putInt("unreadCount",newcount);
                            editor.apply();
                            showNotification(messageLists.get(i).getMessage());
                            sendMessage();
                        }

                    }
                }
            }
        }
        return null;
    }

    /**
     * Local broadcast carrying the latest unread count. It only reaches receivers registered in
     * this process.
     */
    private void sendMessage() {
        Intent intent = new Intent("newchatmessage");
        intent.putExtra("unreadCount", newcount);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Runs on the main thread. Sends one refresh broadcast and one callback per batch, and only
     * when at least one row was inserted.
     */
    @Override
    protected void onPostExecute(Void chatList) {
        super.onPostExecute(chatList);
        if (isMessageInserted) {
            Intent intent = new Intent("com.solnebex.kapchatupdate");
            context.sendBroadcast(intent);
            if (iUpdatenotify != null) {
                iUpdatenotify.update(true);
            }
        }
    }

    /**
     * Appends the message to the list persisted under "kapchatNotificationList" and redraws one
     * inbox-style notification holding every stored message. The stored form is
     * {"KapchatNotificationStructure":[...]}, which KapchatNotifcationParse must keep matching.
     */
    public void showNotification(String message) {
        if (context != null) {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, "0101")
                            .setSmallIcon(R.drawable.kapchatnotification)
                            .setContentTitle("You have a New Message").
                                    setContentText(message + "").setAutoCancel(true)
                            .setColor(context.getResources().getColor(R.color.kapchatendcolor)).setPriority(NotificationCompat.PRIORITY_MAX);
            long[] pattern = {100, 100, 100, 100, 100};
            mBuilder.setVibrate(pattern);


            // No stored list yet, so a new one-entry list is written.
            if (context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("kapchatNotificationList", "").equalsIgnoreCase("")) {
                ArrayList<KapchatNotificationStructure> list = new ArrayList<>();
                KapchatNotificationStructure kapchatNotificationStructure = new KapchatNotificationStructure();
                kapchatNotificationStructure.message = message;
                kapchatNotificationStructure.tojid = "" + context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("supportId", "");
                list.add(kapchatNotificationStructure);

                SharedPreferences.Editor editor = context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).edit();
                editor.putString("kapchatNotificationList", "{\"KapchatNotificationStructure\":" + new Gson().toJson(list) + "}");
                editor.apply();

            } else {

                ArrayList<KapchatNotificationStructure> list = new ArrayList<>();

                // Parses the stored wrapper back, then writes it out again with the new message at
                // the end. The list only grows here.
                KapchatNotifcationParse kapchatNotifcationParse = new Gson().fromJson(context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("kapchatNotificationList", ""), KapchatNotifcationParse.class);
                list.addAll(kapchatNotifcationParse.getList());
                KapchatNotificationStructure kapchatNotificationStructure = new KapchatNotificationStructure();
                kapchatNotificationStructure.message = message;
                kapchatNotificationStructure.tojid = "" + context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("supportId", "");
                list.add(kapchatNotificationStructure);

                SharedPreferences.Editor editor = context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).edit();
                editor.putString("kapchatNotificationList", "{\"KapchatNotificationStructure\":" + new Gson().toJson(list) + "}");
                editor.apply();

            }

            ArrayList<KapchatNotificationStructure> list = new ArrayList<>();
            // Read back straight after apply(). The in-memory preferences are already updated, so
            // the entry just added is included.
            KapchatNotifcationParse kapchatNotifcationParse = new Gson().fromJson(context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("kapchatNotificationList", ""), KapchatNotifcationParse.class);
            list.clear();
            list.addAll(kapchatNotifcationParse.getList());


            NotificationCompat.InboxStyle inboxStyle =
                    new NotificationCompat.InboxStyle();


// Sets a title for the Inbox in expanded layout
            inboxStyle.setBigContentTitle("New Message");
            // Moves events into the expanded layout
            for (int i = list.size() - 1; i >= 0; i--) {
                // The loop runs from the end of the list, so the newest message is the top line.
                // For example, stored [a, b, c] shows as c, b, a.
                Log.d("update", list.get(i).getMessage() + "");
                inboxStyle.addLine(list.get(i).getMessage() + "");

            }

            // The count covers every stored entry, not only this batch.
            inboxStyle.setSummaryText(list.size() + " unread messages");
            mBuilder.setStyle(inboxStyle);


            // Sound is requested only while the stored list holds exactly one message, so later
            // messages update silently. On API 26 and above, the channel's settings decide sound
            // and vibration instead of the builder's.
            if (list.size() == 1) {
                Uri notifi = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                mBuilder.setSound(notifi);
            }

            Intent intent = new Intent(context, KapChatWebView.class);
            intent.putExtra("message", "");

            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            PendingIntent pendingIntent = null;
            // Below API 23, pendingIntent stays null, so the notification has no tap action.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                pendingIntent =
                        PendingIntent.getActivity(context, 0,
                                intent, PendingIntent.FLAG_IMMUTABLE);

            }
            mBuilder.setContentIntent(pendingIntent);

            NotificationManager mNotifyMgr =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


            // The channel id must equal the "0101" given to the builder. Creating an existing
            // channel again does not reset the importance, lights or vibration the user already
            // has.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel("0101", "New Message", importance);
                mChannel.setDescription("New Message");
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setVibrationPattern(new long[]{100, 100, 100, 100});
                mChannel.enableVibration(true);
                mNotifyMgr.createNotificationChannel(mChannel);
            }

            // Fixed id 0, so each call replaces the previous notification instead of adding
            // another.
            mNotifyMgr.notify(0, mBuilder.build());
        }
    }
}
