/*
 * Formats a seconds count as "mm:ss", checks strings for emptiness, and parses a JSON array into a
 * typed List through Gson.
 */
package com.frank.ffmpeg.util;

import com.frank.ffmpeg.listener.ParameterizedTypeImpl;
import com.google.gson.Gson;

import java.util.List;

public class StringUtils {
    public static String getShowTimeByDuration(int duration) {
        int min;
        int sec;
        // For example, 125 gives min 2 and sec 5, so "02:05". Minutes are not capped, so 6000
        // gives "100:00".
        min = duration / 60;
        sec = duration - min * 60;

        String minStr = "" + min;
        if (min < 10) {
            minStr = "0" + minStr;
        }

        String secStr = "" + sec;
        if (sec < 10) {
            secStr = "0" + secStr;
        }
        return minStr + ":" + secStr;
    }

    public static boolean isEmptyStr(String str){
        // The literal text "null" and whitespace-only strings also count as empty.
        if(str == null || str.trim().length() == 0 || str.equals("null")){
            return true;
        }
        return false;
    }

    public static <T> List<T> parseString2List(String result, Class clzz){
        // The type describes a list of clzz elements, so Gson builds those elements rather than
        // generic maps.
        ParameterizedTypeImpl type = new ParameterizedTypeImpl(clzz);
        return new Gson().fromJson(result, type);
    }
}
