package com.welririx.myinfo.myorder.beans;

import com.welririx.order.model.OrderDetailModel;

/**
 * Order detail reply (v9/order/detail); the rest is filled by the screen.
 */
public class OrderDetailResponseModel {
    private OrderDetailModel OrderDetail;
    private String order_id;
    private String is_primary_atc;
    private String is_secondary_atc;
    private String primary_atc_increment_id;
    private boolean expanded;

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

    public void setIs_secondary_atc(String is_secondary_atc) {
        this.is_secondary_atc = is_secondary_atc;
    }

    public void setPrimary_atc_increment_id(String primary_atc_increment_id) {
        this.primary_atc_increment_id = primary_atc_increment_id;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public OrderDetailModel getOrderDetailModel() {
        return OrderDetail;
    }
}
