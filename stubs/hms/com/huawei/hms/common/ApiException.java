/*
 * Stand-in for Huawei Mobile Services, which no registry serves: the error its calls fail with.
 */
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
