/*
 * Fills audit fields whenever MyBatis-Plus inserts or updates an entity. On insert it sets the
 * creator id and creation time, then calls the shared two-argument updateFill so a new row also
 * gets an updater id and update time. On update only the updater fields are filled. The user id
 * comes from UserInfoHolder through getUser, and DEFAULT_USER_ID is used when no authorized user
 * is present.
 */
package com.calnelor.tenant.excel.mapper.handler;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import java.util.Date;

import org.apache.ibatis.reflection.MetaObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class CustomizeMetaObjectHandler implements MetaObjectHandler {
    private static final Logger log = LoggerFactory.getLogger(CustomizeMetaObjectHandler.class);
    public static final String CREATED_BY_ID = "createdById";
    public static final String CREATED_DATE = "createdDate";
    public static final String UPDATED_BY_ID = "updatedById";
    public static final String UPDATED_DATE = "updatedDate";
    /**
     * The id recorded when no authorized user is present, for example for writes made outside a
     * user request.
     */
    public static final long DEFAULT_USER_ID = 1;

    @Override
    public void insertFill(MetaObject metaObject) {
        Long userId = DEFAULT_USER_ID;
        IAuthorizedUser authorizedUser = getUser();
        if (null != authorizedUser) {
            userId = authorizedUser.getId();
        }
        strictInsertFill(metaObject, CREATED_BY_ID, Long.class, userId);
        strictInsertFill(metaObject, CREATED_DATE, Date.class, new Date());
        // Passes the id already resolved above, so a new row's creator and updater are the same
        // user.
        updateFill(metaObject, userId);
    }

    @Override
    public void updateFill(MetaObject metaObject) {
        Long userId = DEFAULT_USER_ID;
        IAuthorizedUser authorizedUser = getUser();
        if (null != authorizedUser) {
            userId = authorizedUser.getId();
        }
        updateFill(metaObject, userId);
    }

    /**
     * Shared by both fill paths so the updater id and update time are filled the same way for
     * inserts and updates.
     */
    protected void updateFill(MetaObject metaObject, Long userId) {
        strictUpdateFill(metaObject, UPDATED_BY_ID, Long.class, userId);
        strictUpdateFill(metaObject, UPDATED_DATE, Date.class, new Date());
    }

    protected IAuthorizedUser getUser() {
        return UserInfoHolder.get();
    }
}
