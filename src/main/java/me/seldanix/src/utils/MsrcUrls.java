/*
 * Central set of server endpoint addresses, plus two package-name prefixes for report card
 * activities. All are static final String constants, so the compiler inlines their values into the
 * classes that use them.
 */
package me.seldanix.src.utils;

public class MsrcUrls {

    //URL PATHS
    public static final String devURL="https://app.example/api/ti/";
    public static final String EMIS_URL ="https://app.example/api/emis/summary/enrolment/submission";
    public static final String WASH_URL ="https://app.example/api/save/wash/indicators/data";
    public static final String recentSubmissionURL="https://app.example/api/retrieve/recent/submissions/for/cs/dashboard";

    public static final String postSupervisorCommentURL = "https://app.example/api/cs/comments/on/headteacher/submission";

    public static final String schoolReviewURL="https://app.example/api/school_review/data";

    public static final String headTeachersInCircuitURL="https://app.example/api/all/headteachers/in/a/circuit";

    public static final String teachersInCircuitURL="https://app.example/api/all/teachers/in/a/circuit";

    /**
     * Also ends in a slash, unlike most entries here, so it serves as a prefix rather than a full
     * address.
     */
    public static final String circuitDetailsURL="https://app.example/admin/ghana/circuits/";

    public static final String schoolsURL="https://app.example/api/data_collectors/schools";
    public static final String loginURL="https://app.example/api/data_collectors/login";

    public static final String registrationGCMURL="https://app.example/api/notification/device/register";

    public static final String sendUserSmsToServerURL="https://app.example/api/save/cs/sent/sms/messages";

    public static final String itineraryURL="https://app.example/api/district/all/itinerary";

    public static final String getELibraryFIles="https://app.example/api/targeted/instructions/school/elibrary/files";

    public static final String termlyTotalsURL="https://app.example/api/termly/data/reported/totals";

    public static final String weeklyTotalsURL="https://app.example/api/weekly/data/reported/totals";

    /**
     * This holds the same address as the weekly variant below.
     */
    public static final String termlySpecificSectionURL ="https://app.example/api/retrieve/data/for/cs/dashboard";

    public static final String weeklySpecificSectionURL ="https://app.example/api/retrieve/data/for/cs/dashboard";

    public static final String schoolVisitURL="https://app.example/api/school_visits/data";

    /**
     * Not a web address but a Java package name with a trailing dot, which can serve as a prefix
     * for fully qualified activity class names.
     */
    public static final String weekly="me.seldanix.src.schoolReportCardActivities.weekly.";

    public static final String termly="me.seldanix.src.schoolReportCardActivities.termly.";

    //private URLS
    private static final String baseUrl = "https://app.example/";

}
