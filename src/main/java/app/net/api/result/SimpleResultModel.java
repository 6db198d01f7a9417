/*
 * Each getter reads the wrapped NetModel at call time; no value is copied.
 */
package app.net.api.result;

import com.vallanex.cssd.net.model.response.NetModel;

/**
 * Adapts a NetModel to ResultModel by plain delegation.
 */
public class SimpleResultModel<T> implements ResultModel<T> {

    public final NetModel<T> netModel;

    /**
     * A null model makes every getter throw NullPointerException.
     */
    public SimpleResultModel(NetModel<T> netModel) {
        this.netModel = netModel;
    }

    @Override
    public int getErrorCode() {
        return netModel.getCode();
    }

    @Override
    public String getErrorMsg() {
        return netModel.getMessage();
    }

    @Override
    public T getData() {
        return netModel.getData();
    }
}
