/*
 * A finished notice: formatted title and content with the sending user and tenant.
 */
package cn.fenrovan.excel.notice.domain;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

@Getter
@Builder
@ToString
public class Notice {
    private final Long senderId;
    private final Long tenantId;
    private final String title;
    private final String content;
}
