package com.solnebex.kapchatsdk;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.parts.Localpart;

import java.net.InetAddress;
import java.util.ArrayList;

/**
 * The XMPP connection of the chat. The chat server is given by the system property
 * "welririx.chat" as host:port[/domain] (domain "localhost" when left out).
 */
public class KapchatConnection {
    public static XMPPTCPConnection mConnection;

    /**
     * Connects and logs in as user, registering it in-band first when it is unknown. Runs on the
     * caller's thread (never the main one). Incoming chat messages are stored and announced.
     */
    static XMPPTCPConnection connect(final Context context, String user, String password) throws Exception {
        String setting = System.getProperty("welririx.chat");
        if (setting == null || setting.isEmpty()) {
            throw new IllegalStateException("no chat server set (welririx.chat)");
        }
        String domain = "localhost";
        int slash = setting.indexOf('/');
        if (slash > 0) {
            domain = setting.substring(slash + 1);
            setting = setting.substring(0, slash);
        }
        int colon = setting.lastIndexOf(':');
        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(domain)
                .setHostAddress(InetAddress.getByName(setting.substring(0, colon)))
                .setPort(Integer.parseInt(setting.substring(colon + 1)))
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .setResource(context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("kapchatresource", "android"))
                .build();
        XMPPTCPConnection connection = new XMPPTCPConnection(config);
        connection.connect();
        try {
            AccountManager accountManager = AccountManager.getInstance(connection);
            accountManager.createAccount(Localpart.from(user), password);
        } catch (XMPPException.XMPPErrorException alreadyRegistered) {
            // a known user (conflict): log in as it is
        }
        connection.login(user, password);
        ChatManager.getInstanceFor(connection).addChatListener((chat, createdLocally) -> chat.addMessageListener((chat1, message) -> onIncoming(context, message)));
        return connection;
    }

    private static void onIncoming(Context context, Message message) {
        if (message.getBody() == null) {
            return;
        }
        KapchatMessageList item = new KapchatMessageList();
        item.setFromJid("" + message.getFrom());
        item.setToJid("" + message.getTo());
        item.setSendDate("" + System.currentTimeMillis());
        item.setMessage(readText(message.getBody()));
        item.setMessageType("1");
        item.setMessageStatus("1");
        item.setMime("0");
        item.setMimeurl("0");
        item.setStanzaId(message.getStanzaId() != null ? message.getStanzaId() : "0");
        ArrayList<KapchatMessageList> list = new ArrayList<>();
        list.add(item);
        new KapchatMessageInsertion(context, null, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);
    }

    /**
     * The text of a body: the "message" of its "supportChatMessage" envelope, else the body itself.
     */
    public static String readText(String body) {
        try {
            JsonObject envelope = new Gson().fromJson(body, JsonObject.class);
            return envelope.getAsJsonObject("supportChatMessage").get("message").getAsString();
        } catch (Exception e) {
            return body;
        }
    }
}
