package com.brarivia.view.center;

import android.view.View;

import com.brarivia.owner.base.ThreadActivityTask;

class SubmitEvaluateListener implements View.OnClickListener {
	
	final EvaluateAndComplainActivity host;
	
	SubmitEvaluateListener(EvaluateAndComplainActivity host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		// Each getPageMode result picks a task id and its parameter order; cases 3 and 4 put the
		// comment first and add a trailing number. Other values do nothing.
		switch (host.getPageMode()) {
		case 1:
			new ThreadActivityTask(
					host,
					292,
					host.selectedTags,
					host.commentInput.getText().toString()).execute();
			break;
		case 2:
			new ThreadActivityTask(
					host,
					293,
					host.selectedTags,
					host.commentInput.getText().toString()).execute();
			break;
		case 3:
			new ThreadActivityTask(
					host,
					307,
					host.commentInput.getText().toString(),
					host.selectedTags,
					3)
					.execute();
			break;
		case 4:
			new ThreadActivityTask(
					host,
					290,
					host.commentInput.getText().toString(),
					host.selectedTags,
					2)
					.execute();
			break;
		}
	}

}
