/*
 * Bound service that finds chat attachments waiting to be sent, uploads each file to S3, and then
 * sends a chat message pointing at the uploaded file over the shared XMPP connection. A client
 * binds through Localbinder and calls readAllMessages, which starts a database read with this
 * service as its IkapchatMessages callback. In getMessageList the service keeps the entries with
 * status 5, marks them 6, and has uploadimage start one upload task per entry. Each task puts its
 * file into the bucket in the background. Then, on the main thread, it builds a JSON payload from
 * shared preferences and the attachment, sends it, and records status 1, or 7 or 10 on failure.
 * Status writes run as KapchatUpdateattachmentStatus tasks on the thread pool, and update sends
 * the update broadcast when it is told true.
 */
package com.solnebex.kapchatsdk;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.solnebex.kapchatsdk.attachments.KapchatAttachmentStructure;
import com.solnebex.kapchatsdk.helper.KapchatReadAllMesages;
import com.solnebex.kapchatsdk.helper.KapchatUpdateattachmentStatus;
import com.solnebex.kapchatsdk.interfaces.IUpdatenotify;
import com.solnebex.kapchatsdk.interfaces.IkapchatMessages;
import com.solnebex.kapchatsdk.structure.KapchatUpdateAttachmentMessageStatus;
import com.solnebex.kapchatsdk.structure.KapchatUpdateAttachments;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jxmpp.jid.impl.JidCreate;

public class KapchatUploadService extends Service implements IkapchatMessages,IUpdatenotify {
    /**
     * Handed to every binding client; it gives direct access to this service instance.
     */
    private final IBinder mbinder = new Localbinder();
    /**
     * Entries with status 5 from the latest getMessageList call, cleared and refilled on each call
     * and read by uploadimage.
     */
    ArrayList<KapchatMessageList> offlinelist=new ArrayList<>();
    /**
     * Passed as the callback to every KapchatUpdateattachmentStatus task; uploadimage sets it to
     * this service.
     */
    IUpdatenotify notify;
    /**
     * The most recent chat created in onPostExecute, kept as a field so the catch block can close
     * it; every upload task writes to it, always on the main thread.
     */
    Chat newchat;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("notify","upload service is started ");
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Copies each pending entry into its own KapchatAttachmentStructure and starts a separate
     * upload task for it, so a failure affects only that entry.
     */
    public void uploadimage()
    {
        notify=this;
        if(offlinelist.size()!=0)
        {
            for(int i=0;i<offlinelist.size();i++) {

                KapchatAttachmentStructure structure=new KapchatAttachmentStructure();
                structure.setBody(offlinelist.get(i).getMessage());
                structure.setDownload(offlinelist.get(i).getDownload());
                structure.setDownloadpath(offlinelist.get(i).getDownloadPath());
                // The file path is filled from the download path, so doInBackground reads the file
                // to upload from that location.
                structure.setFilepath(offlinelist.get(i).getDownloadPath());
                structure.setFromjid(offlinelist.get(i).getFromJid());
                structure.setMessagestatus(offlinelist.get(i).getMessageStatus());
                structure.setMime(offlinelist.get(i).getMime());
                structure.setMimeurl(offlinelist.get(i).getMimeurl());
                structure.setSenddate(offlinelist.get(i).getSendDate());
                structure.setTojid(offlinelist.get(i).getToJid());
                structure.setType(offlinelist.get(i).getMessageType());
                structure.setConversationid(offlinelist.get(i).getConversationId());

                Log.d("attachment", "executing id  " + offlinelist.get(i).getConversationId());
                // execute() queues the task on AsyncTask's default executor, unlike the status
                // updates, which use the thread pool.
                new upload().execute(structure);
            }
        }

    }

    @Override
    public void getMessageList(ArrayList<KapchatMessageList> messageList) {
        offlinelist.clear();
        for(int i=0;i<messageList.size();i++)
        {
            if(messageList.get(i).getMessageStatus().equalsIgnoreCase("5"))
                offlinelist.add(messageList.get(i));
        }

        // Each kept entry is marked 6 by its own single-item task on the thread pool, so these
        // writes may finish in any order, relative to each other and to the uploads started next.
        for(int i=0;i<offlinelist.size();i++) {
            ArrayList<KapchatUpdateAttachments> sendlist = new ArrayList<>();
            KapchatUpdateAttachments kapchatUpdateAttachments = new KapchatUpdateAttachments();
            kapchatUpdateAttachments.setConversationid(offlinelist.get(i).getConversationId());
            kapchatUpdateAttachments.setMimeurl(offlinelist.get(i).getMimeurl());
            kapchatUpdateAttachments.setMessagestatus("6");
            sendlist.add(kapchatUpdateAttachments);

            new KapchatUpdateattachmentStatus(getApplicationContext(), notify,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sendlist);
        }

        // Uploads begin only after the status-6 tasks have been queued.
        uploadimage();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mbinder;
    }
    /**
     * Starts the read with this service as the IkapchatMessages callback; getMessageList is where
     * a returned list starts the upload pass.
     */
    public void readAllMessages()
    {
        new KapchatReadAllMesages(getApplicationContext(), this,0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }
    /**
     * Lets a bound client call getService and then use readAllMessages directly.
     */
    public class Localbinder extends Binder {
        public KapchatUploadService getService()
        {
            return KapchatUploadService.this;
        }
    }

    /**
     * This callback and the next four are left empty; of the IkapchatMessages callbacks, this
     * service acts only on getMessageList.
     */
    @Override
    public void readMessageList(int position) {

    }



    @Override
    public void getPaginationList(ArrayList<KapchatMessageList> messageList) {

    }

    @Override
    public void updateMessageList(Boolean value, ArrayList<KapchatMessageList> messageList) {

    }


    @Override
    public void clearMessages(Boolean value) {

    }

    @Override
    public void clearMultiple(Boolean value, ArrayList<String> messageid) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("attachment","upload service is destroyed");
    }

    /**
     * Uploads one attachment and returns "yes" or "no"; onPostExecute then sends the chat message
     * or records a failure status for it.
     */
    public class upload extends AsyncTask<KapchatAttachmentStructure,Void,String>
    {
        /**
         * Holds the single structure passed to execute, so each loop below runs once per task.
         */
        ArrayList<KapchatAttachmentStructure> attachlist=new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("message", "prexecute");

        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("gallery", "attachlistsize on post " + attachlist.size());
            if (attachlist.size() != 0) {
                for (int i = 0; i < attachlist.size(); i++) {
                    // result is "yes" only when doInBackground finished the upload without an
                    // exception.
                    if(result.equalsIgnoreCase("yes"))
                    {
                        try
                        {
                            // Uses the shared static connection; any exception while building or
                            // sending the message lands in the catch block below.
                            ChatManager chatManager = ChatManager.getInstanceFor(KapchatConnection.mConnection);
                            // A new chat to the recipient's bare JID is created for each
                            // attachment and closed right after the send; its listener only logs
                            // replies.
                            newchat = chatManager.createChat(JidCreate.entityBareFrom(attachlist.get(i).getTojid()), new ChatMessageListener() {
                                @Override
                                public void processMessage(Chat chat, Message message) {
                                    try {
                                        Log.d("notify", "message received on attachment chat");
                                    } catch (Exception e) {
                                        System.out.println("######### crzsh here1 : " + e.getMessage());
                                        Log.d("connection", "exception on send outmessage");
                                    }
                                }
                            });
                            org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message(JidCreate.bareFrom(attachlist.get(i).getTojid()), org.jivesoftware.smack.packet.Message.Type.chat);
                            final String[] enquiryid = new String[1];
                            enquiryid[0] = "0";
                            Long senddate = System.currentTimeMillis();
                            KapchatSendMessageStructure messageStructure = new KapchatSendMessageStructure();
                            messageStructure.enquiryId = enquiryid[0];
                            // Sender details come from shared preferences; a missing key gives an
                            // empty string.
                            messageStructure.fromJid = getSharedPreferences("kapchatpreference", MODE_PRIVATE).getString("userName", "") + "";
                            // leadId defaults to "0"; a stored value that is not an integer throws
                            // NumberFormatException, which the catch records as status 10.
                            messageStructure.leadId = Integer.parseInt(getSharedPreferences("kapchatpreference", MODE_PRIVATE).getString("leadId", "0"));
                            String filename = "/attachment" + attachlist.get(i).getFilepath();
                            // Example: a file path of /storage/pics/a.jpg gives the message text
                            // a.jpg, the part after the last slash.
                            messageStructure.message = filename.substring(filename.lastIndexOf("/") + 1) + "";
                            messageStructure.messageId = null;
                            messageStructure.receiverName = null;
                            messageStructure.sentDate = senddate;
                            messageStructure.senderName = "" + getSharedPreferences("kapchatpreference", MODE_PRIVATE).getString("contactName", "");
                            messageStructure.supportId = getSharedPreferences("kapchatpreference", MODE_PRIVATE).getString("supportId", "") + "";
                            messageStructure.taskId = 0;
                            messageStructure.toJid = null;
                            messageStructure.fromResource = getSharedPreferences("kapchatpreference", MODE_PRIVATE).getString("kapchatresource", "");
                            messageStructure.mime = "" + attachlist.get(i).getMime();
                            messageStructure.label = "" + attachlist.get(i).getBody();
                            // This is the public URL set by doInBackground after a successful
                            // upload.
                            messageStructure.url = "" + attachlist.get(i).getMimeurl().toString();

                            // Only guest sessions add a task id and a ticket id; a missing taskId
                            // parses "" and throws, ending in status 10.
                            if (getSharedPreferences("kapchatpreference", MODE_PRIVATE).getString("guestsession", "").equalsIgnoreCase("true"))
                            {
                                messageStructure.taskId = Integer.parseInt(getSharedPreferences("kapchatpreference", MODE_PRIVATE).getString("taskId", ""));
                                messageStructure.ticketId = getSharedPreferences("kapchatpreference", MODE_PRIVATE).getString("ticketId", "");
                            }
                            Gson gson1 = new Gson();
                            String kapchatmessages = gson1.toJson(messageStructure);
                            // Wraps the Gson JSON of messageStructure as the supportChatMessage
                            // field between the key and type taken from KapchatHelper; by default
                            // Gson leaves out null fields such as messageId.
                            String messagestring = "{\"key\":\"" + KapchatHelper.supportmessagekey + "\",\"supportChatMessage\":" + kapchatmessages + ",\"type\":\"" + KapchatHelper.supporttype + "\"}";


                            message.setBody("" + messagestring);
                            message.setType(org.jivesoftware.smack.packet.Message.Type.chat);
                            String stanza_id = message.getStanzaId();

                            // append a random six-digit suffix to keep stanza ids unique
                            Random random = new Random();
                            // nextInt(900000)+100000 ranges from 100000 to 999999; for example, a
                            // generated id abc with suffix 123456 becomes abc123456.
                            final int[] id = {random.nextInt(900000) + 100000};
                            message.setStanzaId(stanza_id + id[0]);
                            Log.d("notify", "sending xml " + message.toXML(null));
                            newchat.sendMessage(message);
                            newchat.close();
                            ArrayList<KapchatMessageList> messageLists = new ArrayList<>();
                            messageLists.clear();
                            final KapchatMessageList msg_conftirmstructure = new KapchatMessageList();
                            msg_conftirmstructure.setConversationId(attachlist.get(i).getConversationid());
                            // Stores the suffixed id read back from the message, so the saved
                            // stanza id matches the one actually sent.
                            msg_conftirmstructure.setStanzaId(message.getStanzaId());
                            msg_conftirmstructure.setMessageStatus("1");
                            msg_conftirmstructure.setSendDate("" + senddate);
                            messageLists.add(msg_conftirmstructure);
                            // The message row is marked 1 with the send time; no callback is
                            // passed.
                            new KapchatUpdateAttachmentMessageStatus(getApplicationContext(), null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, messageLists);

                            ArrayList<KapchatUpdateAttachments> sendlist = new ArrayList<>();
                            KapchatUpdateAttachments kapchatUpdateAttachments = new KapchatUpdateAttachments();
                            kapchatUpdateAttachments.setConversationid(attachlist.get(i).getConversationid());
                            kapchatUpdateAttachments.setMimeurl(attachlist.get(i).getMimeurl());
                            // The attachment row, matched by conversation id and URL, is marked 1
                            // as well.
                            kapchatUpdateAttachments.setMessagestatus("1");
                            sendlist.add(kapchatUpdateAttachments);

                            Log.d("attachment","updating attachmessage ");
                            Log.d("attachment","updating sendlist size  "+sendlist.size());
                            new KapchatUpdateattachmentStatus(getApplicationContext(), notify,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sendlist);
                            // After a successful send, the current local time is saved as
                            // lastLogout in the yyyy/MM/dd HH:mm:ss form.
                            SharedPreferences.Editor editto = getSharedPreferences("kapchatpreference", MODE_PRIVATE).edit();
                            String pattern = "yyyy/MM/dd HH:mm:ss";
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                            String date = simpleDateFormat.format(new Date());
                            editto.putString("lastLogout", "" + date);
                            editto.apply();
                        }catch ( Exception e)
                        {
                            e.printStackTrace();
                            // Closes the last created chat, if any, before the failure is
                            // recorded.
                            if (newchat != null) {
                                newchat.close();
                            }
                            Log.d("attachment","exception on updating upload service");
                            ArrayList<KapchatUpdateAttachments> sendlist = new ArrayList<>();
                            KapchatUpdateAttachments kapchatUpdateAttachments = new KapchatUpdateAttachments();
                            kapchatUpdateAttachments.setConversationid(attachlist.get(i).getConversationid());
                            kapchatUpdateAttachments.setMimeurl(attachlist.get(i).getMimeurl());
                            // Inside this branch result is "yes", so a send failure records 10,
                            // while a failed upload (the else branch below) records 7.
                            if(result.equalsIgnoreCase("yes"))
                            {
                                kapchatUpdateAttachments.setMessagestatus("10");
                            }else{
                                kapchatUpdateAttachments.setMessagestatus("7");
                            }
                            sendlist.add(kapchatUpdateAttachments);

                            new KapchatUpdateattachmentStatus(getApplicationContext(), notify,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sendlist);
                            Log.d("test", "exception on sending message");

                        }



                    }
                    else{
                        // Upload failed: status 7 is recorded with the URL copied from the message
                        // list, because doInBackground did not replace it.
                        ArrayList<KapchatUpdateAttachments> sendlist = new ArrayList<>();
                        KapchatUpdateAttachments kapchatUpdateAttachments = new KapchatUpdateAttachments();
                        kapchatUpdateAttachments.setConversationid(attachlist.get(i).getConversationid());
                        kapchatUpdateAttachments.setMimeurl(attachlist.get(i).getMimeurl());
                        kapchatUpdateAttachments.setMessagestatus("7");
                        sendlist.add(kapchatUpdateAttachments);


                        new KapchatUpdateattachmentStatus(getApplicationContext(), notify, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sendlist);
                    }
                }


            }
        }

        @Override
        protected String doInBackground(KapchatAttachmentStructure... structure) {
            attachlist.add(structure[0]);
            for (int i = 0; i < attachlist.size(); i++) {
                Log.d("notify", "message list body  " + attachlist.get(i).getBody());
            }
            for (int i = 0; i < attachlist.size(); i++) {
                try {
                    // A missing body becomes "attachment", which onPostExecute later sends as the
                    // message label.
                    if (attachlist.get(i).getBody() == null) {
                        attachlist.get(i).setBody("attachment");
                    }
                    Log.d("notify", "upload started");
                    File myfile = new File(attachlist.get(i).getFilepath());
                    ObjectMetadata objectMetadata = new ObjectMetadata();
                    Log.d("message", "file length is " + myfile.length());
                    // File.length() returns 0 for a missing file; the FileInputStream below then
                    // throws, and the task returns "no".
                    objectMetadata.setContentLength(myfile.length());
                    String time = "" + Calendar.getInstance().getTimeInMillis();

                    // The replaceAll has no spaces to change, so every key begins with
                    // kapchatattach.
                    String filename = "kapchatattach".replaceAll(" ", "_");
                    String[] file_ext = myfile.getName().split("\\.");

                    // The extension is the text after the last dot: photo.jpg gives jpg, while
                    // README with no dot gives README.
                    String file_extension = file_ext[file_ext.length - 1];
                    // Key form: kapchatattach_1_, then the time in milliseconds, an underscore, 32
                    // hex digits from the UUID without dashes, a dot and the extension, so two
                    // uploads of the same file get different keys.
                    final String keyNAme = filename + "_" + 1 + "_" + time + "_" + UUID.randomUUID().toString().replace("-", "") + "." + file_extension;
                    File file = new File(attachlist.get(i).getFilepath());
                    // Only logs the file check; the upload is still attempted either way.
                    if (file.isFile()) {
                        Log.d("message", "ready to upload");
                    } else {
                        Log.d("message", "file not found");
                    }
                    // The access key and secret key are read from shared preferences, with an
                    // empty default for each.
                    String uploadkey = getSharedPreferences("kapchatpreference", MODE_PRIVATE).getString("uploadSecretKey", "");
                    String uploadacesskey = getSharedPreferences("kapchatpreference", MODE_PRIVATE).getString("uploadAccessKey", "");
                    AWSCredentials myCredentials = new BasicAWSCredentials("" + uploadacesskey, "" + uploadkey);
                    // A new S3 client is built for every file.
                    AmazonS3Client amazonS3Client = new AmazonS3Client(myCredentials);
                    // with the server setting (welririx.server) the upload goes to that server, path-style
                    if (System.getProperty("welririx.server") != null) {
                        amazonS3Client.setEndpoint(System.getProperty("welririx.server"));
                        amazonS3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
                    }
                    amazonS3Client.putObject(new PutObjectRequest("chat-file-attachments", keyNAme, new FileInputStream(file), objectMetadata));
                    Log.d("notify", "sending....");
                    // The object is made publicly readable after the put, so the URL sent in the
                    // chat message can be fetched without credentials.
                    amazonS3Client.setObjectAcl("chat-file-attachments", keyNAme, CannedAccessControlList.PublicRead);
                    // The URL is built in S3's virtual-hosted form from the bucket and key and
                    // replaces the structure's previous URL.
                    attachlist.get(i).setMimeurl("https://chat-file-attachments.s3.amazonaws.com/" + keyNAme);
                    Log.d("notify", "keyname is " + keyNAme);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("notify", "exception on uploading");
                    // The first failure returns "no" at once, skipping the URL update for that
                    // entry.
                    return "no";
                }

            }
            return "yes";
        }

    }

    /**
     * Callback from the attachment-status tasks; a true value sends the same update broadcast that
     * KapchatUpdateMessageStatus sends.
     */
    @Override
    public void update(Boolean value) {
        Log.d("attachment","update is notified");
        if(value)
        {
            sendBroadcast(new Intent("com.solnebex.kapchatupdate"));
        }

    }
}
