/*
 * Downloads one file over HTTP into a local file using one or more DownloadThread workers, and
 * keeps per-thread progress in FileService so a later run can resume. The constructor probes the
 * URL once and follows at most one 302, 303 or 307 redirect. It then reads Accept-Ranges to decide
 * whether resuming and several threads are allowed, takes the content length, and restores saved
 * per-thread lengths. download() sizes the local file, starts a thread for each unfinished block,
 * and polls every 900 ms until no worker is running, restarting any thread that reports -1. The
 * synchronized addDownloadedSize and saveThreadProgress let concurrent callers update the shared
 * total and the stored lengths.
 */
package app.com.hsgame.download;

import android.content.Context;
import android.util.Log;

import app.com.hsgame.network.NetworkStateManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileDownloader {
	private static final String TAG = FileDownloader.class.getSimpleName();

	private Context context;
	private FileService fileService;
	/**
	 * Set by download() once the downloaded total reaches or passes fileSize.
	 */
	private boolean complete = false;
	/**
	 * Raised by stop(), or by download() when the network is GPRS and DownloadService reports no
	 * download in progress.
	 */
	private boolean stopped;
	/* 已下载的文件长度 */
	private int downloadedLength = 0;
	/* 原始文件长度 */
	private int fileSize = 0;
	/**
	 * The array length fixes the thread count, and thread ids are index + 1. A null slot means
	 * download() found that block needed no thread, and the poll loop treats it as done.
	 */
	private DownloadThread[] threads;
	/* 本地保存的文件 */
	private File localFile;
	/* 缓存各线程下载的长度 */
	private Map<Integer, Integer> threadProgress = new ConcurrentHashMap<Integer, Integer>();
	/**
	 * Holds the time and byte total of the previous computeSpeed call under KEY_TIME and KEY_SIZE.
	 */
	private Map<String, Integer> speedRecord;
	private static final String KEY_TIME = "time";

	private static final String KEY_SIZE = "size";

	/* 每条线程下载的大小 */
	private int blockSize;
	private String url;
	/**
	 * True only when the probe response carried Accept-Ranges: bytes; otherwise the constructor
	 * forces a single thread.
	 */
	private boolean supportsResume = false;
	private String appId;
	public int getThreadCount() {
		return threads.length;
	}

	public void stop() {
		this.stopped = true;
	}

	public boolean isStopped() {
		return this.stopped;
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * Synchronized so concurrent callers cannot lose updates to the total that download() compares
	 * against fileSize.
	 */
	protected synchronized void addDownloadedSize(int size) {
		this.downloadedLength += size;
	}

	protected synchronized void resetDownloadedSize() {
		this.downloadedLength = 0;
	}

	/**
	 * Updates the in-memory length first, so a thread restarted by download() resumes from it, and
	 * then the stored row that the constructor reads on a later run. The row must already exist,
	 * because updateThreadProgress only updates and never inserts.
	 */
	protected synchronized void saveThreadProgress(int threadId, int progress) {
		this.threadProgress.put(threadId, progress);
		fileService.updateThreadProgress(appId, threadId, progress);
	}

	/**
	 * On success it sets fileSize, localFile, threads, blockSize and, when resuming,
	 * downloadedLength. Any failure, including a non-200 final response or a missing length, is
	 * logged and rethrown as a RuntimeException with a fixed message.
	 */
	public FileDownloader(Context context, String appId, String url,
			File downloadDir, String appName, int threadCount) {
		try {
			this.context = context;
			this.url = url;
			this.appId = appId;
			this.speedRecord = new HashMap<String, Integer>();
			fileService = FileService.getInstance();
			if (!downloadDir.exists()) {
				downloadDir.mkdirs();
			}

			// 打开连接
			HttpURLConnection conn = openConnection(url);
			if (conn != null) {
				log("第一次请求网站返回码=====================: "
						+ conn.getResponseCode());
				boolean isTemporaryRedirect = conn.getResponseCode() == 307;
				boolean isSeeOther = conn.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER;
				boolean isMovedTemporarily = conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP;
				boolean isRedirect = isTemporaryRedirect | isSeeOther
						| isMovedTemporarily;
				// The Location header is still readable after disconnect. url is replaced, so the
				// worker threads and the stored download path both use the redirect target.
				if (isRedirect) {
					conn.disconnect();// 重定向，把原来的连接关闭，重新建立连接
					String redirectUrl = conn.getHeaderField("Location");
					this.url = redirectUrl;
					log("重定向地址=====================: " + redirectUrl);
					conn = openConnection(redirectUrl);
				}
				logHeaders(conn);
				Map<String, String> headers = getHeaders(conn);
				// The map keys keep the server's spelling, so the lookup needs the exact name
				// Accept-Ranges and the exact value bytes.
				boolean support = headers.containsKey("Accept-Ranges")
						&& "bytes".equals(headers.get("Accept-Ranges"));
				if (support) {
					supportsResume = true;
					log("支持断点续传");
				} else {
					log("不支持断点续传,只开启一个线程");
					// This overrides the caller's count, and the threads array below is sized from
					// it.
					threadCount = 1;
				}
				log("网站响应返回码=====================: " + conn.getResponseCode());
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// 根据响应获取文件大小
					this.fileSize = conn.getContentLength();
					// getContentLength gives -1 when the length header is absent, and the block
					// split below needs a positive size.
					if (this.fileSize <= 0) {
						throw new RuntimeException("Unkown file size ");
					}

					getFileName(conn);// 获取文件的名称
					this.localFile = FileService.getDownloadFile(
							downloadDir.getPath(), appId, appName + ".apk");// 构建保存下载文件的对象
					// 读取各线程已经下载的长度
					Map<Integer, Integer> logdata = fileService
							.getThreadProgress(appId);

					// 如果存在下载记录
					if (logdata.size() > 0) {
						// 把各条线程已经下载的数据长度放入hashMap
						for (Map.Entry<Integer, Integer> entry : logdata
								.entrySet()) {
							this.threadProgress.put(entry.getKey(),
									entry.getValue());
						}
					}

					// 按照线程数创建下载线程数组
					this.threads = new DownloadThread[threadCount];

					// 记录数与线程数一致且支持断点续传时，接着原来的进度下载
					if (threadProgress.size() == threads.length
							&& supportsResume) {
						// Resume only when the number of saved rows matches the thread count;
						// otherwise download() resets every thread to 0.
						this.downloadedLength = sumThreadProgress();
						log("已经下载的长度" + downloadedLength);
					}

					// This is a ceiling division, so the blocks cover the whole file. Example: 10
					// bytes over 3 threads gives 10 % 3 = 1, so the block size is 3 + 1 = 4 and
					// the blocks are 4, 4 and 2 bytes. 9 bytes gives blocks of 3.
					this.blockSize = fileSize % threads.length == 0 ? fileSize
							/ threads.length : fileSize / threads.length + 1;// 计算每条线程下载的大小
					conn.disconnect();// 探测用的连接用完即关
				} else {
					throw new RuntimeException("server no response ");
				}
			} else {
				throw new RuntimeException("server no response ");
			}
		} catch (Exception e) {
			log(e.toString());
			throw new RuntimeException("don't connection this url");
		}
	}

	/**
	 * 获得http连接
	 */
	private HttpURLConnection openConnection(String httpUrl) {
		// Returns null when the URL is malformed or openConnection fails, and the constructor
		// turns that into "server no response". If only connect() fails, the unconnected object is
		// still returned.
		HttpURLConnection conn = null;
		try {
			URL url = new URL(httpUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept",
					"image/gif, image/jpeg, image/pjpeg, image/pjpeg, "
							+ "application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, "
							+ "application/x-ms-xbap, application/x-ms-application, "
							+ "application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			conn.setRequestProperty("Accept-Language", "zh-CN");
			conn.setRequestProperty("Referer", httpUrl);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty(
					"User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; "
							+ "Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; "
							+ ".NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Accept-Ranges", "bytes");
			conn.connect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return conn;
	}

	/**
	 * 获取文件名称
	 */
	private String getFileName(HttpURLConnection conn) {
		// Takes the text after the last slash, so a URL ending in /game.apk gives game.apk. Only
		// when that text is blank does it look for Content-Disposition, and failing that it uses a
		// random UUID name.
		String filename = this.url.substring(this.url.lastIndexOf('/') + 1);// 截取url的字符串作为文件名称
		if (filename == null || "".equals(filename.trim())) {// 如果获取不到文件名称
			// getHeaderField(i) returns null past the last header, which ends the scan.
			for (int i = 0;; i++) {
				String mine = conn.getHeaderField(i);
				if (mine == null) {
					break;
				}
				if ("content-disposition".equalsIgnoreCase(conn.getHeaderFieldKey(i))) {
					// The match runs on the lowercased value, so the returned name is lowercase.
					// It also keeps anything after filename=, such as quotes.
					Matcher m = Pattern.compile(".*filename=(.*)").matcher(
							mine.toLowerCase());
					if (m.find()) {
						return m.group(1);
					}
				}
			}
			filename = UUID.randomUUID() + ".tmp";// 默认名称
		}
		return filename;
	}

	/**
	 * 开始下载文件
	 * 
	 * @throws Exception
	 */
	public int download(DownloadListener listener) throws Exception {
		// Blocks the caller until no worker is running, then returns downloadedLength. Every
		// exception, including the SocketException raised when all threads fail, is rethrown as a
		// plain Exception with a fixed message.
		try {
			RandomAccessFile randOut = new RandomAccessFile(this.localFile, "rw");// 本地的文件
			try {
				if (this.fileSize > 0) {
					// The file is grown to full size up front so a block can be written at any
					// offset.
					randOut.setLength(this.fileSize);// 指定本地文件的大小
				}
			} finally {
				randOut.close();
			}
			URL url = new URL(this.url);

			/* 线程记录数与线程数不一致时重新初始化各线程的下载长度 */
			if (this.threadProgress.size() != this.threads.length) {
				// Runs when there was no saved record or the saved count differs. Ids 1..n all
				// start at 0, so the get(i + 1) lookups below always find a value.
				this.threadProgress.clear();
				for (int i = 0; i < this.threads.length; i++) {
					this.threadProgress.put((i + 1), 0);
				}
				this.downloadedLength = 0;
			}

			// 为未完成下载的线程开启新的线程
			for (int i = 0; i < this.threads.length; i++) {
				int downloadedLength = this.threadProgress.get(i + 1);// 通过特定的线程ID获取该线程已经下载的长度
				if (downloadedLength < this.blockSize
						&& this.downloadedLength < this.fileSize) {// 判断线程是否完成了下载
					// A thread starts only if its saved length is below blockSize and the total is
					// still short of fileSize.
					this.threads[i] = new DownloadThread(this, url,
							this.localFile, this.blockSize, downloadedLength,
							i + 1);// 初始化特定id的线程
					this.threads[i].setPriority(7);// 设置线程的优先级,但不能保证严格按照这个级别来执行
					this.threads[i].start();// 启动线程
				} else {
					this.threads[i] = null;
				}
			}
			fileService.deleteDownloadInfo(appId);// 如果存在下载记录，删除它们，然后重新添加
			// Writes one row per thread id, with the current url and fileSize. These are the rows
			// that saveThreadProgress later updates and that the constructor reads back.
			fileService.saveDownloadInfo(appId, this.url,
					this.threadProgress, getFileSize());// 把各线程的下载长度保存进数据库
			boolean notice = false;
			boolean finished = false;
			boolean failed = false;
			while (!finished) {
				// 处于GPRS网络时停止下载并设置标志为true
				NetworkStateManager connMgr = NetworkStateManager.getInstance();
				if (connMgr == null) {
					log("current connInfo is null");
				}
				// This only sets flags: notice is passed to onGprsRequest after the loop ends.
				if (connMgr != null && connMgr.isGprs()&&!DownloadService.isDownloading()) {
					stopped = true;
					notice = true;// 需要提示用户
				}
				// The poll interval also spaces the computeSpeed samples, which are ignored when
				// they are 3 s or more apart.
				Thread.sleep(900);
				finished = true;// 默认设置变量为全部完成

				// 如果我们仍在下载，那么没完成；如果全部失败，就失败
				failed = true;
				for (int i = 0; i < this.threads.length; i++) {
					if (this.threads[i] != null && !this.threads[i].isFinished()) {// 如果发现线程未完成下载
						finished = false;// 设置标志为下载没有完成
						// getDownloaded() returning -1 marks a failed thread. It is replaced by a
						// new one that resumes from the length last stored in threadProgress.
						if (this.threads[i].getDownloaded() == -1) {// 如果下载失败,
							this.threads[i] = new DownloadThread(this, url,
									this.localFile, this.blockSize,
									this.threadProgress.get(i + 1), i + 1);// 重新开启线程下载
							this.threads[i].setPriority(7);
							this.threads[i].start();
						}
					}
					// failed stays true only if every slot is null or isFailed(); a single live
					// thread makes it false.
					if (this.threads[i] == null || this.threads[i].isFailed()) {
						failed = failed && true;
					} else {
						failed = false;
					}
				}
				if (listener != null) {
					// This uses the shared field, not the local of the same name in the start
					// loop.
					int speed = computeSpeed(downloadedLength);
					listener.onProgress(appId, downloadedLength, speed);
				}
			}
			if (failed) {
				throw new SocketException("file download error");
			}

			// An exactly equal total is complete. A shorter total, after a stop, reports a pause
			// and the GPRS notice flag. A larger total also counts as complete and clears the
			// stored rows.
			if (downloadedLength == fileSize) {// 文件下载完整时的处理
				complete = true;
				if (listener != null) {
					listener.onFinished(appId);
				}
			} else if (listener != null && downloadedLength < fileSize) {// 文件没下载完整情况的处理
				listener.onPause(appId);
				listener.onGprsRequest(notice);
			} else if (listener != null && downloadedLength > fileSize) {// 已下载长度超过文件大小
				// 删除所有下载记录，然后显示下载完成
				complete = true;
				fileService.deleteDownloadInfo(appId);
				listener.onFinished(appId);
			}

			/* 不支持断点续传时重置已下载长度 */
			if (!isResumable()) {
				// Without range support the next call starts from byte 0, so this call also
				// returns 0.
				resetDownloadedSize();
			}
		} catch (Exception e) {
			log("下载错误e:" + e.toString() + e.getMessage());
			throw new Exception("file download error");
		}
		return this.downloadedLength;
	}

	/**
	 * 计算下载速度,返回值的单位是byte/s
	 */
	private int computeSpeed(int downloadedLength) {
		// Milliseconds are cut to int, so only differences are used, and the currentTime >
		// lastTime check drops a sample across a wrap. Example: 200000 more bytes in 900 ms gives
		// 200000 * 1000 / 900 = 222222 B/s. A gap of 3 s or more, or no growth, gives 0, and the
		// sample is stored either way.
		int currentTime = (int) System.currentTimeMillis();
		int lastTime;
		int lastSize;
		int speed = 0;
		if (this.speedRecord.containsKey(KEY_TIME)
				&& this.speedRecord.containsKey(KEY_SIZE)) {
			lastTime = this.speedRecord.get(KEY_TIME);
			lastSize = this.speedRecord.get(KEY_SIZE);

			if (currentTime - lastTime < 3000 && currentTime > lastTime
					&& downloadedLength > lastSize) {
				speed = (int) ((downloadedLength - lastSize) * 1000L
						/ (currentTime - lastTime));
			}
		}

		this.speedRecord.put(KEY_TIME, currentTime);
		this.speedRecord.put(KEY_SIZE, downloadedLength);
		return speed;
	}

	public static Map<String, String> getHeaders(HttpURLConnection conn) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// Reads headers by index until getHeaderField returns null. The status line is stored
		// under a null key, and a repeated header name keeps only its last value.
		for (int i = 0;; i++) {
			String value = conn.getHeaderField(i);
			if (value == null) {
				break;
			}
			String key = conn.getHeaderFieldKey(i);
			map.put(key, value);
		}
		return map;
	}

	public static void logHeaders(HttpURLConnection conn) {
		Map<String, String> headers = getHeaders(conn);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			log("Header=========:"
					+ (header.getKey() != null ? header.getKey() + ":" : "")
					+ header.getValue());
		}
	}

	public boolean isResumable() {
		return supportsResume;
	}

	public boolean isComplete() {
		return complete;
	}

	/**
	 * Sums ids 1 through size(), so it relies on the saved thread ids running consecutively from
	 * 1.
	 */
	private int sumThreadProgress() {
		int sum = 0;
		for (int i = 0; i < this.threadProgress.size(); i++) {
			sum += this.threadProgress.get((i + 1));// 取出每个线程已经下载的值并累加在一块
		}
		return sum;
	}

	public int getDownloadedSize() {
		return downloadedLength;
	}

	private static void log(String msg) {
		Log.i(TAG, msg);
	}
}
