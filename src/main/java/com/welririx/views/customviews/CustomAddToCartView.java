/*
 * Quantity stepper for one product that shows exactly one of an out-of-stock label, a single
 * add-to-cart button, or a minus/count/plus row, and reports changes to an
 * OnAddToCartClickListener. setProductQuantity loads stock, cart count and stock flag from a
 * ProductModel. Each tap changes cartQuantity at once, redraws through updateQuantity, then
 * reschedules a listener callback on a Handler. Because each tap removes the pending callback
 * before posting it again, taps within the listener's delay collapse into one call that carries
 * the latest count. A listener must be set before any tap, since onClick calls canPerformClick on
 * it directly.
 */
package com.welririx.views.customviews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.welririx.R;
import com.welririx.eventbus.UpdateCartEvent;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.models.ProductModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.dialogs.WelriRixAlertDialog;

import org.greenrobot.eventbus.EventBus;

public class CustomAddToCartView extends LinearLayout implements View.OnClickListener {

    /**
     * stockQuantity is the most the cart may hold, with 0 meaning out of stock; cartQuantity is
     * both the number shown and the number the delayed callbacks report.
     */
    int stockQuantity = 0, cartQuantity = 0;
    private TextView textAddToCart, textRemove, textAdd, textQuantity;
    private View textOutOfStock, layoutAddRemoveCart;
    private int viewParentWidth;

    /**
     * Overwrites the local count with the model's values, so calling it while a callback is
     * pending changes the number that callback will report.
     */
    public void setProductQuantity(ProductModel model) {
        cartQuantity = model.getProductQuantityInCart();
        stockQuantity = model.getMaxQuantity();
        isInStock = model.getInStock();
        updateQuantity();
    }

    /**
     * Implementations gate every tap through canPerformClick and set the debounce delay through
     * getDelayClick, which postDelayed reads as milliseconds; DEFAULT_CLICK_DELAY is a value of
     * 300 they may return.
     */
    public interface OnAddToCartClickListener {

        void onRemoved();

        void onAddToCartClick(int quantity);

        void onAddClick(int quantity);

        void onRemoveClick(int quantity);

        int DEFAULT_CLICK_DELAY = 300;

        int getDelayClick();

        boolean canPerformClick();
    }

    private OnAddToCartClickListener addToCartClickListener;
    private Handler handler;

    public CustomAddToCartView(Context context) {
        super(context);
        initView(null);
    }

    public CustomAddToCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public CustomAddToCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    void initView(AttributeSet attrs) {
        // A Handler created without a Looper argument binds to the constructing thread, normally
        // the main thread, so the delayed callbacks and the 500 ms re-enable run where views may
        // be touched.
        handler = new Handler();
        LayoutInflater.from(getContext()).inflate(R.layout.view_add_to_cart, this, true);

        textAddToCart = findViewById(R.id.btn_add_to_cart);
        layoutAddRemoveCart = findViewById(R.id.layout_add_remove_cart);
        textRemove = findViewById(R.id.btn_remove);
        textAdd = findViewById(R.id.btn_add);
        textQuantity = findViewById(R.id.btn_quantity);
        textOutOfStock = findViewById(R.id.text_out_of_stock);

        textAddToCart.setOnClickListener(this);
        textAdd.setOnClickListener(this);
        textRemove.setOnClickListener(this);

    }

    private View dialog;

    /**
     * dialog is used only as the Snackbar anchor when the stock limit is reached; passing null
     * anchors it on the plus button instead.
     */
    public void setOnAddToCartClickListener(OnAddToCartClickListener addToCartClickListener, View dialog) {
        this.addToCartClickListener = addToCartClickListener;
        this.dialog = dialog;
    }

    /**
     * Each runnable reads cartQuantity when it runs, not when it is posted, so a debounced
     * callback reports the count after the last tap.
     */
    Runnable addToCartClick = new Runnable() {
        @Override
        public void run() {
            if (addToCartClickListener != null)
                addToCartClickListener.onAddToCartClick(cartQuantity);
        }
    };
    Runnable addClick = new Runnable() {
        @Override
        public void run() {
            if (addToCartClickListener != null)
                addToCartClickListener.onAddClick(cartQuantity);
        }
    };
    Runnable removeClick = new Runnable() {
        @Override
        public void run() {
            if (addToCartClickListener != null)
                addToCartClickListener.onRemoveClick(cartQuantity);
        }
    };

    /**
     * Stock flag kept as text; the string "0", compared ignoring case, marks the product out of
     * stock even when stockQuantity is positive.
     */
    private String isInStock;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_to_cart:
                if (!addToCartClickListener.canPerformClick())
                    return;

                textAddToCart.setEnabled(false);
                // The re-enable is posted before the limit checks, so the button comes back after
                // 500 ms whether or not the add goes ahead.
                handler.postDelayed(() -> textAddToCart.setEnabled(true), 500);

                // Two limits from remote config are checked in order, total cart count against
                // getMaxCartQty and then bag count against getMaxAddCartQty; reaching either shows
                // its alert and leaves cartQuantity unchanged.
                if (UtilityMethods.getCartCount(getContext()) >= WelriRixPreference.getRemoteConfig().getMaxCartQty()) {
                    showAlert(WelriRixPreference.getRemoteConfig().getAlertMaxCartQty());
                    return;
                }

                if (UtilityMethods.getCartBagCount(getContext()) >= WelriRixPreference.getRemoteConfig().getMaxAddCartQty()) {
                    // UpdateCartEvent is posted only for the bag limit, before its alert is shown.
                    EventBus.getDefault().post(new UpdateCartEvent());
                    showAlert(WelriRixPreference.getRemoteConfig().getAlertMaxAddCartQty());
                    return;
                }

                // The first add always sets the count to 1, replacing any earlier value, then
                // debounces onAddToCartClick.
                cartQuantity = 1;
                handler.removeCallbacks(addToCartClick);
                handler.postDelayed(addToCartClick, addToCartClickListener.getDelayClick());
                updateQuantity();
                break;
            case R.id.btn_add:
                if (!addToCartClickListener.canPerformClick())
                    return;

                // Increment first, then undo if over stock: with stockQuantity 3 and cartQuantity
                // 3, a tap makes 4, shows the Snackbar, and returns to 3 with no callback and no
                // redraw.
                cartQuantity++;
                if (cartQuantity > stockQuantity) {
                    Snackbar snackbar = Snackbar.make(dialog == null ? findViewById(R.id.btn_add) : dialog, "You have reached the limit for this item", Snackbar.LENGTH_LONG);
                    snackbar.setBackgroundTint(getContext().getResources().getColor(R.color.new_cta_color));
                    snackbar.setActionTextColor(getContext().getResources().getColor(R.color.white));
                    snackbar.setAction("OK", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    }).show();
                    cartQuantity--;
                    return;
                }
                // With a delay of 300, three taps within 300 ms starting from 1 cancel two posts
                // and fire onAddClick(4) once.
                handler.removeCallbacks(addClick);
                handler.postDelayed(addClick, addToCartClickListener.getDelayClick());
                updateQuantity();
                break;
            case R.id.btn_remove:
                if (!addToCartClickListener.canPerformClick())
                    return;

                cartQuantity--;

                // A minus tap at 0 gives -1, which is reset and ignored. Going from 1 to 0 calls
                // onRemoved at once, still posts onRemoveClick(0) after the delay, and
                // updateQuantity swaps the row back to the add-to-cart button.
                if (cartQuantity == -1) {
                    cartQuantity = 0;
                    return;
                } else if (cartQuantity == 0) {
                    addToCartClickListener.onRemoved();
                }

                handler.removeCallbacks(removeClick);
                handler.postDelayed(removeClick, addToCartClickListener.getDelayClick());

                updateQuantity();
                break;
        }
    }

    /**
     * Builds an alert with no negative button and only an OK choice; every callback just dismisses
     * it, so the user can only acknowledge the message.
     */
    private void showAlert(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("welriRixAlertMessage", message);
        bundle.putBoolean("welriRixAlertHasNegativeButton", false);
        bundle.putInt("welriRixAlertRequestCode", AppConstants.CANT_ADD_PRODUCT);
        bundle.putString("welriRixAlertNegativeMessage", "");
        bundle.putString("welriRixAlertPositiveMessage", "OK");
        new WelriRixAlertDialog(getContext(), bundle, new OnAlertDialogListener() {
            @Override
            public void onNegativeChoiceSelected(Dialog dialog, int requestCode, Bundle dataBundle) {
                dialog.dismiss();
            }

            @Override
            public void onPositiveChoiceSelected(Dialog dialog, int requestCode, Bundle dataBundle) {
                dialog.dismiss();
            }

            @Override
            public void onDialogClosed(Dialog dialog, int requestCode, Bundle dataBundle) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * All three states are hidden first and then exactly one is shown, so two can never be visible
     * together.
     */
    private void updateQuantity() {
        textOutOfStock.setVisibility(GONE);
        textAddToCart.setVisibility(GONE);
        layoutAddRemoveCart.setVisibility(GONE);

        // Stock checks win over cartQuantity: stockQuantity 0 shows the out-of-stock label even if
        // cartQuantity is 2.
        if (stockQuantity == 0 || (StringUtils.isNotEmpty(isInStock) && "0".equalsIgnoreCase(isInStock))) {
            textOutOfStock.setVisibility(VISIBLE);
        } else {
            if (cartQuantity == 0) {
                textAddToCart.setVisibility(VISIBLE);
            } else {
                // Concatenating with an empty string turns the int into text, because setText with
                // a bare int would be read as a string resource id.
                textQuantity.setText(cartQuantity + "");
                layoutAddRemoveCart.setVisibility(View.VISIBLE);
            }
        }
    }
}
