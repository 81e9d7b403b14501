package cn.fenrovan.excel.web.common;

import lombok.Getter;

/**
 * The answer of the sample's endpoints: a code and the data.
 */
@Getter
public class R<T> {
    private final Integer code;
    private final T data;

    private R(Integer code, T data) {
        this.code = code;
        this.data = data;
    }

    public static <T> R<T> ok(T data) {
        return new R<>(CommonConstants.SUCCESS, data);
    }

    public static <T> R<T> ok() {
        return ok(null);
    }
}
