/*
 * Activity for a message exchange with district staff. It receives a six-element string array
 * extra named "chatInfo" and copies the first five entries, together with the current time, into a
 * JSON payload. The sixth entry is shown as the conversation so far. Each press of the send button
 * appends the typed text to that conversation and posts the whole conversation, along with the
 * stored identifiers, to a fixed server endpoint.
 */
package me.seldanix.src.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.Date;

import me.seldanix.src.R;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.mSRCUser;

public class M4DChat extends Activity implements View.OnClickListener {
    RelativeLayout chatView;
    TextView chatMessage;
    Button chatSender;
    EditText intendedMessage;
    M4dDatabaseManager m4dManager;
    mSRCUser user;
    String[] collectedChatInfo;
    JsonObject queryingDistrictInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m4_dchat);

        chatView=(RelativeLayout)findViewById(R.id.chatViewer);
        ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv=new TextView(this);
        tv.setLayoutParams(lp);
        tv.setText("");
        chatView.addView(tv);
        chatMessage=(TextView)findViewById(R.id.chatMessage);
        chatSender=(Button)findViewById(R.id.chatSenderButton);
        intendedMessage=(EditText)findViewById(R.id.msg);
        chatSender.setOnClickListener(this);
        //user role | id | region | district | circuit | text
        try{
            Date date=new Date(System.currentTimeMillis());
            collectedChatInfo=getIntent().getStringArrayExtra("chatInfo");
            // Created before any array access, so a missing or short extra still leaves a partly
            // filled payload for onClick to send.
            queryingDistrictInfo=new JsonObject();
            queryingDistrictInfo.addProperty("data_collector_type",collectedChatInfo[0]);
            queryingDistrictInfo.addProperty("data_collector_id",collectedChatInfo[1]);
            queryingDistrictInfo.addProperty("region_id",collectedChatInfo[2]);
            queryingDistrictInfo.addProperty("district_id",collectedChatInfo[3]);
            queryingDistrictInfo.addProperty("circuit_id",collectedChatInfo[4]);
            // Stored as Date.toString text, which uses the device's default time zone.
            queryingDistrictInfo.addProperty("date",String.valueOf(date));
            chatMessage.setText(collectedChatInfo[5]);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.m4_dchat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed but triggers no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The new text goes on its own line after everything already shown, so the transcript
        // grows with each send; for example, a shown "Q" and typed "A" give "Q\nA".
        String message=chatMessage.getText().toString()+"\n"+intendedMessage.getText().toString();
        chatMessage.setText(message);
        intendedMessage.setText("");
        // Replaces the previous message property, so each post carries the full transcript rather
        // than only the latest line.
        queryingDistrictInfo.addProperty("message",message);

        Ion.with(this)
                .load("https://monitor.example/api/info/response")
                .setJsonObjectBody(queryingDistrictInfo)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // Only failures give feedback; the server's reply is not read.
                        if(e!=null){
                            e.printStackTrace();
                            Toast.makeText(M4DChat.this, "Message not sent", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
