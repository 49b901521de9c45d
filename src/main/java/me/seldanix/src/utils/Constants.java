/*
 * Holds app-wide mutable state as static fields that any class can read or overwrite, plus fixed
 * values for camera image file names and request codes.
 */
package me.seldanix.src.utils;

import java.util.List;

import me.seldanix.src.models.Itinerary;

public class Constants {

    /**
     * requestExtraInfo in DialogClass fills week, term and year from what the user types.
     */
    public static String type,identity_code, unique_code, phone_number,year,term,week,status;
    public static int id;

    public static List<Itinerary> itineraryList;
    public static Itinerary setItinerary;


    public static final String JPEG_FILE_PREFIX = "IMG_";
    public static final String JPEG_FILE_SUFFIX =  ".jpg";
    public static final int REQUEST_IMAGE_CAPTURE = 1;
    public static final int REQUEST_UPLOAD_IMAGE = 0;

    public static String universal_code;

    public static String school_code,school_id,termly_period,num_school_days_in_session;
    public static String academicLevel;
    public static String academicGrade;
    public static String academicTerm;
    public static String academicYear;
}
