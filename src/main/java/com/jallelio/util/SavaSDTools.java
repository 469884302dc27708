/*
 * Static helpers that put data on external storage. One downloads an image URL into a fixed image
 * folder unless a file of that name already exists. One writes a text stream to a cache file, and
 * one reads such a file back as a byte stream. Both folder paths are built from the external
 * storage root when the class loads, and each method creates its folder before it touches files.
 * Errors are printed and swallowed, so callers learn of failure only from a missing file or a null
 * result.
 */
package com.jallelio.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class SavaSDTools {
	/**
	 * Folder for saveFile; fileName is appended directly, so the trailing slash is what separates
	 * folder and name.
	 */
	public static String saveDir = Environment.getExternalStorageDirectory()+"/jallelio/image/";
	/**
	 * Folder created by WriteXml and ReadXml; their sFilePath is used as given, so it need not lie
	 * inside this folder.
	 */
	public static String saveCacheDir = Environment.getExternalStorageDirectory()+"/jallelio/Cache/";
	
	public SavaSDTools() {
		super();
	}
	
	/**
	 * 保存网络图片到SD卡
	 * @param fileName 保存的文件名称
	 * @param picUrl 图片地址
	 */
	public static void saveFile(String fileName,String picUrl){
		File dir = new File(saveDir);
		if (!dir.exists()) {
			dir.mkdirs();
			LogUtlis.e("------创建目录------", "------>"+dir.getPath());
		}
		String filePath = saveDir+fileName;
		File file = new File(filePath);
		// An existing file is taken as already downloaded and no request is made, so a second call
		// with the same name returns at once.
		if(!file.exists()){
			try {
				file.createNewFile();
				LogUtlis.e("------创建文件------", "------->"+filePath);
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			HttpURLConnection connection = null;
			InputStream inputStream = null;
			try {
				URL url = new URL(picUrl);
				connection = (HttpURLConnection) url.openConnection();
				// Six-second limit on connecting only; no read timeout is set here.
				connection.setConnectTimeout(6*1000);
				inputStream = connection.getInputStream();
				FileOutputStream outputStream = new FileOutputStream(file);
				int len=0;
				byte[] bs =new byte[1024*4];
				// Copies in 4 KB chunks until read returns -1 at end of stream.
				while(-1!=(len=inputStream.read(bs))){
					outputStream.write(bs, 0, len);
				}
				outputStream.close();
			} catch (Exception exception) {
				exception.printStackTrace();
				// A failed download leaves no file, so a later call tries it again.
				file.delete();
			} finally{
				if(connection!=null && inputStream !=null){
					try {
						inputStream.close();
						connection.disconnect();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	
	/**
	 * 将inputstream转换成string,保存到本地
	 * @param responseStream 缓存数据
	 * @param sFilePath 保存文件地址
	 */
	public static void WriteXml(InputStream responseStream,String sFilePath){ 
		File dir = new File(saveCacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
			LogUtlis.e("------创建目录------", "------>"+dir.getPath());
		}
		File file = new File(sFilePath);
		try {
			BufferedReader bufReader = new BufferedReader(new InputStreamReader(responseStream));
			StringBuffer buffer = new StringBuffer();
			String line = null;
			// readLine strips line terminators, so the lines are joined with nothing between them;
			// a three-line document becomes one line on disk.
			while((line=bufReader.readLine())!=null){
				buffer.append(line);
			}
			String sBuf = buffer.toString();
			// FileWriter replaces any earlier contents of the file.
			PrintWriter pWriter = new PrintWriter(new FileWriter(file));
			pWriter.print(sBuf);
			pWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * 将本地xml转换成inputstream
	 * @param sFilePath 读取文件地址
	 * @return 字节流
	 */
	public static  InputStream ReadXml(String sFilePath) {
		File dir = new File(saveCacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
			LogUtlis.e("------创建目录------", "------>"+dir.getPath());
		}
		String sResponse = "";  
		BufferedReader bufReader = null;
		ByteArrayInputStream inStream = null;
		try {  
			bufReader = new BufferedReader(new FileReader(sFilePath));
			String sReadLine = null;  
			while ((sReadLine = bufReader.readLine()) != null) {  
				// Lines are concatenated without separators, the same form WriteXml writes.
				sResponse = sResponse + sReadLine;  
			}  
			// getBytes uses the platform default charset.
			inStream = new ByteArrayInputStream(sResponse.getBytes());
		} catch (FileNotFoundException e1) {  
			e1.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		} finally{
			if(null !=bufReader){
				try {
					bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Null when the file can't be opened or read, since inStream is only set after the whole
		// file has been read.
		return inStream;  
	}

}
