package cn.fenrovan.excel.process;

import cn.fenrovan.excel.context.Context;

/**
 * Runs one import or export: before, doProcess, then after.
 */
public interface ExcelProcessor {
    void process(Context context);

    void before(Context context);

    void doProcess(Context context);

    void after(Context context);
}
