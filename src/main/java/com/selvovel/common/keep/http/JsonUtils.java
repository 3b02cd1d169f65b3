/*
 * Normalizes server JSON replies to a common shape with an integer code and a msg string. The code
 * may sit at the top level or inside errorResponse, and success may be signalled by an isOk flag.
 * amendBodyJson rewrites raw bodies before HttpX's stream classes and observers read them with
 * getCode.
 */
package com.selvovel.common.keep.http;

import com.alibaba.fastjson.JSONObject;

public class JsonUtils {
    public static String MSG = "msg";

    public static JSONObject getError(String msg) {
        return getError(1, msg);
    }

    /**
     * Builds {"code": code, "msg": msg}. The one-argument form uses code 1.
     */
    public static JSONObject getError(int code, String msg) {
        JSONObject object = new JSONObject();
        object.put("code", code);
        object.put("msg", msg);
        return object;
    }

    /**
     * Examples: "code":"200" gives 200, "code":"TOKEN_OVERTIME" gives 401 and "code":"abc" gives
     * 0. With no code anywhere, a msg starting with the login-expired text gives 401; otherwise
     * the result is 0. A digit string too large for an int makes parseInt throw
     * NumberFormatException.
     */
    public static int getCode(JSONObject json) {
        String stringCode = json.getString("code");
        if (stringCode == null) {
            Object errorResponse = json.get("errorResponse");
            if (errorResponse != null && errorResponse instanceof JSONObject) {
                stringCode = ((JSONObject) errorResponse).getString("code");
            }
        }
        if (stringCode == null) {
            String bodyMsg = JsonUtils.getBodyJsonMsg(json);
            if (bodyMsg != null && bodyMsg.startsWith("登录过期或失效")) {
                return 401;
            } else {
                return 0;
            }
        } else {
            if (stringCode.matches("\\d+")) {
                return Integer.parseInt(stringCode);
            } else if (stringCode.startsWith("TOKEN_OVERTIME")) {
                return 401;
            } else {
                return 0;
            }
        }
    }

    /**
     * 兼容两种响应json数据：
     * 错误时带有 "errorResponse": { "message": ... }
     * 正确时带有 "isOk": true 以及 "msg"
     */
    public static JSONObject amendBodyJson(boolean isOk, String bodyStr) {
        JSONObject body;
        try {
            body = JSONObject.parseObject(bodyStr);
            int code = JsonUtils.getCode(body);
            // Codes 500 and 401 keep their value and only gain a msg. Every other code, including
            // one sent by the server, is replaced below.
            if (code == 500 || 401 == code) {
                body.put("code", code);
                String bodyJsonMsg = getBodyJsonMsg(body);
                body.put("msg", bodyJsonMsg);
                return body;
            }
            //以isOk字段判断请求是否成功
            body.put("code", (isOk && (body.containsKey("isOk") ? body.getBoolean("isOk") : false) ? 200 : 201));
            String bodyJsonMsg = getBodyJsonMsg(body);
            body.put("msg", bodyJsonMsg);
        } catch (Exception e) {
            e.printStackTrace();
            body = getError(500, "服务出错");
        }
        return body;
    }

    /**
     * Prefers msg, then errorResponse. An object errorResponse gives its message field, which may
     * be null if absent; a string gives itself; any other value gives its toString. If
     * errorResponse is missing, the generic network-error text is returned.
     */
    public static String getBodyJsonMsg(JSONObject json) {
        String msg = json.getString("msg");
        if (msg != null) {
            return msg;
        }
        // "errorResponse": {
        //        "message": "...",
        //    }
        Object propJson = json.get("errorResponse");
        if (propJson == null) {
            return "网络请求出错";
        } else if (propJson instanceof JSONObject) {
            return ((JSONObject) propJson).getString("message");
        } else if (propJson instanceof String) {
            return (String) propJson;
        }
        return propJson.toString();
    }

}
