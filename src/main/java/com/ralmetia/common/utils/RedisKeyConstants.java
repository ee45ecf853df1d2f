package com.ralmetia.common.utils;

/**
 * Redis key的格式，%s 为对应的类型或id
 */
public class RedisKeyConstants {
    /**
     * 系统参数hash，%s 为参数类型
     */
    public static final String SYSTEM_ARGUMENTS = "systemArguments:%s";
    /**
     * 资源基本信息hash(nameCn等)，%s 为resourceId
     */
    public static final String RESOURCE_BASE_INFO = "resource:%s:baseInfo";
    /**
     * 资源名称字符串，%s 为resourceName
     */
    public static final String RESOURCE_NAME = "resource:name:%s";
}
