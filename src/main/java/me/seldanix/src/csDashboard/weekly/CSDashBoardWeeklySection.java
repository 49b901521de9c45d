/*
 * Lets the user pick a year, term and week from popup menus, fetches that week's totals from the
 * server and shows them in a list. The picked values live in the static setYear, setTerm and
 * setWeek, which feed both the request and the on-display labels through postDataLoaded. A
 * successful, non-empty load is saved through CSStorageHelper as one object with week, term, year
 * and data keys. setupParameterBoxes reads that object back through checkDataExists on create,
 * restore and resume, so the last loaded week reappears. The progress wheel doubles as a busy flag
 * that blocks a second load while one is running.
 */
package me.seldanix.src.csDashboard.weekly;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.pnikosis.materialishprogress.ProgressWheel;

import me.seldanix.src.R;
import me.seldanix.src.csDashboard.cs_utils.CSServerRequestHandler;
import me.seldanix.src.csDashboard.cs_utils.CSStorageHelper;
import me.seldanix.src.csDashboard.cs_utils.CS_CommonUtils;
import me.seldanix.src.csDashboard.weekly.adapters.CSDataWeeklyListAdapter;

public class CSDashBoardWeeklySection extends Activity implements View.OnClickListener {
    TextView yearTextView, termTextView, weekTextView;
    LinearLayout yearLinearLayout, termLinearLayout, weekLinearLayout;
    /**
     * Static, so every instance shares them and they outlive this activity; they hold the
     * selection last loaded or restored and are read by postDataLoaded and by the load callback.
     */
    public static String setYear, setTerm, setWeek;
    Button loadDataButton;
    CSStorageHelper storageHelper;
    private TextView dataAvailabilityInfoTV;
    TextView yearOnDisplayTextView, termOnDisplayTextView, weekOnDisplayTextView, dataOnDisplayTextView;


    ListView listView;
    CSDataWeeklyListAdapter adapter;
    ProgressWheel wheel;

    CSServerRequestHandler requestHandler;
    /**
     * Starts as the empty array handed to the adapter in onCreate. The adapter keeps its own
     * reference, so each later reassignment must also be copied to adapter.weeklyData.
     */
    JsonArray circuitWeeklyData = new JsonArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_csdash_board_weekly_totals);
        listView = (ListView) findViewById(R.id.dataListView);
        adapter = new CSDataWeeklyListAdapter(this,circuitWeeklyData);
        listView.setAdapter(adapter);
        requestHandler = new CSServerRequestHandler(this);
        storageHelper = new CSStorageHelper(this);
        // Must run after the adapter and storage helper exist, since it ends by restoring stored
        // data into both; the wheel and info view found below are not touched on that path.
        setupParameterBoxes();
        wheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        dataAvailabilityInfoTV = (TextView) findViewById(R.id.dataAvailabilityInfoTV);

    }

    /**
     * Looks up the pickers, the load button and the display labels, registers this activity as
     * their click listener, then restores stored data. The lookups must come first, because
     * checkDataExists and postDataLoaded write into these views.
     */
    private void setupParameterBoxes() {
        yearLinearLayout = (LinearLayout) findViewById(R.id.year_linear_layout);
        yearLinearLayout.setOnClickListener(this);
        yearTextView = (TextView) findViewById(R.id.year_text_view);

        termLinearLayout = (LinearLayout) findViewById(R.id.term_linear_layout);
        termLinearLayout.setOnClickListener(this);
        termTextView = (TextView) findViewById(R.id.term_text_view);

        weekLinearLayout = (LinearLayout) findViewById(R.id.week_linear_layout);
        weekLinearLayout.setOnClickListener(this);
        weekTextView = (TextView) findViewById(R.id.week_text_view);

        loadDataButton = (Button) findViewById(R.id.loadDataButton);
        loadDataButton.setOnClickListener(this);

        dataOnDisplayTextView = (TextView) findViewById(R.id.dataOnDisplay);
        yearOnDisplayTextView = (TextView) findViewById(R.id.yearOnDisplay);
        termOnDisplayTextView = (TextView) findViewById(R.id.termOnDisplay);
        weekOnDisplayTextView = (TextView) findViewById(R.id.weekOnDisplay);

        checkDataExists();
    }

    /**
     * Restores the last saved week, if any, using the same keys that a successful load in onClick
     * writes. With nothing stored, the views keep their current text and the list stays as it is.
     */
    private void checkDataExists() {
        JsonObject data = storageHelper.getLastLoadedWeekData();
        if (data!=null){
            setYear=CS_CommonUtils.getJsonString(data,"year");
            yearTextView.setText(setYear);

            setTerm=CS_CommonUtils.getJsonString(data,"term");
            termTextView.setText(setTerm);

            setWeek=CS_CommonUtils.getJsonString(data,"week");
            weekTextView.setText(setWeek);

            circuitWeeklyData = CS_CommonUtils.getJsonArray(data,"data");
            // Reassigning circuitWeeklyData alone would leave the adapter showing the old array.
            adapter.weeklyData = circuitWeeklyData;
            postDataLoaded();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles taps on the three picker rows and on the load button. Each picker opens a popup only
     * on API 19 or later; older devices get a toast and the picker text cannot be changed.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.year_linear_layout:
                if (Build.VERSION.SDK_INT >= 19) {
                    PopupMenu popup = new PopupMenu(this, view);
                    Menu popupMenu = popup.getMenu();
                    String arr[] = getResources().getStringArray(R.array.academicYear);
                    //Add years
                    for (String s : arr) {
                        // Any entry containing a hyphen, including a lone "-", is left out of the
                        // menu.
                        if (!s.contains("-") && !s.equals("-"))
                            popupMenu.add(s);
                    }
                    // Items from list_years_menu are inflated into the same menu, after the
                    // entries added above.
                    popup.getMenuInflater()
                            .inflate(R.menu.list_years_menu, popupMenu);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Only the visible text changes here; setYear is updated when the load
                            // button is pressed.
                            yearTextView.setText(item.getTitle());
                            return true;
                        }
                    });
                    popup.show();
                } else {
                    Toast.makeText(this, "This device is nt supported", Toast.LENGTH_SHORT).show();
                }
                break;


            // Same pattern as the year picker, fed from the scaleTerm array and writing into
            // termTextView.
            case R.id.term_linear_layout:
                if (Build.VERSION.SDK_INT >= 19) {
                    PopupMenu popup = new PopupMenu(this, view);
                    Menu popupMenu = popup.getMenu();
                    String arr[] = getResources().getStringArray(R.array.scaleTerm);
                    //Add terms
                    for (String s : arr) {
                        if (!s.contains("-") && !s.equals("-"))
                            popupMenu.add(s);
                    }
                    popup.getMenuInflater()
                            .inflate(R.menu.list_years_menu, popupMenu);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            termTextView.setText(item.getTitle());
                            return true;
                        }
                    });
                    popup.show();
                } else {
                    Toast.makeText(this, "This device is nt supported", Toast.LENGTH_SHORT).show();
                }
                break;


            // Same pattern again, fed from scaleWeeksInAYear and writing into weekTextView.
            case R.id.week_linear_layout:
                if (Build.VERSION.SDK_INT >= 19) {
                    PopupMenu popup = new PopupMenu(this, view);
                    Menu popupMenu = popup.getMenu();
                    String arr[] = getResources().getStringArray(R.array.scaleWeeksInAYear);
                    //Add weeks
                    for (String s : arr) {
                        if (!s.contains("-") && !s.equals("-"))
                            popupMenu.add(s);
                    }
                    popup.getMenuInflater()
                            .inflate(R.menu.list_years_menu, popupMenu);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            weekTextView.setText(item.getTitle());
                            return true;
                        }
                    });
                    popup.show();
                } else {
                    Toast.makeText(this, "This device is nt supported", Toast.LENGTH_SHORT).show();
                }
                break;


            case R.id.loadDataButton:
                setYear = (String) yearTextView.getText();
                setTerm = (String) termTextView.getText();
                setWeek = (String) weekTextView.getText();
                // A picker still showing "-" (surrounding spaces ignored) blocks the load, so all
                // three must hold a chosen value.
                if (setYear.trim().equals("-") || setTerm.trim().equals("-") || setWeek.trim().equals("-")) {
                    Toast.makeText(this, "Please ensure all duration to load is selected", Toast.LENGTH_SHORT).show();
                } else {
                    // A spinning wheel marks a request in flight, so a second tap cannot start an
                    // overlapping load.
                    if (wheel.isSpinning()) {
                        Toast.makeText(this, "Loading in progress, please wait", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    dataOnDisplayTextView.setText("Loading Data...");
                    dataAvailabilityInfoTV.setVisibility(View.GONE);
                    // The list is hidden, not cleared, until the callback decides whether to show
                    // rows or the unavailable message.
                    listView.setVisibility(View.INVISIBLE);
                    wheel.setVisibility(View.VISIBLE);
                    wheel.setBarColor(Color.BLUE);
                    wheel.spin();

                    // Arguments go in week, term, year order. The callback reads the static
                    // selection fields when it completes, not values captured when the request was
                    // sent.
                    requestHandler.getCSWeeklyTotals(setWeek, setTerm, setYear).setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            // A null result is logged and the load is ended as failed.
                            if (result != null) {
                                // Only the string "200" in the body's status field counts as
                                // success. Any other status ends the load as failed and logs the body.
                                if (result.get("status").getAsString().equals("200")) {
                                    circuitWeeklyData = result.get("weekly_totals").getAsJsonArray();
                                    adapter.weeklyData = circuitWeeklyData;
                                    // postDataLoaded makes the list visible; the empty branch
                                    // below hides it again.
                                    postDataLoaded();
                                    wheel.stopSpinning();
                                    wheel.setVisibility(View.GONE);
                                    // An empty result is shown as unavailable and is not saved, so
                                    // storage keeps the last week that had rows.
                                    if (circuitWeeklyData.size()<1){
                                        dataAvailabilityInfoTV.setText(R.string.data_unavailable);
                                        dataAvailabilityInfoTV.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.INVISIBLE);
                                    }else{
                                        // Written with the same week, term, year and data keys
                                        // that checkDataExists reads back on the next setup.
                                        JsonObject globalData = new JsonObject();
                                        globalData.addProperty("week",setWeek);
                                        globalData.addProperty("term",setTerm);
                                        globalData.addProperty("year",setYear);
                                        globalData.add("data",circuitWeeklyData);
                                        storageHelper.saveLoadedWeekData(globalData);
                                    }
                                    // Runs for both empty and non-empty results, so the list
                                    // redraws from the replaced array.
                                    adapter.notifyDataSetChanged();
                                } else {
                                    loadFailed();
                                }
                                Log.e("retu", result.toString());
                            }else {
                                Log.e("retu", "empty retu");
                                loadFailed();
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Copies the current selection into the on-display labels and shows the list. Both the restore
     * path and a successful load use it.
     */
    private void postDataLoaded() {
        yearOnDisplayTextView.setText(setYear);
        termOnDisplayTextView.setText(setTerm);
        weekOnDisplayTextView.setText(setWeek);
        dataOnDisplayTextView.setText(R.string.data_showing);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Ends a load that did not return data, so the wheel stops and a new load can be started.
     */
    private void loadFailed() {
        wheel.stopSpinning();
        wheel.setVisibility(View.GONE);
        dataOnDisplayTextView.setText("Loading failed");
        // The adapter still holds the previous rows, so they reappear under the failed label.
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Re-reading storage here means any stored week overrides the picker text that the system
        // restored.
        setupParameterBoxes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so on first start the setup and storage read happen
        // twice. On later resumes it puts the stored week back into the pickers and labels.
        setupParameterBoxes();
    }
}
