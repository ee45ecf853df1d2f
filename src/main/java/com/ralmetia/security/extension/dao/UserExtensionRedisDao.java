package com.ralmetia.security.extension.dao;

import com.ralmetia.common.dao.redis.BaseRedisDao;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class UserExtensionRedisDao extends BaseRedisDao {

    /**
     * 功能:记录用户修改密码错误次数,30分钟后过期
     * @param userName
     */
    public int logPsdChangeErrorTimes(String userName){
        // The key is per user name. Each failure adds one to the value in Redis (INCR, so failures
        // at the same time are all counted) and resets the 30-minute expiry, so the window counts
        // from the last failure. A third failure returns 3.
        String key = String.format("userPsdChangeError:%s:times",userName);
        int times = valueOps().increment(key).intValue();

        valueOps().getOperations().expire(key,30, TimeUnit.MINUTES);

        return times;
    }


    /**
     * 功能:获取用户修改密码错误次数
     * @param userName
     * @return
     */
    public int getPsdChangeErrorTimes(String userName){
        // Returns 0 once the key has expired or was never set.
        String key = String.format("userPsdChangeError:%s:times",userName);
        int times = 0;
        String ts = valueOps().get(key);
        if(StringUtils.isNotBlank(ts)){
            times = Integer.parseInt(ts);
        }

        return times;
    }




}
