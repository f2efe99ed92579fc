/*
 * Acts on the confirm dialog for deleting the list row at position. which 0 resolves the item and
 * either removes it locally or, for DELETEINTHREAD, deletes it in the background; other buttons do
 * nothing.
 */
package com.brarivia.owner.base;

import android.content.DialogInterface;

import com.brarivia.owner.R;
import com.brarivia.widget.LoadingDialog;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final BaseListFragment fragment;
	private final int position;

	DeleteConfirmListener(BaseListFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// position counts header rows, so with 1 header, position 3 is items index 2.
			Object selected = fragment.items.get(position
					- fragment.listView.getHeaderViewsCount());
			if (fragment.deleteType == BaseListFragment.DeleteType.DELETE) {
				if (fragment.isDeletable(selected)) {
					fragment.removeItem(selected);
				}
			} else if (fragment.deleteType == BaseListFragment.DeleteType.DELETEINTHREAD) {
				LoadingDialog.showLoading(R.string.prg_sending, fragment.activity);
				// 275 is the what value onTaskResult receives; ThreadFragmentHandler closes the
				// loading dialog when the result arrives.
				FragmentBackgroundTask task = new FragmentBackgroundTask(
						fragment, 275, selected);
				task.execute();
			}
			// Fall-through

		default:
			return;
		}
	}
}
