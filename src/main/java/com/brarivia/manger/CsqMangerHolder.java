/*
 * Holds the single CsqManger, created when this holder class is first loaded.
 */
package com.brarivia.manger;

class CsqMangerHolder {
	static final CsqManger instance = new CsqManger();
}
