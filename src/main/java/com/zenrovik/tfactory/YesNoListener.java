/*
 * Callback that receives a YesNo whose value has changed.
 */
package com.zenrovik.tfactory;

interface YesNoListener {

    void changedYesNo(YesNo o);
}
