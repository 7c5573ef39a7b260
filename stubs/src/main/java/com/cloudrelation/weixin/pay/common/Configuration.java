package com.cloudrelation.weixin.pay.common;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Replacement for the outside WeChat pay SDK: the service provider account a call is made with.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Configuration {
    private String appId;
    private String mchId;
    private String appKey;
    private String certLocalPath;
    private String certPassword;
}
