/* Stand-in for the cjj MaterialRefreshLayout library (stubs/): what a MaterialRefreshLayout reports. */
package com.cjj;

public abstract class MaterialRefreshListener {
    /** Pull-down (or autoRefresh): reload from the start. */
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /** Pull-up at the end of the content, while load-more is on: load the next page. */
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
