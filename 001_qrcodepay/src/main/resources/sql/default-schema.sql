-- Default database of the MyBank pay service: the merchants' MyBank signings.

CREATE TABLE IF NOT EXISTS auto_sign_my_bank_merchant (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    merchant_id BIGINT,
    mer_status TINYINT,
    merchant_num VARCHAR(64),
    support_prepayment TINYINT
) DEFAULT CHARSET = utf8mb4;
