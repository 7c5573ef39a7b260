-- Order database of the WeChat pay service: one shard of each order table and the route rules that
-- send every order date to it. Load order-route-schema.sql of stubs/ first (the rule table).
-- To split by period, add shards (same columns, other suffix) and rules for their periods.

CREATE TABLE IF NOT EXISTS order_wx_pay_0 (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    transaction_number VARCHAR(64),
    transaction_id VARCHAR(64),
    wx_isv_id BIGINT,
    return_code VARCHAR(64),
    return_msg VARCHAR(255),
    appid VARCHAR(64),
    mch_id VARCHAR(64),
    sub_appid VARCHAR(64),
    sub_mch_id VARCHAR(64),
    nonce_str VARCHAR(64),
    sign VARCHAR(64),
    result_code VARCHAR(64),
    err_code VARCHAR(64),
    err_code_des VARCHAR(255),
    device_info VARCHAR(64),
    openid VARCHAR(64),
    is_subscribe VARCHAR(64),
    sub_openid VARCHAR(64),
    sub_is_subscribe VARCHAR(64),
    trade_type VARCHAR(64),
    trade_state VARCHAR(64),
    trade_state_desc VARCHAR(255),
    bank_type VARCHAR(64),
    total_fee DECIMAL(12,2),
    fee_type VARCHAR(64),
    settlement_total_fee DECIMAL(12,2),
    cash_fee DECIMAL(12,2),
    cash_fee_type VARCHAR(64),
    coupon_fee DECIMAL(12,2),
    coupon_count INT,
    attach VARCHAR(255),
    time_end VARCHAR(64),
    version VARCHAR(64),
    create_time DATETIME,
    update_time DATETIME,
    detail TEXT,
    coupon_data TEXT,
    promotion_detail TEXT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS order_wx_refund_0 (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    transaction_id VARCHAR(64),
    transaction_number VARCHAR(64),
    refund_id VARCHAR(64),
    refund_transaction_number VARCHAR(64),
    refund_trade_number VARCHAR(64),
    return_code VARCHAR(64),
    return_msg VARCHAR(255),
    appid VARCHAR(64),
    mch_id VARCHAR(64),
    sub_appid VARCHAR(64),
    sub_mch_id VARCHAR(64),
    nonce_str VARCHAR(64),
    sign VARCHAR(64),
    result_code VARCHAR(64),
    err_code VARCHAR(64),
    err_code_des VARCHAR(255),
    fee_type VARCHAR(64),
    total_fee DECIMAL(12,2),
    settlement_total_fee DECIMAL(12,2),
    cash_fee DECIMAL(12,2),
    refund_fee DECIMAL(12,2),
    refund_count INT,
    total_refund_count INT,
    refund_time VARCHAR(64),
    refund_data TEXT,
    create_time DATETIME,
    update_time DATETIME
) DEFAULT CHARSET = utf8mb4;

INSERT INTO auto_rule_record (table_name, table_suffix, start_time, end_time)
SELECT 'order_wx_pay', '_0', '2000-01-01', '2100-01-01' FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM auto_rule_record WHERE table_name = 'order_wx_pay');

INSERT INTO auto_rule_record (table_name, table_suffix, start_time, end_time)
SELECT 'order_wx_refund', '_0', '2000-01-01', '2100-01-01' FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM auto_rule_record WHERE table_name = 'order_wx_refund');
