/*
 * Shows one school's student attendance for the week in the static weekObject, using the same
 * layout and list structure as the enrolment screen. It also saves weekObject and school into the
 * instance state and reads them back in onCreate when the statics are null, so the screen can be
 * rebuilt after they are lost. onCreate restores that state, sets the spinners and builds the list
 * with its header and footer. loadWeeksData then requests the attendance section and passes its
 * normal and special arrays to CSStudentAttendanceListAdapter.
 */
package me.seldanix.src.csDashboard.weekly;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.pnikosis.materialishprogress.ProgressWheel;

import me.seldanix.src.R;
import me.seldanix.src.csDashboard.cs_utils.CSServerRequestHandler;
import me.seldanix.src.csDashboard.cs_utils.CSStorageHelper;
import me.seldanix.src.csDashboard.cs_utils.CS_CommonUtils;
import me.seldanix.src.csDashboard.weekly.adapters.CSStudentAttendanceListAdapter;

public class CSStudentAttendanceViewActivity extends Activity {

    CSStudentAttendanceListAdapter adapter;
    private ListView listView;
    Spinner numOfDaysSpinner;
    /**
     * Static, and also copied into the instance state by onSaveInstanceState under the keys
     * "weekObject" and "school".
     */
    public static JsonObject weekObject, school;
    private ProgressWheel wheel;
    private TextView dataAvailabilityInfoTV;
    CSServerRequestHandler requestHandler;
    CS_CommonUtils commonUtils;
    private CSStorageHelper storageHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value already in the static wins, and the saved copy is used only when it is null.
        // This must come before initialiseSpinners and the school name lookup, which read both.
        if (weekObject == null) {
            weekObject = CS_CommonUtils.getSavedJsonObject(savedInstanceState, "weekObject");
        }
        if (school == null) {
            school = CS_CommonUtils.getSavedJsonObject(savedInstanceState, "school");
        }
        setTitle("Student Attendance");
        setContentView(R.layout.activity_cs_weekly_student_data);
        storageHelper = new CSStorageHelper(this);
        initialiseSpinners();

        commonUtils = new CS_CommonUtils(this);
        listView = (ListView) findViewById(R.id.dataListView);
        numOfDaysSpinner = (Spinner) findViewById(R.id.spinnerNumberDaysInSession);

        // Needs numOfDaysSpinner, which is found just above.
        adapter = new CSStudentAttendanceListAdapter(numOfDaysSpinner);
        listView.setAdapter(adapter);
        ((TextView)findViewById(R.id.schoolName)).setText(CS_CommonUtils.getJsonString(school,"name"));

        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.cs_weekly_student_listview_header, listView, false);
        header.setScrollContainer(false);
        listView.addHeaderView(header);


        // The footer key is "student_attendance", which differs from the section key sent in
        // loadWeeksData.
        View footer = commonUtils.getFooterView("student_attendance", CS_CommonUtils.getJsonString(weekObject,"id"),CS_CommonUtils.getJsonString(weekObject,"data_collector_id"));
        listView.addFooterView(footer);
        requestHandler = new CSServerRequestHandler(this);

        wheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        dataAvailabilityInfoTV = (TextView) findViewById(R.id.dataAvailabilityInfoTV);
        // Runs last, once the wheel and info view have been found.
        loadWeeksData();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Runs before the activity may be destroyed, so the week and school can be rebuilt in
        // onCreate even if the statics are cleared.
        super.onSaveInstanceState(outState);
        CS_CommonUtils.saveJsonObject(outState, "weekObject", weekObject);
        CS_CommonUtils.saveJsonObject(outState, "school", school);
    }

    /**
     * week_number, year and term are read with get(...).getAsString(), so each key must be present
     * in weekObject. The term is passed through formatTermForDisplay before it is matched against
     * scaleTerm.
     */
    void initialiseSpinners() {
        Spinner spinnerWeekNumber = (Spinner) findViewById(R.id.spinnerWeekNumber);
        spinnerWeekNumber.setSelection(CS_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.scaleWeeksInAYear), weekObject.get("week_number").getAsString()));

        Spinner spinnerYear = (Spinner) findViewById(R.id.spinnerYear);
        spinnerYear.setSelection(CS_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.academicYear), weekObject.get("year").getAsString()));

        Spinner spinnerTerm = (Spinner) findViewById(R.id.spinnerTerm);
        spinnerTerm.setSelection(CS_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.scaleTerm), CS_CommonUtils.formatTermForDisplay(weekObject.get("term").getAsString())));

    }

    /**
     * Hides the list and spins the wheel before the request. The callback then either stops the
     * wheel and shows rows or the unavailable message, or hands the wheel to showDataUnavailable.
     */
    private void loadWeeksData() {
        requestHandler = new CSServerRequestHandler(this);
        listView.setVisibility(View.GONE);
        wheel.setVisibility(View.VISIBLE);
        wheel.setBarColor(Color.BLUE);
        wheel.spin();

        // The section key is "students_attendance". The school id comes from the week record,
        // since the school may not be stored.
        requestHandler.getCSWeeklySectionData(weekObject.get("week_number").getAsString(),weekObject.get("term").getAsString(),weekObject.get("year").getAsString(),"students_attendance",CS_CommonUtils.getJsonString(weekObject,"school_id"))
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (result != null) {

                            Log.e("studData", result.toString());
                            // On status "200" both arrays from data go to the adapter, and the
                            // list is shown only when the normal attendance array has rows.
                            if (result.get("status").getAsString().equals("200")) {

                                adapter.normalAttendanceData = result.get("data").getAsJsonObject().get("normal_students_attendance").getAsJsonArray();
                                adapter.specialAttendanceData = result.get("data").getAsJsonObject().get("special_students_attendance").getAsJsonArray();
                                adapter.notifyDataSetChanged();
                                wheel.stopSpinning();
                                wheel.setVisibility(View.GONE);
                                if (adapter.normalAttendanceData.size() > 0) {
                                    listView.setVisibility(View.VISIBLE);
                                }else{
                                    dataAvailabilityInfoTV.setText(R.string.data_unavailable);
                                    dataAvailabilityInfoTV.setVisibility(View.VISIBLE);
                                }
                            } else {
                                CS_CommonUtils.showDataUnavailable(wheel, dataAvailabilityInfoTV);
                            }

                        } else {
                            // When no result came back, the future's exception is logged along
                            // with the message.
                            Log.e("data", "nothing", e);
                            CS_CommonUtils.showDataUnavailable(wheel, dataAvailabilityInfoTV);
                        }
                    }
                });
    }

}
