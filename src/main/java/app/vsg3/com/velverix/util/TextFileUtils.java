/*
 * Writes a string to a text file in GB2312 and reads a whole text file back, choosing the decoder
 * from any byte-order mark and defaulting to GBK. The two methods share no state. Errors are
 * printed and swallowed. readTextFile returns what it has read so far, or "" if opening failed,
 * and writeTextFile writes nothing when it can't open the output.
 */
package app.vsg3.com.velverix.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class TextFileUtils {
	private static final String tag = TextFileUtils.class.getSimpleName();

	public static void writeTextFile(String dir, String fileName,
			StringBuilder content) {
		File dirFile = new File(dir);
		// mkdir creates only the last path level, so a missing parent makes it fail. The path is
		// then not a directory, so the write is abandoned after a log line.
		if (dirFile != null && !dirFile.exists() && !dirFile.mkdir()) {
			if (!dirFile.isDirectory()) {
				Log.d(tag, "Error: make dir failed!");
				return;
			}
		}

		String content_str = content.toString();
		String path = dir + File.separator + fileName;

		File f = new File(path);

		if (f != null) {
			if (f.exists()) {
				// Any existing file is removed first, so the new content fully replaces it.
				f.delete();
			}
			OutputStreamWriter writer;
			try {
				try {
					// Content is encoded as GB2312, and characters outside that set are written as
					// the encoder's replacement bytes.
					writer = new OutputStreamWriter(new FileOutputStream(f),
							"GB2312");
					try {
						writer.write(content_str);
						writer.flush();
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 按文件头判断编码，读取全部文本行
	 **/
	public static String readTextFile(String filePath) {
		File file = new File(filePath);
		String temp = "";
		String content = "";
		BufferedReader br;
		try {
			FileInputStream fis = new FileInputStream(file);
			BufferedInputStream bis = new BufferedInputStream(fis);
			// mark(4) lets reset rewind after the three-byte peek, so the decoder reads the stream
			// from the start; only the UTF-8 branch skips the BOM.
			bis.mark(4);
			byte[] first3bytes = new byte[3];
			bis.read(first3bytes);//找到文档的前三个字节并自动判断文档类型。  
			bis.reset();

			// A file shorter than three bytes leaves zeros in the peek buffer and falls through to
			// GBK.
			if (first3bytes[0] == (byte) 0xEF && first3bytes[1] == (byte) 0xBB  
            && first3bytes[2] == (byte) 0xBF)  
            {// utf-8   
                    bis.skip(3);// 跳过BOM
                    br = new BufferedReader(new InputStreamReader(bis, "utf-8"));  
            }// unicode   
            else if (first3bytes[0] == (byte) 0xFF  
                    && first3bytes[1] == (byte) 0xFE) {  
                    br = new BufferedReader(new InputStreamReader(bis, "unicode"));  
            }// utf-16be   
            else if (first3bytes[0] == (byte) 0xFE  
                    && first3bytes[1] == (byte) 0xFF) {  
                    br = new BufferedReader(new InputStreamReader(bis, "utf-16be"));  
            }// utf-16le   
            else if (first3bytes[0] == (byte) 0xFF  
                    && first3bytes[1] == (byte) 0xFF) {  
                    br = new BufferedReader(new InputStreamReader(bis, "utf-16le"));  
            }// GBK   
            else {  
                    br = new BufferedReader(new InputStreamReader(bis, "GBK"));  
            }  

			temp = br.readLine();
			while (temp != null) {
				// Each line gets "\n", so CRLF endings become LF and a final newline is always
				// added. A failure mid-read keeps the text read so far.
				content = content + temp + "\n";
				temp = br.readLine();
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}
}
