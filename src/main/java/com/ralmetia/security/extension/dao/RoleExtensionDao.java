/*
 * Declares one query from a list of role ids to an untyped result list.
 */
package com.ralmetia.security.extension.dao;

import com.ralmetia.common.dao.jpa.Dao;

import java.util.List;

public interface RoleExtensionDao extends Dao<Object> {
    List queryRoleNameCnById(List<String> ids);
}
