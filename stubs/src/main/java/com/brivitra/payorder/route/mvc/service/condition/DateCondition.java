package com.brivitra.payorder.route.mvc.service.condition;

import lombok.Data;

/**
 * Replacement for the outside order-route library: the date ("yyyy-MM-dd HH:mm:ss") of an order of
 * a logical table.
 */
@Data
public class DateCondition {
    private String date;
    private String tableName;
}
