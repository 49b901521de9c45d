/*
 * Collects the three-question lesson-approach section of a class observation, restores an unsent
 * draft, stores the answers and moves on to the next section. onCreate loads the observation JSON,
 * the user details and the observation id from SessionManager. initialiseLayout then binds the
 * radio groups, comment boxes and summary box, and fills them from a saved mk_lesson_approach
 * entry when is_sent is 0. Next runs saveLessonApproach, which requires all three answers and
 * builds the JSON and three MkLessonApproach rows through takeLessonApproachData. It writes both
 * to the session and the database, then opens the first missing later section or the summary
 * screen, or submits the observation.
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
import me.seldanix.src.models.MkLessonApproach;
import me.seldanix.src.utils.BackgroundSubmission;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.SessionManager;

public class LessonApproachActivity extends Activity {


    private static final String TAG = LessonApproachActivity.class.getSimpleName();
    SessionManager sessionManager;
    private RadioGroup questionOneRadioGroup;
    private String questionOne, questionOneCode;
    private EditText questionOneEditText;
    private RadioGroup questionTwoRadioGroup;
    private String questionTwo, questionTwoCode;
    private EditText questionTwoEditText;
    private RadioGroup questionThreeRadioGroup;
    private String questionThree, questionThreeCode;
    private EditText questionThreeEditText;
    private BootstrapEditText lessonSummaryEditText;
    private JsonObject mLessonApproachJson;

    private JsonObject mClassObservationData;
    private JsonObject mSchoolTypeData;
    private JsonObject currentUserDetails;
    /**
     * Used when circuit_status is empty. saveLessonApproach compares it with the
     * enhanced_management string to decide whether the summary screen comes next.
     */
    private String schoolType = "TI only";
    private LinearLayout summaryLayout;
    private MkLessonApproach mkLessonApproach;
    /**
     * Observation id copied into every MkLessonApproach row and into the submission extras; it
     * stays 0 when the observation JSON has no "id".
     */
    private int id;

    /**
     * Holds the three rows from the latest takeLessonApproachData call. That method clears the
     * list first, so repeated Next presses never add rows on top of old ones.
     */
    private ArrayList<MkLessonApproach> mkLessonApproaches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_lesson_approach);
        sessionManager = new SessionManager(LessonApproachActivity.this);
        mLessonApproachJson = new JsonObject();
        mClassObservationData = sessionManager.fetchClassObservationData(this);
        mSchoolTypeData = sessionManager.fetchSchoolTypeData(this);
        currentUserDetails = new SessionManager(LessonApproachActivity.this).fetchPreferenceUserDetails(LessonApproachActivity.this);
        // circuit_status must exist in the user details, because get returns null for a missing
        // member and getAsString would then throw.
        String schoolTypes = currentUserDetails.get("circuit_status").getAsString();
        if (!TextUtils.isEmpty(schoolTypes)){
            schoolType = schoolTypes;
        }
        Log.e(TAG, "onCreate: schoolType In "+schoolType );
        if (mClassObservationData.has("id")) {
            id = mClassObservationData.get("id").getAsInt();
        }
        mkLessonApproaches = new ArrayList<>();

        initialiseLayout();

    }

    private void initialiseLayout() {
        // The codes 2.1 to 2.3 and the question texts are stored next to each answer in the
        // database rows.
        questionOneCode = "2.1";
        questionOne = this.getResources().getString(R.string.learning_approach_question_one);
        questionOneRadioGroup = (RadioGroup) findViewById(R.id.questionOne);
        questionOneEditText = (EditText) findViewById(R.id.questionOneComment);

        questionTwoCode = "2.2";
        questionTwo = this.getResources().getString(R.string.learning_approach_question_two);
        questionTwoRadioGroup = (RadioGroup) findViewById(R.id.questionTwo);
        questionTwoEditText = (EditText) findViewById(R.id.questionTwoComment);

        questionThreeCode = "2.3";
        questionThree = this.getResources().getString(R.string.learning_approach_question_three);
        questionThreeRadioGroup = (RadioGroup) findViewById(R.id.questionThree);
        questionThreeEditText = (EditText) findViewById(R.id.questionThreeComment);

        lessonSummaryEditText = (BootstrapEditText) findViewById(R.id.lesson_content);
        summaryLayout = (LinearLayout) findViewById(R.id.summary_layout);
        summaryLayout.setVisibility(View.VISIBLE);

        // Restoring needs a non-empty observation that has both is_sent and mk_lesson_approach,
        // with is_sent equal to 0. Any other combination leaves the form blank.
        if (mClassObservationData != null && !mClassObservationData.toString().equals("{}")) {
            if (mClassObservationData.has("is_sent")) {

                if (mClassObservationData.has("mk_lesson_approach")) {
                    int isSent = mClassObservationData.get("is_sent").getAsInt();
                    if (isSent == 0) {
                        JsonObject mLessonApproach = mClassObservationData.get("mk_lesson_approach").getAsJsonObject();
                        // All seven keys read here must be present in the saved entry;
                        // takeLessonApproachData always writes exactly these seven.
                        String questionOneAnswer = mLessonApproach.get("question_one_answer").getAsString();
                        String questionTwoAnswer = mLessonApproach.get("question_two_answer").getAsString();
                        String questionThreeAnswer = mLessonApproach.get("question_three_answer").getAsString();

                        // Answers are stored as button labels, so a draft is matched back by
                        // comparing each child's text. Every child of the group must be a
                        // RadioButton, and a stored label that matches no button leaves the group
                        // unchecked.
                        for (int i = 0; i < questionOneRadioGroup.getChildCount(); i++) {
                            String text = ((RadioButton) questionOneRadioGroup.getChildAt(i)).getText().toString();
                            if (text.equals(questionOneAnswer)) {
                                ((RadioButton) questionOneRadioGroup.getChildAt(i)).setChecked(true);
                            }
                        }
                        for (int i = 0; i < questionTwoRadioGroup.getChildCount(); i++) {
                            String text = ((RadioButton) questionTwoRadioGroup.getChildAt(i)).getText().toString();
                            if (text.equals(questionTwoAnswer)) {
                                ((RadioButton) questionTwoRadioGroup.getChildAt(i)).setChecked(true);
                            }
                        }
                        for (int i = 0; i < questionThreeRadioGroup.getChildCount(); i++) {
                            String text = ((RadioButton) questionThreeRadioGroup.getChildAt(i)).getText().toString();
                            if (text.equals(questionThreeAnswer)) {
                                ((RadioButton) questionThreeRadioGroup.getChildAt(i)).setChecked(true);
                            }
                        }

                        questionOneEditText.setText(mLessonApproach.get("question_one_comment").getAsString());
                        questionTwoEditText.setText(mLessonApproach.get("question_two_comment").getAsString());
                        questionThreeEditText.setText(mLessonApproach.get("question_three_comment").getAsString());
                        lessonSummaryEditText.setText(mLessonApproach.get("lesson_summary").getAsString());

                    }
                }


            }
        }


        Button back = (Button) findViewById(R.id.back);
        Button next = (Button) findViewById(R.id.next);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the default back handling and also finishes explicitly. Nothing typed on
                // this screen is saved on this path.
                onBackPressed();
                LessonApproachActivity.this.finish();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLessonApproach();
            }
        });
    }

    private void saveLessonApproach() {
        String individualQuestionOneAnswer = null;
        // getCheckedRadioButtonId returns -1 when nothing is selected, which matches no view, so
        // the answer stays null.
        RadioButton questionOneRadioButton = (RadioButton) findViewById(questionOneRadioGroup.getCheckedRadioButtonId());
        if (questionOneRadioButton != null) {
            individualQuestionOneAnswer = questionOneRadioButton.getText().toString();
        }

        String questionTwoAnswer = null;
        RadioButton questionTwoRadioButton = (RadioButton) findViewById(questionTwoRadioGroup.getCheckedRadioButtonId());
        if (questionTwoRadioButton != null) {
            questionTwoAnswer = questionTwoRadioButton.getText().toString();
        }

        String questionThreeAnswer = null;
        RadioButton questionThreeRadioButton = (RadioButton) findViewById(questionThreeRadioGroup.getCheckedRadioButtonId());
        if (questionThreeRadioButton != null) {
            questionThreeAnswer = questionThreeRadioButton.getText().toString();
        }

        String questionOneComment = questionOneEditText.getText().toString();
        String questionTwoComment = questionTwoEditText.getText().toString();
        String questionThreeComment = questionThreeEditText.getText().toString();

        String generalComment = lessonSummaryEditText.getText().toString();

        // Only the three radio answers are required; comments and the summary may be empty
        // strings. A missing answer just shows a toast and leaves the screen open.
        if (!TextUtils.isEmpty(questionThreeAnswer) && !TextUtils.isEmpty(questionTwoAnswer) && !TextUtils.isEmpty(individualQuestionOneAnswer)) {
            mLessonApproachJson = takeLessonApproachData(individualQuestionOneAnswer, questionTwoAnswer, questionThreeAnswer, questionOneComment, questionTwoComment, questionThreeComment, generalComment);
            //save lesson approach data inside class observation data
            try {
                // add replaces any earlier mk_lesson_approach entry, so saving a restored draft
                // overwrites it instead of adding a second entry.
                mClassObservationData.add("mk_lesson_approach", mLessonApproachJson);
                sessionManager.saveClassObservationData(LessonApproachActivity.this, mClassObservationData);
                // Depends on takeLessonApproachData having just refilled mkLessonApproaches with
                // the three rows for this save.
                for (MkLessonApproach mkLessonApproach : mkLessonApproaches) {
                    new M4dDatabaseManager(this).saveMkLessonApproachData(mkLessonApproach);
                }
                // Sections are checked in a fixed order: classroom learning, then teaching levels,
                // then school type. For example, an observation that has mk_classroom_learning but
                // no mk_teaching_levels goes to TeachingLevelsActivity. One with both goes to the
                // summary screen only when schoolType equals the enhanced_management string;
                // otherwise it is submitted.
                if (!mClassObservationData.has("mk_classroom_learning")) {
                    Intent intent = new Intent(LessonApproachActivity.this, ClassroomLearningActivity.class);
                    startActivity(intent);
                    LessonApproachActivity.this.finish();
                } else if (!mClassObservationData.has("mk_teaching_levels")) {
                    Intent intent = new Intent(LessonApproachActivity.this, TeachingLevelsActivity.class);
                    startActivity(intent);
                    LessonApproachActivity.this.finish();
                }else if(schoolType.equals(getString(R.string.enhanced_management))) {
                    Intent intent = new Intent(LessonApproachActivity.this, SummaryClassObservationActivity.class);
                    startActivity(intent);
                    LessonApproachActivity.this.finish();
                }else{
                    // With no summary screen, the two summary fields are set to empty strings and
                    // the observation is saved again before submission, so the stored copy matches
                    // what is sent.
                    mClassObservationData.addProperty("areas_summary","");
                    mClassObservationData.addProperty("areas_improvement","");
                    sessionManager.saveClassObservationData(LessonApproachActivity.this, mClassObservationData);
                    sendClassObservationData(mClassObservationData);
                    Intent i = new Intent(LessonApproachActivity.this, TargetedInstructionActivity.class);
                    // Clears every activity above an existing TargetedInstructionActivity, which
                    // ends the observation flow.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    LessonApproachActivity.this.finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(this, "Please answer all questions.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the session JSON under the same seven keys that initialiseLayout reads back. As a
     * side effect it replaces mkLessonApproaches with three rows, one per question, each carrying
     * its code, question text, answer, comment, the shared summary and the observation id. For
     * example, answers A, B and C give rows 2.1/A, 2.2/B and 2.3/C, all with the same summary.
     */
    private JsonObject takeLessonApproachData(String questionOneAnswer, String questionTwoAnswer, String questionThreeAnswer, String questionOneComment, String questionTwoComment, String questionThreeComment, String generalComment) {
        JsonObject mLessonApproach = new JsonObject();
        mLessonApproach.addProperty("question_one_answer", questionOneAnswer);
        mLessonApproach.addProperty("question_two_answer", questionTwoAnswer);
        mLessonApproach.addProperty("question_three_answer", questionThreeAnswer);
        mLessonApproach.addProperty("question_one_comment", questionOneComment);
        mLessonApproach.addProperty("question_two_comment", questionTwoComment);
        mLessonApproach.addProperty("question_three_comment", questionThreeComment);
        mLessonApproach.addProperty("lesson_summary", generalComment);
        mkLessonApproaches.clear();


        mkLessonApproach = new MkLessonApproach();
        mkLessonApproach.setQuestionCode(questionOneCode);
        mkLessonApproach.setQuestion(questionOne);
        mkLessonApproach.setAnswer(questionOneAnswer);
        mkLessonApproach.setComment(questionOneComment);
        mkLessonApproach.setLessonSummary(generalComment);
        mkLessonApproach.setMkClassObservationId(id);
        mkLessonApproaches.add(mkLessonApproach);

        mkLessonApproach = new MkLessonApproach();
        mkLessonApproach.setQuestionCode(questionTwoCode);
        mkLessonApproach.setQuestion(questionTwo);
        mkLessonApproach.setAnswer(questionTwoAnswer);
        mkLessonApproach.setComment(questionTwoComment);
        mkLessonApproach.setLessonSummary(generalComment);
        mkLessonApproach.setMkClassObservationId(id);
        mkLessonApproaches.add(mkLessonApproach);

        mkLessonApproach = new MkLessonApproach();
        mkLessonApproach.setQuestionCode(questionThreeCode);
        mkLessonApproach.setQuestion(questionThree);
        mkLessonApproach.setAnswer(questionThreeAnswer);
        mkLessonApproach.setComment(questionThreeComment);
        mkLessonApproach.setLessonSummary(generalComment);
        mkLessonApproach.setMkClassObservationId(id);
        mkLessonApproaches.add(mkLessonApproach);

        return mLessonApproach;
    }


    /**
     * These lifecycle overrides only call through to Activity.
     */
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
     * Starts BackgroundSubmission only when ConnectionDetector reports a connection. When offline,
     * nothing is sent from here and the data stays in the session copy saved just before.
     */
    private void sendClassObservationData(JsonObject classObservationData) {
        if (new ConnectionDetector(LessonApproachActivity.this).isConnectingToInternet()) {
            Intent intent = new Intent(LessonApproachActivity.this, BackgroundSubmission.class);
            // The observation travels as a JSON string together with the model name and the
            // observation id; how the other extras are used is up to the receiving service.
            intent.putExtra("jsonObject", classObservationData.toString());
            intent.putExtra("item", "Class Observation");
            intent.putExtra("time", "today");
            intent.putExtra("url", "https://api.example/api/ti/save/class/observation");
            intent.putExtra("model", "MkClassObservation");
            intent.putExtra("id", id);
            startService(intent);
        }
    }
}
