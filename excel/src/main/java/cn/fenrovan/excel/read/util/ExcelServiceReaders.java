/*
 * Holds a static map from BusinessType to the ExcelServiceReader that handles it. put registers or
 * replaces the reader for a type, getExcelReader returns it or null when none is registered, and
 * clear removes every binding.
 */
package cn.fenrovan.excel.read.util;

import cn.fenrovan.excel.domain.BusinessType;
import cn.fenrovan.excel.read.ExcelServiceReader;

import java.util.HashMap;
import java.util.Map;

/**
 * ExcelReader绑定器
 * 该类用于绑定程序中BusinessType与ExcelServiceReader的实现。
 * 解耦系统对于具体ExcelServiceReader实就具体业务的依赖。
 */
public class ExcelServiceReaders {

    /**
     * One map shared by every caller. A reader must be registered before its business type is
     * looked up, or the lookup yields null.
     */
    private static final Map<BusinessType,ExcelServiceReader> EXCEL_READER_SERVICE_HASH_MAP = new HashMap<>();



    /**
     * 根据业务类型，获取绑定的ExcelReader
     *
     * @param businessType
     * @return
     */
    public static ExcelServiceReader getExcelReader(BusinessType businessType){
        if(EXCEL_READER_SERVICE_HASH_MAP.containsKey(businessType)){
            return EXCEL_READER_SERVICE_HASH_MAP.get(businessType);
        }
        return null;
    }

    /**
     * 根据业务类型，注册绑定ExcelReader的实现
     *
     *
     * @param businessType
     * @param excelServiceReader
     */
    public static void put(BusinessType businessType, ExcelServiceReader excelServiceReader){
        EXCEL_READER_SERVICE_HASH_MAP.put(businessType,excelServiceReader);
    }

    /**
     * 清除所有绑定的ExcelReader
     */
    public static void clear() {
        EXCEL_READER_SERVICE_HASH_MAP.clear();
    }
}
