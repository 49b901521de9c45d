/*
 * Lets the user write to the head teacher held in the static messageRecipient field. The text goes
 * out as a multipart SMS to their phone number, is posted to the server with the id of their
 * school, and is appended to the history CSStorageHelper keeps for that recipient. showHistory
 * rebuilds the on-screen list from that stored history, both at start and after each send.
 * messageRecipient must be set before the activity starts; if it is null the screen closes with a
 * message.
 */
package me.seldanix.src.mSRCChat;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.seldanix.src.R;
import me.seldanix.src.csDashboard.cs_utils.CSServerRequestHandler;
import me.seldanix.src.csDashboard.cs_utils.CSStorageHelper;
import me.seldanix.src.csDashboard.cs_utils.CS_CommonUtils;

/**
 * Sends an SMS to one head teacher, records it on the server and keeps the messages sent to them
 * on this device.
 */
public class SendMessageMainActivity extends Activity {
    /**
     * The stored head teacher to write to. Callers assign it before starting this activity.
     */
    public static JsonObject messageRecipient;

    CSStorageHelper storageHelper;
    CSServerRequestHandler requestHandler;
    ArrayAdapter<String> historyAdapter;
    /**
     * The head teacher's id, used as the key for the stored history and for the school lookup.
     */
    String recipientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A head teacher missing from the stored list arrives as null.
        if (messageRecipient == null) {
            Toast.makeText(this, "Head teacher details are not available yet. Please try again later", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_send_message_main);
        setTitle("Send Message");
        storageHelper = new CSStorageHelper(this);
        requestHandler = new CSServerRequestHandler(this);
        recipientId = CS_CommonUtils.getJsonString(messageRecipient, "id");

        ((TextView) findViewById(R.id.recipientName)).setText(String.format("%s %s (%s)",
                CS_CommonUtils.getJsonString(messageRecipient, "first_name"),
                CS_CommonUtils.getJsonString(messageRecipient, "last_name"),
                CS_CommonUtils.getJsonString(messageRecipient, "phone_number")));

        historyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.sentMessagesList)).setAdapter(historyAdapter);
        showHistory();

        final EditText messageInput = (EditText) findViewById(R.id.messageInput);
        ((BootstrapButton) findViewById(R.id.sendMessageButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that a message made only of spaces counts as empty and is refused.
                String text = messageInput.getText().toString().trim();
                if (text.length() < 1) {
                    Toast.makeText(SendMessageMainActivity.this, "Kindly type a message", Toast.LENGTH_SHORT).show();
                    return;
                }
                SmsManager smsManager = SmsManager.getDefault();
                // divideMessage splits text longer than one SMS into parts sent as one multipart
                // message. With null sent and delivery intents there is no callback, so the steps
                // below run whatever the SMS outcome.
                smsManager.sendMultipartTextMessage(CS_CommonUtils.getJsonString(messageRecipient, "phone_number"), null, smsManager.divideMessage(text), null, null);

                // The server post names the school whose head teacher this is, found by the
                // recipient id.
                JsonObject school = storageHelper.getOneSchoolByHeadteacherId(recipientId);
                requestHandler.postSentMessage(text, recipientId, CS_CommonUtils.getJsonString(school, "id"));

                JsonObject sent = new JsonObject();
                sent.addProperty("message", text);
                // Locale.ENGLISH keeps the digits ASCII on any device, in the yyyy-MM-dd HH:mm:ss
                // form that showHistory later passes to formatTimeToFull.
                sent.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
                JsonArray messages = storageHelper.getUserMessages(recipientId);
                messages.add(sent);
                // The whole array is read, extended and written back, so the stored history grows
                // by one entry for each message sent.
                storageHelper.saveUserSentMessages(messages.toString(), recipientId);

                messageInput.setText("");
                showHistory();
                Toast.makeText(SendMessageMainActivity.this, "Message sent", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Clears the adapter and refills it from storage, so calling it again never duplicates rows.
     * Each row is the message text, with its formatted date on a second line.
     */
    private void showHistory() {
        historyAdapter.clear();
        for (JsonElement element : storageHelper.getUserMessages(recipientId)) {
            JsonObject message = element.getAsJsonObject();
            historyAdapter.add(CS_CommonUtils.getJsonString(message, "message") + "\n"
                    + CS_CommonUtils.formatTimeToFull(CS_CommonUtils.getJsonString(message, "date")));
        }
    }
}
