package com.ralmetia.common.entity;

import java.io.Serializable;

/**
 * 登录用户，作为Shiro的principal保存在会话中
 */
public class ShiroUser implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String userName;
    private String fullName;
    /**
     * 登录次数
     */
    private long times;

    public ShiroUser(String id, String userName, String fullName, long times) {
        this.id = id;
        this.userName = userName;
        this.fullName = fullName;
        this.times = times;
    }

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getFullName() {
        return fullName;
    }

    public long getTimes() {
        return times;
    }

    @Override
    public String toString() {
        return userName;
    }
}
