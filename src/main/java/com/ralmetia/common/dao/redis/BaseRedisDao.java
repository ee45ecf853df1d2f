package com.ralmetia.common.dao.redis;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.data.redis.support.collections.DefaultRedisMap;
import org.springframework.data.redis.support.collections.RedisMap;

/**
 * Redis DAO的基础类，提供对StringRedisTemplate的常用操作
 */
public abstract class BaseRedisDao {
    @Autowired
    private StringRedisTemplate redisTemplate;

    /**
     * 判断key是否存在
     * @param key
     * @return
     */
    protected boolean hasKey(String key) {
        return Boolean.TRUE.equals(redisTemplate.hasKey(key));
    }

    /**
     * 以Map的方式读写key对应的hash数据结构
     * @param key hash的key
     * @return
     */
    protected RedisMap<String, String> redisMap(String key) {
        return new DefaultRedisMap<>(key, redisTemplate);
    }

    /**
     * 字符串值的操作
     * @return
     */
    protected ValueOperations<String, String> valueOps() {
        return redisTemplate.opsForValue();
    }
}
