/*
 * On each broadcast it checks for an internet connection and, if one is found, pushes locally
 * saved data to the server. isNetworkAvailable scans the network states and, on the first
 * connected one, queues the weekly and termly compound payloads to BackgroundSubmission, each
 * guarded by a SharedPreferences status flag. The report-card drafts held by DraftSubmissions are
 * then posted, their STORAGE preferences cleared, and the report-card data wiped through
 * M4dDatabaseManager. The review and visit steps run only after the session has loaded a user with
 * a positive id. The context from onReceive is kept in a field because the weekly and termly
 * helpers read it.
 */
package me.seldanix.src;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;

import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.utils.BackgroundSubmission;
import me.seldanix.src.utils.CompoundSubmission;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.PostSchoolReviewService;
import me.seldanix.src.utils.PostSchoolVisitService;
import me.seldanix.src.utils.SessionManager;

public class NetworkChangeReceiver extends BroadcastReceiver {

    String isConnected = "true";
    Context context;
    /**
     * A single DraftSubmissions instance per receiver object, used for all of the report-card
     * posts.
     */
    DraftSubmissions savedDataDueToConnectivity = new DraftSubmissions();
    M4dDatabaseManager m4dDatabaseManager;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        Log.e("RECEIVER REACHED","OK");


        // Stored before any helper runs, because the weekly and termly helpers read this field
        // rather than taking a parameter.
        this.context = context;

        if (new ConnectionDetector(context).isConnectingToInternet()) {
            // Called for its side effects: on a connected network it queues the weekly and termly
            // submissions.
            isNetworkAvailable(context);
            // Saved report-card data is posted before clearAllSchoolReportCard runs on the manager
            // created next.
            submitAllSchoolReportCardData(context);
            m4dDatabaseManager = new M4dDatabaseManager(context);

            m4dDatabaseManager.clearAllSchoolReportCard();

            try {

                SessionManager session = new SessionManager(context);
                // getUser fills the static mSRCUser fields checked next; an id of 0 or less skips
                // the review and visit steps, and any exception here is only printed.
                session.getUser();

                if (mSRCUser.id > 0) {
                    submitAllSchoolReviewData(context);
                    submitAllSchoolVisitData(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

        private boolean isNetworkAvailable (Context context){ // checking for network availability
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                // The first network in the CONNECTED state triggers both submissions and returns
                // true, so they run at most once per call; with none connected, the flag is set to
                // "false".
                NetworkInfo[] info = connectivity.getAllNetworkInfo();

                if (info != null)
                    for (NetworkInfo anInfo : info)
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {

                            // Each submission has its own try, so an exception in the weekly one
                            // still lets the termly one run.
                            try { // SUBMITS WEEKLY DATA
                                submitWeeklyDataOffline();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            try { // SUBMITS TERMLY DATA
                                submitTermlyDataOffline();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            return true;
                        }
            }

            isConnected = "false";
            return false;
        }

    private void submitWeeklyDataOffline() {
        isConnected = "true";
        if (isConnected.equals("true")) // if connected
        {
            SessionManager sessionManager = new SessionManager(context);
            JsonObject currentUserDetails = sessionManager.fetchPreferenceUserDetails(context);

            // All four values come from the stored user details; a missing key makes get return
            // null and getAsString throw, which the try in isNetworkAvailable catches and prints.
            String year = new SessionManager(context).
                    formatYear(currentUserDetails.get("year").getAsString());
            String term = currentUserDetails.get("term").getAsString();
            String week_no = currentUserDetails.get("week_number").getAsString();
            String school_days = currentUserDetails.get("school_session_days").getAsString();
            // retrieve from sharedpref if it was submitted already
            SharedPreferences compoundPref = context.getSharedPreferences(year + term + week_no + school_days, Context.MODE_PRIVATE);
            String anyDraft = compoundPref.getString("status", null);

            CompoundSubmission cs = new CompoundSubmission(context);
            // A null status means no send is recorded under this key; only in that case is the
            // payload retrieved and the service started.
            if (anyDraft == null) // hasn't been submitted
            {
                JsonObject compoundJob = cs.retrieveCompoundDataForSubmission(year + term + week_no + school_days);
                String url = context.getResources().getString(R.string.url_offline_weekly);

                // submit compoundJob
                Intent intent = new Intent(context, BackgroundSubmission.class);
                // The extras carry the payload as JSON text, plus a label, a period and the
                // endpoint URL, for BackgroundSubmission to use.
                intent.putExtra("jsonObject", compoundJob.toString());
                intent.putExtra("item", "Enrolment & Attendance");
                intent.putExtra("time", "weekly");
                intent.putExtra("url", url);
                context.startService(intent); // start service
                cs.markAsSubmitted(year + term + week_no + school_days);
                Log.e("submission status quo", "first");
            } else
                Log.e("submission status quo", "Submitted already");

        } else
        {
            Toast.makeText(context, "CONNECTION IS OFF", Toast.LENGTH_LONG).show();
        }
    }

    private void submitTermlyDataOffline() {
        isConnected = "true";
        if (isConnected.equals("true")) // if connected
        {
            // Termly data uses the fixed key "termly_data" for both the status file and the
            // payload lookup, so unlike the weekly key it does not change with the week.
            SharedPreferences compoundPref = context.getSharedPreferences("termly_data", Context.MODE_PRIVATE);
            String anyDraft = compoundPref.getString("status", null);

            CompoundSubmission cs = new CompoundSubmission(context);
            if (anyDraft == null) // hasn't been submitted
            {
                JsonObject compoundTermly = cs.retrieveCompoundDataForSubmission("termly_data");
                String url = context.getResources().getString(R.string.url_offline_termly);

                // submit compoundTermly
                Intent intent = new Intent(context, BackgroundSubmission.class);
                intent.putExtra("jsonObject", compoundTermly.toString());
                intent.putExtra("item", "Termly Submissions ");
                intent.putExtra("time", "termly");
                intent.putExtra("url", url);
                context.startService(intent); // start service
                // Marked through markTermlyAsSubmitted, which takes no key, after the service has
                // been started.
                cs.markTermlyAsSubmitted();
                Log.e("submission\u00a0status\u00a0quo", "Termly first");
            } else
                Log.e("submission\u00a0status\u00a0quo", "Termly Submitted already");

        } else
        {
            Toast.makeText(context, "CONNECTION IS OFF", Toast.LENGTH_LONG).show();
        }
    }

    private void submitAllSchoolReviewData(Context context)
    {

        // PostSchoolReviewService is constructed with the context only when the user id is
        // positive and the review itinerary id is nonzero.
        if (mSRCUser.id > 0) {
            if (mSRCUser.review_itinerary_id != 0) {
                PostSchoolReviewService s = new PostSchoolReviewService(context);
            }
        }
    }

    private void submitAllSchoolVisitData(Context context)
    {

        if (mSRCUser.id > 0) {
            if (mSRCUser.visit_itinerary_id != 0) {
                // Same pattern as the review step, but gated on the visit itinerary id.
                PostSchoolVisitService s = new PostSchoolVisitService(context);
            }
        }
    }

    private void submitAllSchoolReportCardData(Context context) {
        // Posts the twenty saved categories in a fixed order, then clears the whole STORAGE
        // preferences file with a synchronous commit once all twenty calls have been made.
        savedDataDueToConnectivity.postSavedAttendanceData(context);
        savedDataDueToConnectivity.postSavedSpecialAttendanceData(context);
        savedDataDueToConnectivity.postSavedTeacherRegistrationData(context);
        savedDataDueToConnectivity.postSavedTeacherAttendanceData(context);

        savedDataDueToConnectivity.postSavedClassManagementData(context);
        savedDataDueToConnectivity.postSavedSanitationData(context);
        savedDataDueToConnectivity.postSavedSecurityData(context);
        savedDataDueToConnectivity.postSavedRecreationData(context);
        savedDataDueToConnectivity.postSavedSchoolStructureData(context);
        savedDataDueToConnectivity.postSavedFurnitureData(context);
        savedDataDueToConnectivity.postSavedMeetingData(context);
        savedDataDueToConnectivity.postSavedSchoolPerformanceData(context);
        savedDataDueToConnectivity.postSavedCommInvolvementData(context);
        savedDataDueToConnectivity.postSavedGeneralIssuesData(context);
        savedDataDueToConnectivity.postSavedTextBooksData(context);
        savedDataDueToConnectivity.postSavedPupilPerformanceData(context);
        savedDataDueToConnectivity.postSavedSchoolManagementData(context);
        savedDataDueToConnectivity.postSavedGrantData(context);
        savedDataDueToConnectivity.postSavedSchoolInfoData(context);
        savedDataDueToConnectivity.postSavedTeacherUnitsCoveredTermly(context);
        context.getSharedPreferences("STORAGE", Context.MODE_PRIVATE).edit().clear().commit();

    }
}
