// Stand-in for the update checker library's UpdateCheckerResult (com.rampo.updatechecker), which no
// registry here serves. The callbacks utils/GooglePlayUpdateChecker implements.
package com.rampo.updatechecker;

public interface UpdateCheckerResult {

    void foundUpdateAndShowIt(String versionDownloadable);

    void foundUpdateAndDontShowIt(String versionDownloadable);

    void returnUpToDate(String versionDownloadable);

    void returnMultipleApksPublished();

    void returnNetworkError();

    void returnAppUnpublished();

    void returnStoreError();
}
