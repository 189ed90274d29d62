/*
 * Carries inbox messages and an unread count. The constructor copies the given list into a new
 * one, so later edits to the caller's list do not show here.
 */
package com.welririx.eventbus;

import com.welririx.appinbox.AppInboxModel;

import java.util.ArrayList;

public class AppInboxEvent {
    public ArrayList<AppInboxModel> appInboxModels;
    public int unreadCount = 0;

    public AppInboxEvent(ArrayList<AppInboxModel> appInboxModel, int unreadCount) {
        this.appInboxModels = new ArrayList<>();
        this.appInboxModels.addAll(appInboxModel);
        this.unreadCount = unreadCount;
    }
}
