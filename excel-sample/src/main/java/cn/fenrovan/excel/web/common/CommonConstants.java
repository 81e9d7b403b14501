/*
 * Shared status codes, where 1 means success and -1 means failure.
 */
package cn.fenrovan.excel.web.common;

public interface CommonConstants {
    Integer SUCCESS = 1;

    Integer FAIL = -1;
}
