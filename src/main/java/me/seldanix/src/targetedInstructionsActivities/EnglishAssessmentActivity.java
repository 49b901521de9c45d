/*
 * Collects a grade's English reading counts and attaches them to the pupil aggregated record held
 * by SessionManager. If that record still holds an English section marked unsent, the form is
 * refilled from it. SAVE checks that all eight fields are filled and that the three level counts
 * add up to no_student_assessed. It then builds the JSON and a summary message and shows that
 * summary for confirmation. On SUBMIT the English section is saved to the session. If a
 * mk_math_assessment section is already present, the whole record is also written to the database,
 * its id is stored back, a background upload is started when online, and the screen returns to
 * TargetedInstructionActivity.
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

public class EnglishAssessmentActivity extends Activity {

    SessionManager sessionManager;
    private int id;
    private static final String TAG = EnglishAssessmentActivity.class.getSimpleName();

    /**
     * Number of students assessed, kept as text from the session record. It is parsed only when
     * saving, where the three level counts must add up to it.
     */
    private String mStudentAssessed;
    /**
     * Text for the current dialog. It is set by saveEnglishAssessment or takeEnglishAssessmentData
     * and cleared by the dialog buttons.
     */
    private String message;
    private BootstrapEditText studentsBeginnerEditText;
    private BootstrapEditText studentsLetterEditText;
    private BootstrapEditText studentsParagraphEditText;
    private BootstrapEditText studentsWordEditText;
    private BootstrapEditText studentsSentenceEditText;
    private BootstrapEditText studentsLevelOneEditText;
    private BootstrapEditText studentsLevelTwoEditText;
    private BootstrapEditText studentsLevelThreeEditText;
    private Button saveButton;

    private GPSLocationData mLocation;
    /**
     * Last validated English answers. They are added to the aggregated record only when SUBMIT is
     * pressed.
     */
    private JsonObject mEnglishAssessmentJson;
    /**
     * Session copy of the term's pupil aggregated record. Whether it already holds a
     * mk_math_assessment section decides if SUBMIT writes to the database.
     */
    private JsonObject mPupilAggregatedData;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_english_assessment);
        sessionManager = new SessionManager(this);
        mLocation = new GPSLocationData(this);
        mEnglishAssessmentJson = new JsonObject();
        mPupilAggregatedData = sessionManager.fetchPupilAggregatedData(this);

        TextView termLabel = (TextView) findViewById(R.id.termLabel);
        TextView yearLabel = (TextView) findViewById(R.id.yearLabel);
        TextView gradeLabel = (TextView) findViewById(R.id.gradeLabel);
        termLabel.setText(mPupilAggregatedData.get("academic_term").getAsString());
        yearLabel.setText(mPupilAggregatedData.get("academic_year").getAsString());
        gradeLabel.setText(mPupilAggregatedData.get("grade").getAsString());
        mStudentAssessed = mPupilAggregatedData.get("no_student_assessed").getAsString();
        initialiseLayout();
    }

    private void initialiseLayout() {
        this.studentsBeginnerEditText = (BootstrapEditText) findViewById(R.id.editTextStudentBeginner);
        this.studentsLetterEditText = (BootstrapEditText) findViewById(R.id.editTextStudentLetter);
        this.studentsParagraphEditText = (BootstrapEditText) findViewById(R.id.editTextStudentParagraph);
        this.studentsWordEditText = (BootstrapEditText) findViewById(R.id.editTextStudentWord);
        this.studentsSentenceEditText = (BootstrapEditText) findViewById(R.id.editTextStudentSentence);
        this.studentsLevelOneEditText = (BootstrapEditText) findViewById(R.id.editTextStudentLevelOne);
        this.studentsLevelTwoEditText = (BootstrapEditText) findViewById(R.id.editTextStudentLevelTwo);
        this.studentsLevelThreeEditText = (BootstrapEditText) findViewById(R.id.editTextStudentLevelThree);

        // Restore a previously saved but unsent English assessment
        if(mPupilAggregatedData!=null &&
                !mPupilAggregatedData.toString().equals("{}") &&
                mPupilAggregatedData.has("is_sent") &&
                mPupilAggregatedData.has("mk_english_assessment") &&
                (mPupilAggregatedData.get("is_sent").getAsInt() == 0)){
            JsonObject englishAssessment = mPupilAggregatedData.get("mk_english_assessment").getAsJsonObject();
            studentsBeginnerEditText.setText(englishAssessment.get("english_beginner_text").getAsString());
            studentsLetterEditText.setText(englishAssessment.get("english_letter_text").getAsString());
            studentsParagraphEditText.setText(englishAssessment.get("english_paragraph_text").getAsString());
            studentsWordEditText.setText(englishAssessment.get("english_word_text").getAsString());
            studentsSentenceEditText.setText(englishAssessment.get("english_sentence_text").getAsString());
            studentsLevelOneEditText.setText(englishAssessment.get("english_level_one_text").getAsString());
            studentsLevelTwoEditText.setText(englishAssessment.get("english_level_two_text").getAsString());
            studentsLevelThreeEditText.setText(englishAssessment.get("english_level_three_text").getAsString());
        }

        saveButton = (Button) findViewById(R.id.saveNext);

        Button backButton = (Button) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving; nothing typed here reaches the session unless SUBMIT was
                // pressed.
                onBackPressed();
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEnglishAssessment();
            }
        });

    }

    /**
     * Validate the English assessment inputs and ask for confirmation
     */
    private void saveEnglishAssessment() {
        String englishBeginnerText = studentsBeginnerEditText.getText().toString();
        String englishLetterText = studentsLetterEditText.getText().toString();
        String englishParagraphText = studentsParagraphEditText.getText().toString();
        String englishWordText = studentsWordEditText.getText().toString();
        String englishSentenceText = studentsSentenceEditText.getText().toString();
        String englishLevelOneText = studentsLevelOneEditText.getText().toString();
        String englishLevelTwoText = studentsLevelTwoEditText.getText().toString();
        String englishLevelThreeText = studentsLevelThreeEditText.getText().toString();


        // Every one of the eight fields must be filled in; otherwise the user gets a short toast
        // and nothing is stored.
        if (TextUtils.isEmpty(englishBeginnerText) ||
                TextUtils.isEmpty(englishLetterText) ||
                TextUtils.isEmpty(englishParagraphText) ||
                TextUtils.isEmpty(englishWordText) ||
                TextUtils.isEmpty(englishSentenceText) ||
                TextUtils.isEmpty(englishLevelOneText) ||
                TextUtils.isEmpty(englishLevelTwoText) ||
                TextUtils.isEmpty(englishLevelThreeText)) {
            Toast.makeText(this, "Please complete all english assessment field.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Example: with 30 students assessed, levels 10, 12 and 8 add up to 30 and pass, while 10,
        // 12 and 7 give 29 and show the error dialog instead. Only the three level fields are
        // checked against this total.
        int studentAssessed = Integer.parseInt(mStudentAssessed);

        int levelRecord = Integer.parseInt(englishLevelOneText) +
                Integer.parseInt(englishLevelTwoText) +
                Integer.parseInt(englishLevelThreeText);

        if(levelRecord!=studentAssessed){
            message = "Please provide the correct data and continue. \n\n";
            message = message + "The total for level records (Level 1, Level 2, Level 3) does not match with the \u201cNo. of students assessed\u201d provided for Students Data Entry.\n";
            showErrorDialog(this, message);
            return;
        }

        // Building the JSON also replaces message with the confirmation summary shown next, so
        // this call must come before showConfirmDialog.
        mEnglishAssessmentJson = takeEnglishAssessmentData(
                englishBeginnerText,
                englishLetterText,
                englishParagraphText,
                englishWordText,
                englishSentenceText,
                englishLevelOneText,
                englishLevelTwoText,
                englishLevelThreeText);

        showConfirmDialog(this, message);
    }

    /**
     * Returns a JSON object keyed by the english_* names that initialiseLayout and
     * savePupilAggregatedToDB read back. As side effects it rebuilds message as a readable summary
     * and sets is_sent to 0 on the in-memory record, which reaches the session only if SUBMIT is
     * pressed.
     */
    private JsonObject takeEnglishAssessmentData(
            String englishBeginnerText,
            String englishLetterText,
            String englishParagraphText,
            String englishWordText,
            String englishSentenceText,
            String englishLevelOneText,
            String englishLevelTwoText,
            String englishLevelThreeText) {

        JsonObject jsonObject = new JsonObject();
        message = "Please confirm your inputs \n\n";


        message = message + "Beginner/Non Reader: " + englishBeginnerText + "\n";
        jsonObject.addProperty("english_beginner_text", englishBeginnerText);

        message = message + "Letter: " + englishLetterText + "\n";
        jsonObject.addProperty("english_letter_text", englishLetterText);

        // The summary lists Word before Paragraph and shows the sentence count under the label
        // Story. Only what is displayed differs; the stored keys are not affected.
        message = message + "Word: " + englishWordText + "\n";
        jsonObject.addProperty("english_word_text", englishWordText);

        message = message + "Paragraph: " + englishParagraphText + "\n";
        jsonObject.addProperty("english_paragraph_text", englishParagraphText);

        message = message + "Story: " + englishSentenceText + "\n";
        jsonObject.addProperty("english_sentence_text", englishSentenceText);

        message = message + "Level One Record: " + englishLevelOneText + "\n";
        jsonObject.addProperty("english_level_one_text", englishLevelOneText);

        message = message + "Level Two Record: " + englishLevelTwoText + "\n";
        jsonObject.addProperty("english_level_two_text", englishLevelTwoText);

        message = message + "Level Three Record: " + englishLevelThreeText + "\n";
        jsonObject.addProperty("english_level_three_text", englishLevelThreeText);

        mPupilAggregatedData.addProperty("is_sent", 0);

        message = message + "\n----------------------------------\n";

        return jsonObject;
    }

    /**
     * Both buttons only clear the shared message. The parameter hides the field of the same name,
     * which is why the field is reached through EnglishAssessmentActivity.this.
     */
    private void showErrorDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Sorry!!! Incorrect Data");
        builder.setMessage(message)
                .setCancelable(true)
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        EnglishAssessmentActivity.this.message = "";
                        dialog.cancel();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        EnglishAssessmentActivity.this.message = "";
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    private void showConfirmDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirmation of Inputs");
        builder.setMessage(message)
                .setCancelable(true)
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        EnglishAssessmentActivity.this.message = "";
                        dialog.cancel();
                    }
                })
                .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {

                            // The English section goes into the session first, so it is kept even
                            // when the math section is still missing and the user is sent back.
                            mPupilAggregatedData.add("mk_english_assessment", mEnglishAssessmentJson);
                            sessionManager.savePupilAggregatedData(EnglishAssessmentActivity.this, mPupilAggregatedData);

                            // The database record and the upload need both sections, because
                            // savePupilAggregatedToDB reads mk_math_assessment directly.
                            if(mPupilAggregatedData.has("mk_math_assessment")){
                                int pupilAggregatedId = savePupilAggregatedToDB(mPupilAggregatedData);
                                // The returned database id is written back into the record, so a
                                // later call to savePupilAggregatedToDB passes it to setId, and
                                // the upload carries the same id.
                                mPupilAggregatedData.addProperty("id", pupilAggregatedId);

                                sessionManager.savePupilAggregatedData(EnglishAssessmentActivity.this, mPupilAggregatedData);

                                sendEnglishAssessmentData(mPupilAggregatedData, pupilAggregatedId);
                                Intent targetedInstructionActivity = new Intent(EnglishAssessmentActivity.this, TargetedInstructionActivity.class);
                                // CLEAR_TOP returns to a TargetedInstructionActivity already in
                                // the back stack and closes the screens above it, instead of
                                // stacking a new copy on top.
                                targetedInstructionActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(targetedInstructionActivity);
                                finish();

                            }else{
                                Toast.makeText(EnglishAssessmentActivity.this, "Please complete the Math Assessment Form and Submit", Toast.LENGTH_SHORT).show();
                                onBackPressed();
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(EnglishAssessmentActivity.this, "Unable to save the assessment. Please try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Copies the term details, location, English section and math section into an
     * MkPupilAggregatedData model and returns the id that saveMkPupilAggregatedData reports. Every
     * key read here must be present; with Gson a missing key makes getAsString fail, and the
     * SUBMIT handler's catch turns that into a toast.
     */
    private int savePupilAggregatedToDB(JsonObject pupilAggregatedData) {

        MkPupilAggregatedData pupilAggregated = new MkPupilAggregatedData();
        pupilAggregated.setAcademicTerm(pupilAggregatedData.get("academic_term").getAsString());
        pupilAggregated.setAcademicYear(pupilAggregatedData.get("academic_year").getAsString());
        pupilAggregated.setGrade(pupilAggregatedData.get("grade").getAsString());
        pupilAggregated.setNoStudentGrade(pupilAggregatedData.get("no_student_grade").getAsString());
        pupilAggregated.setNoStudentAssessed(pupilAggregatedData.get("no_student_assessed").getAsString());
        pupilAggregated.setDataCollectorId(pupilAggregatedData.get("data_collector_id").getAsString());
        pupilAggregated.setDataCollectorType(pupilAggregatedData.get("data_collector_type").getAsString());
        pupilAggregated.setLongitude(pupilAggregatedData.get("longitude").getAsString());
        pupilAggregated.setLatitude(pupilAggregatedData.get("latitude").getAsString());

        if (pupilAggregatedData.has("id")) {
            pupilAggregated.setId(pupilAggregatedData.get("id").getAsInt());
        }

        JsonObject englishAssessment = pupilAggregatedData.get("mk_english_assessment").getAsJsonObject();
        pupilAggregated.setEnglishBeginnerText(englishAssessment.get("english_beginner_text").getAsString());
        pupilAggregated.setEnglishLetterText(englishAssessment.get("english_letter_text").getAsString());
        pupilAggregated.setEnglishParagraphText(englishAssessment.get("english_paragraph_text").getAsString());
        pupilAggregated.setEnglishWordText(englishAssessment.get("english_word_text").getAsString());
        pupilAggregated.setEnglishSentenceText(englishAssessment.get("english_sentence_text").getAsString());
        pupilAggregated.setEnglishLevelOneText(englishAssessment.get("english_level_one_text").getAsString());
        pupilAggregated.setEnglishLevelTwoText(englishAssessment.get("english_level_two_text").getAsString());
        pupilAggregated.setEnglishLevelThreeText(englishAssessment.get("english_level_three_text").getAsString());

        JsonObject mathAssessment = pupilAggregatedData.get("mk_math_assessment").getAsJsonObject();
        pupilAggregated.setMathBeginnerText(mathAssessment.get("math_beginner_text").getAsString());
        pupilAggregated.setMathDigitOneText(mathAssessment.get("math_digit_one_text").getAsString());
        pupilAggregated.setMathDigitTwoText(mathAssessment.get("math_digit_two_text").getAsString());
        pupilAggregated.setMathAdditionText(mathAssessment.get("math_addition_text").getAsString());
        pupilAggregated.setMathSubtractionText(mathAssessment.get("math_subtraction_text").getAsString());
        pupilAggregated.setMathLevelOneText(mathAssessment.get("math_level_one_text").getAsString());
        pupilAggregated.setMathLevelTwoText(mathAssessment.get("math_level_two_text").getAsString());
        pupilAggregated.setMathLevelThreeText(mathAssessment.get("math_level_three_text").getAsString());

        M4dDatabaseManager m4DatabaseManager = new M4dDatabaseManager(this);
        return m4DatabaseManager.saveMkPupilAggregatedData(pupilAggregated);
    }

    private void sendEnglishAssessmentData(JsonObject jsonObject, int id) {

        ConnectionDetector connectionDetector = new ConnectionDetector(this);

        // When offline, nothing is sent from here; the record is still in the database, and its id
        // is saved in the session.
        if (connectionDetector.isConnectingToInternet()) {
            // Hand the submission over to the background service
            Intent mkEnglishServiceIntent = new Intent(this, BackgroundSubmission.class);
            // The service receives the whole record as JSON text, together with display labels,
            // the endpoint, the model name and the database id.
            mkEnglishServiceIntent.putExtra("jsonObject", jsonObject.toString());
            mkEnglishServiceIntent.putExtra("item", "Pupil Aggregated");
            mkEnglishServiceIntent.putExtra("time", "the term");
            mkEnglishServiceIntent.putExtra("url", "https://msrc.example/api/ti/save/pupil/aggregated");
            mkEnglishServiceIntent.putExtra("model", "MkPupilAggregatedData");
            mkEnglishServiceIntent.putExtra("id", id);
            startService(mkEnglishServiceIntent);


        }
    }

}
