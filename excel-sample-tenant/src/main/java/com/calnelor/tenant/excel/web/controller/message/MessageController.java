/*
 * Sends a fixed test notice from the logged-in user through the notice service on GET /send and
 * returns an empty success result.
 */
package com.calnelor.tenant.excel.web.controller.message;

import cn.fenrovan.excel.notice.NoticeService;
import cn.fenrovan.excel.notice.config.ExcelNoticeConfig;
import cn.fenrovan.excel.notice.domain.Notice;
import cn.fenrovan.excel.notice.domain.NoticeMessage;
import cn.fenrovan.excel.web.common.R;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/sample/message/")
public class MessageController {
    private final NoticeService noticeService;

    public MessageController(NoticeService noticeService) {
        this.noticeService = noticeService;
    }

    @GetMapping("/send")
    public R<Void> send() {
        IAuthorizedUser authorizedUser = UserInfoHolder.get();
        // Throws IllegalArgumentException when no user is bound, before anything is built or sent.
        Assert.notNull(authorizedUser, "请登录后再操作数据导出，请稍后重试!");

        Notice notice = Notice.builder()
                .senderId(authorizedUser.getId())
                .tenantId(authorizedUser.getTenantId())
                .title("TEST")
                .content("Test context")
                .build();

        // The notice is wrapped as an EXP_START message addressed to the sender's own id, with the
        // tenant taken from the notice and an empty argument array.
        NoticeMessage noticeMessage = new NoticeMessage(ExcelNoticeConfig.EXP_START, authorizedUser.getId(), notice.getTenantId(), 11L, new Object[0], notice);
        noticeService.sendMessage(noticeMessage);
        return R.ok();
    }
}
