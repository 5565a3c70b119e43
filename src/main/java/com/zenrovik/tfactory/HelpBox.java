package com.zenrovik.tfactory;

/**
 * The help page, shown in the same box as the about page.
 */
class HelpBox extends AboutBox
{
	HelpBox()
	{
		super(ESUtils.PRODUCT+" help", "help/help.html");
	}
}
