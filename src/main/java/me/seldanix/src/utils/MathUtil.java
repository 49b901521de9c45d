/*
 * Averages numeric strings after raising each by one, skipping entries that do not parse.
 */
package me.seldanix.src.utils;

public class MathUtil {

    public static double averageRating(String... nums){
        double total=0;
        double avg=0;
        int count=0;

        for(int i=0;i<nums.length;i++){
            try{
                double tempNumber=Double.parseDouble(nums[i]);
                total=total+(tempNumber+1);
                count++;
            }catch (Exception e){

            }
        }
        // For "2","x","4" the result is (3+5)/2 = 4.0. If nothing parses the result is 0, or NaN
        // when there are no arguments.
        avg=count>0 ? total/count : total/nums.length;
        return avg;
    }
}
