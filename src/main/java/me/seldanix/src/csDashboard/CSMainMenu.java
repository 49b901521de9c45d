package me.seldanix.src.csDashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;

import java.sql.SQLException;

import me.seldanix.src.Login;
import me.seldanix.src.R;
import me.seldanix.src.csDashboard.adapters.CSMainSectionsAdapter;
import me.seldanix.src.csDashboard.cs_utils.CSServerRequestHandler;
import me.seldanix.src.csDashboard.cs_utils.CSStorageHelper;
import me.seldanix.src.helpers.DatabaseHelper;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.utils.SessionManager;

/**
 * Home screen of a circuit supervisor. Lists the dashboard sections and, on opening, refreshes the
 * stored schools, head teachers and class teachers of the circuit that the sections read.
 */
public class CSMainMenu extends Activity {
    CSMainSectionsAdapter adapter;
    CSStorageHelper storageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu_list_view);

        storageHelper = new CSStorageHelper(this);
        adapter = new CSMainSectionsAdapter(this);
        ListView menuListView = (ListView) findViewById(R.id.menuList);
        menuListView.setAdapter(adapter);

        CSServerRequestHandler requestHandler = new CSServerRequestHandler(this);
        fetchAndSave(requestHandler.getCSSchools(), "schools");
        fetchAndSave(requestHandler.getCSHeadTeachers(), "all_headteachers_in_a_circuit");
        fetchAndSave(requestHandler.getCSTeachers(), "all_teachers_in_a_circuit");
    }

    /**
     * Saves a non-empty list from a "200" reply under its store and redraws the subtitles.
     */
    private void fetchAndSave(Future<JsonObject> request, final String key) {
        request.setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                if (result == null || !result.get("status").getAsString().equals("200")) {
                    return;
                }
                JsonArray items = result.get(key).getAsJsonArray();
                if (items.size() > 0) {
                    if (key.equals("schools")) storageHelper.saveSchools(items);
                    else if (key.equals("all_headteachers_in_a_circuit")) storageHelper.saveHeadTeachers(items);
                    else storageHelper.saveTeachers(items);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The weekly subtitle changes after a load in the weekly section.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mSRCUser.reset();
        startActivity(new Intent(this, Login.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                return true;

            case R.id.logout:
                // The circuit's cached lists and comments belong to this user only.
                for (String storage : new String[]{"schoolsStorage", "headTeachersStorage", "teachersStorage",
                        "csCommentStorage", "csCircuitWeeklyStorage", "csCircuitStorage"}) {
                    getSharedPreferences(storage, Context.MODE_PRIVATE).edit().clear().apply();
                }
                // As MainMenu.clearAllData, for the tables this user's login filled.
                DatabaseHelper myDB = new DatabaseHelper(this);
                try {
                    myDB.clearUserTable();
                    myDB.clearSchoolsTable();
                    myDB.clearItinerary();
                } catch (SQLException se) {
                } finally {
                    myDB.close();
                }
                SessionManager session = new SessionManager(getApplicationContext());
                session.checkLogin();
                session.logoutUser();
                mSRCUser.reset();
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
