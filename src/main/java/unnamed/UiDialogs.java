package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * The one progress dialog and the one alert dialog the UPI client shows at a time.
 */
public class UiDialogs {
    private static ProgressDialog progress;
    private static AlertDialog dialog;

    public static void showProgress(Activity activity, String message) {
        hideProgress();
        progress = new ProgressDialog(activity);
        progress.setMessage(message);
        progress.setCancelable(false);
        progress.show();
    }

    public static void hideProgress() {
        if (progress != null && progress.isShowing()) progress.dismiss();
        progress = null;
    }

    public static void showRetryDialog(Activity activity, String title, String message, String negative,
                                       DialogInterface.OnClickListener onNegative, String positive,
                                       DialogInterface.OnClickListener onPositive) {
        dismissDialog();
        dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNegativeButton(negative, onNegative).setPositiveButton(positive, onPositive)
                .setCancelable(false).show();
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
