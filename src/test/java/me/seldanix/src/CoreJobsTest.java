/*
 * Robolectric tests that run the real screens against StubServer, which records each posted JSON
 * body by path. setUp resets the server and the static Constants fields, because static state
 * carries over between tests. The helpers log in and follow the next screen, read recorded bodies
 * (last, count), find and click home rows by label, pick spinner items by text, and run a
 * BackgroundSubmission synchronously. They also mark every network disconnected and search posted
 * notifications by title.
 */
package me.seldanix.src;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.j256.ormlite.dao.Dao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import me.seldanix.src.csDashboard.CSMainMenu;
import me.seldanix.src.emis.EmisPeriodDetails;
import me.seldanix.src.emis.EmisTest;
import me.seldanix.src.helpers.DatabaseHelper;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.Itinerary;
import me.seldanix.src.models.MenuItems;
import me.seldanix.src.models.SchoolReportCard.Grant;
import me.seldanix.src.models.Schools;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.utils.BackgroundSubmission;
import me.seldanix.src.utils.CompoundSubmission;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.M4DChat;
import me.seldanix.src.utils.SaveItinerary;
import me.seldanix.src.utils.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Core area: the start, the head teacher's home and its rows, push messages, uploads, resend, EMIS. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CoreJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The static week fields and itinerary list persist across tests, so one test's week or
        // itinerary could otherwise leak into the next.
        StubServer.reset();
        Constants.year = Constants.term = Constants.week = null;
        Constants.itineraryList = null;
    }

    /**
     * Fills in both login fields and presses the button, then returns the activity reached
     * afterwards through StubServer.follow().
     */
    private static Activity login(Activity login, String phone, String code) throws Exception {
        ((EditText) login.findViewById(R.id.phoneNumber)).setText(phone);
        ((EditText) login.findViewById(R.id.identityCode)).setText(code);
        login.findViewById(R.id.loginButton).performClick();
        return StubServer.follow();
    }

    private static MainMenu loginA() throws Exception {
        // Seed user A, a head teacher whose home the later tests start from.
        return (MainMenu) login(Robolectric.buildActivity(Login.class).setup().get(), "0200000001", "HT1234");
    }

    /**
     * Returns the newest body posted to the path. With nothing received, get(-1) throws, which
     * fails the test.
     */
    private static JsonObject last(String path) throws Exception {
        JsonArray all = StubServer.received(path);
        return all.get(all.size() - 1).getAsJsonObject();
    }

    /**
     * The checked exception is wrapped so callers, including the await lambdas, can call this
     * without handling it.
     */
    private static int count(String path) {
        try {
            return StubServer.received(path).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Gives -1 when no row has the label, which the tests use to assert that a row is missing for
     * a role.
     */
    private static int row(Activity home, String label) {
        ListView list = home.findViewById(R.id.menuList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItems) list.getAdapter().getItem(i)).getItemname().equals(label)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A label that is not found passes position -1 to performItemClick.
     */
    private static void click(Activity home, String label) {
        ListView list = home.findViewById(R.id.menuList);
        list.performItemClick(null, row(home, label), 0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Selects the last item whose text matches. With no match, the spinner keeps its current
     * selection.
     */
    private static void choose(Activity activity, int spinnerId, String item) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
            }
        }
    }

    /**
     * Index 1 of the academic-year array, skipping its first entry.
     */
    private static String firstYear(Activity activity) {
        return activity.getResources().getStringArray(R.array.academicYear)[1];
    }

    private JsonObject userInfo() {
        return new SessionManager(app).fetchPreferenceUserDetails(app);
    }

    /** Runs a started BackgroundSubmission. */
    private void run(Intent service) {
        // create() and startCommand(0, 1) run onStartCommand with flags 0 and startId 1, so the
        // post is issued from within the test.
        Robolectric.buildService(BackgroundSubmission.class, service).create().startCommand(0, 1);
    }

    private void offline() {
        // Every interface is set DISCONNECTED, so ConnectionDetector's loop finds no connected
        // network.
        for (NetworkInfo info : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    private boolean notified(String title) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // String.valueOf makes a missing title read "null", which never equals a real title.
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loginTakesEachSeedUserToTheHomeOfTheirRoleAndLogoutEndsTheSession() throws Exception {
        // A covers the head-teacher home, the login and school requests, stored user details, the
        // two itineraries loaded in the background and a daily alarm; then Back, logout, user B
        // and a CS user.
        MainMenu home = loginA();
        assertEquals(1, row(home, "Targeted Instruction"));
        assertEquals("HT1234", last("/api/data_collectors/login").get("identity_code").getAsString());
        assertEquals("11", last("/api/data_collectors/schools").get("data_collector_id").getAsString());
        assertEquals("101", userInfo().get("school_id").getAsString());
        assertEquals("enhanced_management", userInfo().get("circuit_status").getAsString());
        // The itinerary list arrives asynchronously, so the test polls for it instead of reading
        // it once.
        assertTrue(StubServer.await(() -> Constants.itineraryList != null && Constants.itineraryList.size() == 2));
        assertEquals("3", last("/api/district/all/itinerary").get("district_id").getAsString());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The reminder alarm repeats every day.
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).getNextScheduledAlarm().interval);

        // Back from home resets the user; Login reloads it and opens the home again.
        home.onBackPressed();
        assertEquals(0, mSRCUser.id);
        assertTrue(StubServer.follow() instanceof Login);
        MainMenu again = (MainMenu) StubServer.follow();
        assertEquals(11, mSRCUser.id);

        shadowOf(again).clickMenuItem(R.id.logout);
        assertFalse(new SessionManager(app).isLoggedIn());
        assertTrue(new M4dDatabaseManager(app).getAllM4dUsers().isEmpty());
        MainMenu homeB = (MainMenu) login(StubServer.follow(), "0200000002", "HT5678");
        // B's home has no Targeted Instruction row, and B's school name replaces A's.
        assertEquals(-1, row(homeB, "Targeted Instruction"));
        assertEquals("Bomso JHS", mSRCUser.school_name);

        shadowOf(homeB).clickMenuItem(R.id.logout);
        // A CS user lands on the CS dashboard instead of MainMenu.
        assertTrue(login(StubServer.follow(), "0200000009", "CS1234") instanceof CSMainMenu);
    }

    @Test
    public void wrongIdentityCodeOrNoNetworkKeepsTheUserOnTheLoginScreen() throws Exception {
        // A wrong code leaves the user on Login with a toast, starts nothing and stores no
        // session.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneNumber)).setText("0200000001");
        ((EditText) login.findViewById(R.id.identityCode)).setText("WRONG");
        login.findViewById(R.id.loginButton).performClick();
        assertTrue(StubServer.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Wrong phone number or identity code", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new SessionManager(app).isLoggedIn());

        offline();
        login.findViewById(R.id.loginButton).performClick();
        assertEquals("No internet connectivity. Please try again later", ShadowToast.getTextOfLatestToast());
        // The count stays at 1, which shows that the offline press never reached the server.
        assertEquals(1, count("/api/data_collectors/login"));
    }

    @Test
    public void homeRowsOpenTheirScreens() throws Exception {
        MainMenu home = loginA();
        // Opening the home also refreshes the school's registered teachers, announced by a toast.
        assertTrue(StubServer.await(() -> "Updating teachers list".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("101", last("/api/res/getting_registered_teacher").get("school_id").getAsString());

        click(home, "School Details");
        SchoolInformationActivity school = StubServer.follow();
        assertEquals("Ayeduase Primary", school.getTitle().toString());
        assertEquals("GES-SC101", text(school, R.id.schoolGESCode));

        click(home, "Submit An Image");
        assertTrue(StubServer.follow() instanceof Image);
        click(home, "Download SRC");
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download link carries school_id 101 in its fragment.
        assertEquals("https://school-reports.example/download_school_report#/?school_id=101", download.getDataString());

        // The itinerary's dates sit under the visit and review rows only, also when a row's view is reused.
        assertTrue(StubServer.await(() -> Constants.itineraryList != null && Constants.itineraryList.size() == 2));
        // A new home is built once the itineraries are loaded, so its rows can show dates.
        MainMenu fresh = Robolectric.buildActivity(MainMenu.class).setup().get();
        ListView list = fresh.findViewById(R.id.menuList);
        View view = null;
        for (String label : Arrays.asList("School Visits", "School Report Card", "School Review")) {
            // The previous row's view is passed back as convertView. The visits row's view, with
            // dates shown, is reused for School Report Card and must hide them.
            view = list.getAdapter().getView(row(fresh, label), view, list);
            TextView dates = view.findViewById(R.id.menuLabelChild);
            assertEquals(label, !label.equals("School Report Card"), dates.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void userProfileShowsTheHeadTeacherAndLoadsRecentSubmissions() throws Exception {
        click(loginA(), "User Profile");
        HeadTeacherDetailsActivity profile = StubServer.follow();
        assertEquals("Ama", text(profile, R.id.htFirstName));
        assertEquals("2014-09-01", text(profile, R.id.htDateOfHeadTeacherEmployment));
        profile.findViewById(R.id.loadRecentSubmissions).performClick();
        // The recent-submissions dialog is the latest one shown; its load button starts the
        // request.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.loadRecentDataButton).performClick();
        TextView info = dialog.findViewById(R.id.dataAvailabilityInfoTV);
        // The reply arrives asynchronously, and this test expects the "unavailable" text.
        assertTrue(StubServer.await(() -> info.getVisibility() == View.VISIBLE));
        assertEquals(profile.getString(R.string.data_submission_unavailable), info.getText().toString());
        JsonObject sent = last("/api/retrieve/recent/submissions/for/cs/dashboard");
        // The request asks for at most 5 recent submissions for collector 11.
        assertEquals("5", sent.get("query_limit").getAsString());
        assertEquals("11", sent.get("data_collector_id").getAsString());
    }

    @Test
    public void errorReportIsSentOnlineAndDroppedOffline() throws Exception {
        click(loginA(), "Report Errors");
        ErrorPage page = StubServer.follow();
        ((EditText) page.findViewById(R.id.error_title)).setText("Wrong enrolment");
        ((EditText) page.findViewById(R.id.error_description)).setText("P2 shows last week's figures");
        page.findViewById(R.id.errorNext).performClick();
        assertTrue(StubServer.await(() -> "Error reported successfully".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(page.isFinishing());
        JsonObject sent = last("/api/res/url_error");
        // The report travels as an "error" array whose first element holds the title.
        assertEquals("Wrong enrolment", sent.getAsJsonArray("error").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("error_report", sent.get("general_name").getAsString());
        assertEquals(11, sent.get("data_collector_id").getAsInt());

        // Offline, the page still finishes after a toast, and the server's count stays at one.
        ErrorPage offline = Robolectric.buildActivity(ErrorPage.class).setup().get();
        offline();
        offline.findViewById(R.id.errorNext).performClick();
        assertEquals("No internet connectivity. Please try again later", ShadowToast.getTextOfLatestToast());
        assertTrue(offline.isFinishing());
        assertEquals(1, StubServer.received("/api/res/url_error").size());
    }

    @Test
    public void summaryLoadsTheChosenWeeksPage() throws Exception {
        // Chooses year, 1st term, week 1 and Attendance, then checks the URL loaded into the web
        // view.
        click(loginA(), "Summary Analytics");
        Summary summary = StubServer.follow();
        String year = firstYear(summary);
        choose(summary, R.id.SpinnerYearInSummary, year);
        choose(summary, R.id.SpinnerTermNameInSummary, "1st");
        choose(summary, R.id.SpinnerWeekNumberInSummary, "1");
        choose(summary, R.id.request_item, "Attendance");
        summary.findViewById(R.id.summary_dashboard).performClick();
        assertEquals("Please wait whiles mSRC loads your submissions", ShadowToast.getTextOfLatestToast());
        // The year's "/" is percent-encoded as %2F, and "1st" becomes first_term.
        assertEquals("https://app.example/summary/attendance?school_id=101&week_number=1&term=first_term&year="
                + year.replace("/", "%2F") + "&data_collector_type=head_teacher",
                shadowOf((WebView) summary.findViewById(R.id.webview)).getLastLoadedUrl());

        // Clearing the stored user details makes the next load fail with a toast.
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().clear().commit();
        summary.findViewById(R.id.summary_dashboard).performClick();
        assertEquals("Can not load your submissions now", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedPictureIsUploadedWithTitleAndDescription() throws Exception {
        // A real 4x4 JPEG, so its byte length can be compared with the size reported in the
        // upload.
        File photo = File.createTempFile("IMG_", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The gallery's media provider, answering the file path of the picked picture.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[]{photo.getPath()});
                return cursor;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        click(loginA(), "Submit An Image");
        Image image = StubServer.follow();
        image.findViewById(R.id.pickPicture).performClick();
        Intent gallery = shadowOf(image).getNextStartedActivityForResult().intent;
        // A gallery result for a media Uri; Image finishes once it has handed the picture on.
        shadowOf(image).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertTrue(image.isFinishing());

        DialogActivity dialog = StubServer.follow();
        ((EditText) dialog.findViewById(R.id.title)).setText("New latrine");
        ((EditText) dialog.findViewById(R.id.description)).setText("Built by the PTA");
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(StubServer.await(() -> "image posted successfully".equals(ShadowToast.getTextOfLatestToast())));
        // The body sent for the picture, with the title typed into DialogActivity.
        JsonObject sent = last("/api/res/required_image_url");
        assertEquals("New latrine", sent.get("title").getAsString());
        assertEquals("others", sent.get("image_category_type").getAsString());
        // No week was chosen in this test, and the term is sent as an empty string.
        assertEquals("", sent.get("term").getAsString());
        assertEquals(photo.length(), sent.getAsJsonObject("image").get("size").getAsLong());
    }

    @Test
    public void pushMessagesOpenTheChatAndReloadItinerariesAndSchools() throws Exception {
        loginA();
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        GcmBroadcastReceiver receiver = new GcmBroadcastReceiver();
        receiver.onReceive(app, new Intent().putExtra("message", "Week"));
        // The first MediaPlayer created for the push is playing.
        assertTrue(players.get(0).isPlaying());
        // Runs the services the receiver started, including GcmIntentService.
        StubServer.runStartedServices();
        // GcmIntentService's sample work sleeps 5 x 5 s; interrupting its thread ends each sleep at once.
        assertTrue(StubServer.await(() -> {
            Thread.getAllStackTraces().keySet().stream()
                    .filter(t -> t.getName().equals("IntentService[GcmIntentService]")).forEach(Thread::interrupt);
            Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
            return n != null && "Weekly Reminder ".equals(n.extras.getString(Notification.EXTRA_TEXT));
        }));

        receiver.onReceive(app, new Intent().putExtra("message", "info,Please send your data"));
        M4DChat chat = StubServer.follow();
        assertEquals("Please send your data", text(chat, R.id.chatMessage));
        ((EditText) chat.findViewById(R.id.msg)).setText("Sent on Friday");
        chat.findViewById(R.id.chatSenderButton).performClick();
        assertTrue(StubServer.await(() -> count("/api/info/response") == 1));
        // The reply body ends with the typed text.
        assertTrue(last("/api/info/response").get("message").getAsString().endsWith("Sent on Friday"));
        assertEquals("11", last("/api/info/response").get("data_collector_id").getAsString());

        int itineraryRequests = count("/api/district/all/itinerary");
        receiver.onReceive(app, new Intent().putExtra("message", "itinerary"));
        assertTrue(StubServer.await(() -> count("/api/district/all/itinerary") == itineraryRequests + 1));

        // The school is renamed locally so that the "schools" push can be seen restoring the
        // server's name.
        Schools stored = new M4dDatabaseManager(app).getSchoolById(101);
        stored.name = "Old name";
        new M4dDatabaseManager(app).saveSchoolDetails(stored);
        receiver.onReceive(app, new Intent().putExtra("message", "schools"));
        assertTrue(StubServer.await(() -> "Ayeduase Primary".equals(new M4dDatabaseManager(app).getSchoolById(101).name)));
        assertEquals(11, last("/api/res/url_school_update").get("data_collector_id").getAsInt());
    }

    @Test
    public void emisPeriodIsSentToEmisAndItsBundleOnceOnReconnect() throws Exception {
        loginA();
        EmisPeriodDetails period = Robolectric.buildActivity(EmisPeriodDetails.class).setup().get();
        period.findViewById(R.id.termDetailsNext).performClick(); // every spinner still on "-"
        assertNull(shadowOf(period).getNextStartedActivity());
        String year = firstYear(period);
        choose(period, R.id.SpinnerYearInWeekDetails, year);
        choose(period, R.id.SpinnerTermNameInWeekDetails, "1st");
        choose(period, R.id.SpinnerWeekNumberInWeekDetails, "1");
        choose(period, R.id.SpinnerSchoolSessionDaysInWeek, "5");
        period.findViewById(R.id.termDetailsNext).performClick();
        EmisTest emis = StubServer.follow();
        emis.findViewById(R.id.emisSend).performClick();
        run(shadowOf(app).getNextStartedService());
        assertTrue(StubServer.await(() -> notified("EMIS Enrolment Data submitted for weekly")));
        JsonObject sent = last("/api/emis/summary/enrolment/submission");
        assertEquals("1", sent.get("week_number").getAsString());
        assertEquals("11", sent.get("data_collector_id").getAsString());

        // A Grant row is stored so the reconnect's emptying of the tables can be checked.
        Dao<Grant, Integer> grants = new DatabaseHelper(app).getDao(Grant.class);
        grants.create(new Grant());
        new NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(0, grants.countOf()); // the report-card tables are emptied
        run(shadowOf(app).getNextStartedService());
        assertTrue(StubServer.await(() -> notified("Enrolment & Attendance Data submitted for weekly")));
        // The offline bundle carries the 5 session days chosen above.
        assertEquals("5", last("/api/res/url_offline_weekly").get("school_session_days").getAsString());
        new NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // No second service starts, so the bundle is sent only once.
        assertNull(shadowOf(app).peekNextStartedService());
    }

    @Test
    public void resendSendsOnlyTheChosenWeek() throws Exception {
        Check_Submissions check = Robolectric.buildActivity(Check_Submissions.class).setup().get();
        String year = firstYear(check);
        for (String week : new String[]{"1", "12"}) {
            JsonObject bundle = new JsonObject();
            bundle.addProperty("id", "11");
            bundle.addProperty("week_number", week);
            new CompoundSubmission(app).initiateWeeklyCompoundSubmissionObject(year.replace("/", "") + "1st" + week + "5", bundle);
        }
        choose(check, R.id.SpinnerYearInCheckSubmissions, year);
        choose(check, R.id.SpinnerTermNameInCheckSubmissions, "1st");
        choose(check, R.id.SpinnerWeekNumberInCheckSubmissions, "1");
        check.findViewById(R.id.submission_check).performClick();
        assertTrue(ShadowToast.showedToast("submissions resent"));
        Intent resend = shadowOf(app).getNextStartedService();
        // Exactly one service was started for the chosen week.
        assertNull(shadowOf(app).peekNextStartedService());
        run(resend);
        assertTrue(StubServer.await(() -> notified("Enrolment & Attendance Data submitted for weekly")));
        assertEquals("1", last("/api/res/url_offline_weekly").get("week_number").getAsString());
    }

    @Test
    @Config(instrumentedPackages = "me.seldanix.src")
    public void theDailyAlarmRemindsOnMondayAndFridayAndLogsTomorrowsItinerary() throws Exception {
        // Tomorrow is computed first so the stored itinerary matches the alarm's next-day lookup.
        Calendar tomorrow = new GregorianCalendar();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Itinerary itinerary = new Itinerary();
        itinerary.name = "Only visit";
        // Tomorrow's date, the month counted from 1.
        itinerary.start_date = tomorrow.get(Calendar.YEAR) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-" + tomorrow.get(Calendar.DAY_OF_MONTH);
        new DatabaseHelper(app).getDao(Itinerary.class).create(itinerary);
        // The app's System.currentTimeMillis() now reads the test clock, which starts on Thursday 1 January 1970.
        ShadowSystemClock.advanceBy(Duration.ofDays(4).plusHours(12));
        new AlarmBroadcast().onReceive(app, new Intent());
        assertEquals(" Kindly submit your School Report Card data today.Thank you", ShadowToast.getTextOfLatestToast());
        // The first "ALArm" log line ends with the itinerary's name.
        assertTrue(ShadowLog.getLogsForTag("ALArm").get(0).msg.endsWith("Only visit"));
        // Four days later is Friday 9 January, which gets the Friday reminder.
        ShadowSystemClock.advanceBy(Duration.ofDays(4));
        new AlarmBroadcast().onReceive(app, new Intent());
        assertEquals("Good morning. FRIDAY Report Card Datatoday. Thank you", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDistrictWithOneItineraryHasItSaved() {
        JsonObject itinerary = new JsonObject();
        itinerary.addProperty("id", 7);
        itinerary.addProperty("name", "Only visit");
        itinerary.addProperty("description", "Visits");
        itinerary.addProperty("start_date", "2016-09-12");
        JsonObject reply = new JsonObject();
        reply.add("itinerary", new JsonArray());
        reply.getAsJsonArray("itinerary").add(itinerary);
        new SaveItinerary(app, reply);
        assertEquals("Only visit", new M4dDatabaseManager(app).getAllItinerary().get(0).name);
    }

    @Test
    public void aFailedUploadIsNotReportedAsSubmittedAndARestartWithoutAnIntentSendsNothing() {
        // An unreachable URL must produce the failure toast and no "submitted" notification.
        run(new Intent(app, BackgroundSubmission.class).putExtra("jsonObject", "{\"id\":\"11\"}")
                .putExtra("item", "Grant").putExtra("time", "termly").putExtra("url", "http://unreachable.example/api"));
        assertTrue(StubServer.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Grant Data could not be submitted. Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(notified("Grant Data submitted for termly"));
        // No assertion follows: the test passes if a null-intent restart does not throw.
        Robolectric.buildService(BackgroundSubmission.class).create().get().onStartCommand(null, 0, 2);
    }
}
