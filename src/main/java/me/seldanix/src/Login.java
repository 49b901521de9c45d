package me.seldanix.src;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.TypefaceProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.Calendar;
import java.util.HashMap;

import me.seldanix.src.csDashboard.CSMainMenu;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.HT_CommonUtils;
import me.seldanix.src.utils.MsrcUrls;
import me.seldanix.src.utils.SaveInformation;
import me.seldanix.src.utils.SaveUser;
import me.seldanix.src.utils.SessionManager;

/**
 * Start screen. A user already logged in is sent straight to the home of their role; otherwise the
 * phone number and identity code are checked by the server, then the user, their school and the
 * district's itineraries are saved before the home opens.
 */
public class Login extends Activity implements View.OnClickListener {
    EditText phoneNumber, identityCode;
    Button loginButton;
    ProgressDialog dlg;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypefaceProvider.registerDefaultIconSets();
        session = new SessionManager(this);

        if (session.isLoggedIn()) {
            // MainMenu's Back resets the user statics, so they are reloaded from the stored row.
            HashMap<String, String> details = session.getUserDetails();
            new M4dDatabaseManager(this).getM4dUserByPhoneAndIdentity(details.get(SessionManager.PHONE_NUMBER),
                    details.get(SessionManager.IDENTITY_CODE));
            if (mSRCUser.id > 0) {
                Constants.phone_number = mSRCUser.phone_number;
                Constants.identity_code = mSRCUser.identity_code;
                Constants.itineraryList = new M4dDatabaseManager(this).getAllItinerary();
                openHome();
                return;
            }
        }

        setContentView(R.layout.activity_login);
        phoneNumber = (EditText) findViewById(R.id.phoneNumber);
        identityCode = (EditText) findViewById(R.id.identityCode);
        loginButton = (Button) findViewById(R.id.loginButton);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!new ConnectionDetector(this).isConnectingToInternet()) {
            Toast.makeText(this, "No internet connectivity. Please try again later", Toast.LENGTH_LONG).show();
            return;
        }
        dlg = ProgressDialog.show(this, "Logging in", "Please wait while mSRC checks your details.", true);

        Ion.with(this)
                .load(MsrcUrls.loginURL)
                .setBodyParameter("phone_number", phoneNumber.getText().toString().trim())
                .setBodyParameter("identity_code", identityCode.getText().toString().trim())
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (result == null) {
                            refuse("Login failed. Please check your internet connection and try again");
                        } else if (!result.has("type") || !result.has(result.get("type").getAsString())) {
                            // A refused login carries only a status and the server's message.
                            refuse(result.has("message") ? result.get("message").getAsString() : "Login failed");
                        } else {
                            new SaveUser(Login.this, result);
                            // SaveUser skips the employment dates that the user profile shows.
                            JsonObject user = result.getAsJsonObject(mSRCUser.type);
                            mSRCUser.employed_date_as_teacher = HT_CommonUtils.getJsonString(user, "employed_date_as_teacher");
                            mSRCUser.employed_date_as_headteacher = HT_CommonUtils.getJsonString(user, "employed_date_as_headteacher");
                            loadSchools();
                        }
                    }
                });
    }

    private void refuse(String message) {
        dlg.dismiss();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Saves the user's schools; a head teacher's first school becomes the user's school. Only then
     * is the session opened, so a failed request leaves the user on this screen.
     */
    private void loadSchools() {
        Ion.with(this)
                .load(MsrcUrls.schoolsURL)
                .setBodyParameter("data_collector_id", String.valueOf(mSRCUser.id))
                .setBodyParameter("data_collector_type", mSRCUser.type)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (result == null) {
                            refuse("Your school could not be loaded. Please try again");
                            return;
                        }
                        SaveInformation.saveSchools(result, Login.this);
                        JsonArray schools = result.has("schools") && result.get("schools").isJsonArray()
                                ? result.getAsJsonArray("schools") : new JsonArray();
                        JsonObject school = new JsonObject();
                        if ("head_teacher".equals(mSRCUser.type) && schools.size() > 0) {
                            school = schools.get(0).getAsJsonObject();
                        }
                        mSRCUser.addSchool(school);
                        session.saveSchoolInfoInSharedPreference(Login.this, school);
                        // The row is saved again with the school, since SessionManager.getUser()
                        // reloads every static from it.
                        new M4dDatabaseManager(Login.this).saveM4dUser(new mSRCUser());
                        session.saveUserInfoInSharedPreference(Login.this, userInfo());

                        session.createLoginSession(mSRCUser.phone_number, mSRCUser.identity_code);
                        Constants.phone_number = mSRCUser.phone_number;
                        Constants.identity_code = mSRCUser.identity_code;
                        // The application context keeps the reply from being dropped when this
                        // screen finishes.
                        new SessionManager(getApplicationContext()).checkForItinerary();
                        dlg.dismiss();
                        openHome();
                    }
                });
    }

    /**
     * The user_info record read by the forms, the uploads and the help desk; every value is a
     * string.
     */
    private JsonObject userInfo() {
        GPSLocationData location = new GPSLocationData(this);
        String[][] values = {
                {"id", String.valueOf(mSRCUser.id)}, {"identity_code", mSRCUser.identity_code},
                {"universal_code", mSRCUser.universal_code}, {"type", mSRCUser.type},
                {"first_name", mSRCUser.first_name}, {"last_name", mSRCUser.last_name},
                {"gender", mSRCUser.gender}, {"email", mSRCUser.email}, {"phone_number", mSRCUser.phone_number},
                {"country_id", mSRCUser.country_id}, {"region_id", mSRCUser.region_id},
                {"district_id", mSRCUser.district_id}, {"circuit_id", mSRCUser.circuit_id},
                {"school_id", mSRCUser.school_id}, {"school_code", mSRCUser.school_code},
                {"school_name", mSRCUser.school_name}, {"circuit_status", mSRCUser.school_circuit_status},
                {"long", String.valueOf(location.longitude)}, {"lat", String.valueOf(location.latitude)}};
        JsonObject info = new JsonObject();
        for (String[] value : values) {
            info.addProperty(value[0], value[1] == null ? "" : value[1]);
        }
        return info;
    }

    /**
     * Schedules the Monday/Friday reminder for 07:00 every day, then opens the home of the user's
     * role.
     */
    private void openHome() {
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, 7);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        if (next.getTimeInMillis() < System.currentTimeMillis()) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmBroadcast.class), 0));

        Class<?> home = "circuit_supervisor".equals(mSRCUser.type) ? CSMainMenu.class : MainMenu.class;
        startActivity(new Intent(this, home));
        finish();
    }
}
