// Stand-in for the QingTing SDK's ApiResponse: the envelope of a data center answer, its data or its error.
package fm.qingting.qtsdk.api;

import fm.qingting.qtsdk.QTException;

public class ApiResponse<T> {

    private T data;
    private int errorCode;
    private String errorMessage;
    private String message;

    public T getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getMessage() {
        return message;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /** Null for an answer without an error code. */
    public QTException getException() {
        if (errorCode == 0) {
            return null;
        }
        return new QTException(errorMessage != null ? errorMessage : message, errorCode);
    }
}
