/*
 * Sends a fixed test notice on behalf of the logged-in user through a GET endpoint. The user is
 * read from a thread-bound holder and supplies the sender and tenant for both the notice and the
 * message that wraps it. The endpoint returns an empty success result once the notice service call
 * returns.
 */
package cn.fenrovan.excel.web.controller.message;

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

    /**
     * Injected through the constructor and used only for the single send call.
     */
    private final NoticeService noticeService;

    public MessageController(NoticeService noticeService) {
        this.noticeService = noticeService;
    }

    @GetMapping("/send")
    public R<Void> send() {
        IAuthorizedUser authorizedUser = UserInfoHolder.get();
        // Fails before anything is built, so no notice goes out without a sender id and tenant.
        Assert.notNull(authorizedUser, "请登录后再操作数据导出，请稍后重试!");
        final Notice notice = Notice.builder()
            .senderId(authorizedUser.getId())
            .tenantId(authorizedUser.getTenantId())
            .title("TEST")
            .content("Test context")
            .build();
        // The tenant is read back from the notice, so the message and its notice always carry the
        // same tenant; the message type is the export-start constant and the argument array is
        // empty.
        final NoticeMessage noticeMessage = new NoticeMessage(
            ExcelNoticeConfig.EXP_START,
            authorizedUser.getId(),
            notice.getTenantId(),
            11L,
            new Object[0],
            notice
        );
        this.noticeService.sendMessage(noticeMessage);
        return R.ok();
    }
}
