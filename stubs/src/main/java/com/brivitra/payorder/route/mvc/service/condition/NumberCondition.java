package com.brivitra.payorder.route.mvc.service.condition;

import lombok.Data;

/**
 * Replacement for the outside order-route library: the transaction number of an order of a logical
 * table.
 */
@Data
public class NumberCondition {
    private String transactionNumber;
    private String tableName;
}
