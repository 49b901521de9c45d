/*
 * Collects five star ratings and optional comments for a school's inclusiveness questions, saves
 * them locally and queues them for upload. onResume refreshes the signed-in user and, when one
 * exists, calls initialize to rebuild the five answer objects, bind the rating bars and buttons,
 * and sync each answer with the stars its bar shows. Rating changes go through
 * getRatingFromRatingBar, which sets the label beside the bar and turns the star count into the
 * stored answer code. Next saves all five answers and shows a preview with an average. The dialog
 * gets the next-screen intent and a runnable that calls submitSchoolInclusivenessData, which reads
 * the saved answers back from the database and builds the JSON handed to a background service.
 */
package me.seldanix.src.schoolReviewActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import me.seldanix.src.Login;
import me.seldanix.src.R;
import me.seldanix.src.SchoolReviewActivity;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.helpers.UIHelper;
import me.seldanix.src.models.Itinerary;
import me.seldanix.src.models.Schools;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.models.schoolReview.SchoolInclusiveAnswer;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.HT_CommonUtils;
import me.seldanix.src.utils.MathUtil;
import me.seldanix.src.utils.Ratings;
import me.seldanix.src.utils.SchBackgroundSubmission;

/**
 * The activity is the listener for its own rating bars and both buttons, so each handler
 * dispatches on the view id.
 */
public class SchoolInclusivenessActivity extends Activity implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {
    private static final String TAG="SchoolInclusivness";
    /**
     * Bars 1 to 5 feed answer to answer5 in the same order, and their labels are the matching
     * section1_N_textView views.
     */
    RatingBar school_review_section1,school_review_section2,school_review_section3,school_review_section4,school_review_section5;
    Button back,next;
    private M4dDatabaseManager m4dManager;

    private String school;
    private int user_id,school_id;
    /**
     * There is one object per question, with codes AISQ1 to AISQ5. answer holds a code from "0" to
     * "4" as a string, and comment is filled on click.
     */
    private SchoolInclusiveAnswer answer,answer2,answer3,answer4,answer5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_inclusiveness);
    }

    /**
     * Reads school and user from the static mSRCUser fields, so it must run after the user is
     * loaded. Integer.parseInt throws NumberFormatException if school_id is null or not numeric.
     * Every answer starts as "0" with type single_choice.
     */
    public void initialize(){
        school =mSRCUser.school_name;
        school_id = Integer.parseInt(mSRCUser.school_id);
        user_id = mSRCUser.id;
        ((TextView)findViewById(R.id.school)).setText(school);
        answer=new SchoolInclusiveAnswer();
        answer.answer="0";
        answer.question_type ="single_choice";
        answer.question_code ="AISQ1";
        answer.school_id = school_id;

        answer2=new SchoolInclusiveAnswer();
        answer2.answer="0";
        answer2.question_type ="single_choice";
        answer2.question_code ="AISQ2";
        answer2.school_id = school_id;

        answer3=new SchoolInclusiveAnswer();
        answer3.answer="0";
        answer3.question_type ="single_choice";
        answer3.question_code ="AISQ3";
        answer3.school_id = school_id;

        answer4=new SchoolInclusiveAnswer();
        answer4.answer="0";
        answer4.question_type ="single_choice";
        answer4.question_code ="AISQ4";
        answer4.school_id = school_id;

        answer5=new SchoolInclusiveAnswer();
        answer5.answer="0";
        answer5.question_type ="single_choice";
        answer5.question_code ="AISQ5";
        answer5.school_id = school_id;

        school_review_section1 = (RatingBar) findViewById(R.id.school_review_section1_1_stars);
        school_review_section2 = (RatingBar) findViewById(R.id.school_review_section1_2_stars);
        school_review_section3 = (RatingBar) findViewById(R.id.school_review_section1_3_stars);
        school_review_section4 = (RatingBar) findViewById(R.id.school_review_section1_4_stars);
        school_review_section5 = (RatingBar) findViewById(R.id.school_review_section1_5_stars);
        // Listeners are attached only here, so onRatingChanged cannot fire before the answer
        // objects exist.
        school_review_section1.setOnRatingBarChangeListener(this);
        school_review_section2.setOnRatingBarChangeListener(this);
        school_review_section3.setOnRatingBarChangeListener(this);
        school_review_section4.setOnRatingBarChangeListener(this);
        school_review_section5.setOnRatingBarChangeListener(this);

        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(this);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Each bar writes only to its own answer, and an id outside the five cases is ignored.
        // Only question 1 logs its new value.
        int child_id = ratingBar.getId();
        switch (child_id){
            case R.id.school_review_section1_1_stars:
                answer.answer =getRatingFromRatingBar(rating,R.id.school_review_section1_1_textView);
                Log.e(TAG, "answer1.answer " + answer.answer);
                break;
            case R.id.school_review_section1_2_stars:
                answer2.answer =getRatingFromRatingBar(rating,R.id.school_review_section1_2_textView);
                break;
            case R.id.school_review_section1_3_stars:
                answer3.answer =getRatingFromRatingBar(rating,R.id.school_review_section1_3_textView);
                break;
            case R.id.school_review_section1_4_stars:
                answer4.answer =getRatingFromRatingBar(rating,R.id.school_review_section1_4_textView);
                break;
            case R.id.school_review_section1_5_stars:
                answer5.answer =getRatingFromRatingBar(rating,R.id.school_review_section1_5_textView);
                break;
        }
    }

    /**
     * Only whole star counts from 1 to 5 are matched exactly. The code is stars minus one, except
     * that 1 star also gives "0", so "No" and an unrated bar store the same value. Example: 4.0
     * stars sets the label to "Very Good" and returns "3".
     */
    public String getRatingFromRatingBar(float rating, int r_id){
        Log.e(TAG, "getRatingFromRatingBar " + String.valueOf(rating));
        // This default is returned for 0 stars, 1 star and any fractional rating such as 2.5. For
        // values other than 1 to 5 the label is left as it was.
        String rating_str="0";
        if(rating==1.0){
            ((TextView)findViewById(r_id)).setText("No");
        }else if (rating==2.0) {
            ((TextView)findViewById(r_id)).setText("Needs Improvement");
            rating_str="1";
        }else if(rating==3.0){
            ((TextView)findViewById(r_id)).setText("Good");
            rating_str="2";
        }else if(rating==4.0){
            ((TextView)findViewById(r_id)).setText("Very Good");
            rating_str="3";
        }else if(rating==5.0){
            ((TextView)findViewById(r_id)).setText("Excellent");
            rating_str="4";
        }
        return rating_str;
    }
    @Override
    public void onClick(View v) {
        // Comments are read before the switch, so they are captured for both Back and Next, though
        // Back does not save them.
        answer.comment = UIHelper.getTextFromEditTextView(this, R.id.comment1);
        answer2.comment = UIHelper.getTextFromEditTextView(this, R.id.comment2);
        answer3.comment = UIHelper.getTextFromEditTextView(this, R.id.comment3);
        answer4.comment = UIHelper.getTextFromEditTextView(this, R.id.comment4);
        answer5.comment = UIHelper.getTextFromEditTextView(this, R.id.comment5);

        Intent i = new Intent();
        switch (v.getId()){
            case R.id.back:
                // CLEAR_TOP removes activities above an existing SchoolReviewActivity in the task,
                // and finish ends this screen as well.
                i.setClass(this, SchoolReviewActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                break;

            case R.id.next:
                // Each answer is saved with the current ratings and comments before the preview
                // appears, so the rows exist when the submission later reads them back.
                m4dManager = new M4dDatabaseManager(this);
                m4dManager.saveSchoolInclusiveAnswer(answer);
                m4dManager = new M4dDatabaseManager(this);
                m4dManager.saveSchoolInclusiveAnswer(answer2);
                m4dManager = new M4dDatabaseManager(this);
                m4dManager.saveSchoolInclusiveAnswer(answer3);
                m4dManager = new M4dDatabaseManager(this);
                m4dManager.saveSchoolInclusiveAnswer(answer4);
                m4dManager = new M4dDatabaseManager(this);
                m4dManager.saveSchoolInclusiveAnswer(answer5);
                // Only the target is set here; the dialog decides when to start it.
                i.setClass(this, EffectiveTeachingAndLearningActivity.class);

                Ratings rate = new Ratings();
                // The average is taken over the five answer codes, which run from 0 to 4, not over
                // the star counts.
                Double average = MathUtil.averageRating(answer.answer,answer2.answer,answer3.answer,answer4.answer,answer5.answer);
                DialogClass dialog = new DialogClass(this);
                String message = "";
                // Each numbered line shows the text getTextFromRating gives for the code, followed
                // by the comment. The average is appended after the five lines.
                message = message+"(1.)"+rate.getTextFromRating(answer.answer)+"\nComment: "+answer.comment+"\n";
                message = message+"(2.)"+rate.getTextFromRating(answer2.answer)+"\nComment: "+answer2.comment+"\n";
                message = message+"(3.)"+rate.getTextFromRating(answer3.answer)+"\nComment: "+answer3.comment+"\n";
                message = message+"(4.)"+rate.getTextFromRating(answer4.answer)+"\nComment: "+answer4.comment+"\n";
                message = message+"(5.)"+rate.getTextFromRating(answer5.answer)+"\nComment: "+answer5.comment+"\n";
                message = message+"Average Rating is : "+average+"\n";
                // The dialog receives the intent for the next screen and the submission, and
                // starts both on SUBMIT.
                dialog.previewDisplay(this,"School Inclusiveness",message,i, new Runnable() {
                    // The upload runs only when the dialog invokes this runnable.
                    public void run() {
                        submitSchoolInclusivenessData(SchoolInclusivenessActivity.this);
                    }
                });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        HT_CommonUtils h =new HT_CommonUtils(this);
        // Refreshes the static mSRCUser fields that the id check and initialize read.
        h.reFetchAndAssignUser();
        // An id below 1 means no user is signed in. Login is started and initialize is skipped.
        if(mSRCUser.id<1){
            startActivity(new Intent(this, Login.class));
            return;
        }
        Itinerary setItinerary = Constants.setItinerary;
        // Runs on every resume, after the user has been re-read, so each answer object is rebuilt
        // with "0" and the current user's school id. Each answer then takes the rating its bar
        // still shows.
        initialize();
        // Example: a bar showing 3 stars sets its label to "Good" and its answer to "2", while an
        // empty bar keeps "0".
        answer.answer = getRatingFromRatingBar(school_review_section1.getRating(), R.id.school_review_section1_1_textView);
        answer2.answer = getRatingFromRatingBar(school_review_section2.getRating(), R.id.school_review_section1_2_textView);
        answer3.answer = getRatingFromRatingBar(school_review_section3.getRating(), R.id.school_review_section1_3_textView);
        answer4.answer = getRatingFromRatingBar(school_review_section4.getRating(), R.id.school_review_section1_4_textView);
        answer5.answer = getRatingFromRatingBar(school_review_section5.getRating(), R.id.school_review_section1_5_textView);

    }
    /**
     * Builds the upload from the answers stored in the database, not from the fields, so the
     * values are those saved on Next. context is used for the database and GPS, while the
     * preferences and the service intent use this activity.
     */
    public void submitSchoolInclusivenessData(Context context){
        SharedPreferences itin = getSharedPreferences("ID_ITINE", MODE_PRIVATE);
        // The itinerary id stays a string and defaults to "0" when none was stored.
        String selected_itin = itin.getString("ID_ITINE", "0");
        // The Schools instance is built from a fresh mSRCUser. It supplies the school object's
        // fields and is also passed to the answer query.
        Schools schools = new Schools(new mSRCUser());
        int count=0;
        M4dDatabaseManager manager = new M4dDatabaseManager(context);
        List<SchoolInclusiveAnswer> answerList = manager.getAllSchoolInclusiveAnswers(schools);

        JsonObject answerObject = new JsonObject();
        JsonObject schoolObject = new JsonObject();
        JsonObject dataCollectorObject = new JsonObject();
        JsonObject category_review_object = new JsonObject();
        JsonObject data_object = new JsonObject();
        //fill the school object
        schoolObject.addProperty("school_code",schools.school_code);
        schoolObject.addProperty("phone_number",schools.phone_number);
        schoolObject.addProperty("school_name",schools.name);
        schoolObject.addProperty("school_id",schools.id);
        schoolObject.addProperty("circuit_id",schools.circuit_id);
        schoolObject.addProperty("district_id",schools.district_id);
        schoolObject.addProperty("region_id",schools.region_id);
        schoolObject.addProperty("headteacher_id",schools.headteacher_id);
        schoolObject.addProperty("itenary_id",selected_itin);
        schoolObject.addProperty("term",schools.term);
        //fill the data collector object
        dataCollectorObject.addProperty("id", mSRCUser.id);
        dataCollectorObject.addProperty("first_name", mSRCUser.first_name);
        dataCollectorObject.addProperty("last_name", mSRCUser.last_name);
        dataCollectorObject.addProperty("identity_code",  mSRCUser.identity_code);
        dataCollectorObject.addProperty("type", mSRCUser.type);
        GPSLocationData gps = new GPSLocationData(context);
        // Coordinates are taken straight from the new GPSLocationData's fields.
        dataCollectorObject.addProperty("long",gps.longitude);
        dataCollectorObject.addProperty("lat",gps.latitude);
        //Fill the answer object
        for(SchoolInclusiveAnswer temp:answerList){
            // Keys are numbered from 1 in list order, giving object1, object2 and so on. An empty
            // list leaves SchoolInclusivenessAnswer as an empty object.
            count++;
            JsonObject singleAnsObject = new JsonObject();
            // The id is sent as a string, while the other answer fields keep their stored types.
            singleAnsObject.addProperty("id",String.valueOf(temp.id));
            singleAnsObject.addProperty("answer",temp.answer);
            singleAnsObject.addProperty("comment",temp.comment);
            singleAnsObject.addProperty("question_code",temp.question_code);
            singleAnsObject.addProperty("question_type",temp.question_type);

            answerObject.add("object"+count, singleAnsObject);
        }
        category_review_object.add("SchoolInclusivenessAnswer",answerObject);
        //fill the final data object
        data_object.addProperty("category","school_inclusiveness");
        data_object.add("data_collector",dataCollectorObject);
        data_object.add("school",schoolObject);
        data_object.add("schoolReview",category_review_object);

        Log.e("UPGRADES",data_object.toString());
        // The JSON travels as a string extra along with the labels and the endpoint, and sending
        // is left to SchBackgroundSubmission, started through startService.
        Intent service = new Intent(this,SchBackgroundSubmission.class);
        service.putExtra("jsonObject",data_object.toString());
        service.putExtra("item","School Inclusiveness");
        service.putExtra("time","School Review");
        service.putExtra("url","https://review-api.example/api/school_review/data");
        startService(service);
    }

    /**
     * Both lifecycle overrides only call super and add no behavior.
     */
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
    }
}
