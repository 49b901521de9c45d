/*
 * Runs one school review page with five star-rated questions about friendliness to boys and girls,
 * each with its own comment box. onResume checks the login, rebuilds the five answer records and
 * binds the rating bars. Each rating change turns the star count into a stored code and an
 * on-screen label. Next saves all five answers to the local database and shows a preview with the
 * average rating. Confirming the preview loads the saved answers back, wraps them in a JSON
 * request with school, collector and GPS data, and hands it to a background submission service.
 */
package me.seldanix.src.schoolReviewActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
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
import me.seldanix.src.models.schoolReview.FriendlyToBoysAndGirlsAnswer;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.HT_CommonUtils;
import me.seldanix.src.utils.MathUtil;
import me.seldanix.src.utils.Ratings;
import me.seldanix.src.utils.SchBackgroundSubmission;

public class FriendlyBoysAndGirlsActivity extends Activity implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {
    Button back,next;
    private M4dDatabaseManager m4dManager;
    private String school;
    private int school_id;
    private int user_id;
    /**
     * One answer record per question, FSBGBQ1 to FSBGBQ5, each tied to the rating bar of the same
     * number. They are recreated on every resume, so they exist only after initialize has run.
     */
    private FriendlyToBoysAndGirlsAnswer answer1,answer2,answer3,answer4,answer5;
    RatingBar school_review_section1, school_review_section2, school_review_section3, school_review_section4, school_review_section5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendly_boys_and_girls);
    }

    /**
     * Called from onResume, not onCreate, so each return to this screen starts from new answer
     * records with answer "0" and the current user's school. Comments are filled in later by
     * onClick.
     */
    public void initialize() {

        school=mSRCUser.school_name;
        // The user's school_id is stored as text and must parse as an int here, otherwise
        // Integer.parseInt throws NumberFormatException.
        school_id=Integer.parseInt(mSRCUser.school_id);
        user_id= mSRCUser.id;
        ((TextView)findViewById(R.id.school)).setText(school);

        answer1=new FriendlyToBoysAndGirlsAnswer();
        answer1.answer="0";
        answer1.question_type="single_choice";
        answer1.question_code="FSBGBQ1";
        answer1.school_id=school_id;

        answer2=new FriendlyToBoysAndGirlsAnswer();
        answer2.answer="0";
        answer2.question_type="single_choice";
        answer2.question_code="FSBGBQ2";
        answer2.school_id=school_id;

        answer3=new FriendlyToBoysAndGirlsAnswer();
        answer3.answer="0";
        answer3.question_type="single_choice";
        answer3.question_code="FSBGBQ3";
        answer3.school_id=school_id;

        answer4=new FriendlyToBoysAndGirlsAnswer();
        answer4.answer="0";
        answer4.question_type="single_choice";
        answer4.question_code="FSBGBQ4";
        answer4.school_id=school_id;

        answer5=new FriendlyToBoysAndGirlsAnswer();
        answer5.answer="0";
        answer5.question_type="single_choice";
        answer5.question_code="FSBGBQ5";
        answer5.school_id=school_id;

        school_review_section1 = (RatingBar) findViewById(R.id.school_review_section5_1_stars);
        school_review_section2 = (RatingBar) findViewById(R.id.school_review_section5_2_stars);
        school_review_section3 = (RatingBar) findViewById(R.id.school_review_section5_3_stars);
        school_review_section4 = (RatingBar) findViewById(R.id.school_review_section5_4_stars);
        school_review_section5 = (RatingBar) findViewById(R.id.school_review_section5_5_stars);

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
    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
        switch (ratingBar.getId()){
            case R.id.school_review_section5_1_stars:
                answer1.answer = getRatingFromRatingBar(v, R.id.school_review_section5_1_textView);
                break;

            case R.id.school_review_section5_2_stars:
                answer2.answer = getRatingFromRatingBar(v, R.id.school_review_section5_2_textView);
                break;

            case R.id.school_review_section5_3_stars:
                answer3.answer = getRatingFromRatingBar(v, R.id.school_review_section5_3_textView);
                break;

            case R.id.school_review_section5_4_stars:
                answer4.answer = getRatingFromRatingBar(v, R.id.school_review_section5_4_textView);
                break;

            case R.id.school_review_section5_5_stars:
                answer5.answer = getRatingFromRatingBar(v, R.id.school_review_section5_5_textView);
                break;
        }

    }

    /**
     * Maps a whole star count to a label and a stored code one lower. For example, 3 stars sets
     * the TextView to "Good" and returns "2". Any other value, such as 0 or a half-star 2.5,
     * leaves the label as it is and returns "0", the same code as 1 star.
     */
    public  String getRatingFromRatingBar(float v, int id) {
        String viewText = "0";
        if(v==1.0){

            // The label is written to the view first, and viewText is then reused for the code
            // that is returned.
            viewText = "no";
            ((TextView) this.findViewById(id)).setText(viewText);
            viewText = "0";
        }else if(v==2.0){
            viewText = "Needs Improvement";
            ((TextView) this.findViewById(id)).setText(viewText);
            viewText = "1";
        }else if(v==3.0){
            viewText = "Good";
            ((TextView) this.findViewById(id)).setText(viewText);
            viewText = "2";
        }else if(v==4.0){
            viewText = "Very Good";
            ((TextView) this.findViewById(id)).setText(viewText);
            viewText = "3";
        }else if(v==5.0){
            viewText = "Excellent";
            ((TextView) this.findViewById(id)).setText(viewText);
            viewText = "4";
        }

        return  viewText;
    }


    @Override
    public void onClick(View v) {
        // Comments are read on every click, for Back as well as Next, before the switch picks the
        // action.
        answer1.comment=UIHelper.getTextFromEditTextView(this,R.id.comment1);
        answer2.comment=UIHelper.getTextFromEditTextView(this,R.id.comment2);
        answer3.comment=UIHelper.getTextFromEditTextView(this,R.id.comment3);
        answer4.comment=UIHelper.getTextFromEditTextView(this,R.id.comment4);
        answer5.comment=UIHelper.getTextFromEditTextView(this,R.id.comment5);
        Intent intent=new Intent();
        switch (v.getId()) {
            case R.id.back:
                intent.setClass(this, SchoolReviewActivity.class);
                // CLEAR_TOP removes any activities above an existing SchoolReviewActivity
                // instance, and finish() then closes this page.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;

            case R.id.next:
                // All five answers are written before the preview is built, because the later
                // submission reads them back from the database rather than from these fields. A
                // new manager is created for each save.
                m4dManager = new M4dDatabaseManager(this);
                m4dManager.saveFriendlyBoysAndGirlsAnswer(answer1);
                m4dManager=new M4dDatabaseManager(this);
                m4dManager.saveFriendlyBoysAndGirlsAnswer(answer2);
                m4dManager=new M4dDatabaseManager(this);
                m4dManager.saveFriendlyBoysAndGirlsAnswer(answer3);
                m4dManager=new M4dDatabaseManager(this);
                m4dManager.saveFriendlyBoysAndGirlsAnswer(answer4);
                m4dManager=new M4dDatabaseManager(this);
                m4dManager.saveFriendlyBoysAndGirlsAnswer(answer5);

                // The intent is not started here. It goes to the preview dialog together with the
                // submit action.
                intent.setClass(this,CommunityInvolvementActivity.class);

                Ratings ra=new Ratings();
                // The average is computed from the stored codes "0" to "4", not from the star
                // counts.
                double averageRating=MathUtil.averageRating(answer1.answer,answer2.answer,answer3.answer,answer4.answer,answer5.answer);
                DialogClass dc=new DialogClass(FriendlyBoysAndGirlsActivity.this);
                // Each line shows the rating text from Ratings for a code, followed by that
                // question's comment.
                String body =  "(1.)"+ra.getTextFromRating(answer1.answer)+"\nComment: "+answer1.comment+"\n"+
                        "(2.)"+ra.getTextFromRating(answer2.answer)+"\nComment: "+answer2.comment+"\n"+
                        "(3.)"+ra.getTextFromRating(answer3.answer)+"\nComment: "+answer3.comment+"\n"+
                        "(4.)"+ra.getTextFromRating(answer4.answer)+"\nComment: "+answer4.comment+"\n"+
                        "(5.)"+ra.getTextFromRating(answer5.answer)+"\nComment: "+answer5.comment+"\n"+
                        "Average Rating is : "+averageRating+"\n";

                dc.previewDisplay(FriendlyBoysAndGirlsActivity.this,"Friendly Boys and Girls ",body,intent, new Runnable() {
                    public void run() {
                        submitFriendlyBoysAndGirlsData(FriendlyBoysAndGirlsActivity.this);
                    }
                });

                break;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        //===================get user data====
        HT_CommonUtils ob = new HT_CommonUtils(this);
        // The user is refreshed before the login check, so a session that has ended in the
        // meantime is caught on every resume.
        ob.reFetchAndAssignUser();

        //========if user is not yet login go to login activity====
        if (mSRCUser.id < 1) {
            Intent intent = new Intent(FriendlyBoysAndGirlsActivity.this, Login.class);
            startActivity(intent);
            return;
        }

        //===================get the current itinerary======
        Itinerary setItinerary = Constants.setItinerary;
        //==========================call inializr data=========
        initialize();
        // Replays the current bar values with fromUser false, so the new answer records and the
        // labels match whatever stars the bars already show, for example after returning to this
        // screen.
        onRatingChanged(school_review_section1, school_review_section1.getRating(), false);
        onRatingChanged(school_review_section2, school_review_section2.getRating(), false);
        onRatingChanged(school_review_section3, school_review_section3.getRating(), false);
        onRatingChanged(school_review_section4, school_review_section4.getRating(), false);
        onRatingChanged(school_review_section5, school_review_section5.getRating(), false);
    }
    /**
     * Runs as the preview's confirm action. It builds the whole request from the saved rows, not
     * from the answer fields, and only queues it with the background service.
     */
    public void submitFriendlyBoysAndGirlsData(Context context){

        SharedPreferences prefs = getSharedPreferences("ID_ITINE", Context.MODE_PRIVATE);
        // The itinerary id comes from shared preferences, defaulting to "0" when none has been
        // stored. It is sent as itenary_id in the school object.
        String id_itinerary = prefs.getString("ID_ITINE", "0");

        //===========get data from database ie FriendlyToBoysAndGirlsAnswer=====
        M4dDatabaseManager m4dManager = null;
        List<FriendlyToBoysAndGirlsAnswer> items = null;
        // The same Schools instance filters which saved answers are loaded and supplies every
        // field of the school object below.
        Schools school = new Schools(new mSRCUser());
        m4dManager = new M4dDatabaseManager(context);
        items = m4dManager.getAllFriendlyBoysAndGirlsAnswers(school);//get objects of answer list======

        //========json body====================================
        JsonObject body = new JsonObject();
        JsonObject school_object = new JsonObject();
        JsonObject data_collector = new JsonObject();
        JsonObject schoolReviewObjectArray = new JsonObject();
        JsonObject schoolReviewItemObjectArray = new JsonObject();

        //===========object for school================
        school_object.addProperty("school_code", school.school_code);
        school_object.addProperty("phone_number", school.phone_number);
        school_object.addProperty("school_name", school.name);
        school_object.addProperty("school_id", school.id);
        school_object.addProperty("circuit_id", school.circuit_id);
        school_object.addProperty("district_id", school.district_id);
        school_object.addProperty("region_id", school.region_id);
        school_object.addProperty("headteacher_id", school.headteacher_id);
        school_object.addProperty("itenary_id", id_itinerary);
        school_object.addProperty("term", school.term);

        //===========object for data_collector================
        data_collector.addProperty("id", mSRCUser.id);
        data_collector.addProperty("first_name", mSRCUser.first_name);
        data_collector.addProperty("last_name", mSRCUser.last_name);
        data_collector.addProperty("identity_code", mSRCUser.identity_code);
        data_collector.addProperty("type", mSRCUser.type);

        // Longitude and latitude are read from GPSLocationData at the moment of submission.
        GPSLocationData locationData = new GPSLocationData(context);
        data_collector.addProperty("long", locationData.longitude);
        data_collector.addProperty("lat", locationData.latitude);

        //====looping through question answer====
        int ii = 0;//count
        // When no answers are saved, the loop adds nothing and FriendlyBoysAndGirlsAnswer is sent
        // as an empty object.
        for (final FriendlyToBoysAndGirlsAnswer item : items) {
            ii++;
            JsonObject JsonObject_schoolReview = new JsonObject();

            JsonObject_schoolReview.addProperty("id", String.valueOf(item.id));
            JsonObject_schoolReview.addProperty("answer", item.answer);
            JsonObject_schoolReview.addProperty("comment", item.comment);
            JsonObject_schoolReview.addProperty("question_code", item.question_code);
            JsonObject_schoolReview.addProperty("question_type", item.question_type);

            // Answers are keyed object1, object2, and so on, in load order, inside a JSON object
            // rather than an array. Five saved rows give object1 to object5.
            schoolReviewObjectArray.add("object" + ii, JsonObject_schoolReview);
        }
        schoolReviewItemObjectArray.add("FriendlyBoysAndGirlsAnswer", schoolReviewObjectArray);


        // The category string tells the receiving side which review section the schoolReview
        // payload holds.
        body.addProperty("category", "friendly_boys_and_girls");
        body.add("data_collector", data_collector);
        body.add("school", school_object);
        body.add("schoolReview", schoolReviewItemObjectArray);

        Log.e("UPGRADES", body.toString());

        //=======start the background service that submits the data=========
        Intent mServiceIntent = new Intent(this, SchBackgroundSubmission.class);
        // The payload travels as a string extra. The item and time extras label the submission,
        // and the url extra gives the endpoint the service posts to.
        mServiceIntent.putExtra("jsonObject", body.toString());
        mServiceIntent.putExtra("item", "Friendly Boys and Girls");
        mServiceIntent.putExtra("time", "School Review");
        mServiceIntent.putExtra("url", "https://msrc.example/api/school_review/data");

        startService(mServiceIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the menu is shown empty.
        return true;
    }

}
