-- Replacement for the outside order-route library: its rule table, in the order database.
-- Each row routes the orders of table_name dated in [start_time, end_time) to table_name + table_suffix.
CREATE TABLE IF NOT EXISTS auto_rule_record (
    id           BIGINT       NOT NULL AUTO_INCREMENT PRIMARY KEY,
    table_name   VARCHAR(64)  NOT NULL,
    table_suffix VARCHAR(32)  NOT NULL,
    start_time   DATETIME     NOT NULL,
    end_time     DATETIME     NOT NULL,
    KEY idx_rule (table_name, start_time)
) DEFAULT CHARSET = utf8mb4;
