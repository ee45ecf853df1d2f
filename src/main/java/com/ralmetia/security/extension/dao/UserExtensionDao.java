package com.ralmetia.security.extension.dao;

import com.ralmetia.common.dao.jpa.Dao;

import java.util.List;

import net.sf.json.JSONObject;

/**
 * Queries and updates on SYS_USER and on the user's role regions.
 */
public interface UserExtensionDao extends Dao<Object> {
    /**
     * keys are combined into one LIKE pattern. isECIP selects the other column set and the other
     * match columns.
     */
    List<SimpleUser> queryUser(List<String> keys, boolean isECIP);

    /**
     * Matches users by exact creator name.
     */
    List<SimpleUser> queryUserByCreator(String creatorName);

    /**
     * 根据用户名获取已加密的密码
     *
     * @param username
     * @return
     */
    String findEncodedPassByUsername(String username);

    /**
     * 更新用户密码以及上一次密码
     *
     * @param password
     * @param oldPassword
     * @param time
     * @param id
     */
    void updatePassword(String password, String oldPassword, String time, String id);

    /**
     * 用户首次登陆修改后密码后需要修改该用户的登陆次数
     * @param id
     * @param times
     */
    void updateUserLoginTimes(String id,long times);


    /**
     * 根据用户id返回两个密码
     * @param userId
     * @return
     */
    JSONObject queryUserPsdAndOldPsd(String userId);

    /**
     * 根据用户id查询所在区域
     * @param userId
     * @return
     */
    List<String> queryUserRegion(String userId);
}
