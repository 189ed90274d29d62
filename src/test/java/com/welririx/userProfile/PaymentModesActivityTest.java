package com.welririx.userProfile;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.welririx.AppTestSupport;
import com.welririx.R;
import com.welririx.juspay.activity.PaymentSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Saved payment modes for a customer who has none saved with the gateway. */
@RunWith(RobolectricTestRunner.class)
public class PaymentModesActivityTest {

    @Test
    public void withNothingSavedTheEmptyStateShows() throws Exception {
        new PaymentSession();
        PaymentModesActivity screen = Robolectric.buildActivity(PaymentModesActivity.class).setup().get();
        View empty = screen.findViewById(R.id.ll_no_card_found);
        AppTestSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_linked_wallet).getVisibility());
    }
}
