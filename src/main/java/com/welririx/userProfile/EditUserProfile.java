/*
 * Loads the signed-in user's profile with a GET request, fills the name, phone, email, birth date
 * and gender fields, and posts edits back as JSON. onCreate binds the views, disables email
 * editing and the save button, then starts the load. The load callback fills the fields and only
 * then attaches the click and text listeners, so filling the fields does not trip the watchers.
 * Saving validates the fields, sends the form and branches on the server's "flag": success stores
 * the values and closes the screen, 0 shows the server's message, and 2 opens an OTP screen whose
 * result code 210 also closes this one. The birthDate field is shared by the load, the date picker
 * and the save request.
 */
package com.welririx.userProfile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.bean.profileinfo.PersonalInfoBean;
import com.welririx.bean.profileinfo.ProfileInfoBean;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.userProfile.popup.UserGenderSelection;
import com.welririx.utils.UtilityMethods;
import com.welririx.utils.Utils;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for every clickable view, so onClick tells the views apart by
 * id.
 */
public class EditUserProfile extends NewBaseActivity implements View.OnClickListener {

    private JSONObject requestJson;
    private Context context;
    private Activity activity;
    private EditText editName;
    private EditText editEmailAddress;
    private EditText editPhoneNumber;
    private EditText tvSelectedGender;
    private CheckBox cbPromotions;
    private Button btSaveDetails;
    private ImageView ivUserImage;
    private TextView tvChangeGender;
    private TextView tvdateOfBirth;
    private View ivDateOfBirth;
    private TextView tvVerifyMobileNumber;
    private String UserId;
    private String mobileNumber, otp;
    private SharedPreferences sharedPreferences;
    /**
     * Sent as "dob" on save. It starts empty, so a profile with no date sends an empty string. The
     * load sets it to the server date's text before the first space, and the picker sets it
     * through UtilityMethods.convertDate.
     */
    private String birthDate = "";
    private String userId;

    /**
     * Numeric gender codes used by the server: the load maps them to labels and updateProfile maps
     * the labels back.
     */
    private final int GENDER_MALE = 1;
    private final int GENDER_FEMALE = 2;
    private final int GENDER_OTHER = 3;

    /**
     * Only the result code is checked, so any child activity that returns 210 closes this screen
     * as well; the OTP screen is started with 210 as its request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 210)
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_profile);
        context = this;
        activity = this;
        // Default preferences, written by updateProfile after a successful save.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        initToolBar("");

        // Views must be bound before the request starts, because its callbacks write straight into
        // them.
        findId();
        requestUserDetailsAPI();
    }

    private void findId() {
        ivUserImage = findViewById(R.id.iv_user_image);
        ivDateOfBirth = findViewById(R.id.iv_date_of_birth);
        editName = findViewById(R.id.edit_name);
        editEmailAddress = findViewById(R.id.edit_email_address);
        editPhoneNumber = findViewById(R.id.edit_phone_number);
        cbPromotions = findViewById(R.id.cb_promotions);
        btSaveDetails = findViewById(R.id.bt_save_details);
        tvChangeGender = findViewById(R.id.tv_change_gender);
        tvSelectedGender = findViewById(R.id.tv_selected_gender);
        tvdateOfBirth = findViewById(R.id.tv_date_of_birth);
        tvVerifyMobileNumber = findViewById(R.id.tv_verify_mobile_number);
        // The email is shown but cannot be edited. Save stays off until a text watcher turns it
        // on, and watchers are only attached after the profile loads.
        editEmailAddress.setEnabled(false);
        btSaveDetails.setEnabled(false);
        // Runs before any server data arrives, so the cursor goes to the end of whatever text the
        // layout supplies.
        editName.setSelection(editName.getText().length());

    }

    /**
     * Called only from the load callback after the fields are filled. If the load fails, no
     * listener is attached and the save, date and gender controls do nothing.
     */
    private void setListener() {
        tvChangeGender.setOnClickListener(this);
        ivDateOfBirth.setOnClickListener(this);
        tvdateOfBirth.setOnClickListener(this);
        btSaveDetails.setOnClickListener(this);
        tvVerifyMobileNumber.setOnClickListener(this);
        tvChangeGender.setOnClickListener(this);
        editPhoneNumber.addTextChangedListener(new GenericTextWatcher(editPhoneNumber));
        editEmailAddress.addTextChangedListener(new GenericTextWatcher(editEmailAddress));
        editName.addTextChangedListener(new GenericTextWatcher(editName));
        tvSelectedGender.addTextChangedListener(new GenericTextWatcher(tvSelectedGender));
        tvdateOfBirth.addTextChangedListener(new GenericTextWatcher(tvdateOfBirth));
    }

    public void showLoader() {
        UtilityMethods.showLoader(this);
    }

    public void hideLoader() {
        UtilityMethods.hideLoader();
    }

    @Override
    public void onClick(View v) {

        // Save is disabled before the request so a second tap cannot send it twice. Both network
        // callbacks in updateProfile turn it back on.
        switch (v.getId()) {
            case R.id.bt_save_details:
                boolean isValidFields = validateFields();
                if (isValidFields) {
                    btSaveDetails.setEnabled(false);
                    updateProfile();
                }
                break;
            case R.id.tv_date_of_birth:
                setDate();
                break;
            case R.id.iv_date_of_birth:
                setDate();
                break;
            case R.id.tv_change_gender:
                // The dialog receives tvSelectedGender so it can write the chosen label into it,
                // which fires that field's watcher and enables save.
                UserGenderSelection genderSelection = new UserGenderSelection(context, EditUserProfile.this, tvSelectedGender);
                genderSelection.showDialog();
                break;
        }
    }

    /**
     * The picker opens on today's date. Its max date is now, so a future birth date cannot be
     * picked.
     */
    private void setDate() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The date is read back from the picker view rather than from the callback
                // arguments; both hold the same values.
                setDateFromDatePickerToView(view);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    /**
     * Builds an unpadded "year-month-day" string, adding 1 because DatePicker months start at 0.
     * For example, 5 March 1990 gives "1990-3-5". The same string feeds both the value sent to the
     * server (birthDate) and the displayed text.
     */
    private void setDateFromDatePickerToView(DatePicker view) {
        int day = view.getDayOfMonth();
        int month = view.getMonth();
        int year = view.getYear();
        StringBuilder dob = new StringBuilder().append(String.valueOf(year)).append("-").append(String.valueOf(month + 1)).append("-").append(String.valueOf(day));
        birthDate = UtilityMethods.convertDate(dob.toString());
        Log.e("date format", birthDate);
        tvdateOfBirth.setText(UtilityMethods.convertTimestampToSimpleDate(dob.toString(), "yyyy-MM-dd"));
    }

    /**
     * The tag comes from the simple class name, "EditUserProfile", mapped through UtilityMethods.
     */
    public String getTag() {
        return UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
    }

    /**
     * One instance per watched view; the stored view's id decides which branch runs.
     */
    private class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Each edit sets the save button from the field just edited, and the last edit wins.
         * Clearing the phone disables save even if the name is filled; typing a letter into the
         * name then enables it again. A gender change always enables it.
         */
        @Override
        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.edit_name:
                    if (s.toString().length() != 0) {
                        btSaveDetails.setBackgroundColor(getResources().getColor(R.color.new_cta_color));
                        btSaveDetails.setEnabled(true);
                    } else {
                        btSaveDetails.setBackgroundColor(getResources().getColor(R.color.coupon_applied_1));
                        btSaveDetails.setEnabled(false);
                    }
                    break;
                case R.id.edit_phone_number:
                    if (s.toString().length() != 0) {
                        btSaveDetails.setBackgroundColor(getResources().getColor(R.color.new_cta_color));
                        btSaveDetails.setEnabled(true);
                    } else {
                        btSaveDetails.setBackgroundColor(getResources().getColor(R.color.coupon_applied_1));
                        btSaveDetails.setEnabled(false);
                    }
                    break;
                case R.id.edit_email_address:
                    if (s.toString().length() != 0) {
                        btSaveDetails.setBackgroundColor(getResources().getColor(R.color.new_cta_color));
                        btSaveDetails.setEnabled(true);
                    } else {
                        btSaveDetails.setBackgroundColor(getResources().getColor(R.color.coupon_applied_1));
                        btSaveDetails.setEnabled(false);
                    }
                    break;
                case R.id.tv_date_of_birth:
                    if (s.toString().length() != 0) {
                        btSaveDetails.setBackgroundColor(getResources().getColor(R.color.new_cta_color));
                        btSaveDetails.setEnabled(true);
                    } else {
                        btSaveDetails.setBackgroundColor(getResources().getColor(R.color.coupon_applied_1));
                        btSaveDetails.setEnabled(false);
                    }
                    break;
                case R.id.tv_selected_gender:
                    btSaveDetails.setBackgroundColor(getResources().getColor(R.color.new_cta_color));
                    btSaveDetails.setEnabled(true);
                    break;
            }
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure. The failing field vibrates, shakes,
     * shows an error and takes focus. Only the name is trimmed. The phone check is on length
     * alone, so "98765" fails and any 10 or more characters pass.
     */
    private boolean validateFields() {

        boolean valid = true;
        Animation animshake = null;
        if (editName.getText().toString().trim().isEmpty()) {
            valid = false;
            Utils.vibrate(context);
            animshake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
            editName.startAnimation(animshake);
            editName.setError("You are supposed to provide your name");
            editName.requestFocus();
        } else if (tvSelectedGender.getText().toString().isEmpty()) {
            valid = false;
            Utils.vibrate(context);
            animshake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
            tvSelectedGender.startAnimation(animshake);
            tvSelectedGender.setError("You are supposed to provide your gender");
            tvSelectedGender.requestFocus();
        } else if (editPhoneNumber.getText().toString().isEmpty()) {
            valid = false;
            Utils.vibrate(context);
            animshake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
            editPhoneNumber.startAnimation(animshake);
            editPhoneNumber.setError("You are supposed to provide with a phone no");
            editPhoneNumber.requestFocus();
        } else if (editPhoneNumber.getText().toString().length() < 10) {
            valid = false;
            Utils.vibrate(context);
            animshake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
            editPhoneNumber.startAnimation(animshake);
            editPhoneNumber.setError("That is too small for a phone no.");
            editPhoneNumber.requestFocus();
        }
        return valid;
    }

    /**
     * The user id is read into the field, and the GET is sent with an empty body. The loader shown
     * here is hidden in both the loaded and the failed callbacks.
     */
    private void requestUserDetailsAPI() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        userId = prefs.getString("user_id", "");
        if(activity != null) {
            UtilityMethods.showLoader(activity);
            makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseLoaded(String response) {

                    UtilityMethods.hideLoader();
                    Gson gson = new Gson();
                    ProfileInfoBean profileInfoBean = gson.fromJson(response, ProfileInfoBean.class);

                    PersonalInfoBean personalInfoBean = profileInfoBean.getPersonalInfoBean();
                    if (personalInfoBean != null) {
                        String firstname = personalInfoBean.getFirstname();
                        String middlename = personalInfoBean.getMiddlename();
                        String lastname = personalInfoBean.getLastname();
                        String name;
                        // Each name part is skipped when it is null or the literal text "null".
                        // First "ann", middle "null" and last "lee" give "ann lee". A lone first
                        // name leaves a trailing space, which the trim below removes after
                        // title-casing.
                        if (firstname != null && !firstname.equals("null")) {
                            name = firstname + " ";
                        } else name = "";
                        if (middlename != null && !middlename.equals("null")) {
                            name = name + middlename + " ";
                        }
                        if (lastname != null && !lastname.equals("null")) {
                            name = name + lastname;
                        }
                        // This local shadows the field. The field gets only the text before the
                        // first space, so "1990-03-05 00:00:00" is stored as "1990-03-05", and an
                        // unchanged date is sent back in that form.
                        String birthDate = personalInfoBean.getDob();
                        if (birthDate != null) {
                            String parsedDate = parseDateOfBirth(birthDate);
                            EditUserProfile.this.birthDate = birthDate.split(" ")[0];
                            tvdateOfBirth.setText(parsedDate);
                        }
                        String gender = personalInfoBean.getGender();
                        if (gender != null && !gender.equals("")) {
                            // Integer.valueOf throws NumberFormatException on non-numeric text. A
                            // code outside 1–3 leaves the gender field empty, and validateFields
                            // then rejects the save.
                            int g = Integer.valueOf(personalInfoBean.getGender());
                            switch (g) {
                                case GENDER_MALE:
                                    tvSelectedGender.setText("Male");
                                    break;
                                case GENDER_FEMALE:
                                    tvSelectedGender.setText("Female");
                                    break;
                                case GENDER_OTHER:
                                    tvSelectedGender.setText("Other");
                                    break;
                            }
                        }
                        String nameProper = UtilityMethods.toTitleCase(name);
                        editName.setText(nameProper.trim());
                        // The server mobile is also kept in mobileNumber.
                        editPhoneNumber.setText(personalInfoBean.getMobile());
                        editEmailAddress.setText(personalInfoBean.getEmail());
                        mobileNumber = personalInfoBean.getMobile();
                        if (birthDate != null) {
                            String parsedDate = parseDateOfBirth(birthDate);
                            EditUserProfile.this.birthDate = birthDate.split(" ")[0];
                            tvdateOfBirth.setText(parsedDate);
                        }
                        // Attached last, so the setText calls above do not enable save.
                        setListener();
                    }
                }

                @Override
                public void onResponseReceived(String response) {

                }

                @Override
                public void onResponseFailed(VolleyError error) {
                    // Every Volley error, whatever its cause, hides the loader and shows the same
                    // toast. The fields stay empty and no listeners are attached.
                    UtilityMethods.hideLoader();
                    Toast.makeText(activity, "No internet connection!", Toast.LENGTH_SHORT).show();
                }
            }, "https://api.shop.example/v1/users", Request.Method.GET, "");

        }
    }

    /**
     * Returns null for null or empty input. Otherwise it formats the part before the first space
     * with the "yyyy-MM-dd" pattern.
     */
    private String parseDateOfBirth(String birthDate) {
        if (birthDate == null || "".equalsIgnoreCase(birthDate))
            return null;
        String s = birthDate.split(" ")[0];
        return UtilityMethods.convertTimestampToSimpleDate(s, "yyyy-MM-dd");
    }

    private void updateProfile() {
        SharedPreferences sharedPreferences = this.sharedPreferences;
        sharedPreferences.getString("user_id", "");
        final JSONObject object = new JSONObject();

        try {
            // The name is split on single spaces. The first word becomes fname and the last word
            // becomes lname, and any middle words are not sent. "Ann Marie Lee" gives "Ann" and
            // "Lee"; a single word sends lname "".
            String names[] = editName.getText().toString().split(" ");
            object.put("uemail", editEmailAddress.getText().toString());
            object.put("fname", names[0]);
            object.put("lname", names.length > 1 ? names[names.length - 1] : "");
            object.put("number", editPhoneNumber.getText().toString());
            object.put("dob", birthDate);
            // The first submission sends otp 0. If the server asks for an OTP, this whole object
            // goes to the OTP screen as "REQUEST".
            object.put("otp", 0);
            String gender = tvSelectedGender.getText().toString().trim();
            // Labels are matched case-insensitively back to codes 1–3. A label that matches none
            // adds no "gender" key.
            if ("Male".equalsIgnoreCase(gender))
                object.put("gender", "1");
            else if (gender.equalsIgnoreCase("Female"))
                object.put("gender", 2);
            else if (gender.equalsIgnoreCase("other"))
                object.put("gender", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(activity != null) {
            makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseLoaded(String response) {
                    btSaveDetails.setEnabled(true);
                    hideLoader();
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        // The string flag is mapped to an int. A missing or unknown flag stays -1,
                        // matches no case, and only the re-enabled button and hidden loader
                        // remain.
                        String flag = responseJson.optString("flag");
                        int flagInt = -1;
                        switch (flag) {
                            case "0":
                                flagInt = 0;
                                break;
                            case "1":
                                flagInt = 1;
                                break;
                            case "2":
                                flagInt = 2;
                                break;
                        }
                        switch (flagInt) {
                            // On success the server's "Result" text is shown. The name, phone and
                            // email are stored in preferences, with the email under "user_name".
                            // last_name is written only for a name of more than one word, so a
                            // single-word name leaves the old stored last_name. A profile event is
                            // posted, an "update" broadcast lets listening components refresh, and
                            // the screen closes.
                            case 1:
                                String result = responseJson.optString("Result");
                                Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                String[] name = editName.getText().toString().split(" ");
                                editor.putString("first_name", name[0]);
                                if (name.length > 1)
                                    editor.putString("last_name", name[name.length - 1]);
                                editor.putString("user_phno", editPhoneNumber.getText().toString());
                                editor.putString("user_name", editEmailAddress.getText().toString());
                                editor.apply();
                                UtilityMethods.postCleverTapProfileEvent(context, false, null);
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                intent.setAction("com.grocermax.BroadcastReceiver");
                                intent.putExtra("action", "update");
                                activity.sendBroadcast(intent);
                                activity.finish();
                                break;

                            case 0:
                                String result1 = responseJson.optString("Result");
                                Toast.makeText(context, result1, Toast.LENGTH_SHORT).show();
                                break;
                            // The server wants the change confirmed by OTP. The bundle carries the
                            // sent request and the server's "otp" to EditUserOTPReadActivity under
                            // "UserData". Request code 210 pairs with onActivityResult, which
                            // closes this screen when that activity returns 210.
                            case 2:
                                Bundle bundle = new Bundle();
                                bundle.putString("REQUEST", object.toString());
                                bundle.putString("OTP", responseJson.optString("otp"));
                                Intent otpIntent = new Intent(context, EditUserOTPReadActivity.class);
                                otpIntent.putExtra("UserData", bundle);
                                startActivityForResult(otpIntent, 210);
                                break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResponseReceived(String response) {

                }

                @Override
                public void onResponseFailed(VolleyError error) {
                    btSaveDetails.setEnabled(true);
                    hideLoader();

                }
            }, "https://api.shop.example/v1/users/profile", Request.Method.POST, object.toString());

        }

    }

}
