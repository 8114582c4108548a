/*
 * Callback for the outcome of a carrier billing attempt; true means the payment went through.
 */
package com.dravora;

/** 运营商计费结果 */
public interface PayListener {
	public void onResult(boolean payOk);
}
