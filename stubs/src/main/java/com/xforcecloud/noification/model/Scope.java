// Stand-in for the xforcecloud notification scope.
package com.xforcecloud.noification.model;

public enum Scope {
    SINGLE
}
