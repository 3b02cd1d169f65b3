/*
 * Formats values for display: amounts in fen as yuan, dates cut to yyyy-MM-dd, an hour as a
 * part-of-day word, and the first url of a ';'-separated list. Both shorter formatPrice overloads
 * end in the three-argument one, and formatDate hands all-digit input to getDate2.
 */
package com.selvovel.common.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {

    /**
     * 金额以分为单位, 显示为元, 两位小数
     */
    public static String formatPrice(double fen) {
        return formatPrice(fen, "", 2);
    }

    public static String formatPrice(String fen) {
        // Empty or null text counts as 0; any other text that is not a number makes parseDouble
        // throw.
        return formatPrice(TextUtils.isEmpty(fen) ? 0 : Double.parseDouble(fen));
    }

    public static String formatPrice(double fen, String prefix, int decimals) {
        // Dividing by 100 turns fen into yuan; for example 12345 with decimals 2 builds "%.2f" and
        // gives "123.45".
        return prefix + String.format(Locale.CHINA, "%." + decimals + "f", fen / 100);
    }

    /**
     * 日期 yyyy-MM-dd: 毫秒数或以日期开头的字符串
     */
    public static String formatDate(String date) {
        if (TextUtils.isEmpty(date))
            return "";
        // All-digit text is taken as epoch milliseconds; any other text keeps at most its first
        // ten characters, the length of yyyy-MM-dd.
        if (date.matches("\\d+"))
            return getDate2(Long.parseLong(date));
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    public static String getDate2(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * 时段称呼: 早上/上午/中午/下午/晚上
     */
    public static String getHumanTime(int hour) {
        // Ranges are half open; hours 18 to 4, and any value outside 0 to 23, fall through to the
        // evening word.
        if (hour >= 5 && hour < 9)
            return "早上";
        if (hour >= 9 && hour < 12)
            return "上午";
        if (hour >= 12 && hour < 14)
            return "中午";
        if (hour >= 14 && hour < 18)
            return "下午";
        return "晚上";
    }

    /**
     * ';' 分隔的图片列表中的第一张
     */
    public static String getImgUrl(String imgs) {
        if (TextUtils.isEmpty(imgs))
            return imgs;
        // Returns the text before the first ';', or the whole text when it has none.
        return imgs.split(";")[0];
    }
}
