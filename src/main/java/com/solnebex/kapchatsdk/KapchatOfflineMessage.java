/*
 * Resends chat messages that were queued while offline. The constructor starts a background reader
 * with this object as its IkapchatMessages callback, and getMessageList receives the rows it
 * reads. sending() copies the accumulated rows into updateLists. For each row, while the shared
 * KapchatConnection.mConnection is connected, it builds a support-chat JSON body from the row and
 * from "kapchatpreference" shared preferences, sends it to the supportId JID and marks the row
 * sent. getMessageList then hands the marked updateLists to KapchatUpdateMessageStatus, and the
 * other interface callbacks do nothing here.
 */
package com.solnebex.kapchatsdk;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solnebex.kapchatsdk.helper.KapchatReadOfflineMessage;
import com.solnebex.kapchatsdk.interfaces.IkapchatMessages;
import com.solnebex.kapchatsdk.structure.NoCarbon;
import com.solnebex.kapchatsdk.structure.NoCopy;
import com.solnebex.kapchatsdk.structure.NoPermanantStoreElement;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jxmpp.jid.impl.JidCreate;

public class KapchatOfflineMessage implements IkapchatMessages {

    /**
     * Working copy that sending() refills on every call. It holds the same entry objects as the
     * list passed in, so the status and date set here are what the status update receives.
     */
    ArrayList<KapchatMessageList> updateLists = new ArrayList<>();
    IkapchatMessages ikapchatMessages = this;
    Context context_local;
    /**
     * Gathers rows across getMessageList calls. Only the constructor clears it, so rows from
     * earlier calls are still present when a later call sends.
     */
    ArrayList<KapchatMessageList> offlineLists;
    Chat newchat;

    public KapchatOfflineMessage(Context context, String key) {
        this.context_local = context;
        offlineLists = new ArrayList<>();
        offlineLists.clear();
        // The reader runs on the shared thread pool, so getMessageList may be called on a pool
        // thread rather than the thread that built this object.
        new KapchatReadOfflineMessage(context, ikapchatMessages, key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        Log.d("message","reached offline message");

    }

    @Override
    public void getMessageList(ArrayList<KapchatMessageList> messageLists) {
            if (messageLists != null && messageLists.size()>0) {
                offlineLists.addAll(messageLists);
            }
            // sending() returns true on every path, so whether the update runs depends only on
            // offlineLists holding at least one row.
            if (sending(offlineLists) && offlineLists.size()>0) {
                // Passes updateLists, the same list sending() just filled and marked. Entries
                // skipped or unsent keep their old status. Stored on this thread, before the next
                // reader reads the queue.
                new KapchatUpdateMessageStatus(context_local, this).executeOnExecutor(Runnable::run, updateLists);

            }
    }

    @Override
    public void updateMessageList(Boolean sendingUpdate,ArrayList<KapchatMessageList> updateLists) {

    }

    @Override
    public void clearMessages(Boolean sendingUpdate) {

    }

    @Override
    public void clearMultiple(Boolean sendingUpdate, ArrayList<String> stanzaId) {

    }

    /**
     * Sends each row in order. updateLists and messageLists refer to the same entries, so reading
     * from either gives the same row at index i.
     */
    public boolean sending(ArrayList<KapchatMessageList> messageLists) {

        updateLists.clear();
        updateLists.addAll(messageLists);


        for (int i = 0; i < updateLists.size(); i++) {

            try {
                // Checked per row: while disconnected, a row is skipped without any change to its
                // status, and the loop goes on to the next row.
                if (KapchatConnection.mConnection != null && KapchatConnection.mConnection.isConnected()) {

                    ChatManager chatManager = ChatManager.getInstanceFor(KapchatConnection.mConnection);
                    // Opens a chat to the supportId stored in preferences for every row and closes
                    // it after the send at the end of the loop. The listener only logs incoming
                    // messages.
                    newchat = chatManager.createChat(JidCreate.entityBareFrom(context_local.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("supportId", "")), new ChatMessageListener() {
                        @Override
                        public void processMessage(Chat chat, Message message) {
                            try {

                                Log.d("message", "received message on offline chat");
                            } catch (Exception ex) {
                                System.out.println("######### crzsh here4 : " + ex.getMessage());

                                Log.d("connection", "exception on send outmessage");
                            }
                        }
                    });

                    Message message = new Message();
                    KapchatSendMessageStructure kapchatSendMessageStructure = new KapchatSendMessageStructure();
                    kapchatSendMessageStructure.enquiryId = "0";
                    kapchatSendMessageStructure.fromJid = "" + context_local.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("userName", "");
                    // A leadId preference that is not numeric throws NumberFormatException here,
                    // which the catch below turns into an early return.
                    kapchatSendMessageStructure.leadId = Integer.parseInt(context_local.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("leadId", "0"));
                    // Message type "3" sends a fixed termination notice built from the stored
                    // userName instead of the row's text.
                    if (messageLists.get(i).getMessageType().equalsIgnoreCase("3")) {
                        kapchatSendMessageStructure.message = context_local.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("userName", "") + "  has terminated the chat session. Please do the needful and close the chat session.";
                    } else {
                        kapchatSendMessageStructure.message = "" + messageLists.get(i).getMessage();
                    }
                    kapchatSendMessageStructure.messageId = null;
                    kapchatSendMessageStructure.receiverName = null;
                    kapchatSendMessageStructure.sentDate = System.currentTimeMillis();
                    kapchatSendMessageStructure.senderName = "" + context_local.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("contactName", "");
                    kapchatSendMessageStructure.supportId = "" + context_local.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("supportId", "");
                    kapchatSendMessageStructure.taskId = 0;
                    kapchatSendMessageStructure.toJid = null;
                    kapchatSendMessageStructure.fromResource = context_local.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("kapchatresource", "");


                    // For a guest session, taskId is read as an int. If that preference is absent,
                    // parseInt("") throws and the remaining rows are not sent.
                    if (context_local.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("guestsession", "").equalsIgnoreCase("true")) {
                        kapchatSendMessageStructure.taskId = Integer.parseInt(context_local.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("taskId", ""));
                        kapchatSendMessageStructure.ticketId = context_local.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("ticketId", "");

                    }


                    // A mime of "0" means the row has no attachment, so mime and url are only set
                    // on the structure when they differ from "0".
                    if (messageLists.get(i).getMime() != null && !messageLists.get(i).getMime().equalsIgnoreCase("0")) {
                        kapchatSendMessageStructure.mime = "" + messageLists.get(i).getMime();

                    }
                    if (messageLists.get(i).getMime() != null && !messageLists.get(i).getMessage().equalsIgnoreCase("0")) {
                        kapchatSendMessageStructure.label = "" + messageLists.get(i).getMessage();

                    }


                    if (messageLists.get(i).getMime() != null && !messageLists.get(i).getMimeurl().equalsIgnoreCase("0")) {
                        kapchatSendMessageStructure.url = "" + messageLists.get(i).getMimeurl().toString();
                    }

                    String key = KapchatHelper.supportmessagekey;
                    String type = KapchatHelper.supporttype;

                    // The body is a JSON envelope of the form
                    // {"key":"<key>","supportChatMessage":<structure as JSON>,"type":"<type>"}.
                    // The key and type strings are placed between quotes as they are.
                    String stringMessage = "{" + "\"key\":" + "\"" + key + "\"" + "," + "\"supportChatMessage\":" + new Gson().toJson(kapchatSendMessageStructure) + "," + "\"type\":" + "\"" + type + "\"" + "}";
                    message.setBody("" + stringMessage);
                    message.setType(Message.Type.chat);
                    // Reusing the stored stanza id makes the sent stanza carry the same id as the
                    // queued row.
                    message.setStanzaId(updateLists.get(i).getStanzaId());


                    // Termination notices get the three extensions attached so the message is
                    // marked as not to be stored, copied or carbon-copied.
                    if (updateLists.get(i).getMessageType().equalsIgnoreCase("3")) {
                        message.addExtension(new NoPermanantStoreElement());
                        message.addExtension(new NoCopy());
                        message.addExtension(new NoCarbon());
                    }

                    newchat.sendMessage(message);
                    newchat.close();
                    // Only rows that reached sendMessage get status "1" and the send time. In the
                    // example of a failure on the second of three rows, the first is marked, and
                    // the second and third keep their old status.
                    updateLists.get(i).setSendDate("" + kapchatSendMessageStructure.sentDate);
                    updateLists.get(i).setMessageStatus("1");

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return true;
            }
        }


        return true;

    }

    @Override
    public void getPaginationList(ArrayList<KapchatMessageList> messageLists) {

    }

    @Override
    public void readMessageList(int count) {

    }
}
