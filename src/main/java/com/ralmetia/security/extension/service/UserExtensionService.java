/*
 * Service layer for user search, password changes and region lookups. It passes through to the
 * JDBC DAO, and to the Redis DAO for counting failed password changes. queryUser turns free text
 * into the list of fuzzy-search keys that the DAO joins into one LIKE pattern. updatePassword also
 * raises the login count on a first change, and queryUserRegionDetail adds display labels to
 * region values.
 */
package com.ralmetia.security.extension.service;

import com.ralmetia.common.entity.ShiroUser;
import com.ralmetia.common.service.BaseService;
import com.ralmetia.common.utils.CnChar2PinyinUtil;
import com.ralmetia.security.extension.dao.SimpleUser;
import com.ralmetia.security.extension.dao.UserExtensionDao;
import com.ralmetia.security.extension.dao.UserExtensionRedisDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserExtensionService extends BaseService {
    @Autowired
    private UserExtensionDao userExtensionDao;
    @Autowired
    private UserExtensionRedisDao userExtensionRedisDao;

    public List<SimpleUser> queryUser(String input, boolean isECIP) {
        List<String> keys = new ArrayList<>();
        if (input != null && input.length() > 0) {
            // Each character is tested on its own against the range U+4E00 to U+9FA5, and one
            // match is enough to set the flag.
            boolean containChinese = false;

            //用户名不含中文时候,不用处理，直接用拆分每个字母做模糊查询条件
            for (int i = 0; i < input.length(); i++) {
                if (input.substring(i, i + 1).matches("[\\u4e00-\\u9fa5]+")) {
                    containChinese = true;
                }
            }

            // For non-ECIP searches with Chinese input, the keys are the non-empty,
            // space-separated parts of the value CnChar2PinyinUtil returns under "0x04". The DAO
            // then matches them against NAME_PINYIN.
            if (containChinese && !isECIP) {//包含输入的是拼音首字母，直接拿来做模糊查询，如果是汉字，则需要转化为拼音首字母
                //把中文转化为拼音简写
                Map<String,String> map = CnChar2PinyinUtil.getPinyinMap(input);
                String[] keysArray = map.get("0x04").split(" ");
                for (String k:keysArray) {
                    if (k.length()>0) {
                        keys.add(k);
                    }
                }
            } else {
                // Otherwise every character becomes its own key, so input "ab" yields keys a and b
                // and the pattern %a%b%. For isECIP, Chinese text is matched character by
                // character against FULLNAME.
                char[] keysChar = input.toCharArray();
                for (char c : keysChar) {
                    keys.add(c + "");
                }
            }
        }

        // Null or empty input passes an empty list, which the DAO treats as no filter.
        return userExtensionDao.queryUser(keys, isECIP);

    }

    public List<SimpleUser> queryUserByCreator(String creatorName) {
        return userExtensionDao.queryUserByCreator(creatorName);
    }

    /**
     * 根据用户名获取已加密的密码
     *
     * @param username
     * @return
     */
    public String findEncodedPassByUsername(String username) {
        return userExtensionDao.findEncodedPassByUsername(username);
    }


    /**
     * 更新用户密码以及上一次密码
     *
     * @param password
     * @param oldPassword
     * @param time
     * @param u
     */
    public void updatePassword(String password, String oldPassword, String time, ShiroUser u,boolean _isFirstChange) {
        // The password is written first. On a first change the login count is then set to the
        // ShiroUser's own times value plus one, so a user with times 0 ends at 1.
        userExtensionDao.updatePassword(password, oldPassword, time, u.getId());
        if(_isFirstChange){
            userExtensionDao.updateUserLoginTimes(u.getId(),u.getTimes()+ 1);
        }
    }


    public int getPsdChangeErrorTimes(String userName){
        return userExtensionRedisDao.getPsdChangeErrorTimes(userName);
    }

    public int logPsdChangeErrorTimes(String userName){
        return userExtensionRedisDao.logPsdChangeErrorTimes(userName);
    }


    public void updateUserLoginTimes(String id, long times){
        userExtensionDao.updateUserLoginTimes(id,times);
    }


    public JSONObject queryUserPsdAndOldPsd(String userId){
        return userExtensionDao.queryUserPsdAndOldPsd(userId);
    }

    /**
     * 根据用户id查询所在区域
     * @param userId
     * @return
     */
    public List<String> queryUserRegion(String userId){
        return userExtensionDao.queryUserRegion(userId);
    }


    /**
     * 根据用户id查询所在区域,返回区域value和label
     * @param userId
     * @return
     */
    public Map<String,String> queryUserRegionDetail(String userId){
        // The result map stays empty when the user has no regions.
        List<String> regions = userExtensionDao.queryUserRegion(userId);
        Map<String,String> regionsMap = new HashMap();
        if(regions != null && regions.size()>0){
            StringBuffer sb = new StringBuffer();
            for (String r:regions) {
                sb.append(r+",");
            }
            // Safe to trim here because the loop has appended at least one comma in this branch.
            sb.deleteCharAt(sb.length()-1);
            // Labels come from one lookup for all regions, passed as a comma-joined string such as
            // "r1,r2". A region missing from the returned map is labelled with its own value.
            HashMap<String, String> regionMapLabel = getCommonMultiFieldValue("region", "value",sb.toString() , "label");
            for (String r:regions) {
                String l = regionMapLabel.get(r);
                regionsMap.put(r,l==null?r:l);
            }
        }
        return regionsMap;
    }

}
