/*
 * Shows one school's student enrolment for the week described by the static weekObject, with
 * school supplying the displayed name. Both statics must be set before the activity starts,
 * because onCreate reads them at once and never restores them. onCreate sets the week, year and
 * term spinners from weekObject and builds the list with its header and footer. loadWeeksData then
 * fetches the "student_enrolment" section and hands its normal and special arrays to
 * CSEnrolmentListAdapter.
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
import me.seldanix.src.csDashboard.weekly.adapters.CSEnrolmentListAdapter;

public class CSEnrolmentViewActivity extends Activity {

    CSEnrolmentListAdapter adapter;
    private ListView listView;
    Spinner numOfDaysSpinner;
    /**
     * Read on every create and never written to the instance state, so they hold whatever was last
     * assigned before launch.
     */
    public static JsonObject weekObject, school;
    private ProgressWheel wheel;
    private TextView dataAvailabilityInfoTV;
    CS_CommonUtils commonUtils;
    CSServerRequestHandler requestHandler;
    CSStorageHelper storageHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Student Enrolment");
        setContentView(R.layout.activity_cs_weekly_student_data);
        ((TextView)findViewById(R.id.schoolName)).setText(CS_CommonUtils.getJsonString(school,"name"));

        // Uses only weekObject and the layout, so it can run before the list and adapter exist.
        initialiseSpinners();

        commonUtils = new CS_CommonUtils(this);
        storageHelper = new CSStorageHelper(this);
        listView = (ListView) findViewById(R.id.dataListView);
        numOfDaysSpinner = (Spinner) findViewById(R.id.spinnerNumberDaysInSession);

        // The adapter is given the days-in-session spinner, so numOfDaysSpinner must be looked up
        // first.
        adapter = new CSEnrolmentListAdapter(numOfDaysSpinner);
        listView.setAdapter(adapter);

        // Inflated with the list as parent for its layout params but not attached; addHeaderView
        // attaches it.
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.cs_weekly_student_listview_header, listView, false);
        header.setScrollContainer(false);
        listView.addHeaderView(header);


        // The footer is built from the section name, the week record's id and its data collector
        // id.
        View footer = commonUtils.getFooterView("student_enrolment", CS_CommonUtils.getJsonString(weekObject,"id"),CS_CommonUtils.getJsonString(weekObject,"data_collector_id"));
        listView.addFooterView(footer);

        wheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        dataAvailabilityInfoTV = (TextView) findViewById(R.id.dataAvailabilityInfoTV);

        // Runs last, once the wheel and info view it uses have been found.
        loadWeeksData();

    }

    /**
     * Hides the list and spins the wheel, then requests this week's enrolment for the school id in
     * weekObject. On status "200" the list is shown only if the normal enrolment array has rows,
     * so special rows alone still give the unavailable message. A non-200 status or a null result
     * goes to showDataUnavailable.
     */
    private void loadWeeksData() {
        requestHandler = new CSServerRequestHandler(this);

        listView.setVisibility(View.GONE);

        wheel.setVisibility(View.VISIBLE);
        wheel.setBarColor(Color.BLUE);
        wheel.spin();

        requestHandler.getCSWeeklySectionData(CS_CommonUtils.getJsonString(weekObject,"week_number"),CS_CommonUtils.getJsonString(weekObject,"term"),CS_CommonUtils.getJsonString(weekObject,"year"),"student_enrolment",CS_CommonUtils.getJsonString(weekObject,"school_id"))
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (result != null) {
                            Log.e("data", result.toString());
                            if (result.get("status").getAsString().equals("200")) {

                                // Both arrays are set before notifyDataSetChanged, so the adapter
                                // redraws once with both sides updated.
                                adapter.normalEnrolmentData = result.get("data").getAsJsonObject().get("normal_students_enrolment").getAsJsonArray();
                                adapter.specialEnrolmentData = result.get("data").getAsJsonObject().get("special_students_enrolment").getAsJsonArray();
                                adapter.notifyDataSetChanged();
                                wheel.stopSpinning();
                                wheel.setVisibility(View.GONE);
                                if (adapter.normalEnrolmentData.size()>0){
                                    listView.setVisibility(View.VISIBLE);
                                }else{
                                    dataAvailabilityInfoTV.setText(R.string.data_unavailable);
                                    dataAvailabilityInfoTV.setVisibility(View.VISIBLE);
                                }
                            } else {
                                CS_CommonUtils.showDataUnavailable(wheel, dataAvailabilityInfoTV);
                            }
                            Log.e("data", result.toString());
                        } else {
                            Log.e("data", "nothing");
                            CS_CommonUtils.showDataUnavailable(wheel, dataAvailabilityInfoTV);
                        }
                    }
                });
    }

    /**
     * Selects the spinner entries that match weekObject's week_number, year and term. The term
     * first goes through formatTermForDisplay and is matched against scaleTerm in that formatted
     * form.
     */
    void initialiseSpinners() {
        Spinner spinnerWeekNumber = (Spinner) findViewById(R.id.spinnerWeekNumber);
        spinnerWeekNumber.setSelection(CS_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.scaleWeeksInAYear), CS_CommonUtils.getJsonString(weekObject,"week_number")));

        Spinner spinnerYear = (Spinner) findViewById(R.id.spinnerYear);
        spinnerYear.setSelection(CS_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.academicYear), CS_CommonUtils.getJsonString(weekObject,"year")));

        Spinner spinnerTerm = (Spinner) findViewById(R.id.spinnerTerm);
        spinnerTerm.setSelection(CS_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.scaleTerm), CS_CommonUtils.formatTermForDisplay(CS_CommonUtils.getJsonString(weekObject,"term"))));

    }

}
