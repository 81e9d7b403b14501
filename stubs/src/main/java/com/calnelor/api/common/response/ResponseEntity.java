// Stand-in for the com.calnelor API response wrapper: serialised by Jackson as {"body": ...}.
package com.calnelor.api.common.response;

public class ResponseEntity<T> {

    private final T body;

    private ResponseEntity(T body) {
        this.body = body;
    }

    public static <T> ResponseEntity<T> ok(T body) {
        return new ResponseEntity<T>(body);
    }

    public T getBody() {
        return body;
    }
}
