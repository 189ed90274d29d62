/*
 * Shows wallet payment methods as selectable rows and keeps exactly one of them marked as chosen.
 * Binding draws each row from its model: the vendor logo (a bitmap first, then a resource id, else
 * hidden), the selected or unselected background with its check mark, and the balance and offer
 * texts, each hidden when empty. At bind time the row's container and offer text are tagged with
 * their position. The adapter is their shared click listener, so a tap reads that tag and calls
 * setPaymentVendorSelected. That method changes the models' selected flags and refreshes only the
 * rows whose flag flipped.
 */
package com.welririx.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.PaymentMethodModel;

import java.util.List;

public class WalletMethodAdapter extends RecyclerView.Adapter<WalletMethodAdapter.PaymentMethodViewHolder> implements View.OnClickListener {

    private List<PaymentMethodModel.WalletMethod> walletMethodList;
    private Context context;
    /**
     * Position of the last row tapped; it is 0 until a tap happens, whatever the models' own
     * selected flags say.
     */
    private int selected = 0;

    public WalletMethodAdapter(List<PaymentMethodModel.WalletMethod> walletMethodList, Context context) {
        this.walletMethodList = walletMethodList;
        this.context = context;
    }

    @Override
    public PaymentMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_payment, parent, false);

        return new PaymentMethodViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PaymentMethodViewHolder holder, int position) {

        PaymentMethodModel.WalletMethod walletMethod = walletMethodList.get(position);
        Bitmap bitmapPaymentVendor = walletMethod.getBitmapPaymentVendor();
        int paymentVendorResource = walletMethod.getPaymentVendorResource();

        // Logo precedence: a bitmap wins over a resource id, and 0 means no resource; with
        // neither, the image is cleared and GONE so a recycled row does not keep another vendor's
        // logo.
        if (bitmapPaymentVendor != null) {
            holder.imageViewPaymentVendorItem.setImageBitmap(bitmapPaymentVendor);
            holder.imageViewPaymentVendorItem.setVisibility(View.VISIBLE);
        } else if (paymentVendorResource != 0) {
            holder.imageViewPaymentVendorItem.setImageResource(paymentVendorResource);
            holder.imageViewPaymentVendorItem.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewPaymentVendorItem.setImageDrawable(null);
            holder.imageViewPaymentVendorItem.setVisibility(View.GONE);
        }

        // The selected flag on the model, not the selected field, decides the look; the check uses
        // INVISIBLE so the row keeps its layout space when not selected.
        if (walletMethod.isPaymentSelected()) {
            holder.relativeLayoutPaymentMethod.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_center_round_blue));
            holder.imageViewPaymentCheckItem.setVisibility(View.VISIBLE);
        } else {
            holder.relativeLayoutPaymentMethod.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_center_round_grey));
            holder.imageViewPaymentCheckItem.setVisibility(View.INVISIBLE);
        }

        String paymentBalance = walletMethod.getPaymentBalance();

        // An empty balance string hides the view instead of showing blank text.
        if (!(paymentBalance.equals(""))) {
            holder.textViewPaymentBalanceItem.setText(paymentBalance);
            holder.textViewPaymentBalanceItem.setVisibility(View.VISIBLE);
        } else {
            holder.textViewPaymentBalanceItem.setVisibility(View.GONE);
        }

        String paymentOffer = walletMethod.getPaymentOffer();

        if (!(paymentOffer.equals(""))) {
            holder.textViewPaymentOfferItem.setText(paymentOffer);
            holder.textViewPaymentOfferItem.setVisibility(View.VISIBLE);
        } else {
            holder.textViewPaymentOfferItem.setVisibility(View.GONE);
        }

        // Tags are reset on every bind because holders are recycled; onClick reads them to know
        // which position was tapped.
        holder.relativeLayoutPaymentMethod.setTag(position);
        holder.textViewPaymentOfferItem.setTag(position);
    }

    @Override
    public int getItemCount() {
        return walletMethodList.size();
    }

    class PaymentMethodViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageViewPaymentVendorItem, imageViewPaymentCheckItem;
        private TextView textViewPaymentBalanceItem, textViewPaymentOfferItem;
        private RelativeLayout relativeLayoutPaymentMethodRoot, relativeLayoutPaymentMethod;

        PaymentMethodViewHolder(View view) {
            super(view);

            imageViewPaymentVendorItem = view.findViewById(R.id.iv_payment_vendor_item);
            textViewPaymentBalanceItem = view.findViewById(R.id.iv_payment_balance_item);
            imageViewPaymentCheckItem = view.findViewById(R.id.iv_payment_check_item);
            textViewPaymentOfferItem = view.findViewById(R.id.tv_payment_offer_item);
            relativeLayoutPaymentMethodRoot = view.findViewById(R.id.rl_payment_method_item_root);
            relativeLayoutPaymentMethod = view.findViewById(R.id.rl_payment_method_item);

            // One listener, the adapter itself, serves every row; onClick tells the two tapped
            // views apart by view id.
            relativeLayoutPaymentMethod.setOnClickListener(WalletMethodAdapter.this);
            textViewPaymentOfferItem.setOnClickListener(WalletMethodAdapter.this);
        }
    }

    /**
     * Example: with three rows and row 0 selected, tapping row 2 sets selected to 2, clears row 0
     * and marks row 2, and refreshes just those two rows; row 1 is untouched. Tapping a row that
     * is already selected changes no flags and refreshes nothing.
     */
    private void setPaymentVendorSelected(int position) {

        selected = position;

        for (int n = 0; n < walletMethodList.size(); n++) {

            PaymentMethodModel.WalletMethod walletMethod = walletMethodList.get(n);

            boolean paymentMethodSelected = walletMethod.isPaymentSelected();

            if (n == position) {

                if (!(paymentMethodSelected)) {
                    walletMethod.setPaymentSelected(true);
                    // The same model object is written back to the list, so this changes no entry;
                    // the flag was already set on the object above.
                    walletMethodList.set(n, walletMethod);

                    notifyItemChanged(n);
                }
            } else {

                if (paymentMethodSelected) {
                    walletMethod.setPaymentSelected(false);
                    walletMethodList.set(n, walletMethod);

                    notifyItemChanged(n);
                }
            }
        }
    }

    public int getSelected() {
        return selected;
    }

    @Override
    public void onClick(View view) {

        // The tag holds the Integer set in onBindViewHolder, and the cast unboxes it.
        int tag = ((int) view.getTag());
        int resourceId = view.getId();

        // A tap on either the row container or the offer text selects the same position.
        switch (resourceId) {

            case R.id.rl_payment_method_item:
                setPaymentVendorSelected(tag);
                break;

            case R.id.tv_payment_offer_item:
                setPaymentVendorSelected(tag);
                break;
        }
    }
}
