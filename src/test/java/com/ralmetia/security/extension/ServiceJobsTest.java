package com.ralmetia.security.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralmetia.common.utils.CnChar2PinyinUtil;
import com.ralmetia.common.utils.PasswordUtil;
import com.ralmetia.security.extension.service.ResourceExtensionService;
import com.ralmetia.security.extension.service.RoleExtensionService;
import com.ralmetia.security.extension.service.UserExtensionService;

import java.util.Arrays;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * The public service calls as beans of the root context, and the rules they rest on.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class ServiceJobsTest {
    @Autowired
    private DataSource dataSource;
    @Autowired
    private StringRedisTemplate redis;
    @Autowired
    private ResourceExtensionService resourceExtensionService;
    @Autowired
    private RoleExtensionService roleExtensionService;
    @Autowired
    private UserExtensionService userExtensionService;

    private JdbcTemplate jdbc;

    @Before
    public void setUp() {
        jdbc = new JdbcTemplate(dataSource);
        for (String table : new String[]{"SYS_RESOURCE", "SYS_ROLE", "SYS_USERROLE", "SYS_ROLEREGION", "SYS_CODE"}) {
            jdbc.update("DELETE FROM " + table);
        }
    }

    @Test
    public void findUrlByModuleName() {
        jdbc.update("INSERT INTO SYS_RESOURCE VALUES ('r1','userMng','/sysmng/user')");
        assertEquals("/sysmng/user", resourceExtensionService.findUrlByModuleName("userMng"));
        assertNull(resourceExtensionService.findUrlByModuleName("none"));
    }

    @Test
    public void translateResIdToFullName() {
        redis.opsForHash().put("resource:r1:baseInfo", "nameCn", "用户管理");
        redis.opsForHash().put("resource:r2:baseInfo", "nameCn", "角色管理");
        assertEquals("用户管理,角色管理", resourceExtensionService.translateResIdToFullNameString("r1", "r2"));
        assertEquals("角色管理", resourceExtensionService.translateResIdToFullNameMap("r1", "r2").get("r2"));
    }

    @Test
    public void translateRoleIdToNameCn() {
        jdbc.update("INSERT INTO SYS_ROLE VALUES ('ro1','管理员'),('ro2','操作员'),('ro3','审计员')");
        assertEquals("管理员,操作员", roleExtensionService.translateRoleIdToNameCnString("ro1", "ro2"));
        Map<String, String> map = roleExtensionService.translateRoleIdToNameCnMap("ro2", "ro3");
        assertEquals(2, map.size());
        assertEquals("审计员", map.get("ro3"));
        assertEquals("", roleExtensionService.translateRoleIdToNameCnString());
    }

    @Test
    public void queryUserRegion() {
        jdbc.update("INSERT INTO SYS_USERROLE VALUES ('u1','ro1'),('u1','ro2')");
        jdbc.update("INSERT INTO SYS_ROLEREGION VALUES ('ro1','bj'),('ro2','bj'),('ro2','sh')");
        jdbc.update("INSERT INTO SYS_CODE (TYPE,VALUE,LABEL) VALUES ('region','bj','北京')");
        assertEquals(Arrays.asList("bj", "sh"), userExtensionService.queryUserRegion("u1"));
        Map<String, String> regions = userExtensionService.queryUserRegionDetail("u1");
        assertEquals("北京", regions.get("bj"));
        assertEquals("sh", regions.get("sh"));
    }

    @Test
    public void passwordRules() {
        assertEquals("", PasswordUtil.validatePwd("zhangsan", "abc12345", "张三"));
        assertTrue(PasswordUtil.validatePwd("zhangsan", "abc1234", "张三").length() > 0);
        assertTrue(PasswordUtil.validatePwd("zhangsan", "abcdefgh", "张三").length() > 0);
        assertTrue(PasswordUtil.validatePwd("zhangsan", "12345678", "张三").length() > 0);
        assertTrue(PasswordUtil.validatePwd("zhangsan", "ZhangSan1", "张三").length() > 0);
        assertTrue(PasswordUtil.validatePwd("zhangsan", "abc张三1234", "张三").length() > 0);
    }

    @Test
    public void pinyinInitials() {
        assertEquals("z s", CnChar2PinyinUtil.getPinyinMap("张三").get("0x04"));
        assertEquals("l a 1", CnChar2PinyinUtil.getPinyinMap("李a1").get("0x04"));
    }
}
