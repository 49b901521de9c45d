package me.seldanix.src;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import me.seldanix.src.utils.HT_CommonUtils;
import me.seldanix.src.utils.SessionManager;

/**
 * Opens the school's report download page in the browser and closes; MainMenu's "Download SRC" row
 * does the same without starting this screen.
 */
public class SRCDownload extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String schoolId = HT_CommonUtils.getJsonString(new SessionManager(this).fetchPreferenceUserDetails(this), "school_id");
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://school-reports.example/download_school_report#/?school_id=" + schoolId)));
        finish();
    }
}
