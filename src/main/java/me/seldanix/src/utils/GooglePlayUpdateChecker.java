/*
 * Runs a store update check for the given activity and shows the library's update dialog whenever
 * a newer version is reported. Every other outcome, including network and store errors, is ignored
 * silently.
 */
package me.seldanix.src.utils;

import android.app.Activity;

import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.UpdateCheckerResult;

public class GooglePlayUpdateChecker {

    UpdateChecker checker;
    public void checkForUpdates(final Activity activity)
    {

         // The field must hold the checker before any callback fires, because both found-update
         // callbacks call showDialog on it.
         checker = new UpdateChecker(activity, new UpdateCheckerResult() {
            @Override
            public void returnNetworkError() {

            }

            @Override
            public void returnStoreError() {

            }

            @Override
            public void returnUpToDate(String s) {

            }

            @Override
            public void foundUpdateAndShowIt(String s) {
                checker.showDialog(s);
            }

            @Override
            public void foundUpdateAndDontShowIt(String s) {
                checker.showDialog(s);
            }

            @Override
            public void returnAppUnpublished() {

            }

            @Override
            public void returnMultipleApksPublished() {

            }
        }
         );

        // These are static calls, made only after the checker has been constructed.
        UpdateChecker.setSuccessfulChecksRequired(0);
        UpdateChecker.start();
    }
}
