package com.welririx.views.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.models.PromoModel;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

/**
 * Details of one coupon from the coupon tray. Apply hands the coupon back to the tray (request
 * 224) with its list position; info-only coupons (cart too low) show no apply button.
 */
public class CouponViewDetailActivity extends NewBaseActivity {

    private PromoModel promoModel;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_view_detail);
        initToolBar("Coupon Details");
        Bundle bundle = getIntent().getExtras();
        promoModel = bundle.getParcelable("promo_model");
        position = bundle.getInt("position", 0);
        boolean isCartLow = bundle.getBoolean("is_cart_low", false);

        ((TextView) findViewById(R.id.text_coupon_detail_code)).setText(promoModel.getPromoCode());
        ((TextView) findViewById(R.id.text_coupon_detail_name)).setText(promoModel.getPromoName());
        ((TextView) findViewById(R.id.text_coupon_detail_description)).setText(UtilityMethods.fromHtml(promoModel.getPromoDescription()));
        TextView textValidity = findViewById(R.id.text_coupon_detail_validity);
        if (StringUtils.isNotEmpty(promoModel.getValidDate())) {
            textValidity.setText("Valid till " + promoModel.getValidDate());
        }
        if (promoModel.getCoupon_instructions() != null && StringUtils.isNotEmpty(promoModel.getCoupon_instructions().getTnc())) {
            ((TextView) findViewById(R.id.text_coupon_detail_tnc)).setText(UtilityMethods.fromHtml(promoModel.getCoupon_instructions().getTnc()));
        }

        View buttonApply = findViewById(R.id.btn_coupon_detail_apply);
        buttonApply.setVisibility(isCartLow ? View.GONE : View.VISIBLE);
        buttonApply.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("promo_model", promoModel);
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
