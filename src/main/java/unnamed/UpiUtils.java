package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.calbedor.upi.transport.model.DeviceDetails;
import com.calbedor.upi.transport.model.sdk.CustomerProfileTempBean;
import com.calbedor.upi.transport.model.sdk.SDKHandshake;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Helpers for building UPI requests: ids, device details and formatted values.
 */
public class UpiUtils {
    public static DeviceDetails buildDeviceDetails(SessionPrefs prefs, Activity activity) {
        DeviceDetails device = new DeviceDetails();
        device.app = activity.getPackageName();
        device.id = prefs.getDeviceId() != null ? prefs.getDeviceId()
                : Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        device.mobile = prefs.getMobileNumber();
        return device;
    }

    /** A 35-character transaction id. */
    public static String generateTxnId() {
        return ("OLV" + UUID.randomUUID().toString().replace("-", "")).substring(0, 35).toUpperCase(Locale.ROOT);
    }

    /** A unique mandate number. */
    public static String generateUmn() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** An amount with two decimals, e.g. "10" becomes "10.00". */
    public static String formatAmount(String amount) {
        return new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /** A validity date "yyyy-MM-dd..." as "ddMMyyyy"; anything else is returned as it is. */
    public static String formatValidity(String validity) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(validity);
            return new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH).format(date);
        } catch (Exception e) {
            return validity;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static CustomerProfileTempBean buildProfileBean(SDKHandshake handshake) {
        return new CustomerProfileTempBean();
    }
}
