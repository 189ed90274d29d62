package com.welririx.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.location.models.AddressModel;
import com.welririx.utils.AppConstants;
import com.welririx.utils.StringUtils;
import com.welririx.views.customviews.callback.OnSelectLocation;

import java.util.List;

/**
 * Saved addresses, one row each: label and address, with a selection mark when the list is for
 * picking, the name and phone when showContact is set, and Edit / Delete when editable.
 * Row taps and actions go to an OnRecyclerViewItemClickListener (107 select, 108 delete, 109 edit;
 * by default the context, when it is one) or, for the location search, to an OnSelectLocation.
 */
public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressViewHolder> {

    public static final int CLICK_SELECT = AppConstants.RequestCodes.ADDRESS_CLICK, CLICK_DELETE = AppConstants.RequestCodes.ADDRESS_DELETE, CLICK_EDIT = AppConstants.RequestCodes.ADDRESS_EDIT;

    private final Context context;
    private final List<AddressModel> addressList;
    private final boolean isSelectable, showContact, isEditable;
    private OnRecyclerViewItemClickListener itemClickListener;
    private OnSelectLocation onSelectLocation;

    public AddressListAdapter(Context context, List<AddressModel> addressList, boolean isSelectable,
                              boolean showContact, boolean isEditable) {
        this.context = context;
        this.addressList = addressList;
        this.isSelectable = isSelectable;
        this.showContact = showContact;
        this.isEditable = isEditable;
        if (context instanceof OnRecyclerViewItemClickListener) {
            itemClickListener = (OnRecyclerViewItemClickListener) context;
        }
    }

    public AddressListAdapter(Context context, List<AddressModel> addressList, boolean isSelectable,
                              boolean showContact, boolean isEditable, OnRecyclerViewItemClickListener listener) {
        this(context, addressList, isSelectable, showContact, isEditable);
        itemClickListener = listener;
    }

    public AddressListAdapter(Context context, List<AddressModel> addressList, boolean isSelectable,
                              boolean showContact, boolean isEditable, OnSelectLocation onSelectLocation) {
        this(context, addressList, isSelectable, showContact, isEditable);
        this.onSelectLocation = onSelectLocation;
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AddressViewHolder(context);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        AddressModel addressModel = addressList.get(position);
        holder.textLabel.setText(StringUtils.isNotEmpty(addressModel.getAddressLabel()) ? addressModel.getAddressLabel() : "Address");
        holder.textAddress.setText(addressModel.getFullAddress());
        holder.textContact.setVisibility(showContact ? View.VISIBLE : View.GONE);
        holder.textContact.setText(joinName(addressModel) + "  " + (addressModel.getPhoneNumber() == null ? "" : addressModel.getPhoneNumber()));
        holder.radioSelected.setVisibility(isSelectable ? View.VISIBLE : View.GONE);
        holder.radioSelected.setChecked(addressModel.isSelected());
        holder.layoutActions.setVisibility(isEditable ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION || !isSelectable) return;
            if (onSelectLocation != null) {
                onSelectLocation.onSelectSavedLocation(addressList.get(pos));
            } else {
                notifyClick(CLICK_SELECT, pos);
            }
        });
        holder.radioSelected.setOnClickListener(v -> holder.itemView.performClick());
        holder.textEdit.setOnClickListener(v -> notifyClick(CLICK_EDIT, holder.getAdapterPosition()));
        holder.textDelete.setOnClickListener(v -> notifyClick(CLICK_DELETE, holder.getAdapterPosition()));
    }

    private void notifyClick(int clickType, int position) {
        if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
            itemClickListener.onRecyclerViewItemClickListener(clickType, null, position);
        }
    }

    private static String joinName(AddressModel addressModel) {
        String first = addressModel.getFirstName() == null ? "" : addressModel.getFirstName();
        String last = addressModel.getLastName() == null ? "" : addressModel.getLastName();
        return (first + " " + last).trim();
    }

    @Override
    public int getItemCount() {
        return addressList == null ? 0 : addressList.size();
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder {
        final TextView textLabel, textAddress, textContact, textEdit, textDelete;
        final RadioButton radioSelected;
        final LinearLayout layoutActions;

        AddressViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            root.setPadding(padding, padding, padding, padding);
            radioSelected = new RadioButton(context);
            root.addView(radioSelected);
            LinearLayout details = new LinearLayout(context);
            details.setOrientation(LinearLayout.VERTICAL);
            root.addView(details, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            textLabel = new TextView(context);
            textLabel.setTypeface(Typeface.DEFAULT_BOLD);
            textAddress = new TextView(context);
            textContact = new TextView(context);
            details.addView(textLabel);
            details.addView(textAddress);
            details.addView(textContact);
            layoutActions = new LinearLayout(context);
            textEdit = new TextView(context);
            textEdit.setText("Edit");
            textEdit.setPadding(0, padding / 2, padding, 0);
            textDelete = new TextView(context);
            textDelete.setText("Delete");
            textDelete.setPadding(0, padding / 2, padding, 0);
            layoutActions.addView(textEdit);
            layoutActions.addView(textDelete);
            details.addView(layoutActions);
        }
    }
}
