/*
 * Drives one export in three stages that share a Context, run in the order before, doProcess,
 * after. before builds the ExcelBook and SimpleExcelWriter from the business type, stores both on
 * the context and saves the record with status 2. doProcess hands the context to the writer
 * registered for the business type. after finishes the writer, copies the target file id, stamps
 * end time and cost, and saves the record with status 3. A null writer on the context marks a
 * setup failure, and the later stages skip writer work.
 */
package cn.fenrovan.excel.write.process;

import cn.fenrovan.excel.context.Context;
import cn.fenrovan.excel.domain.ExcelBook;
import cn.fenrovan.excel.domain.ExcelFileDTO;
import cn.fenrovan.excel.handler.ExcelHandler;
import cn.fenrovan.excel.process.AbstractExcelProcessor;
import cn.fenrovan.excel.process.ExcelProcessor;
import cn.fenrovan.excel.store.ExcelFileStoreService;
import cn.fenrovan.excel.write.ExcelServiceWriter;
import cn.fenrovan.excel.write.SimpleExcelWriter;
import cn.fenrovan.excel.write.util.ExcelServiceWriters;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Excel导出核心接口
 *
 * @ClassName ExcelWriteProcessorImpl
 */
public class ExcelWriteProcessorImpl extends AbstractExcelProcessor implements ExcelProcessor {

    private final static Logger log = LoggerFactory.getLogger(ExcelWriteProcessorImpl.class);

    public ExcelWriteProcessorImpl(final ExcelFileStoreService excelFileStoreService,
                                   final List<ExcelHandler> handlers) {
        super(excelFileStoreService, handlers);
    }

    /**
     * Exceptions from building or persisting are never rethrown. They are logged, kept in the
     * record's message, and recorded on the writer if it was already built.
     */
    @Override
    public void before(final Context context) {
        log.info("Excel process before...");
        final ExcelFileDTO excelFileDTO = context.getFileDTO();
        // 开始时间
        excelFileDTO.setBeginDate(new Date());
        SimpleExcelWriter simpleExcelWriter = null;
        try {
            final ExcelBook excelBook = ExcelBook.builder().name(context.getBusinessType().getBusinessName())
                    .tenantId(excelFileDTO.getTenantId())
                    .userId(excelFileDTO.getUserId()).excelSheets(context.getBusinessType().sheets())
                    .sourceFileName(context.getBusinessType().getExportTemplateFile()).build();
            // If this build throws, simpleExcelWriter stays null, which the catch below and the
            // later stages rely on.
            simpleExcelWriter = SimpleExcelWriter.builder().excelBook(excelBook).handlers(handlers).build();
            context.setSimpleExcelWriter(simpleExcelWriter);
            context.setExcelBook(excelBook);
            excelFileDTO.setSourceFilePath(context.getSourceFilePath());
            excelFileDTO.setStatus(2);
            // Counts attempts: each call to before adds one to readTime.
            excelFileDTO.setReadTime(excelFileDTO.getReadTime() + 1);
            context.setSourceFilePath(excelBook.getSourcePath().toString());
        } catch (final Exception e) {
            log.error(e.getMessage(), e);
            excelFileDTO.setMessage("Excel文件解析错误，请稍后重试");
            if (simpleExcelWriter != null) {
                simpleExcelWriter.setException(new RuntimeException("Excel文件解析错误，请稍后重试"));
            }
        }
        try {
            // Runs even after a failed build, so the begin date, status and error message still
            // reach storage; a failure here is only recorded on the writer, if one exists.
            beforeUpdate(excelFileDTO);
        } catch (final Exception e) {
            if (simpleExcelWriter != null) {
                simpleExcelWriter.setException(new RuntimeException("Excel文件解析错误，请稍后重试"));
            }
        }
    }

    @Override
    public void doProcess(final Context context) {
        final ExcelServiceWriter excelWriteService = ExcelServiceWriters.getExcelWriter(context.getBusinessType());
        // A business type with no registered writer, or a run whose writer could not be built, is
        // skipped without error.
        if (excelWriteService != null && context.getSimpleExcelWriter() != null) {
            excelWriteService.write(context);
        }
    }

    @Override
    public void after(final Context context) {
        final ExcelFileDTO excelFileDTO = context.getFileDTO();
        final SimpleExcelWriter simpleExcelWriter = context.getSimpleExcelWriter();
        // finish() runs before the target file id is read, so the DTO gets the id as it stands
        // after finishing. Without a writer there is no file, but the record is still finished.
        if (simpleExcelWriter != null) {
            simpleExcelWriter.finish();
            final ExcelBook excelBook = context.getExcelBook();
            // The context's book is the same object built in before, so both reads refer to one
            // book.
            log.info("targetFileId:{},targetFilePath:{}", simpleExcelWriter.getExcelBook().getTargetFileId(), excelBook.getTargetFileName());
            excelFileDTO.setTargetFileId(simpleExcelWriter.getExcelBook().getTargetFileId());
        }
        // 结束时间
        excelFileDTO.setEndDate(new Date());
        // Cost is derived from the begin date set in before and the end date just set.
        excelFileDTO.setCostTime(costTime(excelFileDTO.getBeginDate(), excelFileDTO.getEndDate()));
        excelFileDTO.setStatus(3);
        // The file name is derived from the business name, for example a business named 订单 gives
        // 订单导出.xlsx.
        excelFileDTO.setTargetFileName(context.getBusinessType().getBusinessName() + "导出" + ".xlsx");
        // Result state and success size are set unconditionally, whether or not an exception
        // occurred.
        excelFileDTO.setResultState(1);
        excelFileDTO.setSuccessSize(0);
        afterUpdate(excelFileDTO);
    }
}
