/*
 * Downloads a URL to a file, copies streams, and unpacks zip archives whose extracted files are
 * each encrypted to a sibling file and then removed. unZipFile checks each entry with isInsideDir,
 * creates parent folders through getRealFileName, writes the entry, then hands it to
 * ImageAESCoder.aesEncrypt. downloadFile names the output from the URL path and streams the body
 * through copy.
 */
package com.jallerex.ydtalk.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class ZipUtils {
	
    private static String TAG = ZipUtils.class.getSimpleName(); 
	
    /**
     * Used by copy as the read buffer and as the buffer size of both wrapping streams.
     */
    private static final int BUFF_SIZE = 1024*1024; // 1M Byte
        
    /**
     * 解压指定zip文档至指定文件夹，解压出的文件加密后删除原文件
     * @param zipFile 被解压文档
     * @param folderPath 解压路径
     * @return 解压成功返回true，失败返回false
     */
    public static boolean unZipFile(File zipFile, String folderPath){ 
        // Any exception stops at the current entry and returns false. Files already processed stay
        // on disk. The zip file is closed either way.
        ZipFile zf = null;
        try{
            // Entry names are joined to the folder as strings, so it needs its trailing separator.
            if (!folderPath.endsWith(File.separator)) {
                folderPath += File.separator;
            }
            zf = new ZipFile(zipFile);
            //目标路径不存在，创建该路径
            File file = new File(folderPath);
            if (!file.exists()) {
            	file.mkdirs();
            }
            Enumeration<ZipEntry> zList = zf.getEntries();
            // One buffer is reused for every entry.
            byte[] buf = new byte[4096];
            while (zList.hasMoreElements()){
                ZipEntry ze = zList.nextElement();
                // Checked before anything is created for the entry; an escaping name throws, and
                // the catch below turns that into a false return.
                if (!isInsideDir(file, ze.getName())) {
                    throw new IOException("Invalid zip entry: " + ze.getName());
                }
                //文件夹创建后跳过
                if (ze.isDirectory()) {
                    // folderPath ends with a separator (see above), so the directory lands inside it.
                    String dirstr = folderPath + ze.getName();
                    // Round-trips the path through the platform default charset.
                    String dirstr1 = new String(dirstr.getBytes());
                    File f = new File(dirstr1);
                    if(!f.exists()){
                        f.mkdir(); 
                    }
                    continue;
                }
                File outFile = getRealFileName(folderPath, ze.getName());
                if(!outFile.exists()) {
                    outFile.createNewFile(); 
                }
                //写入resource
                try (OutputStream os = new BufferedOutputStream(new FileOutputStream(outFile));
                     InputStream is = new BufferedInputStream(zf.getInputStream(ze))) {
                    int readLen = 0; 
                    while ((readLen = is.read(buf, 0, 4096)) != -1) {
                        os.write(buf, 0, readLen); 
                    }
                }
                //加密、删除resource
                // Only the file name's last dot gets the mark: "3.png" is stored as "3aes.png".
                String name = outFile.getName();
                // With no dot the whole name is kept and the mark is appended, so "readme" becomes
                // "readmeaes".
                int dot = name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.');
                File aesFile = new File(outFile.getParentFile(), name.substring(0, dot) + "aes" + name.substring(dot));
                ImageAESCoder.aesEncrypt(outFile.getPath(), aesFile.getPath());
                // Removes the plain extracted file, leaving the marked copy.
                outFile.delete();
            }
        }catch (Exception e){
               e.printStackTrace();
               return false;
        }finally{
               ZipFile.closeQuietly(zf);
        }
        return true;  
    }

    /**
     * Resolves both paths canonically so ".." segments and links are followed. With base /out,
     * entry "../x" resolves to /x and fails, and the separator added to the prefix keeps /outer
     * from passing as inside /out. An entry that resolves to the base itself is accepted.
     */
    private static boolean isInsideDir(File baseDir, String entryName) throws IOException {
        File base = baseDir.getCanonicalFile();
        String basePath = base.getPath();
        String targetPath = new File(base, entryName).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }
 
	/**
	 * Builds the path by string concatenation, so baseDir must end with a separator. "a/b/c.txt"
	 * under "/out/" creates /out/a/ and /out/a/b/ and returns /out/a/b/c.txt, while a name without
	 * separators goes straight under baseDir.
	 */
	public static File getRealFileName(String baseDir, String absFileName){   
	    String[] dirs=absFileName.split(File.separator);   
	    String lastDir =baseDir;
	    if(dirs.length>1){ 
	        for (int i = 0; i < dirs.length-1;i++) {   
	           lastDir+= (dirs[i]+File.separator);   
	           File dir=new File(lastDir);   
	           if(!dir.exists()){
	        	   dir.mkdirs();       
	           }   
	        }   
	        File ret=new File(lastDir,dirs[dirs.length-1]);   
	        return ret;
	    }else{   
	        File ret=new File(baseDir,absFileName);   
	        return ret;
	    }   
	} 
	
	/**
	 * Returns the saved file, or null if the URL is malformed or any I/O step fails.
	 */
	public static File downloadFile(String url,String out){
		URL mUrl = null;
    	String fileName = null;
    	File mFile = null;
    	try {
			mUrl = new URL(url);
			// The local name is the last segment of URL.getFile(), which includes any query
			// string.
			fileName = new File(mUrl.getFile()).getName();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
    	if(fileName!=null){
			File file = new File(out);
		    if (!file.exists()) {
		    	file.mkdirs();
		    }	
		    mFile = new File(out,fileName);			
		}
		
		if(mUrl != null){
			try {
				URLConnection connection = mUrl.openConnection();
				
				/*禁用压缩*/
				connection.setRequestProperty("Accept-Encoding", "identity");
	            // Headers must be set before connect; the identity encoding above asks the server
	            // not to compress the body.
	            connection.connect();
	            // mFile is non-null here because a parsed URL always yields a file name.
	            if (!mFile.exists()) {
	               mFile.createNewFile();
	            }
	            FileOutputStream mOutputStream = new FileOutputStream(mFile);
				copy(connection.getInputStream(), mOutputStream);
				mOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A file created before the failure stays on disk, possibly partial.
				mFile = null;
			}
		}
        return mFile;
        
	}
	
    /**
     * Copies to end of stream and always closes both streams. An error is printed and thrown on,
     * so callers can tell a partial copy.
     */
    public static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[BUFF_SIZE];

        BufferedInputStream in = new BufferedInputStream(input, BUFF_SIZE);
        BufferedOutputStream out = new BufferedOutputStream(output, BUFF_SIZE);
        int realLength;
        try {
            while ((realLength = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, realLength);
            }
            // Flushing inside the try means a write failure here is rethrown, not only printed by
            // close.
            out.flush();
            
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Output is closed first; a close failure on either stream is only printed, so the
            // other still gets closed.
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }	
    
    
}
