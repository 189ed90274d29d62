package com.welririx.utils;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import com.welririx.database.DatabaseHandler;
import com.welririx.models.AddToCartModel;
import com.welririx.models.DeleteUpdateCartModel;
import com.welririx.models.ProductCartModel;
import com.welririx.models.ProductModel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers for date text, view animations, cart request models, price formatting, keyboard
 * control and the cart badge. The class holds no state beyond the two name tables.
 */
public class UtilityMethods {

    /**
     * Day and month names, indexed by Calendar values
     */

    public static final String[] DAY_WEEK = new String[]{"", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /**
     * Indexed by the 0-based Calendar.MONTH. June and July are spelled out here, unlike the "Jun"
     * and "Jul" in convertTimestampToSimpleDate.
     */
    public static final String[] MONTH_YEAR = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sep",
            "Oct", "Nov", "Dec"};

    public static String convertTimestampToSimpleDate(String timeStamp, String pattern) {
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        try {
            Date date = simpleDateFormat.parse(timeStamp);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            switch (calendar.get(Calendar.MONTH)) {
                case 0: {
                    sb.append("Jan");
                }
                break;
                case 1: {
                    sb.append("Feb");
                }
                break;
                case 2: {
                    sb.append("Mar");
                }
                break;
                case 3: {
                    sb.append("Apr");
                }
                break;
                case 4: {
                    sb.append("May");
                }
                break;
                case 5: {
                    sb.append("Jun");
                }
                break;
                case 6: {
                    sb.append("Jul");
                }
                break;
                case 7: {
                    sb.append("Aug");
                }
                break;
                case 8: {
                    sb.append("Sep");
                }
                break;
                case 9: {
                    sb.append("Oct");
                }
                break;
                case 10: {
                    sb.append("Nov");
                }
                break;
                case 11: {
                    sb.append("Dec");
                }
                break;
            }
            MyLog.d("Timestamp", String.valueOf(calendar.get(Calendar.MONTH)));
            // The result looks like "Mar 5, 2019", with the day not zero-padded. A parse failure
            // returns an empty string.
            sb.append(" ").append(calendar.get(Calendar.DAY_OF_MONTH));
            sb.append(", ").append(calendar.get(Calendar.YEAR));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String convertTimestampToMonthYear(String timeStamp, String pattern) {
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        try {
            Date date = simpleDateFormat.parse(timeStamp);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            switch (calendar.get(Calendar.MONTH)) {
                case 0: {
                    sb.append("January");
                }
                break;
                case 1: {
                    sb.append("February");
                }
                break;
                case 2: {
                    sb.append("March");
                }
                break;
                case 3: {
                    sb.append("April");
                }
                break;
                case 4: {
                    sb.append("May");
                }
                break;
                case 5: {
                    sb.append("June");
                }
                break;
                case 6: {
                    sb.append("July");
                }
                break;
                case 7: {
                    sb.append("August");
                }
                break;
                case 8: {
                    sb.append("September");
                }
                break;
                case 9: {
                    sb.append("October");
                }
                break;
                case 10: {
                    sb.append("November");
                }
                break;
                case 11: {
                    sb.append("December");
                }
                break;
            }
            MyLog.d("Timestamp", String.valueOf(calendar.get(Calendar.MONTH)));
            sb.append(" ").append(calendar.get(Calendar.YEAR));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String convertTimestampToMonthYear(String timeStamp) {
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
        try {
            Date date = simpleDateFormat.parse(timeStamp);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            switch (calendar.get(Calendar.MONTH)) {
                case 0: {
                    sb.append("January");
                }
                break;
                case 1: {
                    sb.append("February");
                }
                break;
                case 2: {
                    sb.append("March");
                }
                break;
                case 3: {
                    sb.append("April");
                }
                break;
                case 4: {
                    sb.append("May");
                }
                break;
                case 5: {
                    sb.append("June");
                }
                break;
                case 6: {
                    sb.append("July");
                }
                break;
                case 7: {
                    sb.append("August");
                }
                break;
                case 8: {
                    sb.append("September");
                }
                break;
                case 9: {
                    sb.append("October");
                }
                break;
                case 10: {
                    sb.append("November");
                }
                break;
                case 11: {
                    sb.append("December");
                }
                break;
            }
            String value = String.valueOf(calendar.get(Calendar.YEAR));
            int length = value.length();
            // Only the last two digits of the year are kept, so "2019-03" gives "March '19".
            sb.append(" '").append(value.substring(length - 2, length));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String convertSimpleDateTimeToTimestamp(String simpleDate) {
        // Commas are removed so that "Mar 05, 2019" matches the "MMM dd yyy" pattern as "Mar 05
        // 2019".
        simpleDate = simpleDate.replaceAll(",", "");
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd yyy", Locale.ENGLISH);
        try {
            Date date = simpleDateFormat.parse(simpleDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Month and day are zero-padded, giving "2019-03-05". Calendar.MONTH is 0-based, hence
            // the +1 above.
            sb
                    .append(String.valueOf(year))
                    .append("-")
                    .append(month < 10 ? new StringBuilder().append("0").append(month) : month)
                    .append("-")
                    .append(day < 10 ? new StringBuilder().append("0").append(day) : day);


        } catch (ParseException e) {
            e.printStackTrace();
            // On failure the comma-free input is returned, not the original string.
            return simpleDate;
        }
        return sb.toString();
    }

    public static String convertTimestampToMonth(String timeStamp, String pattern) {

        // An empty pattern falls back to "dd-MM-yyyy HH:mm:ss", and a null pattern throws
        // NullPointerException.
        if (pattern.equals("")) {
            pattern = "dd-MM-yyyy HH:mm:ss";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        try {
            Date date = simpleDateFormat.parse(timeStamp);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            MyLog.d("Timestamp", String.valueOf(calendar.get(Calendar.MONTH)));
            return calculateMonthFromNumber(calendar.get(Calendar.MONTH));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This is reached only when parsing fails.
        return "";
    }

    /**
     * calendarConstants is a Calendar field such as Calendar.DATE, and dayMonthYear is the amount
     * added to it, counting from now. A negative amount moves back, and larger fields roll over.
     */
    public static Date getDateAfter(int calendarConstants, int dayMonthYear) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(calendarConstants, dayMonthYear);
        return calendar.getTime();
    }

    /**
     * This works the same way, but counts from the given date instead of now.
     */
    public static Date getDateAfter(Date date, int calendarConstants, int dayMonthYear) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(calendarConstants, dayMonthYear);
        return calendar.getTime();
    }

    /**
     * Time slot based dates
     */

    public static String convertDateForTimeSlot(String dateInString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            Calendar calendar = Calendar.getInstance();
            Calendar calendarTomorrow = Calendar.getInstance();
            // Calendar.add rolls over month and year, so "tomorrow" is correct on the last day of
            // a month or year.
            calendarTomorrow.add(Calendar.DATE, 1);
            Calendar calendar1 = Calendar.getInstance();

            Date date = simpleDateFormat.parse(dateInString);
            calendar1.setTimeInMillis(date.getTime());
            // Day, month and year are compared separately so the time of day of either date does
            // not matter.
            if (calendar1.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH) &&
                    calendar1.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                    calendar1.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                dateInString = "Today";
            } else if (calendar1.get(Calendar.DAY_OF_MONTH) == calendarTomorrow.get(Calendar.DAY_OF_MONTH) &&
                    calendar1.get(Calendar.MONTH) == calendarTomorrow.get(Calendar.MONTH) &&
                    calendar1.get(Calendar.YEAR) == calendarTomorrow.get(Calendar.YEAR)) {
                dateInString = "Tomorrow";
            } else {
                // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, hence the blank entry 0 in
                // DAY_WEEK, while MONTH is 0-based. The result looks like "Sat, 5 Oct", with no
                // zero padding on the day.
                dateInString = DAY_WEEK[calendar1.get(Calendar.DAY_OF_WEEK)]
                        + ", " + calendar1.get(Calendar.DAY_OF_MONTH)
                        + " " + MONTH_YEAR[calendar1.get(Calendar.MONTH)];
            }

        } catch (ParseException e) {
            // On a parse failure the input string is returned unchanged.
            e.printStackTrace();
        }

        return dateInString;
    }

    public static String convertTimeForTimeSlot(String timeInString) {
        // The input is expected as "start - end", each side "<time> <suffix>". For example, "9:00
        // AM-11:00 AM" gives "9:00 AM - 11:00 AM". Input with no "-", or a side without a space,
        // throws ArrayIndexOutOfBoundsException, and words after the second on a side are dropped.
        String[] splitTime = timeInString.split("-");
        splitTime[0] = splitTime[0].trim();
        splitTime[1] = splitTime[1].trim();
        String[] splitStartingTime = splitTime[0].split(" ");
        String[] splitEndingTime = splitTime[1].split(" ");
        String[] splitTime2 = splitStartingTime[0].split(":");
        splitTime2 = splitEndingTime[0].split(":");

        return splitStartingTime[0] + " " + splitStartingTime[1] + " - " + splitEndingTime[0] + " " + splitEndingTime[1];
    }

    /**
     * Animation fade in
     */

    public static void animationFadeIn(final View view) {
        if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        // Alpha always restarts from 0, even on a view that is already fully shown, and runs for
        // the ValueAnimator default duration. The view is made visible first so the fade can be
        // seen.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                view.setAlpha(value);
            }
        });
        valueAnimator.start();
    }

    public static void animationRotate180Animation(final View view, int rotation) {
        // rotation is an absolute angle in degrees, reached from the current rotation. Repeating a
        // call with the same value does not rotate further.
        ObjectAnimator rotate180 = ObjectAnimator.ofFloat(view, View.ROTATION, rotation);
        rotate180.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate180.start();
    }

    public static void animationIncreaseHeight(final View view, int height) {
        if (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        // Height always grows from 0 up to the given pixel height, whatever the current height is.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, height);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        // Each frame installs these new params, so width becomes MATCH_PARENT and any margins,
        // weight or gravity set earlier on the view are lost.
        final LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                layoutParams.height = (int) value;
                view.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.start();
    }

    public static void animationIncreaseHeightWithVisibility(final View view, int height) {
        if (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, height);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        final LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                layoutParams.height = (int) value;
                view.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.start();
    }

    public static void animationDecreaseHeight(final View view) {
        if (view.getVisibility() == View.VISIBLE || view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        // This starts from the current laid-out height, so before the first layout pass
        // getHeight() is 0 and nothing visibly changes. The view ends VISIBLE with height 0.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(view.getHeight(), 0);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        final LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                layoutParams.height = (int) value;
                view.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.start();
    }

    public static void animationDecreaseHeight(final View view, int height) {
        if (view.getVisibility() == View.VISIBLE || view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        // This animates from the current height to the given pixel height over 400 ms, so a target
        // above the current height makes the view grow.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(view.getHeight(), height);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(400);
        // These are LinearLayout params, unlike the LinearLayoutCompat params of the other height
        // animations.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                layoutParams.height = (int) value;
                view.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.start();
    }

    public static void animationDecreaseHeightWithVisibility(final View view) {
        if (view.getVisibility() == View.VISIBLE || view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(view.getHeight(), 0);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        final LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                layoutParams.height = (int) value;
                view.setLayoutParams(layoutParams);
                // The final frame delivers exactly the end value 0, and that is when the view is
                // hidden. Without this, the collapsed view would stay VISIBLE at zero height.
                if (value == 0) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        valueAnimator.start();
    }

    public static void animationShake(View view) {

        ObjectAnimator animation0 = ObjectAnimator.ofFloat(view, View.ROTATION, 0, 25);
        animation0.setDuration(100);

        ObjectAnimator animation1 = ObjectAnimator.ofFloat(view, View.ROTATION, 25, -25);
        animation1.setRepeatMode(ObjectAnimator.REVERSE);
        // Three reverse repeats make four 100 ms passes between 25 and -25 that end at 25, which
        // is where animation2 starts. The whole shake is six 100 ms legs, 600 ms in all.
        animation1.setRepeatCount(3);
        animation1.setDuration(100);

        ObjectAnimator animation2 = ObjectAnimator.ofFloat(view, View.ROTATION, 25, 0);
        animation2.setDuration(100);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animation0, animation1, animation2);
        // The set's interpolator is applied to each of the three child animators.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Cart functions
     */

    public static void addOrUpdateProductToDatabase(Context context, ProductModel product) {
        DatabaseHandler db = DatabaseHandler.getInstance(context);

        db.addProduct(product);
        db.close();
    }

    public static AddToCartModel addProductToObject(Context context, ProductModel product) {
        // The request always carries exactly one product, with its quantity as a string.
        List<ProductCartModel> productCartModelList = new ArrayList<>();

        ProductCartModel productCartModel = new ProductCartModel();
        productCartModel.setSku(product.getSku());
        productCartModel.setProductID(product.getProductID());
        productCartModel.setQuantity(String.valueOf(product.getProductQuantityInCart()));

        productCartModelList.add(productCartModel);

        AddToCartModel addToCartModel = new AddToCartModel();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // An empty quote ID is sent when none is stored.
        String quoteID = pref.getString("quote_id", "");

        addToCartModel.setQuoteID(quoteID);
        addToCartModel.setProductCartList(productCartModelList);

        return addToCartModel;
    }

    public static void deleteProductFromDatabase(Context context, ProductModel product) {
        if (context != null) {
            DatabaseHandler db = DatabaseHandler.getInstance(context);
            db.deleteProduct(product.getProductID());
            db.close();
        }
    }

    public static DeleteUpdateCartModel deleteProductToObject(Context context, ProductModel product) {
        DeleteUpdateCartModel deleteUpdateCartModel = new DeleteUpdateCartModel();
        List<String> productIDList = new ArrayList<>();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        String quoteID = pref.getString("quote_id", "");
        String userID = pref.getString("oauth_token", "");
        // The user ID is set only when an oauth_token is stored; otherwise it is left unset.
        if (!userID.equals("")) {
            deleteUpdateCartModel.setUserID(userID);
        }

        deleteUpdateCartModel.setQuoteID(quoteID);

        List<ProductCartModel> productCartModelList = new ArrayList<>();

        // A quantity of 0 puts only the product ID into the delete list. Any other quantity puts
        // only a cart line with that quantity, so exactly one of the two lists has an entry.
        if (product.getProductQuantityInCart() == 0) {

            productIDList.add(product.getProductID());
        } else {
            ProductCartModel productCartModel = new ProductCartModel();
            productCartModel.setSku(product.getSku());
            productCartModel.setProductID(product.getProductID());
            productCartModel.setQuantity(String.valueOf(product.getProductQuantityInCart()));

            productCartModelList.add(productCartModel);
        }

        deleteUpdateCartModel.setProductIDList(productIDList);
        deleteUpdateCartModel.setProductCartModelList(productCartModelList);

        return deleteUpdateCartModel;
    }

    /**
     * Decimal values
     */

    public static String twoDecimal(String value) {
        String formattedValue = "";
        try {
            // null, "" and the literal "null" give an empty string, while text that is not a
            // number gives "0.00". For example, "12.5" gives "12.50".
            if (value != null && !value.equals("") && !value.equals("null")) {
                double doubleValue = Double.parseDouble(value);
                formattedValue = twoDecimal(doubleValue);
            }
        } catch (Exception e) {
            formattedValue = "0.00";
        }
        return formattedValue;
    }

    public static String twoDecimal(double value) {
        // Locale.ENGLISH keeps "." as the decimal separator whatever the device locale.
        return String.format(Locale.ENGLISH, "%.2f", value);
    }

    public static String twoDecimalIf(double value) {
        String price = String.format(Locale.ENGLISH, "%.2f", value);
        // Whole amounts lose their decimals, so 12.0 gives "12" while 12.5 stays "12.50".
        if (price.endsWith(".00")) {
            price = price.replace(".00", "");
        }
        return price;
    }

    public static String noDecimalRupees(double value) {
        StringBuilder builder = new StringBuilder();
        // The cast truncates toward zero, so 99.99 gives "₹ 99".
        builder.append("\u20B9").append(" ").append((int) value);
        return builder.toString();
    }

    public static String zeroDecimal(Double valueStr) {
        // A null Double becomes the text "null" and is returned as it is.
        String price = String.valueOf(valueStr);
        if (price != null && !price.equals("") && !price.equalsIgnoreCase("null")) {
            price = zeroDecimal(price);
        }
        return price;
    }

    public static String zeroDecimal(String valueStr) {
        // valueStr must not be null. "%.0f" rounds half up, so "12.5" gives "13".
        if (!valueStr.equals("") && !valueStr.equals("null")) {
            Double value = parseDouble(valueStr);
            valueStr = String.format(Locale.ENGLISH, "%.0f", value);
        }
        return valueStr;
    }

    /**
     * Hints and keyboard
     */

    public static void highlightAsterisk(EditText editText) {
        // The hint must be non-null and non-empty; only its last character is coloured red.
        Spannable word = new SpannableString(editText.getHint().toString());
        word.setSpan(new ForegroundColorSpan(Color.RED), word.length() - 1, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(word);
    }

    public static void hideKeyboard(Context context) {
        // context must be an Activity or the cast throws. Nothing happens when no view has focus.
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mgr != null) {
                mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void hideKeyboardByView(Activity activity, View mView) {
        if (activity != null && mView != null) {
            InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mgr != null) {
                mgr.hideSoftInputFromWindow(mView.getWindowToken(), 0);
            }
        }
    }

    public static void showKeyboardByView(Activity activity, View mView) {
        if (mView.requestFocus()) {
            InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mgr != null) {
                // Toggling hides a keyboard that is already shown, and this runs only when the
                // view takes focus.
                mgr.toggleSoftInputFromWindow(mView.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    public static void showKeyboardByView(Context context, View mView) {
        mView.requestFocus();
        // Being focusable in touch mode lets the second requestFocus succeed where the first one
        // can fail on a touch screen.
        mView.setFocusableInTouchMode(true);
        if (mView.requestFocus()) {
            InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mgr != null) {
                mgr.showSoftInput(mView, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public static void showKeyboard(Activity activity) {
        if (activity != null) {
            // The mode stays on the window, so the keyboard is shown each time the window gets
            // input focus, not just once.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public static void showKeyboardAlternate(Context context) {
        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mgr != null) {
            // Toggling hides the keyboard if it is already shown.
            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void hideKeyboardAlternate(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // The root view's token is used so this works even when no view has focus.
            inputManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getRootView().getWindowToken(), 0);
        }
    }

    /**
     * Cart count badge
     */

    public static void setCartCountToToolbar(TextView txtCartCount) {
        if (txtCartCount != null) {
            DatabaseHandler db = DatabaseHandler.getInstance(txtCartCount.getContext());
            int totalCartCount = db.getProductCount();
            db.close();
            // A count of 0 or less hides the badge, and the handler is closed right after reading.
            if (totalCartCount > 0) {
                String cartCount = String.valueOf(totalCartCount);
                txtCartCount.setVisibility(View.VISIBLE);
                txtCartCount.setText(cartCount);
            } else {
                txtCartCount.setVisibility(View.GONE);
            }
        }
    }

    public static String getMinimalTimeStamp(String timeStamp) {

        timeStamp = timeStamp.replaceAll("T", "-");
        long time = System.currentTimeMillis();
        long diffTime = 0l;
        // This parses in the device's default locale and time zone, unlike the other parsers here,
        // which fix Locale.ENGLISH.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        try {
            Date date = dateFormat.parse(timeStamp);
            long timeInMillis = date.getTime();
            diffTime = time - timeInMillis;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String diffTimeStamp = "Now";

        // A failed parse leaves diffTime at 0, so the result is "Now". A future timestamp makes
        // every unit negative, fails each ">= 1" test and also stays "Now", as does any gap under
        // one second.
        if (diffTime != 0l) {
            long diffSeconds = diffTime / 1000;
            long diffMinutes = diffSeconds / 60;
            long diffHours = diffMinutes / 60;
            long diffDays = diffHours / 24;
            long diffWeeks = diffDays / 7;
            // Months are counted as 4 weeks (28 days) and years as 12 such months (336 days). For
            // example, 40 days gives 5 weeks, then 1 month, so the result is "1M ago".
            long diffMonths = diffWeeks / 4;
            long diffYears = diffMonths / 12;

            if (diffYears >= 1) {
                diffTimeStamp = (int) diffYears + "y ago";
            } else if (diffMonths >= 1) {
                // Capital "M" marks months, while lowercase "m" below marks minutes.
                diffTimeStamp = (int) diffMonths + "M ago";
            } else if (diffWeeks >= 1) {
                diffTimeStamp = (int) diffWeeks + "w ago";
            } else if (diffDays >= 1) {
                diffTimeStamp = (int) diffDays + "d ago";
            } else if (diffHours >= 1) {
                diffTimeStamp = (int) diffHours + "h ago";
            } else if (diffMinutes >= 1) {
                diffTimeStamp = (int) diffMinutes + "m ago";
            } else if (diffSeconds >= 1) {
                diffTimeStamp = (int) diffSeconds + "s ago";
            }
        }
        return diffTimeStamp;
    }

}
