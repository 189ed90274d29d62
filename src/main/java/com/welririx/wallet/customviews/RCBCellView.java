/*
 * Renders one wallet transaction as a card row. The cell layout is inflated once at construction,
 * and each setData call then repaints the texts, icon tint, arrow drawable and lock state from the
 * transaction's wallet type, transaction type and statuses. Because one view can be bound to
 * different transactions in turn, setData first restores defaults: minimum cart hidden, no arrow,
 * white card and lock hidden. Credits are green with an up arrow, spent debits red with a down
 * arrow and expired debits grey. A locked non-refund item with a start date then overrides part of
 * that styling, and showWalletSymbol separately swaps the header image for the wallet symbol.
 */
package com.welririx.wallet.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.welririx.R;
import com.welririx.models.wallethistory.WalletTransaction;
import com.welririx.utils.DateTimeUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

public class RCBCellView extends LinearLayout
{
    private TextView textPoint;
    private TextView textPointState;
    private TextView textMinCart;
    private TextView textTransactionId;
    private TextView textDescription;
    private TextView textDate;
    private CardView cardViewContent;
    /**
     * Shown only for locked items, and hidden again at every bind.
     */
    private View imageLock;

    /**
     * Stays hidden until showWalletSymbol is called, and setData never hides it again.
     */
    private View walletSymbol;
    private TextView textWalletType;
    private ImageView imageWalletIcon;

    private WalletTransaction transaction;

    public RCBCellView(Context context)
    {
        super(context);
        initComponents();
    }

    public RCBCellView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initComponents();
    }

    public RCBCellView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initComponents();
    }

    /**
     * Each of the three constructors calls this, so the child views are bound before setData can
     * use them. Inflating with attachToRoot true puts the layout's views directly inside this
     * LinearLayout, which is why findViewById on this finds them.
     */
    void initComponents()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.cell_wallet_rcb_points, this, true);

        this.textPoint = (TextView) findViewById(R.id.text_point);
        this.textPointState = (TextView) findViewById(R.id.text_point_state);

        this.textMinCart = (TextView) findViewById(R.id.text_minimum_cart);

        this.textTransactionId = (TextView) findViewById(R.id.text_trans_id);
        this.textDescription = (TextView) findViewById(R.id.text_tran_desc);
        this.textDate = (TextView) findViewById(R.id.text_date);

        this.cardViewContent = (CardView) findViewById(R.id.card_view_content);
        this.imageLock = findViewById(R.id.image_lock);
        this.walletSymbol = findViewById(R.id.layout_wallet_symbol);
        this.textWalletType = (TextView) findViewById(R.id.text_wallet_type);
        this.imageWalletIcon = (ImageView) findViewById(R.id.image_wallet_icon);
    }

    public void setData(WalletTransaction transaction)
    {
        this.transaction = transaction;

        // Reset on every bind, because only a cashback or bonus credit with a positive minimum
        // turns it back on.
        textMinCart.setVisibility(View.GONE);

        if (StringUtils.isNotEmpty(transaction.getName()))
        {
            textTransactionId.setVisibility(View.VISIBLE);
            textTransactionId.setText("Txn ID: " + transaction.getName());
        }
        else
        {
            // INVISIBLE rather than GONE keeps the row's space, so the rows without an id line up
            // with the rows that have one.
            textTransactionId.setVisibility(View.INVISIBLE);
        }

        // This is the default date line. Cashback and bonus credits replace it with an expiry
        // date, and locked items replace it with a validity range.
        String date = DateTimeUtils.formatDate(transaction.getTransactionDate(), "EEEE, dd MMM");
        textDate.setText(date);

        textDescription.setText(transaction.getRemarks());

        // The wallet type must be non-null, since it is upper-cased and compared with no null
        // check. The label set here is overwritten later for spent debits.
        textWalletType.setText(transaction.getWalletType().toUpperCase());
        if (transaction.getWalletType().equalsIgnoreCase("bonus"))
        {
            imageWalletIcon.setImageResource(R.drawable.ic_bonus_symbol);
        }
        else if (transaction.getWalletType().equalsIgnoreCase("cashback"))
        {
            imageWalletIcon.setImageResource(R.drawable.ic_cashback_symbol);
        }
        else if (transaction.getWalletType().equalsIgnoreCase("refund"))
        {
            imageWalletIcon.setImageResource(R.drawable.ic_refund_symbol);
        }

        // The arrow is cleared first, so that a branch that sets no arrow does not keep the arrow
        // from an earlier bind.
        textPoint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // Credit
        if (transaction.getTransactionType().equalsIgnoreCase("credit"))
        {
            // The comparison ignores case, and every type other than "credit" goes to the debit
            // branch.
            setAmount(transaction.getCreditAmount());
            // MULTIPLY mode tints the icon with the state colour. The debit branches use grey or
            // red in the same way.
            imageWalletIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_text), PorterDuff.Mode.MULTIPLY);

            textPointState.setText("Credited");
            textPoint.setTextColor(ContextCompat.getColor(getContext(), R.color.green_text));
            textPointState.setTextColor(ContextCompat.getColor(getContext(), R.color.green_text));
            textWalletType.setTextColor(ContextCompat.getColor(getContext(), R.color.green_text));

            textPoint.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_wallet_up, 0);

            if (transaction.getWalletType().equalsIgnoreCase("cashback") || transaction.getWalletType().equalsIgnoreCase("bonus"))
            {
                // The minimum cart value comes as a string. A parsed value of 0 or less keeps the
                // line hidden, while for example "150" is greater than 0, so it shows as the rupee
                // sign followed by the two-decimal value.
                double minCart = UtilityMethods.parseDouble(transaction.getMinCartValue());
                if (minCart > 0)
                {
                    textMinCart.setVisibility(View.VISIBLE);
                    textMinCart.setText("Min cart value " + "\u20B9" + UtilityMethods.twoDecimal(minCart));
                }

                String expiryText = DateTimeUtils.formatDate(transaction.getExpiryDate(), "dd MMM yyyy");
                // Only cashback and bonus credits show an expiry date in place of the transaction
                // date, and refund credits keep the transaction date.
                textDate.setText("Expires on " + expiryText);
            }
        }
        //Debit
        else
        {
            setAmount(transaction.getDebitAmount());
            // The status is checked for emptiness before the case-insensitive compare. An expired
            // debit keeps its wallet type label but is greyed and shows no arrow.
            if (StringUtils.isNotEmpty(transaction.getTransactionStatus()) && transaction.getTransactionStatus().equalsIgnoreCase("expired"))
            {
                textPointState.setText("Expired");
                imageWalletIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey_text), PorterDuff.Mode.MULTIPLY);
                textPoint.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));
                textPointState.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));
                textWalletType.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));
                textPoint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            else
            {
                imageWalletIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_red), PorterDuff.Mode.MULTIPLY);

                textPointState.setText("Spent");
                textPoint.setTextColor(ContextCompat.getColor(getContext(), R.color.color_red));
                textPointState.setTextColor(ContextCompat.getColor(getContext(), R.color.color_red));

                // A spent debit replaces the wallet type label with "ADJUSTMENT" for that status,
                // and with "PAYMENT FOR ORDER" for any other status, including an empty one.
                if (StringUtils.isNotEmpty(transaction.getTransactionStatus()) && transaction.getTransactionStatus().equalsIgnoreCase("adjustment"))
                {
                    textWalletType.setText("ADJUSTMENT");
                }
                else
                {
                    textWalletType.setText("PAYMENT FOR ORDER");
                }

                textWalletType.setTextColor(ContextCompat.getColor(getContext(), R.color.color_red));
                textPoint.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_wallet_down, 0);
            }
        }

        // The card colour and lock are reset on every bind, because only the locked branch below
        // changes them.
        cardViewContent.setCardBackgroundColor(Color.WHITE);
        imageLock.setVisibility(View.GONE);

        // This block runs after the credit and debit styling, so it overrides that styling. It
        // applies to a non-refund item with a start date and a bonus status of "locked". For
        // example, a locked cashback credit gets a grey card, the lock icon, no up arrow, dark
        // blue amount and state text, and a "Valid from ... to ..." line, while its wallet type
        // text stays green.
        if (!transaction.getWalletType().equalsIgnoreCase("refund") && StringUtils.isNotEmpty(transaction.getStartDate()))
        {
            if (StringUtils.isNotEmpty(transaction.getBonusStatus())) {
                if (transaction.getBonusStatus().equalsIgnoreCase("locked")) {

                    cardViewContent.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.lighter_gray));
                    imageLock.setVisibility(View.VISIBLE);

                    String startText = DateTimeUtils.formatDate(transaction.getStartDate(), "dd MMM yyyy");
                    String expiryText = DateTimeUtils.formatDate(transaction.getExpiryDate(), "dd MMM yyyy");
                    textDate.setText("Valid from " + startText + " to " + expiryText);

                    textPoint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    textPoint.setTextColor(ContextCompat.getColor(getContext(), R.color.color_dark_blue));
                    textPointState.setTextColor(ContextCompat.getColor(getContext(), R.color.color_dark_blue));
                }
            }

        }

        int itemViewType = getViewType(transaction);

        if(itemViewType == 1)
        {
            onBonusExpired(transaction);
        }

    }

    /**
     * Used by both branches, so credit and debit amounts are formatted the same way through
     * noDecimalRupees.
     */
    private void setAmount(double amount)
    {
        textPoint.setText(UtilityMethods.noDecimalRupees(amount));
    }

    /**
     * The header image is looked up on each call instead of being cached. INVISIBLE keeps its
     * space, so the symbol takes its place without a shift in layout.
     */
    public void showWalletSymbol()
    {
        findViewById(R.id.image_header).setVisibility(INVISIBLE);
        walletSymbol.setVisibility(VISIBLE);
    }

    private void onBonusExpired(WalletTransaction item)
    {
    }

    int getViewType(WalletTransaction reward) {
        return 1;
    }
}
