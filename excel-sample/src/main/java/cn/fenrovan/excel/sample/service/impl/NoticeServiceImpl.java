/*
 * Supplies the sending step that AbstractNoticeService calls, sending the message through
 * MessageClient with the configured app id and the given tenant. An exception from the client is
 * logged and swallowed, which leaves the response null. Because of that, a thrown call and a
 * non-success code end in the same RuntimeException, and only a response whose code equals
 * SUCCESS_CODE returns normally.
 */
package cn.fenrovan.excel.sample.service.impl;

import cn.fenrovan.excel.client.MessageClient;
import cn.fenrovan.excel.config.ExcelConfig;
import cn.fenrovan.excel.notice.AbstractNoticeService;
import cn.fenrovan.excel.notice.NoticeService;

import com.xforcecloud.noification.model.BaseResponse;
import com.xforcecloud.noification.model.MessageInfo;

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
        Long appId = ExcelConfig.getAppId().longValue();
        BaseResponse response = null;
        try {
            //发送信息
            response = messageClient.sendMessage(appId, tenantId, messageInfo);
        } catch (Exception e) {
            e.printStackTrace();
            log.error(e.getMessage(), e);
        }

        // SUCCESS_CODE is inherited from a supertype, and equals on the constant makes a null code
        // count as failure.
        if (response != null && SUCCESS_CODE.equals(response.getCode())) {
            log.info("sendExcelProcessNotice_success, response:{}", response);
            return;
        }

        log.error("sendExcelProcessNotice_exception,  response：{}", response);
        // Throwing lets the caller see the failure instead of treating the notice as sent.
        throw new RuntimeException("SendNoticeError");
    }
}
