package com.ralmetia.common.utils;

import org.apache.commons.lang.StringUtils;

/**
 * 密码规则校验
 */
public class PasswordUtil {
    /**
     * 功能:校验密码是否符合规则:至少8位，同时包含字母和数字，不包含用户名和姓名
     * @param userName
     * @param password 明文密码
     * @param fullName
     * @return 符合规则时返回""，否则返回原因
     */
    public static String validatePwd(String userName, String password, String fullName) {
        if (password == null || password.length() < 8) {
            return "密码长度不能少于8位";
        }
        if (!password.matches(".*[a-zA-Z].*") || !password.matches(".*[0-9].*")) {
            return "密码必须同时包含字母和数字";
        }
        if (StringUtils.isNotBlank(userName) && StringUtils.containsIgnoreCase(password, userName)) {
            return "密码不能包含用户名";
        }
        if (StringUtils.isNotBlank(fullName) && StringUtils.containsIgnoreCase(password, fullName)) {
            return "密码不能包含姓名";
        }
        return "";
    }
}
