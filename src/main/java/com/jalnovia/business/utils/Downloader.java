/*
 * Downloads one URL in parallel byte ranges, with pause, resume and saved progress. download
 * starts a coordinator thread. That thread reads the content length, records it, preallocates the
 * local file and reports the length as message 0. It then starts threadCount part threads over
 * equal ranges. Each part resumes from its saved count, writes its range in place, saves progress
 * after every chunk and sends the running total as message 1. Any failure sends message 3. Pause
 * and resume share the dao monitor with the waiting part threads.
 */
package com.jalnovia.business.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalnovia.business.data.db.InfoDao;
import com.jalnovia.business.data.model.Info;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Downloader {
	
    /**
     * Set by the coordinator before it starts the part threads, so Thread.start makes the value
     * visible to them.
     */
    private int fileLen;
    /**
     * Shared by all part threads; each adds its bytes and sends the sum under this Downloader's
     * lock, so no addition is lost and the sums arrive in order.
     */
    private int done;
    private Handler handler;
    private InfoDao dao;
    /**
     * Volatile so the part threads see pause and resume without taking a lock.
     */
    private volatile boolean isPause;

    

    public Downloader(Context context, Handler handler) {
        this.dao = new InfoDao(context);
        this.handler = handler;
    }
    

    /**
     * 下载资源
     * @param path 资源路径
     * @param threadCount 下载的线程个数
     */
    public void download(String path, int threadCount){
    	Log.e("path:::", path);
    	// The network work runs on its own thread, so download returns at once.
    	new MyDownLoadThread(path, threadCount).start();
	}
    
    /**
     * 暂停下载
     */
    public void pause(){
        // Takes effect only when a part thread next checks the flag after a read.
        this.isPause = true;
    }

    /**
     * 恢复下载
     */
    public void resume(){
        this.isPause = false;
        // The flag is cleared before notifyAll, and both use the same monitor as the wait, so
        // woken threads leave their wait loop.
        synchronized(dao){
            dao.notifyAll();//唤醒阻塞的线程
        }
    }
    
    class MyDownLoadThread extends Thread{
    	String path;
    	int threadCount;
    	MyDownLoadThread(String path, int threadCount){
    		this.path = path;
    		this.threadCount = threadCount;
    	}
    	public void run(){
    		try {
    			URL url = new URL(path);//创建URL
    			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
    			
                // getResponseCode sends the request, and any code other than 200 goes to the
                // failure path.
                int code = conn.getResponseCode();
                if(code == 200){//请求成功
                    //1,在本地创建一个临时文件
                	//获取服务端的文件的长度
                	fileLen = conn.getContentLength();
                	// A query result of -1 means no length is stored yet, so the length is
                	// recorded only the first time for a path.
                	if(dao.infolen_query(path)==-1)
                    dao.infolen_insert(path, fileLen);
                	// The local file name is the text after the last '=' in the URL, plus
                	// ".jalnovia".
                	String patha=path.substring(path.lastIndexOf("=")+1);
                    String fName = patha+".jalnovia";
                    File dir = new File(android.os.Environment.getExternalStorageDirectory()+Utils.paths);
                    if(!dir.exists()){
                        dir.mkdirs();
                    }
                    File file = new File(android.os.Environment.getExternalStorageDirectory()+Utils.paths, fName);
                    // The resolved file must lie inside dir. A name whose ".." segments climb out
                    // throws IOException, which is reported as message 3.
                    if(!file.getCanonicalPath().startsWith(dir.getCanonicalPath()+File.separator)){
                        throw new IOException("Invalid file name: "+fName);
                    }

                    if(!file.exists()){
                        file.createNewFile();
                    }
                    RandomAccessFile raf = new RandomAccessFile(file, "rws");
                    // Preallocating the full length lets each part seek to its own offset and
                    // write without waiting on the others.
                    raf.setLength(fileLen);
                    raf.close();
                    //发送长度消息
                    Message msg = new Message();
                    msg.what = 0;
                    msg.getData().putInt("fileLen", fileLen);
                    handler.sendMessage(msg);
                    // Ceiling division: fileLen 10 and threadCount 3 give partLen 4 and ranges
                    // 0-3, 4-7 and 8-11, and HTTP range rules cut the last one at the end of the
                    // file. threadCount must be positive, or this division throws
                    // ArithmeticException.
                    int partLen = (fileLen+threadCount-1)/threadCount;
                    //开启threadCount个线程去下载资源
                    for(int i = 0; i<threadCount;i++){
                        new DownloadThread(url, file, partLen, i).start();
                    }
                }else{
                	// Thrown inside run, this is caught by the IOException handler below, which
                	// reports the failure.
                	throw new IOException("404 path: "+path);
                }
    		} catch (MalformedURLException e) {
    			e.printStackTrace();
    			handler.sendEmptyMessage(3);
    		} catch (IOException e) {
    			e.printStackTrace();
    			handler.sendEmptyMessage(3);
    		}
    	}
    }

    private final class DownloadThread extends Thread{
        private URL url;
        private File file;
        private int partLen;
        private int id;

        public DownloadThread(URL url, File file, int partLen, int id){
            this.url = url;
            this.file = file;
            this.partLen = partLen;
            this.id = id;
        }

        @Override
        public void run() {
            // A saved row means a resumed part, so its earlier bytes are added to the shared total
            // and progress continues from there. Otherwise a row starting at 0 is inserted.
            Info info = dao.query(url.toString(), id);
            if(info!=null){
                synchronized (Downloader.this) {
                    done += info.getDone();
                }
            }else{
                info = new Info(url.toString(), id, 0);
                dao.insert(info);
            }
            Log.e( "szc","我是id"+ id);
            // Example: with partLen 4, id 1 and 2 bytes already saved, the part requests bytes 6
            // to 7 and seeks to 6.
            int startPos = id*partLen + info.getDone();//计算起始位置
            int endPos = (id+1)*partLen - 1;//计算结束位置
            Log.e("szc", startPos+"==="+endPos );
            try {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("Range", "bytes="+startPos+"-"+endPos);
                // Each part has its own file handle, so the seeks do not affect each other.
                RandomAccessFile raf = new RandomAccessFile(file, "rws");
                //改变文件的位置
                raf.seek(startPos);
                InputStream is = conn.getInputStream();
                byte[] buf = new byte[1024<<2];
                int len;
                while((len = is.read(buf))!=-1){
                    if(isPause){//如果在下载过程中检测到暂停，那么挂起当前线程
                        // The while loop waits again if the thread wakes while still paused. The
                        // chunk already read is written only after resume.
                        synchronized(dao){
                            try {
                                while(isPause) dao.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    raf.write(buf, 0, len);
                    // Progress is saved after each write, so a restart resumes at the last byte
                    // written.
                    info.setDone(info.getDone()+len);
                    dao.update(info);
                    Log.e("szc"+id, info.getDone()+"");
                    //在子线程中发送长度信息
                    synchronized (Downloader.this) {
                        done += len;
                        Message msg = new Message();
                        msg.what = 1;
                        msg.getData().putInt("done", done);
                        handler.sendMessage(msg);
                    }
                }
                Log.e("szc", id+"id关闭!");
                is.close();
                raf.close();
                // Each part runs this when its stream ends, passing the path and the recorded
                // length.
                dao.deleteAll(info.getPath(), fileLen);
            } catch (IOException e) {
                e.printStackTrace();
                // A part that fails sends message 3, and parts that have not failed keep running.
                handler.sendEmptyMessage(3);
            }
        }
    }

}
