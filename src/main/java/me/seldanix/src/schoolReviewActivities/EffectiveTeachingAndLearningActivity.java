/*
 * Collects a five-question star review of a school's teaching and learning, saves the answers
 * locally and queues them for upload. Each onResume refreshes the signed-in user, rebuilds the
 * five answer records with answer "0" and wires the rating bars. It then replays each bar's
 * current rating through onRatingChanged so the records match the screen. Star changes become
 * answer codes and labels; on Next, typed comments are copied in, all five records are saved
 * through M4dDatabaseManager, and a preview with the average is shown whose callback runs
 * submitEffectiveTeachingAndLearningData, which reads the saved answers back, builds a nested JSON
 * payload and starts SchBackgroundSubmission. A menu attaches a camera or gallery picture, sent on
 * return through SendTakenPicture.
 */
package me.seldanix.src.schoolReviewActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.seldanix.src.Login;
import me.seldanix.src.R;
import me.seldanix.src.SchoolReviewActivity;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.helpers.UIHelper;
import me.seldanix.src.models.Itinerary;
import me.seldanix.src.models.Schools;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.models.schoolReview.EffectiveTeachingAndLearningAnswer;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.HT_CommonUtils;
import me.seldanix.src.utils.MathUtil;
import me.seldanix.src.utils.Ratings;
import me.seldanix.src.utils.SchBackgroundSubmission;
import me.seldanix.src.utils.SendTakenPicture;

/**
 * The rating bars and buttons all report to this activity itself, so the id switches in
 * onRatingChanged and onClick decide which record or action an event belongs to.
 */
public class EffectiveTeachingAndLearningActivity extends Activity implements RatingBar.OnRatingBarChangeListener, View.OnClickListener
{

    /** Activity declarations */

    RatingBar school_review_section1, school_review_section2, school_review_section3, school_review_section4, school_review_section5;
    Button next,back;

    /**
     * One record per question, with codes ETLQ1 to ETLQ5 in order; they are created in initialize,
     * so they stay null until the first signed-in onResume and are replaced on every later one.
     */
    private EffectiveTeachingAndLearningAnswer answer1;
    private EffectiveTeachingAndLearningAnswer answer2;
    private EffectiveTeachingAndLearningAnswer answer3;
    private EffectiveTeachingAndLearningAnswer answer4;
    private EffectiveTeachingAndLearningAnswer answer5;
    /**
     * Reassigned before each of the five saves in onClick; the submit method uses its own local
     * manager instead.
     */
    private M4dDatabaseManager m4dManager;
    private String school;
    /**
     * Copied from the static mSRCUser fields in initialize; school_id is parsed from a string, so
     * a non-numeric value there throws NumberFormatException.
     */
    private int user_id,school_id;
    /**
     * These request codes let onActivityResult tell a gallery pick from a camera capture.
     */
    private static final int IMAGE_GALLERY_REQUEST = 0;
    private static final int IMAGE_CAMERA_REQUEST = 1;
    /**
     * Absolute path of the file the camera is told to write into; set just before the camera
     * starts, read when its result returns, and null if the file could not be created.
     */
    String mCurrentPhotoPath;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effective_teaching_and_learning);
        // Restores the photo path when the activity is recreated while the camera is open,
        // otherwise the camera result would have no file path to send.
        if (savedInstanceState != null)
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved because this field is the only link between a pending camera result and its file.
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }



    /**
     * Runs from onResume, not onCreate, so every return to the screen starts from fresh records
     * with answer "0" and null comments; onResume then replays the bars to restore the answers.
     */
    public void initialize()
    {
        school = mSRCUser.school_name;
        user_id = mSRCUser.id;
        school_id = Integer.parseInt(mSRCUser.school_id);
        ((TextView)findViewById(R.id.school)).setText(school);





        // The default "0" is the same code getRatingFromRatingBar returns for an unrated bar.
        answer1 = new EffectiveTeachingAndLearningAnswer();
        answer1.answer = "0";
        answer1.question_type = "single_choice";
        answer1.question_code = "ETLQ1";
        answer1.school_id = school_id;

        answer2 = new EffectiveTeachingAndLearningAnswer();
        answer2.answer = "0";
        answer2.question_type = "single_choice";
        answer2.question_code = "ETLQ2";
        answer2.school_id = school_id;

        answer3 = new EffectiveTeachingAndLearningAnswer();
        answer3.answer = "0";
        answer3.question_type = "single_choice";
        answer3.question_code = "ETLQ3";
        answer3.school_id = school_id;

        answer4 = new EffectiveTeachingAndLearningAnswer();
        answer4.answer = "0";
        answer4.question_type = "single_choice";
        answer4.question_code = "ETLQ4";
        answer4.school_id = school_id;

        answer5 = new EffectiveTeachingAndLearningAnswer();
        answer5.answer = "0";
        answer5.question_type = "single_choice";
        answer5.question_code = "ETLQ5";
        answer5.school_id = school_id;




        // Bar ids use section2 numbering while the fields run 1 to 5; this pairing must match the
        // bar and label ids used in onRatingChanged.
        school_review_section1 = (RatingBar)findViewById(R.id.school_review_section2_1_stars);
        school_review_section2 = (RatingBar)findViewById(R.id.school_review_section2_2_stars);
        school_review_section3 = (RatingBar)findViewById(R.id.school_review_section2_3_stars);
        school_review_section4 = (RatingBar)findViewById(R.id.school_review_section2_4_stars);
        school_review_section5 = (RatingBar)findViewById(R.id.school_review_section2_5_stars);
        school_review_section1.setOnRatingBarChangeListener(this);
        school_review_section2.setOnRatingBarChangeListener(this);
        school_review_section3.setOnRatingBarChangeListener(this);
        school_review_section4.setOnRatingBarChangeListener(this);
        school_review_section5.setOnRatingBarChangeListener(this);


        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(this);
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v)
    {
        //Get comment before clicking
        answer1.comment = UIHelper.getTextFromEditTextView(this,R.id.comment1);
        answer2.comment = UIHelper.getTextFromEditTextView(this,R.id.comment2);
        answer3.comment = UIHelper.getTextFromEditTextView(this,R.id.comment3);
        answer4.comment = UIHelper.getTextFromEditTextView(this,R.id.comment4);
        answer5.comment = UIHelper.getTextFromEditTextView(this,R.id.comment5);

        // Built once for both buttons: Back fills it for the review menu, Next for
        // HealthySchoolActivity, and any other id leaves it unused.
        Intent i = new Intent();
        switch(v.getId())
        {
            case R.id.back:
                i.setClass(this, SchoolReviewActivity.class);
                // CLEAR_TOP brings an existing SchoolReviewActivity forward and removes activities
                // above it, and finish also closes this one.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                break;
            case R.id.next:
                // All five records are saved before the preview because
                // submitEffectiveTeachingAndLearningData reads the answers back from the database,
                // not from these fields.
                m4dManager = new M4dDatabaseManager(this);
                m4dManager.saveEffectiveTeachingAndLearningAnswer(answer1);
                m4dManager = new M4dDatabaseManager(this);
                m4dManager.saveEffectiveTeachingAndLearningAnswer(answer2);
                m4dManager = new M4dDatabaseManager(this);
                m4dManager.saveEffectiveTeachingAndLearningAnswer(answer3);
                m4dManager = new M4dDatabaseManager(this);
                m4dManager.saveEffectiveTeachingAndLearningAnswer(answer4);
                m4dManager = new M4dDatabaseManager(this);
                m4dManager.saveEffectiveTeachingAndLearningAnswer(answer5);

                // The intent is only handed to the preview dialog here, not started.
                i.setClass(this, HealthySchoolActivity.class);

                Ratings ratings = new Ratings();

                // Averages the stored answer codes, not the star counts shown on the bars.
                double average = MathUtil.averageRating(answer1.answer,answer2.answer,answer3.answer,answer4.answer, answer5.answer);
                DialogClass dc = new DialogClass(this);

                // Preview text lists each question's rating text and comment, then the average.
                String displayString = "";
                displayString += "(1.)" + ratings.getTextFromRating(answer1.answer) + "\n"
                        + "Comment: " + answer1.comment + "\n";
                displayString += "(2.)" + ratings.getTextFromRating(answer2.answer) + "\n"
                        + "Comment: " + answer2.comment + "\n";
                displayString += "(3.)" + ratings.getTextFromRating(answer3.answer) + "\n"
                        + "Comment: " + answer3.comment + "\n";
                displayString += "(4.)" + ratings.getTextFromRating(answer4.answer) + "\n"
                        + "Comment: " + answer4.comment + "\n";
                displayString += "(5.)" + ratings.getTextFromRating(answer5.answer) + "\n"
                        + "Comment: " + answer5.comment + "\n";

                displayString += "Average Rating is : " + average + "\n";
                // Submission is deferred to this Runnable; the outer instance is passed as the
                // context because inside the anonymous class this is the Runnable.
                dc.previewDisplay(this, "Effective Teaching and Learning ", displayString, i, new Runnable() {
                    public void run() {
                        submitEffectiveTeachingAndLearningData(EffectiveTeachingAndLearningActivity.this);
                    }
                });
                break;
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        switch (ratingBar.getId())
        {
            // Each case pairs one bar with its label view and its answer record.
            case R.id.school_review_section2_1_stars:

                answer1.answer = getRatingFromRatingBar(rating,R.id.school_review_section2_1_textView);

                break;

            case R.id.school_review_section2_2_stars:

                answer2.answer = getRatingFromRatingBar(rating,R.id.school_review_section2_2_textView);

                break;

            case R.id.school_review_section2_3_stars:

                answer3.answer = getRatingFromRatingBar(rating,R.id.school_review_section2_3_textView);

                break;

            case R.id.school_review_section2_4_stars:

                answer4.answer = getRatingFromRatingBar(rating,R.id.school_review_section2_4_textView);

                break;

            case R.id.school_review_section2_5_stars:

                answer5.answer = getRatingFromRatingBar(rating,R.id.school_review_section2_5_textView);

                break;
        }
    }

    /**
     * Maps a whole star count to an answer code one below it and writes the matching label into
     * view textR: 3 stars gives "Good" and "2", 5 stars gives "Excellent" and "4". Exact float
     * comparison means 0 stars or a fractional value such as 2.5 matches no branch, so it returns
     * "0" and leaves the label as it was.
     */
    public String getRatingFromRatingBar(float rating,int textR)
    {
        TextView textView;
        String value = "0";
        if(rating == 1.0)
        {
            textView = (TextView)findViewById(textR);
            // One star keeps code "0", the same code as an unrated bar, but is labelled "No".
            textView.setText("No");
        }
        else if(rating == 2.0)
        {
            textView = (TextView)findViewById(textR);
            textView.setText("Needs Improvement");
            value = "1";
        }
        else if(rating == 3.0)
        {
            textView = (TextView)findViewById(textR);
            textView.setText("Good");
            value = "2";
        }
        else if(rating == 4.0)
        {
            textView = (TextView)findViewById(textR);
            textView.setText("Very Good");
            value = "3";
        }
        else if(rating == 5.0)
        {
            textView = (TextView)findViewById(textR);
            textView.setText("Excellent");
            value = "4";
        }
        return value;
    }

    @Override
    protected void onResume() {
        super.onResume();

        HT_CommonUtils hTCommonUtils = new HT_CommonUtils(this);
        // The static user fields are refreshed first, so an id below 1 after the refetch means
        // nobody is signed in.
        hTCommonUtils.reFetchAndAssignUser();

        //User have not been login so login
        if(mSRCUser.id<1){
            Intent i = new Intent(this, Login.class);
            startActivity(i);
            // Returning here skips initialize, so the answer records and listeners stay unset
            // until a later resume with a signed-in user.
            return;
        }

        Itinerary itinerary  = Constants.setItinerary;

        initialize();
        // Bar ratings survive while the views exist, so replaying them here copies them into the
        // freshly created records and labels.
        onRatingChanged(school_review_section1, school_review_section1.getRating(), false);
        onRatingChanged(school_review_section2, school_review_section2.getRating(), false);
        onRatingChanged(school_review_section3, school_review_section3.getRating(), false);
        onRatingChanged(school_review_section4, school_review_section4.getRating(), false);
        onRatingChanged(school_review_section5, school_review_section5.getRating(), false);
    }

    /** Menu */

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.camera_capture_upload_menu, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Cancelled or failed picks and captures send nothing.
        if (resultCode != RESULT_OK)
            return;
        // Gallery results carry their image in the returned intent, while camera results are sent
        // from mCurrentPhotoPath because the camera wrote to the file given as EXTRA_OUTPUT; both
        // are tagged "others".
        if (requestCode == IMAGE_GALLERY_REQUEST)
            new SendTakenPicture(this).sendPicture(requestCode, resultCode, imageReturnedIntent, "others");
        else if (requestCode == IMAGE_CAMERA_REQUEST)
            new SendTakenPicture(this).sendPicture(mCurrentPhotoPath, imageReturnedIntent, "others");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.picture:
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // The camera result does not return the file path, so onActivityResult reads
                    // it from mCurrentPhotoPath.
                    File albumDir = new FroyoAlbumDirFactory().getAlbumStorageDir(getString(R.string.album_name));
                    albumDir.mkdirs();
                    // Name is the prefix, a timestamp to the second and "_"; createTempFile adds
                    // its own unique part and the suffix, so two captures in the same second still
                    // get separate files.
                    String imageFileName = Constants.JPEG_FILE_PREFIX + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
                    File f = File.createTempFile(imageFileName, Constants.JPEG_FILE_SUFFIX, albumDir);
                    mCurrentPhotoPath = f.getAbsolutePath();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                } catch (IOException e) {
                    e.printStackTrace();
                    // The camera is still started, without EXTRA_OUTPUT, and its result is then
                    // sent with this null path.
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
        // Items other than picture and upload get the default handling.
        return super.onOptionsItemSelected(item);
    }


    /**Bundles the saved EffectiveTeachingAndLearningAnswer records and hands them to the background submission service*/
    public  void submitEffectiveTeachingAndLearningData(Context context)
    {
        //Retrieve Itenary id
        SharedPreferences prefs = getSharedPreferences("ID_ITINE", MODE_PRIVATE);
        // Reads the itinerary id stored under this key in the preferences file of the same name;
        // "0" is sent when none was saved.
        String itenary_id = prefs.getString("ID_ITINE", "0");

        // The school comes from a fresh mSRCUser object, while the collector data below reads the
        // static mSRCUser fields directly.
        Schools selectedSchool = new Schools(new mSRCUser());

        /*Get all Effective Teaching and Learning answers for this school*/
        M4dDatabaseManager manager = new M4dDatabaseManager(context);
        // Returns every stored answer for that school, including the five just saved; the list
        // order sets the object numbering below.
        List<EffectiveTeachingAndLearningAnswer> effectiveTeachingAndLearningAnswers= manager.getAllEffectiveTeachingAndLearningAnswer(selectedSchool);

        /*Build the upload payload*/
        JsonObject jsonObject = new JsonObject();
        JsonObject schoolObject = new JsonObject();
        JsonObject mSRCUserObject = new JsonObject();
        JsonObject finalObject = new JsonObject();
        JsonObject schoolReviewObject = new JsonObject();

        //School Data
        schoolObject.addProperty("school_code",selectedSchool.school_code);schoolObject.addProperty("phone_number",selectedSchool.phone_number);
        schoolObject.addProperty("school_name", selectedSchool.name);
        schoolObject.addProperty("school_id",selectedSchool.id);
        schoolObject.addProperty("circuit_id", selectedSchool.circuit_id);
        schoolObject.addProperty("district_id", selectedSchool.district_id);
        schoolObject.addProperty("region_id", selectedSchool.region_id);
        schoolObject.addProperty("headteacher_id", selectedSchool.headteacher_id);
        schoolObject.addProperty("itenary_id",itenary_id);
        schoolObject.addProperty("term",selectedSchool.term);


        //data Collectors Data
        mSRCUserObject.addProperty("id",mSRCUser.id);
        mSRCUserObject.addProperty("first_name",mSRCUser.first_name);
        mSRCUserObject.addProperty("last_name",mSRCUser.last_name);
        mSRCUserObject.addProperty("identity_code",mSRCUser.identity_code);
        mSRCUserObject.addProperty("type", mSRCUser.type);


        // Coordinates are read once, from whatever the GPSLocationData object holds when built
        // here.
        GPSLocationData gpsLocation = new GPSLocationData(context);
        mSRCUserObject.addProperty("long", gpsLocation.longitude);
        mSRCUserObject.addProperty("lat", gpsLocation.latitude);


        //effectiveTeachingAndLearningAnswers
        int counter=0;
        // The counter is raised before use, so entries are keyed "object1", "object2" and so on;
        // with no stored answers the inner object is empty but still sent.
        for(EffectiveTeachingAndLearningAnswer singleAdministrationandAccadamicQuality : effectiveTeachingAndLearningAnswers)
        {
            counter++;

            JsonObject itemObject = new JsonObject();
            //Server Values
            itemObject.addProperty("id",String.valueOf(singleAdministrationandAccadamicQuality.id));
            itemObject.addProperty("answer",singleAdministrationandAccadamicQuality.answer);

            itemObject.addProperty("comment",singleAdministrationandAccadamicQuality.comment);
            itemObject.addProperty("question_code",singleAdministrationandAccadamicQuality.question_code);
            itemObject.addProperty("question_type",singleAdministrationandAccadamicQuality.question_type);
            jsonObject.add("object" + counter, itemObject);
        }
        schoolReviewObject.add("EffectiveTeachingAndLearningAnswer", jsonObject);

        // Final payload holds category, data_collector, school, and schoolReview with the answers
        // nested under EffectiveTeachingAndLearningAnswer.
        finalObject.addProperty("category","effective_teaching_and_learning");
        finalObject.add("data_collector",mSRCUserObject);
        finalObject.add("school",schoolObject);
        finalObject.add("schoolReview", schoolReviewObject);

        Log.e("UPGRADES",finalObject.toString());
        //Submitting
        Intent intent= new Intent(this,SchBackgroundSubmission.class);
        // The payload travels as a string extra, with item and section labels and the target
        // endpoint; the upload itself runs in the SchBackgroundSubmission service.
        intent.putExtra("jsonObject",finalObject.toString());
        intent.putExtra("item","Effective Teaching and Learning");
        intent.putExtra("time","School Review");
        intent.putExtra("url","https://review-api.example/api/school_review/data");
        // The intent is built and started on this activity rather than the context argument; the
        // preview callback passes the activity itself, so both are the same there.
        startService(intent);
    }


}
