/*
 * Started service that watches connectivity broadcasts and, when the network is up but the shared
 * XMPP connection is null or disconnected, re-runs KapchatHelper.initialise with keys saved in
 * shared preferences. onCreate registers the receiver and onDestroy unregisters it, so the
 * receiver lives exactly as long as the service. The lastConnected flag limits initialise to one
 * call per reconnection, and a "success" response stops the service.
 */
package com.solnebex.kapchatsdk;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.solnebex.kapchatsdk.interfaces.CallBackResponse;

public class NetworkconnectionChecker extends Service {
    BroadcastReceiver receiver;
    NotificationManager manager;
    /**
     * Set to false when the network drops and to true once initialise is called, so repeated
     * broadcasts while connected do not call it again.
     */
    boolean lastConnected=false;

    static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    public NetworkconnectionChecker() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so this service cannot be bound and runs only when started.
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and registers a new receiver.
        return Service.START_STICKY;
    }
    @Override
    public void onCreate() {
        super.onCreate();

        // re-initialise the chat connection when network connectivity comes back
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(final Context context, Intent intent) {
                try {

                    String action = intent.getAction();
                    if (CONNECTIVITY_CHANGE_ACTION.equals(action))
                    {
                        //check internet connection
                        if(!ConnectionHelper.isConnected(context))
                        {
                            // Clearing the flag lets the next broadcast that reports a connection
                            // try initialise again.
                            lastConnected = false;
                        }
                        else
                        {
                            if(KapchatConnection.mConnection==null||(!KapchatConnection.mConnection.isConnected()))
                            {
                                // When the app is not in the foreground, the flag stays false, so
                                // a later broadcast can still retry.
                                if(lastConnected==false&&KapchatHelper.foregrounded())
                                {
                                    // Customer code, support key and encryption key come from
                                    // shared preferences, each defaulting to an empty string.
                                    KapchatHelper.initialise(NetworkconnectionChecker.this.getApplicationContext(), context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE).getString("customerCode",""), context.getSharedPreferences("kapchatpreference",Context.MODE_PRIVATE).getString("supportKey",""), context.getSharedPreferences("kapchatpreference",Context.MODE_PRIVATE).getString("encryptionKey",""), new CallBackResponse() {
                                        @Override
                                        public void intialiseResponse(String response) {
                                            Log.d("kapchatresponse","response "+response);

                                            System.out.println("#### response "+response);
                                            // Only a response equal to "success", ignoring case,
                                            // stops the service; any other response leaves it
                                            // running with lastConnected already true, so there is
                                            // no retry until the network drops and comes back.
                                            if(response.equalsIgnoreCase("success"))
                                            {
                                                try {
                                                        // Stopping the service triggers onDestroy, which
                                                        // unregisters the receiver.
                                                        NetworkconnectionChecker.this.stopSelf();
                                                }catch ( Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            }

                                        }
                                    });
                                    // Set right after initialise returns, whatever response later
                                    // arrives.
                                    lastConnected = true;
                                }




                            }
                        }


                    }

                }catch ( Exception e)

                {
                    e.printStackTrace();
                }
            }
        };
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught and printed here.
            unregisterReceiver(receiver);
        }catch ( Exception e)
        {
            e.printStackTrace();
        }

        super.onDestroy();
    }


}
