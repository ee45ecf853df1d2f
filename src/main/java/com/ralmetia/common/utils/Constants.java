package com.ralmetia.common.utils;

/**
 * 常量
 */
public class Constants {
    /**
     * 系统日志操作类型:修改
     */
    public static final String SYSLOGSOPERATETYPE_EDIT = "edit";
}
