package com.tellenix.tools;

import com.tellenix.exam.ExamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP文件上传下载及zip解压。
 * 服务器和账号取自系统属性ftp.host、ftp.port、ftp.user、ftp.password。
 */
public class FtpManager {

	private FTPClient ftpClient = new FTPClient();

	/**
	 * Disconnects and returns false when the greeting reply is not a positive completion or login
	 * fails. I/O errors propagate. Passive mode and binary type are set only after login.
	 */
	private boolean connect() throws IOException {
		ftpClient.setControlEncoding("UTF-8");
		// Host defaults to ExamUtil.serverIp and port to 21 when the system properties are unset.
		ftpClient.connect(System.getProperty("ftp.host", ExamUtil.serverIp), Integer.getInteger("ftp.port", 21));
		if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())
				|| !ftpClient.login(System.getProperty("ftp.user", "anonymous"), System.getProperty("ftp.password", ""))) {
			ftpClient.disconnect();
			return false;
		}
		ftpClient.enterLocalPassiveMode();
		// Binary mode keeps archive and image bytes intact; ASCII mode could rewrite line endings.
		ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		return true;
	}

	// 下载remotePath到localDir下的fileName，每下载5%报告一次进度
	public void downloadFile(String remotePath, String localDir, String fileName, DownloadCallback callback)
			throws IOException {
		if (!connect()) {
			callback.onDownloadProgress("ftp连接失败", 0, null);
			return;
		}
		FTPFile[] files = ftpClient.listFiles(remotePath);
		// An empty listing is treated like a missing file, and retrieveFileStream is not called.
		InputStream in = files.length == 0 ? null : ftpClient.retrieveFileStream(remotePath);
		if (in == null) {// 文件不存在或服务器拒绝传输
			callback.onDownloadProgress("ftp上文件不存在", 0, null);
		} else {
			long total = files[0].getSize();
			File localFile = new File(localDir, fileName);
			localFile.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(localFile);
			byte[] buffer = new byte[8192];
			long done = 0;
			long step = 0;
			int len;
			try {
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					done += len;
					// Reports each time the downloaded twentieth grows. With a total of 1,000,000
					// bytes the first report comes at 50,000 bytes. A size of 0 gives no progress
					// reports.
					if (total > 0 && done * 20 / total > step) {
						step = done * 20 / total;
						callback.onDownloadProgress("ftp文件正在下载", done, localFile);
					}
				}
			} catch (IOException e) {
				// On a read or write error the connection is dropped before rethrowing. Both
				// streams still close in finally.
				ftpClient.disconnect();
				throw e;
			} finally {
				out.close();
				in.close();
			}
			// completePendingCommand must follow closing the stream to end the transfer. Success
			// is reported only when the server confirms it.
			if (ftpClient.completePendingCommand()) {
				callback.onDownloadProgress("ftp文件下载成功", done, localFile);
			}
		}
		// Logout and the disconnect status also follow a missing file.
		ftpClient.logout();
		ftpClient.disconnect();
		callback.onDownloadProgress("ftp断开连接", 0, null);
	}

	// 上传localDir下的所有文件到remoteDir
	public void uploadDirectory(String localDir, String remoteDir, TransferCallback callback) throws IOException {
		if (!connect()) {
			callback.onTransfer("ftp连接失败", 0, null);
			return;
		}
		// The result is not checked, so an existing remote directory does not stop the upload.
		ftpClient.makeDirectory(remoteDir);
		boolean stored = true;
		long size = 0;
		File[] files = new File(localDir).listFiles();
		for (File file : files) {
			if (file.isFile()) {
				InputStream in = new FileInputStream(file);
				// One failed file clears stored, but the loop goes on with the rest.
				// Subdirectories are skipped.
				stored &= ftpClient.storeFile(remoteDir + "/" + file.getName(), in);
				in.close();
				size += file.length();
			}
		}
		// Success is reported only if every file was stored. size is the total bytes of the
		// regular files.
		if (stored) {
			callback.onTransfer("ftp文件上传成功", size, new File(localDir));
		}
		ftpClient.logout();
		ftpClient.disconnect();
		callback.onTransfer("ftp断开连接", 0, null);
	}

	// 解压zip文件到outDir
	public static void unzipFile(String zipPath, String outDir) throws IOException {
		ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipPath));
		byte[] buffer = new byte[8192];
		ZipEntry entry;
		// The trailing separator makes the prefix check exact: without it, "/data/out" would also
		// match "/data/outside".
		String dir = new File(outDir).getCanonicalPath() + File.separator;
		while ((entry = zipIn.getNextEntry()) != null) {
			File file = new File(outDir, entry.getName());
			if (!file.getCanonicalPath().startsWith(dir)) {// 条目不得解压到outDir之外
				zipIn.close();
				throw new IOException("zip条目超出解压目录: " + entry.getName());
			}
			if (entry.isDirectory()) {
				file.mkdirs();
			} else {
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				int len;
				// read returns -1 at the end of each entry. That ends this loop, and the outer
				// loop moves on to the next entry.
				while ((len = zipIn.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				out.close();
			}
		}
		zipIn.close();
	}
}
