/*
 * Bean pairing a float star rating with a description string through plain getters and setters.
 */
package com.brarivia.model.event;

public class EvaluationItem {
	private float Star;
	private String Desc;

	public String getDesc() {
		return Desc;
	}
	public float getStar() {
		return Star;
	}
	public void setDesc(String desc) {
		Desc = desc;
	}
	public void setStar(float star) {
		Star = star;
	}

}
