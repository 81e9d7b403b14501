package cn.fenrovan.excel.write;

import cn.fenrovan.excel.context.Context;
import cn.fenrovan.excel.domain.BusinessType;

/**
 * Writes the rows of one business type's export; registered in ExcelServiceWriters under that type.
 */
public interface ExcelServiceWriter {
    void write(Context context);

    BusinessType getBusinessType();
}
