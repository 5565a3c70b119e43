/*
 * Callback that a MultiOption makes after a click has updated its selected index.
 */
package com.zenrovik.tfactory;

interface MultiOptionListener {
	public void changedOption(MultiOption mo);
}
