/*
 * Starts Excel export jobs. create saves a tracking record for the requested business type and
 * query parameters, then posts a Context on an event bus whose subscriber passes it to the write
 * processor. rerun posts again for a given DTO without saving a new record. afterPropertiesSet
 * builds the pool and bus and must run before either call, and destroy shuts the pool down. Both
 * calls run in a transaction that rolls back on RuntimeException.
 */
package cn.fenrovan.excel.sample.service.impl;

import cn.fenrovan.excel.config.ExcelFileConfig;
import cn.fenrovan.excel.config.ThreadPoolConfig;
import cn.fenrovan.excel.context.Context;
import cn.fenrovan.excel.domain.BusinessType;
import cn.fenrovan.excel.domain.ExcelFileDTO;
import cn.fenrovan.excel.domain.ExcelFileExportBo;
import cn.fenrovan.excel.domain.ExcelFileStore;
import cn.fenrovan.excel.process.ExcelProcessor;
import cn.fenrovan.excel.sample.service.ExcelFilePreWriteService;
import cn.fenrovan.excel.sample.service.config.ExcelBusinessTypeConfig;
import cn.fenrovan.excel.store.ExcelFileStoreService;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.eventbus.AsyncEventBus;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.common.eventbus.SubscriberExceptionContext;
import com.google.common.eventbus.SubscriberExceptionHandler;
import com.calnelor.tenant.security.core.context.UserInfoHolder;

import io.geewit.core.utils.reflection.BeanUtils;
import io.geewit.web.utils.JsonUtils;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
public class ExcelFilePreWriteServiceImpl implements ExcelFilePreWriteService, InitializingBean, DisposableBean {
    private static final Logger log = LoggerFactory.getLogger(ExcelFilePreWriteServiceImpl.class);
    /**
     * Passed as the thread name to this service's pool builder.
     */
    public static final String ASYNC_EXCEL_EXPORT_PROCESS_EVENT_BUS = "AsyncExcelExportProcessEventBus";
    private EventBus asyncEventBus;
    private ThreadPoolExecutor threadPoolExecutor;

    private final ExcelFileConfig excelFileConfig;
    /**
     * Injected by field after construction; the listener reads it each time an event arrives.
     */
    @Resource
    @Qualifier("excelWriteProcessor")
    private ExcelProcessor excelProcess;

    private final ExcelFileStoreService excelFileStoreService;

    public ExcelFilePreWriteServiceImpl(ExcelFileConfig excelFileConfig,
                                        ExcelFileStoreService excelFileStoreService) {
        this.excelFileConfig = excelFileConfig;
        this.excelFileStoreService = excelFileStoreService;
    }

    @Override
    public void destroy() throws Exception {
        threadPoolExecutor.shutdown();
    }


    @Override
    public void afterPropertiesSet() throws Exception {
        this.threadPoolExecutor = ThreadPoolConfig.config().name(ASYNC_EXCEL_EXPORT_PROCESS_EVENT_BUS).build();
        SubscriberExceptionHandler subscriberExceptionHandler = new ExportSubscriberExceptionHandlerImpl();
        // With sync set, the write processor runs on the caller's thread inside create's
        // transaction; otherwise a pool thread runs it outside that transaction.
        if (excelFileConfig.getSync()) {
            asyncEventBus = new EventBus(subscriberExceptionHandler);
        } else {
            asyncEventBus = new AsyncEventBus(threadPoolExecutor, subscriberExceptionHandler);
        }
        asyncEventBus.register(new AsyncExcelProcessListener());
    }

    @Override
    @Transactional(rollbackFor = RuntimeException.class)
    public ExcelFileStore create(ExcelFileExportBo excelFileExportBo) {
        // Unlike the import path, no source file or batch size is set, and the record keeps status
        // 1 because create(ExcelFileDTO) leaves status alone.
        ExcelFileDTO excelFileDTO = new ExcelFileDTO();
        excelFileDTO.setBusinessType(excelFileExportBo.getBusinessType().getName());
        excelFileDTO.setTenantId(excelFileExportBo.getTenantId());
        excelFileDTO.setUserId(excelFileExportBo.getUserId());
        excelFileDTO.setStatus(1);
        excelFileDTO.setResultState(0);
        excelFileDTO.setReadTime(0);
        excelFileDTO.setSuccessSize(0);
        excelFileDTO.setTotalSize(0);
        excelFileDTO.setExcelFileType(2);
        // The query map is stored as JSON so rerun can rebuild it later, while this call passes
        // the live map straight to processing.
        excelFileDTO.setParams(JsonUtils.toJson(excelFileExportBo.getQueryParam().params()));
        excelFileDTO.setCreateTime(new Date());
        // Saving before posting gives the DTO the record's id.
        ExcelFileStore excelFileStore = this.create(excelFileDTO);
        asyncExcelProcess(excelFileExportBo.getQueryParam().params(), excelFileDTO, excelFileExportBo.getBusinessType());
        return excelFileStore;
    }


    @Transactional(rollbackFor = RuntimeException.class)
    public ExcelFileDTO rerun(ExcelFileDTO excelFileDTO) {
        // Params are required because rerun rebuilds the query only from the stored JSON; null or
        // empty text is rejected.
        if (StringUtils.isEmpty(excelFileDTO.getParams())) {
            throw new IllegalArgumentException("查询参数不能为空!");
        }
        // The flag is set on the passed DTO itself, which is both posted and returned.
        excelFileDTO.setRerun(true);
        Map<String, Object> params = JsonUtils.fromJson(excelFileDTO.getParams(), new TypeReference<Map<String, Object>>() {
        });
        BusinessType businessType;
        try {
            // The stored name must match a constant exactly, e.g. COMPANY_EXCEL_FILE; an unknown
            // or null name makes valueOf throw, and that is reported as a wrong business type.
            businessType = ExcelBusinessTypeConfig.valueOf(excelFileDTO.getBusinessType());
        } catch (Exception e) {
            throw new IllegalArgumentException("业务类型不正确，请重新上传");
        }
        log.info("params:{},businessType:{}", params, businessType);
        // 异步解析文件数据
        asyncExcelProcess(params, excelFileDTO, businessType);

        return excelFileDTO;
    }

    /**
     * 创建数据记录
     */
    protected ExcelFileStore create(ExcelFileDTO excelFileDTO) {
        ExcelFileStore excelFileStore = new ExcelFileStore();
        // The id is skipped so save assigns it; copying the record back then gives the DTO that
        // id.
        BeanUtils.copyProperties(excelFileDTO, excelFileStore, ExcelFilePreReadServiceImpl.ID);
        excelFileStoreService.save(excelFileStore);
        BeanUtils.copyProperties(excelFileStore, excelFileDTO);

        return excelFileStore;
    }

    /**
     * Subscriber exceptions come here rather than to the poster, so a failed export is only logged
     * and does not roll back create's transaction.
     */
    protected class ExportSubscriberExceptionHandlerImpl implements SubscriberExceptionHandler {
        @Override
        public void handleException(Throwable exception, SubscriberExceptionContext context) {
            log.error(exception.getMessage(), exception);
            log.error("context:{}", JSON.toJSONString(context));
        }
    }

    protected class AsyncExcelProcessListener {

        @Subscribe
        public void doProcess(Context context) {
            // Forwards each posted Context to the bean named excelWriteProcessor.
            excelProcess.process(context);
        }
    }


    /**
     * 异步解析文件
     */
    private void asyncExcelProcess(Map<String, Object> params, ExcelFileDTO excelFileDTO, BusinessType importBusinessType) {
        log.info("importBusinessType:{},importFileDTO:{}", JSON.toJSONString(importBusinessType), JSON.toJSONString(excelFileDTO));

        // The user is captured on the caller's thread and carried in the context to the
        // subscriber.
        Context context = Context.builder()
                .businessType(importBusinessType)
                .fileDTO(excelFileDTO)
                .sourceFilePath(excelFileDTO.getSourceFilePath())
                .params(params)
                .authorizedUser(UserInfoHolder.get())
                .build();
        try {
            // Only failures thrown by post itself are turned into a RuntimeException, which also
            // rolls back the record saved by create.
            asyncEventBus.post(context);
        } catch (Exception e) {
            log.error("asyncExcelProcess:" + e.getMessage(), e);
            throw new RuntimeException("导入数据失败，当前服务器繁忙，请稍后重试");
        }
    }


}
