/*
 * Carries the outcome of one HTTP call: a success flag, a typed payload and an optional nested
 * error context holding a code, message and throwable. MyCallback reads only the payload and the
 * error context, and treats a null error context as success; it does not read the success flag.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response;

public class HttpResult<T> {

    private boolean success;

    private T resultData;

    private ErrorCtx errorCtx;

    public ErrorCtx getErrorCtx() {
        return errorCtx;
    }

    public T getResultData() {
        return resultData;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorCtx(ErrorCtx errorCtx) {
        this.errorCtx = errorCtx;
    }

    public void setResultData(T resultData) {
        this.resultData = resultData;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Error details, either parsed from a server body or built by MyCallback itself with code "-1"
     * when no server error can be read.
     */
    public static class ErrorCtx {

        private String errorCode;
        private String errorMsg;
        private Throwable throwable;

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public Throwable getThrowable() {
            return throwable;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public void setThrowable(Throwable throwable) {
            this.throwable = throwable;
        }
    }
}
