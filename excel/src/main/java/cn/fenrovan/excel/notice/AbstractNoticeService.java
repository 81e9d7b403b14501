/*
 * Turns a NoticeMessage into a notification MessageInfo and passes it, with the notice's tenant,
 * to sendNotice, which subclasses implement to deliver it.
 */
package cn.fenrovan.excel.notice;

import cn.fenrovan.excel.notice.domain.Notice;
import cn.fenrovan.excel.notice.domain.NoticeMessage;

import com.xforcecloud.noification.model.MessageInfo;
import com.xforcecloud.noification.model.Scope;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

public abstract class AbstractNoticeService implements NoticeService {
    private static final Logger log = LoggerFactory.getLogger(AbstractNoticeService.class);
    private static final int MESSAGE_TYPE = 1;
    protected static final String SUCCESS_CODE = "MSGCZZ0000";

    @Override
    public void sendMessage(NoticeMessage noticeMessage) {
        log.info("NoticeMessage:{}", noticeMessage);
        MessageInfo messageInfo = new MessageInfo();
        Notice notice = noticeMessage.getNotice();
        // Matching properties are copied from the notice first, so the scope, type and receivers
        // set below override anything copied.
        BeanUtils.copyProperties(notice, messageInfo);
        messageInfo.setScope(Scope.SINGLE);
        messageInfo.setType(MESSAGE_TYPE);
        List<Long> receiverList = new ArrayList<>();
        // The only receiver is the notice's own senderId, a one-element list that fits the SINGLE
        // scope.
        receiverList.add(notice.getSenderId());
        messageInfo.setReceiverIds(receiverList);
        sendNotice(notice.getTenantId(), messageInfo);
    }

    protected abstract void sendNotice(Long tenantId, MessageInfo messageInfo);
}
