// Stand-in for the notification service: logs each message in one line and answers ok.
package stubs;

import com.xforcecloud.noification.model.BaseResponse;
import com.xforcecloud.noification.model.MessageInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class NotificationController {

    private static final Logger log = LoggerFactory.getLogger(NotificationController.class);

    public static final String OK_CODE = "MSGCZZ0000";

    @PostMapping("/stubs/notification/messages")
    public BaseResponse send(@RequestParam Long appId,
                             @RequestParam Long tenantId,
                             @RequestBody MessageInfo message) {
        log.info("notification received: appId={}, tenantId={}, receivers={}, title={}, content={}",
                appId, tenantId, message.getReceiverIds(), message.getTitle(), message.getContent());
        BaseResponse response = new BaseResponse();
        response.setCode(OK_CODE);
        response.setMessage("ok");
        return response;
    }
}
