/*
 * Runs EasyExcel reads of one ExcelBook's source file, wrapped by a list of ExcelHandler hooks.
 * The builder collects the handlers and the book, and build() runs every handler's before() in
 * list order before returning. Callers then use a read or readSync variant, which parses
 * getSourcePath() with a row class and listener. Afterwards they call finish() to run each
 * handler's after(). Callers and handlers share the same ExcelBook, including its params map and
 * stored exception.
 */
package cn.fenrovan.excel.read;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.event.AnalysisEventListener;
import com.alibaba.excel.write.metadata.WriteSheet;
import cn.fenrovan.excel.domain.ExcelBook;
import cn.fenrovan.excel.handler.ExcelHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

@Getter
@Setter
@ToString
public class SimpleExcelReader {
    private static final Logger log = LoggerFactory.getLogger(SimpleExcelReader.class);
    /**
     * This may be null or empty, and both hook loops then skip.
     */
    private List<ExcelHandler> handlers;

    private ExcelBook excelBook;

    /**
     * writeSheet  缓存
     */
    private Map<String, WriteSheet> writeSheets;

    protected SimpleExcelReader start() {
        beforeHandler();
        return this;
    }

    /**
     * Stores the exception on the shared book, so handlers given that same book can see it.
     */
    public void setException(Exception e) {
        excelBook.setException(e);
    }

    /**
     * Writes into the book's params map; following the Map contract, a repeated key replaces the
     * earlier value.
     */
    public void param(String key, Object obj) {
        excelBook.getParams().put(key, obj);
    }

    protected void beforeHandler() {
        if (isHandlerEmpty()) {
            return;
        }

        for (ExcelHandler excelHandler : handlers) {
            log.info("Execute before Handler:{}", excelHandler.getClass().getSimpleName());
            excelHandler.before(excelBook);
        }

    }

    /**
     * sheet() with no argument selects the first sheet, and doRead passes each row to the
     * listener.
     */
    public <T> void read(Class<T> clazz, AnalysisEventListener<?> listener) {
        EasyExcel.read(getExcelBook().getSourcePath().toFile(), clazz, listener).sheet().doRead();
    }

    /**
     * doReadSync returns a row list that is not kept here, so rows reach the caller only through
     * the listener.
     */
    public <T> void readSync(Class<T> clazz, AnalysisEventListener<?> listener) {
        EasyExcel.read(getExcelBook().getSourcePath().toFile(), clazz, listener).sheet().doReadSync();
    }

    public <T> void readSync(Class<T> clazz, AnalysisEventListener<?> listener, String sheetName) {
        EasyExcel.read(getExcelBook().getSourcePath().toFile(), clazz, listener).sheet(sheetName).doReadSync();
    }
    /**
     * clazz is Class<?>, so the type parameter T is not tied to it.
     */
    public <T> void read(Class<?> clazz, AnalysisEventListener<?> listener, String sheetName) {
        EasyExcel.read(getExcelBook().getSourcePath().toFile(), clazz, listener).sheet(sheetName).doRead();
    }

    /**
     * Selects the sheet by both index and name.
     */
    public <T> void read(Class<T> clazz, Integer sheetNo, AnalysisEventListener<?> listener, String sheetName) {
        EasyExcel.read(getExcelBook().getSourcePath().toFile(), clazz, listener).sheet(sheetNo,sheetName).doRead();
    }



    /**
     * Logs a warning on each check, so a reader without handlers warns once at build time and
     * again at finish.
     */
    protected boolean isHandlerEmpty() {
        if (CollectionUtils.isEmpty(handlers)) {
            log.warn("SimpleExcelReader hasn't Excel Handler");
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    protected void afterHandler() {

        if (isHandlerEmpty()) {
            return;
        }

        for (ExcelHandler excelHandler : handlers) {
            log.info("Execute After Handler:{}", excelHandler.getClass().getSimpleName());
            excelHandler.after(excelBook);
        }

    }



    /**
     * Call this once, after reading; each extra call runs every after() hook again.
     */
    public void finish() {
        afterHandler();
    }

    public SimpleExcelReader(List<ExcelHandler> handlers, ExcelBook excelBook) {
        this.handlers = handlers;
        this.excelBook = excelBook;
    }

    public static class Builder {
        public static final String DEFAULT_MESSAGE_HANDLER = "defaultMessageReaderHandler";
        public static final String DEFAULT_FILE_HANDLER = "defaultFileReaderHandler";
        /**
         * Starts empty rather than null; handler and handlers append in call order.
         */
        private List<ExcelHandler> handlers = new ArrayList<>(2);
        private ExcelBook excelBook;

        private Builder() {
        }


        public Builder handler(ExcelHandler handler) {
            handlers.add(handler);
            return this;
        }

        /**
         * ArrayList.addAll throws NullPointerException if the list passed in is null.
         */
        public Builder handlers(List<ExcelHandler> handlers) {
            this.handlers.addAll(handlers);
            return this;
        }


        public Builder excelBook(ExcelBook excelBook) {
            this.excelBook = excelBook;
            return this;
        }

        /**
         * The reader receives this same list object, so handlers added to the builder after
         * build() are still visible to finish(). Their before() hooks are not run for them.
         */
        public SimpleExcelReader build() {
            return new SimpleExcelReader(handlers, excelBook).start();
        }

    }

    public static Builder builder() {
        return new Builder();
    }


}
