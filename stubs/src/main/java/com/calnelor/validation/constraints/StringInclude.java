// Stand-in for the com.calnelor validation constraint: the value must be one of range (null passes).
package com.calnelor.validation.constraints;

import javax.validation.Constraint;
import javax.validation.Payload;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Constraint(validatedBy = StringIncludeValidator.class)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface StringInclude {

    String message() default "value is not one of the allowed values";

    String[] range();

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
