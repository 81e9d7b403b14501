package cn.fenrovan.excel.validation;

import cn.fenrovan.excel.domain.DataRow;

import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

/**
 * Bean Validation of a row read from a sheet.
 */
public final class ExcelValidator {
    private static final Validator VALIDATOR = Validation.buildDefaultValidatorFactory().getValidator();

    /**
     * A DataRow gets its validated status and the messages of all its violations.
     */
    public static void validate(Object data) {
        Set<ConstraintViolation<Object>> violations = VALIDATOR.validate(data);
        if (data instanceof DataRow) {
            DataRow dataRow = (DataRow) data;
            dataRow.setValidatedStatus(violations.isEmpty());
            dataRow.setValidatedMessage(violations.stream().map(ConstraintViolation::getMessage)
                    .sorted().collect(Collectors.joining(";")));
        }
    }
}
