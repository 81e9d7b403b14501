/*
 * Wires the Excel library into Spring. Settings go to a static holder, and each of the two
 * processors gets the record store plus its file handler and message handler. The handler list is
 * sorted by priority, so the file handler (1) comes before the message handler (2). Once all
 * singletons exist, every reader and writer bean is put into its static registry under its
 * business type, and later lookups go through those registries.
 */
package cn.fenrovan.excel.config;

import cn.fenrovan.excel.client.MessageClient;
import cn.fenrovan.excel.file.FileTransferService;
import cn.fenrovan.excel.handler.ExcelHandler;
import cn.fenrovan.excel.notice.NoticeService;
import cn.fenrovan.excel.process.ExcelProcessor;
import cn.fenrovan.excel.read.ExcelServiceReader;
import cn.fenrovan.excel.read.SimpleExcelReader;
import cn.fenrovan.excel.read.handler.ExcelReadFileHandler;
import cn.fenrovan.excel.read.handler.ExcelReadMessageHandler;
import cn.fenrovan.excel.read.process.ExcelReadProcessorImpl;
import cn.fenrovan.excel.read.util.ExcelServiceReaders;
import cn.fenrovan.excel.store.ExcelFileStoreService;
import cn.fenrovan.excel.write.ExcelServiceWriter;
import cn.fenrovan.excel.write.handler.ExcelWriteFileHandler;
import cn.fenrovan.excel.write.handler.ExcelWriteMessageHandler;
import cn.fenrovan.excel.write.process.ExcelWriteProcessorImpl;
import cn.fenrovan.excel.write.util.ExcelServiceWriters;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

/**
 * Creates and joins the library's parts: its settings, the handlers, the two processors, the
 * registries of readers and writers and the notification client.
 */
@Configuration(proxyBeanMethods = false)
public class ExcelLibraryConfiguration {

    /**
     * Bound from uc.excel.file, limit and url included.
     */
    @Bean
    public ExcelFileConfig excelFileConfig() {
        return new ExcelFileConfig(new Limit(), new Url());
    }

    @Bean
    public ExcelConfig excelConfig(ExcelFileConfig excelFileConfig) {
        return new ExcelConfig(excelFileConfig);
    }

    @Bean
    public MessageClient messageClient(Environment environment) {
        return new MessageClient(environment);
    }

    @Bean
    public ExcelWriteFileHandler excelWriteFileHandler(FileTransferService fileTransferService) {
        // Priority 1 places this handler first in the write processor's list.
        return new ExcelWriteFileHandler(1, fileTransferService);
    }

    /**
     * After the file handler, whose file id its link needs.
     */
    @Bean
    public ExcelWriteMessageHandler excelWriteMessageHandler(NoticeService noticeService) {
        return new ExcelWriteMessageHandler(2, noticeService);
    }

    /**
     * The bean name comes from the constant SimpleExcelReader.Builder declares, so this handler
     * can be found by that name as well as by type.
     */
    @Bean(SimpleExcelReader.Builder.DEFAULT_FILE_HANDLER)
    public ExcelReadFileHandler defaultFileReaderHandler(FileTransferService fileTransferService) {
        return new ExcelReadFileHandler(1, fileTransferService);
    }

    @Bean(SimpleExcelReader.Builder.DEFAULT_MESSAGE_HANDLER)
    public ExcelReadMessageHandler defaultMessageReaderHandler(NoticeService noticeService) {
        // Priority 2, after the file handler, as on the write side.
        return new ExcelReadMessageHandler(2, noticeService);
    }

    /**
     * Both processors share the type ExcelProcessor and are told apart only by their bean names,
     * excelWriteProcessor and excelReadProcessor, which come from the method names.
     */
    @Bean
    public ExcelProcessor excelWriteProcessor(ExcelFileStoreService excelFileStoreService,
                                              ExcelWriteFileHandler excelWriteFileHandler,
                                              ExcelWriteMessageHandler excelWriteMessageHandler) {
        return new ExcelWriteProcessorImpl(excelFileStoreService,
                byPriority(excelWriteFileHandler, excelWriteMessageHandler));
    }

    @Bean
    public ExcelProcessor excelReadProcessor(ExcelFileStoreService excelFileStoreService,
                                             ExcelReadFileHandler defaultFileReaderHandler,
                                             ExcelReadMessageHandler defaultMessageReaderHandler) {
        return new ExcelReadProcessorImpl(excelFileStoreService,
                byPriority(defaultFileReaderHandler, defaultMessageReaderHandler));
    }

    /**
     * Puts each reader and writer into its registry under its business type.
     */
    @Bean
    public SmartInitializingSingleton excelServiceRegistrar(ObjectProvider<ExcelServiceReader> readers,
                                                            ObjectProvider<ExcelServiceWriter> writers) {
        // SmartInitializingSingleton runs after all singletons have been created, so every reader
        // and writer bean exists by the time it is registered here; with none, both registries
        // stay empty.
        return () -> {
            readers.forEach(reader -> ExcelServiceReaders.put(reader.getBusinessType(), reader));
            writers.forEach(writer -> ExcelServiceWriters.put(writer.getBusinessType(), writer));
        };
    }

    private static List<ExcelHandler> byPriority(ExcelHandler... handlers) {
        // Sorted ascending by priority, for example (2, 1) becomes (1, 2); the sort on an ordered
        // stream is stable, so handlers with equal priorities keep their argument order.
        return Stream.of(handlers).sorted(Comparator.comparing(ExcelHandler::getPriority)).collect(Collectors.toList());
    }
}
