/*
 * Runnable that calls activity.updateExamTitles on whatever thread runs it.
 */
package com.tellenix.mainboard;

class RefreshRunnable implements Runnable
{
	final MainActivity activity;
	RefreshRunnable(MainActivity _activity)
	{
		activity=_activity;
	}
	@Override
	public void run()
	{
		activity.updateExamTitles();
	}
	
}
