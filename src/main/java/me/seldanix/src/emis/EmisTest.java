/*
 * Shows the school period stored in the user's session details and, when the send button is tapped
 * while online, queues the compound weekly bundle kept under that period's key for the EMIS
 * endpoint. onCreate builds the key once from year, term, week and session days. onClick reads the
 * bundle by that key, hands it as text to the BackgroundSubmission service and closes the screen.
 * Without a connection nothing is queued and the screen stays open.
 */
package me.seldanix.src.emis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import me.seldanix.src.R;
import me.seldanix.src.utils.BackgroundSubmission;
import me.seldanix.src.utils.CompoundSubmission;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.MsrcUrls;
import me.seldanix.src.utils.SessionManager;

/**
 * Follows EmisPeriodDetails: shows the chosen period and sends the weekly bundle prepared for it to
 * the EMIS summary through BackgroundSubmission.
 */
public class EmisTest extends Activity implements View.OnClickListener {
    TextView periodView;
    Button sendButton;
    String period;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emis_test);
        setTitle("EMIS");

        SessionManager sessionManager = new SessionManager(this);
        JsonObject userDetails = sessionManager.fetchPreferenceUserDetails(this);
        // The stored user details must hold year, term, week_number and school_session_days;
        // Gson's get returns null for a missing key, so getAsString would throw here.
        String year = userDetails.get("year").getAsString();
        String term = userDetails.get("term").getAsString();
        String week = userDetails.get("week_number").getAsString();
        String days = userDetails.get("school_session_days").getAsString();
        // The same key EmisPeriodDetails gave the bundle.
        period = sessionManager.formatYear(year) + term + week + days;

        periodView = (TextView) findViewById(R.id.emisPeriod);
        periodView.setText(String.format("Year %s, %s term, week %s, %s days in session", year, term, week, days));
        sendButton = (Button) findViewById(R.id.emisSend);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!new ConnectionDetector(this).isConnectingToInternet()) {
            Toast.makeText(this, "No internet connectivity. Please try again later", Toast.LENGTH_LONG).show();
            return;
        }
        // The bundle is whatever CompoundSubmission holds under the period key built in onCreate.
        // The service receives it as a JSON string together with the item name, schedule and URL.
        JsonObject bundle = new CompoundSubmission(this).retrieveCompoundDataForSubmission(period);
        Intent intent = new Intent(this, BackgroundSubmission.class);
        intent.putExtra("jsonObject", bundle.toString());
        intent.putExtra("item", "EMIS Enrolment");
        intent.putExtra("time", "weekly");
        intent.putExtra("url", MsrcUrls.EMIS_URL);
        startService(intent);
        // finish comes after startService, so the screen closes only once the bundle has been
        // handed over. The offline branch returns before this line and keeps the screen open.
        finish();
    }
}
