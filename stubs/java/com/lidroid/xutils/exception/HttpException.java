// Small working replacement for xUtils' HttpException: the error handed to RequestCallBack.onFailure (stubs/).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode; // HTTP status, or 0 for an I/O error

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause.toString(), cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
