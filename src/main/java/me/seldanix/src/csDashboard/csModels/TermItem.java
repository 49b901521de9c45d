/*
 * Carries one labelled row: a property name followed by a chain of string values, set only through
 * the constructors and read back through getters. Lists of these are handed to
 * CSTermlySingleItemSelectionAdapter by CSDialogHelper.displaySingleTermlyIInfo. Each constructor
 * fills a leading run of fields, and every field it does not take stays null.
 */
package me.seldanix.src.csDashboard.csModels;

public class TermItem {
    /**
     * Public, static and not final, so it is one value shared by all TermItem instances and any
     * code can change it; nothing in this class reads it.
     */
    public static int typeLevel = 2;
    String property;
    String value;
    String subValue;
    String thirdValue;
    String fourthValue;
    String fifthValue;
    String sixthValue;
    String seventhValue;
    String eightValue;
    String ninthValue;
    /**
     * Sets only property and value, so getSubValue and every later getter return null for rows
     * built this way.
     */
    public TermItem(String property, String value){
        this.property = property;
        this.value = value;
    }
    public TermItem(String property, String value, String subValue){
        this.property = property;
        this.value = value;
        this.subValue = subValue;
    }
    /**
     * Fills property and the values from value to eightValue in argument order.
     */
    public TermItem(String property, String value, String subValue, String thirdValue, String fourthValue, String fifthValue,
                    String sixthValue, String seventhValue, String eightValue){
        this.property = property;
        this.value = value;
        this.subValue = subValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
        this.sixthValue = sixthValue;
        this.seventhValue = seventhValue;
        this.eightValue = eightValue;
    }

    /**
     * Fills property through thirdValue; fourthValue onward stay null.
     */
    public TermItem(String property, String value, String subValue, String thirdValue) {
        this.property = property;
        this.value = value;
        this.subValue = subValue;
        this.thirdValue = thirdValue;
    }

    public String getProperty() {
        return property;
    }

    public String getValue() {
        return value;
    }

    public String getSubValue() {
        return subValue;
    }

    public String getThirdValue() {
        return thirdValue;
    }

    public String getFourthValue() {
        return fourthValue;
    }

    public String getFifthValue() {
        return fifthValue;
    }

    public String getSixthValue() {
        return sixthValue;
    }

    public String getSeventhValue() {
        return seventhValue;
    }

    public String getEightValue() {
        return eightValue;
    }
    public String getNinthValue() {
        return ninthValue;
    }
}
