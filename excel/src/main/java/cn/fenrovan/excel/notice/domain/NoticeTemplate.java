package cn.fenrovan.excel.notice.domain;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A title and a content with MessageFormat placeholders.
 */
@Getter
@AllArgsConstructor
public class NoticeTemplate {
    private final String title;
    private final String content;
}
