-- Default database of the WeChat pay service: merchants, their WeChat pay signings and service providers.

CREATE TABLE IF NOT EXISTS auto_merchant (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    status TINYINT,
    sub_mch_id VARCHAR(64)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS auto_wx_pay_merchant (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    merchant_id BIGINT,
    verify_status TINYINT,
    status TINYINT,
    wx_isv_id BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS auto_wx_isv (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    app_id VARCHAR(64),
    mch_id VARCHAR(64),
    app_key VARCHAR(64),
    cert_local_path VARCHAR(64),
    cert_password VARCHAR(64)
) DEFAULT CHARSET = utf8mb4;
