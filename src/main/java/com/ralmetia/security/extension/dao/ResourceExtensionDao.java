package com.ralmetia.security.extension.dao;

import com.ralmetia.common.dao.jpa.Dao;

/**
 * Resource lookups by business module name, used by ResourceExtensionService to resolve access
 * URLs.
 */
public interface ResourceExtensionDao extends Dao<Object>{
     /**
      * 根据业务模块名称查找对应的访问url
      * @param moduleName 业务模块name
      * @return 返回对应的访问url
      */
     String findUrlByModuleName(String moduleName);
}
