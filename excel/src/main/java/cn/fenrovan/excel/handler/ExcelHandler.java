package cn.fenrovan.excel.handler;

import cn.fenrovan.excel.domain.ExcelBook;

/**
 * Runs around processing of an ExcelBook: before first, then after, ordered by getPriority.
 */
public interface ExcelHandler {
    /**
     * 获取优先级
     *
     * @return priority
     */
    Integer getPriority();

    /**
     * 处理器之前自动执行
     *
     * @param excelBook excelBook
     */
    void before(ExcelBook excelBook);

    /**
     * 处理器之后自动执行
     *
     * @param excelBook excelBook
     */
    void after(ExcelBook excelBook);
}
