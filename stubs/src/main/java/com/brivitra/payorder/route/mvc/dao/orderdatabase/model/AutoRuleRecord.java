package com.brivitra.payorder.route.mvc.dao.orderdatabase.model;

import java.util.Date;

import lombok.Data;

/**
 * Replacement for the outside order-route library: one route rule, the shard table_name +
 * table_suffix that holds the orders of [startTime, endTime).
 */
@Data
public class AutoRuleRecord {
    private Long id;
    private String tableName;
    private String tableSuffix;
    private Date startTime;
    private Date endTime;
}
