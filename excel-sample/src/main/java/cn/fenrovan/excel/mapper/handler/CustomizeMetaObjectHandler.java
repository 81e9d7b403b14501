/*
 * Fills audit columns for MyBatis-Plus on insert and update: the creator and updater ids come from
 * the user in UserInfoHolder, or 1 when no user is set, and the dates are the current time. Insert
 * fills both the created and the updated pairs by reusing the two-argument updateFill, so both
 * paths share one user lookup through getUser.
 */
package cn.fenrovan.excel.mapper.handler;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import java.util.Date;

import org.apache.ibatis.reflection.MetaObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class CustomizeMetaObjectHandler  implements MetaObjectHandler {
  private static final Logger log = LoggerFactory.getLogger(CustomizeMetaObjectHandler.class);

  public static final String CREATED_BY_ID = "createdById";

  public static final String CREATED_DATE = "createdDate";

  public static final String UPDATED_BY_ID = "updatedById";

  public static final String UPDATED_DATE = "updatedDate";

  public static final long DEFAULT_USER_ID = 1L;

  // 插入填充
  @Override
  public void insertFill(MetaObject metaObject) {
    Long userId =DEFAULT_USER_ID;
    IAuthorizedUser authorizedUser = getUser();
    if (null != authorizedUser) {
      userId = authorizedUser.getId();
    }
    // The strict fill helpers set a property only when the entity marks that field for filling and
    // its value is still null, so values the caller already set are kept.
    strictInsertFill(metaObject, CREATED_BY_ID, Long.class, userId);
    strictInsertFill(metaObject, CREATED_DATE, Date.class, new Date());
    updateFill(metaObject, userId);
  }

  // 更新填充
  @Override
  public void updateFill(MetaObject metaObject) {
    Long userId = DEFAULT_USER_ID;
    IAuthorizedUser authorizedUser = getUser();
    if (null != authorizedUser) {
      userId = authorizedUser.getId();
    }
    updateFill(metaObject, userId);
  }

  protected void updateFill(MetaObject metaObject, Long userId) {
    strictUpdateFill(metaObject, UPDATED_BY_ID, Long.class, userId);
    strictUpdateFill(metaObject, UPDATED_DATE, Date.class, new Date());
  }

  protected IAuthorizedUser getUser() {
    return UserInfoHolder.get();
  }
}
