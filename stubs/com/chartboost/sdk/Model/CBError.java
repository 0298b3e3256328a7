/*
 * Stand-in for the Chartboost SDK's error kinds. With no ad network here no load or click fails,
 * so no error is ever made; the types exist for the delegate's signatures.
 */
package com.chartboost.sdk.Model;

public final class CBError {
	public enum CBImpressionError {
	}

	public enum CBClickError {
	}
}
