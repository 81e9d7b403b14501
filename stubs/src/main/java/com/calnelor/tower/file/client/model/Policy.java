// Stand-in for the com.calnelor file client access policy.
package com.calnelor.tower.file.client.model;

public enum Policy {
    PRIVATE_POLICY
}
