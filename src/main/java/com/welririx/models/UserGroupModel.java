package com.welririx.models;

/**
 * Customer group of the user (v1/users/group).
 */
public class UserGroupModel {
    private String group_id;
    private String group_type;
    private String order_date;

    public String getGroupID() {
        return group_id;
    }

    public String getGroupType() {
        return group_type;
    }

    public String getOrderDate() {
        return order_date;
    }
}
