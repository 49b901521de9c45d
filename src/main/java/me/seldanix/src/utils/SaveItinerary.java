/*
 * Replaces the locally stored itinerary list with the "itinerary" array from a server reply and
 * posts a notification about its first entry. The constructor does all the work on creation. It
 * notifies when the array is non-empty, clears the itinerary table, then maps each element's
 * fields into an Itinerary and saves it, so afterwards the table holds only this reply's entries.
 */
package me.seldanix.src.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import me.seldanix.src.R;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.Itinerary;

public class SaveItinerary {

	public SaveItinerary(Context context, JsonObject itinerary) {
		super();
		Log.e("SaveItinerary: ", itinerary.toString());
		// The notification reads entry index 0, so it is skipped when the array is empty.
		if (itinerary.getAsJsonArray("itinerary").size() > 0)
			showSubmissionNotification(context, itinerary);

		M4dDatabaseManager db = new M4dDatabaseManager(context);

		// Clear itinerary table
		db.clearItinerary();

		// Create itinerary Array
		JsonArray jsonArray = itinerary.getAsJsonObject().getAsJsonArray("itinerary");

		// Because the table is cleared before this loop, an empty array leaves the table empty
		// rather than keeping older entries.
		for (int j = 0; j < jsonArray.size(); j++) {

			// Getting single itinerary
			JsonObject theItinerary = jsonArray.get(j).getAsJsonObject();

			// Creating itinerary object
			Itinerary it = new Itinerary();
			// Each key is read through an HT_CommonUtils helper; ids are read as integers, while
			// names, dates and timestamps are read as strings.
			it.id = HT_CommonUtils.getJsonInteger(theItinerary, "id");
			it.name = HT_CommonUtils.getJsonString(theItinerary, "name");
			it.description = HT_CommonUtils.getJsonString(theItinerary, "description");
			it.slug = HT_CommonUtils.getJsonString(theItinerary, "slug");
			it.start_date = HT_CommonUtils.getJsonString(theItinerary, "start_date");
			it.end_date = HT_CommonUtils.getJsonString(theItinerary, "end_date");
			it.country_id = HT_CommonUtils.getJsonInteger(theItinerary, "country_id");
			it.region_id = HT_CommonUtils.getJsonInteger(theItinerary, "region_id");
			it.district_id = HT_CommonUtils.getJsonInteger(theItinerary, "district_id");
			it.created_at = HT_CommonUtils.getJsonString(theItinerary, "created_at");
			it.updated_at = HT_CommonUtils.getJsonString(theItinerary, "updated_at");

			// Saving into database
			M4dDatabaseManager db1 = new M4dDatabaseManager(context);
			db1.saveItinerary(it);
		}

	}

	public void showSubmissionNotification(Context context, JsonObject itinerary) {
		// Create itinerary notification
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
		notificationBuilder.setSmallIcon(R.drawable.app_icon);
		// Text and title come from the first entry (index 0).
		notificationBuilder.setContentText(itinerary.get("itinerary").getAsJsonArray().get(0).getAsJsonObject().get("name").getAsString());
		notificationBuilder.setContentTitle(
				"mSRC " + itinerary.get("itinerary").getAsJsonArray().get(0).getAsJsonObject().get("description").getAsString());
		
		@SuppressWarnings({"ConstantConditions"})
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id 10 is fixed, so a new itinerary notification replaces the previous one instead of
		// stacking beside it.
		notificationManager.notify(10, notificationBuilder.build());
	}

}
