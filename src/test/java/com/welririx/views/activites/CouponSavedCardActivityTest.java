package com.welririx.views.activites;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.cart.CartSteps;
import com.welririx.cart.activity.CardInvalidActivity;
import com.welririx.cart.activity.CouponTrayActivity;
import com.welririx.cart.activity.CouponTrayActivityTest;
import com.welririx.preference.WelriRixPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A bank's coupon from the tray: the customer's saved cards of that bank, or a new card checked against the bank's card numbers. */
@RunWith(RobolectricTestRunner.class)
public class CouponSavedCardActivityTest {
    private CouponTrayActivity tray;
    private ShadowActivity.IntentForResult toCards;
    private CouponSavedCardActivity cards;

    @Before
    public void setUp() {
        CartSteps.login();
        CartSteps.cart("2001", "1");
        tray = CouponTrayActivityTest.openTray();
        CouponTrayActivityTest.row(tray, "BANK15").findViewById(R.id.apply_coupon).performClick();
        toCards = CartSteps.startedForResult(tray, CouponSavedCardActivity.class);
        cards = BrowseSupport.launch(CouponSavedCardActivity.class, toCards.intent);
    }

    /** Hands the screen's result back to the tray and waits for the tray to apply the coupon. */
    private void backToTray(android.app.Activity from) {
        shadowOf(tray).receiveResult(toCards.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        CartSteps.until(tray::isFinishing);
        assertEquals("BANK15", CartSteps.serverCart().get("coupon_code").getAsString());
        // Rs 749 less 15%
        assertEquals("636.65", CartSteps.serverCart().get("grand_total").getAsString());
    }

    @Test
    public void savedCardOfTheBankTakesTheCoupon() {
        CartSteps.waitFor(cards, "4386-28XX-XXXX-1111");
        RecyclerView list = cards.findViewById(R.id.list_saved_cards);
        list.getChildAt(0).performClick();
        assertTrue(cards.isFinishing());
        backToTray(cards);
        assertTrue(CartSteps.sent("v9/coupon/apply", "ref_501_1"));
    }

    private static void typeCard(AddNewCardActivity add, String number) {
        ((EditText) add.findViewById(R.id.et_name_on_card)).setText("Asha Rao");
        ((EditText) add.findViewById(R.id.et_card_number)).setText(number);
        ((EditText) add.findViewById(R.id.expiry_month)).setText("12");
        ((EditText) add.findViewById(R.id.expiry_year)).setText("2031");
        add.findViewById(R.id.save_card).performClick();
    }

    @Test
    public void newCardOfAnotherBankIsRefusedAndOneOfTheBankTakesTheCoupon() {
        cards.findViewById(R.id.add_new_card).performClick();
        ShadowActivity.IntentForResult toAdd = CartSteps.startedForResult(cards, AddNewCardActivity.class);
        AddNewCardActivity add = BrowseSupport.launch(AddNewCardActivity.class, toAdd.intent);
        typeCard(add, "4111111111111111");
        ShadowActivity.IntentForResult toInvalid = CartSteps.startedForResult(add, CardInvalidActivity.class);
        CardInvalidActivity invalid = BrowseSupport.launch(CardInvalidActivity.class, toInvalid.intent);
        CartSteps.waitFor(invalid, "BANK15 is not applicable");
        invalid.findViewById(R.id.action_nagetive).performClick();
        shadowOf(add).receiveResult(toInvalid.intent, shadowOf(invalid).getResultCode(), null);
        assertEquals("", ((EditText) add.findViewById(R.id.et_card_number)).getText().toString());

        typeCard(add, "4386281111111111");
        CartSteps.until(add::isFinishing);
        // what the gateway told of the card's first digits
        assertEquals("Harbour Bank", WelriRixPreference.getCardBin().bank);
        shadowOf(cards).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertTrue(cards.isFinishing());
        backToTray(cards);
        assertTrue(CartSteps.sent("v9/coupon/apply", "\"card_token\":\"1111\""));
    }
}
