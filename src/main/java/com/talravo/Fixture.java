/*
 * Holds a native fixture pointer; HelperWrapper builds it without ownership, so nothing is freed
 * from here.
 */
package com.talravo;

public final class Fixture {
	protected boolean swigCMemOwn;
	private int swigCPtr;

	protected Fixture(int cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

}
