package me.seldanix.src.utils;

public class MathUtil {

    public static double averageRating(String... nums){
        double total=0;
        double avg=0;

        for(int i=0;i<nums.length;i++){
            try{
                double tempNumber=Double.parseDouble(nums[i]);
                total=total+(tempNumber+1);
            }catch (Exception e){

            }
        }
        avg=total/nums.length;
        return avg;
    }
}
