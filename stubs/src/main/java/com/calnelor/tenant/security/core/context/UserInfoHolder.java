// Stand-in for the com.calnelor user holder: the current request's user in a ThreadLocal.
package com.calnelor.tenant.security.core.context;

import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

public final class UserInfoHolder {

    private static final ThreadLocal<IAuthorizedUser> CURRENT = new ThreadLocal<IAuthorizedUser>();

    private UserInfoHolder() {
    }

    public static IAuthorizedUser get() {
        return CURRENT.get();
    }

    public static void put(IAuthorizedUser user) {
        CURRENT.set(user);
    }

    public static void clear() {
        CURRENT.remove();
    }
}
