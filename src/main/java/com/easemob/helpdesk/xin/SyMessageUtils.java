/*
 * Reads a goods-card payload from a chat message's extension JSON. getGoodInfo takes the string
 * under the HRGsyInfo key, turns each &quot; back into a quote and parses the result. It returns
 * null when the extension or key is missing or the text fails to parse. isGoodInfo accepts a
 * message only when that object has both type and id.
 */
package com.easemob.helpdesk.xin;

import com.alibaba.fastjson.JSONObject;
import com.chat.bean.HDMessage;

public class SyMessageUtils {
    public static final String MessageExtInfo = "HRGsyInfo";
    public static boolean isGoodInfo(HDMessage m) {
        JSONObject jsonObject = getGoodInfo(m);
        if (jsonObject == null) {
            return false;
        }

        return jsonObject != null && jsonObject.containsKey("type") && jsonObject.containsKey("id");
    }

    public static JSONObject getGoodInfo(HDMessage m) {
        com.alibaba.fastjson.JSONObject ext = m.getExtJson();
        if (ext == null) {
            return null;
        }
        String strGoodInfo = ext.getString(MessageExtInfo);
        if (strGoodInfo == null) {
            return null;
        }

        JSONObject json = null;
        try {
            // The value arrives with escaped quotes, e.g. {&quot;id&quot;:&quot;7&quot;} becomes
            // {"id":"7"} before parsing.
            json = JSONObject.parseObject(strGoodInfo.replaceAll("&quot;", "\""));
        } catch (Exception e) {
        }

        return json;
    }
}
