package me.seldanix.src.utils;

public class MsrcUrls {

    //URL PATHS
    public static final String devURL="http://app.example/api/ti/";
    public static final String EMIS_URL ="http://app.example/api/emis/summary/enrolment/submission";
    public static final String WASH_URL ="http://app.example/api/save/wash/indicators/data";
    public static final String recentSubmissionURL="http://app.example/api/retrieve/recent/submissions/for/cs/dashboard";

    public static final String postSupervisorCommentURL = "http://app.example/api/cs/comments/on/headteacher/submission";

    public static final String schoolReviewURL="http://app.example/api/school_review/data";

    public static final String headTeachersInCircuitURL="http://app.example/api/all/headteachers/in/a/circuit";

    public static final String teachersInCircuitURL="http://app.example/api/all/teachers/in/a/circuit";

    public static final String circuitDetailsURL="http://app.example/admin/ghana/circuits/";

    public static final String schoolsURL="http://app.example/api/data_collectors/schools";
    public static final String loginURL="http://app.example/api/data_collectors/login";

    public static final String registrationGCMURL="http://app.example/api/notification/device/register";

    public static final String sendUserSmsToServerURL="http://app.example/api/save/cs/sent/sms/messages";

    public static final String itineraryURL="http://app.example/api/district/all/itinerary";

    public static final String getELibraryFIles="http://app.example/api/targeted/instructions/school/elibrary/files";

    public static final String termlyTotalsURL="http://app.example/api/termly/data/reported/totals";

    public static final String weeklyTotalsURL="http://app.example/api/weekly/data/reported/totals";

    public static final String termlySpecificSectionURL ="http://app.example/api/retrieve/data/for/cs/dashboard";

    public static final String weeklySpecificSectionURL ="http://app.example/api/retrieve/data/for/cs/dashboard";

    public static final String schoolVisitURL="http://app.example/api/school_visits/data";

    public static final String weekly="me.seldanix.src.schoolReportCardActivities.weekly.";

    public static final String termly="me.seldanix.src.schoolReportCardActivities.termly.";

    //private URLS
    private static final String baseUrl = "http://app.example/";

}
