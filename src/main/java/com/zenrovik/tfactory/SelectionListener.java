/*
 * Callback that a SelectionMenu runs after either of its two choices is clicked.
 */
package com.zenrovik.tfactory;

interface SelectionListener {
	public void changedYesNo(SelectionMenu sm);
}
