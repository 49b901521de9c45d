/*
 * Collects a class's math assessment counts, checks them against the pupil aggregate kept by
 * SessionManager, and submits the combined record. onCreate loads the aggregate, and
 * initialiseLayout refills the fields when an unsent math section already exists. Save checks that
 * every field is filled and that the level totals match, then builds the math JSON and a
 * confirmation text together. Submit attaches that JSON to the aggregate and saves it to the
 * session. Only when the English section is also present does it write a database row, store the
 * row id back into the aggregate and start a background upload.
 */
package me.seldanix.src.targetedInstructionsActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.google.gson.JsonObject;

import me.seldanix.src.R;
import me.seldanix.src.TargetedInstructionActivity;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.MkPupilAggregatedData;
import me.seldanix.src.utils.BackgroundSubmission;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.SessionManager;

public class MathAssessmentActivity extends Activity {

    private static final String TAG = MathAssessmentActivity.class.getSimpleName();

    /**
     * Dialog text shared across steps: takeMathAssessmentData builds it, showConfirmDialog
     * displays it, and both error-dialog buttons reset it to empty.
     */
    private String message;

    SessionManager sessionManager;

    private GPSLocationData mLocation;

    /**
     * Kept as the raw session string; saveMathAssessment parses it to compare against the level
     * totals.
     */
    private String mStudentAssessed;

    /**
     * Session copy of the whole pupil aggregate; this screen adds the math section, is_sent and id
     * to it and saves it back.
     */
    private JsonObject mPupilAggregatedData;

    /**
     * Holds the math section from the last valid save until SUBMIT attaches it to the aggregate.
     */
    private JsonObject mMathAssessmentJson;

    private BootstrapEditText studentsBeginnerEditText;

    private BootstrapEditText studentsDigitOneEditText;

    private BootstrapEditText studentsDigitTwoEditText;

    private BootstrapEditText studentsAdditionEditText;

    private BootstrapEditText studentsSubtractionEditText;


    private BootstrapEditText studentsLevelOneEditText;

    private BootstrapEditText studentsLevelTwoEditText;

    private BootstrapEditText studentsLevelThreeEditText;

    private Button saveButton;

    private String beginnerText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_math_assessment);
        sessionManager = new SessionManager(this);
        mLocation = new GPSLocationData(this);

        mMathAssessmentJson = new JsonObject();
        // Term, year, grade and no_student_assessed are read straight from this object, so each
        // key has to be present in the session data.
        mPupilAggregatedData = sessionManager.fetchPupilAggregatedData(this);

        TextView termLabel = findViewById(R.id.termLabel);
        TextView yearLabel = findViewById(R.id.yearLabel);
        TextView gradeLabel = findViewById(R.id.gradeLabel);

        //Populate grade data
        termLabel.setText(mPupilAggregatedData.get("academic_term").getAsString());
        yearLabel.setText(mPupilAggregatedData.get("academic_year").getAsString());
        gradeLabel.setText(mPupilAggregatedData.get("grade").getAsString());
        mStudentAssessed = mPupilAggregatedData.get("no_student_assessed").getAsString();

        initialiseLayout();
    }

    private void initialiseLayout() {

        studentsBeginnerEditText = findViewById(R.id.editTextStudentBeginner);
        studentsDigitOneEditText = findViewById(R.id.editTextStudentDigitOne);
        studentsDigitTwoEditText = findViewById(R.id.editTextStudentDigitTwo);
        studentsAdditionEditText = findViewById(R.id.editTextStudentAddition);
        studentsSubtractionEditText = findViewById(R.id.editTextStudentSubtraction);

        studentsLevelOneEditText = findViewById(R.id.editTextStudentLevelOne);
        studentsLevelTwoEditText = findViewById(R.id.editTextStudentLevelTwo);
        studentsLevelThreeEditText = findViewById(R.id.editTextStudentLevelThree);


        // Prefill needs an unsent aggregate (is_sent 0) that already holds a math section, as
        // after a submit made before the English form was done.
        if (mPupilAggregatedData != null && !mPupilAggregatedData.toString().equals("{}")) {
            if (mPupilAggregatedData.has("is_sent") && mPupilAggregatedData.has("mk_math_assessment")) {
                if (mPupilAggregatedData.get("is_sent").getAsInt() == 0) {
                    JsonObject mathAssessment = mPupilAggregatedData.get("mk_math_assessment").getAsJsonObject();
                    studentsBeginnerEditText.setText(mathAssessment.get("math_beginner_text").getAsString());
                    studentsDigitOneEditText.setText(mathAssessment.get("math_digit_one_text").getAsString());
                    studentsDigitTwoEditText.setText(mathAssessment.get("math_digit_two_text").getAsString());
                    studentsAdditionEditText.setText(mathAssessment.get("math_addition_text").getAsString());
                    studentsSubtractionEditText.setText(mathAssessment.get("math_subtraction_text").getAsString());
                    studentsLevelOneEditText.setText(mathAssessment.get("math_level_one_text").getAsString());
                    studentsLevelTwoEditText.setText(mathAssessment.get("math_level_two_text").getAsString());
                    studentsLevelThreeEditText.setText(mathAssessment.get("math_level_three_text").getAsString());

                }
            }
        }


        saveButton = findViewById(R.id.saveNext);


        Button btn = findViewById(R.id.back);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMathAssessment();
            }
        });
    }

    private void saveMathAssessment() {
        String beginner, digitOne, digitTwo, addition, subtraction, levelOne, levelTwo, levelThree;


        beginner = studentsBeginnerEditText.getText().toString();
        digitOne = studentsDigitOneEditText.getText().toString();
        digitTwo = studentsDigitTwoEditText.getText().toString();
        addition = studentsAdditionEditText.getText().toString();
        subtraction = studentsSubtractionEditText.getText().toString();
        levelOne = studentsLevelOneEditText.getText().toString();
        levelTwo = studentsLevelTwoEditText.getText().toString();
        levelThree = studentsLevelThreeEditText.getText().toString();

        // Every field must be non-empty before any number is parsed; otherwise only a toast is
        // shown and nothing is stored.
        if (!TextUtils.isEmpty(beginner) && !TextUtils.isEmpty(digitOne) && !TextUtils.isEmpty(digitTwo) &&
                !TextUtils.isEmpty(addition) && !TextUtils.isEmpty(subtraction) &&
                !TextUtils.isEmpty(levelOne) && !TextUtils.isEmpty(levelTwo) && !TextUtils.isEmpty(levelThree)) {
            /**
             * Validating the input
             */
            int assessed = Integer.parseInt(mStudentAssessed);
            // Only the three level counts must add up to the assessed count, e.g. 30 assessed with
            // levels 10 + 12 + 8 = 30 passes, while 10 + 12 + 7 = 29 shows the error dialog. Text
            // that is not a whole number makes parseInt throw a NumberFormatException.
            int total = Integer.parseInt(levelOne) + Integer.parseInt(levelTwo) + Integer.parseInt(levelThree);

            if (total != assessed) {
                // Assigning here replaces any earlier confirmation text rather than appending to
                // it.
                message = "Please provide the correct data and continue. \n\n";
                message += "The total for level records (Level 1, Level 2, Level 3) does not match with the " +
                        "“No. of students assessed” provided for Students Data Entry.\n";
                showErrorDialog(this, message);
            } else {
                // This call builds the JSON and also rewrites message, so it has to run before
                // showConfirmDialog reads message on the next line.
                mMathAssessmentJson = takeMathAssessmentData(beginner, digitOne, digitTwo,
                        addition, subtraction, levelOne, levelTwo, levelThree);

                showConfirmDialog(this, message);
            }

        } else {
            Toast.makeText(this, "Please complete all math assessment field.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the JSON section and the confirmation text in one pass, pairing each "Label: value"
     * line with its matching math_* key, and returns the JSON without storing it.
     */
    private JsonObject takeMathAssessmentData(String beginner, String digitOne, String digitTwo, String addition, String subtraction,
                                              String levelOne, String levelTwo, String levelThree) {
        JsonObject mathJsonData = new JsonObject();
        // Starting with "=" clears whatever text the previous attempt left in message.
        message = "Please confirm your inputs \n\n";
        message += "Beginner: " + beginner + "\n";
        mathJsonData.addProperty("math_beginner_text", beginner);

        message += "Digit One: " + digitOne + "\n";
        mathJsonData.addProperty("math_digit_one_text", digitOne);

        message += "Digit Two: " + digitTwo + "\n";
        mathJsonData.addProperty("math_digit_two_text", digitTwo);

        message += "Addition: " + addition + "\n";
        mathJsonData.addProperty("math_addition_text", addition);

        message += "Subtraction: " + subtraction + "\n";
        mathJsonData.addProperty("math_subtraction_text", subtraction);

        message += "Level One Record: " + levelOne + "\n";
        mathJsonData.addProperty("math_level_one_text", levelOne);

        message += "Level Two Record: " + levelTwo + "\n";
        mathJsonData.addProperty("math_level_two_text", levelTwo);

        message += "Level Three Record: " + levelThree + "\n";
        mathJsonData.addProperty("math_level_three_text", levelThree);

        // Marks the session aggregate as unsent as soon as a valid entry is built, even if the
        // user later cancels the confirmation.
        mPupilAggregatedData.addProperty("is_sent", 0);
        message += "\n----------------------------------\n";

        return mathJsonData;
    }

    /**
     * Both buttons do the same thing: empty message and close, leaving the typed values in place
     * for correction.
     */
    private void showErrorDialog(Context context, String errorMessage) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Sorry!!! Incorrect Data");
        alertDialogBuilder
                .setMessage(errorMessage)
                .setCancelable(true)
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // clear the pending message and close the dialog box
                        message = "";
                        dialog.cancel();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // clear the pending message and close the dialog box
                        message = "";
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * CANCEL only closes the dialog, so the built JSON stays unattached until a later SUBMIT.
     */
    private void showConfirmDialog(Context context, String confirmMessage) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Confirmation of Inputs");
        alertDialogBuilder
                .setMessage(confirmMessage)
                .setCancelable(true)
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                })
                .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                       try {
                           // The session is saved before the English check, so the math section
                           // persists even when the user is sent back to finish the English form.
                           mPupilAggregatedData.add("mk_math_assessment", mMathAssessmentJson);
                           sessionManager.savePupilAggregatedData(MathAssessmentActivity.this, mPupilAggregatedData);

                           // A database row and upload happen only once both assessment sections
                           // exist in the aggregate.
                           if (mPupilAggregatedData.has("mk_english_assessment")) {
                               // Save data to db here
                               int savedDbId = savePupilAggregatedToDB(mPupilAggregatedData);
                               // Assign PK from the sqlite to json
                               mPupilAggregatedData.addProperty("id", savedDbId);
                               sessionManager.savePupilAggregatedData(MathAssessmentActivity.this, mPupilAggregatedData);

                               sendMathAssessmentData(mPupilAggregatedData, savedDbId);

                               Intent aggregatedIntent = new Intent(MathAssessmentActivity.this, TargetedInstructionActivity.class);
                               // CLEAR_TOP closes any screens above an existing
                               // TargetedInstructionActivity instead of stacking a new copy on top
                               // of them.
                               aggregatedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                               startActivity(aggregatedIntent);
                               finish();
                           } else {
                               Toast.makeText(MathAssessmentActivity.this,
                                       "Please complete the English Assessment Form and Submit",
                                       Toast.LENGTH_SHORT).show();
                               onBackPressed();
                               finish();
                           }
                       } catch(Exception e) {
                           e.printStackTrace();
                           Toast.makeText(MathAssessmentActivity.this, "Unable to save the assessment. Please try again.", Toast.LENGTH_LONG).show();
                       }

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Copies the header fields and both assessment sections from the aggregate into an
     * MkPupilAggregatedData model, then returns the id that saveMkPupilAggregatedData reports.
     */
    private int savePupilAggregatedToDB(JsonObject json) {
        M4dDatabaseManager m4DatabaseManager = new M4dDatabaseManager(this);
        MkPupilAggregatedData mkPupilAggregatedData = new MkPupilAggregatedData();
        mkPupilAggregatedData.setAcademicTerm(json.get("academic_term").getAsString());
        mkPupilAggregatedData.setAcademicYear(json.get("academic_year").getAsString());
        mkPupilAggregatedData.setGrade(json.get("grade").getAsString());
        mkPupilAggregatedData.setNoStudentGrade(json.get("no_student_grade").getAsString());
        mkPupilAggregatedData.setNoStudentAssessed(json.get("no_student_assessed").getAsString());
        mkPupilAggregatedData.setDataCollectorId(json.get("data_collector_id").getAsString());
        mkPupilAggregatedData.setDataCollectorType(json.get("data_collector_type").getAsString());
        mkPupilAggregatedData.setLongitude(json.get("longitude").getAsString());
        mkPupilAggregatedData.setLatitude(json.get("latitude").getAsString());


        // An aggregate that was saved before already has an id; passing it on lets the database
        // manager know which existing row the data belongs to.
        if (json.has("id")) {
            mkPupilAggregatedData.setId(json.get("id").getAsInt());
        }

        JsonObject englishAssessmentJson = json.get("mk_english_assessment").getAsJsonObject();

        mkPupilAggregatedData.setEnglishBeginnerText(englishAssessmentJson.get("english_beginner_text").getAsString());
        mkPupilAggregatedData.setEnglishLetterText(englishAssessmentJson.get("english_letter_text").getAsString());
        mkPupilAggregatedData.setEnglishParagraphText(englishAssessmentJson.get("english_paragraph_text").getAsString());
        mkPupilAggregatedData.setEnglishWordText(englishAssessmentJson.get("english_word_text").getAsString());
        mkPupilAggregatedData.setEnglishSentenceText(englishAssessmentJson.get("english_sentence_text").getAsString());
        mkPupilAggregatedData.setEnglishLevelOneText(englishAssessmentJson.get("english_level_one_text").getAsString());
        mkPupilAggregatedData.setEnglishLevelTwoText(englishAssessmentJson.get("english_level_two_text").getAsString());
        mkPupilAggregatedData.setEnglishLevelThreeText(englishAssessmentJson.get("english_level_three_text").getAsString());

        JsonObject mathAssessmentJson = json.get("mk_math_assessment").getAsJsonObject();

        mkPupilAggregatedData.setMathBeginnerText(mathAssessmentJson.get("math_beginner_text").getAsString());
        mkPupilAggregatedData.setMathDigitOneText(mathAssessmentJson.get("math_digit_one_text").getAsString());
        mkPupilAggregatedData.setMathDigitTwoText(mathAssessmentJson.get("math_digit_two_text").getAsString());
        mkPupilAggregatedData.setMathAdditionText(mathAssessmentJson.get("math_addition_text").getAsString());
        mkPupilAggregatedData.setMathSubtractionText(mathAssessmentJson.get("math_subtraction_text").getAsString());
        mkPupilAggregatedData.setMathLevelOneText(mathAssessmentJson.get("math_level_one_text").getAsString());
        mkPupilAggregatedData.setMathLevelTwoText(mathAssessmentJson.get("math_level_two_text").getAsString());
        mkPupilAggregatedData.setMathLevelThreeText(mathAssessmentJson.get("math_level_three_text").getAsString());


        return m4DatabaseManager.saveMkPupilAggregatedData(mkPupilAggregatedData);
    }

    /**
     * Starts the upload only when ConnectionDetector reports a connection. Otherwise nothing is
     * sent from here, and the record stays in the local database under savedDbId.
     */
    private void sendMathAssessmentData(JsonObject json, int savedDbId) {
        ConnectionDetector connDetector = new ConnectionDetector(this);
        if (connDetector.isConnectingToInternet()) {
            Intent intent = new Intent(this, BackgroundSubmission.class);
            intent.putExtra("jsonObject", json.toString());
            intent.putExtra("item", "Pupil Aggregated");
            intent.putExtra("time", "the term");
            intent.putExtra("url", "https://msrc.example/api/ti/save/pupil/aggregated");
            intent.putExtra("model", "MkPupilAggregatedData");
            // The local row id goes to BackgroundSubmission together with the model name, so the
            // service can tell which stored MkPupilAggregatedData row this upload came from.
            intent.putExtra("id", savedDbId);
            startService(intent);
        }
    }
}
