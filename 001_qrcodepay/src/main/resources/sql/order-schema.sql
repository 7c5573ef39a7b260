-- Order database of the MyBank pay service: one shard of each order table and the route rules that
-- send every order date to it. Load order-route-schema.sql of stubs/ first (the rule table).
-- To split by period, add shards (same columns, other suffix) and rules for their periods.

CREATE TABLE IF NOT EXISTS order_my_bank_pay_0 (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    poly_order_number VARCHAR(64),
    order_no VARCHAR(64),
    transaction_number VARCHAR(64),
    order_type VARCHAR(64),
    poly_merchant_number VARCHAR(64),
    status VARCHAR(64),
    total_amount DECIMAL(12,2),
    receipt_amount DECIMAL(12,2),
    buyer_pay_amount DECIMAL(12,2),
    invoice_amount DECIMAL(12,2),
    merchant_id VARCHAR(64),
    isv_org_id VARCHAR(64),
    credit VARCHAR(64),
    bank_type VARCHAR(64),
    channel_type VARCHAR(64),
    currency VARCHAR(64),
    is_subscribe VARCHAR(64),
    pay_channel_order_no VARCHAR(64),
    merchant_order_no VARCHAR(64),
    sub_appid VARCHAR(64),
    coupon_fee DECIMAL(12,2),
    buyer_logon_id VARCHAR(64),
    buyer_user_id VARCHAR(64),
    goods_tag VARCHAR(64),
    open_id VARCHAR(64),
    operator_id VARCHAR(64),
    store_id VARCHAR(64),
    device_ip VARCHAR(64),
    settle_type VARCHAR(64),
    attach VARCHAR(255),
    gmt_payment DATETIME,
    order_time VARCHAR(64),
    create_time DATETIME,
    update_time DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS order_my_bank_refund_0 (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    transaction_number VARCHAR(64),
    refund_transaction_number VARCHAR(64),
    order_no VARCHAR(64),
    refund_order_no VARCHAR(64),
    trade_state VARCHAR(64),
    refund_amount DECIMAL(12,2),
    isv_org_id VARCHAR(64),
    merchant_id VARCHAR(64),
    refund_reason VARCHAR(255),
    operator_id VARCHAR(64),
    device_id VARCHAR(64),
    gmt_refund_ment DATETIME,
    refund_time VARCHAR(64),
    create_time DATETIME,
    update_time DATETIME
) DEFAULT CHARSET = utf8mb4;

INSERT INTO auto_rule_record (table_name, table_suffix, start_time, end_time)
SELECT 'order_my_bank_pay', '_0', '2000-01-01', '2100-01-01' FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM auto_rule_record WHERE table_name = 'order_my_bank_pay');

INSERT INTO auto_rule_record (table_name, table_suffix, start_time, end_time)
SELECT 'order_my_bank_refund', '_0', '2000-01-01', '2100-01-01' FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM auto_rule_record WHERE table_name = 'order_my_bank_refund');
