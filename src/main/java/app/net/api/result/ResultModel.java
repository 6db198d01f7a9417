/*
 * Read-only contract implemented by SimpleResultModel, and through it by ListResult.
 */
package app.net.api.result;

/**
 * What a screen reads of a server answer: the business code (0 = success), its message and the data.
 */
public interface ResultModel<T> {
    int getErrorCode();

    String getErrorMsg();

    T getData();
}
