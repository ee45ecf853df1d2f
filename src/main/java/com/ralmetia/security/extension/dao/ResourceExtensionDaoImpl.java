package com.ralmetia.security.extension.dao;

import com.ralmetia.common.dao.jpa.DaoSupport;

import java.util.List;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class ResourceExtensionDaoImpl extends DaoSupport<Object> implements ResourceExtensionDao {
    private JdbcTemplate jdbcTemplate;

    @Resource(name="dataSource")
    public void setDataSource(DataSource dataSource) {
        jdbcTemplate = new JdbcTemplate(dataSource);
    }

    /**
     * 根据业务模块名称查找对应的访问url
     * @param moduleName 业务模块name
     * @return 返回对应的访问url，没有时返回null
     */
    @Override
    public String findUrlByModuleName(String moduleName) {
        String sql = "SELECT URL_ FROM SYS_RESOURCE WHERE MODULE_NAME = ?";
        List<String> list = jdbcTemplate.queryForList(sql, String.class, moduleName);
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }
}
