package cn.fenrovan.excel.client;

import com.xforcecloud.noification.model.BaseResponse;
import com.xforcecloud.noification.model.MessageInfo;

import org.springframework.core.env.Environment;
import org.springframework.web.client.RestTemplate;

/**
 * Posts messages to the notification service at uc.excel.notice.url.
 */
public class MessageClient {
    public static final String URL_PROPERTY = "uc.excel.notice.url";

    private final RestTemplate restTemplate = new RestTemplate();
    private final Environment environment;

    public MessageClient(Environment environment) {
        this.environment = environment;
    }

    /**
     * The address is read at each call, so it may name the port the server started on.
     */
    public BaseResponse sendMessage(Long appId, Long tenantId, MessageInfo messageInfo) {
        String url = environment.getRequiredProperty(URL_PROPERTY) + "?appId={appId}&tenantId={tenantId}";
        return restTemplate.postForObject(url, messageInfo, BaseResponse.class, appId, tenantId);
    }
}
