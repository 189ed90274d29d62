/*
 * Compound LinearLayout with three tabs (offers, win voucher and vault) that restyles the chosen
 * tab and reports the choice to an OnTabSelectListener. Each makeXUI method records the mode and
 * restyles all three tabs. The chosen tab gets the dark blue background, white text and dark icon.
 * The other two get a transparent background, dark3 text and the light icon. User taps and
 * programmatic setXSelected calls both pass through onClick, because the setters use performClick.
 * The setters store a source string first, so the listener's flag can mark deeplink-driven
 * selections. The vault tab needs a logged-in user; without one, the listener is asked to log in
 * and the styling stays as it was.
 */
package com.welririx.omnichannel.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welririx.R;
import com.welririx.preference.WelriRixPreference;

public class StorePageTabLayoutView extends LinearLayout implements View.OnClickListener {
    /**
     * Mode values that the makeXUI methods record in selectedView.
     */
    private static final int VIEW_MODE_OFFER = 1;
    private static final int VIEW_MODE_VOUCHER = 2;
    private static final int VIEW_MODE_VAULT = 3;
    private LinearLayout layoutOffer;
    private ImageView imageOffer;
    private LinearLayout layoutVault;
    private LinearLayout layoutVoucher;
    private ImageView imageVoucher;
    private TextView textOffer;
    private TextView textVoucher;
    private ImageView imageVault;
    private TextView textVault;
    private int selectedView;
    private OnTabSelectListener onTabSelectListener;
    /**
     * Set by a setXSelected call just before its performClick, read in onClick, then reset to null
     * there.
     */
    private String source;

    public StorePageTabLayoutView(Context context) {
        super(context);
        initView(context);
    }

    public StorePageTabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StorePageTabLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated with attachToRoot true, so its children become children of this view.
     * This is why initComponent can find them here, and it must run before any makeXUI call or
     * click.
     */
    void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_store_page_tab, this, true);
        initComponent();
    }

    private void initComponent() {
        layoutOffer = findViewById(R.id.layout_offer);
        imageOffer = findViewById(R.id.image_offer);
        textOffer = findViewById(R.id.text_offer);
        layoutVoucher = findViewById(R.id.layout_voucher);
        imageVoucher = findViewById(R.id.image_voucher);
        textVoucher = findViewById(R.id.text_voucher);
        layoutVault = findViewById(R.id.layout_vault);
        imageVault = findViewById(R.id.image_vault);
        textVault = findViewById(R.id.text_vault);

        // Listeners go on the three container layouts, so onClick tells tabs apart by container id
        // and not by the icon or text ids.
        findViewById(R.id.layout_offer).setOnClickListener(this);
        findViewById(R.id.layout_voucher).setOnClickListener(this);
        findViewById(R.id.layout_vault).setOnClickListener(this);
    }

    /**
     * Changes only the look and selectedView and never calls the listener. To get the callback as
     * well, use setOfferSelected.
     */
    public void makeOfferUI() {
        selectedView = VIEW_MODE_OFFER;
        layoutOffer.setBackgroundResource(R.drawable.rect_dark_blue_2);
        textOffer.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        imageOffer.setImageResource(R.drawable.ic_offers_dark);
        layoutVoucher.setBackgroundResource(R.drawable.transparrent);
        textVoucher.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_dark3));
        imageVoucher.setImageResource(R.drawable.ic_win_voucher_light);
        layoutVault.setBackgroundResource(R.drawable.transparrent);
        textVault.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_dark3));
        imageVault.setImageResource(R.drawable.ic_vault_light);
    }

    public void makeVoucherUI() {
        selectedView = VIEW_MODE_VOUCHER;
        layoutOffer.setBackgroundResource(R.drawable.transparrent);
        textOffer.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_dark3));
        imageOffer.setImageResource(R.drawable.ic_offers_light);
        layoutVoucher.setBackgroundResource(R.drawable.rect_dark_blue_2);
        textVoucher.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        imageVoucher.setImageResource(R.drawable.ic_win_voucher_dark);
        layoutVault.setBackgroundResource(R.drawable.transparrent);
        textVault.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_dark3));
        imageVault.setImageResource(R.drawable.ic_vault_light);
    }

    public void makeVaultUI() {
        selectedView = VIEW_MODE_VAULT;
        layoutOffer.setBackgroundResource(R.drawable.transparrent);
        textOffer.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_dark3));
        imageOffer.setImageResource(R.drawable.ic_offers_light);
        layoutVoucher.setBackgroundResource(R.drawable.transparrent);
        textVoucher.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_dark3));
        imageVoucher.setImageResource(R.drawable.ic_win_voucher_light);
        layoutVault.setBackgroundResource(R.drawable.rect_dark_blue_2);
        textVault.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        imageVault.setImageResource(R.drawable.ic_vault_dark);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_offer) {
            makeOfferUI();
            if (onTabSelectListener != null) {
                // isUser is true unless source equals "deeplink" ignoring case. A direct tap
                // leaves source null, and "deeplink".equalsIgnoreCase(null) is false, so the
                // result is true. setOfferSelected("DeepLink") gives false.
                onTabSelectListener.onOffersSelect(!"deeplink".equalsIgnoreCase(source));
            }
        } else if (view.getId() == R.id.layout_voucher) {
            makeVoucherUI();
            if (onTabSelectListener != null) {
                onTabSelectListener.onVoucherSelect(!"deeplink".equalsIgnoreCase(source));
            }
        } else if (view.getId() == R.id.layout_vault) {
            // A logged-out user gets no restyle, selectedView keeps its earlier value, and only
            // onPerformLogin is called.
            if (WelriRixPreference.isUserLogin()) {
                makeVaultUI();
                if (onTabSelectListener != null) {
                    onTabSelectListener.onVaultSelect(!"deeplink".equalsIgnoreCase(source));
                }
            } else if (onTabSelectListener != null) {
                onTabSelectListener.onPerformLogin();
            }
        }
        // Resetting here means a later real tap is not reported with an old deeplink source.
        source = null;
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    /**
     * performClick runs onClick synchronously, so the source set on the line below is still in
     * place when onClick reads it.
     */
    public void setOfferSelected(String source) {
        this.source = source;
        layoutOffer.performClick();
    }

    public void setVoucherSelected(String source) {
        this.source = source;
        layoutVoucher.performClick();
    }

    public void setVaultSelected(String source) {
        this.source = source;
        layoutVault.performClick();
    }

    public interface OnTabSelectListener {
        void onOffersSelect(boolean isUser);

        void onVoucherSelect(boolean isUser);

        void onVaultSelect(boolean isUser);

        void onPerformLogin();
    }
}
