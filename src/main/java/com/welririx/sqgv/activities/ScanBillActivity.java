/*
 * Submits a bill number to the gift voucher service and moves the user on according to the reply's
 * flag. Numbers come in three ways: typed and confirmed with the keyboard's Done key, typed and
 * confirmed with the enter_bill button, or read by the barcode reader through onScanned. All three
 * call verifyBarCode. verifyBarCode stores the number in bill_number and posts it to the handler.
 * The handler builds a POST body and interprets the response. When the reply asks for an OTP, the
 * OTP screen is opened. Its OK result sets is_otp_v and the stored bill_number is sent again, this
 * time with otp_v in the body.
 */
package com.welririx.sqgv.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.vision.barcode.Barcode;
import com.welririx.R;
import com.welririx.barcode.BarcodeReader;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.sqgv.fragments.SQGVPendingBottomSheet;
import com.welririx.utils.UtilityMethods;

import java.util.List;

import org.json.JSONObject;

public class ScanBillActivity extends NewBaseActivity implements BarcodeReader.BarcodeReaderListener {

  /**
   * Holds the last number passed to verifyBarCode. The OTP retry sends it again, and it is also
   * passed to the availed-offer and OTP screens.
   */
  private String bill_number = "";
  private final int OTP_READ = 656;
  private final int ALREADY_AVAILED = 656;
  /**
   * Set only when the OTP screen returns OK, so that the next request includes otp_v. It is
   * cleared after any loaded response, so later requests go out without the OTP.
   */
  private boolean is_otp_v = false;
  private String otp_v = "";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.barcode_reader_activity);
    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }
    ImageView back_button = (ImageView) findViewById(R.id.back_button);
    back_button.setOnClickListener(v -> finish());

    EditText material_code = (EditText) findViewById(R.id.material_code);

    // The Done key and the enter_bill button share the same empty-text check. Returning false
    // leaves the editor's default Done handling in place.
    material_code.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        if (material_code.getText().toString().length() == 0) {
          showToast("Please enter valid bill number");
        } else {
          verifyBarCode(material_code.getText().toString());
        }
      }
      return false;
    });

    TextView enter_bill = (TextView) findViewById(R.id.enter_bill);
    enter_bill.setOnClickListener(v -> {
      if (material_code.getText().toString().length() == 0) {
        showToast("Please enter valid bill number");
      } else {
        verifyBarCode(material_code.getText().toString());
      }
    });
  }

  private void openPendingBottomSheet() {
    SQGVPendingBottomSheet sqgvPendingBottomSheet = new SQGVPendingBottomSheet();
    sqgvPendingBottomSheet.show(getSupportFragmentManager(), sqgvPendingBottomSheet.getTag());
  }

  /**
   * A scanned code takes the same path as a typed number, with its displayValue used as the bill
   * number.
   */
  @Override public void onScanned(final Barcode barcode) {
    verifyBarCode(barcode.displayValue);
  }

  @Override public void onScannedMultiple(final List<Barcode> barcodes) {

  }

  @Override public void onBitmapScanned(final SparseArray<Barcode> sparseArray) {

  }

  @Override public void onScanError(final String errorMessage) {

  }

  @Override public void onCameraPermissionDenied() {

  }

  /**
   * This Handler is bound to the looper of the thread that constructs the activity, so the loader
   * and the request are started from that looper.
   */
  private final Handler handler = new Handler() {
    @Override public void handleMessage(Message inputMessage) {
      super.handleMessage(inputMessage);
      UtilityMethods.showLoader(ScanBillActivity.this);
      String body = "";
      try {
        // The body is {"bill_number": ...}, plus otp_v on an OTP retry. If building it throws,
        // body stays empty and the request is still sent.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bill_number", inputMessage.obj + "");
        if (is_otp_v) {
          jsonObject.put("otp_v", otp_v);
        }
        body = jsonObject.toString();
      } catch (Exception e) {
        e.printStackTrace();
      }
      makeNetworkRequest(new OnNetworkResponseListener() {
        @Override public void onResponseLoaded(String response) {
          is_otp_v = false;
          UtilityMethods.hideLoader();
          try {
            JSONObject jsonObject = new JSONObject(response);
            // Branches on the flag value: 2 opens the success screen, 1 opens the pending sheet, 0
            // and 5 show Result as a toast, 3 opens the availed screen and 4 asks for an OTP. A
            // missing or unknown flag does nothing. Any exception, such as a missing Result key,
            // is printed and dropped.
            if (jsonObject.has("flag") && jsonObject.getInt("flag") == 2) {
              // success
              Intent success = new Intent(ScanBillActivity.this, VoucherScannedActivity.class);
              // The message is taken from msg first, then message, then Result. If none of these
              // keys is present, the success screen gets no message extra.
              if (jsonObject.has("msg")) {
                success.putExtra("message", jsonObject.getString("msg"));
              } else if (jsonObject.has("message")) {
                success.putExtra("message", jsonObject.getString("message"));
              } else if (jsonObject.has("Result")) {
                success.putExtra("message", jsonObject.getString("Result"));
              }
              success.putExtra("how_to_use_steps",
                  getIntent().getParcelableArrayListExtra("how_to_use_steps"));
              startActivity(success);
              finish();
            } else if (jsonObject.has("flag") && jsonObject.getInt("flag") == 1) {
              //flag comes as 1 mean pending voucher
              openPendingBottomSheet();
            } else if (jsonObject.has("flag") && jsonObject.getInt("flag") == 0) {
              //flag comes as 0 mean error messange we need to show.
              showToast(jsonObject.getString("Result"));
            } else if (jsonObject.has("flag") && jsonObject.getInt("flag") == 3) {
              //flag comes as 3 mean the offer was already availed.
              Intent success = new Intent(ScanBillActivity.this, AvailedOfferActivity.class);
              success.putExtra("how_to_use_steps",
                  getIntent().getParcelableArrayListExtra("how_to_use_steps"));
              success.putExtra("bill_number", bill_number + "");
              // Because this activity finishes straight after the launch, it is already gone when
              // the availed screen closes.
              startActivityForResult(success, ALREADY_AVAILED);
              finish();
            } else if (jsonObject.has("flag") && jsonObject.getInt("flag") == 4) {
              //flag comes as 4 mean OTP verification is needed.
              String mobile_number = "";
              if (jsonObject.has("mobile_number")) {
                mobile_number = jsonObject.getString("mobile_number");
              }
              // mobile_number is left empty when the reply does not carry it.
              openReadOTPBottomSheet(mobile_number);
            } else if (jsonObject.has("flag") && jsonObject.getInt("flag") == 5) {
              //flag comes as 5 mean a message we need to show.
              showToast(jsonObject.getString("Result"));
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override public void onResponseReceived(String response) {

        }

        // On failure only the loader is hidden. is_otp_v is not reset, so a retry after a failed
        // OTP request still sends otp_v.
        @Override public void onResponseFailed(VolleyError error) {
          UtilityMethods.hideLoader();
        }

      }, "https://api.grocer.example/v5/giftvoucher/", Request.Method.POST, body);
    }
  };

  private void verifyBarCode(String barCode) {
    bill_number = barCode;
    Message message = new Message();
    message.obj = barCode;
    message.arg1 = 1;
    handler.sendMessage(message);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // An OK result from the OTP screen resubmits the same bill_number with the OTP attached. If
    // data is null, otp_v keeps its earlier value, which starts out empty.
    if (requestCode == OTP_READ && resultCode == Activity.RESULT_OK) {
      is_otp_v = true;
      if (data != null) {
        otp_v = data.getStringExtra("otp_v");
      }
      verifyBarCode(bill_number);
    }
  }

  /**
   * The OTP screen receives the bill number, the phone number and the how-to-use steps. It is
   * started with OTP_READ so that its result comes back to onActivityResult.
   */
  private void openReadOTPBottomSheet(String mobile_number) {
    Intent intent = new Intent(this, SQGVReadOTP.class);
    intent.putExtra("bill_number", bill_number + "");
    intent.putExtra("mobile_number", mobile_number);
    intent.putExtra("how_to_use_steps",
        getIntent().getParcelableArrayListExtra("how_to_use_steps"));
    startActivityForResult(intent, OTP_READ);
  }
}
