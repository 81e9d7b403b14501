// Stand-in for the xforcecloud notification response: a code and a message.
package com.xforcecloud.noification.model;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class BaseResponse {
    private String code;
    private String message;
}
