/*
 * Defines string constants only: three answer-type values and 58 question codes, with no instance
 * fields and no methods. Callers compare strings against these values, so the text of each
 * constant, not its name, is what must match. Adding a code means adding a constant here by hand.
 */
package me.seldanix.src.models;

public class Question {

    /**
     * These three values name the answer types. String.equals is case-sensitive, so
     * "Single_Choice" would match none of them.
     */
    public static final String ANSWER_TYPE_SINGLE = "single_choice";
    public static final String ANSWER_TYPE_MULTIPLE = "multiple_choice";
    public static final String ANSWER_TYPE_OPEN_ENDED = "open_ended";

    /**
     * Each code constant is named question_code_ followed by its own value, so the value can be
     * read off the name. The codes are grouped by prefix and numbered from 1 without gaps: CIQ 1,
     * LPQ 4, AISQ 5, CISQ 5, TAQ 8, TLMQ 4, SAQ 4, HLSQ 5, SRPQ 3, ETLQ 5, SPSQ 5, FSSQ 4 and
     * FSBGBQ 5, 58 in all.
     */
    public static final String question_code_CIQ1 = "CIQ1";
    public static final String question_code_LPQ1 = "LPQ1";
    public static final String question_code_LPQ2 = "LPQ2";
    public static final String question_code_LPQ3 = "LPQ3";
    public static final String question_code_LPQ4 = "LPQ4";
    public static final String question_code_AISQ1 = "AISQ1";
    public static final String question_code_AISQ2 = "AISQ2";
    public static final String question_code_AISQ3 = "AISQ3";
    public static final String question_code_AISQ4 = "AISQ4";
    public static final String question_code_AISQ5 = "AISQ5";
    public static final String question_code_CISQ1 = "CISQ1";
    public static final String question_code_CISQ2 = "CISQ2";
    public static final String question_code_CISQ3 = "CISQ3";
    public static final String question_code_CISQ4 = "CISQ4";
    public static final String question_code_CISQ5 = "CISQ5";
    /**
     * TAQ is the largest group, running from TAQ1 to TAQ8.
     */
    public static final String question_code_TAQ1 = "TAQ1";
    public static final String question_code_TAQ2 = "TAQ2";
    public static final String question_code_TAQ3 = "TAQ3";
    public static final String question_code_TAQ4 = "TAQ4";
    public static final String question_code_TAQ5 = "TAQ5";
    public static final String question_code_TAQ6 = "TAQ6";
    public static final String question_code_TAQ7 = "TAQ7";
    public static final String question_code_TAQ8 = "TAQ8";
    public static final String question_code_TLMQ1 = "TLMQ1";
    public static final String question_code_TLMQ2 = "TLMQ2";
    public static final String question_code_TLMQ3 = "TLMQ3";
    public static final String question_code_TLMQ4 = "TLMQ4";
    public static final String question_code_SAQ1 = "SAQ1";
    public static final String question_code_SAQ2 = "SAQ2";
    public static final String question_code_SAQ3 = "SAQ3";
    public static final String question_code_SAQ4 = "SAQ4";
    public static final String question_code_HLSQ1 = "HLSQ1";
    public static final String question_code_HLSQ2 = "HLSQ2";
    public static final String question_code_HLSQ3 = "HLSQ3";
    public static final String question_code_HLSQ4 = "HLSQ4";
    public static final String question_code_HLSQ5 = "HLSQ5";
    public static final String question_code_SRPQ1 = "SRPQ1";
    public static final String question_code_SRPQ2 = "SRPQ2";
    public static final String question_code_SRPQ3 = "SRPQ3";
    public static final String question_code_ETLQ1 = "ETLQ1";
    public static final String question_code_ETLQ2 = "ETLQ2";
    public static final String question_code_ETLQ3 = "ETLQ3";
    public static final String question_code_ETLQ4 = "ETLQ4";
    public static final String question_code_ETLQ5 = "ETLQ5";
    public static final String question_code_SPSQ1 = "SPSQ1";
    public static final String question_code_SPSQ2 = "SPSQ2";
    public static final String question_code_SPSQ3 = "SPSQ3";
    public static final String question_code_SPSQ4 = "SPSQ4";
    public static final String question_code_SPSQ5 = "SPSQ5";
    /**
     * FSSQ and FSBGBQ both start with FS but are separate prefixes. A check with startsWith("FS")
     * matches both groups, so any test by prefix must use the full prefix.
     */
    public static final String question_code_FSSQ1 = "FSSQ1";
    public static final String question_code_FSSQ2 = "FSSQ2";
    public static final String question_code_FSSQ3 = "FSSQ3";
    public static final String question_code_FSSQ4 = "FSSQ4";
    public static final String question_code_FSBGBQ1 = "FSBGBQ1";
    public static final String question_code_FSBGBQ2 = "FSBGBQ2";
    public static final String question_code_FSBGBQ3 = "FSBGBQ3";
    public static final String question_code_FSBGBQ4 = "FSBGBQ4";
    public static final String question_code_FSBGBQ5 = "FSBGBQ5";
}
