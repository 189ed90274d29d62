package com.solnebex.kapchatsdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solnebex.kapchatsdk.KapchatMessageList;

import java.util.ArrayList;

/**
 * Local store of the chat: one row per message, keyed by conversationId, found again by stanzaId.
 */
public class KapchatDatabaseHelper extends SQLiteOpenHelper {
    private static final String TABLE = "kapchatmessages";
    private static final String[] COLUMNS = {"fromJid", "toJid", "sendDate", "message", "messageType", "messageStatus", "mime", "mimeurl", "download", "downloadPath", "blob", "stanzaId"};

    public KapchatDatabaseHelper(Context context) {
        super(context, "kapchat.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (conversationId INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : COLUMNS) {
            sql.append(", ").append(column).append(" TEXT");
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public synchronized boolean isMessagePresent(String stanzaId) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"conversationId"}, "stanzaId = ?", new String[]{"" + stanzaId}, null, null, null)) {
            return cursor.getCount() > 0;
        }
    }

    public synchronized long insertMessage(String fromJid, String toJid, String sendDate, String message, String messageType, String messageStatus, String mime, String mimeurl, String download, String downloadPath, String blob, String stanzaId) {
        String[] values = {fromJid, toJid, sendDate, message, messageType, messageStatus, mime, mimeurl, download, downloadPath, blob, stanzaId};
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            contentValues.put(COLUMNS[i], values[i]);
        }
        return getWritableDatabase().insert(TABLE, null, contentValues);
    }

    public synchronized void updateMessageStatus(String stanzaId, String messageStatus, String sendDate) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("messageStatus", messageStatus);
        contentValues.put("sendDate", sendDate);
        getWritableDatabase().update(TABLE, contentValues, "stanzaId = ?", new String[]{"" + stanzaId});
    }

    /**
     * Sets stanza id, status and send date of the row with this conversationId.
     */
    public synchronized void updateSentAttachment(String conversationId, String stanzaId, String messageStatus, String sendDate) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("stanzaId", stanzaId);
        contentValues.put("messageStatus", messageStatus);
        contentValues.put("sendDate", sendDate);
        getWritableDatabase().update(TABLE, contentValues, "conversationId = ?", new String[]{"" + conversationId});
    }

    /**
     * A null url keeps the stored one.
     */
    public synchronized void updateAttachmentStatus(String conversationId, String mimeurl, String messageStatus) {
        ContentValues contentValues = new ContentValues();
        if (mimeurl != null) {
            contentValues.put("mimeurl", mimeurl);
        }
        contentValues.put("messageStatus", messageStatus);
        getWritableDatabase().update(TABLE, contentValues, "conversationId = ?", new String[]{"" + conversationId});
    }

    /**
     * All messages in the order they were stored; with a status, only those with that status.
     */
    public synchronized ArrayList<KapchatMessageList> readMessages(String messageStatus) {
        ArrayList<KapchatMessageList> list = new ArrayList<>();
        String selection = messageStatus == null ? null : "messageStatus = ?";
        String[] args = messageStatus == null ? null : new String[]{messageStatus};
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, "conversationId")) {
            while (cursor.moveToNext()) {
                KapchatMessageList item = new KapchatMessageList();
                item.setConversationId(cursor.getString(cursor.getColumnIndexOrThrow("conversationId")));
                item.setFromJid(cursor.getString(cursor.getColumnIndexOrThrow("fromJid")));
                item.setToJid(cursor.getString(cursor.getColumnIndexOrThrow("toJid")));
                item.setSendDate(cursor.getString(cursor.getColumnIndexOrThrow("sendDate")));
                item.setMessage(cursor.getString(cursor.getColumnIndexOrThrow("message")));
                item.setMessageType(cursor.getString(cursor.getColumnIndexOrThrow("messageType")));
                item.setMessageStatus(cursor.getString(cursor.getColumnIndexOrThrow("messageStatus")));
                item.setMime(cursor.getString(cursor.getColumnIndexOrThrow("mime")));
                item.setMimeurl(cursor.getString(cursor.getColumnIndexOrThrow("mimeurl")));
                item.setDownload(cursor.getString(cursor.getColumnIndexOrThrow("download")));
                item.setDownloadPath(cursor.getString(cursor.getColumnIndexOrThrow("downloadPath")));
                item.setBlob(cursor.getString(cursor.getColumnIndexOrThrow("blob")));
                item.setStanzaId(cursor.getString(cursor.getColumnIndexOrThrow("stanzaId")));
                list.add(item);
            }
        }
        return list;
    }

    public synchronized void clearMessages() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
