// Stand-in for the xforcecloud notification message: a plain bean.
package com.xforcecloud.noification.model;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
public class MessageInfo {
    private Scope scope;
    private Integer type;
    private List<Long> receiverIds;
    private String title;
    private String content;
}
