package com.ralmetia.common.dao.jpa;

/**
 * 所有DAO的基础接口
 *
 * @param <T> 实体类型
 */
public interface Dao<T> {
}
