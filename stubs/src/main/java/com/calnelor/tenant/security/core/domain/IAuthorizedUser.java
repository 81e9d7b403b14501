// Stand-in for the com.calnelor signed-in user type: just the user and tenant ids.
package com.calnelor.tenant.security.core.domain;

public interface IAuthorizedUser {

    Long getId();

    Long getTenantId();
}
