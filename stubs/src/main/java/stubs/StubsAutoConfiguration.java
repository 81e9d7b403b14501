// Stand-in wiring for the outside services: storage, sign-in filter and notification endpoint.
package stubs;

import com.calnelor.tower.storage.StorageFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration(proxyBeanMethods = false)
public class StubsAutoConfiguration {

    @Bean
    public StorageFactory storageFactory(
            @Value("${stubs.storage.folder:${java.io.tmpdir}/excel-stubs-storage}") String folder) {
        return new StorageFactory(folder);
    }

    @Bean
    public FilterRegistrationBean<SignInFilter> signInFilter() {
        FilterRegistrationBean<SignInFilter> registration = new FilterRegistrationBean<SignInFilter>(new SignInFilter());
        registration.addUrlPatterns("/*");
        return registration;
    }

    @Bean
    public NotificationController notificationController() {
        return new NotificationController();
    }
}
