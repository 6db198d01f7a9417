/*
 * Request body holding the paging values and a department filter.
 */
package com.vallanex.cssd.net.model.request;

import java.util.List;

/**
 * 签收列表请求参数。
 */
public final class ReceiptListRequest {
    public int userId;
    public int status;
    public int pageIndex;
    /**
     * Defaults to 15 unless the caller sets it.
     */
    public int pageSize = 15;
    public List<Integer> departmentIdList;
}
