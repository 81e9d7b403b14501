package com.calnelor.tenant.excel.web.common;

/**
 * 公共常量
 */
public interface CommonConstants {
    /**
     * 成功标记
     */
    Integer SUCCESS = 1;
    /**
     * 失败标记
     */
    Integer FAIL = -1;
}
