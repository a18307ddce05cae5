/*
 * A checked exception carrying an HTTP_CODE value, thrown by BaseParams for failed downloads and
 * uploads.
 */
package com.dormetec.Dormetec.http;

public class BaseHttpException extends Exception{
    public int code;

    public BaseHttpException(int code) {
        this.code = code;
    }
}
