/*
 * Lets a listener veto a PMBox change: returning false keeps the old value.
 */
package com.zenrovik.tfactory;

interface PMBoxAdjuster {
	public boolean adjust(PMBox pmb,int i);
}
