/*
 * Lombok-generated builder and accessors holding the RocketMQ name server address.
 */
package com.brivitra.qrcodepay.mvc.service.event.config;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class RocketEventConfig {

    private String nameSrvAddr;
}
