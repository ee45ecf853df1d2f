package com.ralmetia.security.extension.dao;

/**
 * 用户的简要信息，由UserExtensionDaoImpl的查询填充
 */
public class SimpleUser {
    private String id;
    private String userName;
    private String fullName;
    private String userLevel;
    private String sex;
    private String email;
    private String fixedNo;
    private String mobileNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFixedNo() {
        return fixedNo;
    }

    public void setFixedNo(String fixedNo) {
        this.fixedNo = fixedNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
