/*
 * Holds a list of StoreListModel entries in store_list, with one getter and one setter for it.
 */
package com.welririx.omnichannel.model;

import java.util.List;

public class StoreResponseModel {
    private List<StoreListModel> store_list;

    public List<StoreListModel> getStore_list() {
        return store_list;
    }

    public void setStore_list(List<StoreListModel> store_list) {
        this.store_list = store_list;
    }
}
