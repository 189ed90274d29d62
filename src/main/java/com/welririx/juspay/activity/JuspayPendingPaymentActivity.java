/*
 * Waits on a payment whose order id comes from the extras, polling the order status while a
 * one-second timer fills a progress bar. Remote configuration sets both the bar's maximum, which
 * is the number of ticks before giving up, and the delay between status polls. A success status
 * finishes with RESULT_OK, and pending or authorizing schedules another poll. Any other status, or
 * the bar reaching its maximum, finishes with RESULT_CANCELED. Timer ticks and poll results are
 * both posted to the activity's handler, so view updates and finish run there.
 */
package com.welririx.juspay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.juspay.model.JuspayEntity;
import com.welririx.juspay.model.Order;
import com.welririx.models.RemoteConfiguration;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class JuspayPendingPaymentActivity extends NewBaseActivity {

    private RemoteConfiguration remoteConfiguration;

    ProgressBar progressBar;
    int progress = 0;

    private Timer timer;
    
    
    private String orderId;
    
    
    /**
     * A single shared Runnable instance lets the end of the timer remove any poll still waiting in
     * the handler.
     */
    Runnable runnable = ()->hitForOrderStatus();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order id is read before super.onCreate. initComponent must run before the timer and
        // the first poll, because both read progressBar and remoteConfiguration.
        initArgs();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juspay_pending);
        initComponent();
        timer =new Timer();
        // Zero delay and a 1000 ms period: the first tick fires at once, then one follows each
        // second.
        timer.schedule(timertask, 0, 1000);
        checkOrderStatus();
        sendPaymentPendingEvent();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Schedules the next poll after getRetry_order_status() seconds, but never within the last
     * five ticks. For example, a max of 60 and a retry of 3 give a 3000 ms delay, and at a
     * progress of 55 or more no poll is queued.
     */
    void checkOrderStatus(){
        if(progress < progressBar.getMax()-5){
            handler.postDelayed(runnable, (remoteConfiguration.getRetry_order_status()*1000));
        }
    }

    private void hitForOrderStatus(){
        // With an empty order id, no request is sent and no further poll is queued, so only the
        // timer can end the screen.
        if (StringUtils.isNotEmpty(orderId)) {

            Order.status(orderId, new JuspayEntity.OnResponse<Order>() {

                @Override
                public void onSuccess(Order entity) {
                    handler.post(() -> {
                        // The status names come from remote configuration and are compared
                        // ignoring case.
                        if(entity.getStatus().equalsIgnoreCase(remoteConfiguration.getPayment_status_success())){

                            setResult(RESULT_OK);
                            finish();
                        }
                        else{

                            if(entity.getStatus().equalsIgnoreCase(remoteConfiguration.getPayment_status_pending())){

                                checkOrderStatus();

                            }else if(entity.getStatus().equalsIgnoreCase(remoteConfiguration.getPayment_status_authorizing())){

                                checkOrderStatus();
                            }else {
                                setResult(RESULT_CANCELED);
                                finish();
                            }
                        }
                    });
                }
                // A failed request counts as not yet settled and queues another poll within the
                // same time limit.
                @Override
                public void onError(Exception error) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            checkOrderStatus();
                        }
                    });
                }
            });
        }
    }

    /**
     * The empty body stops the back key from leaving, so the screen closes only on a status result
     * or at the timer limit.
     */
    @Override
    public void onBackPressed() {
        
    }
    
    private void initComponent() {
        remoteConfiguration = WelriRixPreference.getRemoteConfig();
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The maximum is a tick count, so with one tick per second it equals the wait in seconds.
        progressBar.setMax(remoteConfiguration.getRetryTimeOrderStatus());

        TextView text1 = (TextView) findViewById(R.id.text1);
        TextView text2 = (TextView) findViewById(R.id.text2);

        text1.setText(remoteConfiguration.getPending_order_text1());
        text2.setText(remoteConfiguration.getPending_order_text2());
    }

    private void initArgs() {

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        if (extras != null) {
            orderId = extras.getString("order_id");
        }
    }

    private TimerTask timertask = new TimerTask() {
        @Override
        public void run() {
            //Here we are using handler because it is outside thread and we should not update progressbar on outside thread, so we are doing it using handler
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // Progress stops at the maximum. Reaching it cancels the timer, drops any
                    // queued poll and finishes as cancelled; for example, a max of 60 ends the
                    // screen about 60 seconds after start.
                    if (progress < progressBar.getMax()) {
                        progress++;
                        progressBar.setProgress(progress);
                    }

                    if (progressBar.getMax() == progress) {

                        if (timer != null) {
                            timer.cancel();
                        }
                        handler.removeCallbacks(JuspayPendingPaymentActivity.this.runnable);
                        setResult(RESULT_CANCELED);
                        finish();
                    }

                }
            });
        }
    };
    
    private void sendPaymentPendingEvent() {
    }

}
