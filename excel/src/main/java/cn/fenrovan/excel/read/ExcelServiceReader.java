package cn.fenrovan.excel.read;

import cn.fenrovan.excel.context.Context;
import cn.fenrovan.excel.domain.BusinessType;

/**
 * Reads the rows of one business type's import; registered in ExcelServiceReaders under that type.
 */
public interface ExcelServiceReader {
    Context read(Context context);

    BusinessType getBusinessType();
}
