/*
 * Holds the text of one notification: title, condition, description, timestamp, background image
 * and a personal message. Each is set one by one through setters after the empty constructor.
 */
package com.welririx.models;

public class NotificationModel {
  private String notificationTitle;
  private String notificationCondition;
  private String notificationDescription;
  /**
   * The timestamp is kept as text, and this class enforces no format on it.
   */
  private String notificationTimestamp;
  private String backgroundImage;
  private String notificationPersonalMessage;

  /**
   * Leaves every field null until its setter runs, so a getter on a partly filled model returns
   * null.
   */
  public NotificationModel() {
  }

  public String getBackgroundImage() {
    return backgroundImage;
  }

  public void setBackgroundImage(String backgroundImage) {
    this.backgroundImage = backgroundImage;
  }

  public String getNotificationTitle() {
    return notificationTitle;
  }

  public void setNotificationTitle(String notificationTitle) {
    this.notificationTitle = notificationTitle;
  }

  public String getNotificationCondition() {
    return notificationCondition;
  }

  public void setNotificationCondition(String notificationCondition) {
    this.notificationCondition = notificationCondition;
  }

  public String getNotificationDescription() {
    return notificationDescription;
  }

  public void setNotificationDescription(String notificationDescription) {
    this.notificationDescription = notificationDescription;
  }

  public String getNotificationTimestamp() {
    return notificationTimestamp;
  }

  public void setNotificationTimestamp(String notificationTimestamp) {
    this.notificationTimestamp = notificationTimestamp;
  }

  public String getNotificationPersonalMessage() {
    return notificationPersonalMessage;
  }

  public void setNotificationPersonalMessage(String notificationPersonalMessage) {
    this.notificationPersonalMessage = notificationPersonalMessage;
  }
}
