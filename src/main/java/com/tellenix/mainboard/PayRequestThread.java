/*
 * Thread that runs the given Runnable and also holds the PayButtonListener that started it.
 */
package com.tellenix.mainboard;

class PayRequestThread extends Thread
{
	final PayButtonListener listener;
	PayRequestThread(PayButtonListener _listener,Runnable runnable)
	{
		super(runnable);
		listener=_listener;
	}
	

}
