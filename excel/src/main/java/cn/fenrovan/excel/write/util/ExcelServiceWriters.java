/*
 * Static registry mapping each business type to its export writer, held in one HashMap shared by
 * all callers. put replaces any existing entry, getExcelWriter returns null for an unregistered
 * type, and clear removes all entries.
 */
package cn.fenrovan.excel.write.util;

import cn.fenrovan.excel.domain.BusinessType;
import cn.fenrovan.excel.write.ExcelServiceWriter;

import java.util.HashMap;
import java.util.Map;

public final class ExcelServiceWriters {
    private final static Map<BusinessType, ExcelServiceWriter> EXCEL_WRITE_SERVICE_HASH_MAP = new HashMap<>();

    public static ExcelServiceWriter getExcelWriter(final BusinessType businessType) {
        if (EXCEL_WRITE_SERVICE_HASH_MAP.containsKey(businessType)) {
            return EXCEL_WRITE_SERVICE_HASH_MAP.get(businessType);
        } else {
            return null;
        }
    }

    public static void put(final BusinessType businessType, final ExcelServiceWriter excelServiceWriter) {
        EXCEL_WRITE_SERVICE_HASH_MAP.put(businessType, excelServiceWriter);
    }

    public static void clear() {
        EXCEL_WRITE_SERVICE_HASH_MAP.clear();
    }
}
