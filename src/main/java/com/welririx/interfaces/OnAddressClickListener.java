/*
 * Address list callbacks for click, edit and delete, each given the item's position and its
 * AddressModel.
 */
package com.welririx.interfaces;

import com.welririx.location.models.AddressModel;

public interface OnAddressClickListener {
    void onClick(int position, AddressModel addressModel);
    void onEdit(int position, AddressModel addressModel);
    void onDelete(int position, AddressModel addressModel);
}
