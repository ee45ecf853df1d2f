/*
 * Looks up the Chinese display name of resources in Redis and returns it either as an id-to-name
 * map or as one comma-joined string. Both public methods go through getNameCn with type 0. That
 * reads the nameCn field of the resource's hash, whose key is formatted from
 * RedisKeyConstants.RESOURCE_BASE_INFO and the id.
 */
package com.ralmetia.security.extension.dao;

import com.ralmetia.common.dao.redis.BaseRedisDao;
import com.ralmetia.common.utils.RedisKeyConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.springframework.data.redis.support.collections.RedisMap;
import org.springframework.stereotype.Component;

@Component
public class ResourceExtensionRedisDao extends BaseRedisDao {
    /**
     * 功能
     * resourceId 转换为 resourceFullName
     *
     * @return
     */
    public HashMap<String,String> translateResIdToFullNameMap(Collection<String> ids) {
        HashMap<String, String> map = new HashMap<>();
        for (String id : ids) {
            // Each id becomes a key of the map, so duplicate ids collapse into a single entry.
            map.put(id, getNameCn(0, id));
        }

        return map;
    }

    /**
     * 功能
     * resourceId 转换为 resourceFullName
     *
     * @return
     */
    public String translateResIdToFullNameString(Collection<String> ids) {
        StringBuffer sb = new StringBuffer();
        for (String id : ids) {
            // Names are joined in the iteration order of ids and the trailing comma is dropped.
            // Ids a and b with names X and Y give "X,Y", and an empty collection gives an empty
            // string.
            sb.append(getNameCn(0, id) + ",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }


    /**
     * 功能:
     * @param type,0：根据resourceId合成resourceBaseInfo hash数据结构
     *          1：根据resourceId合成resourceName
     * @param key
     * @return
     */
    private String getNameCn(int type,String key) {
        // Stays an empty string when type is neither 0 nor 1.
        String _return = "";
        if (type == 0) {
            String k = String.format(RedisKeyConstants.RESOURCE_BASE_INFO, key);
            RedisMap<String, String> r = redisMap(k);
            if (r != null) {
                _return = r.get("nameCn");
            }

        } else if (type == 1) {
            // For type 1 the key is a comma-separated list of names. Each part becomes a
            // RESOURCE_NAME key, all are fetched in one multiGet, and the values are joined back
            // with commas in the same order.
            List<String> l = new ArrayList<>();
            for(String name:key.split(",")){
                l.add(String.format(RedisKeyConstants.RESOURCE_NAME, name));
            }
            List<String> rs = valueOps().multiGet(l);
            StringBuffer sb = new StringBuffer();
            for (String n:rs){
               sb.append(n+",");
            }

            if(sb.length()>0){
               sb.deleteCharAt(sb.length() - 1);
               _return = sb.toString();
            }
        }

        return _return;
    }




}
