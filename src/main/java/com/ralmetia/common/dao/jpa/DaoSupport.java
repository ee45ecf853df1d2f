package com.ralmetia.common.dao.jpa;

/**
 * 所有DAO实现的基础类
 *
 * @param <T> 实体类型
 */
public abstract class DaoSupport<T> implements Dao<T> {
}
