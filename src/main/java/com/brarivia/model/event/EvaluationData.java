/*
 * Bean holding two EvaluationItem values, Ta_evaluation and Wo_evaluation, through plain getters
 * and setters; either may be null until set.
 */
package com.brarivia.model.event;

public class EvaluationData {
	private EvaluationItem Ta_evaluation;
	private EvaluationItem Wo_evaluation;

	public EvaluationItem getTa_evaluation() {
		return Ta_evaluation;
	}

	public EvaluationItem getWo_evaluation() {
		return Wo_evaluation;
	}

	public void setTa_evaluation(EvaluationItem ta_evaluation) {
		Ta_evaluation = ta_evaluation;
	}

	public void setWo_evaluation(EvaluationItem wo_evaluation) {
		Wo_evaluation = wo_evaluation;
	}

}
