/*
 * Makes up to two socket exchanges with port 10047 of the server. The first sends a version
 * request and compares the reply with activity.versionName, and the second fetches any server
 * message into activity.serverMessage. Each pass opens a new socket and reports to MainActivity's
 * handler through the one Message obtained at the start. An empty version reply, or a version that
 * differs, ends the run before the message fetch.
 */
package com.tellenix.mainboard;

import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

import com.tellenix.account.model.UserAccount;
import com.tellenix.exam.ExamUtil;

@Deprecated
class VersionCheckTask implements Runnable
{
	final MainActivity activity;
	VersionCheckTask(MainActivity _activity)
	{
		activity=_activity;
	}
	@Override
	public void run()
	{
		int i = 0;
	
		Message msg = Message.obtain();
		byte[] buf;
		Socket socket;// 用自己的连接，LoginThread 同时在用 activity.socket
		// Pass 0 is the version check and pass 1 is the message fetch. Exceptions are caught
		// inside the loop, so pass 1 still runs if pass 0 throws.
		for (; i < 2; i++)
		{
			try
			{
				socket = new Socket();
				// Connect timeout of 3000 ms, as in LoginThread.
				socket.connect(new InetSocketAddress(ExamUtil.serverIp, 10047), 3000);
				if (socket.isConnected())
				{
					if (i == 0)
					{// 上传版本号
						
						PrintWriter writer = new PrintWriter(
								socket.getOutputStream());
						InputStream inputStream = socket.getInputStream();
						UserAccount userAccount=UserAccount.getInstance().load(activity);
						String request = "#E@V#E@R#S@T#A@RVERSION" + "#"
								+ userAccount.userName
								+ "#" + userAccount.password + "#"
								+ userAccount.phoneId;
						writer.write(request);
						writer.flush();
						
						BufferedReader reader=new BufferedReader(new InputStreamReader(inputStream));
						StringBuffer sb = new StringBuffer();
						for (String line = ""; (line = reader.readLine()) != null;)
						{
							sb.append(line);
						}
						String versioninfo = sb.toString();
						// An empty reply returns at once, so no server message is fetched.
						if(versioninfo.compareTo("")==0)
						{
							inputStream.close();
							socket.close();
							return;
						}
						else
						{
							// Every "@@" is removed, so "@@2.1@@" becomes "2.1". The result is
							// also copied into ExamUtil.cachedAccountId.
							activity.serverVersion = versioninfo.replace("@@", "");
							ExamUtil.cachedAccountId=activity.serverVersion;
							// Any difference from the local version name counts as a new version,
							// not only a higher one.
							if (!activity.versionName.equals(activity.serverVersion))
							{
								msg.what = MainActivity.MSG_NEW_VERSION;
								activity.handler.sendMessage(msg);
								inputStream.close();
								socket.close();
								return;
							}
						}
						inputStream.close();
						socket.close();
					}
					if (i == 1)
					{// 读取消息有无
						buf = new byte[2048];
						PrintWriter writer = new PrintWriter(
								socket.getOutputStream());
						InputStream inputStream = socket.getInputStream();
						UserAccount userAccount=UserAccount.getInstance().load(activity);
						String request = "#E@V#E@R#S@T#A@RGETMESSAGE#" + userAccount.userName
								+ "#" + userAccount.password
								+ "#" + userAccount.phoneId;
						writer.write(request);
						writer.flush();
						int length = 0;
						// Reads until the 2048-byte buffer is full or read returns -1 at end of
						// stream; length counts the bytes actually received.
						for (int n; length < buf.length && (n = inputStream.read(buf, length, buf.length - length)) > 0;)
						{
							length += n;
						}
						
						System.out.println("buf ");
						// Only the first three bytes decide the flag. If nothing was read they are
						// still the zeros of the new array, so the flag is 0.
						if(buf[0]==0&&buf[1]==0&&buf[2]==0)
						{
							activity.newMessageFlag=0;
						}
						else
						{
							activity.newMessageFlag=1;
						}
						System.out.println("MessageLength " + activity.newMessageFlag);
						// Decodes only the received bytes; a multi-byte UTF-8 character cut at the
						// 2048-byte limit is replaced during decoding.
						activity.serverMessage = new String(buf, 0, length, "UTF-8");
						msg.what = MainActivity.MSG_SERVER_MESSAGE;
						activity.handler.sendMessage(msg);
						inputStream.close();
						socket.close();
					}
				}
				else
				{
					msg.what = MainActivity.MSG_SERVER_TIMEOUT;
					activity.handler.sendMessage(msg);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	}
