package com.solnebex.kapchatsdk.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solnebex.kapchatsdk.KapchatConnection;
import com.solnebex.kapchatsdk.KapchatMessageInsertion;
import com.solnebex.kapchatsdk.KapchatMessageList;
import com.solnebex.kapchatsdk.KapchatOfflineMessage;
import com.solnebex.kapchatsdk.KapchatPaginationFromServer;
import com.solnebex.kapchatsdk.KapchatUploadService;
import com.solnebex.kapchatsdk.R;
import com.solnebex.kapchatsdk.helper.KapchatReadAllMesages;
import com.solnebex.kapchatsdk.interfaces.IUpdatenotify;
import com.solnebex.kapchatsdk.interfaces.IkapchatMessages;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.delay.packet.DelayInformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The chat with support: the stored conversation, an input, a send and an attach button. A sent message is
 * stored as queued ("0") and then sent by KapchatOfflineMessage; the list reloads on every
 * "com.solnebex.kapchatupdate" broadcast.
 */
public class KapchatScreenActivity extends AppCompatActivity implements IkapchatMessages, IUpdatenotify {
    static final int REQUEST_ATTACHMENT = 301;
    ArrayList<KapchatMessageList> messages = new ArrayList<>();
    KapchatUploadService uploadService;

    ServiceConnection uploadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            uploadService = ((KapchatUploadService.Localbinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            uploadService = null;
        }
    };
    ArrayAdapter<String> adapter;
    ListView listView;
    EditText input;

    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kapchat_activity_screen);
        listView = findViewById(R.id.kapchat_list);
        input = findViewById(R.id.kapchat_input);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        findViewById(R.id.kapchat_send).setOnClickListener(v -> {
            sendMessage(input.getText().toString().trim());
            input.setText("");
        });
        findViewById(R.id.kapchat_attach).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), REQUEST_ATTACHMENT));
        bindService(new Intent(this, KapchatUploadService.class), uploadConnection, BIND_AUTO_CREATE);
        // the older history comes from the server archive once per screen
        if (savedInstanceState == null && KapchatConnection.mConnection != null && KapchatConnection.mConnection.isAuthenticated()) {
            new KapchatPaginationFromServer(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void onDestroy() {
        unbindService(uploadConnection);
        super.onDestroy();
    }

    /**
     * A picked file is copied into the app's cache and stored as the user's attachment waiting for
     * upload ("5"); update() then hands it to the upload service.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ATTACHMENT || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String name = uri.getLastPathSegment() != null ? uri.getLastPathSegment().replaceAll("[^\\w.-]", "_") : "attachment";
        File file = new File(new File(getCacheDir(), "kapchat"), System.currentTimeMillis() + "_" + name);
        file.getParentFile().mkdirs();
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String mime = getContentResolver().getType(uri);
        queue(name, "5", mime != null ? mime : "application/octet-stream", file.getPath());
    }

    protected void setChatTitle(String title) {
        ((TextView) findViewById(R.id.kapchat_title)).setText(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(updateReceiver, new IntentFilter("com.solnebex.kapchatupdate"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updateReceiver, new IntentFilter("com.solnebex.kapchatupdate"));
        }
        getSharedPreferences("kapchatnewRef", MODE_PRIVATE).edit().putInt("unreadCount", 0).apply();
        getSharedPreferences("kapchatpreference", MODE_PRIVATE).edit().remove("kapchatNotificationList").apply();
        reload();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(updateReceiver);
        super.onPause();
    }

    void reload() {
        new KapchatReadAllMesages(this, this, -1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stores the text as the user's own queued message; update() then sends the queue.
     */
    public void sendMessage(String text) {
        if (text.isEmpty()) {
            return;
        }
        queue(text, "0", "0", null);
    }

    private void queue(String text, String status, String mime, String path) {
        SharedPreferences preferences = getSharedPreferences("kapchatpreference", MODE_PRIVATE);
        KapchatMessageList item = new KapchatMessageList();
        item.setFromJid(preferences.getString("userName", ""));
        item.setToJid(preferences.getString("supportId", ""));
        item.setSendDate("" + System.currentTimeMillis());
        item.setMessage(text);
        item.setMessageType("2");
        item.setMessageStatus(status);
        item.setMime(mime);
        item.setMimeurl("0");
        item.setDownloadPath(path);
        item.setStanzaId(UUID.randomUUID().toString());
        ArrayList<KapchatMessageList> list = new ArrayList<>();
        list.add(item);
        new KapchatMessageInsertion(this, this, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);
    }

    @Override
    public void update(Boolean value) {
        new KapchatOfflineMessage(getApplicationContext(), "0");
        if (uploadService != null) {
            uploadService.readAllMessages();
        }
    }

    /**
     * Stores a page of archived messages (called off the main thread); the own ones count as sent.
     */
    public void insertBulkPaginationMessage(ArrayList<Message> pageMessages, ArrayList<DelayInformation> delays, boolean showNotification) {
        String userName = getSharedPreferences("kapchatpreference", MODE_PRIVATE).getString("userName", "");
        ArrayList<KapchatMessageList> list = new ArrayList<>();
        for (int i = 0; i < pageMessages.size(); i++) {
            Message message = pageMessages.get(i);
            boolean own = ("" + message.getFrom()).contains(userName);
            KapchatMessageList item = new KapchatMessageList();
            item.setFromJid("" + message.getFrom());
            item.setToJid("" + message.getTo());
            item.setSendDate("" + (delays.get(i) != null ? delays.get(i).getStamp().getTime() : System.currentTimeMillis()));
            item.setMessage(KapchatConnection.readText(message.getBody()));
            item.setMessageType(own ? "2" : "1");
            item.setMessageStatus("1");
            item.setMime("0");
            item.setMimeurl("0");
            item.setStanzaId(message.getStanzaId());
            list.add(item);
        }
        new KapchatMessageInsertion(getApplicationContext(), null, showNotification).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);
    }

    @Override
    public void getMessageList(ArrayList<KapchatMessageList> messageLists) {
        messages = messageLists;
        adapter.clear();
        for (KapchatMessageList item : messageLists) {
            adapter.add(("2".equals(item.getMessageType()) ? getString(R.string.kapchat_you) : getString(R.string.kapchat_support)) + ": " + item.getMessage());
        }
    }

    @Override
    public void readMessageList(int count) {
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void updateMessageList(Boolean sendingUpdate, ArrayList<KapchatMessageList> updateLists) {
    }

    @Override
    public void clearMessages(Boolean sendingUpdate) {
    }

    @Override
    public void clearMultiple(Boolean sendingUpdate, ArrayList<String> stanzaId) {
    }

    @Override
    public void getPaginationList(ArrayList<KapchatMessageList> messageLists) {
    }
}
