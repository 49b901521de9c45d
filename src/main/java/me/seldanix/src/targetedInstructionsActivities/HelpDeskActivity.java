/*
 * Shows a web help desk inside a WebView for the user whose details SessionManager holds. onCreate
 * reads that profile, joins thirteen trimmed fields with " @@@ ", Base64-encodes and then
 * URL-encodes the result into encryptedData, and loads the issues page with it as the id query
 * parameter. The options menu reuses encryptedData to switch between the issues list and the
 * report form, or returns to TargetedInstructionActivity. Back presses walk the WebView history
 * first, and swipe-to-refresh reloads the current page. The static encrypt and decrypt methods are
 * an AES round trip over Base64 text that shares the cipher settings held in the static fields.
 */
package me.seldanix.src.targetedInstructionsActivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.seldanix.src.R;
import me.seldanix.src.TargetedInstructionActivity;
import me.seldanix.src.utils.SessionManager;

public class HelpDeskActivity extends Activity {
    public static final String helpDeskURL = "https://helpdesk.example/";

    private static final String TAG = HelpDeskActivity.class.getSimpleName();
    /**
     * Shared by encrypt and decrypt so both use the same transformation and key. AES accepts only
     * 16-, 24- or 32-byte keys, so the bytes of EXTRA_KEY must have one of those lengths or
     * cipher.init throws.
     */
    private static String CIPHER_METHOD = "AES/ECB/PKCS5Padding";
    private static String ALGORITHM = "AES";
    private static String EXTRA_KEY = "YOUR_AES_KEY_16B";

    private WebView mWebView;
    private String encryptedData, phoneNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_help_desk);


        // Every key read below must be present. Gson's get returns null for a missing member, the
        // getAsString call then throws, and onCreate fails before anything is loaded.
        JsonObject userDetails = new SessionManager(HelpDeskActivity.this).fetchPreferenceUserDetails(this);
        String phoneNumber = userDetails.get("phone_number").getAsString();
        String identityCode = userDetails.get("identity_code").getAsString();
        String universalCode = userDetails.get("universal_code").getAsString();
        String email = userDetails.get("email").getAsString();
        String firstName = userDetails.get("first_name").getAsString();
        String lastName = userDetails.get("last_name").getAsString();

        String teacherId = userDetails.get("id").getAsString();
        String schoolId = userDetails.get("school_id").getAsString();
        String schoolCode = userDetails.get("school_code").getAsString();
        String schoolName = userDetails.get("school_name").getAsString();
        String circuitId = userDetails.get("circuit_id").getAsString();
        String districtId = userDetails.get("district_id").getAsString();
        String regionId = userDetails.get("region_id").getAsString();
        String longC = userDetails.get("long").getAsString();
        String latC = userDetails.get("lat").getAsString();

        String teacherName = firstName + " " + lastName;
        // String.replace swaps every occurrence of the first four characters for "0", so
        // "+123456789" becomes "0456789". A number shorter than four characters makes substring
        // throw.
        String teacherTelephone = phoneNumber.replace(phoneNumber.substring(0, 4), "0");
        String title = "Head Teacher";

        // Thirteen trimmed fields joined by " @@@ " in a fixed order, which the receiving page has
        // to split in that same order.
        String urlData = teacherName.trim() + " @@@ " + teacherTelephone.trim() + " @@@ " + title.trim() + " @@@ " + teacherId.trim() + " @@@ " + email.trim() + " @@@ " + schoolId.trim() + " @@@ " + schoolCode.trim() + " @@@ " + schoolName.trim() + " @@@ " + circuitId.trim() + " @@@ " + districtId.trim() + " @@@ " + regionId.trim() + " @@@ " + longC.trim() + " @@@ " + latC.trim();

        Log.e(TAG, "onCreate: urlData  " + urlData);
        Log.e(TAG, "onCreate: " + userDetails.toString());

        // NO_PADDING does not include NO_WRAP, so the Base64 text still gets a line break every 76
        // characters. URL encoding then turns '+', '/' and those newlines into %2B, %2F and %0A so
        // the value can travel as a query parameter.
        String encodedUrl = Base64.encodeToString(urlData.getBytes(), Base64.NO_PADDING);
        try {
            encryptedData = URLEncoder.encode(encodedUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.e(TAG, "onCreate: urlData encrypted " + encryptedData);

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        Log.e(TAG, "onCreate: URL = " + helpDeskURL + "requester/issues/?id=" + encryptedData);
        mWebView.loadUrl(helpDeskURL + "requester/issues/?id=" + encryptedData);
        mWebView.setWebViewClient(new HelpDeskWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        final SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                 // The spinner is cleared after a fixed 500 ms, not when the reload actually
                 // finishes.
                 mWebView.reload();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                }, 500);

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through pages visited inside the WebView. Only when it has no history
        // does the activity handle the key itself.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.help_desk_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_ti:
                Intent i = new Intent(this, TargetedInstructionActivity.class);
                // CLEAR_TOP brings an existing TargetedInstructionActivity in the task forward and
                // finishes the activities above it, including this one.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return true;
            case R.id.action_all_issues:
                mWebView.loadUrl(helpDeskURL + "requester/issues/?id=" + encryptedData);
                return true;
            case R.id.action_report_issue:
                mWebView.loadUrl(helpDeskURL + "requester/report/issue/?id=" + encryptedData);
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Encrypts the default-charset bytes of value with the shared AES settings and returns
     * single-line Base64. Any exception is only printed, and EncryptedByte then stays null when it
     * is handed to Base64.encode.
     */
    public static String encrypt(String value) {
        byte[] EncryptedByte = null;
        try {
            SecretKeySpec key = new SecretKeySpec(EXTRA_KEY.getBytes(), ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_METHOD);

            cipher.init(Cipher.ENCRYPT_MODE, key);
            EncryptedByte = cipher.doFinal(value.getBytes());
        } catch (Exception e) {
            System.out.println(e.toString());
        }

        String EncryptedString = new String(Base64.encode(EncryptedByte, Base64.NO_WRAP));
        return EncryptedString;
    }

    // To decrypt the value
    public static String decrypt(String value) {
        byte[] DecryptedByte = null;
        try {

            SecretKeySpec key = new SecretKeySpec(EXTRA_KEY.getBytes(), ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_METHOD);
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Expects single-line Base64 as produced by encrypt. The decoded bytes must be whole
            // AES blocks with valid PKCS5 padding; otherwise doFinal throws and DecryptedByte
            // reaches the String constructor as null.
            byte[] EncryptedByte = Base64.decode(value, Base64.NO_WRAP);
            DecryptedByte = cipher.doFinal(EncryptedByte);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        String DecryptedString = new String(DecryptedByte);
        return DecryptedString;
    }

    /**
     * Keeps link navigation inside this WebView: each requested URL is loaded into the same view
     * instead of being passed to another app.
     */
    private class HelpDeskWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }
    }
}
