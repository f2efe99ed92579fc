/*
 * Shows the community's yellow pages as a paged list. queryData gives the base list the cached
 * entries. Refresh and load-more start a background task, and its result comes back through
 * onTaskResult into onDataLoaded. The page counter is the only state kept here; onLoadMore reads
 * it and onTaskResult advances or resets it.
 */
package com.brarivia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivia.adapter.YellowPageAdapter;
import com.brarivia.biz.YellowPageBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.yellowpage.YellowPage;
import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseListActivity;
import com.brarivia.owner.base.ThreadActivityTask;

import java.util.List;

/**
 * 便民黄页: the shops and services near the community, 30 a page.
 */
public class YellowPageActivity extends BaseListActivity<YellowPage> {

    private YellowPageBiz yellowPageBiz;

    /** The last page loaded. */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so any callback the base class makes during its own
        // onCreate finds yellowPageBiz already set.
        yellowPageBiz = (YellowPageBiz) CsqManger.getInstance().getComponent(CsqManger.Type.YELLOWPAGEBIZ);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onTitleViewsReady(TextView left, TextView title, TextView right) {
        title.setText(R.string.yellow_page);
        right.setVisibility(View.GONE);
    }

    @Override
    protected List<YellowPage> queryData(String userId, String communityId) {
        return yellowPageBiz.getCachedYellowPages(userId, communityId);
    }

    @Override
    protected BaseAdapter createAdapter(List<YellowPage> items) {
        return new YellowPageAdapter(activity, items, imageLoader);
    }

    /**
     * Tapping a row does nothing: its call button dials.
     */
    @Override
    protected void onItemClick(YellowPage item) {
    }

    @Override
    protected Object runInBackground(int taskId, Object... params) throws CsqException {
        // params[0] is the page number handed to ThreadActivityTask: 1 for refresh and page + 1
        // for load more. Both fetch 30 rows, and any other task id yields null.
        if (taskId == 0x111 || taskId == 0x112) {
            return yellowPageBiz.fetchYellowPages(userBiz.getCurrentUserId(), userBiz.getCurrentCommunityId(),
                    (Integer) params[0], 30);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean onTaskResult(boolean success, int taskId, Object result) {
        if (taskId == 0x111 || taskId == 0x112) {
            List<YellowPage> value = (List<YellowPage>) result;
            if (success) {
                // Trace: page is 2 and load more asks for 3. A non-empty result makes page 3; an
                // empty one leaves it at 2, so the next load more asks for 3 again. A failed task
                // leaves page unchanged, and a successful refresh resets it to 1.
                if (taskId == 0x112) {
                    page = 1;
                } else if (value != null && !value.isEmpty()) {
                    page++;
                }
            }
            onDataLoaded(success, taskId, value);
        }
        return false;
    }

    @Override
    public void onRefresh() {
        new ThreadActivityTask(this, 0x112, 1).execute();
    }

    @Override
    public void onLoadMore() {
        // Load more is ignored while no items are shown, so paging only goes on from a list that
        // already has rows.
        if (items != null && items.size() > 0) {
            new ThreadActivityTask(this, 0x111, page + 1).execute();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
