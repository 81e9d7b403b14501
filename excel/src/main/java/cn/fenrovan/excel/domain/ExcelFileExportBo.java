/*
 * Captures an export request: the builder collects a business type and query params, and build()
 * stamps them with the tenant and user of whoever is signed in through UserInfoHolder at that
 * moment.
 */
package cn.fenrovan.excel.domain;

import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

/**
 * An export request of the signed-in user.
 */
@Getter
public class ExcelFileExportBo {
    private final BusinessType businessType;
    private final QueryParam queryParam;
    private final Long tenantId;
    private final Long userId;

    private ExcelFileExportBo(Builder builder, IAuthorizedUser user) {
        this.businessType = builder.businessType;
        // QueryParam holds the builder's own map, not a copy, so a param added to the builder
        // after build() shows up here too.
        this.queryParam = new QueryParam(builder.params);
        // With no signed-in user both ids stay null rather than failing.
        this.tenantId = user == null ? null : user.getTenantId();
        this.userId = user == null ? null : user.getId();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class QueryParam {
        private final Map<String, Object> params;

        QueryParam(Map<String, Object> params) {
            this.params = params;
        }

        public Map<String, Object> params() {
            return params;
        }
    }

    public static class Builder {
        private final Map<String, Object> params = new HashMap<>();
        private BusinessType businessType;

        /**
         * Package-private: code outside this package gets a builder only through
         * ExcelFileExportBo.builder().
         */
        Builder() {
        }

        public Builder param(String key, Object value) {
            // A repeated key replaces the earlier value.
            params.put(key, value);
            return this;
        }

        public Builder businessType(BusinessType businessType) {
            this.businessType = businessType;
            return this;
        }

        /**
         * The tenant and user are the signed-in user's.
         */
        public ExcelFileExportBo build() {
            return new ExcelFileExportBo(this, UserInfoHolder.get());
        }
    }
}
