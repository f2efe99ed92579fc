/*
 * Lists the user's personal spaces and lets the user pick a new default one. Lists come from
 * loadPage (fetched) or queryData (cached), both sorted by DefaultSpaceComparator so lower
 * is_default_space values come first. onSpaceSelected stores the chosen space and runs background
 * task 511, which runInBackground sends to setDefaultAddress. On success onTaskResult moves the
 * chosen space to the top marked 1, marks the previous first default 2 and scrolls to the top.
 * createAdapter builds a SpaceListAdapter when the type argument is 1, otherwise an
 * AddressListAdapter that reports selections back to this fragment.
 */
package com.brarivia.view.center;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.brarivia.adapter.AddressListAdapter;
import com.brarivia.adapter.SpaceListAdapter;
import com.brarivia.adapter.SpaceSelectListener;
import com.brarivia.biz.PersonalBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseListFragment;
import com.brarivia.owner.base.FragmentBackgroundTask;
import com.brarivia.util.ToastUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PersonalSpaceListFragment extends BaseListFragment implements
		SpaceSelectListener {

	private List<PersonnalSpace> spaces;
	private PersonnalSpace selectedSpace;
	private int currentPage = 0;
	private PersonalBiz personalBiz;

	/**
	 * Sorts the list in place and returns the same reference; null passes through unchanged.
	 */
	private List<PersonnalSpace> sortByDefault(List<PersonnalSpace> spaces) {
		if (null != spaces) {
			Collections.sort(spaces, new DefaultSpaceComparator(this));
		}
		return spaces;
	}

	@Override
	protected BaseAdapter createAdapter(List data) {
		// Keeps the list the adapter was built from, since onTaskResult reorders this list after a
		// successful task.
		spaces = data;
		if (getArguments() != null && getArguments().getInt("type") == 1) {
			return new SpaceListAdapter(activity, data);
		}
		return new AddressListAdapter(activity, data, this);
	}
	
	@Override
	protected Object runInBackground(final int taskId, final Object... params)
			throws CsqException {
		Object result = null;
		// Task 511 needs the chosen PersonnalSpace as its first parameter; any other id, or 511
		// with no parameters, goes to the base class.
		if (taskId == 511 &&
				params != null && params.length > 0) {
			PersonnalSpace space = (PersonnalSpace) params[0];
			result = personalBiz.setDefaultAddress(userBiz.getUserId(), space.getSpace_id());
		} else {
			result = super.runInBackground(taskId, params);
		}
		return result;
	}

	@Override
	protected List<PersonnalSpace> loadPage(String userId, String communityId, int pageIndex,
			int pageSize) {
		// pageIndex and pageSize are not passed on; the whole fetched list is sorted and returned.
		return sortByDefault(personalBiz.fetchSpaces(userId, communityId));
	}

	@Override
	protected void onItemClick(Object item) {
	}

	@Override
	public void onSpaceSelected(final PersonnalSpace space) {
		selectedSpace = space;
		new FragmentBackgroundTask(this, 511,
				space).execute();
	}

	@Override
	protected void onTaskSuccess(Object result) {
		onDefaultChanged((PersonnalSpace) result);
	}

	protected void onDefaultChanged(PersonnalSpace space) {

	}

	@Override
	protected boolean onTaskResult(boolean succ, int taskId, Object result) {
		if (taskId == 511 && succ) {
			// Example: [A(1), B(2), C(2)] with C chosen becomes [B... no: A is first after
			// removing C, so A becomes 2, giving [C(1), A(2), B(2)].
			spaces.remove(selectedSpace);
			selectedSpace.setIs_default_space(1);
			// the list is sorted with the previous default first
			Iterator<PersonnalSpace> iterator = spaces.iterator();
			if (iterator.hasNext()) {
				PersonnalSpace space = iterator.next();
				if (null != space && space.getIs_default_space() == 1) {
					space.setIs_default_space(2);
				}
			}
			spaces.add(0, selectedSpace);
			// setData is called only for an AddressListAdapter; with a SpaceListAdapter the list
			// is changed without it.
			if (adapter instanceof AddressListAdapter) {
				((AddressListAdapter) adapter).setData(spaces);
			}
			listView.setSelection(0);
			ToastUtils.showToast("默认地址设置成功", activity);
		}
		// The base handling runs for every task id, including 511 after the reordering above.
		return super.onTaskResult(succ, taskId, result);
	}

	@Override
	protected List<PersonnalSpace> queryData(String userId, String communityId) {
		return sortByDefault(personalBiz.getCachedSpaces(userId));
	}

	@Override
	protected int getNextPageIndex() {
		// The next page index follows currentPage, which stays 0 in this class, so it returns 1.
		return currentPage + 1;
	}

	@Override
	protected void configureDefaultPull() {
		setListConfig(PullType.REFRESH, DeleteType.NONE);
	}

	@Override
	protected int getEmptyTipRes() {
		return R.string.address_not_data_tip;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any load or task, since loadPage, queryData and runInBackground all use
		// personalBiz.
		personalBiz = (PersonalBiz) CsqManger.getInstance().getComponent(
				CsqManger.Type.PERSONALSPACEBIZ);
	}
}
