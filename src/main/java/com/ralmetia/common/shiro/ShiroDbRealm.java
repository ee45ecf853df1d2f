package com.ralmetia.common.shiro;

import com.ralmetia.common.entity.ShiroUser;
import com.ralmetia.common.utils.CommonUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authc.credential.SimpleCredentialsMatcher;
import org.apache.shiro.realm.AuthenticatingRealm;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * 从SYS_USER按用户名加载用户，密码以CommonUtil.encodePassword加密后与PASSWORD_比较
 */
public class ShiroDbRealm extends AuthenticatingRealm {
    private JdbcTemplate jdbcTemplate;

    public ShiroDbRealm() {
        setCredentialsMatcher(new SimpleCredentialsMatcher() {
            @Override
            public boolean doCredentialsMatch(AuthenticationToken token, AuthenticationInfo info) {
                String sent = CommonUtil.encodePassword(new String((char[]) token.getCredentials()));
                return sent.equals(info.getCredentials());
            }
        });
    }

    @Resource(name = "dataSource")
    public void setDataSource(DataSource dataSource) {
        jdbcTemplate = new JdbcTemplate(dataSource);
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) throws AuthenticationException {
        String userName = ((UsernamePasswordToken) token).getUsername();
        String sql = "SELECT ID_,USERNAME,FULLNAME,TIMES_,PASSWORD_ FROM SYS_USER WHERE USERNAME = ?";
        List<SimpleAuthenticationInfo> list = jdbcTemplate.query(sql, new RowMapper<SimpleAuthenticationInfo>() {
            @Override
            public SimpleAuthenticationInfo mapRow(ResultSet rs, int i) throws SQLException {
                ShiroUser u = new ShiroUser(rs.getString(1), rs.getString(2), rs.getString(3), rs.getLong(4));
                return new SimpleAuthenticationInfo(u, rs.getString(5), getName());
            }
        }, userName);
        if (list.isEmpty()) {
            throw new UnknownAccountException(userName);
        }
        return list.get(0);
    }
}
