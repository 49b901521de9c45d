package me.seldanix.src.targetedInstructionsActivities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import me.seldanix.src.R;

import org.json.JSONArray;

/**
 * Polls Notification
 */

public class PollsNotification {

    /** Tag for the log messages */
    private static final String TAG = PollsNotification.class.getSimpleName();

    /** Notification TAG and ID constants */
    private static final String NOTIFICATION_TAG = "PollsNotification";
    /**
     * All poll notifications share this id, so each new one replaces the one already showing.
     */
    static final int NOTIFICATION_ID = 234;


    /**
     * Pop up a new polls notification
     * @param context       parent context
     * @param pollQuestionId the poll question id sent along with each answer
     * @param cat           The title to be displayed on the notification
     * @param message       The text of the poll shown in the notification
     * @param answers       A JSONArray of answers, each offered as an action
     *                      on the notification
     * @param savedDbId     the local database id of the poll
     */
    public static void notify(final Context context, String pollQuestionId,
                              final String cat, final String message, JSONArray answers, int savedDbId){

        context.getResources();



        // A large-format notification that includes a lot of text, such as an email message.

        /**
         * Building the Notification builder
         */

        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only on Android O and later. The id here must match the one
        // given to the builder below, or the notification has no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            NotificationChannel mChannel = new NotificationChannel("polls_notification_msrc",
                    "polls_notification",
                    NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("This is the polls notification channel for mSRC");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // Android reads this pattern as alternating off and on times in milliseconds, starting
            // with a 100 ms wait.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mChannel.setShowBadge(true);
            if (mNotifyManager != null){
                mNotifyManager.createNotificationChannel(mChannel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "polls_notification_msrc");

        builder.setContentTitle(cat);
        builder.setContentText(message);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        builder.setSmallIcon(R.drawable.app_icon);
        // On O and later, the channel's IMPORTANCE_HIGH decides how the notification is shown.
        // This priority affects only older versions.
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setAutoCancel(true);
        builder.setColor(context.getResources().getColor(R.color.lightBlue));

        int index = 0;
        // Adds one action per answer. Each uses its index as the request code, because intents
        // that differ only in extras would otherwise share one PendingIntent. With
        // FLAG_UPDATE_CURRENT, every button would then send the last answer.
        while (index < answers.length()){
            // Defines poll answer intent here
            builder.addAction(R.drawable.ic_chat_send_active, answers.optString(index),
                    answerPendingIntent(context, pollQuestionId, answers.optString(index), index, savedDbId));
            index++;
        }


        /**
         * Build the notification and issues it with notification manager.
         */

        if (mNotifyManager != null){
            mNotifyManager.notify(NOTIFICATION_ID, builder.build());
        }

    }

    /**
     * Builds the service intent for one answer. Because of FLAG_UPDATE_CURRENT, a later
     * notification with the same index replaces this intent's extras.
     */
    private static PendingIntent answerPendingIntent(Context context, String pollQuestionId,
                                                     final String answer, int requestCode, int savedDbId) {

        Intent intent = new Intent(context, SendPollsAnswerService.class);
        intent.putExtra("POLL_QUESTION_ID", pollQuestionId);
        intent.putExtra("POLL_ANSWER", answer);
        intent.putExtra("NOTIFICATION_ID", NOTIFICATION_ID);
        intent.putExtra("SAVED_DB_ID", savedDbId);

        return  PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
