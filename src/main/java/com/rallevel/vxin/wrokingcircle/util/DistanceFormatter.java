/*
 * Turns a distance in metres, given as text, into a short label.
 */
package com.rallevel.vxin.wrokingcircle.util;

import java.text.DecimalFormat;

public class DistanceFormatter {
    public String formatDistance(String distance) {
        String str = "";
        int dis = Math.round(Float.parseFloat(distance));
        if (dis < 100) {
            str = "<100m";
        } else if (dis < 1000) {
            // round to the nearest ten metres
            int num = dis / 10;
            if (dis % 10 >= 5) {
                num++;
            }
            str = num * 10 + "m";
        } else {
            // Example: 1234 becomes 1.234 and prints as 1.2km. Values from 995 to 999 already
            // round up to 1000m in the branch above.
            DecimalFormat df = new DecimalFormat("###.0");
            str = df.format((float) dis / 1000) + "km";

        }
        return str;
    }
}
