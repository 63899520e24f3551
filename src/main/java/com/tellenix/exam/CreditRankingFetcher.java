/*
 * Runs on its own thread to send the user's credit score to the ranking server over a plain
 * socket, or only look up the ranking, and then parses the "#"-separated reply into six score
 * bands. The shared RankingByCredit object passed in supplies the socket, handler and selected
 * rank id. It receives netList, totalPeople, itemSizes, myRank and the static rankReply. Results
 * go to ranking.handler as message 1 on success, 2 on an I/O failure, and 3 on a short, malformed
 * or non-numeric reply.
 */
package com.tellenix.exam;

import com.tellenix.jijinxiaoshou.R;
import com.tellenix.account.model.UserAccount;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;

class CreditRankingFetcher extends Thread {
	final RankingByCredit ranking;

	CreditRankingFetcher(RankingByCredit ranking) {
		this.ranking = ranking;
	}

	public void run() {
		// Clearing before connecting means every failure path leaves netList empty rather than
		// holding the rows of an earlier reply.
		this.ranking.netList.clear();

		try {
			this.ranking.socket = new Socket();
			// A connect that does not finish within 3000 ms throws an IOException, which ends in
			// message 2.
			this.ranking.socket.connect(new InetSocketAddress(ExamUtil.serverIp, 10047), 3000);
			if (this.ranking.socket.isConnected()) {
				// Only one read into this 100-byte buffer is made, so only what arrives in that
				// single read is parsed.
				int bufferSize = 100;
				byte[] buffer = new byte[bufferSize];
				PrintWriter writer = new PrintWriter(this.ranking.socket.getOutputStream());
				InputStream input = this.ranking.socket.getInputStream();
				int credit = RankingByCredit.curCredit;
				UserAccount account = UserAccount.getInstance().load(this.ranking);

				int i;
				// The flag picks the command: PUT submits the credit and GET only looks it up.
				// Both carry the same user, phone, rank id and credit fields.
				if (!ExamUtil.rankingLookupOnly) {
					writer.write("#E@V#E@R#S@T#A@RPUTRANKINGBYCREDIT#" + account.userName + "#" + account.password + "#" + account.phoneId + "#" + RankingByCredit.selectedRankId + "#" + credit);
				}

				if (ExamUtil.rankingLookupOnly) {
					writer.write("#E@V#E@R#S@T#A@RGETRANKINGBYCREDIT#" + account.userName + "#" + account.password + "#" + account.phoneId + "#" + RankingByCredit.selectedRankId + "#" + credit);
				}

				// Resetting here means the next fetch submits again unless a caller sets the flag
				// anew.
				ExamUtil.rankingLookupOnly = false;
				writer.flush();
				input.read(buffer);
				this.ranking.socket.close();
				String response = new String(buffer);

				// The reply ends with "@@"
				int index;
				// Scans for two consecutive '@' bytes (64). Example: "3#1#2#3#4#5#6@@" stops at
				// index 13. With no marker the loop stops at 98, leaving the last buffer byte out
				// of the substring.
				for (index = 0; buffer[index] != 64 || buffer[index + 1] != 64; ) {
					if (++index >= bufferSize - 1) {
						break;
					}
				}

				//保存服务器传回来的整条信息
				RankingByCredit.rankReply = response.substring(0, index);
				input.close();

				// A reply under 10 characters is treated as a network error and reported as
				// message 3.
				if (RankingByCredit.rankReply.length() < 10) {
					System.out.println("net is wrong");
					this.ranking.handler.sendEmptyMessage(3);
					return;
				}

				String[] parts = RankingByCredit.rankReply.split("#");
				// A valid reply has exactly 7 fields: the user's rank first, then six band counts.
				if (parts.length != 7) {
					this.ranking.handler.sendEmptyMessage(3);
					return;
				}

				// Example: "5#1#2#3#4#5#6" gives totalPeople 1+2+3+4+5+6 = 21 and myRank "5".
				this.ranking.totalPeople = Integer.parseInt(parts[1]) + Integer.parseInt(parts[2]) + Integer.parseInt(parts[3]) + Integer.parseInt(parts[4]) + Integer.parseInt(parts[5]) + Integer.parseInt(parts[6]);
				// The sizes are reversed so that index 0 is parts[6], matching the "91-100" row
				// built first below.
				float[] sizes = new float[]{Float.parseFloat(parts[6]), Float.parseFloat(parts[5]), Float.parseFloat(parts[4]), Float.parseFloat(parts[3]), Float.parseFloat(parts[2]), Float.parseFloat(parts[1])};
				this.ranking.itemSizes = sizes;
				this.ranking.myRank = parts[0];
				String[] ranges = new String[]{"91-100", "81-90", "71-80", "61-70", "51-60", "0-50", null};
				Integer[] colors = new Integer[]{R.color.color_0, R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4, R.color.color_5};

				// Row i takes color i, range i and count parts[6 - i]. So i = 0 pairs "91-100"
				// with parts[6], and i = 5 pairs "0-50" with parts[1]. index is reused here as
				// that field position.
				for (i = 0; i < 6; ++i) {
					HashMap item = new HashMap();
					item.put("ItemImage", colors[i]);
					item.put("ItemTitle", "考分：" + ranges[i]);
					index = 6 - i;
					item.put("ItemSecond", "人数：" + parts[index]);
					this.ranking.netList.add(item);
				}

				this.ranking.handler.sendEmptyMessage(1);
			}
		} catch (IOException e) {
			e.printStackTrace();
			this.ranking.handler.sendEmptyMessage(2);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			this.ranking.handler.sendEmptyMessage(3);
		}
	}
}
