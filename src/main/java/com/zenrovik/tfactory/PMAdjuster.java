/*
 * Receives each PlusMinus click as a signed step: plus gives inc and minus gives -inc.
 */
package com.zenrovik.tfactory;

interface PMAdjuster {
	public void adjust(PlusMinus pm,int i);
}
