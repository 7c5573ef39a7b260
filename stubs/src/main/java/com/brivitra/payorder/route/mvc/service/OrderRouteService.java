package com.brivitra.payorder.route.mvc.service;

import com.brivitra.payorder.route.mvc.dao.orderdatabase.mapper.AutoRuleRecordMapper;
import com.brivitra.payorder.route.mvc.dao.orderdatabase.model.AutoRuleRecord;
import com.brivitra.payorder.route.mvc.service.condition.DateCondition;
import com.brivitra.payorder.route.mvc.service.condition.NumberCondition;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Replacement for the outside order-route library: finds the shard of an order from the route
 * rules (table auto_rule_record of the order database). A number that no shard holds yet is
 * placed in the table whose period holds the current time. Null when no rule matches.
 */
@Service
public class OrderRouteService {

    @Autowired
    private AutoRuleRecordMapper autoRuleRecordMapper;

    public AutoRuleRecord getTableByDateAndTableName(DateCondition condition) {
        List<AutoRuleRecord> rules = autoRuleRecordMapper.selectByTableNameAndDate(condition.getTableName(), condition.getDate());
        return rules.isEmpty() ? null : rules.get(0);
    }

    public AutoRuleRecord getTableByTransactionNumber(NumberCondition condition) {
        for (AutoRuleRecord rule : autoRuleRecordMapper.selectByTableName(condition.getTableName())) {
            if (autoRuleRecordMapper.countByTransactionNumber(rule.getTableName() + rule.getTableSuffix(), condition.getTransactionNumber()) > 0) {
                return rule;
            }
        }
        DateCondition now = new DateCondition();
        now.setTableName(condition.getTableName());
        now.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return getTableByDateAndTableName(now);
    }
}
