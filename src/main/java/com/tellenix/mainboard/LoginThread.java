/*
 * Logs the saved account in over a raw TCP socket to port 10047 of ExamUtil.serverIp. It maps the
 * server's one-word reply to a handler message for MainActivity and, for the two VIP replies,
 * saves a new vip level. The socket is held in the activity's socket field rather than in a local.
 */
package com.tellenix.mainboard;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

import com.tellenix.account.model.UserAccount;
import com.tellenix.exam.ExamUtil;

class LoginThread extends Thread
{
	final MainActivity activity;
	LoginThread(MainActivity _activity)
	{
		activity=_activity;
	}
	@Override
	public void run()
	{
		try
		{
			activity.socket = new Socket();
			// The connect waits at most 3000 ms; a timeout throws and ends in message 2.
			activity.socket.connect(new InetSocketAddress(ExamUtil.serverIp, 10047), 3000);
			if (activity.socket.isConnected()) 
			{
				PrintWriter writer = new PrintWriter(
						activity.socket.getOutputStream());
				InputStream inputStream = activity.socket.getInputStream();
				UserAccount userAccount=UserAccount.getInstance().load(activity);
				// The request is a single string joined with "#": the fixed prefix and USERLOGIN,
				// then user name, password and phone id. No line terminator is written.
				String b = "#E@V#E@R#S@T#A@RUSERLOGIN#" + userAccount.userName
						+ "#" + userAccount.password
						+ "#" + userAccount.phoneId;
				writer.write(b);
				writer.flush();
				BufferedReader reader=new BufferedReader(new InputStreamReader(inputStream));
				StringBuffer sb = new StringBuffer();
				// Reads until the server closes its side, since readLine returns null only at end
				// of stream. Lines are joined without separators, so a reply of "VIP", a newline
				// and "9" still compares as "VIP9".
				for (String line = ""; (line = reader.readLine()) != null;)
				{
					sb.append(line);
				}
				String vip = sb.toString();
				
				inputStream.close();
				activity.socket.close();
				// TRUE saves vipLevel "0" and VIP9 saves "9", and both then send message 1. NOUSER
				// sends 3 and FALSE sends 4, each followed by the ChangeGuest local broadcast. Any
				// other text sends 2.
				if (vip.equals("TRUE"))
				{
					
					userAccount.vipLevel="0";
					UserAccount.getInstance().saveAccount(userAccount,activity);
				
					activity.handler.sendEmptyMessage(1);
			
				}
				else if (vip.equals("VIP9"))
				{
					userAccount.vipLevel="9";
					UserAccount.getInstance().saveAccount(userAccount,activity);
					activity.handler.sendEmptyMessage(1);
					
				}
				else if (vip.equals("NOUSER"))
				{
					activity.handler.sendEmptyMessage(3);
					LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.tellenix.ChangeGuest.LOCALBROADCAST"));
				}
				else if(vip.equals("FALSE"))
				{
					activity.handler.sendEmptyMessage(4);
					LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.tellenix.ChangeGuest.LOCALBROADCAST"));
				}
				else
				{
					activity.handler.sendEmptyMessage(2);
				}
			}
			else
			{
				activity.handler.sendEmptyMessage(2);
			}
		} 
		catch (IOException e)
		{
			// Connect, write and read failures all end here as message 2, the same code as an
			// unrecognised reply.
			activity.handler.sendEmptyMessage(2);
			e.printStackTrace();
		}
		
	}

}
