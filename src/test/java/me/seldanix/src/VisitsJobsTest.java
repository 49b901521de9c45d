/*
 * Robolectric tests that drive the school-visit flow end to end: they log in through StubServer,
 * choose an itinerary, fill each visit section, and then check the JSON bodies the stub server
 * received, the notifications and toasts shown, and what is left in the local database. The static
 * helpers are also used by VisitsReviewJobsTest through a static import, so both classes share
 * static state. That state is Constants.setItinerary and Constants.itineraryList, which start()
 * nulls, plus mSRCUser's visit_itinerary_id and review_itinerary_id, which tests assign directly.
 * Other tests cover saving while offline, missing sections, duplicate refusals and the resend that
 * NetworkChangeReceiver runs on a connectivity broadcast.
 */
package me.seldanix.src;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.Itinerary;
import me.seldanix.src.models.MenuItems;
import me.seldanix.src.models.Schools;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.models.schoolReview.CommunityInvolvementAnswer;
import me.seldanix.src.models.schoolReview.EffectiveTeachingAndLearningAnswer;
import me.seldanix.src.models.schoolReview.FriendlyToBoysAndGirlsAnswer;
import me.seldanix.src.models.schoolReview.HealthySchoolAnswer;
import me.seldanix.src.models.schoolReview.SafetyAndProtectionAnswer;
import me.seldanix.src.models.schoolReview.SchoolInclusiveAnswer;
import me.seldanix.src.models.schoolVisit.CommunityAnswer;
import me.seldanix.src.models.schoolVisit.FacilitiesAndSafetyAnswer;
import me.seldanix.src.models.schoolVisit.LessonsAnswer;
import me.seldanix.src.models.schoolVisit.SchoolRecordAndPerformanceAnswer;
import me.seldanix.src.models.schoolVisit.StudentAnswer;
import me.seldanix.src.models.schoolVisit.TeacherAttendanceAnswer;
import me.seldanix.src.models.schoolVisit.TeachingAndLearningAnswer;
import me.seldanix.src.schoolVisitActivities.TeacherQuestionActivity;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.PostSchoolReviewDetails;
import me.seldanix.src.utils.PostSchoolVisitDetails;
import me.seldanix.src.utils.SaveItinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** School visits, the itinerary screen and the retry on reconnect, driven as head teacher A. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VisitsJobsTest {
    /**
     * Request paths given to got and last, to read back what the stub server received for visits
     * and for reviews.
     */
    static final String VISITS = "/api/school_visits/data", REVIEWS = "/api/school_review/data";

    @Before
    public void setUp() throws Exception {
        // Runs before every test so that one test's server log and chosen itinerary are not seen
        // by the next.
        start();
    }

    // ---- helpers shared with VisitsReviewJobsTest ----

    static void start() throws Exception {
        // The got(...).size() counts asserted in each test assume the stub server's record starts
        // empty here.
        StubServer.reset();
        // These Constants are static and outlive a test; nulling them makes login() really wait
        // for a fresh itinerary list, and makes openHub wait for a fresh selection instead of
        // passing at once on stale values.
        Constants.setItinerary = null;
        Constants.itineraryList = null;
    }

    /**
     * Sets every NetworkInfo the shadowed ConnectivityManager reports to CONNECTED or DISCONNECTED
     * together, so any connectivity check in app code sees the same state; false forces the
     * offline save path.
     */
    static void online(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static Activity login() throws Exception {
        // Signs in with a fixed head-teacher account and keeps the menu activity it returns.
        Activity menu = StubServer.login("0200000001", "HT1234");
        // Blocks until the itinerary list is loaded and non-empty, because openHub's spinner and
        // the post classes depend on it.
        StubServer.await(() -> Constants.itineraryList != null && !Constants.itineraryList.isEmpty());
        return menu;
    }

    /** Logs in, opens a MainMenu row by its name, picks the itinerary at the given position, returns the hub. */
    static <T extends Activity> T openHub(String row, int itinerary) throws Exception {
        // Clicks every MainMenu row whose item name equals row exactly; there is no break, so a
        // name listed twice would be clicked twice.
        ListView list = login().findViewById(R.id.menuList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItems) list.getAdapter().getItem(i)).getItemname().equals(row)) {
                list.performItemClick(null, i, i);
            }
        }
        // The first activity followed is the hub the row opened, the second the itinerary chooser,
        // so these two calls must follow the order in which the activities are started; T comes
        // from the caller's declared type and must match that hub.
        T hub = StubServer.follow();
        ChooseItineraryActivity choose = StubServer.follow();
        ((Spinner) choose.findViewById(R.id.spinnerListOfItineraries)).setSelection(itinerary);
        // Picking a spinner entry sets Constants.setItinerary; waiting for it before saving
        // ensures the save uses this selection.
        StubServer.await(() -> Constants.setItinerary != null);
        click(choose, R.id.itinerarySaveBtn);
        return hub;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static AlertDialog dialog() {
        // Always the most recently shown dialog, so callers must read it right after the click
        // that opens it.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Checks the given boxes/radios/toggles, clicks next, then SUBMIT in the preview. */
    static void submit(Activity a, int... checks) {
        // Each id must be a CompoundButton (checkbox, radio or toggle); setChecked(true) leaves an
        // already checked one checked.
        for (int id : checks) {
            ((CompoundButton) a.findViewById(id)).setChecked(true);
        }
        // Next opens the preview dialog; its positive button is the SUBMIT that saves the section
        // and starts its upload.
        click(a, R.id.next);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The condition already holds, so any pause here comes from StubServer.await itself and
        // not from the condition.
        StubServer.await(() -> true);
    }

    static Activity next(Activity a, int... checks) throws Exception {
        // Submits the section, then returns the activity it started, which is the following
        // section's screen.
        submit(a, checks);
        return StubServer.follow();
    }

    static JsonArray got(String path) {
        // Wrapping the exception in AssertionError means callers, including the conditions passed
        // to StubServer.await, need not handle a checked exception, while a failure still fails
        // the test.
        try {
            return StubServer.received(path);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject last(String path) {
        JsonArray all = got(path);
        // On an empty record this is get(-1) and throws, so call it only after confirming that
        // something arrived.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    static boolean notified(String title) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until any posted notification has exactly this title; String.valueOf turns a null
        // title into "null", which avoids a NullPointerException.
        return StubServer.await(() -> shadowOf(manager).getAllNotifications().stream()
                .anyMatch(n -> title.equals(String.valueOf(shadowOf(n).getContentTitle()))));
    }

    static boolean toast(String text) {
        // Matches any toast shown so far in the test, not only the latest one.
        return StubServer.await(() -> ShadowToast.showedToast(text));
    }

    static M4dDatabaseManager db() {
        // A new manager on the application context on each call; tests read back through it
        // whatever the app code stored.
        return new M4dDatabaseManager(app());
    }

    static Schools school() {
        return new Schools(new mSRCUser());
    }

    /**
     * The bound is TeacherAttendanceAnswer, so every answer class passed here, review answers
     * included, extends it; each row gets school 101, the given question code, a single-choice
     * type and answer "1".
     */
    static <T extends TeacherAttendanceAnswer> T row(T answer, String code) {
        answer.school_id = 101;
        answer.question_code = code;
        answer.question_type = "single_choice";
        answer.answer = "1";
        return answer;
    }

    /**
     * One row for each of the seven visit sections, which together are the complete visit that
     * PostSchoolVisitDetails sends instead of listing missing sections.
     */
    static void saveWholeVisit() {
        db().saveTeacherAttendance(row(new TeacherAttendanceAnswer(), "TAQ1"));
        db().saveStudentAnswer(row(new StudentAnswer(), "SAQ1"));
        db().saveFacilitiesAndSafetyAnswer(row(new FacilitiesAndSafetyAnswer(), "FSSQ1"));
        db().saveLessonsAnswer(row(new LessonsAnswer(), "LPQ1"));
        db().saveTeachingAndLearningAnswer(row(new TeachingAndLearningAnswer(), "TLMQ1"));
        db().saveCommunityAnswer(row(new CommunityAnswer(), "CIQ1"));
        db().saveSchoolRecordAndPerformanceAnswer(row(new SchoolRecordAndPerformanceAnswer(), "SRPQ1"));
    }

    /** Review sections 1-5; section 6 is saved apart. */
    static void saveReviewSections1To5() {
        db().saveSchoolInclusiveAnswer(row(new SchoolInclusiveAnswer(), "AISQ1"));
        db().saveEffectiveTeachingAndLearningAnswer(row(new EffectiveTeachingAndLearningAnswer(), "ETLQ1"));
        db().saveHealthySchoolsAnswer(row(new HealthySchoolAnswer(), "HLSQ1"));
        db().saveSafetyAndProtectionAnswers(row(new SafetyAndProtectionAnswer(), "SPSQ1"));
        db().saveFriendlyBoysAndGirlsAnswer(row(new FriendlyToBoysAndGirlsAnswer(), "FSBGBQ1"));
    }

    // ---- jobs ----

    @Test
    public void visitFromMainMenuSendsEachSectionAndTheWholeVisit() throws Exception {
        // Position 0 selects the first itinerary from the stub's list.
        SchVisit hub = openHub("School Visits", 0);
        assertEquals("Ayeduase Primary", ((android.widget.TextView) hub.findViewById(R.id.school)).getText().toString());
        click(hub, R.id.hub_start);
        Activity a = StubServer.follow();
        type(a, R.id.teacher_answer1a, "9");
        type(a, R.id.teacher_answer2a, "Kofi Boateng");
        // Checks question 3 and submits the teacher section, returning the student screen.
        a = next(a, R.id.teacher_answer3a);
        // The upload runs in a started service, so no body can arrive until the started services
        // are run.
        StubServer.runStartedServices();
        // Each section sends its own body as it is submitted, so one body arrives after the first
        // section.
        assertTrue(StubServer.await(() -> got(VISITS).size() == 1));
        assertTrue(notified("Teacher Attendance Data submitted for School Visit"));

        type(a, R.id.student_answer2a, "120");
        a = next(a);
        a = next(a, R.id.facility_answer1, R.id.facility_answer1c);
        a = next(a, R.id.lesson_answer1a, R.id.lesson_answer2b, R.id.lesson_answer3c);
        a = next(a, R.id.teaching_and_learning_answer1a, R.id.teaching_and_learning_answer2a,
                R.id.teaching_and_learning_answer3b, R.id.teaching_and_learning_answer4d);
        type(a, R.id.community_answer1g, "Good turnout");
        a = next(a, R.id.community_answer1a);
        // The last section uses submit rather than next, because afterwards the app goes to the
        // main menu instead of another section.
        submit(a, R.id.school_record_answer1a, R.id.school_record_answer2c);
        StubServer.runStartedServices();

        // Eight bodies: seven section bodies plus one whole-visit body.
        assertTrue(StubServer.await(() -> got(VISITS).size() == 8));
        assertTrue(toast("Data submitted successfully"));
        JsonObject whole = null;
        for (int i = 0; i < 8; i++) {
            JsonObject body = got(VISITS).get(i).getAsJsonObject();
            // The whole-visit body is the only one without a category; every body, section or
            // whole, must carry the school's phone number.
            if (!body.has("category")) whole = body;
            assertEquals("0322000101", body.getAsJsonObject("school").get("phone_number").getAsString());
        }
        JsonObject visit = whole.getAsJsonObject("schoolVisit");
        // The itinerary at position 0 carries id 1 in the stub data, and it is sent under the key
        // itenary_id.
        assertEquals(1, whole.getAsJsonObject("school").get("itenary_id").getAsInt());
        assertEquals(8, visit.getAsJsonObject("teacherAnswers").size());
        assertEquals("Kofi Boateng", visit.getAsJsonObject("teacherAnswers").getAsJsonObject("object2").get("answer").getAsString());
        // The checked facility box becomes the comment text, including the trailing comma and
        // space.
        assertEquals("Toilets, ", visit.getAsJsonObject("facilitiesAndSafetyAnswers").getAsJsonObject("object1").get("comment").getAsString());
        assertEquals("Not available", visit.getAsJsonObject("schoolRecordAndPerformanceAnswers").getAsJsonObject("object2").get("answer").getAsString());
        assertEquals("Good turnout", visit.getAsJsonObject("communityInvolvementAnswer").getAsJsonObject("object1").get("comment").getAsString());
        // After a successful send the locally saved rows are deleted.
        assertTrue(db().getAllTeacherAttendance(school()).isEmpty());
        Intent home = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainMenu.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void itineraryScreenListsItinerariesOnFirstUseAndItsMenuClearsAndReloads() throws Exception {
        login();
        // Clearing both the stored itineraries and the static list makes the chooser start empty
        // and fetch a fresh list.
        db().clearItinerary();
        Constants.itineraryList = null;
        ChooseItineraryActivity choose = Robolectric.buildActivity(ChooseItineraryActivity.class).setup().get();
        // The empty-state text shows at first; the wait below passes once the fetched itineraries
        // fill the layout.
        assertEquals(View.VISIBLE, choose.findViewById(R.id.noItineraryTV).getVisibility());
        assertTrue(StubServer.await(() -> choose.findViewById(R.id.itineraryLinearLayout).getVisibility() == View.VISIBLE));
        assertEquals(2, ((Spinner) choose.findViewById(R.id.spinnerListOfItineraries)).getCount());
        // The fetch request carries the district id as a string.
        assertEquals("3", got("/api/district/all/itinerary").get(0).getAsJsonObject().get("district_id").getAsString());

        saveWholeVisit();
        // Saves local visit data and a section-6 review row for the clear menu to remove.
        db().saveCommunityInvolvementAnswer(row(new CommunityInvolvementAnswer(), "CISQ1"));
        // The clear-submissions item deletes local visit and review rows without sending them,
        // which is why no submitted toast may appear.
        shadowOf(choose).clickMenuItem(R.id.clear_submissions);
        assertTrue(db().getAllTeacherAttendance(school()).isEmpty());
        assertTrue(db().getAllCommunityInvolvementAnswer(school()).isEmpty());
        assertEquals("Data Cleared Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(!ShadowToast.showedToast("Data submitted successfully"));

        shadowOf(choose).clickMenuItem(R.id.reload_itineraries);
        // The reload item restarts ChooseItineraryActivity itself.
        assertEquals(ChooseItineraryActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyItineraryReplyEmptiesTheStoredList() throws Exception {
        login();
        JsonObject none = new JsonObject();
        none.add("itinerary", new JsonArray());
        // The constructor does the work: an empty itinerary array replaces the stored itineraries
        // with none.
        new SaveItinerary(app(), none);
        assertTrue(db().getAllItinerary().isEmpty());
    }

    @Test
    public void teacherSectionNeedsQuestionOneAndItsBackSendsNothing() throws Exception {
        login();
        // Gives the screen an itinerary directly, without going through the chooser.
        Constants.setItinerary = new Itinerary();
        TeacherQuestionActivity teacher = Robolectric.buildActivity(TeacherQuestionActivity.class).setup().get();
        // With question 1 empty, next shows an error dialog and saves nothing.
        click(teacher, R.id.next);
        assertEquals("input box for Question 1 is empty", shadowOf(dialog()).getMessage().toString());
        assertTrue(db().getAllTeacherAttendance(school()).isEmpty());
        type(teacher, R.id.teacher_answer1a, "9");
        click(teacher, R.id.back);
        // Back returns to the SchVisit hub and starts no service, so a typed answer is not
        // uploaded.
        assertEquals(SchVisit.class.getName(), shadowOf(teacher).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(teacher).getNextStartedService());
    }

    @Test
    public void wholeVisitOrReviewIsKeptWhenIncompleteOrOfflineAndDroppedWhenRefused() throws Exception {
        Activity menu = login();
        // The itinerary ids are static fields, set here directly in place of the hub flow.
        mSRCUser.visit_itinerary_id = 1;
        db().saveTeacherAttendance(row(new TeacherAttendanceAnswer(), "TAQ1"));
        // Only the teacher section is saved, so the post lists the missing sections in order and
        // keeps the row.
        new PostSchoolVisitDetails(menu, null);
        assertTrue(shadowOf(dialog()).getMessage().toString()
                .startsWith("The following sections have not been filled : \nStudent Attendance\nFacilities"));
        assertEquals(1, db().getAllTeacherAttendance(school()).size());
        // Review sections 1-5 without section 6 are also kept rather than sent.
        saveReviewSections1To5();
        mSRCUser.review_itinerary_id = 2;
        new PostSchoolReviewDetails(menu, null);
        assertEquals(1, db().getAllHealthySchoolsAnswers(school()).size());

        saveWholeVisit();
        online(false);
        // While offline the complete visit stays stored, so there are now two teacher rows: the
        // earlier one plus this one.
        new PostSchoolVisitDetails(menu, null);
        assertTrue(toast("Data saved successfully.."));
        assertEquals(2, db().getAllTeacherAttendance(school()).size());

        online(true);
        // Back online, the same call sends the stored visit.
        new PostSchoolVisitDetails(menu, null);
        assertTrue(toast("Data submitted successfully"));
        saveWholeVisit();
        // Set back to 1 so the repeat goes to the same itinerary and the server refuses it as a
        // duplicate.
        mSRCUser.visit_itinerary_id = 1;
        new PostSchoolVisitDetails(menu, null);
        assertTrue(toast("Duplicate data submitted. Submission will not be saved"));
        // Two bodies: the accepted visit and the refused duplicate; the refused data is still
        // deleted locally.
        assertEquals(2, got(VISITS).size());
        assertTrue(db().getAllTeacherAttendance(school()).isEmpty());

        // The first pass is accepted and the second refused as a duplicate of itinerary 2; both
        // times the local review rows must end up empty. sent is a copy of i because the lambda
        // needs an effectively final value.
        for (int i = 1; i <= 2; i++) {
            saveReviewSections1To5();
            db().saveCommunityInvolvementAnswer(row(new CommunityInvolvementAnswer(), "CISQ1"));
            mSRCUser.review_itinerary_id = 2;
            new PostSchoolReviewDetails(menu, null);
            int sent = i;
            assertTrue(StubServer.await(() -> got(REVIEWS).size() == sent && db().getAllCommunityInvolvementAnswer(school()).isEmpty()));
        }
    }

    @Test
    public void reconnectSendsSavedVisitAndOnlyACompleteReviewAndKeepsWorkInProgress() throws Exception {
        login();
        mSRCUser.visit_itinerary_id = 1;
        // The user is saved again each time the static itinerary ids change before a reconnect.
        db().saveM4dUser(new mSRCUser());
        saveWholeVisit();
        db().saveCommunityInvolvementAnswer(row(new CommunityInvolvementAnswer(), "CISQ1"));
        // A CONNECTIVITY_ACTION broadcast delivered straight to the receiver, as on reconnecting.
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        new NetworkChangeReceiver().onReceive(app(), change);
        assertTrue(toast("Data submitted successfully"));
        // Only the complete visit is sent, once, and its local rows are cleared.
        assertEquals(1, got(VISITS).size());
        assertTrue(db().getAllTeacherAttendance(school()).isEmpty());

        // A later visit in progress and an incomplete review are both kept.
        db().saveTeacherAttendance(row(new TeacherAttendanceAnswer(), "TAQ1"));
        mSRCUser.review_itinerary_id = 2;
        db().saveM4dUser(new mSRCUser());
        // A single teacher row is an unfinished visit and section 6 alone is an unfinished review,
        // so neither is sent.
        new NetworkChangeReceiver().onReceive(app(), change);
        assertEquals(1, db().getAllTeacherAttendance(school()).size());
        assertEquals(0, got(REVIEWS).size());

        saveReviewSections1To5();
        // With sections 1-5 added, the stored review is now complete and goes out on the next
        // broadcast.
        new NetworkChangeReceiver().onReceive(app(), change);
        assertTrue(StubServer.await(() -> got(REVIEWS).size() == 1));
        assertEquals(2, last(REVIEWS).getAsJsonObject("school").get("itenary_id").getAsInt());
        JsonObject review = last(REVIEWS).getAsJsonObject("schoolReview");
        assertEquals("CISQ1", review.getAsJsonObject("CommunityInvolvementAnswer").getAsJsonObject("object1").get("question_code").getAsString());
        assertTrue(StubServer.await(() -> db().getAllCommunityInvolvementAnswer(school()).isEmpty()));
        // A successful review send resets the static review itinerary id to 0, and the visit is
        // not sent again.
        assertEquals(0, mSRCUser.review_itinerary_id);
        assertEquals(1, got(VISITS).size());

        // Both sent again for the same itineraries: refused, and dropped.
        mSRCUser.visit_itinerary_id = 1;
        mSRCUser.review_itinerary_id = 2;
        db().saveM4dUser(new mSRCUser());
        saveWholeVisit();
        saveReviewSections1To5();
        db().saveCommunityInvolvementAnswer(row(new CommunityInvolvementAnswer(), "CISQ1"));
        // Both are resent for itineraries already used, so both are refused, and the local rows
        // are still dropped.
        new NetworkChangeReceiver().onReceive(app(), change);
        assertTrue(StubServer.await(() -> got(VISITS).size() == 2 && got(REVIEWS).size() == 2));
        assertTrue(StubServer.await(() -> db().getAllTeacherAttendance(school()).isEmpty()
                && db().getAllCommunityInvolvementAnswer(school()).isEmpty()));
    }
}
