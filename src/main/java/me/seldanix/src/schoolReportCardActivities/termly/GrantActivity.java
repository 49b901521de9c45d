/*
 * Collects termly grant reports for one school: each entry holds a grant name, an amount, a
 * day/month/year date and a tranche, and entries build up in one JSON array. onCreate starts from
 * the stored user details and adds collector, location and term fields, which every later
 * submission reuses. validationForms must run before takeGrantData, because it writes the tranche
 * into the same pending entry object that takeGrantData then completes and appends. Submitting
 * always queues the array through CompoundSubmission and, when a connection exists, also starts
 * BackgroundSubmission with the whole object. The menu can also capture or pick a photo, which is
 * sent with the "support" tag.
 */
package me.seldanix.src.schoolReportCardActivities.termly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.seldanix.src.CustomOnItemSelectedListener;
import me.seldanix.src.R;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.schoolReviewActivities.AlbumStorageDirFactory;
import me.seldanix.src.schoolReviewActivities.BaseAlbumDirFactory;
import me.seldanix.src.schoolReviewActivities.FroyoAlbumDirFactory;
import me.seldanix.src.utils.BackgroundSubmission;
import me.seldanix.src.utils.CompoundSubmission;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.MsrcSystemUser;
import me.seldanix.src.utils.SendTakenPicture;
import me.seldanix.src.utils.SessionManager;

public class GrantActivity extends Activity implements View.OnClickListener{
    /**
     * Created in onCreate; no other method here reads it.
     */
    MsrcSystemUser details;
    private Button grantDate;
    private Button next;
    private Button addEntry;
    DatePicker dpResult;

    static final int DATE_DIALOG_ID = 999;

    /**
     * Shared helper that shows the warning, confirmation and navigation dialogs used by every path
     * that records or submits an entry.
     */
    DialogClass confirmationDialog = new DialogClass();
    String grantMessage;
    SessionManager sessionManager;
    M4dDatabaseManager m4dManager;
    /**
     * Payload sent to the server: the stored user details plus collector, GPS and term fields, and
     * a "grants" key once any entry is recorded.
     */
    JsonObject grantObject;
    /**
     * Every recorded entry, in the order added; the same array is both placed under "grants" and
     * queued offline.
     */
    JsonArray grantArray;
    /**
     * The entry being filled in. It is replaced with a new object after each record attempt,
     * because the array holds this same object and later writes would otherwise change an entry
     * already recorded.
     */
    JsonObject grantDataJson = new JsonObject();
    Spinner grantName;
    Spinner grantDay;
    Spinner grantYear;
    Spinner grantMonth;
    private EditText grantAmount;
    private String grantAmountText;
    private String grantNameText;
    private String grantDateText;
    private RadioGroup grantTranche;
    private String grantTrancheText;
    RadioButton firstTranche;
    /**
     * Confirmation text, to which takeGrantData appends one line per recorded entry; it is never
     * reset while the activity lives.
     */
    String message = "Please confirm your inputs for Grants  \n";
    private static final int IMAGE_GALLERY_REQUEST = 0;
    private static final int IMAGE_CAMERA_REQUEST = 1;
    private int year, month, day;
    private AlbumStorageDirFactory mAlbumStorageDirFactory = null;
    /**
     * Absolute path of the file the camera was asked to write to, read back in onActivityResult.
     */
    String mCurrentPhotoPath;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app can run while this activity is destroyed, so the target path is kept here
        // and restored in onCreate.
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
        setContentView(R.layout.activity_grant);

        // On API 8 or later the Froyo factory is used to find the album folder; older devices use
        // the base factory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
        } else {
            mAlbumStorageDirFactory = new BaseAlbumDirFactory();
        }

        grantArray = new JsonArray();
        grantObject = new JsonObject();
        sessionManager = new SessionManager(this);
        details = new MsrcSystemUser(this);
        // Replaces the object created just above with the stored user details. Those details must
        // include "id", "type" and "school_name": Gson's get returns null for a missing key, and
        // the getAsString calls on it would fail.
        grantObject = sessionManager.fetchPreferenceUserDetails(this);

        grantObject.addProperty("data_collector_id", grantObject.get("id").getAsString());
        grantObject.addProperty("data_collector_type", grantObject.get("type").getAsString());
        grantObject.addProperty("question_reference_code", "SP");
        GPSLocationData gpsLocationData = new GPSLocationData(this);
        grantObject.addProperty("long", gpsLocationData.longitude);
        grantObject.addProperty("lat", gpsLocationData.latitude);

        // Term fields and the header are filled only when a term has been chosen. Otherwise a
        // denial dialog is shown, but the rest of setup still runs and the payload carries no term
        // fields.
        if (Constants.term != null){
            grantObject.addProperty("year", Constants.year);
            grantObject.addProperty("term", sessionManager.formatTerm(Constants.term));
            grantObject.addProperty("week", Constants.week);
            grantObject.addProperty("school_session_days", Constants.num_school_days_in_session);
            initialiseSetParams();
        }

        else {
            confirmationDialog.accessDenialDialogSRC(GrantActivity.this, "Please Ensure you specify the year, term, week details. ");

        }

        TextView schoolName = (TextView) findViewById(R.id.enPulima);
        schoolName.setText(grantObject.get("school_name").getAsString());

        grantAmount = (EditText)findViewById(R.id.inputGrantAmount);
        grantDate = (Button)findViewById(R.id.inputGrantDate);
        grantTranche = (RadioGroup)findViewById(R.id.grantTrancheOptions);
        firstTranche = (RadioButton) findViewById(R.id.grantTrancheOptionsFirst);
        // Pre-checking the first tranche means the group starts with a selection, so
        // validationForms normally returns a real id.
        firstTranche.setChecked(true);

        next = (Button) findViewById(R.id.grantNext);
        addEntry = (Button) findViewById(R.id.grantAddEntry);
        addEntry.setOnClickListener(GrantActivity.this);
        next.setOnClickListener(GrantActivity.this);

        initialiseSpinners();
    }
    /**
     * Writes the week, term and year into the header; called only when Constants.term is non-null,
     * which reformatTerm relies on.
     */
    private void initialiseSetParams(){
        TextView week = (TextView) findViewById(R.id.headerWeek);
        week.setText(String.format("Week %s", Constants.week));

        TextView term = (TextView) findViewById(R.id.headerTerm);
        term.setText(String.format("%s Term", reformatTerm(Constants.term)));

        TextView year = (TextView) findViewById(R.id.headerYear);
        year.setText(Constants.year);
    }

    /**
     * Matching ignores case, so "First_Term" gives "1st"; any value outside the three known terms,
     * such as "summer", is returned unchanged.
     */
    public String reformatTerm(String term){
        String formatted = term;
        if (term.toLowerCase().equals("first_term")){
            formatted = "1st";
        }
        else if (term.toLowerCase().equals("second_term")){
            formatted = "2nd";
        }
        else if (term.toLowerCase().equals("third_term")){
            formatted = "3rd";
        }
        return formatted;
    }

    /**
     * Binds the grant name, day, year and month spinners to string-array resources. takeGrantData
     * reads their selected items directly.
     */
    private void initialiseSpinners(){
        //NAME OF GRANT
        grantName = (Spinner) findViewById(R.id.inputGrantName);
        String[] scaleGrant = getResources().getStringArray(R.array.scaleGrant);
        ArrayAdapter<String> scaleGrantAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, scaleGrant);
        scaleGrantAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        grantName.setAdapter(scaleGrantAdapter);
        grantName.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        //DAY OF GRANT
        grantDay = (Spinner) findViewById(R.id.inputGrantDateDay);
        String[] scaleDay = getResources().getStringArray(R.array.dateDays);
        ArrayAdapter<String> dayGrantAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, scaleDay);
        dayGrantAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        grantDay.setAdapter(dayGrantAdapter);
        grantDay.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        //YEAR OF GRANT
        grantYear = (Spinner) findViewById(R.id.inputGrantDateYear);
        String[] scaleYears = getResources().getStringArray(R.array.academicYearGrant);
        ArrayAdapter<String> yearGrantAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, scaleYears);
        yearGrantAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        grantYear.setAdapter(yearGrantAdapter);
        grantYear.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        //MONTH OF GRANT
        grantMonth = (Spinner) findViewById(R.id.inputGrantDateMonth);
        String[] scaleMonths = getResources().getStringArray(R.array.dateMonths);
        ArrayAdapter<String> monthGrantAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, scaleMonths);
        monthGrantAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        grantMonth.setAdapter(monthGrantAdapter);
        grantMonth.setOnItemSelectedListener(new CustomOnItemSelectedListener());
    }


    /** Adds the current entry to the grants array and appends it to the confirmation message. */
    private void takeGrantData(){
        grantDataJson.addProperty("grantName", fetchGrantName());
        grantDataJson.addProperty("grantAmount", grantAmount.getText().toString());
        grantDataJson.addProperty("grantDate", grantDay.getSelectedItem()+"/"+grantMonth.getSelectedItem()+"/"+grantYear.getSelectedItem() );
        grantDataJson.addProperty("comment", "null");


        grantArray.add(grantDataJson);
        // Clearing the amount leaves the form ready for the next entry; the spinners keep their
        // selections.
        grantAmount.setText("");
        for(int i=grantArray.size()-1; i<grantArray.size(); i++){
            JsonObject objectI = grantArray.get(i).getAsJsonObject();

            message += objectI.get("grantName").getAsString() + "    " + objectI.get("grantAmount").getAsString() + "           " + objectI.get("grantDate").getAsString() + "\n--------------------------------";
        }
    }

    /**
     * Any selection other than the exact label "School Grant" is reported as "capitation".
     */
    private String fetchGrantName(){
        String grantName = "capitation";
        if (String.valueOf(this.grantName.getSelectedItem()).equals("School Grant")){
            grantName = "school_grant";
        }
        return grantName;
    }

    /**
     * Writes the tranche key into the pending entry and returns the checked radio id. RadioGroup
     * returns -1 when nothing is checked, and callers treat -1 as a missing tranche, storing
     * "unspecified" in that case.
     */
    public int validationForms(){
        int selectedTrancheId = grantTranche.getCheckedRadioButtonId();
        switch (selectedTrancheId){
            case R.id.grantTrancheOptionsFirst:
                grantDataJson.addProperty("tranche", "first_tranche");
                break;
            case R.id.grantTrancheOptionsSecond:
                grantDataJson.addProperty("tranche", "second_tranche");
                break;
            case R.id.grantTrancheOptionsThird:
                grantDataJson.addProperty("tranche", "third_tranche");
                break;
            default:
                grantDataJson.addProperty("tranche", "unspecified");
                break;
        }
        return selectedTrancheId;
    }

    /**
     * Continue records the current form as one entry when a tranche is set, opens the confirmation
     * dialog that leads to "Meetings", and then posts the payload whether or not the tranche check
     * passed.
     */
    private void showAlertDialogToWarn() {
        new AlertDialog.Builder(this).setMessage("Submission successful" )
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        skipToTeacherAttendance();

                    }
                    private void skipToTeacherAttendance(){
                        if (validationForms() == -1){
                            confirmationDialog.requiredFieldOmitted(GrantActivity.this, "Please select a tranche to report on");
                        }
                        else {
                            takeGrantData();
                            grantObject.add("grants", grantArray);
                            confirmationDialog.bringProgressToTermlyActivities(GrantActivity.this, message, "Meetings", new String[2]);
                        }
                        // Starts a fresh entry object so the next record does not change the one
                        // now held in the array.
                        grantDataJson = new JsonObject();
                        postGrantData(grantObject);
                    }
                }).setNegativeButton("Go Back", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Always queues the grants array under "termly_data" and "grants" through CompoundSubmission
     * first, so the entries are kept when offline. Only when a connection is detected does it also
     * hand the serialized object to BackgroundSubmission with its item, period and URL.
     */
    private void postGrantData(JsonObject grantObject){
        new SessionManager(this).formatYear(Constants.year);
        CompoundSubmission compoundObject = new CompoundSubmission(this);
        compoundObject.addOffLineDataArray("termly_data", "grants", grantArray);
        ConnectionDetector con = new ConnectionDetector(this);
        if (con.isConnectingToInternet()) {
            Log.e("GRANT ", grantObject.toString());
            String url = getResources().getString(R.string.url_grant);
            Intent sendGrants = new Intent(GrantActivity.this, BackgroundSubmission.class);
            // The object passed in, not the field, is serialized; every caller passes the field.
            sendGrants.putExtra("jsonObject", grantObject.toString());
            sendGrants.putExtra("item", "Grant");

            sendGrants.putExtra("time", "termly");

            sendGrants.putExtra("url", url);
            startService(sendGrants);
        }
    }

    /**
     * Shows the accumulated message for review. SUBMIT uses the given context both for the dialog
     * and to start SRC_Termly.
     */
    public void bringProgressToTermlyActivities(final Context contextDialog,
                                                String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(contextDialog);


        builder.setTitle("Confirmation of Inputs");
        builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton("SUBMIT",
                        new DialogInterface.OnClickListener() {
                            // SUBMIT records the current form as one more entry when it holds an
                            // amount, posts everything, then opens SRC_Termly. The post and the
                            // navigation happen even when the tranche check fails.
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    if (validationForms() == -1){
                                        confirmationDialog.requiredFieldOmitted(GrantActivity.this, "Please select a tranche to report on");
                                    }
                                    else if (grantAmount.getText().length() > 0) {
                                        takeGrantData();
                                        grantObject.add("grants", grantArray);
                                    }
                                    grantDataJson = new JsonObject();
                                    postGrantData(grantObject);
                                    String termlySRC = "me.seldanix.src.schoolReportCardActivities.termly.SRC_Termly";
                                    // The target class is looked up by its full name at run time;
                                    // if it cannot be found the stack trace is printed and no
                                    // screen opens, although the post above has already been made.
                                    Class<?> cls = Class.forName(termlySRC);
                                    Intent intent = new Intent(contextDialog, cls);
                                    contextDialog.startActivity(intent);

                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                .setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.grantAddEntry:
                if (validationForms() == -1){
                    confirmationDialog.requiredFieldOmitted(GrantActivity.this, "Please select a tranche to report on");
                }
                else {
                    takeGrantData();
                    // Re-adding under the same key replaces the earlier value with the same
                    // growing array, so "grants" always holds every recorded entry.
                    grantObject.add("grants", grantArray);
                    confirmationDialog.requiredFieldOmitted(GrantActivity.this, "Grant Details Recorded. Click to add more.");
                }
                // Resets the pending entry even when the tranche check fails, which drops the
                // tranche just written to it.
                grantDataJson = new JsonObject();
                break;
            case R.id.grantNext:
                bringProgressToTermlyActivities(GrantActivity.this, message);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.camera_capture_upload_menu, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch(requestCode) {
            case IMAGE_GALLERY_REQUEST:
                if(resultCode == RESULT_OK){
                    new SendTakenPicture(this).sendPicture(requestCode, resultCode, imageReturnedIntent, "support");
                }
                break;

            case IMAGE_CAMERA_REQUEST:
                if(resultCode == RESULT_OK){
                    // The camera was told to write to mCurrentPhotoPath, so the saved path
                    // identifies the image rather than the returned intent alone.
                    new SendTakenPicture(this).sendPicture(mCurrentPhotoPath, imageReturnedIntent, "support");
                }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.picture:
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                File f = null;
                try {
                    // If the file cannot be created the path is cleared and the camera still
                    // starts, but with no EXTRA_OUTPUT target.
                    f = setUpPhotoFile();
                    mCurrentPhotoPath = f.getAbsolutePath();
                    cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                } catch (IOException e) {
                    e.printStackTrace();
                    mCurrentPhotoPath = null;
                }
                startActivityForResult(cameraIntent, IMAGE_CAMERA_REQUEST);
                return true;

            case R.id.upload:
                Intent imageGalleryIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(imageGalleryIntent, IMAGE_GALLERY_REQUEST);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates the target file and records its path; the caller also sets the same path again from
     * the returned file.
     */
    private File setUpPhotoFile() throws IOException {

        File f = createImageFile();
        mCurrentPhotoPath = f.getAbsolutePath();

        return f;

    }

    /**
     * The name is JPEG_FILE_PREFIX, a yyyyMMdd_HHmmss stamp and an underscore; createTempFile
     * appends its own unique digits and the suffix. When the album folder is null, Java's
     * File.createTempFile uses the system temp folder.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = Constants.JPEG_FILE_PREFIX + timeStamp + "_";
        File albumF = getAlbumDir();
        return File.createTempFile(imageFileName, Constants.JPEG_FILE_SUFFIX, albumF);
    }

    /**
     * Returns null when external storage is not mounted or the folder cannot be created.
     */
    private File getAlbumDir() {
        File storageDir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName());

            if (storageDir != null) {
                // mkdirs returns false when the folder already exists, so the exists check
                // separates "already there" from a real failure.
                if (! storageDir.mkdirs()) {
                    if (! storageDir.exists()){
                        Log.d("CameraSample", "failed to create directory");
                        return null;
                    }
                }
            }

        } else {
            Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
        }
        return storageDir;
    }

    private String getAlbumName() {
        return getString(R.string.album_name);
    }

}
