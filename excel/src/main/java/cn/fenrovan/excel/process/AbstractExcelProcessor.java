package cn.fenrovan.excel.process;

import cn.fenrovan.excel.context.Context;
import cn.fenrovan.excel.domain.ExcelFileDTO;
import cn.fenrovan.excel.handler.ExcelHandler;
import cn.fenrovan.excel.store.ExcelFileStoreService;

import java.util.Date;
import java.util.List;

public abstract class AbstractExcelProcessor implements ExcelProcessor {
    protected final ExcelFileStoreService excelFileStoreService;
    /**
     * Ordered by getPriority; the reader and writer run them in this order.
     */
    protected final List<ExcelHandler> handlers;

    public AbstractExcelProcessor(ExcelFileStoreService excelFileStoreService, List<ExcelHandler> handlers) {
        this.excelFileStoreService = excelFileStoreService;
        this.handlers = handlers;
    }

    @Override
    public void process(Context context) {
        before(context);
        doProcess(context);
        after(context);
    }

    /**
     * Stores the DTO's values in its record as the run starts.
     */
    protected void beforeUpdate(ExcelFileDTO excelFileDTO) {
        excelFileStoreService.update(excelFileDTO);
    }

    /**
     * Stores the DTO's values in its record as the run ends.
     */
    protected void afterUpdate(ExcelFileDTO excelFileDTO) {
        excelFileStoreService.update(excelFileDTO);
    }

    /**
     * Milliseconds from begin to end.
     */
    protected Long costTime(Date begin, Date end) {
        return end.getTime() - begin.getTime();
    }
}
