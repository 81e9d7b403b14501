// Stand-in for the sign-in service: takes the user from headers X-User-Id and X-Tenant-Id.
package stubs;

import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;
import org.springframework.web.filter.OncePerRequestFilter;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;

public class SignInFilter extends OncePerRequestFilter {

    public static final String USER_ID_HEADER = "X-User-Id";
    public static final String TENANT_ID_HEADER = "X-Tenant-Id";

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        Long userId = parse(request.getHeader(USER_ID_HEADER));
        Long tenantId = parse(request.getHeader(TENANT_ID_HEADER));
        if (userId == null || tenantId == null) {
            chain.doFilter(request, response);
            return;
        }
        UserInfoHolder.put(new User(userId, tenantId));
        try {
            chain.doFilter(request, response);
        } finally {
            UserInfoHolder.clear();
        }
    }

    private static Long parse(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static final class User implements IAuthorizedUser {
        private final Long id;
        private final Long tenantId;

        User(Long id, Long tenantId) {
            this.id = id;
            this.tenantId = tenantId;
        }

        @Override
        public Long getId() {
            return id;
        }

        @Override
        public Long getTenantId() {
            return tenantId;
        }
    }
}
