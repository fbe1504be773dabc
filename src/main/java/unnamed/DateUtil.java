/*
 * Checks whether two millisecond timestamps fall on the same calendar day in the device's default
 * time zone, rejecting pairs 24 hours or more apart before comparing day indexes.
 */
package unnamed;

import java.util.TimeZone;

public class DateUtil {
    public static boolean isSameDay(long timeStamp1, long timeStamp2) {
        long diff = timeStamp1 - timeStamp2;

        if(diff >= 24 * 60 * 60 * 1000 || diff <= -24 * 60 * 60 * 1000){
            return false;
        }

        long day1 = getDayIndex(timeStamp1);
        long day2 = getDayIndex(timeStamp2);
        return (day1 == day2);
    }

    private static long getDayIndex(long timeStamp) {
        // Adding the zone offset for that instant turns UTC into local time, so dividing by
        // 86,400,000 ms counts local days.
        int offset = TimeZone.getDefault().getOffset(timeStamp);
        timeStamp += offset;
        return timeStamp / (24 * 60 * 60 * 1000);
    }
}
