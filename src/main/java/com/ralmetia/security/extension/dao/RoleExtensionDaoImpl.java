package com.ralmetia.security.extension.dao;

import com.ralmetia.common.dao.jpa.DaoSupport;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class RoleExtensionDaoImpl extends DaoSupport<Object> implements RoleExtensionDao {
    private JdbcTemplate jdbcTemplate;

    @Resource(name="dataSource")
    public void setDataSource(DataSource dataSource) {
        jdbcTemplate = new JdbcTemplate(dataSource);
    }

    /**
     * 根据角色id查询角色中文名，每行为 Object[]{id, nameCn}
     * @param ids
     * @return
     */
    @Override
    public List queryRoleNameCnById(List<String> ids) {
        // No ids means no rows; an empty IN () would not be valid SQL.
        if (ids == null || ids.isEmpty()) {
            return new ArrayList();
        }
        String sql = "SELECT ID_,NAME_CN FROM SYS_ROLE WHERE ID_ IN (" + StringUtils.repeat("?", ",", ids.size()) + ")";
        return jdbcTemplate.query(sql, new RowMapper<Object[]>() {
            @Override
            public Object[] mapRow(ResultSet rs, int i) throws SQLException {
                return new Object[]{rs.getString(1), rs.getString(2)};
            }
        }, ids.toArray());
    }
}
