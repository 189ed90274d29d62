/*
 * Shows one month's wallet summary: the credited, spent and expired totals, a month header, and
 * tabbed transaction lists. The month arrives as a parcelable WalletMonthlyTransaction under the
 * wallet_transaction extra, and the activity finishes at once if it is absent. initComponents
 * fills the text views, builds the pager with a tab for each non-empty list, and binds the
 * TabLayout to it. changeTabsFont must run after setupWithViewPager, because it walks the tab
 * views that call creates.
 */
package com.welririx.wallet.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welririx.R;
import com.welririx.models.wallethistory.WalletMonthlyTransaction;
import com.welririx.utils.DateTimeUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.wallet.adapters.MonthFragmentPagerAdapter;

public class WalletMonthSummaryActivity extends AppCompatActivity {

    private MonthFragmentPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private WalletMonthlyTransaction walletMonthlytransaction;
    private TabLayout mTabState;
    private TextView textDate, textCredited, textSpent, textExpired;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before the layout is inflated, so a missing month exits without
        // building any views.
        initArguments();
        if(walletMonthlytransaction == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_wallet_month_summary);
        initComponents();
    }

    private void initComponents() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        textDate = findViewById(R.id.text_date);
        textCredited = findViewById(R.id.text_credited);
        textSpent = findViewById(R.id.text_spent);
        textExpired = findViewById(R.id.text_expired);

        textCredited.setText(UtilityMethods.noDecimalRupees(walletMonthlytransaction.credited));
        textSpent.setText(UtilityMethods.noDecimalRupees(walletMonthlytransaction.spent));
        textExpired.setText(UtilityMethods.noDecimalRupees(walletMonthlytransaction.expired));
        // The header uses dateString, the date the bucket was created from, shown as the full
        // month name and four-digit year.
        textDate.setText(DateTimeUtils.formatDate(walletMonthlytransaction.dateString,"MMMM yyyy"));

        findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mSectionsPagerAdapter = new MonthFragmentPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        setupViewPager(mViewPager);

        mTabState = findViewById(R.id.tab_state);
        mTabState.setupWithViewPager(mViewPager);
        changeTabsFont();
    }

    private void initArguments(){
        Bundle bundle = getIntent().getExtras();
        walletMonthlytransaction = bundle.getParcelable("wallet_transaction");
    }

    /**
     * Tabs are added in a fixed order, All, Credited, Spent and Expired, and empty lists are
     * skipped, so tab positions vary. A month with only credits gets just All and Credited.
     */
    private void setupViewPager(ViewPager container) {
        mSectionsPagerAdapter = new MonthFragmentPagerAdapter(getSupportFragmentManager());

        if(StringUtils.isNotEmpty(walletMonthlytransaction.allTransactions))
            mSectionsPagerAdapter.addTabData(getString(R.string.all), walletMonthlytransaction.allTransactions);

        if(StringUtils.isNotEmpty(walletMonthlytransaction.credit))
            mSectionsPagerAdapter.addTabData(getString(R.string.credited), walletMonthlytransaction.credit);

        if(StringUtils.isNotEmpty(walletMonthlytransaction.debit))
            mSectionsPagerAdapter.addTabData(getString(R.string.spent), walletMonthlytransaction.debit);

        if(StringUtils.isNotEmpty(walletMonthlytransaction.expire))
            mSectionsPagerAdapter.addTabData(getString(R.string.expired), walletMonthlytransaction.expire);

        container.setAdapter(mSectionsPagerAdapter);
        container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Assumes the TabLayout's first child is the ViewGroup holding the tab views. Every TextView
     * inside each tab gets the semibold font loaded from assets.
     */
    private void changeTabsFont() {
        ViewGroup vg = (ViewGroup) mTabState.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/VolteRounded-Semibold.otf");
                    ((TextView) tabViewChild).setTypeface(font);
                }
            }
        }
    }
}
