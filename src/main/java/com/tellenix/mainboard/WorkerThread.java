/*
 * Thread that runs the given Runnable and keeps a reference to the MainActivity that created it.
 */
package com.tellenix.mainboard;

class WorkerThread extends Thread
{
	final MainActivity activity;
    WorkerThread(MainActivity _activity,Runnable runnable)
    {
    	super(runnable);
    	activity=_activity;
    }
}
