/*
 * Collects the four lesson-plan answers for the current school visit, stores them on the device,
 * and then previews and uploads them. onResume refreshes the signed-in user and sends the user to
 * Login when there is none; otherwise it calls initialize, which builds one LessonsAnswer per
 * question and wires both buttons. On next, onClick validates the answers, saves each one through
 * M4dDatabaseManager and shows a preview whose submit action runs submitLessonData. That method
 * reads the stored answers back, wraps them with school, collector and GPS data into one JSON
 * object, and hands it to the SchBackgroundSubmission service.
 */
package me.seldanix.src.schoolVisitActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import me.seldanix.src.Login;
import me.seldanix.src.R;
import me.seldanix.src.SchVisit;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.helpers.UIHelper;
import me.seldanix.src.models.Schools;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.models.schoolVisit.LessonsAnswer;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.HT_CommonUtils;
import me.seldanix.src.utils.SchBackgroundSubmission;
import me.seldanix.src.utils.Validators;

public class LessonsQuestionActivity extends Activity implements View.OnClickListener{

    /**
     * These objects are created in initialize, which runs from onResume, so onClick relies on
     * onResume having completed for a signed-in user.
     */
    private LessonsAnswer answer1, answer2, answer3, answer4;
    private Button back, next;
    private String school;
    private M4dDatabaseManager m4dManager;
    private  int user_id, school_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lessons_question);
    }

    public void initialize() {
        school = mSRCUser.school_name;
        user_id = mSRCUser.id;
        // Integer.parseInt throws NumberFormatException if the stored school id is null or not
        // numeric.
        school_id = Integer.parseInt(mSRCUser.school_id);
        ((TextView) findViewById(R.id.school)).setText(school);

        // Each answer gets a fixed question code, a type and the school id here; only its answer
        // text is filled later, in onClick.
        answer1 = new LessonsAnswer();
        answer1.question_code="LPQ1";
        answer1.question_type="single_choice";
        answer1.school_id = school_id;
        answer2 = new LessonsAnswer();
        answer2.question_code="LPQ2";
        answer2.question_type="single_choice";
        answer2.school_id = school_id;
        answer3 = new LessonsAnswer();
        answer3.question_code="LPQ3";
        answer3.question_type="single_choice";
        answer3.school_id = school_id;
        answer4 = new LessonsAnswer();
        answer4.question_code="LPQ4";
        answer4.question_type="single_choice";
        answer4.school_id = school_id;
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);

        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(this);
    }

    /**
     * Checks questions 1 to 3 in order and stops at the first one with no radio button selected.
     * For example, if question 1 is answered but question 2 is not, it shows the question 2 error
     * and returns false without looking at question 3. Question 4 is a toggle and is not checked.
     */
    public boolean isValidationSuccessful(){
        Validators v = new Validators(this);
        int[] q1Array = { R.id.lesson_answer1a, R.id.lesson_answer1b, R.id.lesson_answer1c };
        int[] q2Array = { R.id.lesson_answer2a, R.id.lesson_answer2b, R.id.lesson_answer2c };
        int[] q3Array = { R.id.lesson_answer3a, R.id.lesson_answer3b, R.id.lesson_answer3c };
        if(!v.isRadioGroupSelected(q1Array)){
            DialogClass dialog = new DialogClass();
            dialog.accessDenialDialog(this, "Error", "Select one of the radio buttons in Question 1");
            return false;
        }
        if(!v.isRadioGroupSelected(q2Array)){
            DialogClass dialog = new DialogClass();
            dialog.accessDenialDialog(this, "Error", "Select one of the radio buttons in Question 2");
            return false;
        }
        if(!v.isRadioGroupSelected(q3Array)){
            DialogClass dialog = new DialogClass();
            dialog.accessDenialDialog(this, "Error", "Select one of the radio buttons in Question 3");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();

        //setting the individual answers
        answer1.answer = UIHelper.getSelectedRadioGroupText(this, new int[]{R.id.lesson_answer1a, R.id.lesson_answer1b, R.id.lesson_answer1c});
        answer2.answer = UIHelper.getSelectedRadioGroupText(this, new int[]{R.id.lesson_answer2a, R.id.lesson_answer2b, R.id.lesson_answer2c});
        answer3.answer = UIHelper.getSelectedRadioGroupText(this, new int[]{R.id.lesson_answer3a, R.id.lesson_answer3b, R.id.lesson_answer3c});
        answer4.answer = UIHelper.getTextFromToggleButton(this, R.id.lesson_answer4);

        switch (v.getId()){
            case R.id.back:
                i.setClass(this, SchVisit.class);
                startActivity(i);
                break;

            case R.id.next:
                // On failure nothing is saved and the screen stays open for correction.
                if(!isValidationSuccessful()){
                    return;
                }
                //begin storing data in the database
                m4dManager = new M4dDatabaseManager(this);
                m4dManager.saveLessonsAnswer(answer1);
                m4dManager = new M4dDatabaseManager(this);
                m4dManager.saveLessonsAnswer(answer2);
                m4dManager = new M4dDatabaseManager(this);
                m4dManager.saveLessonsAnswer(answer3);
                m4dManager = new M4dDatabaseManager(this);
                m4dManager.saveLessonsAnswer(answer4);

                DialogClass dialog = new DialogClass(this);
                // The preview text has one line per question. For example, if question 1 is "Yes",
                // the first line reads "(1) Yes".
                String playload="";
                playload += "(1) "+answer1.answer+"\n";
                playload += "(2) "+answer2.answer+"\n";
                playload += "(3) "+answer3.answer+"\n";
                playload += "(4) "+answer4.answer+"\n";
                // This intent points to the next section and is handed to the preview dialog along
                // with the upload callback.
                i.setClass(LessonsQuestionActivity.this, TeachingAndLearningQuestionActivity.class);

                // The upload starts on the preview's SUBMIT.
                dialog.previewDisplay(this, "Lesson Section", playload, i, new Runnable() {
                    public void run() {
                        submitLessonData(LessonsQuestionActivity.this);
                    }
                });
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        HT_CommonUtils commonUtils = new HT_CommonUtils(this);
        commonUtils.reFetchAndAssignUser();
        // An id below 1 means no user is signed in; the method returns before initialize runs.
        if(mSRCUser.id<1){
            startActivity(new Intent(LessonsQuestionActivity.this, Login.class));
            return;
        }
        // The dialog does not stop the flow, because initialize still runs afterwards.
        if(Constants.setItinerary == null){
            DialogClass.accessDenialDialogSRC(this, "Please select an itinerary first.");
        }
        initialize();
    }

    /**
     * The itinerary id is read as a string from private preferences, with "0" used when it is
     * absent. Answers come from the database for a Schools object built from a new mSRCUser. The
     * resulting shape is {category, data_collector, school, schoolVisit: {lessonAnswers: {object1
     * … objectN}}}.
     */
    public void submitLessonData(Context context) {
        M4dDatabaseManager dbM = new M4dDatabaseManager(context);
        SharedPreferences settings = getSharedPreferences("ID_ITINE", Context.MODE_PRIVATE);
        String ITEM_INS = settings.getString("ID_ITINE", "0");
        Schools schools = new Schools(new mSRCUser());
        List<LessonsAnswer> list = dbM.getAllLessonsAnswer(schools);

        JsonObject jobj = new JsonObject();
        JsonObject childJobj = new JsonObject();
        JsonObject collJobj = new JsonObject();
        JsonObject parJobj = new JsonObject();
        JsonObject subJobj = new JsonObject();

        // get school object
        childJobj.addProperty("school_code", schools.school_code);
        childJobj.addProperty("phone_number", schools.phone_number);
        childJobj.addProperty("school_name", schools.name);
        childJobj.addProperty("school_id", schools.id);
        childJobj.addProperty("circuit_id", schools.circuit_id);
        childJobj.addProperty("district_id", schools.district_id);
        childJobj.addProperty("region_id", schools.region_id);
        childJobj.addProperty("headteacher_id", schools.headteacher_id);
        childJobj.addProperty("itenary_id", ITEM_INS);
        childJobj.addProperty("term", schools.term);

        // get data collector object
        collJobj.addProperty("id", mSRCUser.id);
        collJobj.addProperty("first_name", mSRCUser.first_name);
        collJobj.addProperty("last_name", mSRCUser.last_name);
        collJobj.addProperty("identity_code", mSRCUser.identity_code);
        collJobj.addProperty("type", mSRCUser.type);

        // For the getting location

        GPSLocationData gps = new GPSLocationData(context);
        // Coordinates are whatever GPSLocationData holds at the time this is called.
        collJobj.addProperty("long", gps.longitude);
        collJobj.addProperty("lat", gps.latitude);


        // Keys are numbered from 1, so three stored answers give object1, object2 and object3. An
        // empty list leaves lessonAnswers as an empty object.
        int iter =0;
        for (LessonsAnswer member : list) {
            iter++;
            JsonObject obj = new JsonObject();
            obj.addProperty("id", String.valueOf(member.id));
            obj.addProperty("answer" , member.answer);
            obj.addProperty("comment" , member.comment);
            obj.addProperty("question_code" , member.question_code);
            obj.addProperty("question_type" , member.question_type);

            subJobj.add("object"+iter, obj);

        }


        parJobj.add("lessonAnswers", subJobj);
        jobj.addProperty("category", "lesson_plans");
        jobj.add("data_collector", collJobj);
        jobj.add("school", childJobj);
        jobj.add("schoolVisit", parJobj);

        // The full payload is logged at error level under the tag UPGRADES.
        Log.e("UPGRADES", jobj.toString());


        // The upload runs in the SchBackgroundSubmission service. It receives the JSON string, two
        // display labels and the endpoint through extras, and startService returns without waiting
        // for it.
        Intent in = new Intent(this, SchBackgroundSubmission.class);
        in.putExtra("jsonObject", jobj.toString());
        in.putExtra("item", "Lesson Plan");
        in.putExtra("time", "School Visit");
        in.putExtra("url", "https://schoolvisits.example/api/school_visits/data");

        startService(in);
    }
}
