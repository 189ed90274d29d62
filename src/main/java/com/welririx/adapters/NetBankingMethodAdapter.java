package com.welririx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.PaymentMethodModel;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.UtilityMethods;

import java.util.List;

/**
 * Single-choice list of net-banking vendors. The adapter itself is the click listener for every
 * row container.
 */
public class NetBankingMethodAdapter extends RecyclerView.Adapter<NetBankingMethodAdapter.NetBankingViewHolder> implements View.OnClickListener {

    private Context context;
    private List<PaymentMethodModel.NetBankingMethod> netBankingMethodList;

    public NetBankingMethodAdapter(List<PaymentMethodModel.NetBankingMethod> netBankingMethodList, Context context) {
        this.netBankingMethodList = netBankingMethodList;
        this.context = context;
    }

    @NonNull
    @Override
    public NetBankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_payment, parent, false);
        return new NetBankingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NetBankingViewHolder holder, int position) {
        PaymentMethodModel.NetBankingMethod model = netBankingMethodList.get(position);
        String vendorImageURL = model.getBankImageURL();

        ImageUtils.loadImage(context, holder.imageViewNetBankingItem, vendorImageURL);
        holder.imageViewNetBankingItem.setVisibility(View.VISIBLE); //populating the image view with VENDOR image

        if (model.isSelected()) { //check if this vendor is selected
            holder.relativeLayoutNetBankingItem.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_center_round_blue)); //setting selected background to relativeLayout for vendor item
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The left margin is 10 raw pixels, while the top margin is converted from 35dp. New
            // params replace the layout's own params on every selected bind.
            layoutParams.setMargins(10, (int) UtilityMethods.dpToPx(context, 35), 0, 0);
            holder.imageViewCheckedItem.setLayoutParams(layoutParams);
            holder.imageViewCheckedItem.setVisibility(View.VISIBLE);
        } else { //setting unselected background to relativeLayout for vendor item
            holder.relativeLayoutNetBankingItem.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_center_round_grey));
            // INVISIBLE keeps the check mark's space, so the row size does not change with
            // selection.
            holder.imageViewCheckedItem.setVisibility(View.INVISIBLE);
        }
        // onClick reads this tag. It is rewritten on every bind because holders are recycled.
        holder.relativeLayoutNetBankingItem.setTag(position); //set the position of vendor item
    }

    @Override
    public int getItemCount() {
        return netBankingMethodList.size();
    }

    /**
     * Afterwards, at most the clicked row is selected. Clicking an already selected row changes
     * nothing. Only rows whose state actually flips are notified. An out-of-range position clears
     * every selection.
     */
    private void setPaymentVendorSelected(int position) { //set the seleced vendor from list of vendors

        for (int i = 0; i < netBankingMethodList.size(); i++) { //traverse the list of vendors
            PaymentMethodModel.NetBankingMethod model = netBankingMethodList.get(i); //get the vendor from postion
            boolean isSelected = model.isSelected();

            if (i == position) { //when index matches with click index
                if (!isSelected) {
                    model.setSelected(true);
                    // The same object is stored back. The notify call is what makes the row
                    // rebind.
                    netBankingMethodList.set(i, model);
                    notifyItemChanged(i); //sending call to update the UI for the particular position
                }

            } else { //when index matches with other unclicked index
                if (isSelected) {
                    model.setSelected(false);
                    netBankingMethodList.set(i, model);
                    notifyItemChanged(i); //sending call to update the UI for the particular position
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag must be the Integer set in onBindViewHolder, or the cast fails.
        int position = (int) v.getTag(); //get the position value for selected vendor
        int id = v.getId();
        switch (id) {
            // Only the row container is handled. As the last case, it needs no break.
            case R.id.rl_payment_method_item:
                setPaymentVendorSelected(position); //send selected vendor
        }
    }

    class NetBankingViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout relativeLayoutNetBankingItem;
        private ImageView imageViewNetBankingItem, imageViewCheckedItem;

        public NetBankingViewHolder(@NonNull View itemView) {
            super(itemView);

            relativeLayoutNetBankingItem = itemView.findViewById(R.id.rl_payment_method_item);
            imageViewNetBankingItem = itemView.findViewById(R.id.iv_net_banking_item);
            imageViewCheckedItem = itemView.findViewById(R.id.iv_payment_check_item);

            relativeLayoutNetBankingItem.setOnClickListener(NetBankingMethodAdapter.this);
        }
    }
}
