/*
 * Screen for the teaching level section of a class observation: three required radio questions,
 * each with an optional comment, plus a lesson summary. onCreate reads the draft observation from
 * the session, and initialiseLayout fills the form from it when the draft is unsent and already
 * holds this section. On Next, saveTeachingLevel collects the answers and has
 * takeTeachingLevelsData build the section JSON and fill the shared mkTeachingLevels list with one
 * row per question. It then stores the JSON back into the session draft and the rows in the
 * database. Finally it opens the next missing section or, once all sections are present, either
 * submits or moves to the summary screen.
 */
package me.seldanix.src.targetedInstructionsActivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import me.seldanix.src.R;
import me.seldanix.src.TargetedInstructionActivity;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.MkTeachingLevel;
import me.seldanix.src.utils.BackgroundSubmission;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.SessionManager;

/**
 * Teaching level section of the class observation.
 */

public class TeachingLevelsActivity extends Activity {

    private static final String TAG = TeachingLevelsActivity.class.getSimpleName();
    private GPSLocationData mLocation;
    private RadioGroup questionOneRadioGroup, questionTwoRadioGroup, questionThreeRadioGroup;
    private EditText questionOneEditText, questionTwoEditText, questionThreeEditText;
    private BootstrapEditText lessonSummaryEditText;
    private LinearLayout summaryLayout;

    /**
     * The session-wide draft observation, shared by every section screen; this screen adds its own
     * section under mk_teaching_levels.
     */
    private JsonObject mClassObservationData, mTeachingLevelsJson, mSchoolTypeData;
    SessionManager sessionManager;
    /**
     * Defaults to "TI only" and is replaced by the user's circuit_status when that is non-empty;
     * only whether it matches the enhanced_management string matters below.
     */
    private String message,  schoolType = "TI only";
    private JsonObject currentUserDetails;
    /**
     * Question text and the codes 1.1 to 1.3 are copied into each saved row, so the database keeps
     * the wording that was shown when the answer was given.
     */
    private String questionOne, questionTwo, questionThree, questionOneCode, questionTwoCode, questionThreeCode;

    /**
     * Id of the draft observation, left at 0 when the draft has none; it is stamped on each row
     * and sent with the submission.
     */
    private int id;

    /**
     * Filled by takeTeachingLevelsData and written to the database by saveTeachingLevel; it is
     * cleared before each rebuild.
     */
    private ArrayList<MkTeachingLevel> mkTeachingLevels;

    private MkTeachingLevel mkTeachingLevel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_teaching_levels);
        sessionManager = new SessionManager(this);
        mTeachingLevelsJson= new JsonObject();
        // Must be loaded before initialiseLayout runs, since both the prefill and the later save
        // use this object.
        mClassObservationData = sessionManager.fetchClassObservationData(this);
        mSchoolTypeData = sessionManager.fetchSchoolTypeData(this);
        currentUserDetails= new SessionManager(this).fetchPreferenceUserDetails(this);
        String st = currentUserDetails.get("circuit_status").getAsString();
        if (!TextUtils.isEmpty(st)) {
            schoolType = st;
        }

        Log.e(TAG, "onCreate: schoolType In "+ schoolType );

        if (mClassObservationData.has("id")) {
            id = mClassObservationData.get("id").getAsInt();
        }

        mkTeachingLevels = new ArrayList<>();
        initialiseLayout();
    }


    private void initialiseLayout() {
        questionOneCode = "1.1";
        questionOne = getResources().getString(R.string.teaching_level_question_one);
        questionOneRadioGroup = (RadioGroup)findViewById(R.id.questionOne);
        questionOneEditText = (EditText)findViewById(R.id.questionOneComment);


        questionTwoCode = "1.2";
        questionTwo = getResources().getString(R.string.teaching_level_question_two);
        questionTwoRadioGroup = (RadioGroup)findViewById(R.id.questionTwo);
        questionTwoEditText = (EditText)findViewById(R.id.questionTwoComment);

        questionThreeCode = "1.3";
        questionThree = getResources().getString(R.string.teaching_level_question_three);
        questionThreeRadioGroup = (RadioGroup)findViewById(R.id.questionThree);
        questionThreeEditText = (EditText)findViewById(R.id.questionThreeComment);

        // Lesson Summary
        lessonSummaryEditText = (BootstrapEditText) findViewById(R.id.lesson_summary);

        // Init Layouts
        summaryLayout = (LinearLayout)findViewById(R.id.summary_layout);
        // The summary field is always visible here, whatever the school type.
        summaryLayout.setVisibility(View.VISIBLE);

        // Prefill fields
        if (mClassObservationData != null && !mClassObservationData.toString().equals("{}")) {
            // Prefill happens only for an unsent draft that already has this section; a sent draft
            // (is_sent not 0) leaves the form blank.
            if (mClassObservationData.has("is_sent") && mClassObservationData.has("mk_teaching_levels")) {
                if (mClassObservationData.get("is_sent").getAsInt() == 0) {
                    JsonObject mkTeachingLevelsJson = mClassObservationData.get("mk_teaching_levels").getAsJsonObject();
                    // Saved answers are the radio buttons' label text, so they are matched back by
                    // label, and renaming a label in the layout means older drafts no longer
                    // prefill. Every child of the group is cast to RadioButton.
                    String question_one_answer = mkTeachingLevelsJson.get("question_one_answer").getAsString();
                    for (int i = 0; i < questionOneRadioGroup.getChildCount(); i++) {
                        RadioButton rb = (RadioButton)questionOneRadioGroup.getChildAt(i);
                        String rbText = rb.getText().toString();
                        // A saved value with no matching label leaves the group unchecked.
                        if (rbText.equals(question_one_answer)) {
                            ((RadioButton)questionOneRadioGroup.getChildAt(i)).setChecked(true);
                        }
                    }

                    String question_two_answer = mkTeachingLevelsJson.get("question_two_answer").getAsString();
                    for (int i = 0; i < questionTwoRadioGroup.getChildCount(); i++) {
                        RadioButton rb = (RadioButton)questionTwoRadioGroup.getChildAt(i);
                        String rbText = rb.getText().toString();
                        if (rbText.equals(question_two_answer)) {
                            ((RadioButton)questionTwoRadioGroup.getChildAt(i)).setChecked(true);
                        }
                    }

                    String question_three_answer = mkTeachingLevelsJson.get("question_three_answer").getAsString();
                    for (int i = 0; i < questionThreeRadioGroup.getChildCount(); i++) {
                        RadioButton rb = (RadioButton)questionThreeRadioGroup.getChildAt(i);
                        String rbText = rb.getText().toString();
                        if (rbText.equals(question_three_answer)) {
                            ((RadioButton)questionThreeRadioGroup.getChildAt(i)).setChecked(true);
                        }
                    }

                    // takeTeachingLevelsData always writes all seven keys read here, so a section
                    // saved by this screen has each of them.
                    String question_one_comment = mkTeachingLevelsJson.get("question_one_comment").getAsString();
                    questionOneEditText.setText(question_one_comment);
                    String question_two_comment = mkTeachingLevelsJson.get("question_two_comment").getAsString();
                    questionTwoEditText.setText(question_two_comment);
                    String question_three_comment = mkTeachingLevelsJson.get("question_three_comment").getAsString();
                    questionThreeEditText.setText(question_three_comment);

                    String lesson_summary = mkTeachingLevelsJson.get("lesson_summary").getAsString();
                    lessonSummaryEditText.setText(lesson_summary);
                }
            }
        }

        Button back = (Button)findViewById(R.id.back);
        Button next = (Button)findViewById(R.id.next);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving; anything typed is lost unless an earlier Next saved it.
                onBackPressed();
                finish();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTeachingLevel();
            }
        });

    }

    /**
     * Save a teaching level
     */
    private void saveTeachingLevel() {
        String questionOneAnswerStr = null;

        // With nothing checked the id is -1 (View.NO_ID), findViewById returns null, and the
        // answer stays null.
        int selectedId = questionOneRadioGroup.getCheckedRadioButtonId();
        // find the radiobutton by returned id
        RadioButton rbQuestionOne = (RadioButton) findViewById(selectedId);

        if (rbQuestionOne != null) {
            questionOneAnswerStr = rbQuestionOne.getText().toString();
        }

        String questionTwoAnswerStr = null;
        int selectedIdTwo = questionTwoRadioGroup.getCheckedRadioButtonId();
        // find the radiobutton by returned id
        RadioButton rbQuestionTwo = (RadioButton) findViewById(selectedIdTwo);

        if (rbQuestionTwo != null) {
            questionTwoAnswerStr = rbQuestionTwo.getText().toString();
        }

        String questionThreeAnswerStr = null;
        int selectedIdThree = questionThreeRadioGroup.getCheckedRadioButtonId();
        // find the radiobutton by returned id
        RadioButton rbOptionThree = (RadioButton) findViewById(selectedIdThree);

        if (rbOptionThree != null) {
            questionThreeAnswerStr = rbOptionThree.getText().toString();
        }

        // Comments and the summary are optional and may be empty strings.
        String questionOneCommentStr = questionOneEditText.getText().toString();
        String questionTwoCommentStr = questionTwoEditText.getText().toString();
        String questionThreeCommentStr = questionThreeEditText.getText().toString();

        String lessonSummaryStr = lessonSummaryEditText.getText().toString();

        // All three answers are required; TextUtils.isEmpty treats the null left by an unchecked
        // group as empty, so missing any one answer shows the toast.
        if (!TextUtils.isEmpty(questionThreeAnswerStr) && !TextUtils.isEmpty(questionTwoAnswerStr)
                && !TextUtils.isEmpty(questionOneAnswerStr)) {

            // Without the clear, a second tap after a failed save would add three more rows, and
            // six would be written.
            mkTeachingLevels.clear();
            mTeachingLevelsJson = takeTeachingLevelsData(questionOneAnswerStr,
                    questionTwoAnswerStr, questionThreeAnswerStr, questionOneCommentStr,
                    questionTwoCommentStr, questionThreeCommentStr, lessonSummaryStr);

            try {
                // add replaces any earlier mk_teaching_levels object, so saving again overwrites
                // the section rather than merging into it.
                mClassObservationData.add("mk_teaching_levels", mTeachingLevelsJson);
                // Saving the draft before navigating lets the next screen, and the prefill above,
                // see this section.
                sessionManager.saveClassObservationData(this, mClassObservationData);

                // Three rows are written per save, one per question, each through a fresh database
                // manager.
                for (MkTeachingLevel teachingLevel :mkTeachingLevels) {
                    M4dDatabaseManager m4dDatabaseManager = new M4dDatabaseManager(this);
                    m4dDatabaseManager.saveMkTeachingLevelData(teachingLevel);
                }

                // Go to the next section of the class observation that is still missing
                if (!mClassObservationData.has("mk_lesson_approach")) {
                    // Sections follow a fixed order, lesson approach then classroom learning; the
                    // first one the draft lacks opens next, and each branch finishes this screen.
                    startActivity(new Intent(TeachingLevelsActivity.this, LessonApproachActivity.class));
                    finish();

                } else if (!mClassObservationData.has("mk_classroom_learning")) {
                    startActivity(new Intent(TeachingLevelsActivity.this, ClassroomLearningActivity.class));
                    finish();

                } else {
                    // The summary section is only shown for enhanced management schools
                    if (!schoolType.equals(getString(R.string.enhanced_management))) {
                        // Schools other than enhanced management skip the summary screen, so its
                        // two fields are set empty here before submission.
                        mClassObservationData.addProperty("areas_summary", "");
                        mClassObservationData.addProperty("areas_improvement", "");
                        // Save change
                        sessionManager.saveClassObservationData(TeachingLevelsActivity.this, mClassObservationData);
                        // Submit data
                        sendClassObservationData(mClassObservationData);
                        // CLEAR_TOP returns to an existing TargetedInstructionActivity and closes
                        // the screens above it; by this point submission has been handed to the
                        // service, or skipped when offline.
                        Intent i = new Intent(this, TargetedInstructionActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();

                    } else {
                        // Enhanced management schools go on to the summary screen instead, and
                        // this screen submits nothing.
                        startActivity(new Intent(this, SummaryClassObservationActivity.class));
                        finish();
                    }
                }

            } catch (Exception e) {
                // Any failure here, such as in the database write, is only logged; the user stays
                // on this screen and can tap Next again.
                e.printStackTrace();

            }

        } else {
            // Form not yet correctly filled, please fill all fields.
            Toast.makeText(this, "Please answer all questions.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the teaching levels json from the answers and adds one MkTeachingLevel per question
     * @param questionOneAnswerStr
     * @param questionTwoAnswerStr
     * @param questionThreeAnswerStr
     * @param questionOneCommentStr
     * @param questionTwoCommentStr
     * @param questionThreeCommentStr
     * @param lessonSummaryStr
     * @return the teaching levels json
     */
    private JsonObject takeTeachingLevelsData(String questionOneAnswerStr, String questionTwoAnswerStr,
                                              String questionThreeAnswerStr,  String questionOneCommentStr,
                                              String questionTwoCommentStr, String questionThreeCommentStr,
                                              String lessonSummaryStr) {
        // Holds the seven keys that initialiseLayout reads back for prefill.
        JsonObject lessonApproachJson = new JsonObject();
        lessonApproachJson.addProperty("question_one_answer", questionOneAnswerStr);
        lessonApproachJson.addProperty("question_two_answer", questionTwoAnswerStr);
        lessonApproachJson.addProperty("question_three_answer", questionThreeAnswerStr);

        lessonApproachJson.addProperty("question_one_comment", questionOneCommentStr);
        lessonApproachJson.addProperty("question_two_comment", questionTwoCommentStr);
        lessonApproachJson.addProperty("question_three_comment", questionThreeCommentStr);
        // Lesson
        lessonApproachJson.addProperty("lesson_summary", lessonSummaryStr);

        // Question One
        mkTeachingLevel = new MkTeachingLevel();
        // The lesson summary is repeated on all three rows, and each row carries the observation
        // id.
        mkTeachingLevel.setQuestionCode(questionOneCode);
        mkTeachingLevel.setQuestion(questionOne);
        mkTeachingLevel.setAnswer(questionOneAnswerStr);
        mkTeachingLevel.setComment(questionOneCommentStr);
        mkTeachingLevel.setLessonSummary(lessonSummaryStr);
        mkTeachingLevel.setMkClassObservationId(id);
        // Adds to the list that saveTeachingLevel cleared, so after the three blocks it holds
        // exactly three rows.
        mkTeachingLevels.add(mkTeachingLevel);

        // Question Two
        mkTeachingLevel = new MkTeachingLevel();
        mkTeachingLevel.setQuestionCode(questionTwoCode);
        mkTeachingLevel.setQuestion(questionTwo);
        mkTeachingLevel.setAnswer(questionTwoAnswerStr);
        mkTeachingLevel.setComment(questionTwoCommentStr);
        mkTeachingLevel.setLessonSummary(lessonSummaryStr);
        mkTeachingLevel.setMkClassObservationId(id);
        mkTeachingLevels.add(mkTeachingLevel);

        // Question Three
        mkTeachingLevel = new MkTeachingLevel();
        mkTeachingLevel.setQuestionCode(questionThreeCode);
        mkTeachingLevel.setQuestion(questionThree);
        mkTeachingLevel.setAnswer(questionThreeAnswerStr);
        mkTeachingLevel.setComment(questionThreeCommentStr);
        mkTeachingLevel.setLessonSummary(lessonSummaryStr);
        mkTeachingLevel.setMkClassObservationId(id);
        mkTeachingLevels.add(mkTeachingLevel);

        return lessonApproachJson;
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    private void sendClassObservationData(JsonObject mClassObservationData) {
        ConnectionDetector connectionDetector = new ConnectionDetector(this);
        // When offline nothing is sent; the draft stays in the session and the rows stay in the
        // database as saved.
        if (connectionDetector.isConnectingToInternet()) {
            Intent intent = new Intent(this, BackgroundSubmission.class);
            // The service parses this string back into JSON. Item and time form the notification
            // text, while model and id tell it which session draft to clear and which row to mark
            // sent on acceptance.
            intent.putExtra("jsonObject", mClassObservationData.toString());
            intent.putExtra("item", "Class Observation");
            intent.putExtra("time", "today");
            intent.putExtra("url", "https://submissions.example/api/ti/save/class/observation");
            intent.putExtra("model", "MkClassObservation");
            intent.putExtra("id", id);

            startService(intent);
        }
    }
}
