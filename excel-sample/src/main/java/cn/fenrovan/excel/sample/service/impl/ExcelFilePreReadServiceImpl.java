/*
 * Accepts an uploaded Excel import and validates it. It then keeps a local copy, pushes that copy
 * to the file server and saves a tracking record. Finally it posts a processing Context onto an
 * event bus, whose subscriber hands it to the read processor. checkExcelFile must pass before
 * anything is written, and uploadToFileServer supplies the source file id and path stored on the
 * record. The record is saved before posting so the posted DTO carries its id. afterPropertiesSet
 * builds the pool and bus and must run before create; destroy shuts the pool down.
 */
package cn.fenrovan.excel.sample.service.impl;

import cn.fenrovan.excel.config.ExcelConfig;
import cn.fenrovan.excel.config.ExcelFileConfig;
import cn.fenrovan.excel.config.ThreadPoolConfig;
import cn.fenrovan.excel.context.Context;
import cn.fenrovan.excel.domain.BusinessType;
import cn.fenrovan.excel.domain.ExcelFile;
import cn.fenrovan.excel.domain.ExcelFileDTO;
import cn.fenrovan.excel.domain.ExcelFileImportBo;
import cn.fenrovan.excel.domain.ExcelFileStore;
import cn.fenrovan.excel.file.FileTransferService;
import cn.fenrovan.excel.file.UploadFile;
import cn.fenrovan.excel.process.ExcelProcessor;
import cn.fenrovan.excel.sample.service.ExcelFilePreReadService;
import cn.fenrovan.excel.store.ExcelFileStoreService;
import cn.fenrovan.excel.util.FileUtils;

import com.alibaba.excel.support.ExcelTypeEnum;
import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.eventbus.AsyncEventBus;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.common.eventbus.SubscriberExceptionContext;
import com.google.common.eventbus.SubscriberExceptionHandler;
import com.calnelor.tenant.security.core.context.UserInfoHolder;

import io.geewit.utils.uuid.UUIDUtils;
import io.geewit.web.utils.JsonUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class ExcelFilePreReadServiceImpl implements ExcelFilePreReadService, InitializingBean, DisposableBean {
    private static final Logger log = LoggerFactory.getLogger(ExcelFilePreReadServiceImpl.class);

    /**
     * Property name left out when copying a DTO onto a new store record, so the record gets its id
     * from save; the write service reuses this constant.
     */
    public static final String ID = "id";
    /**
     * Names of this length or longer are rejected, so 511 characters is the longest name accepted.
     */
    protected static final int FILE_NAME_MAX_LENGTH = 512;

    private final FileTransferService fileTransferService;
    private final ExcelFileStoreService excelFileStoreService;
    private final ExcelProcessor excelProcessor;
    /**
     * Limit handed to FileUtils.checkFileSize together with the unit FILE_SIZE_M; it is 20 when
     * the property is absent.
     */
    @Value("${excel.import.file.size:20}")
    private Integer excelFileSize;
    public static final String FILE_SIZE_M = "M";

    private final ExcelFileConfig excelFileConfig;
    /**
     * Despite its name this is a plain synchronous EventBus when the config's sync flag is set; it
     * is assigned in afterPropertiesSet, so it is null until then.
     */
    private EventBus asyncEventBus;
    private ThreadPoolExecutor threadPoolExecutor;


    public ExcelFilePreReadServiceImpl(FileTransferService fileTransferService,
                                       ExcelFileStoreService excelFileStoreService,
                                       @Qualifier("excelReadProcessor") ExcelProcessor excelProcessor,
                                       ExcelFileConfig excelFileConfig) {
        this.fileTransferService = fileTransferService;
        this.excelFileStoreService = excelFileStoreService;
        this.excelProcessor = excelProcessor;
        this.excelFileConfig = excelFileConfig;
    }


    @Override
    public void destroy() throws Exception {
        // Shutdown stops new tasks from being accepted but lets already queued processing finish.
        threadPoolExecutor.shutdown();
    }


    @Override
    public void afterPropertiesSet() throws Exception {
        this.threadPoolExecutor = ThreadPoolConfig.config().name("excel-import-pool-").build();
        SubscriberExceptionHandler subscriberExceptionHandler = new SubscriberExceptionHandlerImpl();
        // With sync set, post runs the processor on the caller's thread and create returns only
        // after processing; otherwise a pool thread runs it and create returns right away.
        if (excelFileConfig.getSync()) {
            asyncEventBus = new EventBus(subscriberExceptionHandler);
        } else {
            asyncEventBus = new AsyncEventBus(threadPoolExecutor, subscriberExceptionHandler);
        }
        // Registers the listener whose subscriber forwards each posted Context to the read
        // processor.
        asyncEventBus.register(new AsyncExcelProcessListener());
    }

    /**
     * Excel 文件校验
     */
    private Boolean checkExcelFile(MultipartFile file) {
        // Returns TRUE or throws IllegalArgumentException with a user-facing message; checks run
        // in the order null file, name length, extension, size, content.
        if (null == file) {
            log.error("上传文件不存在");
            throw new IllegalArgumentException("您本次上传的数据为空，请确定后重新上传");
        }
        String fileName = file.getOriginalFilename();
        if (StringUtils.length(fileName) >= FILE_NAME_MAX_LENGTH) {
            throw new IllegalArgumentException("文件名长度须在" + FILE_NAME_MAX_LENGTH + "字符之内");
        }
        // A null original name has length 0 and passes the length check above, but fails here
        // because endsWith returns false for null.
        if (!StringUtils.endsWith(fileName, ExcelTypeEnum.XLS.getValue()) && !StringUtils.endsWith(fileName, ExcelTypeEnum.XLSX.getValue())) {
            throw new IllegalArgumentException("您上传的文件类型错误，请重新下载模板文件");
        }
        boolean sizeFlag = FileUtils.checkFileSize(file.getSize(), excelFileSize, FILE_SIZE_M);
        if (!sizeFlag) {
            log.warn("用户上Excel文件在于20M");
            throw new IllegalArgumentException("上传的Excel文件不得大于20M");
        }

        // The extension alone is not enough: the header bytes must identify OOXML, so a renamed
        // file, or a .xls in the older binary format, is rejected here.
        if (!this.isExcelFile(file)) {
            log.warn("用户上传的非2007版的Excel文件");
            throw new IllegalArgumentException("您上传的文件类型错误，请重新下载模板文件");
        }

        return Boolean.TRUE;
    }

    /**
     * 是否为Excel文件
     */
    private Boolean isExcelFile(MultipartFile file) {
        Boolean result = Boolean.FALSE;
        try (BufferedInputStream is = new BufferedInputStream(file.getInputStream())) {
            // FileMagic.valueOf needs a stream that supports mark and reset to peek at the header,
            // hence the BufferedInputStream wrapper.
            FileMagic fileMagic = FileMagic.valueOf(is);
            if (Objects.equals(fileMagic, FileMagic.OOXML)) {
                result = Boolean.TRUE;
            }
        } catch (IOException e) {
            // A failure reading the header is reported to the user as a wrong file type rather
            // than as an I/O error.
            log.error(e.getMessage(), e);
            throw new IllegalArgumentException("您上传的文件类型错误，请重新下载模板文件");
        }
        return result;
    }

    /**
     * 创建导入文件及导入
     */
    @Override
    public ExcelFileStore create(ExcelFileImportBo excelFileImportBo) {
        // Validation runs first, so a rejected upload leaves no local file, no uploaded copy and
        // no record.
        checkExcelFile(excelFileImportBo.getFile());

        // This one path is the local copy's location, the sourceFilePath stored on the record and
        // the path later given to the processor.
        String sourceFilePath = ExcelFile.createExcelFilePath();
        Long sourceFileId = this.uploadToFileServer(excelFileImportBo.getFile(), sourceFilePath, excelFileImportBo.getTenantId(), excelFileImportBo.getUserId());
        log.info("fileName:{},sourceFileId:{}", excelFileImportBo.getFile().getOriginalFilename(), sourceFileId);
        ExcelFileDTO excelFileDTO = new ExcelFileDTO();
        excelFileDTO.setBusinessType(excelFileImportBo.getBusinessType().getName());
        excelFileDTO.setTenantId(excelFileImportBo.getTenantId());
        excelFileDTO.setUserId(excelFileImportBo.getUserId());
        excelFileDTO.setSourceFileId(sourceFileId);
        excelFileDTO.setSourceFilePath(sourceFilePath);
        excelFileDTO.setSourceFileName(excelFileImportBo.getFile().getOriginalFilename());
        excelFileDTO.setStatus(1);
        excelFileDTO.setResultState(0);
        excelFileDTO.setReadTime(0);
        excelFileDTO.setExcelFileType(1);
        excelFileDTO.setCreateTime(new Date());
        // Params are stored as JSON text; when they are null, the DTO's params stay unset and
        // asyncExcelProcess falls back to an empty map.
        if (null != excelFileImportBo.getParams()) {
            excelFileDTO.setParams(JsonUtils.toJson(excelFileImportBo.getParams()));
        }
        // For ExcelBusinessTypeConfig constants this is the batch size of the bound attribute.
        excelFileDTO.setBatchSize(excelFileImportBo.getBusinessType().batchSize());
        return create(excelFileDTO, excelFileImportBo.getBusinessType());
    }

    /**
     * 创建导入文件及导入
     */
    protected ExcelFileStore create(ExcelFileDTO excelFileDTO, BusinessType businessType) {
        ExcelFileStore excelFileStore = new ExcelFileStore();
        // The id is skipped so the new record starts without one and save fills it in.
        BeanUtils.copyProperties(excelFileDTO, excelFileStore, ID);
        // Overrides the status 1 set by the public create, so the record is saved with status 2.
        excelFileStore.setStatus(2);
        excelFileStoreService.save(excelFileStore);
        // Copying the saved record back updates the DTO in place, so the posted context sees the
        // assigned id and status 2.
        BeanUtils.copyProperties(excelFileStore, excelFileDTO);
        asyncExcelProcess(excelFileDTO, businessType);
        return excelFileStore;
    }

    /**
     * 上传文件到文件服务器中
     */
    protected Long uploadToFileServer(MultipartFile file, String sourceFilePath, Long tenantId, Long userId) {
        // Both the multipart stream and the local output stream are closed here; the local file
        // stays on disk at sourceFilePath for the processor.
        try (InputStream stream = file.getInputStream(); FileOutputStream fileOutputStream = new FileOutputStream(sourceFilePath)) {
            log.info("sourceFilePath:{}", sourceFilePath);
            // 保存本地副本
            IOUtils.copy(stream, fileOutputStream);

            // The upload reads back the local copy under a random UUID file name with overwrite
            // enabled; the returned id becomes the record's sourceFileId.
            UploadFile uploadFile = UploadFile.builder()
                    .appId(ExcelConfig.getAppId())
                    .tenantId(tenantId)
                    .userId(userId)
                    .expires(ExcelConfig.getExpiredDay())
                    .filePath(sourceFilePath)
                    .fileName(UUIDUtils.randomUUID())
                    .filePath(ExcelConfig.getFilePath())
                    .overwrite(true)
                    .stream(new FileInputStream(sourceFilePath))
                    .build();
            return fileTransferService.upload(uploadFile);
        } catch (IOException e) {
            // Any I/O failure, in the local copy or in opening it for upload, reaches the caller
            // as an IllegalArgumentException asking for a new upload.
            log.error(e.getMessage(), e);
            throw new IllegalArgumentException("您本次文件上传失败，请重新上传");
        }
    }

    /**
     * Guava routes subscriber exceptions here instead of to the poster, so a processing failure is
     * only logged and never reaches create's caller.
     */
    protected class SubscriberExceptionHandlerImpl implements SubscriberExceptionHandler {
        @Override
        public void handleException(Throwable exception, SubscriberExceptionContext context) {
            log.error(exception.getMessage(), exception);
            log.error("context:{}", JSON.toJSONString(context));
        }
    }

    protected class ExcelProcessListener {

        @Subscribe
        public void doProcess(Context context) {
            excelProcessor.process(context);
        }
    }

    protected class AsyncExcelProcessListener {

        /**
         * Runs on the posting thread or on a pool thread, depending on which bus
         * afterPropertiesSet built.
         */
        @Subscribe
        public void doProcess(Context context) {
            excelProcessor.process(context);
        }
    }

    /**
     * 异步解析文件
     */
    private void asyncExcelProcess(ExcelFileDTO excelFileDTO, BusinessType businessType) {
        if (log.isDebugEnabled()) {
            log.debug("importBusinessType:{},importFileDTO:{}", JSON.toJSONString(businessType), JSON.toJSONString(excelFileDTO));
        }
        // Blank or missing params give an immutable empty map; otherwise the JSON text is parsed
        // back, e.g. {"a":1} becomes a map with key a mapped to 1.
        Map<String, Object> params = Collections.emptyMap();
        if (StringUtils.isNotBlank(excelFileDTO.getParams())) {
            params = JsonUtils.fromJson(excelFileDTO.getParams(), new TypeReference<Map<String, Object>>() {
            });
        }

        // The current user is read here on the calling thread and travels inside the context, so
        // the subscriber receives it even when it runs on a pool thread.
        Context context = Context.builder()
                .businessType(businessType)
                .fileDTO(excelFileDTO)
                .sourceFilePath(excelFileDTO.getSourceFilePath())
                .authorizedUser(UserInfoHolder.get())
                .params(params)
                .build();
        // Only exceptions thrown by post itself land here; they are logged and turned into a
        // server-busy RuntimeException.
        try {
            asyncEventBus.post(context);
        } catch (Exception e) {
            log.error("asyncExcelProcess:" + e.getMessage(), e);
            throw new RuntimeException("导入数据失败，当前服务器繁忙，请稍后重试");
        }
    }


}
