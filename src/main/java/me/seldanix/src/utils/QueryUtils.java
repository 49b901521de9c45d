package me.seldanix.src.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import me.seldanix.src.targetedInstructionsActivities.ELibrary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that fetch and parse the e-library list. The calls block, so they must run off
 * the main thread.
 */
public final class QueryUtils {

    // Tag for the Log messages
    private static String LOG_TAG = QueryUtils.class.getSimpleName();


    /**
     * Private constructor so the class cannot be instantiated
     */
    private QueryUtils(){}

    /**
     * Query to the E-libraries API and return a list of ELibraryObjects as the response.
     */
    public static List<ELibrary> fetchELibraryData(String requestUrl) {

        // Waits a fixed 2000 ms before every request. An interrupt is only printed, and the
        // request still goes ahead.
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Create URL object
        URL url = createUrl(requestUrl);

        // Perform HTTP request to the URL and receive a JSON response back
        String jsonResponse = null;
        // A malformed URL, a non-200 code or a read failure all end as null from
        // extractResultsFromJson. A body without "libraries" gives an empty list instead.
        try {
            jsonResponse = makeHttpRequest(url);
        } catch (IOException e) {
            Log.e(LOG_TAG, "Problem making the HTTP request.", e);
        }

        // Extract and return the E-libraries from the given JSON response
        return extractResultsFromJson(jsonResponse);
    }


    /**
     * Return a {@link List} of {@link ELibrary} objects parsed from the
     * "libraries" array of the JSON response.
     */
    private static List<ELibrary> extractResultsFromJson(String eLibraryJsonResponse) {
        // If the JSON string is empty or null, then return early.
        if (TextUtils.isEmpty(eLibraryJsonResponse))
            return null;

        // Libraries parsed before a JSONException stay in the returned list. Malformed JSON
        // therefore yields an empty list, not null.
        List<ELibrary> elibraries = new ArrayList<>();

        // Try to parse the JSON response. If there's a problem with the way the JSON
        // is formatted, a JSONException exception object will be thrown.
        try {

            JSONObject jsonResponse = new JSONObject(eLibraryJsonResponse);

            // A missing "libraries" key, or one that is not an array, gives an empty list.
            JSONArray eLibraryArray = jsonResponse.optJSONArray("libraries");

            if (eLibraryArray != null) {

                for (int i = 0; i < eLibraryArray.length(); i++) {

                    JSONObject currentObject = eLibraryArray.optJSONObject(i);

                    // Extract the name of the document
                    String name = currentObject.optString("name");


                    // Extract the path of the document
                    String documentPath = currentObject.optString("document_path");

                    // Extract the library type name of the document
                    String libraryTypeName = currentObject.optString("library_type_name");

                    // Extract the date the document was added
                    String dateAdded = currentObject.optString("date_added");

                    // Extract the document extension
                    String documentExtension = currentObject.optString("document_extension");

                    // Create a new {@link ELibrary} object with the name, document path,
                    // library type name, date added, and document extension from the JSON response.
                    ELibrary eLibrary = new ELibrary();
                    // optString returns "" for missing keys, so every field is set, possibly to an
                    // empty string.
                    eLibrary.setDocumentName(name);
                    eLibrary.setDateAdded(dateAdded);
                    eLibrary.setDocumentPath(documentPath);
                    eLibrary.setLibraryTypeName(libraryTypeName);
                    eLibrary.setDocumentExtension(documentExtension);


                    // Add the new {@link ELibrary} to the list of the e-libraries.
                    elibraries.add(eLibrary);

                }
            }

        } catch (JSONException e) {
            // If an error is thrown when executing any of the above statements in the "try" block,
            // catch the exception here, so the app doesn't crash. Print a log message
            // with the message from the exception.
            Log.e("QueryUtils", "Problem parsing the e-libraries JSON results", e);
        }

        // Return the list of e-libraries
        return elibraries;
    }

    /**
     * Returns new URL object from the given string URL.
     */
    private static URL createUrl(String stringUrl) {
        // Returns null for a malformed URL. makeHttpRequest treats null as "no response".
        URL url = null;
        try {
            url = new URL(stringUrl);
        } catch (MalformedURLException exception) {
            Log.e(LOG_TAG, "Problem building the URL ", exception);
        }
        return url;
    }

    /**
     * Make an HTTP request to the given URL and return a String as the response.
     */
    private static String makeHttpRequest(URL url) throws IOException {
        // Starts as "" rather than null, so every failure path ends in the same TextUtils.isEmpty
        // check.
        String jsonResponse = "";

        // If the URL is null, then return early.
        if (url == null) {
            return jsonResponse;
        }

        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            // Read timeout is 10 s and connect timeout 15 s. Either expiry raises an IOException,
            // which is caught below and leaves "".
            urlConnection.setReadTimeout(10000 /* milliseconds */);
            urlConnection.setConnectTimeout(15000 /* milliseconds */);
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            // If the request was successful (response code 200),
            // then read the input stream and parse the response.
            if (urlConnection.getResponseCode() == 200) {
                inputStream = urlConnection.getInputStream();
                jsonResponse = readFromStream(inputStream);
            } else {
                Log.e(LOG_TAG, "Error response code: " + urlConnection.getResponseCode());
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "Problem retrieving the e-libraries JSON results.", e);
        } finally {
            // close() may throw an IOException that escapes to fetchELibraryData, where jsonResponse
            // then stays null.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return jsonResponse;
    }

    /**
     * Convert the {@link InputStream} into a String which contains the
     * whole JSON response from the server.
     */
    private static String readFromStream(InputStream inputStream) throws IOException {
        StringBuilder output = new StringBuilder();
        if (inputStream != null) {
            // The body is always decoded as UTF-8, whatever charset the response declares.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, Charset.forName("UTF-8"));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            // readLine drops line terminators, so lines are joined without newlines. For JSON this
            // is harmless, because raw newlines only appear as whitespace between tokens.
            String line = reader.readLine();
            while (line != null) {
                output.append(line);
                line = reader.readLine();
            }
        }
        return output.toString();
    }

}
