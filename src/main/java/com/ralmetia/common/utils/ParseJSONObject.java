package com.ralmetia.common.utils;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

/**
 * 把查询结果的行转为JSONObject
 */
public class ParseJSONObject {
    /**
     * 功能:每行(Object[])转为一个JSONObject，按顺序以fields中的名称为key
     * @param fields 以逗号分隔的字段名，如 id,nameCn
     * @param rows
     * @return
     */
    public static List<JSONObject> parse(String fields, List rows) {
        String[] names = fields.split(",");
        List<JSONObject> list = new ArrayList<>();
        for (Object row : rows) {
            Object[] values = (Object[]) row;
            JSONObject jo = new JSONObject();
            for (int i = 0; i < names.length; i++) {
                jo.put(names[i], values[i]);
            }
            list.add(jo);
        }
        return list;
    }
}
