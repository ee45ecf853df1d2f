package com.ralmetia.security.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ralmetia.common.utils.CommonUtil;
import com.ralmetia.security.extension.service.UserExtensionService;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.servlet.Filter;
import javax.sql.DataSource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * The handlers through MockMvc on the webapp's own contexts and Shiro filter.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextHierarchy({@ContextConfiguration("classpath:applicationContext.xml"),
        @ContextConfiguration("classpath:spring-mvc.xml")})
public class WebJobsTest {
    private static final String LOCK_KEY = "userPsdChangeError:zhangsan:times";

    @Autowired
    private WebApplicationContext wac;
    @Autowired
    private DataSource dataSource;
    @Autowired
    private StringRedisTemplate redis;

    private MockMvc mvc;
    private JdbcTemplate jdbc;

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(wac).addFilters(wac.getBean("shiroFilter", Filter.class)).build();
        jdbc = new JdbcTemplate(dataSource);
        jdbc.update("DELETE FROM SYS_USER");
        jdbc.update("DELETE FROM SYS_CODE");
        jdbc.update("DELETE FROM SYS_LOG");
        jdbc.update("INSERT INTO SYS_USER (ID_,USERNAME,FULLNAME,NAME_PINYIN,USERLEVEL,SEX_,CREATOR_,PASSWORD_,TIMES_) VALUES "
                + "('u1','admin','管理员','gly','1','0',NULL,?,0),('u2','zhangsan','张三','zs','2','1','admin',?,4)",
                CommonUtil.encodePassword("admin123"), CommonUtil.encodePassword("zhangsan1"));
        jdbc.update("INSERT INTO SYS_CODE (TYPE,VALUE,LABEL) VALUES ('sex','0','男'),('sex','1','女'),('userLevel','2','二级')");
        redis.delete(LOCK_KEY);
    }

    private JSONObject call(String url, String user, String password, String... params) throws Exception {
        MockHttpServletRequestBuilder req = post(url).header("Authorization", "Basic "
                + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
        for (int i = 0; i < params.length; i += 2) {
            req.param(params[i], params[i + 1]);
        }
        return JSONObject.fromObject(mvc.perform(req).andReturn().getResponse().getContentAsString());
    }

    private JSONObject changePassword(String login, String old, String password) throws Exception {
        return call("/sysmng/security/extension/updatePassword", "zhangsan", login, "sendOldPassword", old, "password", password);
    }

    @Test
    public void loginIsRequired() throws Exception {
        assertEquals(401, mvc.perform(post("/configurateExtension/getSysArguments")).andReturn().getResponse().getStatus());
        assertEquals(401, mvc.perform(post("/configurateExtension/getSysArguments").header("Authorization", "Basic "
                + Base64.getEncoder().encodeToString("admin:wrong".getBytes()))).andReturn().getResponse().getStatus());
        assertEquals("success", call("/configurateExtension/getSysArguments", "admin", "admin123").getString("result"));
    }

    @Test
    public void getSysArguments() throws Exception {
        redis.delete("systemArguments:security");
        redis.opsForHash().put("systemArguments:startup", "title", "系统");
        JSONObject data = call("/configurateExtension/getSysArguments", "admin", "admin123", "type", "startup,none")
                .getJSONObject("data");
        assertEquals("系统", data.getJSONObject("startup").getString("title"));
        assertTrue(data.getJSONObject("none").isEmpty());
        data = call("/configurateExtension/getSysArguments", "admin", "admin123").getJSONObject("data");
        assertEquals(2, data.size());
        assertTrue(data.getJSONObject("security").isEmpty());
    }

    @Test
    public void queryUser() throws Exception {
        JSONArray rs = call("/sysmng/security/extension/queryUser", "admin", "admin123", "query", "zs").getJSONArray("data");
        assertEquals(1, rs.size());
        assertEquals("zhangsan", rs.getJSONObject(0).getString("userName"));
        assertEquals("女", rs.getJSONObject(0).getString("sex"));
        assertEquals("二级", rs.getJSONObject(0).getString("userLevel"));
        rs = call("/sysmng/security/extension/queryUser", "admin", "admin123", "query", "张三").getJSONArray("data");
        assertEquals("zhangsan", rs.getJSONObject(0).getString("userName"));
        rs = call("/sysmng/security/extension/queryUser", "admin", "admin123", "query", "管", "isECIP", "true").getJSONArray("data");
        assertEquals(1, rs.size());
        assertEquals("admin", rs.getJSONObject(0).getString("userName"));
    }

    @Test
    public void queryUserByCreator() throws Exception {
        JSONObject u = call("/sysmng/security/extension/queryUserByCreator", "admin", "admin123", "creatorName", "admin")
                .getJSONArray("data").getJSONObject(0);
        assertEquals("1", u.getString("sex"));
        u = call("/sysmng/security/extension/queryUserByCreator", "admin", "admin123", "creatorName", "admin", "showLabel", "true")
                .getJSONArray("data").getJSONObject(0);
        assertEquals("女", u.getString("sex"));
    }

    @Test
    public void updatePassword() throws Exception {
        assertEquals("failure", changePassword("zhangsan1", "zhangsan1", "zhangsan1").getString("result"));
        assertEquals("failure", changePassword("zhangsan1", "zhangsan1", "abcdefgh").getString("result"));
        JSONObject rs = call("/sysmng/security/extension/updatePassword", "zhangsan", "zhangsan1",
                "sendOldPassword", "zhangsan1", "password", "abc12345", "isFirstChange", "true");
        assertEquals("success", rs.getString("result"));
        assertEquals(1, jdbc.queryForList("SELECT 1 FROM SYS_USER WHERE PASSWORD_ = ? AND OLD_PASSWORD = ? AND TIMES_ = 5"
                + " AND PWD_MODIFY_TIME IS NOT NULL", CommonUtil.encodePassword("abc12345"), CommonUtil.encodePassword("zhangsan1")).size());
        assertEquals("user_psd_change", jdbc.queryForObject("SELECT CODE_ FROM SYS_LOG WHERE USER_ID = 'u2'", String.class));
    }

    @Test
    public void passwordHistoryKeepsThreeEarlierPasswords() throws Exception {
        String[] passwords = {"zhangsan1", "abc12345", "abc23456", "abc34567", "abc45678"};
        for (int i = 1; i < passwords.length; i++) {
            assertEquals("success", changePassword(passwords[i - 1], passwords[i - 1], passwords[i]).getString("result"));
        }
        assertEquals(CommonUtil.encodePassword("abc12345") + "|" + CommonUtil.encodePassword("abc23456") + "|"
                + CommonUtil.encodePassword("abc34567"),
                jdbc.queryForObject("SELECT OLD_PASSWORD FROM SYS_USER WHERE ID_ = 'u2'", String.class));
    }

    @Test
    public void thirdWrongPasswordLocksTheAccount() throws Exception {
        for (int i = 0; i < 3; i++) {
            assertEquals("failure", changePassword("zhangsan1", "wrong", "abc12345").getString("result"));
        }
        assertEquals("3", redis.opsForValue().get(LOCK_KEY));
        assertEquals("user_psd_error_lock", jdbc.queryForObject("SELECT CODE_ FROM SYS_LOG", String.class));
        assertEquals("failure", changePassword("zhangsan1", "zhangsan1", "abc12345").getString("result"));
        assertEquals(CommonUtil.encodePassword("zhangsan1"),
                jdbc.queryForObject("SELECT PASSWORD_ FROM SYS_USER WHERE ID_ = 'u2'", String.class));
    }

    @Test
    public void failuresAtTheSameTimeAreAllCounted() throws Exception {
        UserExtensionService service = wac.getBean(UserExtensionService.class);
        ExecutorService pool = Executors.newFixedThreadPool(10);
        for (int i = 0; i < 50; i++) {
            pool.submit(() -> service.logPsdChangeErrorTimes("zhangsan"));
        }
        pool.shutdown();
        assertTrue(pool.awaitTermination(30, TimeUnit.SECONDS));
        assertEquals(50, service.getPsdChangeErrorTimes("zhangsan"));
    }
}
