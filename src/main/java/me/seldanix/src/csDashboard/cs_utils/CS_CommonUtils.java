/*
 * Helpers for the circuit supervisor dashboard. Static methods convert term labels, read JSON
 * fields with fallback defaults, keep JSON in saved state and format text for display. Instance
 * methods need the Context passed in. They build a comment dialog that starts with any locally
 * stored comment and posts the text through the request handler. The text is stored locally only
 * when the server answers status "200". The footer views built here open that dialog or the
 * messaging screen. The isSubmitting flag is shared by both dialog buttons and locks the dialog
 * while a post is in flight.
 */
package me.seldanix.src.csDashboard.cs_utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.Arrays;
import java.util.List;

import me.seldanix.src.R;
import me.seldanix.src.mSRCChat.SendMessageMainActivity;
import me.seldanix.src.utils.DateFormatter;

public class CS_CommonUtils {
    CSStorageHelper storageHelper;
    CSServerRequestHandler requestHandler;
    Context context;
    /**
     * While true, neither button of a comment dialog opened by this instance reacts. It goes back
     * to false when the server call completes, whatever the outcome.
     */
    Boolean isSubmitting = false;
    public CS_CommonUtils(Context context){
        this.context = context;
        storageHelper=new CSStorageHelper(context);
        requestHandler=new CSServerRequestHandler(context);
    }


    /**
     * Relies on List.indexOf, so matching uses equals, the first of any duplicates wins, and an
     * absent string gives -1. For example, {"1st","2nd"} with "2nd" gives 1.
     */
    public static int getSpinnerArrayIndex(String[] array,String string){
        List list = Arrays.asList(array);
        return list.indexOf(string);
    }

    /**
     * Input is trimmed before comparing, and anything other than first_term or third_term,
     * including unknown values, becomes "2nd". For example, " third_term " gives "3rd".
     */
    public static String formatTermForDisplay(String term){
        if (term.trim().equals("first_term"))
            return "1st";
        else if (term.trim().equals("third_term"))
            return "3rd";
        else
            return "2nd";
    }

    /**
     * Inverse of formatTermForDisplay, with "second_term" as the fallback, so the two methods
     * round-trip the three known labels.
     */
    public static String formatTermForServer(String term){
        if (term.trim().equals("1st"))
            return "first_term";
        else if(term.trim().equals("3rd"))
            return "third_term";
        else
            return "second_term";
    }

    public void postCSCommentOnSubmission(final String category, final String submission_id){
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        final BootstrapEditText commentInput = new BootstrapEditText(context);
        commentInput.requestFocus();
        commentInput.setLines(3);
        commentInput.setMaxLines(6);

        String buttonText;
        String existingCSComment = storageHelper.getCSComment(category,submission_id);
        // "empty" is the storage helper's marker for no saved comment. In that case the box shows
        // a hint and the button reads Post; otherwise the saved text is prefilled for updating.
        if (existingCSComment.equals("empty")){
            commentInput.setHint("Enter Circuit Supervisor's comment here");
            buttonText = "Post Comment";
        }else{
            commentInput.setText(existingCSComment);
            buttonText = "Update Comment";
        }
        alertDialog.setTitle("Add Comment");
        alertDialog.setMessage("Type a comment for the section");
        alertDialog.setView(commentInput);
        alertDialog.setCancelable(false);
        // The buttons are registered without listeners here. Their real click handlers are
        // attached in onShow, once getButton can return them.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,buttonText, new Message());
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancel", new Message());
        // Button listeners are attached after showing so the dialog stays open while a comment is being submitted
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel is ignored while a post is in flight, so the dialog cannot close
                        // before the callback runs.
                        if (!isSubmitting) {
                            alertDialog.cancel();
                            alertDialog.dismiss();
                        }
                    }
                });
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isSubmitting) {
                            // An empty box only shows a toast and leaves the dialog open for
                            // typing.
                            if (commentInput.getText().length() > 0) {
                                // The box is locked before sending, so the text saved locally on
                                // success is the same text that was posted.
                                isSubmitting = true;
                                commentInput.setBootstrapBrand(DefaultBootstrapBrand.SUCCESS);
                                commentInput.setEnabled(false);
                                commentInput.setFocusable(false);
                                commentInput.setInputType(InputType.TYPE_NULL);
                                commentInput.setLines(3);
                                requestHandler.postSupervisorComment(category, submission_id, commentInput.getText().toString())
                                        .setCallback(new FutureCallback<JsonObject>() {
                                            @Override
                                            public void onCompleted(Exception e, JsonObject result) {
                                                if (result != null) {
                                                    Log.e("commnt", result.toString());
                                                    // Only a status of "200" stores the comment and
                                                    // confirms it. Any other status closes the dialog
                                                    // with no local save and no message.
                                                    if (result.get("status").getAsString().equals("200")) {
                                                        storageHelper.saveCSComment(commentInput.getText().toString(), category, submission_id);
                                                        Toast.makeText(context, "Comment posted successfully", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(context, "Comment could not be saved. Check network connection", Toast.LENGTH_SHORT).show();
                                                    Log.e("commnt", "nothing returned");
                                                }
                                                // Runs for every outcome, so the lock is released
                                                // and the dialog closes whether the post succeeded,
                                                // failed or returned nothing.
                                                isSubmitting = false;
                                                alertDialog.cancel();
                                                alertDialog.dismiss();
                                            }
                                        });
                            } else
                                Toast.makeText(context, "Kindly type a comment", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        alertDialog.show();
    }

    /**
     * Ends a load that brought no data: the wheel stops and the info text says the data is
     * unavailable.
     */
    public static void showDataUnavailable(ProgressWheel wheel, TextView infoView) {
        wheel.stopSpinning();
        wheel.setVisibility(View.GONE);
        infoView.setText(R.string.data_unavailable);
        infoView.setVisibility(View.VISIBLE);
    }

    /** Keeps a JSON object in a saved instance state under key; a null object is not kept. */
    public static void saveJsonObject(Bundle outState, String key, JsonObject obj) {
        // Nothing is stored for a null object, so getSavedJsonObject later returns null for that
        // key.
        if (obj != null) {
            outState.putString(key, obj.toString());
        }
    }

    /** The JSON object kept under key by saveJsonObject, or null when there is none. */
    public static JsonObject getSavedJsonObject(Bundle savedInstanceState, String key) {
        // A null bundle and a missing key both lead to null, so callers can use one null check to
        // decide whether to reload.
        String json = savedInstanceState == null ? null : savedInstanceState.getString(key);
        return json == null ? null : new JsonParser().parse(json).getAsJsonObject();
    }

    /**
     * Returns "" when fieldName is null, the field is missing (obj.get yields null and the
     * dereference throws) or the value is not a primitive. The exception is printed, not rethrown.
     * A numeric field 5 comes back as "5".
     */
    public static String getJsonString(JsonObject obj, String fieldName){
        String thisString = "";
        if (fieldName!=null) {
            try {
                thisString = obj.get(fieldName).getAsString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return thisString;
    }

    /**
     * Falls back to 0 in the same cases as getJsonString. Gson also accepts numeric strings, so
     * "12" gives 12, while "abc" gives 0.
     */
    public static int getJsonInteger(JsonObject obj, String fieldName){
        int thisInteger = 0;
        if (fieldName!=null) {
            try {
                thisInteger = obj.get(fieldName).getAsInt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return thisInteger;
    }

    /**
     * Same fallback rules as getJsonInteger, with 0 returned for missing or non-numeric fields.
     */
    public static long getJsonLong(JsonObject obj, String fieldName){
        long thisLong = 0;
        if (fieldName!=null) {
            try {
                thisLong = obj.get(fieldName).getAsLong();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return thisLong;
    }

    /**
     * Returns false for a null name, a missing field or a non-primitive. A string "true" reads as
     * true through Gson's parsing.
     */
    public static boolean getJsonBoolean(JsonObject obj, String fieldName){
        if (fieldName!=null) {
            try {
                return obj.get(fieldName).getAsBoolean();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns null when the field is missing or holds a different JSON type, because
     * getAsJsonObject throws and is caught. Callers must check for null.
     */
    public static JsonObject getJsonObject(JsonObject obj, String fieldName){
        JsonObject jsonObject= null ;
        if (fieldName!=null) {
            try {
                jsonObject = obj.get(fieldName).getAsJsonObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Same rules as getJsonObject: null unless the field exists and is a JSON array.
     */
    public static JsonArray getJsonArray(JsonObject obj, String fieldName){
        JsonArray jsonArray =null ;
        if (fieldName!=null) {
            try {
                jsonArray = obj.get(fieldName).getAsJsonArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    /**
     * Matching ignores case, and every type other than the two listed, including unknown ones, is
     * labelled "School Review".
     */
    public static String formatDataSubmittedType(String type){
        if (type.equalsIgnoreCase("schoolreportcard"))
            return "School Report Card";
        else if(type.equalsIgnoreCase("schoolvisits"))
            return "School Visit";
        else return "School Review";
    }

    /**
     * Capitalises the first letter of each space-separated word after lowercasing the rest. Empty
     * tokens from repeated spaces are skipped, and a trailing space is always added. For example,
     * "  hELLO   world " gives "Hello World ".
     */
    public static String formatStringWithSpacesToSentenceCase(String str){
        if (str.equals("")||str.length()<1)
            return "";
        str = str.trim();
        str = str.toLowerCase();
        String[] words = str.split(" ");
        String newstr="";
        for (String word: words)
            if (word.length() > 0)
                newstr += String.valueOf(word.charAt(0)).toUpperCase()+word.substring(1)+" ";
        return newstr;
    }

    public static String formatTimeToFull(String time){
        return DateFormatter.makeDateReadableWithTime(time);
    }

    /**
     * Inflates the list footer and wires its two buttons to this submission. The comment button
     * opens the comment dialog for the given category and id.
     */
    public View getFooterView(final String commentCategory, final String submissionId, final String dataCollectorId){
        View footerView = LayoutInflater.from(context).inflate(R.layout.cs_listview_footer, null, false);
        CS_CommonUtils that = this;

        ((BootstrapButton)footerView.findViewById(R.id.addComment)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                that.postCSCommentOnSubmission(commentCategory, submissionId);
            }
        });

        ((BootstrapButton)footerView.findViewById(R.id.sendMessage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The recipient is handed over through a static field set before the activity
                // starts, so SendMessageMainActivity can read it when it opens.
                SendMessageMainActivity.messageRecipient = storageHelper.getOneHeadTeacherById(dataCollectorId);
                context.startActivity(new Intent(context, SendMessageMainActivity.class));
            }
        });
        return footerView;
    }

    /**
     * headers must hold at least two entries. A third and fourth entry each reveal one more field,
     * but entries five to nine are shown only when all nine exist. For example, six headers show
     * four fields and leave headers[4] and headers[5] unused.
     */
    public View getHeaderView(String[] headers){
        View view = LayoutInflater.from(context).inflate(R.layout.cs_termly_listview_header, null, false);
        ((TextView)view.findViewById(R.id.headerProperty)).setText(headers[0]);
        ((TextView)view.findViewById(R.id.headerValue)).setText(headers[1]);
        if (headers.length>=3){
            TextView headerSubValue = (TextView)view.findViewById(R.id.headerSubValue);
            headerSubValue.setVisibility(View.VISIBLE);
            headerSubValue.setText(headers[2]);
        }
        if (headers.length>=4){
            TextView headerThirdValue = (TextView)view.findViewById(R.id.headerThirdValue);
            headerThirdValue.setVisibility(View.VISIBLE);
            headerThirdValue.setText(headers[3]);
        }
        if (headers.length>=9){
            TextView headerFourthValue = (TextView)view.findViewById(R.id.headerFourthValue);
            headerFourthValue.setVisibility(View.VISIBLE);
            headerFourthValue.setText(headers[4]);

            TextView headerFifthValue = (TextView)view.findViewById(R.id.headerFifthValue);
            headerFifthValue.setVisibility(View.VISIBLE);
            headerFifthValue.setText(headers[5]);

            TextView headerSixthValue = (TextView)view.findViewById(R.id.headerSixthValue);
            headerSixthValue.setVisibility(View.VISIBLE);
            headerSixthValue.setText(headers[6]);

            TextView headerSeventhValue = (TextView)view.findViewById(R.id.headerSeventhValue);
            headerSeventhValue.setVisibility(View.VISIBLE);
            headerSeventhValue.setText(headers[7]);

            TextView headerEighthValue = (TextView)view.findViewById(R.id.headerEighthValue);
            headerEighthValue.setVisibility(View.VISIBLE);
            headerEighthValue.setText(headers[8]);
        }
        return view;
    }
}
