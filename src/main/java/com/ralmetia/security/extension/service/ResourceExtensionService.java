/*
 * Service front for resource lookups. Module-name-to-url calls go to ResourceExtensionDao, while
 * id-to-name translations go to ResourceExtensionRedisDao. The varargs overloads first copy their
 * array into a list, so ids passed as separate arguments, as an array or as a collection give the
 * same result.
 */
package com.ralmetia.security.extension.service;

import com.ralmetia.common.service.BaseService;
import com.ralmetia.security.extension.dao.ResourceExtensionDao;
import com.ralmetia.security.extension.dao.ResourceExtensionRedisDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ResourceExtensionService extends BaseService {
    @Autowired
    private ResourceExtensionDao resourceExtensionDao;
    @Autowired
    private ResourceExtensionRedisDao resourceExtensionRedisDao;

    /**
     * 根据业务模块名称查找对应的访问url
     *
     * @param moduleName 业务模块name
     * @return 返回对应的访问url
     */
    public String findUrlByModuleName(String moduleName) {
        return resourceExtensionDao.findUrlByModuleName(moduleName);
    }


    /**
     * 功能
     * resourceId 转换为 resourceFullName
     *
     * @param ids resourceId集合
     * @return
     */
    public HashMap<String, String> translateResIdToFullNameMap(Collection<String> ids) {
        return resourceExtensionRedisDao.translateResIdToFullNameMap(ids);
    }

    /**
     * 功能
     * resourceId 转换为 resourceFullName
     *
     * @param ids resourceId[]
     * @return
     */
    public HashMap<String, String> translateResIdToFullNameMap(String... ids) {
        // A null or empty array becomes an empty collection, which yields an empty map.
        return resourceExtensionRedisDao.translateResIdToFullNameMap(parseArrayToCollection(ids));
    }

    /**
     * 功能
     * resourceId 转换为 resourceFullName
     *
     * @param ids resourceId集合
     * @return
     */
    public String translateResIdToFullNameString(Collection<String> ids) {
        return resourceExtensionRedisDao.translateResIdToFullNameString(ids);
    }

    /**
     * 功能
     * resourceId 转换为 resourceFullName
     *
     * @param ids resourceId[]
     * @return
     */
    public String translateResIdToFullNameString(String... ids) {
        // With no ids, or a null array, the result is an empty string.
        return resourceExtensionRedisDao.translateResIdToFullNameString(parseArrayToCollection(ids));
    }

    /**
     * Copies the array in order with duplicates kept. A null array yields an empty list, so the
     * Redis DAO loop gets a collection to iterate instead of null.
     */
    private Collection<String> parseArrayToCollection(String... strs) {
        Collection<String> c = new ArrayList<>();

        if (strs != null) {
            for (String id : strs) {
                c.add(id);
            }
        }

        return c;
    }


}
