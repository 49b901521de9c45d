/*
 * Shows a web dashboard of a school's past submissions and lets the user filter it by academic
 * year, term, week and report item. On creation the WebView loads the summary base URL with
 * JavaScript enabled, and the four spinners are filled from string-array resources. Pressing the
 * load button reads the spinner choices, maps the term and item labels to the tokens the URL uses,
 * takes the school id from the stored session, and loads the built URL into the same WebView.
 * Enrollment and attendance use a weekly URL with a week number; every other item uses a termly
 * URL without one.
 */
package me.seldanix.src;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.SessionManager;

public class Summary extends Activity implements View.OnClickListener {

    Button loadButton;
    String summary_url;
    WebView myWebView;
    Spinner yearSpinner, termSpinner, weekSpinner, itemSpinner;

    ConnectionDetector connectionDetector;

    M4dDatabaseManager m4dManager;


    /**
     * Holds the URL token for the chosen item; as a field it keeps its value from one click to the
     * next.
     */
    String checking_request_item_final;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);

        connectionDetector = new ConnectionDetector(this);

        // The same resource is read again in onClick as the base URL, so every filtered URL is
        // this string followed by the item token and query.
        summary_url= getResources().getString(R.string.url_summary);
        loadButton= (Button) findViewById(R.id.summary_dashboard);
        loadButton.setOnClickListener(this);
        myWebView = (WebView) findViewById(R.id.webview);
        // JavaScript is switched on before the first load, so both the first page and every
        // filtered page run their scripts.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.loadUrl(summary_url);

        initialiseSpinners();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_summary, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * FUNCTION TO INITIALISE ALL SPINNERS
     */
    private void initialiseSpinners() {

        // Each spinner gets an adapter over a string-array resource with the platform's simple
        // item and dropdown layouts; onClick treats the entry "-" in year, term or week as no
        // choice.
        yearSpinner = (Spinner) findViewById(R.id.SpinnerYearInSummary);
        String items[] = getResources().getStringArray(R.array.academicYear);
        ArrayAdapter<String> adapter_year = new ArrayAdapter<String>(
                Summary.this, android.R.layout.simple_spinner_item, items);
        adapter_year.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(adapter_year);


        termSpinner = (Spinner) findViewById(R.id.SpinnerTermNameInSummary);
        items = getResources().getStringArray(R.array.scaleTerm);
        ArrayAdapter<String> adapter_term = new ArrayAdapter<String>(
                Summary.this, android.R.layout.simple_spinner_item, items);
        adapter_term.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        termSpinner.setAdapter(adapter_term);
        // Only the term spinner gets a selection listener; the other three are read only when the
        // load button is pressed.
        termSpinner.setOnItemSelectedListener(new CustomOnItemSelectedListener());


        weekSpinner = (Spinner) findViewById(R.id.SpinnerWeekNumberInSummary);
        items = getResources().getStringArray(R.array.scaleWeeksInAYear);
        ArrayAdapter<String> adapter_week = new ArrayAdapter<String>(Summary.this,
                android.R.layout.simple_spinner_item, items);
        adapter_week.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weekSpinner.setAdapter(adapter_week);

        // Item labels must match one of the switch cases in onClick, after trimming, to yield a
        // URL token.
        itemSpinner = (Spinner) findViewById(R.id.request_item);
        items = getResources().getStringArray(R.array.request_item);
        ArrayAdapter<String> adapter_item = new ArrayAdapter<String>(Summary.this,
                android.R.layout.simple_spinner_item, items);
        adapter_item.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        itemSpinner.setAdapter(adapter_item);
    }

    @Override
    public void onClick(View view) {
        // All four spinners need a selection here, since getSelectedItem returns null on an empty
        // adapter and toString would then throw.
        final String checking_week = weekSpinner.getSelectedItem().toString();
        final String checking_term = termSpinner.getSelectedItem().toString();
        String checking_year = yearSpinner.getSelectedItem().toString();
        String checking_request_item = itemSpinner.getSelectedItem().toString();

        String checking_term_final;

        // "-" marks an unchosen year, term or week; if any of the three is "-" the click does
        // nothing and shows no message. The item spinner is not checked.
        final boolean isWeekSelected = !checking_week.equals("-");
        final boolean isTermSelected = !checking_term.equals("-");
        final boolean isYearSelected = !checking_year.equals("-");


        if (isTermSelected && isWeekSelected && isYearSelected) {

            // Term labels map to URL tokens: "1st" gives first_term, "2nd" gives second_term, and
            // any other label gives third_term.
            if (checking_term.equals("1st")) {
                checking_term_final = "first_term";
            } else if (checking_term.equals("2nd")) {
                checking_term_final = "second_term";
            } else {
                checking_term_final = "third_term";
            }

            // Index 0 is the session's school id and index 1 a fixed user type, or "error" in both
            // if the session read failed.
            String[] userDetails = fetchDetails();
            final String userId = userDetails[0];
            final String userType = userDetails[1];

            // A failed session read shows a toast; with no internet connection nothing is loaded
            // and no message appears.
            if(!userId.equals("error")){
                if (connectionDetector.isConnectingToInternet()) {
                    // Read from the same resource as summary_url in onCreate.
                    String base_url = getResources().getString(R.string.url_summary);
                    final String[] checking_request_items = checking_request_item.split(",");

                    checking_request_items[0] = checking_request_items[0].equals("Teacher Attendance") ? "teacher_attendance" : checking_request_items[0];


                    checking_request_items[0] = checking_request_items[0].equals("Text Books") ? "textbooks" : checking_request_items[0];

                    // The trimmed label picks the token; a label matching no case leaves the field
                    // as an earlier click set it, or null if none has matched yet.
                    switch(checking_request_item.trim()) {

                        case "Enrollment":
                            checking_request_item_final = "enrollment";
                            break;
                        case "Attendance":
                            checking_request_item_final = "attendance";
                            break;
                        case "Teacher Attendance":
                            checking_request_item_final = "teacher_attendance";
                            break;
                        case "Text Books":
                            checking_request_item_final = "textbooks";
                            break;
                        case "Pupil Performance":
                            checking_request_item_final = "pupil_performance";
                            break;
                        case "Record Books":
                            checking_request_item_final = "record_books";
                            break;
                        case "Support":
                            checking_request_item_final = "support";
                            break;
                        case "Grant":
                            checking_request_item_final = "grant";
                            break;
                        case "Sanitation":
                            checking_request_item_final = "sanitation";
                            break;
                        case "security":
                            checking_request_item_final = "security";
                            break;
                        case "Sports Recreational":
                            checking_request_item_final = "sports_recreational";
                            break;
                        case "School Structure":
                            checking_request_item_final = "school_structure";
                            break;
                        case "Furniture":
                            checking_request_item_final = "furniture";
                            break;
                        case "Community Involvement":
                            checking_request_item_final = "community_involvement";
                            break;
                        case "Meetings":
                            checking_request_item_final = "meetings";
                            break;
                        case "General Issues":
                            checking_request_item_final = "general_issues";
                            break;
                        case "School Visit":
                            checking_request_item_final = "school_visit";
                            break;
                        case "School Review":
                            checking_request_item_final = "school_review";
                            break;
                    }

                    Log.e("REQUEST ITEM", checking_request_item_final);

                    String url = null;
                    // equalsIgnoreCase lets the lowercase tokens "enrollment" and "attendance"
                    // match, so those two take the weekly URL and every other token the termly
                    // one. A "/" in the year label is encoded as %2F so it stays inside one query
                    // value, e.g. "a/b" becomes "a%2Fb".
                    if(checking_request_item_final.equalsIgnoreCase("Enrollment") || checking_request_item_final.equalsIgnoreCase("Attendance")
                            || checking_request_item_final.equalsIgnoreCase("Attendance"))
                        url = construct_url(base_url, checking_request_item_final, userId, checking_week, checking_term_final, checking_year.replace("/", "%2F"), userType);
                    else
                        url = construct_url_termly(base_url, checking_request_item_final, userId, checking_week, checking_term_final, checking_year.replace("/", "%2F"), userType);

                    Log.e("ULRL ", url);

                    Toast.makeText(this,
                            "Please wait whiles mSRC loads your submissions", Toast.LENGTH_LONG)
                            .show();

                    // The filtered page replaces whatever the WebView showed, starting with the
                    // unfiltered page loaded in onCreate.
                    myWebView.loadUrl(url);
                }


            } else {
                Toast.makeText(this,
                        "Can not load your submissions now", Toast.LENGTH_LONG)
                        .show();
            }



        }
    }

    /**
     * Weekly form. Example: token attendance, school 12, week 3, term first_term, year a%2Fb give
     * base +
     * "attendance?school_id=12&week_number=3&term=first_term&year=a%2Fb&data_collector_type=head_teacher".
     * Values are joined as given; only the year's slash is encoded, and by the caller.
     */
    public String construct_url(String base_url, String checking_request_items, String userId, String checking_week, String checking_term_final,String checking_year, String userType){
        return base_url + checking_request_items + "?school_id=" + userId + "&week_number=" + checking_week + "&term=" + checking_term_final + "&year=" + checking_year + "&data_collector_type=" + userType;
    }

    /**
     * Termly form: the same as construct_url but with no week_number parameter, so the week
     * choice, though required in onClick, does not reach this URL.
     */
    public String construct_url_termly(String base_url, String checking_request_items, String userId, String checking_week, String checking_term_final,String checking_year, String userType){
        return base_url + checking_request_items + "?school_id=" + userId + "&term=" + checking_term_final + "&year=" + checking_year + "&data_collector_type=" + userType;
    }

    /**
     * Index 0 is the school_id from the stored session user details and index 1 is always
     * "head_teacher". Any exception, such as a missing school_id key making get return null, puts
     * "error" in both slots, which onClick checks for.
     */
    public String[] fetchDetails(){
        String[] result = new String[2];
        try{
            SessionManager sessionManager = new SessionManager(this);
            result[0] = sessionManager.fetchPreferenceUserDetails(this).get("school_id").getAsString();
            result[1] = "head_teacher";
        } catch (Exception e){
            result[0] = "error";
            result[1] = "error";
        }
        return result;
    }
}
