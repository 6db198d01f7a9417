package com.vallanex.cssd.net.model.response;

import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.vallanex.cssd.R;

import com.blankj.utilcode.util.LogUtils;

import com.blankj.utilcode.util.StringUtils;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * Paged variant of NetModel. The four paging ints stay 0 until deserialization or a setter fills
 * them, and nothing here checks them against each other.
 */
public final class PagedNetModel<T> extends NetModel<T> {

    public int pageCount;
    public int pageIndex;
    public int pageSize;
    public int rowCount;


    /**
     * Create a error NetModel.
     *
     * @param throwable throwable
     * @param <D>       Result type
     * @return a error NetModel
     */
    public static <D> PagedNetModel<D> error(Throwable throwable) {
        final PagedNetModel<D> result = new PagedNetModel<>();
        // Every result built here gets Integer.MIN_VALUE as its code, whatever the throwable was.
        // Callers can test for that value.
        result.setCode(Integer.MIN_VALUE);

        LogUtils.e(throwable);

        // Each throwable gets exactly one message. A null throwable fails every instanceof test
        // and falls to error_net_other.
        if (throwable instanceof SocketTimeoutException) {
            result.setMessage(StringUtils.getString(R.string.error_socket_timeout));
        } else if (throwable instanceof HttpException) {
            final HttpException exception = (HttpException) throwable;

            // 401 is tested before the 4xx range so it gets its own message and skips reportError.
            // Only other 4xx and all 5xx codes are reported. Codes outside 400–599 get
            // error_unknown and are not reported.
            if (exception.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                result.setMessage(StringUtils.getString(R.string.error_unauthorized));
            } else if (exception.code() >= HttpURLConnection.HTTP_BAD_REQUEST && exception.code() < HttpURLConnection.HTTP_INTERNAL_ERROR) {
                MobclickAgent.reportError(Utils.getApp(), exception);
                result.setMessage(StringUtils.getString(R.string.error_client));
            } else if (exception.code() >= HttpURLConnection.HTTP_INTERNAL_ERROR && exception.code() < 600) {
                MobclickAgent.reportError(Utils.getApp(), exception);
                result.setMessage(StringUtils.getString(R.string.error_server));
            } else {
                result.setMessage(StringUtils.getString(R.string.error_unknown));
            }
        } else if (throwable instanceof ConnectException) {
            result.setMessage(StringUtils.getString(R.string.error_connect));
        } else {
            result.setMessage(StringUtils.getString(R.string.error_net_other));
        }

        return result;
    }


    /**
     * Return get page count value.
     *
     * @return Get page count
     */
    public int getPageCount() {
        return this.pageCount;
    }


    /**
     * Return get page index value.
     *
     * @return Get page index
     */
    public int getPageIndex() {
        return this.pageIndex;
    }


    /**
     * Return get page size value.
     *
     * @return Get page size
     */
    public int getPageSize() {
        return this.pageSize;
    }


    /**
     * Return get row count value.
     *
     * @return Get row count
     */
    public int getRowCount() {
        return this.rowCount;
    }


    /**
     * Set page count value.
     *
     * @param pageCount Page count
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }


    /**
     * Set page index value.
     *
     * @param pageIndex Page index
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }


    /**
     * Set page size value.
     *
     * @param pageSize Page size
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }


    /**
     * Set row count value.
     *
     * @param rowCount Row count
     */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
