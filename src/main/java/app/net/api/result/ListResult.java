/*
 * Wraps a paged server answer. Code, message and data come from the NetModel through
 * SimpleResultModel, and the paging numbers are copied once into PageInfo.
 */
package app.net.api.result;

import com.vallanex.cssd.net.model.response.PagedNetModel;

/**
 * A page of a list: the ResultModel of a PagedNetModel, with the page read and the page count.
 */
public class ListResult<T> extends SimpleResultModel<T> {

    public final PageInfo pageInfo;

    public ListResult(PagedNetModel<T> model) {
        super(model);
        // Copied at construction, so later changes to the model do not reach pageInfo.
        pageInfo = new PageInfo(model.pageIndex, model.pageCount);
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * An immutable pair of paging numbers; for example, page 2 with totalPages 2 is the last page.
     */
    public static final class PageInfo {
        /** 1-based index of the page read. */
        public final int page;
        /** Number of pages of the whole list. */
        public final int totalPages;

        public PageInfo(int page, int totalPages) {
            this.page = page;
            this.totalPages = totalPages;
        }

        public int getPage() {
            return page;
        }

        public int getTotalPages() {
            return totalPages;
        }
    }
}
