/*
 * Scans QR codes with the back camera and returns the first one whose query string carries a
 * recognised key. Once camera permission is granted, initializeScanner builds a QR-only detector
 * and a camera source, starts the preview when the surface exists, and slides in a bottom panel
 * that describes the voucher passed in the intent, or a generic panel when there is none. Each
 * detection is parsed by getQueryString. With a voucher, only the "slv" key is accepted; without
 * one, "slo", "slp" and then "slv" are tried in that order. A match finishes the activity with
 * RESULT_OK and "type" and "code" extras. A miss shows an alert and pauses scanning until the
 * alert is dismissed.
 */
package com.welririx.omnichannel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.events.OmniChannelEvents;
import com.welririx.omnichannel.model.VoucherItem;
import com.welririx.utils.AppConstants;
import com.welririx.utils.PermissionUtils;
import com.welririx.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

public class BarCodeScanActivity extends NewBaseActivity implements View.OnClickListener {

    BarcodeDetector barcode;
    CameraSource cameraSource;
    SurfaceHolder holder;
    SurfaceView cameraView;
    CoordinatorLayout bottomInfoViewNoContent;
    CoordinatorLayout bottomInfoViewWithContent;
    /**
     * Debounce flag: it is set when a detection is handled and cleared 2000 ms later, so at most
     * one detection is acted on every two seconds.
     */
    private boolean detected = false;

    private View includeNoInfoLayout;
    private View includeInfoAvailableLayout;

    Animation slideUp;
    private TextView tvOfferPrice;
    private TextView tvExcitingOffer;
    private TextView tvFoodtype;
    private View viewClose;
    private VoucherItem voucherItem;
    /**
     * False while a failure alert is on screen; detections are ignored until the alert's callback
     * sets it back to true.
     */
    private boolean isScreenReady = true;
    private String scannedCode = "";
    private String scannedType = "";

    /**
     * Maps each query parameter name to its first value. Null values are skipped but empty ones
     * are kept, so "?slo=AB&x=" gives {slo=AB, x=""}. Text without a query gives an empty map.
     * Opaque URIs such as "scheme:text" also give an empty map.
     */
    public static HashMap<String , String> getQueryString(String url) {
        Uri uri = Uri.parse(url);
        HashMap<String , String> queryStrings = new HashMap<>();
        // Android's Uri.getQueryParameterNames throws UnsupportedOperationException on opaque
        // URIs, so those return the empty map before reaching it.
        if (uri.isOpaque()) {
            return queryStrings;
        }
        Set<String> paramNames = uri.getQueryParameterNames();
        for (String param : paramNames) {
            if (param != null) {
                String value = uri.getQueryParameter(param);
                if(value != null) {
                    queryStrings.put(param , value);
                }
            }
        }

        return queryStrings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the optional voucher from the intent; a null voucherItem later selects the
        // scan-anything path and the generic bottom panel.
        initArgs();
        setContentView(R.layout.activity_bar_code_scan);
        cameraView = (SurfaceView)findViewById(R.id.cameraView);
        // The preview stays hidden until permission is confirmed and initializeScanner makes it
        // visible.
        cameraView.setVisibility(View.GONE);
        includeNoInfoLayout = findViewById(R.id.bottom_no_info_view);
        includeInfoAvailableLayout = findViewById(R.id.bottom_info_view);
        viewClose = findViewById(R.id.view_close);
        bottomInfoViewNoContent = (CoordinatorLayout) includeNoInfoLayout.findViewById(R.id.bottom_no_info_view);
        bottomInfoViewWithContent = (CoordinatorLayout) includeInfoAvailableLayout.findViewById(R.id.bottom_info_view);
        tvOfferPrice = (TextView)findViewById(R.id.tv_offer_price);
        tvExcitingOffer = (TextView)findViewById(R.id.tv_exciting_offer);
        tvFoodtype = (TextView)findViewById(R.id.tv_foodtype);
        viewClose.setOnClickListener(this);

        // Both panels start hidden, and animateBottomLayout later reveals exactly one of them.
        includeNoInfoLayout.setVisibility(View.GONE);
        includeInfoAvailableLayout.setVisibility(View.GONE);

        slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_up);

        if(!PermissionUtils.hasPermissions(this , AppConstants.CAMERA_PERMISSION)) {
            // This request code must match the case in onRequestPermissionsResult, or the scanner
            // never starts after the permission is granted.
            PermissionUtils.requestPermissions(this , 0x00000A3 , AppConstants.CAMERA_PERMISSION);
        } else {
            initializeScanner();
        }

    }

    private void initArgs() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("VOUCHER_ITEM")) {
            voucherItem = bundle.getParcelable("VOUCHER_ITEM");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode , String[] permissions , int[] grantResults) {
        super.onRequestPermissionsResult(requestCode , permissions , grantResults);
        switch (requestCode) {
            case 0x00000A3: {
                // Re-checks the permission instead of reading grantResults; a denial cancels the
                // result and closes the screen.
                if(PermissionUtils.hasPermissions(this , AppConstants.CAMERA_PERMISSION)) {
                    initializeScanner();
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
            break;
        }

    }

    /**
     * Builds the detector and camera, ties the preview to the surface lifecycle, and installs the
     * detection handler; it runs only after camera permission is held.
     */
    private void initializeScanner() {
        cameraView.setVisibility(View.VISIBLE);
        cameraView.setZOrderMediaOverlay(true);
        holder = cameraView.getHolder();
        barcode = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();

        // finish() does not return from this method, so the camera source and callbacks below are
        // still created afterwards.
        if(!barcode.isOperational()){
            Toast.makeText(getApplicationContext(), "Sorry, Couldn't setup the detector", Toast.LENGTH_LONG).show();
            finish();
        }

        // The 1920x1024 size and 24 fps are requests; the camera source may settle on supported
        // values close to them.
        cameraSource = new CameraSource.Builder(this, barcode)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedFps(24.0f)
                .setAutoFocusEnabled(true)
                .setRequestedPreviewSize(1920, 1024)
                .build();
        // The camera can only draw once the surface exists, so it starts in surfaceCreated and
        // stops when the surface is destroyed.
        cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    cameraSource.start(cameraView.getHolder());
                    // The info panel is scheduled only after the camera starts; if start throws an
                    // IOException, no panel appears.
                    animateBottomLayout();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                cameraSource.stop();
            }
        });
        barcode.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                // All three conditions must hold: something was detected, the two-second window
                // has passed, and no failure alert is open.
                if(barcodes.size() > 0 && !detected && isScreenReady)
                {
                    detected = true;
                    // Example: detections at 0 s and 1.5 s handle only the first, while a
                    // detection at 2.1 s is handled again.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            detected = false;
                        }
                    } , 2000);
                    // Only the first detected code is used; text whose query is "?slv=V1" yields
                    // {slv=V1}.
                    HashMap<String , String > data = getQueryString(barcodes.valueAt(0).displayValue);
                    if(voucherItem != null) { // check if code is matching for voucher type
                        // With a voucher in the intent, only "slv" counts; a code that carries
                        // only "slo" ends in the "Different QR code scanned" alert.
                        scannedCode = data.get(QRCODE_TYPE.VOUCHER_TYPE);
                        scannedType = QRCODE_TYPE.VOUCHER_TYPE;
                        if(StringUtils.isNotEmpty(scannedCode) && StringUtils.isNotEmpty(scannedType) ) {
                            closeScanning(scannedType , scannedCode);
                        } else {
                            // Pauses handling of detections until the alert's callback runs.
                            isScreenReady = false;
                            OmniChannelEvents.scanFailure(BarCodeScanActivity.this , "Different QR code scanned");
                            showAlert("Different QR code scanned", "Please try scanning with correct QR code", "Cancel", new Runnable() {
                                @Override
                                public void run() {
                                    isScreenReady = true;
                                }
                            });
                        }
                    } else { // scan any valid QR Code
                        // Checks run in the order slo, slp, slv, so a query with both slo and slv
                        // returns the offer type; only slo and slp log a success event, with the
                        // type uppercased, such as "SLO".
                        if(data.containsKey(QRCODE_TYPE.OFFER_TYPE)) {
                            scannedCode = data.get(QRCODE_TYPE.OFFER_TYPE);
                            scannedType = QRCODE_TYPE.OFFER_TYPE;
                            OmniChannelEvents.scanSuccess(BarCodeScanActivity.this , scannedType.toUpperCase() , scannedCode);

                        } else if(data.containsKey(QRCODE_TYPE.PAGE_TYPE)) {
                            scannedCode = data.get(QRCODE_TYPE.PAGE_TYPE);
                            scannedType = QRCODE_TYPE.PAGE_TYPE;
                            OmniChannelEvents.scanSuccess(BarCodeScanActivity.this , scannedType.toUpperCase() , scannedCode);

                        } else if(data.containsKey(QRCODE_TYPE.VOUCHER_TYPE)) {
                            scannedCode = data.get(QRCODE_TYPE.VOUCHER_TYPE);
                            scannedType = QRCODE_TYPE.VOUCHER_TYPE;
                        }
                        Log.d("Barcode" , "Code : " + scannedCode);
                        // getQueryString keeps empty values, so "?slo=" matches the key but fails
                        // here because the code is empty.
                        if(StringUtils.isNotEmpty(scannedCode) && StringUtils.isNotEmpty(scannedType) ) {
                            closeScanning(scannedType , scannedCode);
                        } else {
                            isScreenReady = false;
                            OmniChannelEvents.scanFailure(BarCodeScanActivity.this , "Wrong QR code scanned");
                            showAlert("Wrong QR code scanned", "Please try scanning with correct QR code", "Cancel", new Runnable() {
                                @Override
                                public void run() {
                                     isScreenReady = true;
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Hands the type and code back to the caller as extras, then runs the base class's closing
     * animation.
     */
    private void closeScanning(String type , String code) {
        Bundle bundle = new Bundle();
        bundle.putString("type" , type);
        bundle.putString("code" , code);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK , intent);
        finish();
        finishAnimation();
    }

    /**
     * Waits 1250 ms after the camera starts. With a voucher, its campaign labels 3, 2 and 1 fill
     * the price, offer and food-type texts before that panel slides up.
     */
    private void animateBottomLayout(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(voucherItem != null) {
                    tvOfferPrice.setText(voucherItem.getCampaign_label_3());
                    tvExcitingOffer.setText(voucherItem.getCampaign_label_2());
                    tvFoodtype.setText(voucherItem.getCampaign_label_1());
                    includeInfoAvailableLayout.startAnimation(slideUp);
                    includeInfoAvailableLayout.setVisibility(View.VISIBLE);
                } else {
                    includeNoInfoLayout.startAnimation(slideUp);
                    includeNoInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        },1250);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_close:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraSource != null) {
            cameraSource.release();
        }
        if (barcode != null) {
            barcode.release();
        }
    }

    /**
     * Query-parameter keys the scanner recognises in a QR code's text.
     */
    public interface QRCODE_TYPE {
        String OFFER_TYPE = "slo";
        String PAGE_TYPE = "slp";
        String VOUCHER_TYPE = "slv";
    }
}
