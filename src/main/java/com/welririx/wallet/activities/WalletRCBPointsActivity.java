/*
 * Shows one wallet's balance and its transaction history as tabbed lists under a collapsing
 * header. onCreate calls initArguments before initComponents, because the view setup reads the
 * wallet type, the balance, the locked and unlocked amounts and the four transaction lists that
 * initArguments builds from the intent extras. Transactions of the matching wallet type are sorted
 * into all, credited, spent and expired lists. setupViewPager turns each non-empty list into a tab
 * of RCBFragmentPagerAdapter, and the TabLayout then mirrors those tabs.
 */
package com.welririx.wallet.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.models.wallethistory.WalletTransaction;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.wallet.adapters.RCBFragmentPagerAdapter;

import java.util.ArrayList;

public class WalletRCBPointsActivity extends NewBaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private TextView textTitle;
    private ViewPager viewPager;
    private TextView textLockAmount;
    private TextView textUnlockAmount;

    private double walletBalance;
    private String walletType;
    /**
     * lockAmount is the sum of credit amounts on transactions whose bonus status is "locked".
     * unlockAmount is the balance minus that sum, never below zero.
     */
    private double lockAmount;
    private double unlockAmount;

    // section with different tabs
    private ArrayList<WalletTransaction> allTransaction;
    /**
     * Each matching item goes into allTransaction and into at most one of these three lists: a
     * credit, a debit that is not expired, or a debit whose status is "expired".
     */
    private ArrayList<WalletTransaction> creditTransaction;
    private ArrayList<WalletTransaction> debitTransaction;
    private ArrayList<WalletTransaction> expireTransaction;
    private RCBFragmentPagerAdapter mSectionsPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_rcb_points);
        initArguments();
        initComponents();
        mSectionsPagerAdapter = new RCBFragmentPagerAdapter(getSupportFragmentManager());
    }

    private void initComponents() {
        textLockAmount = findViewById(R.id.text_lock_amount);
        textUnlockAmount = findViewById(R.id.text_unlock_amount);
        TextView textBalance = findViewById(R.id.text_wallet_type);
        textBalance.setText(walletType.toUpperCase());
        TextView textBalanceAmount = findViewById(R.id.text_wallet_balance);
        textBalanceAmount.setText(UtilityMethods.noDecimalRupees(walletBalance));

        ImageView imageWalletType = findViewById(R.id.image_wallet_type);

        View sendMoneyView = findViewById(R.id.text_send_money_original_mode);
        sendMoneyView.setOnClickListener(this);
        // The type string picks the icon. Only "bonus" shows the bonus detail block, and any type
        // other than "cashback" or "bonus" hides the send-money view.
        if (walletType.equalsIgnoreCase("cashback")) {
            imageWalletType.setImageResource(R.drawable.ic_wallet_cb);

        } else if (walletType.equalsIgnoreCase("bonus")) {
            findViewById(R.id.layout_bonus_detail).setVisibility(View.VISIBLE);
            imageWalletType.setImageResource(R.drawable.ic_wallet_bonus);
        } else {
            // other wallet types have no option to send money
            sendMoneyView.setVisibility(View.GONE);
            imageWalletType.setImageResource(R.drawable.ic_wallet_rs);
        }

        textTitle = findViewById(R.id.text_title);
        View viewBack = findViewById(R.id.ic_action_up);
        viewBack.setOnClickListener(view -> onBackPressed());

        viewPager = findViewById(R.id.view_pager);
        // The tabs are built here, before setupWithViewPager below, so the TabLayout finds the
        // adapter's titles when it is linked.
        setupViewPager(viewPager);

        //Setting collapsing effect
        AppBarLayout appBarLayout = findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow is true while the collapsed title is shown, so leaving the collapsed state
            // clears the text once instead of on every callback.
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read on the first callback and cached.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                // verticalOffset runs from 0 down to minus the range, so a sum of zero means the
                // bar is fully collapsed. For a range of 300 this happens at offset -300. The
                // title is set again on each such callback.
                if (scrollRange + verticalOffset == 0) {
                    textTitle.setText(walletType.toUpperCase() + "   " + UtilityMethods.noDecimalRupees(walletBalance));
                    isShow = true;
                } else if (isShow) {
                    textTitle.setText("");
                    isShow = false;
                }
            }
        });



        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // This runs after setupWithViewPager because the tab views it restyles exist only once the
        // tabs are created.
        changeTabsFont();

        // For a refund wallet the lock and unlock texts are not set, so they keep whatever the
        // layout holds.
        if (!walletType.equalsIgnoreCase("refund")) {
            textLockAmount.setText(UtilityMethods.noDecimalRupees(lockAmount));
            textUnlockAmount.setText(UtilityMethods.noDecimalRupees(unlockAmount));
        }
    }

    private void initArguments() {
        // The extras hold the full transaction list under "wallet_transaction", plus the wallet
        // type and balance. Without extras none of the fields are set.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            ArrayList<WalletTransaction> walletTransactions = args.getParcelableArrayList("wallet_transaction");
            walletType = args.getString("wallet_type");
            walletBalance = args.getDouble("wallet_balance");

            allTransaction = new ArrayList<>();
            creditTransaction = new ArrayList<>();
            debitTransaction = new ArrayList<>();
            expireTransaction = new ArrayList<>();

            lockAmount = 0;
            unlockAmount = 0;

            if (walletTransactions != null) {
                for (WalletTransaction item : walletTransactions) {
                    // Only transactions whose wallet type matches the screen's type, ignoring
                    // case, are counted or listed.
                    if (item.getWalletType().equalsIgnoreCase(walletType)) {

                        // calculate lock balance
                        if (StringUtils.isNotEmpty(item.getBonusStatus()) &&
                                item.getBonusStatus().equalsIgnoreCase("locked")) {
                            lockAmount = lockAmount + item.getCreditAmount();
                        }

                        if (item.getTransactionType().equalsIgnoreCase("credit")) {
                            creditTransaction.add(item);
                        }

                        if (item.getTransactionType().equalsIgnoreCase("debit")) {
                            // A null transaction status counts as a normal spend.
                            if (item.getTransactionStatus() != null && item.getTransactionStatus().equalsIgnoreCase("expired")) {
                                expireTransaction.add(item);
                            } else {
                                debitTransaction.add(item);
                            }
                        }

                        allTransaction.add(item);
                    }
                }

                // Example: a balance of 500 with locked credits of 200 and 150 gives an unlock
                // amount of 150. Locked credits of 600 would give -100, which is clamped to 0.
                unlockAmount = walletBalance - lockAmount;
                if (unlockAmount < 0) {
                    unlockAmount = 0;
                }
            }
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        mSectionsPagerAdapter = new RCBFragmentPagerAdapter(getSupportFragmentManager());
        // Empty lists get no tab, so there are zero to four tabs and positions shift. With spends
        // but no credited items, the spent tab sits at position 1.
        if (allTransaction.size() > 0) {
            mSectionsPagerAdapter.addTabData(getString(R.string.all), allTransaction);
        }

        if (creditTransaction.size() > 0) {
            mSectionsPagerAdapter.addTabData(getString(R.string.credited), creditTransaction);
        }

        if (debitTransaction.size() > 0) {
            mSectionsPagerAdapter.addTabData(getString(R.string.spent), debitTransaction);
        }

        if (expireTransaction.size() > 0) {
            mSectionsPagerAdapter.addTabData(getString(R.string.expired), expireTransaction);
        }

        viewPager.setAdapter(mSectionsPagerAdapter);
    }

    //Changing tabLayout default font
    private void changeTabsFont() {
        // The TabLayout's first child is the strip holding one view group per tab. Each TextView
        // child of a tab gets the typeface loaded from assets.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/VolteRounded-Semibold.otf");
                    ((TextView) tabViewChild).setTypeface(tf);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
