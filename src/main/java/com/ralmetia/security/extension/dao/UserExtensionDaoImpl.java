/*
 * Runs SQL against SYS_USER and the role tables through a JdbcTemplate built from the injected
 * dataSource. Both user searches share one row mapper that reads eight columns by position into
 * SimpleUser, and queryUser picks one of two column lists by the isECIP flag. The password,
 * login-count and region methods each run a single parameterised statement. setDataSource must
 * have run before any query, since that is the only place jdbcTemplate is assigned.
 */
package com.ralmetia.security.extension.dao;

import com.ralmetia.common.dao.jpa.DaoSupport;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.annotation.Resource;
import javax.sql.DataSource;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class UserExtensionDaoImpl extends DaoSupport<Object> implements UserExtensionDao {
    /**
     * Assigned only in setDataSource and null until then.
     */
    private JdbcTemplate jdbcTemplate;


    /**
     * Reads by column index, so both select lists below must keep eight columns in this order: id,
     * user name, full name, level, sex, email, fixed number, mobile number.
     */
    private RowMapper<SimpleUser> parseSimpleUser = new RowMapper<SimpleUser>() {
        @Override
        public SimpleUser mapRow(ResultSet rs, int i) throws SQLException {
            SimpleUser u = new SimpleUser();
            u.setId(rs.getString(1));
            u.setUserName(rs.getString(2));
            u.setFullName(rs.getString(3));
            u.setUserLevel(rs.getString(4));
            u.setSex(rs.getString(5));
            u.setEmail(rs.getString(6));
            u.setFixedNo(rs.getString(7));
            u.setMobileNo(rs.getString(8));

            return u;
        }
    };

    /**
     * Ends with a space after the table alias so a WHERE clause can be appended directly.
     */
    private String simpleUserProSql =
            "SELECT U.ID_," +
            "U.USERNAME," +
            "U.FULLNAME," +
            "U.USERLEVEL," +
            "U.SEX_," +
            "U.EMAIL_," +
            "U.FIXED_NO," +
            "U.MOBILE_NO " +
            "FROM SYS_USER U ";
    /**
     * Column list for the isECIP case. It selects the literal 1 in the sex position and uses
     * differently named id, email and phone columns, so the shared row mapper still gets eight
     * values.
     */
    private String simpleECIPUserProSql =
            "SELECT U.ID," +
            "U.USERNAME," +
            "U.FULLNAME," +
            "U.USERLEVEL," +
            "1," +
            "U.EMAIL, " +
            "U.PHONE_NUMBER," +
            "U.MOBILE_NUMBER " +
            "FROM SYS_USER U ";

    @Resource(name="dataSource")
    public void setDataSource(DataSource dataSource) {
        jdbcTemplate = new JdbcTemplate(dataSource);
    }

    @Override
    public List<SimpleUser> queryUser(List<String> keys, boolean isECIP) {
        // WHERE 1=1 lets the optional filter below start with AND whether or not keys are given.
        String sql = (isECIP?simpleECIPUserProSql:simpleUserProSql)+ "WHERE 1=1 ";
        Object[] keysArgs = new Object[]{};
        if (keys != null && keys.size() > 0) {
            // Keys are joined into one LIKE pattern with % before each key and one at the end.
            // Keys a, b and c give %a%b%c%, which matches values containing them in that order
            // with anything between.
            StringBuffer queryString = new StringBuffer();
            for (String key : keys) {
                queryString.append("%" + key);
            }
            queryString.append("%");
            // For isECIP the pattern is matched against FULLNAME; otherwise it is matched against
            // NAME_PINYIN. Either way USERNAME is tried as well.
            if(isECIP){
                sql += " AND (U.FULLNAME LIKE ? OR U.USERNAME LIKE ?)";
            }else {
                sql += " AND (U.NAME_PINYIN LIKE ? OR U.USERNAME LIKE ?)";
            }
            // The same pattern is bound to both placeholders. With null or empty keys no filter is
            // added and every user row comes back with an empty argument array.
            keysArgs = new Object[]{queryString.toString(), queryString.toString()};
        }

        return jdbcTemplate.query(sql, parseSimpleUser, keysArgs);
    }


    @Override
    public List<SimpleUser> queryUserByCreator(String creatorName) {
        String sql = simpleUserProSql + "WHERE CREATOR_=?";
        Object[] keysArgs = {creatorName};
        return jdbcTemplate.query(sql, parseSimpleUser, keysArgs);
    }


    /**
     * 根据用户名获取已加密的密码
     *
     * @param username
     * @return
     */
    @Override
    public String findEncodedPassByUsername(String username) {
        String sql = "SELECT PASSWORD_ FROM SYS_USER WHERE USERNAME = ?";
        Object[] args = {username};
        List<String> list = jdbcTemplate.query(sql, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int i) throws SQLException {
                return rs.getString(1);
            }
        }, args);
        // Only the first row is used if several share the user name. An unknown user name gives an
        // empty string rather than null.
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return "";
    }


    /**
     * 更新用户密码以及上一次密码
     *
     * @param password
     * @param oldPassword
     * @param time
     * @param id
     */
    @Override
    public void updatePassword(String password, String oldPassword, String time, String id) {
        // Sets the current password, previous password and modification time together on the row
        // with this ID_. A non-matching id changes nothing.
        String sql = "UPDATE SYS_USER SET PASSWORD_ = ?,OLD_PASSWORD = ?,PWD_MODIFY_TIME = ? WHERE ID_ = ?";
        Object[] args = {password, oldPassword, time, id};
        jdbcTemplate.update(sql, args);
    }


    /**
     * 用户首次登陆修改后密码后需要修改该用户的登陆次数
     * @param id
     * @param times
     */
    @Override
    public void updateUserLoginTimes(String id, long times){
        String sql = "UPDATE SYS_USER SET TIMES_ = ? WHERE ID_ = ?";
        Object[] args = {times,id};
        jdbcTemplate.update(sql,args);
    }



    /**
     * 根据用户id返回两个密码
     * @param userId
     * @return
     */
    @Override
    public JSONObject queryUserPsdAndOldPsd(String userId) {
        String sql = "SELECT PASSWORD_,OLD_PASSWORD FROM SYS_USER WHERE ID_ = ?";
        Object[] args = {userId};
        List<JSONObject> list = jdbcTemplate.query(sql, new RowMapper<JSONObject>() {
            @Override
            public JSONObject mapRow(ResultSet rs, int i) throws SQLException {
                JSONObject jo = new JSONObject();
                String old = rs.getString(2);
                jo.put("password",rs.getString(1));
                // A null or blank OLD_PASSWORD comes back as an empty string, while PASSWORD_ is
                // passed through as read.
                jo.put("oldPassword",StringUtils.isNotBlank(old)?old:"");

                return jo;
            }
        }, args);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        // Returns null, not an empty object, when no row has this id, so callers must check for
        // it.
        return null;

    }




    /**
     * 根据用户id查询所在区域
     * @param userId
     * @return
     */
    @Override
    public List<String> queryUserRegion(String userId) {
        // Collects the regions of every role the user holds, without duplicates and sorted. A user
        // with no roles gets an empty list.
        String sql = "SELECT DISTINCT REGION FROM SYS_ROLEREGION WHERE ROLE_ID IN(SELECT ROLE_ID FROM SYS_USERROLE WHERE USER_ID = ?) ORDER BY REGION";
        Object[] args = {userId};
        return jdbcTemplate.query(sql, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int i) throws SQLException {
                return rs.getString(1);
            }
        }, args);
    }
}
