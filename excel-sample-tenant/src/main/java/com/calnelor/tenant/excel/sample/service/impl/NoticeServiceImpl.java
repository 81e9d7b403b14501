/*
 * Implements the sendNotice hook of AbstractNoticeService by sending a tenant's message through
 * MessageClient under the configured Excel app id. Every failure is logged and surfaces to the
 * caller as a single RuntimeException.
 */
package com.calnelor.tenant.excel.sample.service.impl;

import com.xforcecloud.noification.model.BaseResponse;
import com.xforcecloud.noification.model.MessageInfo;
import cn.fenrovan.excel.client.MessageClient;
import cn.fenrovan.excel.config.ExcelConfig;
import cn.fenrovan.excel.notice.AbstractNoticeService;
import cn.fenrovan.excel.notice.NoticeService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class NoticeServiceImpl extends AbstractNoticeService implements NoticeService {
    private static final Logger log = LoggerFactory.getLogger(NoticeServiceImpl.class);

    private final MessageClient messageClient;

    public NoticeServiceImpl(MessageClient messageClient) {
        this.messageClient = messageClient;
    }


    @Override
    protected void sendNotice(Long tenantId, MessageInfo messageInfo) {
        // longValue() needs ExcelConfig.getAppId() to be non-null here, or a NullPointerException
        // is thrown before any send is attempted.
        Long appId = ExcelConfig.getAppId().longValue();
        // The response stays null when sendMessage throws, so a failed call falls through to the
        // error branch below instead of escaping with its own exception.
        BaseResponse response = null;
        try {
            response = messageClient.sendMessage(appId, tenantId, messageInfo);
        }catch (Exception e){
            e.printStackTrace();
            log.error(e.getMessage(), e);
        }

        // Success needs a non-null response whose code equals the inherited SUCCESS_CODE; a thrown
        // call, a null response or any other code all end in the same RuntimeException.
        if(response != null && SUCCESS_CODE.equals(response.getCode())){
            log.info("sendExcelProcessNotice_success, response:{}", response);
        } else {
            log.error("sendExcelProcessNotice_exception,  response：{}", response);
            throw new RuntimeException("SendNoticeError");
        }
    }

}
