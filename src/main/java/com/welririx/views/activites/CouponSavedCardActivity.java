/*
 * Shows, as a bottom overlay, the saved cards that a coupon can be used with, together with the
 * coupon's terms, and returns the chosen card to the caller. initArgument reads the cards, the
 * promo and the mode flags from the intent, and initViews builds the list, the terms block and the
 * bank image. A logged-out user who taps Add New Card goes through login. On return the activity
 * fetches saved cards from either Razorpay or Juspay, keeps only those whose BIN the coupon
 * accepts, and refreshes the list or opens the add-card screen when none remain. Picking a card,
 * or succeeding on the add-card screen, finishes this activity with RESULT_OK and the card
 * details.
 */
package com.welririx.views.activites;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.adapters.CouponSavedCardsAdapter;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.juspay.listener.RazorpayCustomerCallback;
import com.welririx.juspay.model.Card;
import com.welririx.juspay.model.JuspayEntity;
import com.welririx.juspay.model.paymentdetail.RazorpayCustomer;
import com.welririx.juspay.utils.JuspayUtility;
import com.welririx.juspay.utils.RazorpaySDKService;
import com.welririx.models.PromoModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

public class CouponSavedCardActivity extends NewBaseActivity implements OnRecyclerViewItemClickListener {
    /**
     * The list the adapter displays. Clicks index into it by position, so it must be replaced
     * together with the adapter's data.
     */
    private ArrayList<Card> card_list = new ArrayList<>();
    private RecyclerView list_saved_cards;
    private CouponSavedCardsAdapter adapter;
    private PromoModel promoModel;
    private boolean is_only_info = false;
    private TextView saved_card_bank;
    private boolean is_cart_low;
    private boolean isRazorpay;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setTheme(R.style.TransparentAppTheme);
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        setContentView(R.layout.coupon_saved_card);
        super.onCreate(savedInstanceState);
        initArgument();
        initViews();
    }

    private void initArgument() {
        final Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            card_list = mBundle.getParcelableArrayList("card_list");
            promoModel = mBundle.getParcelable("promo");
            is_only_info = mBundle.getBoolean("is_only_info", false);
            is_cart_low = mBundle.getBoolean("is_cart_low", false);
            isRazorpay = mBundle.getBoolean("is_razorpay", false);
        }
    }

    private void initViews() {
        final View contentLayout = findViewById(R.id.layout_content);
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.width = UtilityMethods.getScreenWidthHeight(this)[0];
        contentLayout.setLayoutParams(params);
        contentLayout.setOnClickListener(v -> onBackPressed());
        findViewById(R.id.close_saved_coupon).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.add_new_card)).setText("Add New Card");
        // Adding a card is blocked while the cart value is low. Otherwise it opens the add-card
        // screen with the promo for a logged-in user, or the login flow for everyone else.
        findViewById(R.id.add_new_card).setOnClickListener(v -> {
            if (!is_cart_low) {
                if (WelriRixPreference.isUserLogin()) {
                    final Intent mIntent = new Intent(this, AddNewCardActivity.class);
                    mIntent.putExtra("promo", promoModel);
                    startActivityForResult(mIntent, RequestCodes.REQUEST_COUPON_ADD_CARD);
                } else {
                    showLoginActivity();
                }
            } else {
                showToast("Cart value is low.");
            }
        });
        list_saved_cards = findViewById(R.id.list_saved_cards);
        list_saved_cards.setLayoutManager(new LinearLayoutManager(this));
        list_saved_cards.setNestedScrollingEnabled(false);
        saved_card_bank = findViewById(R.id.saved_card_bank);
        saved_card_bank.setText("Saved Cards");
        if (adapter == null) {
            adapter = new CouponSavedCardsAdapter(this, card_list);
            list_saved_cards.setAdapter(adapter);
        }
        // The coupon detail block appears only when the promo has non-empty terms text.
        if (promoModel != null && promoModel.getCoupon_instructions() != null && !StringUtils.isNullOrEmpty(promoModel.getCoupon_instructions().getTnc())) {
            final LinearLayout layout_coupon_detail_desc = findViewById(R.id.coupon_detail_desc);
            findViewById(R.id.blank_view).setVisibility(View.VISIBLE);
            layout_coupon_detail_desc.setVisibility(View.VISIBLE);
            final TextView coupon_name = (TextView) findViewById(R.id.coupon_name);
            final TextView coupon_desc = (TextView) findViewById(R.id.coupon_desc);
            coupon_desc.setText(promoModel.getPromoDescription());
            coupon_name.setText(promoModel.getPromoCode());
            final TextView tnc = (TextView) findViewById(R.id.text_tnc);
            String desc = promoModel.getCoupon_instructions().getTnc();
            // Terms text using "Rs. " is rewritten to the rupee sign before the HTML is rendered.
            if (desc != null && desc.contains("Rs. ")) {
                desc = desc.replace("Rs. ", "\u20b9");
            }
            tnc.setMovementMethod(new ScrollingMovementMethod());
            tnc.setText(Html.fromHtml(desc, null, new UlTagHandler()));
            // For a logged-in user outside info-only mode, the terms and description are hidden so
            // only the card list shows. Info-only mode or a logged-out user keeps them visible.
            if (!is_only_info && WelriRixPreference.isUserLogin()) {
                tnc.setVisibility(View.GONE);
                findViewById(R.id.blank_view).setVisibility(View.GONE);
                findViewById(R.id.separator).setVisibility(View.GONE);
                findViewById(R.id.coupon_detail_desc).setVisibility(View.GONE);
            }
            // With no cards, the list and its "Saved Cards" header are hidden, but only inside
            // this terms branch.
            if (card_list == null || card_list.size() <= 0) {
                saved_card_bank.setVisibility(View.GONE);
                findViewById(R.id.blank_view).setVisibility(View.GONE);
                list_saved_cards.setVisibility(View.GONE);
            }

        }
        // Loads the bank logo by appending the promo's bank image name to the media base path.
        // Without a name, the image view is hidden.
        if (promoModel != null && promoModel.getCoupon_instructions() != null && StringUtils.isNotEmpty(promoModel.getCoupon_instructions().getBank_image())) {
            ImageUtils.loadImage(this, (ImageView) findViewById(R.id.iv_card_type), "https://media.grocer.example/mobile_images/bank/" + promoModel.getCoupon_instructions().getBank_image());
        } else {
            findViewById(R.id.iv_card_type).setVisibility(View.GONE);
        }
    }

    private void showLoginActivity() {
        final Bundle mBundle = new Bundle();
        mBundle.putString("CLASS", "coupon selection");
        final Intent mIntent = new Intent(this, WelriRixPreference.getLoginClass());
        mIntent.putExtras(mBundle);
        startActivityForResult(mIntent, RequestCodes.LOGIN_REGISTRATION_SAVED_CARD);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // After a successful login the saved cards are fetched directly if a Juspay customer
            // id is already stored. Otherwise the id is fetched first and the card fetch runs in
            // its callback. A null promo skips both.
            case RequestCodes.LOGIN_REGISTRATION_SAVED_CARD:
                if (resultCode == RESULT_OK && promoModel != null) {
                    if (StringUtils.isNotEmpty(WelriRixPreference.getJuspayCustomerId())) {
                        fetchSavedCards(promoModel);
                    } else {
                        fetchJuspayCustomerId(true, () -> {
                            fetchSavedCards(promoModel);
                        });
                    }
                }
                break;
            case RequestCodes.REQUEST_COUPON_ADD_CARD:
                if (resultCode == RESULT_OK) {
                    setResult(resultCode, data);
                    finish();
                } else if (resultCode == 2){
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The Razorpay feature switch picks the provider. The Razorpay path needs the customer record
     * before it can list cards. Every success and failure branch hides the loader shown at the
     * start.
     */
    private void fetchSavedCards(final PromoModel pm) {
        UtilityMethods.showLoader(this);
        if (WelriRixPreference.getFeatureSwitch().isRazorPayEnabled()) {
            fetchRazorpayCustomer(new RazorpayCustomerCallback() {
                @Override
                public void onSuccess(RazorpayCustomer razorpayCustomer) {
                    RazorpaySDKService.getAllCards(CouponSavedCardActivity.this, razorpayCustomer, new JuspayEntity.OnResponse<List<Card>>() {
                        @Override
                        public void onSuccess(List<Card> data) {
                            UtilityMethods.hideLoader();
                            processWithSavedCards(data);
                        }

                        @Override
                        public void onError(Exception e) {
                            UtilityMethods.hideLoader();
                        }
                    });
                }

                @Override
                public void onFailure() {
                    UtilityMethods.hideLoader();
                }
            });
        } else {
            JuspayUtility.getAllCards(new JuspayEntity.OnResponse<List<Card>>() {
                @Override
                public void onSuccess(List<Card> data) {
                    UtilityMethods.hideLoader();
                    processWithSavedCards(data);
                }

                @Override
                public void onError(Exception e) {
                    UtilityMethods.hideLoader();
                }
            });
        }
    }

    /**
     * Only reached with a non-null promo. For a payment coupon, a card is kept when its ISIN
     * appears in the credit BIN list, or failing that in the debit BIN list. For example, a card
     * whose ISIN is in neither list is dropped. Non-payment coupons keep every card.
     */
    private void processWithSavedCards(List<Card> data) {
        final List<Card> mCardList = new ArrayList<>();
        if (promoModel.isPayment_coupon()) {
            // Payment coupons only apply to cards whose BIN is in the coupon's credit or debit list
            for (Card savedCards : data) {
                if (promoModel.getCcBin() != null && promoModel.getCcBin().contains(savedCards.getCardIsin())) {
                    mCardList.add(savedCards);
                } else if (promoModel.getDcBin() != null && promoModel.getDcBin().contains(savedCards.getCardIsin())) {
                    mCardList.add(savedCards);
                }
            }
        } else {
            mCardList.addAll(data);
        }
        if (mCardList.size() > 0) {
            // card_list is replaced before the adapter refresh, so a later click at position N
            // reads the same card that row N shows.
            this.card_list = (ArrayList<Card>) mCardList;
            handler.post(() -> {
                list_saved_cards.setVisibility(View.VISIBLE);
                saved_card_bank.setVisibility(View.VISIBLE);
                adapter.refreshAdapter(mCardList);
            });
        } else {
            // When no card qualifies, the activity goes straight to adding a card with the promo.
            // It reuses REQUEST_COUPON_ADD_CARD so that screen's result is forwarded by
            // onActivityResult.
            Bundle bundle = new Bundle();
            bundle.putParcelable("promo", promoModel);
            startActivityForResult(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.COUPON_ADD_CARD, bundle), RequestCodes.REQUEST_COUPON_ADD_CARD);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.no_animation, R.anim.out_to_bottom);
    }

    @Override
    public void onRecyclerViewItemClickListener(int viewId, Bundle args, int position) {
        // Returns the selected card's reference under both card_reference and card_token, marked
        // with card_type "Old", then closes through onBackPressed. A low cart value blocks the
        // selection with a toast.
        if(!is_cart_low) {
            Bundle mBundle = new Bundle();
            mBundle.putParcelable("promo", promoModel);
            mBundle.putString("card_reference", card_list.get(position).getCardReference());
            mBundle.putString("card_token", card_list.get(position).getCardReference());
            mBundle.putString("card_type", "Old");
            Intent intent = new Intent();
            intent.putExtras(mBundle);
            setResult(RESULT_OK, intent);
            onBackPressed();
        }else{
            showToast("Cart value is low.");
        }
    }

    @Override
    public int getAnimationType() {
        return 2000;
    }


    /**
     * Html.fromHtml hands list tags to this handler: a closing ul adds a newline and each opening
     * li starts a new tab-indented line, so bullet items render on separate lines.
     */
    public class UlTagHandler implements Html.TagHandler {
        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.equals("ul") && !opening) output.append("\n");
            if (tag.equals("li") && opening) output.append("\n\t");
        }
    }
}
