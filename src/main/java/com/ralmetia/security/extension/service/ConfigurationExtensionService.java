/*
 * Gathers system arguments for one or more types from Redis into a map keyed by type. Each value
 * is that type's own parameter map, read through ConfigurationExtensionRedisDao in a read-only
 * transaction.
 */
package com.ralmetia.security.extension.service;

import com.ralmetia.common.service.BaseService;
import com.ralmetia.common.service.ServiceException;
import com.ralmetia.security.extension.dao.ConfigurationExtensionRedisDao;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional(readOnly = true)
public class ConfigurationExtensionService extends BaseService {
    @Autowired
    private ConfigurationExtensionRedisDao configurationExtensionRedisDao;

    /**
     * 功能:根据传进的type获取相关参数信息，如果是多个type则返回多个type的参数信息
     *
     * @param types 系统参数类型,可允许传多个
     * @return 返回以type为key、对应参数map为value的map
     * @throws ServiceException
     */
    public Map getSysArguments(String... types) throws ServiceException {
        Map args = new HashMap<>();
        // Every type gets an entry, which is an empty map when Redis holds nothing for it. A
        // repeated type overwrites its earlier entry, and a call with no types returns an empty
        // map.
        for (String type : types) {
            args.put(type, configurationExtensionRedisDao.getSysArguments(type));
        }

        return args;
    }

}
