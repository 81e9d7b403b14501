/*
 * Writes an ExcelBook to its target file through EasyExcel, using the template found on the
 * classpath at the book's source path. Building through the Builder also starts the writer: the
 * template is opened, each handler's before runs, and a WriteSheet is made for each ExcelSheet,
 * keyed by sheet name. fill writes sheet data by name, and param stores values in the book's
 * params. finish gives each sheet an empty fill, closes the EasyExcel writer and runs each
 * handler's after. Failures while opening the template or creating sheets are stored on the book
 * instead of thrown.
 */
package cn.fenrovan.excel.write;

import cn.fenrovan.excel.domain.ExcelBook;
import cn.fenrovan.excel.domain.ExcelSheet;
import cn.fenrovan.excel.handler.ExcelHandler;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.util.CollectionUtils;

/**
 * 基于EasyExcel封装的SimpleExcelWriter
 * 以模板文件为基础，将结果输出到文件。
 */
public class SimpleExcelWriter {

    private static final Logger log = LoggerFactory.getLogger(SimpleExcelWriter.class);

    /**
     * 数据处理消息输出到日志等
     */
    private List<ExcelHandler> handlers;

    /**
     * 导出的Excel内容及参数
     */
    private ExcelBook excelBook;
    /**
     * EasyExcel的ExcelWriter
     */
    private ExcelWriter excelWriter;
    /**
     * 收集的ExcelSheet
     */
    private Map<String, WriteSheet> writeSheets;

    private SimpleExcelWriter(List<ExcelHandler> handlers, ExcelBook excelBook) {
        this.handlers = handlers;
        this.excelBook = excelBook;
        writeSheets = new HashMap<>(2);
    }

    /**
     * 开启导出操作，加载模板文件，执行前置Handler并创建写入的工作表
     *
     * @return
     */
    protected SimpleExcelWriter start(){
        log.info("开始导出文件...");
        log.info("filePath:{}",excelBook.getTargetPath().toFile());
        log.info("TemplateFilePath:{}", excelBook.getSourcePath().toFile());
        try {
            InputStream inputStream = loadTemplateFile(excelBook.getSourcePath());
            // If the template cannot be loaded, the exception is put on the book and excelWriter
            // stays null. The before handlers still run, and later writes are skipped.
            excelWriter = EasyExcel.write(excelBook.getTargetPath().toFile()).withTemplate(inputStream).build();
        }catch (RuntimeException e){
            excelBook.setException(e);
        }
        beforeHandler();
        try {
            createWriteSheet(excelBook.getExcelSheets());
        }catch (Exception e){
            excelBook.setException(e);
        }
        return this;
    }

    /**
     * 获取excelBook
     * @return
     */
    public ExcelBook getExcelBook(){
        return excelBook;
    }

    /**
     * 从类路径加载模板文件，用于后期的写入。
     *
     * @param path
     * @return
     */
    private InputStream loadTemplateFile(Path path){
        try {
            log.info("path:{}",path.toString());
            // The path is resolved on the classpath, not the file system, and an IOException is
            // rethrown unchecked so that start can record it on the book.
            return new ClassPathResource(path.toString()).getInputStream();
        } catch (IOException e) {
            log.error(e.getMessage(),e);
            throw new RuntimeException(e);
        }
    }

    /**
     * 创建写入的工作表
     */
    protected void createWriteSheet(List<ExcelSheet> sheets){
        if(CollectionUtils.isEmpty(sheets)){
            log.warn("无Sheet文件");
            return ;
        }
        for(ExcelSheet sheet:sheets){
            log.info("sheetNo:{},SheetName:{}",sheet.getSheetNo(),sheet.getSheetName());
            // A later sheet with the same name replaces the earlier entry, so only one WriteSheet
            // per name is kept.
            writeSheets.put(sheet.getSheetName(),
                            EasyExcel.writerSheet(
                                    sheet.getSheetNo(),
                                    sheet.getSheetName())
                                    .build());
        }

    }

    /**
     * 执行Handler的前置处理
     */
    protected void beforeHandler() {
        if(isHandlerEmpty())return;

        for(ExcelHandler handler:handlers){
            log.info("Execute before Handler:{}",handler.getClass().getSimpleName());
            handler.before(excelBook);
        }

    }

    /**
     * 根据ExcelBook填充数据
     */
    public SimpleExcelWriter fill(){
        List<ExcelSheet> excelSheets = excelBook.getExcelSheets();
        if(CollectionUtils.isEmpty(excelSheets)){
            log.warn("ExcelContext hasn't ExcelSheet data");
            return this;
        }
        for(ExcelSheet sheet : excelSheets){
            // Sheets with null or empty data are skipped, so this fill calls write only for sheets
            // that have rows.
            if(CollectionUtils.isEmpty(sheet.getData())){
                continue;
            }
            write(sheet.getSheetName(),sheet.getData());
        }
        return this;
    }

    public void param(String key,Object obj){
        // Values go into the book's params map, which the handlers receive along with the book in
        // before and after.
        excelBook.getParams().put(key,obj);
    }

    /**
     * 设置异常
     * @param e
     */
    public void setException(Exception e) {
        excelBook.setException(e);
    }

    /**
     * 填充数据
     * @param sheetName
     * @param data
     * @return
     */
    public SimpleExcelWriter fill(String sheetName,List<?> data){
        if(CollectionUtils.isEmpty(data)){
            log.warn("SheetName:{}写入数据为空",sheetName);
            return this;
        }
        write(sheetName,data);
        return this;
    }

    /**
     * 填充数据
     * @param sheetName
     * @param data
     */
    protected void write(String sheetName,List<?> data){
        // Writing to a name not created in start is logged and ignored rather than failing.
        if(!writeSheets.containsKey(sheetName)){
            log.info("没有找到Sheet名称为：{}的Sheet",sheetName);
            return ;
        }
        //模板加载失败时没有可用的ExcelWriter
        if(excelWriter==null){
            return ;
        }
        WriteSheet writeSheet = writeSheets.get(sheetName);

        excelWriter.fill(data,writeSheet);
    }

    /**
     * The order is fixed: every sheet gets an empty fill, then the writer is finished, then the
     * after handlers run, so handlers see the book only once the file has been closed.
     */
    public SimpleExcelWriter finish(){
        beforeFinish();
        if(excelWriter!=null)
            excelWriter.finish();
        afterHandler();
        log.info("结束导出文件...");
        return this;
    }

    protected void beforeFinish() {
        List<ExcelSheet> excelSheets = excelBook.getExcelSheets();
        if(CollectionUtils.isEmpty(excelSheets)){
            log.warn("ExcelContext hasn't ExcelSheet data");
            return ;
        }
        for(ExcelSheet sheet : excelSheets){
            // Each named sheet gets one more fill call with an empty list before the writer is
            // finished; sheets absent from writeSheets are skipped by write.
            write(sheet.getSheetName(), Collections.EMPTY_LIST);
        }
    }

    /**
     * 判断handler是否为空
     * @return
     */
    protected boolean isHandlerEmpty(){
        if(CollectionUtils.isEmpty(handlers)){
            log.warn("SimpleExcelWriter hasn't Excel Handler");
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * 完成操作
     */
    protected void afterHandler(){
        if(isHandlerEmpty())return;

        for(ExcelHandler handler:handlers){
            log.info("Execute After Handler:{}",handler.getClass().getSimpleName());
            handler.after(this.excelBook);
        }
    }

    public static Builder builder(){
        return new Builder();
    }

    /**
     * 生成SimpleExcelWriter
     */
    public static class Builder{

        /**
         * Handlers accumulate across handler and handlers calls in the order they are added, which
         * is the order they run in before and after.
         */
        private List<ExcelHandler> handlers = new ArrayList<>(2);
        private ExcelBook excelBook;

        Builder(){}

        public Builder handler(ExcelHandler handler){
            handlers.add(handler);
            return this;
        }

        public Builder handlers(List<ExcelHandler> handlers)
        {
            this.handlers.addAll(handlers);
            return this;
        }

        public Builder excelBook(ExcelBook excelBook){
            this.excelBook = excelBook;
            return this;
        }

        public SimpleExcelWriter build() {
            // build returns an already started writer: by the time it returns, the template has
            // been opened and the before handlers have run.
            return new SimpleExcelWriter(this.handlers,this.excelBook).start();
        }
    }

}
