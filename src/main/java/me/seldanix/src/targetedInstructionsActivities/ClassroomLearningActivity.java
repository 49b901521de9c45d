/*
 * Runs one section of a class-observation form: seven radio-button questions, four comment boxes
 * and a lesson summary. If the session's saved observation has not been sent, the section's
 * earlier answers are put back on screen. On "next", saveClassroomLearning checks that every radio
 * group has an answer. It then has takeClassroomLearningData build a JSON object, stored under
 * "mk_classroom_learning" in the observation, and one MkClassroomLearning row per question for the
 * local database. Control then passes to whichever of the teaching-levels or lesson-approach
 * sections is still absent from the observation; when both exist, it goes to the summary screen or
 * finishes and uploads the observation. The observation JsonObject from SessionManager is the
 * shared state: it is read in onCreate, extended here and saved back before any screen change.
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
import me.seldanix.src.models.MkClassroomLearning;
import me.seldanix.src.utils.BackgroundSubmission;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.SessionManager;

public class ClassroomLearningActivity extends Activity implements View.OnClickListener {
    private static final String TAG = ClassroomLearningActivity.class.getSimpleName();

    /**
     * The selected RadioButton's label text is the stored answer, and restoring matches saved text
     * against each child's label, so renaming a button's text stops older saved answers from being
     * reselected.
     */
    private RadioGroup questionOneReadingRadioGroup, questionOneSayingRadioGroup, questionOneDoingRadioGroup,
            questionOneWritingRadioGroup, questionOneSpeakingRadioGroup, questionTwoRadioGroup,
            questionThreeRadioGroup;
    /**
     * questionOneEditText is a single comment for the whole of question one, and it is copied onto
     * all five 3.1 rows.
     */
    private EditText questionOneEditText, questionTwoEditText, questionThreeEditText,
            questionFourEditText;

    private BootstrapEditText classroomSummaryEditText;

    /**
     * Question texts written to each database row; each part of question one joins the shared
     * classroom_question_one string, a space and that part's label, such as reading or speaking.
     */
    private String questionOneA, questionOneB, questionOneC, questionOneD, questionOneE,
            questionTwo, questionThree,
            questionFour;
    /**
     * Codes set in initialiseLayout: "3.1a" to "3.1e" for the five parts of question one, then
     * "3.2", "3.3" and "3.4".
     */
    private String questionOneACode, questionOneBCode, questionOneCCode, questionOneDCode, questionOneECode,
            questionTwoCode, questionThreeCode,
            questionFourCode;
    /**
     * Replaced by the user's "circuit_status" when that is non-empty; at the end of the flow it is
     * compared with the enhanced_management string to choose between the summary screen and
     * immediate submission.
     */
    private String schoolType = "TI only";
    /**
     * mClassObservationData is the whole observation held in the session; this section's JSON is
     * added to it and the result saved back.
     */
    private JsonObject mClassroomLearningJson,
            currentUserDetails,
            mClassObservationData, mSchoolTypeData;

    SessionManager sessionManager;

    private LinearLayout summaryLayout;

    /**
     * Observation id read from the session data's "id" key, left at 0 when that key is absent; it
     * is stamped on every database row and passed to the upload service.
     */
    private int id;

    /**
     * Rows for the local database, rebuilt on each successful save.
     */
    private ArrayList<MkClassroomLearning> mkClassroomLearnings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_classroom_learning);
        sessionManager = new SessionManager(ClassroomLearningActivity.this);
        mClassroomLearningJson = new JsonObject();
        // Loaded before initialiseLayout runs, because the restore step and the final navigation
        // both read this object.
        mClassObservationData = sessionManager.fetchClassObservationData(ClassroomLearningActivity.this);
        mSchoolTypeData = sessionManager.fetchSchoolTypeData(ClassroomLearningActivity.this);
        currentUserDetails = new SessionManager(ClassroomLearningActivity.this)
                .fetchPreferenceUserDetails(ClassroomLearningActivity.this);
        // The user details must contain "circuit_status"; an empty value keeps the default school
        // type.
        String schoolStatus = currentUserDetails.get("circuit_status").getAsString();
        if (!TextUtils.isEmpty(schoolStatus)) {
            schoolType = schoolStatus;
        }
        Log.e(TAG, "onCreate: schoolType " + "In "+ schoolType);
        // id is set here, before any save, so every row built later carries the same observation
        // id.
        if (mClassObservationData.has("id")) {
            id = mClassObservationData.get("id").getAsInt();
        }
        // Created before the buttons are wired, because saveClassroomLearning clears and refills
        // it.
        mkClassroomLearnings = new ArrayList<>();
        initialiseLayout();
    }

    public void onClick(View v) {

    }

    private void initialiseLayout() {
        // These codes pair with the answers in the same order as the five radio groups: reading a,
        // saying b, doing c, writing d, speaking e.
        questionOneACode = "3.1a";
        questionOneBCode = "3.1b";
        questionOneCCode = "3.1c";
        questionOneDCode = "3.1d";
        questionOneECode = "3.1e";
        // Question text is built from two string resources, so it follows the device language the
        // same way the labels on screen do.
        questionOneA = getResources().getString(R.string.classroom_question_one)
                + " " + getResources().getString(R.string.reading);
        questionOneB = getResources().getString(R.string.classroom_question_one)
                + " " + getResources().getString(R.string.saying);
        questionOneC = getResources().getString(R.string.classroom_question_one)
                + " " + getResources().getString(R.string.doing);
        questionOneD = getResources().getString(R.string.classroom_question_one)
                + " " + getResources().getString(R.string.writing);
        questionOneE = getResources().getString(R.string.classroom_question_one)
                + " " + getResources().getString(R.string.speaking);

        questionOneReadingRadioGroup = (RadioGroup) findViewById(R.id.questionOneReading);
        questionOneSayingRadioGroup = (RadioGroup) findViewById(R.id.questionOneSaying);
        questionOneDoingRadioGroup = (RadioGroup) findViewById(R.id.questionOneDoing);
        questionOneWritingRadioGroup = (RadioGroup) findViewById(R.id.questionOneWriting);
        questionOneSpeakingRadioGroup = (RadioGroup) findViewById(R.id.questionOneSpeaking);
        questionOneEditText = (EditText) findViewById(R.id.questionOneComment);
        questionTwoCode = "3.2";
        questionTwo = getResources().getString(R.string.classroom_question_two);
        questionTwoRadioGroup = (RadioGroup) findViewById(R.id.questionTwo);
        questionTwoEditText = (EditText) findViewById(R.id.questionTwoComment);
        questionThreeCode = "3.3";
        questionThree = getResources().getString(R.string.classroom_question_three);
        questionThreeRadioGroup = (RadioGroup) findViewById(R.id.questionThree);
        questionThreeEditText = (EditText) findViewById(R.id.questionThreeComment);
        questionFourCode = "3.4";
        questionFour = getResources().getString(R.string.classroom_question_four);
        questionFourEditText = (EditText) findViewById(R.id.questionFourComment);

        classroomSummaryEditText = (BootstrapEditText) findViewById(R.id.classroom_summary);

        summaryLayout = (LinearLayout) findViewById(R.id.summary_layout);

        // The summary block is shown for every school type.
        summaryLayout.setVisibility(View.VISIBLE);

        // Restore previously saved answers that have not been sent yet
        if (mClassObservationData != null && !mClassObservationData.toString().equals("{}")
                && mClassObservationData.has("is_sent")
                && mClassObservationData.has("mk_classroom_learning")
                && mClassObservationData.get("is_sent").getAsInt() == 0) {
            // The stored object uses the same keys that takeClassroomLearningData writes, so the
            // two methods must change together.
            JsonObject classroomLearningData = mClassObservationData.get("mk_classroom_learning").getAsJsonObject();

            String questionOneReadingAnswer = classroomLearningData.get("question_one_reading_answer").getAsString();
            // Each child is cast to RadioButton, so the group must hold only radio buttons; the
            // child whose label equals the saved text is checked, e.g. a saved answer equal to the
            // second button's label checks child 1.
            for (int j = 0; j < questionOneReadingRadioGroup.getChildCount(); j++) {
                if (((RadioButton) questionOneReadingRadioGroup.getChildAt(j)).getText()
                        .toString().equals(questionOneReadingAnswer)) {
                    ((RadioButton) questionOneReadingRadioGroup.getChildAt(j)).setChecked(true);
                }
            }
            String questionOneSayingAnswer = classroomLearningData.get("question_one_saying_answer").getAsString();
            for (int j = 0; j < questionOneSayingRadioGroup.getChildCount(); j++) {
                if (((RadioButton) questionOneSayingRadioGroup.getChildAt(j)).getText()
                        .toString().equals(questionOneSayingAnswer)) {
                    ((RadioButton) questionOneSayingRadioGroup.getChildAt(j)).setChecked(true);
                }
            }
            String questionOneDoingAnswer = classroomLearningData.get("question_one_doing_answer").getAsString();
            for (int j = 0; j < questionOneDoingRadioGroup.getChildCount(); j++) {
                if (((RadioButton) questionOneDoingRadioGroup.getChildAt(j)).getText()
                        .toString().equals(questionOneDoingAnswer)) {
                    ((RadioButton) questionOneDoingRadioGroup.getChildAt(j)).setChecked(true);
                }
            }
            String questionOneWritingAnswer = classroomLearningData.get("question_one_writing_answer").getAsString();
            for (int j = 0; j < questionOneWritingRadioGroup.getChildCount(); j++) {
                if (((RadioButton) questionOneWritingRadioGroup.getChildAt(j)).getText()
                        .toString().equals(questionOneWritingAnswer)) {
                    ((RadioButton) questionOneWritingRadioGroup.getChildAt(j)).setChecked(true);
                }
            }
            String questionOneSpeakingAnswer = classroomLearningData.get("question_one_speaking_answer").getAsString();
            for (int j = 0; j < questionOneSpeakingRadioGroup.getChildCount(); j++) {
                if (((RadioButton) questionOneSpeakingRadioGroup.getChildAt(j)).getText()
                        .toString().equals(questionOneSpeakingAnswer)) {
                    ((RadioButton) questionOneSpeakingRadioGroup.getChildAt(j)).setChecked(true);
                }
            }
            String questionTwoAnswer = classroomLearningData.get("question_two_answer").getAsString();
            for (int j = 0; j < questionTwoRadioGroup.getChildCount(); j++) {
                if (((RadioButton) questionTwoRadioGroup.getChildAt(j)).getText()
                        .toString().equals(questionTwoAnswer)) {
                    ((RadioButton) questionTwoRadioGroup.getChildAt(j)).setChecked(true);
                }
            }
            String questionThreeAnswer = classroomLearningData.get("question_three_answer").getAsString();
            for (int j = 0; j < questionThreeRadioGroup.getChildCount(); j++) {
                if (((RadioButton) questionThreeRadioGroup.getChildAt(j)).getText()
                        .toString().equals(questionThreeAnswer)) {
                    ((RadioButton) questionThreeRadioGroup.getChildAt(j)).setChecked(true);
                }
            }
            // Free-text fields and the summary are restored as saved, empty strings included.
            questionOneEditText.setText(classroomLearningData.get("question_one_comment").getAsString());
            questionTwoEditText.setText(classroomLearningData.get("question_two_comment").getAsString());
            questionThreeEditText.setText(classroomLearningData.get("question_three_comment").getAsString());
            questionFourEditText.setText(classroomLearningData.get("question_four_comment").getAsString());
            classroomSummaryEditText.setText(classroomLearningData.get("classroom_summary").getAsString());
        }

        Button backButton, nextButton;
        backButton = (Button) this.findViewById(R.id.back);
        nextButton = (Button) this.findViewById(R.id.next);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the section without saving; anything typed since the last save is not
                // kept.
                onBackPressed();
                finish();

            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All validation, saving and navigation happen in saveClassroomLearning.
                saveClassroomLearning();

            }
        });
    }

    private void saveClassroomLearning() {
        // When a group has no selection, getCheckedRadioButtonId returns -1 and findViewById(-1)
        // returns null, so the matching string stays null and the check below rejects it.
        RadioButton questionOneReadingSelectedRadioButton =
                (RadioButton) findViewById(questionOneReadingRadioGroup.getCheckedRadioButtonId());
        String questionOneReadingSelected = null;
        if (questionOneReadingSelectedRadioButton != null) {
            questionOneReadingSelected = questionOneReadingSelectedRadioButton.getText().toString();
        }
        RadioButton questionOneSayingSelectedRadioButton =
                (RadioButton) findViewById(questionOneSayingRadioGroup.getCheckedRadioButtonId());
        String questionOneSayingSelected = null;
        if (questionOneSayingSelectedRadioButton != null) {
            questionOneSayingSelected = questionOneSayingSelectedRadioButton.getText().toString();
        }
        RadioButton questionOneDoingSelectedRadioButton =
                (RadioButton) findViewById(questionOneDoingRadioGroup.getCheckedRadioButtonId());
        String questionOneDoingSelected = null;
        if (questionOneDoingSelectedRadioButton != null) {
            questionOneDoingSelected = questionOneDoingSelectedRadioButton.getText().toString();
        }
        RadioButton questionOneWritingSelectedRadioButton =
                (RadioButton) findViewById(questionOneWritingRadioGroup.getCheckedRadioButtonId());
        String questionOneWritingSelected = null;
        if (questionOneWritingSelectedRadioButton != null) {
            questionOneWritingSelected = questionOneWritingSelectedRadioButton.getText().toString();
        }
        RadioButton questionOneSpeakingSelectedRadioButton =
                (RadioButton) findViewById(questionOneSpeakingRadioGroup.getCheckedRadioButtonId());
        String questionOneSpeakingSelected = null;
        if (questionOneSpeakingSelectedRadioButton != null) {
            questionOneSpeakingSelected = questionOneSpeakingSelectedRadioButton.getText().toString();
        }
        RadioButton questionTwoSelectedRadioButton =
                (RadioButton) findViewById(questionTwoRadioGroup.getCheckedRadioButtonId());
        String questionTwoSelected = null;
        if (questionTwoSelectedRadioButton != null) {
            questionTwoSelected = questionTwoSelectedRadioButton.getText().toString();
        }
        RadioButton questionThreeSelectedRadioButton =
                (RadioButton) findViewById(questionThreeRadioGroup.getCheckedRadioButtonId());
        String questionThreeSelected = null;
        if (questionThreeSelectedRadioButton != null) {
            questionThreeSelected = questionThreeSelectedRadioButton.getText().toString();
        }
        // Comment fields and the summary are not validated; empty text is stored as "".
        String questionOneInput = questionOneEditText.getText().toString();
        String questionTwoInput = questionTwoEditText.getText().toString();
        String questionThreeInput = questionThreeEditText.getText().toString();
        String questionFourInput = questionFourEditText.getText().toString();
        String classroomSummary = classroomSummaryEditText.getText().toString();


        // Only the seven radio answers are required; TextUtils.isEmpty treats null as empty, so
        // any unanswered group shows the toast and nothing is saved or opened.
        if (TextUtils.isEmpty(questionThreeSelected) || TextUtils.isEmpty(questionTwoSelected)
                || TextUtils.isEmpty(questionOneReadingSelected)
                || TextUtils.isEmpty(questionOneSayingSelected)
                || TextUtils.isEmpty(questionOneDoingSelected)
                || TextUtils.isEmpty(questionOneWritingSelected)
                || TextUtils.isEmpty(questionOneSpeakingSelected)) {
            Toast.makeText(ClassroomLearningActivity.this,
                    "Please answer all questions.", Toast.LENGTH_SHORT).show();
        } else {
            // Cleared first so that pressing next a second time, after a failure further on, does
            // not add a second set of rows.
            mkClassroomLearnings.clear();
            mClassroomLearningJson = takeClassroomLearningData(
                    questionOneReadingSelected,
                    questionOneSayingSelected,
                    questionOneDoingSelected,
                    questionOneWritingSelected,
                    questionOneSpeakingSelected,
                    questionTwoSelected,
                    questionThreeSelected,
                    questionOneInput,
                    questionTwoInput,
                    questionThreeInput,
                    questionFourInput,
                    classroomSummary);
            try {
                // JsonObject.add replaces any earlier "mk_classroom_learning" member, so re-saving
                // overwrites this section rather than duplicating it.
                mClassObservationData.add("mk_classroom_learning", mClassroomLearningJson);
                // Saved before moving on, because the next screens read the observation back from
                // the session.
                sessionManager.saveClassObservationData(ClassroomLearningActivity.this, mClassObservationData);

                // Writes the eight rows built by takeClassroomLearningData, one database call
                // each.
                for (MkClassroomLearning classroomLearning : mkClassroomLearnings) {
                    new M4dDatabaseManager(ClassroomLearningActivity.this)
                            .saveMkClassroomLearningData(classroomLearning);
                }

                // Continue with the next unanswered section, or finish the observation
                if (!mClassObservationData.has("mk_teaching_levels")) {
                    // Sections are visited in a fixed order: teaching levels, then lesson
                    // approach, then the end of the observation.
                    Intent intent = new Intent(ClassroomLearningActivity.this, TeachingLevelsActivity.class);
                    startActivity(intent);
                    finish();
                } else if (!mClassObservationData.has("mk_lesson_approach")) {
                    Intent intent = new Intent(ClassroomLearningActivity.this,
                            LessonApproachActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Enhanced-management schools go on to the summary screen; every other school
                    // type skips it and submits the observation now.
                    if (schoolType.equals(getString(R.string.enhanced_management))) {
                        Intent intent = new Intent(ClassroomLearningActivity.this,
                                SummaryClassObservationActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // The summary screen is skipped, so its two fields are set to empty
                        // strings and saved, so the uploaded JSON and the session copy match.
                        mClassObservationData.addProperty("areas_summary", "");
                        mClassObservationData.addProperty("areas_improvement", "");
                        sessionManager.saveClassObservationData(ClassroomLearningActivity.this, mClassObservationData);
                        sendClassObservationData(mClassObservationData);
                        Intent intent = new Intent(ClassroomLearningActivity.this,
                                TargetedInstructionActivity.class);
                        // CLEAR_TOP closes the screens above TargetedInstructionActivity if it is
                        // already on the back stack, so back does not return into this form.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            } catch (Exception e) {
                // Any exception is only printed; the user stays on this screen and can press next
                // again.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the JSON form of the answers and, as a side effect, appends eight rows to
     * mkClassroomLearnings: five for question one's parts, then one each for questions two, three
     * and four. Every row carries the classroom summary and the observation id.
     */
    private JsonObject takeClassroomLearningData(String questionOneReadingSelected,
                                                 String questionOneSayingSelected,
                                                 String questionOneDoingSelected,
                                                 String questionOneWritingSelected,
                                                 String questionOneSpeakingSelected,
                                                 String questionTwoSelected,
                                                 String questionThreeSelected,
                                                 String questionOneInput,
                                                 String questionTwoInput,
                                                 String questionThreeInput,
                                                 String questionFourInput,
                                                 String classroomSummary) {
        JsonObject jsonObject = new JsonObject();
        // The radio answers reaching here are non-null, since saveClassroomLearning rejects empty
        // selections first.
        jsonObject.addProperty("question_one_reading_answer", questionOneReadingSelected);
        jsonObject.addProperty("question_one_saying_answer", questionOneSayingSelected);
        jsonObject.addProperty("question_one_doing_answer", questionOneDoingSelected);
        jsonObject.addProperty("question_one_writing_answer", questionOneWritingSelected);
        jsonObject.addProperty("question_one_speaking_answer", questionOneSpeakingSelected);
        jsonObject.addProperty("question_two_answer", questionTwoSelected);
        jsonObject.addProperty("question_three_answer", questionThreeSelected);
        jsonObject.addProperty("question_one_comment", questionOneInput);
        jsonObject.addProperty("question_two_comment", questionTwoInput);
        jsonObject.addProperty("question_three_comment", questionThreeInput);
        jsonObject.addProperty("question_four_comment", questionFourInput);
        jsonObject.addProperty("classroom_summary", classroomSummary);
        // Question one's five rows differ only in code, text and answer; all share
        // questionOneInput as their comment.
        MkClassroomLearning mkClassroomLearningA = new MkClassroomLearning();
        mkClassroomLearningA.setQuestionCode(questionOneACode);
        mkClassroomLearningA.setQuestion(questionOneA);
        mkClassroomLearningA.setAnswer(questionOneReadingSelected);
        mkClassroomLearningA.setComment(questionOneInput);
        mkClassroomLearningA.setLessonSummary(classroomSummary);
        mkClassroomLearningA.setMkClassObservationId(id);
        mkClassroomLearnings.add(mkClassroomLearningA);

        MkClassroomLearning mkClassroomLearningB = new MkClassroomLearning();
        mkClassroomLearningB.setQuestionCode(questionOneBCode);
        mkClassroomLearningB.setQuestion(questionOneB);
        mkClassroomLearningB.setAnswer(questionOneSayingSelected);
        mkClassroomLearningB.setComment(questionOneInput);
        mkClassroomLearningB.setLessonSummary(classroomSummary);
        mkClassroomLearningB.setMkClassObservationId(id);
        mkClassroomLearnings.add(mkClassroomLearningB);

        MkClassroomLearning mkClassroomLearningC = new MkClassroomLearning();
        mkClassroomLearningC.setQuestionCode(questionOneCCode);
        mkClassroomLearningC.setQuestion(questionOneC);
        mkClassroomLearningC.setAnswer(questionOneDoingSelected);
        mkClassroomLearningC.setComment(questionOneInput);
        mkClassroomLearningC.setLessonSummary(classroomSummary);
        mkClassroomLearningC.setMkClassObservationId(id);
        mkClassroomLearnings.add(mkClassroomLearningC);

        MkClassroomLearning mkClassroomLearningD = new MkClassroomLearning();
        mkClassroomLearningD.setQuestionCode(questionOneDCode);
        mkClassroomLearningD.setQuestion(questionOneD);
        mkClassroomLearningD.setAnswer(questionOneWritingSelected);
        mkClassroomLearningD.setComment(questionOneInput);
        mkClassroomLearningD.setLessonSummary(classroomSummary);
        mkClassroomLearningD.setMkClassObservationId(id);
        mkClassroomLearnings.add(mkClassroomLearningD);

        MkClassroomLearning mkClassroomLearningE = new MkClassroomLearning();
        mkClassroomLearningE.setQuestionCode(questionOneECode);
        mkClassroomLearningE.setQuestion(questionOneE);
        mkClassroomLearningE.setAnswer(questionOneSpeakingSelected);
        mkClassroomLearningE.setComment(questionOneInput);
        mkClassroomLearningE.setLessonSummary(classroomSummary);
        mkClassroomLearningE.setMkClassObservationId(id);
        mkClassroomLearnings.add(mkClassroomLearningE);

        // Questions two and three each pair their own radio answer with their own comment box.
        MkClassroomLearning mkClassroomLearningTwo = new MkClassroomLearning();
        mkClassroomLearningTwo.setQuestionCode(questionTwoCode);
        mkClassroomLearningTwo.setQuestion(questionTwo);
        mkClassroomLearningTwo.setAnswer(questionTwoSelected);
        mkClassroomLearningTwo.setComment(questionTwoInput);
        mkClassroomLearningTwo.setLessonSummary(classroomSummary);
        mkClassroomLearningTwo.setMkClassObservationId(id);
        mkClassroomLearnings.add(mkClassroomLearningTwo);

        MkClassroomLearning mkClassroomLearningThree = new MkClassroomLearning();
        mkClassroomLearningThree.setQuestionCode(questionThreeCode);
        mkClassroomLearningThree.setQuestion(questionThree);
        mkClassroomLearningThree.setAnswer(questionThreeSelected);
        mkClassroomLearningThree.setComment(questionThreeInput);
        mkClassroomLearningThree.setLessonSummary(classroomSummary);
        mkClassroomLearningThree.setMkClassObservationId(id);
        mkClassroomLearnings.add(mkClassroomLearningThree);

        MkClassroomLearning mkClassroomLearningFour = new MkClassroomLearning();
        mkClassroomLearningFour.setQuestionCode(questionFourCode);
        mkClassroomLearningFour.setQuestion(questionFour);
        // Question four has no radio group, so its row stores an empty answer and carries only the
        // comment.
        mkClassroomLearningFour.setAnswer("");
        mkClassroomLearningFour.setComment(questionFourInput);
        mkClassroomLearningFour.setLessonSummary(classroomSummary);
        mkClassroomLearningFour.setMkClassObservationId(id);
        mkClassroomLearnings.add(mkClassroomLearningFour);
        // The JSON holds answers and comments only; codes, question texts and the id go only into
        // the database rows.
        return jsonObject;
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
    /**
     * Hands the whole observation to the BackgroundSubmission service when a connection is
     * detected; when offline, nothing is started and the data stays only in the session and
     * database.
     */
    private void sendClassObservationData(JsonObject assignmentJson) {
        ConnectionDetector connectionDetector = new ConnectionDetector(ClassroomLearningActivity.this);
        if (connectionDetector.isConnectingToInternet()) {
            Intent submissionIntent = new Intent(ClassroomLearningActivity.this, BackgroundSubmission.class);
            // The observation is passed as a JSON string, because intent extras cannot hold a
            // JsonObject directly.
            submissionIntent.putExtra("jsonObject", assignmentJson.toString());
            submissionIntent.putExtra("item", "Class Observation");
            submissionIntent.putExtra("time", "today");
            submissionIntent.putExtra("url", "https://backend.example/api/ti/save/class/observation");
            submissionIntent.putExtra("model", "MkClassObservation");
            // The observation id is sent with the upload, along with the "MkClassObservation"
            // model name.
            submissionIntent.putExtra("id", id);
            ClassroomLearningActivity.this.startService(submissionIntent);
            return;
        }
    }
    }
