/*
 * Turns role ids into their Chinese names, either as a comma-joined string or as an id-to-name
 * map. Both methods copy the ids into a list and pass it to RoleExtensionDao.queryRoleNameCnById.
 * ParseJSONObject then maps each result row to a JSON object with fields id and nameCn before the
 * result is built.
 */
package com.ralmetia.security.extension.service;

import com.ralmetia.common.service.BaseService;
import com.ralmetia.common.utils.ParseJSONObject;
import com.ralmetia.security.extension.dao.RoleExtensionDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RoleExtensionService extends BaseService {

    @Autowired
    private RoleExtensionDao roleExtensionDao;

    /**
     * 功能:根据传进的roleId合成roleNameCn
     *
     * @param ids
     * @return
     */
    public String translateRoleIdToNameCnString(String... ids) {
        StringBuffer sb = new StringBuffer();
        List<String> l = parseArrayToCollection(ids);
        // Names follow the order of the rows the query returns, which need not match the order of
        // ids. The trailing comma is dropped, so no matching rows give an empty string.
        List<JSONObject> rs = ParseJSONObject.parse("id,nameCn", roleExtensionDao.queryRoleNameCnById(l));
        for (JSONObject jo : rs) {
            sb.append(jo.getString("nameCn") + ",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    /**
     * 功能:
     * 根据传进的roleId合成roleNameCn
     *
     * @param ids
     * @return
     */
    public Map<String, String> translateRoleIdToNameCnMap(String... ids) {
        Map<String, String> map = new HashMap<>();
        List<String> l = parseArrayToCollection(ids);
        List<JSONObject> rs = ParseJSONObject.parse("id,nameCn", roleExtensionDao.queryRoleNameCnById(l));
        for (JSONObject jo : rs) {
            // Ids with no matching row are simply absent from the map.
            map.put(jo.getString("id"), jo.getString("nameCn"));
        }

        return map;
    }

    /**
     * A null array becomes an empty list rather than being passed on as null.
     */
    private List<String> parseArrayToCollection(String... strs) {
        List<String> c = new ArrayList<>();

        if (strs != null) {
            for (String id : strs) {
                c.add(id);
            }
        }

        return c;
    }


}
