/*
 * Renders saved addresses as RecyclerView rows, each with a label icon, the label, the full
 * address text and edit and delete controls. Divider views mark the ends of the list: the first
 * row shows the top one and the last row the bottom one. Edit and delete taps are wired once per
 * row holder and resolve the row's current position when tapped. After a bounds check against the
 * list, they pass the position and AddressModel to the OnAddressClickListener given to the
 * constructor. The list is kept by reference, so removals made through that listener need an
 * adapter notification before the rows change.
 */
package com.welririx.userProfile.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.interfaces.OnAddressClickListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.location.models.AddressModel;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.callback.OnSelectLocation;

import java.util.ArrayList;
import java.util.List;

public class UserAddressListAdapter extends RecyclerView.Adapter<UserAddressListAdapter.ViewHolder> {

    private Context context;
    private List<AddressModel> addressModelList;
    private boolean mIsSelectable;
    private OnSelectLocation locationListener;
    private boolean enableEdit;
    private boolean enableDelete;
    private OnAddressClickListener addressClickListener;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    /**
     * Stores the list and flags as given. addressClickListener must be non-null, because both tap
     * handlers call it without a check.
     */
    public UserAddressListAdapter(Context context, ArrayList<AddressModel> addressModelList, boolean isSelectable, boolean enableDelete, boolean enableEdit, OnAddressClickListener addressClickListener
                               ) {

        this.context = context;
        this.addressModelList = addressModelList;
        this.mIsSelectable = isSelectable;
        this.enableDelete = enableDelete;
        this.enableEdit = enableEdit;
        this.addressClickListener = addressClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_user_address_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Both visibilities are set on every bind because holders are recycled; a one-item list
        // shows both the top and the bottom view.
        if (position == 0)
            viewHolder.topView.setVisibility(View.VISIBLE);else
            viewHolder.topView.setVisibility(View.GONE);

        // Compares against size minus one, so with three addresses only position 2 shows the
        // bottom view.
        if (position == addressModelList.size() - 1)
            viewHolder.topViewBottom.setVisibility(View.VISIBLE);else
            viewHolder.topViewBottom.setVisibility(View.GONE);
        AddressModel addressModel = this.addressModelList.get(position);
        boolean isSelected = addressModel.isSelected();
        String addressLabel = addressModel.getAddressLabel();

        // A null or empty label is treated as "Home". Matching ignores case, so "work" or "WORK"
        // get the work icon. Any other label, such as "Office", gets the generic icon while its
        // own text is still shown.
        if (addressLabel == null || addressLabel.equals(""))
            addressLabel = "Home";


        if (addressLabel.equalsIgnoreCase("Home")) {
            viewHolder.ivHeaderIcon.setText(context.getResources().getString(R.string.icon_home));
            viewHolder.ivHeaderIcon.setTextColor(context.getResources().getColor(R.color.text_color_dark));
        } else if (addressLabel.equalsIgnoreCase("Work")) {
            viewHolder.ivHeaderIcon.setText(context.getResources().getString(R.string.icon_work));
            viewHolder.ivHeaderIcon.setTextColor(context.getResources().getColor(R.color.text_color_dark));
        } else {
            viewHolder.ivHeaderIcon.setText(context.getResources().getString(R.string.icon_other));
            viewHolder.ivHeaderIcon.setTextColor(context.getResources().getColor(R.color.text_color_dark));
        }

        viewHolder.tvAddressHeaderItem.setText(addressLabel);

        String firstName = addressModel.getFirstName();
        String lastName = addressModel.getLastName();
        // The address text gets a leading space before it is displayed.
        String fullAddress = " "+ UtilityMethods.fetchFullAddress(addressModel);
        viewHolder.tvAddressBodyItem.setText(fullAddress);

        String deliveryStatus = addressModel.getDeliveryStatus().getStatus();

        viewHolder.tvEditAddress.setVisibility(View.VISIBLE);
        viewHolder.tvAddressDelete.setVisibility(View.VISIBLE);
        viewHolder.tvEditAddress.setTag(position);
        viewHolder.tvAddressDelete.setTag(position);
    }

    @Override
    public int getItemCount() {
        return this.addressModelList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvAddressHeaderItem, ivHeaderIcon, tvEditAddress, tvAddressDelete;
        private TextView tvAddressBodyItem;


        private View topView,topViewBottom;

        /**
         * Listeners are attached once here rather than on every bind. getBindingAdapterPosition
         * reads the position at tap time, so a row moved after binding still reports its current
         * index.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            findId();

            tvAddressDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleDeleteClick(getBindingAdapterPosition());
                }
            });
            tvEditAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleEditClick(getBindingAdapterPosition());
                }
            });
        }

        /**
         * Resolves the header, icon, body, edit and delete text views and both divider views once
         * per inflated row.
         */
        private void findId() {
            tvAddressHeaderItem = (TextView) itemView.findViewById(R.id.tv_address_header_item);
            ivHeaderIcon = (TextView) itemView.findViewById(R.id.iv_header_icon);
            tvAddressBodyItem = (TextView) itemView.findViewById(R.id.tv_address_body_item);
            tvEditAddress = (TextView) itemView.findViewById(R.id.tv_edit_address);
            tvAddressDelete = (TextView) itemView.findViewById(R.id.tv_address_delete);

            topView = (View) itemView.findViewById(R.id.top_view);
            topViewBottom = (View) itemView.findViewById(R.id.top_view_bottom);
        }
    }

    private void handleContainerClick(int position) {

        AddressModel locationModel = this.addressModelList.get(position);
        Bundle mBundle = new Bundle();
        mBundle.putString("addressModel", new Gson().toJson(locationModel, AddressModel.class));

        if (locationModel.getDeliveryStatus().getStatus().equalsIgnoreCase("serviceable") && mIsSelectable) {
            if (onRecyclerViewItemClickListener != null)
                onRecyclerViewItemClickListener.onRecyclerViewItemClickListener(RequestCodes.ADDRESS_CLICK, mBundle, position);
            else if (locationListener != null) {
                locationListener.onSelectSavedLocation(addressModelList.get(position));
            }else if(addressClickListener != null) {
                addressClickListener.onClick(position,addressModelList.get(position));
            }
        }
    }

    /**
     * A row being removed can report -1 (NO_POSITION); the range check drops that and any index
     * beyond the list.
     */
    private void handleDeleteClick(int position) {
        if (position>=0 && position < addressModelList.size())
            addressClickListener.onDelete(position,addressModelList.get(position));
    }

    /**
     * Applies the same range check as delete, then hands the position and model to onEdit.
     */
    private void handleEditClick(int position) {
        if (position>=0 && position < addressModelList.size()) {
            Bundle mBundle = new Bundle();
            AddressModel locationModel = this.addressModelList.get(position);
            mBundle.putString("addressModel", new Gson().toJson(locationModel, AddressModel.class));
           addressClickListener.onEdit(position,addressModelList.get(position));
        }
    }

}
