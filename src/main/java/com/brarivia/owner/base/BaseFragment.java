/*
 * Base for the app's fragments: it forwards title-bar changes to the hosting BaseActivity, keeps
 * one content view for the fragment's whole life and reuses it when the view is recreated, swaps
 * fragments into a container under a numeric tag, and on detach clears the support library's child
 * fragment manager by reflection. Subclasses supply the view through createContentView and may
 * override matches and handleBackPressed, both of which return false here.
 */
package com.brarivia.owner.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarivia.util.ResourceUtil;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment implements StringMatcher {
	private View rootView;

	protected abstract View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	/**
	 * These title helpers cast getActivity() without a check, so the fragment must be attached to
	 * a BaseActivity when they run.
	 */
	protected void setTitleTextColor(int color) {
		((BaseActivity) getActivity()).setTitleTextColor(color);
	}

	protected void setRightText(int iconResId, int textResId) {
		((BaseActivity) getActivity()).setRightText(iconResId,
				ResourceUtil.getString(textResId));
	}

	protected void setTitleDrawables(int leftResId, int topResId, int rightResId, int bottomResId) {
		if (getActivity() != null) {
			((BaseActivity) getActivity()).setTitleDrawables(leftResId, topResId, rightResId, bottomResId);;// 修改标题栏
		}
	}

	/**
	 * savekey becomes the transaction tag as a decimal string, so 12 gives "12"; an earlier
	 * fragment under that tag is removed before the new one replaces the container's content.
	 */
	public final void replaceChildFragment(Fragment fragment,
			int savekey, int containerViewId) {
		// A fragment already handed to a transaction (callers ask twice) is not replaced again:
		// support r7 would drop it from its container.
		if (fragment.getTag() != null) return;
		FragmentManager childFm = getFragmentManager();
		FragmentTransaction fragTransaction = childFm.beginTransaction();
		final Fragment currentFrag = childFm.findFragmentByTag(savekey + "");
		if (currentFrag != null) {
			fragTransaction.remove(currentFrag);

		}
		fragTransaction.replace(containerViewId, fragment, savekey + "");
		// A failing commit, such as one made after state has been saved, is printed and swallowed
		// rather than crashing the app.
		try {
			fragTransaction.commit();
			fragTransaction.show(fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void setTitleText(CharSequence title) {
		if (getActivity() != null) {
			((BaseActivity) getActivity()).setTitleSyncEnabled(true);
			getActivity().setTitle(title);
			// Passes -1 for every side to BaseActivity.setTitleDrawables; nothing happens while
			// the fragment is detached.
			setTitleDrawables(-1, -1, -1, -1);
		}
	}

	@Override
	public boolean matches(String text) {
		return false;
	}

	protected void hideLeftView() {
		((BaseActivity) getActivity()).hideLeftView();
	}

	protected void setTitleBackgroundColor(int color) {
		((BaseActivity) getActivity()).setTitleBackgroundColor(color);
	}

	protected void hideRightView() {
		((BaseActivity) getActivity()).hideRightView();
	}

	protected void showRightView() {
		((BaseActivity) getActivity()).showRightView();
	}

	protected View getRightView() {
		return ((BaseActivity) getActivity()).getRightView();
	}

	public boolean handleBackPressed(){
		return false;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			savedInstanceState.remove("android:support:fragments");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call builds the view via createContentView. Later calls return that same view
		// after removing it from its old parent, because Android throws when a view that still has
		// a parent is added again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			this.rootView = this.createContentView(inflater, container,
					savedInstanceState);
		}
		return this.rootView;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the child fragment manager so a reattached fragment does not reuse a detached
		// one; support-v4 r7 has no such field, which is let pass.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			// no child fragment manager in this support library
		} catch (IllegalAccessException e) {
			// setAccessible came first, so this path means access still failed; the failure is
			// rethrown unchecked so it surfaces.
			throw new RuntimeException(e);
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
}
