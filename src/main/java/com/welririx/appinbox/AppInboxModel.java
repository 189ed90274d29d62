/*
 * Copies a CleverTap inbox message into plain public fields, reading only the first content entry
 * and joining the non-empty tags into one display string.
 */
package com.welririx.appinbox;

import com.clevertap.android.sdk.inbox.CTInboxMessage;
import com.clevertap.android.sdk.inbox.CTInboxMessageContent;
import com.welririx.utils.StringUtils;

public class AppInboxModel {

    public String actionUrl;
    public long date;
    public String messageId;
    public String tags;
    public String title;
    public String message;
    public String media;

    public AppInboxModel(CTInboxMessage appInboxMessage) {
        // Only the first content entry is read; any further entries are ignored.
        CTInboxMessageContent content = appInboxMessage.getInboxMessageContents().get(0);
        this.actionUrl = (content.getActionUrl());
        // Kept as getDate returns it; the adapter multiplies it by 1000, treating it as seconds.
        this.date = appInboxMessage.getDate();
        this.messageId = appInboxMessage.getMessageId();

        StringBuilder stringBuilder = new StringBuilder();
        // Each non-empty tag adds " | tag", so tags "a", "" and "b" give " | a | b", and no tags
        // give an empty string.
        for (String tag : appInboxMessage.getTags()) {
            if (StringUtils.isNotEmpty(tag))
                stringBuilder.append(" | " + tag);
        }
        this.tags = stringBuilder.toString();
        this.title = (content.getTitle());
        this.message = (content.getMessage());
        this.media = (content.getMedia());

    }
}
