package com.umeng.comm.core.nets;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回的结果: err_code为0表示成功, 结果数据在data字段中
 */
public class Response {

    public int errCode;
    public String errMsg;
    protected JSONObject mJsonObject;

    public Response(JSONObject json) {
        mJsonObject = json;
    }

    public void parseJsonResult() {
        // A missing err_code reads as -1, so such a reply counts as failure. A missing err_msg
        // reads as "".
        errCode = mJsonObject.optInt("err_code", -1);
        errMsg = mJsonObject.optString("err_msg");
        Object data = mJsonObject.opt("data");
        // Subclass fields stay at their defaults on failure. A JSON null under data arrives as
        // JSONObject.NULL, not as Java null.
        if (errCode == 0 && data != null) {
            parseData(data);
        }
    }

    /**
     * 子类解析各自的结果; data是JSONObject或JSONArray
     */
    protected void parseData(Object data) {
    }

    /**
     * 把一个JSON对象解析成一个bean
     */
    protected interface ItemParser<E> {
        E parse(JSONObject item);
    }

    /**
     * 把data数组中的每个对象解析成一个bean
     */
    protected static <E> List<E> parseList(Object data, ItemParser<E> parser) {
        // data must be a JSONArray, otherwise this cast throws ClassCastException. Non-object
        // entries reach the parser as null.
        JSONArray items = (JSONArray) data;
        List<E> result = new ArrayList<E>();
        for (int i = 0; i < items.length(); i++) {
            result.add(parser.parse(items.optJSONObject(i)));
        }
        return result;
    }
}
