/*
 * Robolectric tests for the school-review flow and the photo menu of a review screen, reusing
 * VisitsJobsTest's static helpers and its stub-server setup. Review screens are opened through the
 * MainMenu hub or built directly, the bodies the stub server received are read back with answer(),
 * and star ratings are checked as they are sent. Activity lifecycle, back navigation flags, and
 * camera and gallery intents are checked with Robolectric shadows, with a fake media
 * ContentProvider registered for the camera.
 */
package me.seldanix.src;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.RatingBar;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.schoolReviewActivities.EffectiveTeachingAndLearningActivity;
import me.seldanix.src.schoolReviewActivities.SchoolInclusivenessActivity;

import static me.seldanix.src.VisitsJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** School reviews and the photo menu of a review screen, driven as head teacher A. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VisitsReviewJobsTest {

    @Before
    public void setUp() throws Exception {
        // Same per-test reset as VisitsJobsTest, so counts and the chosen itinerary start fresh.
        start();
    }

    /**
     * Reads schoolReview.key.objectN.field from a received body; n counts from 1, matching the
     * object keys.
     */
    static String answer(JsonObject body, String key, int n, String field) {
        return body.getAsJsonObject("schoolReview").getAsJsonObject(key).getAsJsonObject("object" + n).get(field).getAsString();
    }

    @Test
    public void reviewFromMainMenuSendsEachSectionAndTheWholeReview() throws Exception {
        // Position 1 selects the second itinerary, which carries id 2 later in this test.
        SchoolReviewActivity hub = openHub("School Review", 1);
        click(hub, R.id.hub_start);
        Activity a = StubServer.follow();
        ((RatingBar) a.findViewById(R.id.school_review_section1_1_stars)).setRating(3);
        type(a, R.id.comment1, "Ramp built");
        click(a, R.id.next);
        // The negative button cancels the preview, so no upload service is started.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNull(shadowOf(a).getNextStartedService());
        a = next(a);
        StubServer.runStartedServices();
        assertTrue(StubServer.await(() -> got(REVIEWS).size() == 1));
        JsonObject first = last(REVIEWS);
        assertEquals("school_inclusiveness", first.get("category").getAsString());
        // Three stars are sent as answer "2", and the typed comment goes with the same question.
        assertEquals("2", answer(first, "SchoolInclusivenessAnswer", 1, "answer"));
        assertEquals("Ramp built", answer(first, "SchoolInclusivenessAnswer", 1, "comment"));
        // The section sends a fifth answer, coded AISQ5, although only question 1 was answered.
        assertEquals("AISQ5", answer(first, "SchoolInclusivenessAnswer", 5, "question_code"));
        assertTrue(notified("School Inclusiveness Data submitted for School Review"));

        int[] bars = {R.id.school_review_section2_1_stars, R.id.school_review_section3_1_stars,
                R.id.school_review_section4_1_stars, R.id.school_review_section5_1_stars};
        // Sections 2 to 5 each get four stars on their first bar and are submitted in turn.
        for (int bar : bars) {
            ((RatingBar) a.findViewById(bar)).setRating(4);
            a = next(a);
        }
        ((RatingBar) a.findViewById(R.id.school_review_section6_2_stars)).setRating(5);
        click(a, R.id.next);
        String preview = shadowOf(dialog()).getMessage().toString();
        // The section-6 preview lists each question's choice and comment and ends with an average
        // rating.
        assertTrue(preview, preview.startsWith("(1.)No\nComment: \n(2.)Excellent\n"));
        assertTrue(preview, preview.endsWith("(5.)No\nComment: \nAverage Rating is : 1.8\n"));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StubServer.runStartedServices();

        // Seven bodies: six section bodies plus one whole-review body.
        assertTrue(StubServer.await(() -> got(REVIEWS).size() == 7));
        assertTrue(toast("Data submitted successfully"));
        // Starts at 1, skipping the inclusiveness body already checked above.
        for (int i = 1; i < 7; i++) {
            JsonObject body = got(REVIEWS).get(i).getAsJsonObject();
            if (!body.has("category")) {
                assertEquals(2, body.getAsJsonObject("school").get("itenary_id").getAsInt());
                // HealthySchool is section 3, rated four stars, which is sent as "3"; unanswered
                // community question 5 is sent as "0".
                assertEquals("3", answer(body, "HealthySchoolAnswer", 1, "answer"));
                assertEquals("0", answer(body, "CommunityInvolvementAnswer", 5, "answer"));
            } else if (body.get("category").getAsString().equals("safety_and_protection")) {
                assertEquals("SPSQ1", answer(body, "SafetyAndProtectionAnswer", 1, "question_code"));
            }
        }
        assertTrue(db().getAllCommunityInvolvementAnswer(school()).isEmpty());
        // After the send the local rows are cleared, the static review id is reset to 0, and the
        // app returns to the main menu.
        assertEquals(0, mSRCUser.review_itinerary_id);
        assertEquals(MainMenu.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRatingGivenBeforeTheScreenPausesIsTheOneSent() throws Exception {
        login();
        ActivityController<SchoolInclusivenessActivity> screen = Robolectric.buildActivity(SchoolInclusivenessActivity.class).setup();
        ((RatingBar) screen.get().findViewById(R.id.school_review_section1_1_stars)).setRating(3);
        // A full pause-to-resume cycle; the answer sent afterwards must still be the rating set
        // before it.
        screen.pause().stop().restart().start().resume();
        submit(screen.get());
        StubServer.runStartedServices();
        assertTrue(StubServer.await(() -> got(REVIEWS).size() == 1));
        assertEquals("2", answer(last(REVIEWS), "SchoolInclusivenessAnswer", 1, "answer"));
    }

    @Test
    public void reviewBackReturnsToTheHubAboveTheOldScreens() throws Exception {
        login();
        SchoolInclusivenessActivity first = Robolectric.buildActivity(SchoolInclusivenessActivity.class).setup().get();
        click(first, R.id.back);
        Intent back = shadowOf(first).getNextStartedActivity();
        assertEquals(SchoolReviewActivity.class.getName(), back.getComponent().getClassName());
        // Exactly these two flags, so back reuses the hub already in the task and clears the
        // review screens above it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, back.getFlags());
    }

    @Test
    public void photoMenuOfAReviewScreenOpensCameraOrGalleryAndTheUploadDialog() throws Exception {
        login();
        // The media provider, which turns the camera's output file into a content Uri.
        ContentProvider media = new ContentProvider() {
            public boolean onCreate() { return true; }
            public Bundle call(String method, String arg, Bundle extras) {
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
                return out;
            }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        };
        // Registered under the authority "media", so resolver calls to that authority reach this
        // provider.
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        media.attachInfo(app(), info);
        ShadowContentResolver.registerProviderInternal("media", media);
        EffectiveTeachingAndLearningActivity screen = Robolectric.buildActivity(EffectiveTeachingAndLearningActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        shadow.clickMenuItem(R.id.picture);
        // The picture item starts image capture for a result.
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A RESULT_OK reply opens DialogActivity, passing the saved photo's path as "location" and
        // "others" as SESSION_ID.
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent upload = shadow.getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), upload.getComponent().getClassName());
        File photo = new File(upload.getStringExtra("location"));
        assertTrue(photo.exists());
        // The photo file must exist, inside a directory named mSRC.
        assertEquals("mSRC", photo.getParentFile().getName());
        assertEquals("others", upload.getStringExtra("SESSION_ID"));

        // The upload item opens the gallery picker instead of the camera.
        shadow.clickMenuItem(R.id.upload);
        assertEquals(Intent.ACTION_PICK, shadow.getNextStartedActivityForResult().intent.getAction());
    }
}
