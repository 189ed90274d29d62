/*
 * Holds one order's identifiers, primary and secondary flags kept as strings, a state, a nested
 * payment and coupon details object and an expanded flag, and lets Android pack it into a Parcel
 * and rebuild it. A Parcel carries no field names, so writeToParcel and the Parcel constructor
 * must handle the fields in the same order.
 */
package com.welririx.myinfo.myorder.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDetailListModel implements Parcelable {
  private String increment_id;
  private String order_id;
  private String is_primary_atc;
  private String state;
  private String is_secondary_atc;
  private String primary_atc_increment_id;
  private PaymentAndCouponDetails details;
  private boolean expanded;

  public OrderDetailListModel() {
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them. State comes last there, so it is
   * read last here even though it is declared earlier. Any new field must go at the same position
   * in both methods.
   */
  protected OrderDetailListModel(Parcel in) {
    increment_id = in.readString();
    order_id = in.readString();
    is_primary_atc = in.readString();
    is_secondary_atc = in.readString();
    primary_atc_increment_id = in.readString();
    // The nested object needs its class's loader to be rebuilt. A null details written by
    // writeParcelable comes back as null.
    details = in.readParcelable(PaymentAndCouponDetails.class.getClassLoader());
    // Any nonzero byte counts as true; writeToParcel writes only 1 or 0.
    expanded = in.readByte() != 0;
    state = in.readString();
  }

  /**
   * Android looks up this static field to rebuild single instances and arrays from a Parcel.
   */
  public static final Creator<OrderDetailListModel> CREATOR = new Creator<OrderDetailListModel>() {
    @Override
    public OrderDetailListModel createFromParcel(Parcel in) {
      return new OrderDetailListModel(in);
    }

    @Override
    public OrderDetailListModel[] newArray(int size) {
      return new OrderDetailListModel[size];
    }
  };

  public String getIncrement_id() {
    return increment_id;
  }

  public void setIncrement_id(String increment_id) {
    this.increment_id = increment_id;
  }

  public String getOrder_id() {
    return order_id;
  }

  public void setOrder_id(String order_id) {
    this.order_id = order_id;
  }

  public String getIs_primary_atc() {
    return is_primary_atc;
  }

  public void setIs_primary_atc(String is_primary_atc) {
    this.is_primary_atc = is_primary_atc;
  }

  public String getIs_secondary_atc() {
    return is_secondary_atc;
  }

  public void setIs_secondary_atc(String is_secondary_atc) {
    this.is_secondary_atc = is_secondary_atc;
  }

  public String getPrimary_atc_increment_id() {
    return primary_atc_increment_id;
  }

  public void setPrimary_atc_increment_id(String primary_atc_increment_id) {
    this.primary_atc_increment_id = primary_atc_increment_id;
  }

  public PaymentAndCouponDetails getDetails() {
    return details;
  }

  public void setDetails(PaymentAndCouponDetails details) {
    this.details = details;
  }

  @Override
  public int describeContents() {
    // No special contents flags are reported for this object.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(increment_id);
    dest.writeString(order_id);
    dest.writeString(is_primary_atc);
    dest.writeString(is_secondary_atc);
    dest.writeString(primary_atc_increment_id);
    dest.writeParcelable(details, flags);
    dest.writeByte((byte) (expanded ? 1 : 0));
    // Must stay last to match the read order in the Parcel constructor.
    dest.writeString(state);
  }


  public boolean isExpanded() {
    return expanded;
  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }
}
