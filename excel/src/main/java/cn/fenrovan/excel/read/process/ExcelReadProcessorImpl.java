/*
 * Runs an Excel import for one Context in three steps that share it. before records the start
 * time, builds the ExcelBook and SimpleExcelReader, and stores both in the context. doProcess
 * hands the context to the ExcelServiceReader registered for the business type. after writes the
 * message file, turns the per-sheet message rows into success and failure counts, and passes them
 * to the reader as params before finishing it. The file DTO goes to beforeUpdate with status 2
 * when setup succeeds and to afterUpdate with status 3, and both doProcess and after need the
 * ExcelBook that before placed in the context.
 */
package cn.fenrovan.excel.read.process;

import cn.fenrovan.excel.context.Context;
import cn.fenrovan.excel.domain.ExcelBook;
import cn.fenrovan.excel.domain.ExcelFileDTO;
import cn.fenrovan.excel.domain.MessageRow;
import cn.fenrovan.excel.domain.Summary;
import cn.fenrovan.excel.handler.ExcelHandler;
import cn.fenrovan.excel.message.ExcelMessageUtils;
import cn.fenrovan.excel.process.AbstractExcelProcessor;
import cn.fenrovan.excel.process.ExcelProcessor;
import cn.fenrovan.excel.read.ExcelServiceReader;
import cn.fenrovan.excel.read.SimpleExcelReader;
import cn.fenrovan.excel.read.util.ExcelServiceReaders;
import cn.fenrovan.excel.store.ExcelFileStoreService;

import com.google.common.base.Joiner;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcelReadProcessorImpl extends AbstractExcelProcessor implements ExcelProcessor {

    private static final Logger log = LoggerFactory.getLogger(ExcelReadProcessorImpl.class);

    public ExcelReadProcessorImpl(ExcelFileStoreService excelFileStoreService, List<ExcelHandler> handlers) {
        super(excelFileStoreService,handlers);
    }

    @Override
    public void before(Context context) {
        log.info("Excel Import process before...");
        ExcelFileDTO excelFileDTO = context.getFileDTO();
        excelFileDTO.setBeginDate( new Date());
        SimpleExcelReader simpleExcelReader=null;
        try {
            // The book takes its sheet list and name from the business type and its ids from the
            // file DTO; the source file name is the context's source file path.
            ExcelBook excelBook =
                    ExcelBook.builder()
                            .excelSheets(context.getBusinessType().sheets())
                            .sourceFileId(context.getFileDTO().getSourceFileId())
                            .sourceFileName(context.getSourceFilePath())
                            .userId(context.getFileDTO().getUserId())
                            .tenantId(context.getFileDTO().getTenantId())
                            .name(context.getBusinessType().getBusinessName())
                            .build();
            //設置context中ExcelBook內容
            context.setExcelBook(excelBook);
            simpleExcelReader = SimpleExcelReader.builder().excelBook(excelBook).handlers(handlers).build();

            //放入context中
            context.setSimpleExcelReader(simpleExcelReader);

            excelFileDTO.setSourceFilePath(context.getSourceFilePath());
            excelFileDTO.setStatus(2);
            // Each call of before raises the stored read count by one.
            excelFileDTO.setReadTime(excelFileDTO.getReadTime()+1);
        }catch (Exception e){
            log.error(e.getMessage(),e);
            excelFileDTO.setMessage("Excel文件解析错误，请稍后重试");
            // The reader is put in the context as soon as it is built, so it exists here only if
            // building the ExcelBook and reader succeeded.
            if(simpleExcelReader!=null) {
                simpleExcelReader.setException(new RuntimeException("Excel文件解析错误，请稍后重试"));
            }
        }
        // The DTO is handed to beforeUpdate even when building the book failed, so the failure
        // message set above goes with it. A failure in that update is recorded only on the reader,
        // if one was built.
        try {
            beforeUpdate(excelFileDTO);
        }catch (Exception e){
            if(simpleExcelReader!=null) {
                simpleExcelReader.setException(new RuntimeException("Excel文件解析错误，请稍后重试"));
            }
        }


    }

    @Override
    public void doProcess(Context context) {
        // A null lookup means no reader is registered for this business type, and the step then
        // reads nothing.
        ExcelServiceReader excelReaderService = ExcelServiceReaders.getExcelReader(context.getBusinessType());
        try {
            if(excelReaderService!=null){
                excelReaderService.read(context);
            }
        }catch (RuntimeException e){
            log.warn(e.getMessage(),e.getCause());
            // A runtime failure while reading is kept on the ExcelBook rather than thrown out of
            // doProcess; this needs the book that before set in the context.
            context.getExcelBook().setException(e);
        }

    }

    @Override
    public void after(Context context) {

        ExcelBook excelBook = context.getExcelBook();
        log.info("保存信息");
        //读取信息列表
        context.getMessageRows().forEach((key,value)->{
            log.info("key:{},value:{}",key,value);
        });

        if(StringUtils.isEmpty(context.getSourceFilePath())) {
            context.setSourceFilePath(excelBook.getSourcePath().toString());
        }
        //获得消息的输出路径
        String targetFilePath = ExcelMessageUtils.write(context);
        log.info("targetFilePath:{}",targetFilePath);
        excelBook.setTargetFileName(targetFilePath);

        //计算书的概要
        Map<String, Summary> bookSummary = calcBookSummary(context.getMessageRows());
        //计算文件的概要
        Summary totalSummary = collectTotalSummary(bookSummary);

        SimpleExcelReader simpleExcelReader = context.getSimpleExcelReader();
        // Without a reader (before could not build one) no handler runs, but the record is still
        // finished below.
        if (simpleExcelReader != null) {
            // The counts are stored as reader params before finish is called. RESULT_STATE uses
            // the same rule as the DTO's result state set below.
            simpleExcelReader.setExcelBook(excelBook);
            //设置统计参数
            simpleExcelReader.param("TOTAL_SIZE",totalSummary.getTotal());
            simpleExcelReader.param("SUCCESS_SIZE",totalSummary.getSuccess());
            simpleExcelReader.param("FAIL_SIZE",totalSummary.getFail());
            simpleExcelReader.param("SHEET_MESSAGE_KEY",totalSummary.getMessage());
            simpleExcelReader.param("SHEET_SIZE",bookSummary.size());
            simpleExcelReader.param("RESULT_STATE",resultState(totalSummary));
            simpleExcelReader.finish();
        }
        //读取到了结果
        ExcelFileDTO excelFileDTO = context.getFileDTO();
        excelFileDTO.setTargetFileId(excelBook.getTargetFileId());
        //定义导入返回的文件名称
        excelFileDTO.setTargetFileName(context.getBusinessType().getBusinessName()+"导入结果"+".xlsx");

        excelFileDTO.setEndDate(new Date());
        excelFileDTO.setCostTime(costTime(excelFileDTO.getBeginDate(),excelFileDTO.getEndDate()));
        excelFileDTO.setTotalSize(totalSummary.getTotal());
        excelFileDTO.setSuccessSize(totalSummary.getSuccess());

        // The message is replaced only when at least one sheet has message rows. With none, any
        // message set in before, such as the parsing error text, is kept.
        if (bookSummary.size() > 0) {
            excelFileDTO.setMessage(totalSummary.getMessage());
        }
        excelFileDTO.setResultState(resultState(totalSummary));
        excelFileDTO.setStatus(3);
        afterUpdate(excelFileDTO);
    }
    /**
     * Maps counts to 1, 2 or 3: with 10 rows, 10 successes give 1, 4 give 2 and 0 give 3. An empty
     * import with 0 of 0 also gives 1, since the equality check comes first.
     */
    protected Integer resultState(Summary summary){
        if(summary.getSuccess().equals(summary.getTotal())){
            //全部成功
            return 1;
        }
        if(summary.getSuccess()>0 && summary.getSuccess()<summary.getTotal()){
            //部分成功
            return 2;
        }
        //全部失败
        return 3;
    }


    /**
     * 收集总概要信息
     * @param summaryMap
     * @return
     */
    protected Summary collectTotalSummary(Map<String, Summary> summaryMap){
        // Adds up the per-sheet counts; for example, sheets of 5 rows (4 ok) and 3 rows (3 ok)
        // give 8 total, 7 success and 1 fail. Sheet messages are joined with ';' in the map's
        // iteration order, which for the HashMap built below is not fixed.
        Integer total=0,success=0,fail=0;
        List<String> sheetMessages = new ArrayList<>(summaryMap.size());

        for(Map.Entry<String,Summary> entry:summaryMap.entrySet()){
            Summary  summary = entry.getValue();
            total+=summary.getTotal();
            success+=summary.getSuccess();
            fail+=summary.getFail();
            sheetMessages.add(summary.getMessage());
        }
        String message = Joiner.on(";").join(sheetMessages);
        return new Summary("",total,success,fail,message);
    }
    /**
     * 计算每个Sheet的概要
     * @param messageRowMap
     * @return
     */
    protected Map<String, Summary> calcBookSummary(Map<String, MessageRow> messageRowMap){
        // Each sheet name keeps its own summary. The result is a HashMap, so callers that iterate
        // it see no fixed sheet order.
        Map<String, Summary> summaryMap=new HashMap<>(messageRowMap.size());
        //遍历集合，构建概要信息
        for(Map.Entry<String,MessageRow> rows:messageRowMap.entrySet()){
            summaryMap.put(rows.getKey(),calcSheetSummary(rows.getKey(),rows.getValue().getRows()));
        }
        return summaryMap;
    }
    /**
     * 计算sheet页的总概要
     * @param sheetName
     * @param rows
     * @return
     */
    protected Summary calcSheetSummary(String sheetName,Map<Integer, MessageRow.Row> rows)
    {
        Integer total=0,success=0,fail=0;
        // Every row entry counts toward the total, and fail is derived as total minus success, so
        // any status other than MessageRow.SUCCESS counts as a failure.
        for(Map.Entry<Integer, MessageRow.Row> row:rows.entrySet()){
            total++;
            if( MessageRow.SUCCESS.equals(row.getValue().getStatus())){
                success++;
            }
        }
        fail=total-success;
        Summary summary = new Summary(sheetName,total,success,fail);
        summary.setMessage(sheetMessage(summary));
        return summary;
    }


    protected String sheetMessage(Summary summary){
        try {
            // The counts are passed as strings because MessageFormat would otherwise format
            // numbers with locale grouping, turning 3000 into something like 3,000. Any formatting
            // failure is logged and yields an empty message.
            return MessageFormat.format("【{0}】导入的总数为:{1}条数据，成功导入为：{2}条数据，失败导入为:{3}条数据",
                    summary.getSheetName(),
                    String.valueOf(summary.getTotal()),
                    String.valueOf(summary.getSuccess()),
                    String.valueOf(summary.getFail())
            );
        }catch (Exception e){
            log.error(e.getMessage(),e);
            return "";
        }
    }

}
