/*
 * Single entry point for sending a notice; AbstractNoticeService supplies the shared conversion.
 */
package cn.fenrovan.excel.notice;

import cn.fenrovan.excel.notice.domain.NoticeMessage;

public interface NoticeService {
    /**
     * 发送通知
     *
     * @param noticeMessage 通知信息参数
     */
    void sendMessage(NoticeMessage noticeMessage);
}
