/*
 * Collects an error report (title, section from a spinner, description) and posts it as JSON along
 * with user and location fields. onCreate builds errorObject once with the user, GPS and fixed
 * fields. Each submit builds a one-element "error" array and puts it into that object before
 * posting. A successful post closes the page and a failed one shows a toast and keeps the page
 * open for another try; when no connection is found a toast appears and the page closes.
 * sendUsMail builds an email intent from the same three inputs.
 */
package me.seldanix.src;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.GPSLocationData;

public class ErrorPage extends Activity implements View.OnClickListener {
    EditText title, description;
    Button submit;
    Spinner sectionSpinner;

    JsonObject errorObject;
    JsonArray errorArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_page);
        setTitle("Submit An Error");
        // Location and user fields are captured once at creation, so a retry sends the same
        // coordinates.
        errorObject = new JsonObject();
        errorObject.addProperty("school_code", mSRCUser.school_code);
        errorObject.addProperty("school_id", mSRCUser.school_id);
        errorObject.addProperty("region_id", mSRCUser.region_id);
        errorObject.addProperty("district_id", mSRCUser.district_id);
        errorObject.addProperty("circuit_id", mSRCUser.circuit_id);
        errorObject.addProperty("data_collector_type", mSRCUser.type);
        GPSLocationData data = new GPSLocationData(this);
        errorObject.addProperty("long", data.longitude);
        errorObject.addProperty("lat", data.latitude);
        errorObject.addProperty("general_name", "error_report");
        errorObject.addProperty("data_collector_id", mSRCUser.id);
        title = (EditText) findViewById(R.id.error_title);
        description = (EditText) findViewById(R.id.error_description);
        initialiseSpinner();
        submit = (Button) findViewById(R.id.errorNext);
        submit.setOnClickListener(this);
    }

    private void initialiseSpinner() {
        sectionSpinner = (Spinner) findViewById(R.id.SpinnerErrorSection);
        // Section names come from a string array resource; the spinner selects the first entry by
        // default, so a selection exists whenever the array is not empty.
        String[] sections = getResources().getStringArray(R.array.error_sections);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sections);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sectionSpinner.setAdapter(adapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_error_page, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The page closes once the report is sent or no connection is found (see takeAndSendInput).
        takeAndSendInput();
    }

    /**
     * The email body puts the title, section and description each on its own line.
     */
    private void sendUsMail() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL,
                new String[]{"reports@mail.example", "reports@mail.example" });
        i.putExtra(Intent.EXTRA_SUBJECT, "Reporting Error from M4D App");
        i.putExtra(Intent.EXTRA_TEXT, "title : "
                + title.getText().toString() + "\n" +"sectionSpinner : "+sectionSpinner.getSelectedItem().toString() +"\n" + "decription : "
                + description.getText().toString() + "\n");
        i.setType("plain/text");
        startActivity(i);
    }

    private void takeAndSendInput() {
        JsonObject jsonObject = new JsonObject();
        // A new array is built on each submit, and JsonObject.add replaces the existing "error"
        // member, so repeated taps send one entry, not a growing list.
        errorArray = new JsonArray();
        jsonObject.addProperty("title", title.getText().toString());
        jsonObject.addProperty("sectionSpinner", sectionSpinner.getSelectedItem().toString());
        jsonObject.addProperty("description", description.getText().toString());

        errorArray.add(jsonObject);
        errorObject.add("error", errorArray);
        String url = getResources().getString(R.string.url_error);
        // When offline, nothing is sent or stored. The page still closes, so the typed text is not
        // kept.
        if (new ConnectionDetector(this).isConnectingToInternet()) {

            Ion.with(this)
                    .load(url)
                    .setJsonObjectBody(errorObject)
                    .asJsonObject()

                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            if (e != null) {
                                Toast.makeText(ErrorPage.this,
                                        "Error report could not be sent. Please try again",
                                        Toast.LENGTH_LONG).show();
                                // Returning without finish keeps the typed text on screen so the
                                // same report can be submitted again.
                                return;
                            }

                            Toast.makeText(ErrorPage.this,
                                    "Error reported successfully",
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
        } else {
            Toast.makeText(this, "No internet connectivity. Please try again later", Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
