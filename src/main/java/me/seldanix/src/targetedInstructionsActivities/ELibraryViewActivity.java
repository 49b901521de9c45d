/*
 * Shows one ELibrary document full-screen in a WebView with JavaScript enabled. The document comes
 * from the launching intent as a parcel, and its name becomes the activity title. Its path is
 * URL-encoded and embedded as the url parameter of an iframe that points at the Google Docs
 * viewer. That HTML is then loaded with loadData.
 */
package me.seldanix.src.targetedInstructionsActivities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ELibraryViewActivity extends Activity {

    private String TAG = ELibraryViewActivity.class.getSimpleName();
    private ELibrary library;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final WebView webview = new WebView(this);
        setContentView(webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);

        Intent libraryIntent = getIntent();
        // Without extras nothing is loaded and the WebView stays blank.
        if (libraryIntent.getExtras() != null) {
            library = (ELibrary) getIntent().getParcelableExtra(ELibrary.ELIBRARY_PARCEL_DATA_KEY);

            setTitle(library.getDocumentName());

            // String.valueOf turns a null path into the text "null" instead of failing at this
            // point.
            String encodedDocumentPath = encodeQueryValue(String.valueOf(library.getDocumentPath()));

            // Embed the document through the Google Docs viewer
            String docPath = "<iframe src='https://docs.google.com/viewer?url="
                    + encodedDocumentPath.replace("%", "%25")
                    + "&embedded=true' width='100%' height='100%'  style='border: none;'></iframe>";

            String urlPath = "https://docs.google.com/viewer?url=" + encodedDocumentPath;

            Log.e(TAG, "onCreate: Document View " + urlPath);
            webview.loadData(docPath, "text/html", "UTF-8");
        }
    }

    /**
     * Wraps the checked exception; Java requires every platform to support UTF-8, so in practice
     * this branch is not reached.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
