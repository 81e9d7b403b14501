// Stand-in for the com.calnelor StringInclude validator: null is valid, else must equal one of range.
package com.calnelor.validation.constraints;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class StringIncludeValidator implements ConstraintValidator<StringInclude, String> {

    private String[] range = new String[0];

    @Override
    public void initialize(StringInclude annotation) {
        this.range = annotation.range();
    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        if (value == null) {
            return true;
        }
        for (String allowed : range) {
            if (value.equals(allowed)) {
                return true;
            }
        }
        return false;
    }
}
