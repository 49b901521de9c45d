/*
 * Lets the user pick a year and a term from popup menus, fetches that term's data for one category
 * from the server, and shows it in a list whose adapter depends on the section. The static fields
 * carry state between steps. termSection picks the heading and the adapter, and serverCategory and
 * loadedDataName pick the request and the response key. setYear and setTerm hold the choice made
 * when Load is pressed. Clicks flow through onClick to getTermlyInfo, whose asynchronous callback
 * calls buildTermAdapters and then showOrHideListView. The spinning progress wheel serves as the
 * busy flag that blocks overlapping requests.
 */
package me.seldanix.src.csDashboard.termly;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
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

import java.util.ArrayList;
import java.util.List;

import me.seldanix.src.R;
import me.seldanix.src.csDashboard.csModels.CompoundTermlyItem;
import me.seldanix.src.csDashboard.cs_utils.CSServerRequestHandler;
import me.seldanix.src.csDashboard.cs_utils.CSStorageHelper;
import me.seldanix.src.csDashboard.cs_utils.CS_CommonUtils;
import me.seldanix.src.csDashboard.termly.adapters.CSCommunityInvolvementListAdapter;
import me.seldanix.src.csDashboard.termly.adapters.CSFurnitureListAdapter;
import me.seldanix.src.csDashboard.termly.adapters.CSGeneralIssuesListAdapter;
import me.seldanix.src.csDashboard.termly.adapters.CSPupilPerformanceListAdapter;
import me.seldanix.src.csDashboard.termly.adapters.CSRecreationListAdapter;
import me.seldanix.src.csDashboard.termly.adapters.CSSanitationListAdapter;
import me.seldanix.src.csDashboard.termly.adapters.CSSchoolGrantListAdapter;
import me.seldanix.src.csDashboard.termly.adapters.CSSchoolMeetingsListAdapter;
import me.seldanix.src.csDashboard.termly.adapters.CSSchoolPerformanceListAdapter;
import me.seldanix.src.csDashboard.termly.adapters.CSSchoolStructureListAdapter;
import me.seldanix.src.csDashboard.termly.adapters.CSSecurityListAdapter;
import me.seldanix.src.csDashboard.termly.adapters.CSTextBooksListAdapter;
import me.seldanix.src.csDashboard.termly.adapters.CSTypesOfSupportListAdapter;

public class CSSelectedTermlySection extends Activity implements View.OnClickListener
{
    /**
     * This class only reads termSection, serverCategory and loadedDataName, so they must hold
     * values before the activity is created. termSection is dereferenced in buildTermAdapters, and
     * loadedDataName is the key looked up under the response's data object.
     */
    public static String termSection;           // the selected submenu from which this activity was opened
    public static String serverCategory;           // the section to load from the server
    /**
     * setYear and setTerm are written when Load is pressed and read again in the response
     * callback. The labels therefore show the values that were sent, even if the boxes change
     * while the request is pending.
     */
    public static String setYear;
    public static String setTerm;
    public static String loadedDataName;        // the name of the data object being loaded

    LinearLayout yearLinearLayout;
    LinearLayout termLinearLayout;
    TextView yearTextView;
    TextView termTextView;
    TextView termTitleTextView;
    Button   loadDataButton;
    TextView dataOnDisplayTextView;
    TextView yearOnDisplayTextView;
    TextView termOnDisplayTextView;

    CSStorageHelper storageHelper;
    CSServerRequestHandler requestHandler;

    ListView listView;
    BaseAdapter termAdapter;
    /**
     * Besides showing progress, isSpinning() on this wheel is the only check that stops a second
     * load from starting while one is pending.
     */
    ProgressWheel wheel;
    private TextView dataAvailabilityInfoTV;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must contain every id looked up below; otherwise findViewById returns null
        // and the later calls on those views throw.
        setContentView(R.layout.activity_csdash_board_termly_totals);

        setTitle("Termly Submissions");

        listView = (ListView) findViewById(R.id.dataListView);

        termTitleTextView = (TextView)findViewById(R.id.termTitleText);
        // The chosen section name doubles as the on-screen heading.
        termTitleTextView.setText(termSection);

        requestHandler = new CSServerRequestHandler(this);
        storageHelper  = new CSStorageHelper(this);

        // This has to run after setContentView, because the lookups inside it search the layout
        // set there.
        setupParameterBoxes();

        wheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        dataAvailabilityInfoTV = (TextView) findViewById(R.id.dataAvailabilityInfoTV);
    }

    /**
     * Wires the year box, the term box and the Load button to this activity's onClick, and keeps
     * references to the three labels that report what is on display.
     */
    private void setupParameterBoxes()
    {
        yearLinearLayout = (LinearLayout)findViewById(R.id.year_linear_layout);
        yearLinearLayout.setOnClickListener(this);
        yearTextView = (TextView)findViewById(R.id.year_text_view);

        termLinearLayout = (LinearLayout)findViewById(R.id.term_linear_layout);
        termLinearLayout.setOnClickListener(this);
        termTextView = (TextView)findViewById(R.id.term_text_view);

        loadDataButton = (Button)findViewById(R.id.loadDataButton);
        loadDataButton.setOnClickListener(this);

        dataOnDisplayTextView = (TextView)findViewById(R.id.dataOnDisplay);
        yearOnDisplayTextView = (TextView)findViewById(R.id.yearOnDisplay);
        termOnDisplayTextView = (TextView)findViewById(R.id.termOnDisplay);
    }


    @Override
    public void onClick(View v)
    {
        // Dispatches on the clicked view's id. Only the year box, the term box and the Load button
        // are registered, so no other case is needed.
        switch (v.getId())
        {
            case R.id.year_linear_layout:

                // The popup is only offered on API 19 and above. Older devices get a toast, and
                // the year box keeps its current text.
                if (Build.VERSION.SDK_INT >= 19)
                {
                    PopupMenu yearPopup = new PopupMenu(this, v);
                    Menu yearMenu = yearPopup.getMenu();

                    // Any entry containing a hyphen is dropped, so the "-" placeholder never
                    // becomes a choice. Any real entry that contains a hyphen is dropped too.
                    String[] years = getResources().getStringArray(me.seldanix.src.R.array.academicYear);
                    for (String year : years)
                    {
                        if (!year.contains("-") && !year.equals("-"))
                            yearMenu.add(year);
                    }

                    // Items from list_years_menu are inflated into the same menu and appear after
                    // the array entries.
                    yearPopup.getMenuInflater().inflate(me.seldanix.src.R.menu.list_years_menu, yearMenu);

                    yearPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                    {
                        @Override
                        public boolean onMenuItemClick(MenuItem item)
                        {
                            // The chosen title goes into the text view, and that text is what the
                            // Load button later reads as the year.
                            yearTextView.setText(item.getTitle());
                            return true;
                        }
                    });

                    yearPopup.show();
                }
                else
                {
                    Toast.makeText(this, "This device is nt supported", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.term_linear_layout:

                // Works like the year popup but fills from the scaleTerm array and writes into
                // termTextView. The variable is still named yearPopup.
                if (Build.VERSION.SDK_INT >= 19)
                {
                    PopupMenu yearPopup = new PopupMenu(this, v);
                    Menu termMenu = yearPopup.getMenu();

                    String[] terms = getResources().getStringArray(R.array.scaleTerm);
                    for (String term : terms)
                    {
                        if (!term.contains("-") && !term.equals("-"))
                            termMenu.add(term);
                    }

                    // The term popup reuses the same menu resource as the year popup.
                    yearPopup.getMenuInflater().inflate(R.menu.list_years_menu, termMenu);

                    yearPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                    {
                        @Override
                        public boolean onMenuItemClick(MenuItem item)
                        {
                            termTextView.setText(item.getTitle());
                            return true;
                        }
                    });

                    yearPopup.show();
                }
                else
                {
                    Toast.makeText(this, "This device is not supported", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.loadDataButton:

                // While the wheel spins, a request is in flight, so a second tap only shows a
                // toast.
                if (!wheel.isSpinning())
                {
                    // The casts assume the text views hold String text. The values become the
                    // static year and term used by the request and the labels.
                    setYear = (String) yearTextView.getText();
                    setTerm = (String) termTextView.getText();

                    // "-" marks an unselected box, and trim makes padded placeholders count as
                    // unselected too. For example, if the year still reads "-", no request is made
                    // and a toast asks for a selection.
                    if (!setYear.trim().equals("-") && !setTerm.trim().equals("-"))
                    {
                        getTermlyInfo();
                    }
                    else
                    {
                        Toast.makeText(this, "Please year and term to load is selected", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                    Toast.makeText(this, "Loading in progress, please wait", Toast.LENGTH_SHORT).show();

                break;
        }
    }

    /**
     * Only ever reveals a view. true makes the list visible and false shows the unavailable
     * message. Neither branch hides the other view, which works because getTermlyInfo hides both
     * before each request.
     */
    private void showOrHideListView(Boolean showListView)
    {
        if (showListView)
        {
            listView.setVisibility(View.VISIBLE);
        }
        else
        {
            dataAvailabilityInfoTV.setText(R.string.data_unavailable);
            dataAvailabilityInfoTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the adapter by a case-insensitive match on termSection and feeds it the array at
     * data.<loadedDataName>. Textbooks, pupil performance and general issues get rows grouped per
     * school; the other sections get the raw array. If no name matches, the list keeps whatever
     * adapter it had. A missing data object or key, or one that is not an array, throws here.
     */
    private void buildTermAdapters(JsonObject dataObj)
    {
        Log.e("termSection",termSection);
        if (termSection.equalsIgnoreCase("number of textbooks"))
        {
            CSTextBooksListAdapter textbooksAdapter = new CSTextBooksListAdapter(this);
            // Grouped form: each list row is one school holding all of its entries from the
            // response.
            textbooksAdapter.loadedTermData = putArrayItemsFromServerIntoListForm(dataObj.get("data").getAsJsonObject().get(loadedDataName).getAsJsonArray());
            listView.setAdapter(textbooksAdapter);
        }
        else if (termSection.equalsIgnoreCase("pupil performance"))
        {
            CSPupilPerformanceListAdapter performanceAdapter = new CSPupilPerformanceListAdapter(this);
            performanceAdapter.loadedTermData = putArrayItemsFromServerIntoListForm(dataObj.get("data").getAsJsonObject().get(loadedDataName).getAsJsonArray());
            listView.setAdapter(performanceAdapter);
        }
        else if (termSection.equalsIgnoreCase("school management"))
        {
            CSSchoolMeetingsListAdapter schoolmanagementAdapter = new CSSchoolMeetingsListAdapter(this);
            // Raw form: the adapter receives the server array as is, one element per row.
            schoolmanagementAdapter.loadedTermData = dataObj.get("data").getAsJsonObject().get(loadedDataName).getAsJsonArray();
            listView.setAdapter(schoolmanagementAdapter);
        }
        else if (termSection.equalsIgnoreCase("types of support"))
        {
            CSTypesOfSupportListAdapter typesOfsupportAdapter = new CSTypesOfSupportListAdapter(this);
            typesOfsupportAdapter.loadedTermData = dataObj.get("data").getAsJsonObject().get(loadedDataName).getAsJsonArray();
            listView.setAdapter(typesOfsupportAdapter);
        }
        else if (termSection.equalsIgnoreCase("school grant"))
        {
            CSSchoolGrantListAdapter  schoolgrantAdapter = new CSSchoolGrantListAdapter(this);
            schoolgrantAdapter.loadedTermData = dataObj.get("data").getAsJsonObject().get(loadedDataName).getAsJsonArray();
            listView.setAdapter(schoolgrantAdapter);
        }
        else if (termSection.equalsIgnoreCase("sanitation"))
        {
            CSSanitationListAdapter  sanitationAdapter = new CSSanitationListAdapter(this);
            sanitationAdapter.loadedTermData = dataObj.get("data").getAsJsonObject().get(loadedDataName).getAsJsonArray();
            listView.setAdapter(sanitationAdapter);
        }
        else if (termSection.equalsIgnoreCase("security"))
        {
            CSSecurityListAdapter  securityAdapter = new CSSecurityListAdapter(this);
            securityAdapter.loadedTermData = dataObj.get("data").getAsJsonObject().get(loadedDataName).getAsJsonArray();
            listView.setAdapter(securityAdapter);
        }
        else if (termSection.equalsIgnoreCase("recreation"))
        {
            CSRecreationListAdapter  recreationAdapter = new CSRecreationListAdapter(this);
            recreationAdapter.loadedTermData = dataObj.get("data").getAsJsonObject().get(loadedDataName).getAsJsonArray();
            listView.setAdapter(recreationAdapter);
        }
        else if(termSection.equalsIgnoreCase("school structure"))
        {
            CSSchoolStructureListAdapter schoolstructureAdapter = new CSSchoolStructureListAdapter(this);
            schoolstructureAdapter.loadedTermData = dataObj.get("data").getAsJsonObject().get(loadedDataName).getAsJsonArray();
            listView.setAdapter(schoolstructureAdapter);
        }
        else if(termSection.equalsIgnoreCase("furniture"))
        {
            CSFurnitureListAdapter furnitureAdapter = new CSFurnitureListAdapter(this);
            furnitureAdapter.loadedTermData = dataObj.get("data").getAsJsonObject().get(loadedDataName).getAsJsonArray();
            listView.setAdapter(furnitureAdapter);
        }
        else if(termSection.equalsIgnoreCase("school performance"))
        {
            CSSchoolPerformanceListAdapter schoolPerformanceAdapter = new CSSchoolPerformanceListAdapter(this);
            schoolPerformanceAdapter.loadedTermData = dataObj.get("data").getAsJsonObject().get(loadedDataName).getAsJsonArray();
            listView.setAdapter(schoolPerformanceAdapter);
        }
        else if(termSection.equalsIgnoreCase("community involvement"))
        {
            CSCommunityInvolvementListAdapter communityInvolvementAdapter = new CSCommunityInvolvementListAdapter(this);
            communityInvolvementAdapter.loadedTermData = dataObj.get("data").getAsJsonObject().get(loadedDataName).getAsJsonArray();
            listView.setAdapter(communityInvolvementAdapter);
        }
        else if(termSection.equalsIgnoreCase("general issues"))
        {
            CSGeneralIssuesListAdapter generalIssuesAdapter = new CSGeneralIssuesListAdapter(this);
            generalIssuesAdapter.loadedTermData = putArrayItemsFromServerIntoListForm(dataObj.get("data").getAsJsonObject().get(loadedDataName).getAsJsonArray());
            listView.setAdapter(generalIssuesAdapter);
        }
    }

    /**
     * Groups the rows by school_id while keeping the order in which each school first appears.
     * formedIds maps each school id to that school's index in items, stored as a JSON property. A
     * null or empty array yields an empty list. For example, rows with ids A, B, A give two items:
     * A holds rows 0 and 2, B holds row 1, and formedIds ends as {A:0, B:1}.
     */
    private List<CompoundTermlyItem> putArrayItemsFromServerIntoListForm(JsonArray array)
    {
        List<CompoundTermlyItem> items = new ArrayList<>();

        if (array != null && array.size() >= 1)
        {
            JsonObject formedIds = new JsonObject();

            for (int index = 0; index < array.size(); index++)
            {
                JsonObject obj = array.get(index).getAsJsonObject();

                String schoolId = CS_CommonUtils.getJsonString(obj, "school_id");
                CompoundTermlyItem groupedItem = new CompoundTermlyItem();

                // An empty result means this school has no item yet. Otherwise the result is the
                // stored index, read back as text.
                String ifIdPreviouslyAssigned = CS_CommonUtils.getJsonString(formedIds, schoolId);
                if (ifIdPreviouslyAssigned.equals(""))
                {
                    groupedItem.setSchoolId(schoolId);

                    // The school's display name comes from local storage. If the id is not found
                    // there, the name becomes "Unavailable" instead of failing.
                    JsonObject schoolObj = storageHelper.getOneSchoolById(schoolId);
                    groupedItem.setSchoolName(schoolObj != null ? CS_CommonUtils.getJsonString(schoolObj, "name") : "Unavailable");
                    groupedItem.addDataToArray(obj);
                    items.add(groupedItem);

                    // Records the new item's position so later rows for the same school go to it.
                    // It is stored as a number and parsed back at the lookup below.
                    formedIds.addProperty(schoolId, items.indexOf(groupedItem));
                }
                else
                {
                    // Reuses the existing group for this school and appends the current row to it.
                    int offset = Integer.parseInt(ifIdPreviouslyAssigned);

                    groupedItem = items.get(offset);
                    groupedItem.addDataToArray(obj);
                    items.set(offset, groupedItem);
                }
            }
        }

        return items;
    }

    /**
     * Puts the screen into loading state: the list and the message are hidden and the wheel spins.
     * It then requests the data asynchronously. The callback fills the list or shows the
     * unavailable message, updates the labels, and stops the wheel, which re-enables Load.
     */
    private void getTermlyInfo()
    {
        dataOnDisplayTextView.setText("Loading Data...");

        dataAvailabilityInfoTV.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the list's space in the layout while loading.
        listView.setVisibility(View.INVISIBLE);
        wheel.setVisibility(View.VISIBLE);
        wheel.setBarColor(Color.BLUE);
        wheel.spin();

        // The term is converted to the server's format before sending; the year and category are
        // sent as they are.
        requestHandler.getCSTermlySectionData(CS_CommonUtils.formatTermForServer(setTerm), setYear, serverCategory)
                .setCallback(new FutureCallback<JsonObject>()
                {
                    @Override
                    public void onCompleted(Exception e, JsonObject result)
                    {
                        // A null result is treated as failure. The exception e is not examined.
                        if (result != null)
                        {
                            String resultString = result.toString();
                            Log.e("tSide - " + serverCategory, resultString);

                            // status is compared as the string "200". Any other status skips the
                            // list update and shows no message, but the labels below are still
                            // updated and the wheel still stops.
                            String status = result.get("status").getAsString();

                            if (status.equals("200"))
                            {
                                 buildTermAdapters(result);

                                // after building the adapter for the list view,
                                // check if there is any data available and display that so as to guide against blank lists
                                // due to data not being available

                                JsonArray requestedDataObj = result.get("data").getAsJsonObject().get(loadedDataName).getAsJsonArray();
                                // The same array is read again so that an empty result shows the
                                // unavailable message rather than a blank list. For example, 0
                                // elements gives showListView false.
                                int dataSize = requestedDataObj.size();
                                boolean showListView = (dataSize > 0);

                                showOrHideListView(showListView);
                            }
                        }
                        else
                        {
                            Log.e("tSide - " + serverCategory, "no data");
                            showOrHideListView(false);
                            Toast.makeText(CSSelectedTermlySection.this, "Unable to load data, please try again", Toast.LENGTH_SHORT).show();
                        }

                        // Runs after both success and failure, so the labels show the requested
                        // year and term even when loading failed.
                        yearOnDisplayTextView.setText(setYear);
                        termOnDisplayTextView.setText(setTerm);
                        dataOnDisplayTextView.setText("Showing Data");

                        // Stopping the wheel clears the busy state that onClick checks, so Load
                        // works again.
                        wheel.stopSpinning();
                        wheel.setVisibility(View.GONE);
                    }
                });
    }
}
