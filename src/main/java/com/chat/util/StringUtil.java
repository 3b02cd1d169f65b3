/*
 * Turns a string into its MD5 digest written as lowercase hex.
 */
package com.chat.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {

    /**
     * A null or empty input returns "" without hashing. The bytes come from the platform default
     * charset.
     */
    public static String md5(String readPwd) {
        if(TextUtils.isEmpty(readPwd)){
            return "";
        }
        String result = "";
        try
        {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte b[] = md5.digest(readPwd.getBytes());
            int i;
            StringBuilder sb = new StringBuilder();
            for(int offset = 0; offset < b.length; offset++)
            {
                i = b[offset];
                // Java bytes are signed, so -1 becomes 255 and then "ff".
                if(i < 0) i += 256;
                // Pads single hex digits so 0x0a gives "0a"; the result is always 32 characters.
                if(i < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(i));
            }
            result = sb.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return result;
    }

}
