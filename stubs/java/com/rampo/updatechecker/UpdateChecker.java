// Stand-in for the update checker library's UpdateChecker (com.rampo.updatechecker), which no registry
// here serves. The real one asks an app store; this one has no store to ask, so a check never finds an
// update: it reports the installed version as up to date.
package com.rampo.updatechecker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

public class UpdateChecker {

    private static UpdateChecker current;
    private static int successfulChecksRequired = 5;

    private final Activity activity;
    private final UpdateCheckerResult result;

    /** The checker made last is the one start() runs. */
    public UpdateChecker(Activity activity, UpdateCheckerResult result) {
        this.activity = activity;
        this.result = result;
        current = this;
    }

    /** How many checks must find an update before it is shown. */
    public static void setSuccessfulChecksRequired(int checks) {
        successfulChecksRequired = checks;
    }

    public static void start() {
        if (current == null) {
            return;
        }
        try {
            String installed = current.activity.getPackageManager()
                    .getPackageInfo(current.activity.getPackageName(), 0).versionName;
            current.result.returnUpToDate(installed);
        } catch (PackageManager.NameNotFoundException e) {
            current.result.returnStoreError();
        }
    }

    public void showDialog(String versionDownloadable) {
        new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage("Version " + versionDownloadable + " is available.")
                .setPositiveButton("OK", null)
                .show();
    }
}
