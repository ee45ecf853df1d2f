package com.ralmetia.common.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 所有Service的基础类，提供代码字典(SYS_CODE)的查询
 */
public abstract class BaseService {
    private JdbcTemplate jdbcTemplate;

    @Resource(name = "dataSource")
    public void setDataSource(DataSource dataSource) {
        jdbcTemplate = new JdbcTemplate(dataSource);
    }

    /**
     * 功能:在代码字典中查找type类型下field列取values中各值的条目，返回field值到returnField值的map
     *
     * @param type        字典类型，如 sex
     * @param field       匹配的列，如 value
     * @param values      以逗号分隔的多个值，如 0,1
     * @param returnField 返回的列，如 label
     * @return
     */
    public HashMap<String, String> getCommonMultiFieldValue(String type, String field, String values, String returnField) {
        HashMap<String, String> map = new HashMap<>();
        String[] vs = values.split(",");
        List<Object> args = new ArrayList<>();
        args.add(type);
        for (String v : vs) {
            args.add(v);
        }
        // field and returnField are column names given by the callers, values are bound.
        String sql = "SELECT " + field + "," + returnField + " FROM SYS_CODE WHERE TYPE = ? AND " + field
                + " IN (" + StringUtils.repeat("?", ",", vs.length) + ")";
        for (Map<String, Object> row : jdbcTemplate.queryForList(sql, args.toArray())) {
            map.put(String.valueOf(row.get(field)), String.valueOf(row.get(returnField)));
        }
        return map;
    }
}
