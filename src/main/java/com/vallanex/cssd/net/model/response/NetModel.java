/*
 * Holds a server reply as one generic envelope: a success flag, a business code, a message and a
 * typed payload. These are filled through the public fields, the setters or the four-argument
 * constructor. The static error factory turns a failed call's Throwable into the same envelope, so
 * callers can handle network failures and server replies through one type. Envelopes built by
 * error() carry no data and leave isSuccess false.
 */
package com.vallanex.cssd.net.model.response;

import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.vallanex.cssd.R;

import com.blankj.utilcode.util.StringUtils;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * desc     : 服务端数据基类
 */
public class NetModel<T> {
    /** 状态 */
    public boolean isSuccess;
    /** 业务码 */
    public int code;
    /** 错误信息 */
    public String message;
    /** 对象 */
    public T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public NetModel() {
    }

    public NetModel(boolean isSuccess, int code, String message, T data) {
        this.isSuccess = isSuccess;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * Builds a failure envelope from a Throwable. The code is set to Integer.MIN_VALUE, the
     * message is a localized string resource picked by exception type, data stays null and
     * isSuccess stays false. Example: a retrofit HttpException with status 404 falls in the
     * 400–499 branch, is reported to analytics and gets the client-error text.
     */
    public static <R> NetModel<R> error(Throwable throwable) {
        NetModel<R> model = new NetModel<>();
        // Every envelope from error() gets this same code, whatever the exception.
        model.setCode(Integer.MIN_VALUE);

        if (throwable instanceof SocketTimeoutException) {
            model.setMessage(StringUtils.getString(com.vallanex.cssd.R.string.error_socket_timeout));
        } else if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;

            // 401 is tested before the 4xx range, so an unauthorized reply gets its own message
            // and is not reported to analytics.
            if (httpException.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                model.setMessage(StringUtils.getString(com.vallanex.cssd.R.string.error_unauthorized));
            } else if (httpException.code() >= HttpURLConnection.HTTP_BAD_REQUEST && httpException.code() < HttpURLConnection.HTTP_INTERNAL_ERROR) {
                MobclickAgent.reportError(Utils.getApp(), httpException);
                model.setMessage(StringUtils.getString(com.vallanex.cssd.R.string.error_client));
            } else if (httpException.code() >= HttpURLConnection.HTTP_INTERNAL_ERROR && httpException.code() < 600) {
                MobclickAgent.reportError(Utils.getApp(), httpException);
                model.setMessage(StringUtils.getString(com.vallanex.cssd.R.string.error_server));
            } else {
                // Any other status, below 400 or 600 and above, gets the unknown-error message and
                // is not reported.
                model.setMessage(StringUtils.getString(com.vallanex.cssd.R.string.error_unknown));
            }

        } else if (throwable instanceof ConnectException) {
            model.setMessage(StringUtils.getString(com.vallanex.cssd.R.string.error_connect));
        } else {
            // Every other Throwable ends here with the generic network message, including
            // IOExceptions other than the two tested above.
            model.setMessage(StringUtils.getString(com.vallanex.cssd.R.string.error_net_other));
        }

        return model;
    }
}
