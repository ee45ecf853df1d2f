/*
 * Copies the system-argument entries stored in Redis for one type into a plain HashMap. The Redis
 * key is built by formatting RedisKeyConstants.SYSTEM_ARGUMENTS with the type, and a type with no
 * key gives an empty map.
 */
package com.ralmetia.security.extension.dao;

import com.ralmetia.common.dao.redis.BaseRedisDao;
import com.ralmetia.common.utils.RedisKeyConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.springframework.data.redis.support.collections.RedisMap;
import org.springframework.stereotype.Component;

@Component
public class ConfigurationExtensionRedisDao extends BaseRedisDao{

    public Map getSysArguments(String type) {
        Map map = new HashMap();

        String key = String.format(RedisKeyConstants.SYSTEM_ARGUMENTS, type);
        // Checking hasKey first means a missing type returns a new empty map without opening a
        // Redis-backed view.
        if (hasKey(key)) {
            // Entries are copied out of the RedisMap view, so later changes to the returned map do
            // not reach Redis.
            RedisMap<String, String> r = redisMap(key);
            Set<Map.Entry<String, String>> entitys = r.entrySet();
            for (Map.Entry<String, String> entity : entitys) {
                map.put(entity.getKey(), entity.getValue());
            }
            return map;
        } else {
            return new HashMap<>();
        }
    }
}
