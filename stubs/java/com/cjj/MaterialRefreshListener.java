// Stand-in for com.cjj.MaterialRefreshListener of the MaterialRefreshLayout library.
package com.cjj;

public abstract class MaterialRefreshListener {

    /** The user pulled down at the top of the content and let go past the trigger distance. */
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /** The user pulled up at the bottom of the content (load-more on) and let go past the trigger distance. */
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
