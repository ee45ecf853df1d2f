package com.ralmetia.common.web;

import com.ralmetia.common.entity.ShiroUser;

import java.io.IOException;
import java.util.Locale;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.shiro.SecurityUtils;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * 所有Controller的基础类:返回结果、国际化、当前用户和系统日志
 */
public abstract class BaseController {
    /**
     * 返回结果在request中的属性名，Controller为单例，结果按请求保存
     */
    private static final String RESULT_INFO = BaseController.class.getName() + ".RESULT_INFO";

    protected final Log log = LogFactory.getLog(getClass());

    private JdbcTemplate jdbcTemplate;

    @Resource(name = "dataSource")
    public void setDataSource(DataSource dataSource) {
        jdbcTemplate = new JdbcTemplate(dataSource);
    }

    /**
     * 功能:设置本次请求的返回结果
     * @param result success 或 failure
     * @param msg 提示信息
     * @param data 返回数据
     */
    protected void addResultInfo(String result, String msg, Object data) {
        JSONObject jo = new JSONObject();
        jo.put("result", result);
        jo.put("msg", msg);
        jo.put("data", data);
        RequestContextHolder.currentRequestAttributes().setAttribute(RESULT_INFO, jo, RequestAttributes.SCOPE_REQUEST);
    }

    /**
     * 本次请求的返回结果(JSON字符串)
     * @return
     */
    protected String getResultJSONStr() {
        return String.valueOf(RequestContextHolder.currentRequestAttributes().getAttribute(RESULT_INFO, RequestAttributes.SCOPE_REQUEST));
    }

    /**
     * 功能:以UTF-8的JSON输出结果
     * @param response
     * @param json
     */
    protected void responseResult(HttpServletResponse response, String json) {
        response.setContentType("application/json;charset=UTF-8");
        try {
            response.getWriter().write(json);
        } catch (IOException e) {
            log.error("输出结果失败", e);
        }
    }

    protected I18NReader getI18NReader() {
        return new I18NReader(getI18NLocale());
    }

    /**
     * 本次请求的语言环境
     * @return
     */
    protected Locale getI18NLocale() {
        return LocaleContextHolder.getLocale();
    }

    /**
     * 当前登录用户
     * @return
     */
    protected ShiroUser getUser() {
        return (ShiroUser) SecurityUtils.getSubject().getPrincipal();
    }

    /**
     * 功能:记录系统日志
     * @param request
     * @param success 操作是否成功
     * @param operateType 操作类型
     * @param code 操作代码
     * @param content 日志内容
     * @param elapsed 用时(ms)
     */
    protected void saveSysLog(HttpServletRequest request, boolean success, String operateType, String code, String content, int elapsed) {
        ShiroUser u = getUser();
        String sql = "INSERT INTO SYS_LOG (USER_ID,USERNAME,OPERATE_TYPE,CODE_,CONTENT_,SUCCESS_,ELAPSED_,IP_,CREATE_TIME) VALUES (?,?,?,?,?,?,?,?,NOW())";
        Object[] args = {u.getId(), u.getUserName(), operateType, code, content, success ? 1 : 0, elapsed,
                request.getRemoteAddr()};
        jdbcTemplate.update(sql, args);
    }
}
