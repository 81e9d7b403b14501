/*
 * What the NoticeService receives: the notice key, sender, tenant, app id, the raw format params
 * and the formatted notice.
 */
package cn.fenrovan.excel.notice.domain;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@AllArgsConstructor
public class NoticeMessage {
    private final String noticeKey;
    private final Long senderId;
    private final Long tenantId;
    private final Long appId;
    private final Object[] params;
    private final Notice notice;
}
