/*
 * Keeps a TCP connection to one host and port and moves data over it on background threads. After
 * start(), socketThread opens the socket whenever client is null and sets up character and byte
 * streams. readlineThread polls about every 50 ms and posts text (myApp.intWifiModeType 0) or
 * length-prefixed byte frames (modes 1 and 2) to inHandler. Each Send call writes on a new thread
 * and reports to outHandler. intConnState, isRun, client and the stream fields are shared by these
 * threads and close().
 */
package com.draderix.cn.function;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

import com.draderix.cn.securityE5_class.byteFun;

/**
 * @category socket通讯使用的线程（发送消息，接收消息）
 *
 */
public class transportTcpSocket{
	public Socket client = null;
	private String strIp = "192.168.1.99";
	private int intPort = 8080;
	/**
	 * Applied as the socket's read timeout through setSoTimeout, so a blocking read throws when no
	 * data arrives within this many milliseconds.
	 */
	private int timeout = 3000;
	/**输入，输出流*/
	BufferedReader in;
	PrintWriter out;
	/**输出流*/
	OutputStream outByt;
	/**输入流*/
	InputStream inByt;
	/**创建读取的线程*/
	Thread readlineThread;
	/**连接线程*/
	Thread socketThread;
	/**TAG*/
	private String TAG="socket thread";
	private String TAG1="===Send===";
	/**标志位是主机正在修改socket*/
	private boolean isConning=false;
	public volatile boolean isRun = true;
	/**Handler数据-输入，输出*/
	Handler inHandler, outHandler;
	byte[] dat;
	byte[] doDat=null;
	char[] bbuf;
	/**连接状态 0-空闲  1-正在连接  2-连接出错*/
	public int intConnState = 0;
	/**构造*/
	public transportTcpSocket(Handler hIn,Handler hOut,String cIp,int cPort,int timeOut ){
		inHandler=hIn;
		outHandler=hOut;
		strIp=cIp;
		intPort=cPort;
		timeout = timeOut;
		readlineThread = new Thread(new Runnable() {		
			@Override
			public void run() {
				while (isRun) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					//数据读取
					if(client!=null){
						// Fresh buffers on each pass mean bytes from an incomplete frame are not
						// carried over to the next read.
						bbuf = new char[256];
						dat= new byte[256];
						try{
							// Mode 0 reads text through the BufferedReader, modes 1 and 2 read raw
							// bytes, and any other mode reads nothing.
							switch(myApp.intWifiModeType){
							case 0:
								in.read(bbuf);
								// trim drops the zero chars left in the 256-char buffer, and reads
								// that come out blank are not posted.
								String text = new String(bbuf).trim();
								if(text.length()>0){
									Message message = inHandler.obtainMessage();
									message.obj = text;
									inHandler.sendMessage(message);
								}
								break;
							case 1:
							case 2:
								int remain = inByt.read(dat);
								doDat = dat;
								// 第二个字节为帧长度，按帧拆分，首字节为0x48时继续
								do{
									if(remain<2){
										break;
									}
									int frameLen = doDat[1]&0xff;
									if(frameLen==0||frameLen>remain){
										break;
									}
									byte[] dt = new byte[frameLen];
									System.arraycopy(doDat, 0, dt, 0, dt.length);
									Message message = inHandler.obtainMessage();
									message.obj = dt;
									inHandler.sendMessage(message);
									System.arraycopy(doDat, frameLen, doDat, 0, doDat.length - frameLen);
									remain -= frameLen;
								}while(doDat[0]==0x48);

								break;

							}
						}
						catch(Exception e){
							// Only exceptions with a non-null message set the error state; one
							// with a null message is ignored and polling continues.
							if(e.getMessage()!=null){
								Log.d("tcpSocket", "run:数据接收错误"+e.getMessage());
								intConnState=2;
							}

						}
						finally{
							bbuf=null;
							dat=null;
							System.gc();
						}
						try {
							Thread.sleep(50);
						} catch (Exception e) {
						}
					}
				}
			}
		});
		socketThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// While isConning is false and the transport is not closed, this loop spins
				// continuously and reconnects whenever client is null.
				while(!isConning && isRun){	
					if(client==null){
						isConning=true;
						intConnState=1;
						try{	
							//参数1：连接端Ip
							//参数2：连接端口	
							Log.d("tcpSocket_conn","conn开始连接 strIp:"+strIp+",intPort"+intPort);
							// A failure in new Socket leaves client null and sets intConnState to
							// 2.
							client = new Socket( strIp,intPort);
							client.setSoTimeout(timeout);
							//参数1：输入流
							in = new BufferedReader(new InputStreamReader( client.getInputStream()));
							//参数1：输出流
							//参数2：自动刷新（每次发送完成自动刷新，否则只有缓冲区满了才会进行刷新）
							out = new PrintWriter(new BufferedWriter(
									new OutputStreamWriter(client.getOutputStream())), true);
							outByt = client.getOutputStream();
							inByt = client.getInputStream();
							Log.d("tcpSocket_conn","conn连接完成");
						}
						catch (UnknownHostException e) {
							Log.d("tcpSocket_conn","conn:连接错误UnknownHostException 重新获取");
							intConnState=2;
						} catch (IOException e) {
							Log.d("tcpSocket_conn","conn:连接服务器io错误");	
							intConnState=2;
						}catch(Exception e){
							Log.d("tcpSocket_conn","conn:连接错误"+e.getMessage());	
							intConnState=2;
						}
						isConning=false;
					}
				}
			}
		});
	}
	/** 手动启动，开启获取数据与自动连接服务器 */
	public void start() {
		// A Thread can be started only once, so calling start again on the same instance, even
		// after close, throws.
		isRun =true;
		//开启读取数据的线程
		socketThread.start();
		readlineThread.start();
	}
	public boolean isOK(){
		boolean isOK = false;
		// True only when no error is recorded and the socket is connected, not closed, and has
		// both input and output open; any exception counts as not OK.
		try{
			if(intConnState!=2 &&
					client!=null && 
					client.isConnected() 
					&& !client.isClosed() 
					&& !client.isInputShutdown() 
					&& !client.isOutputShutdown())
			{
				isOK = true;
			}
		}catch(Exception e){
			isOK = false;
		}
		return isOK;
	}
	public boolean sendUrgentData(){
		boolean blnRet = false;
		try {
			if (client != null)
			{

				// Sends one urgent byte 0xFF as a probe; returns true when no IOException was
				// raised, false when client is null or the write failed.
				client.sendUrgentData(0xFF);
				blnRet =true;

			} 
		}
		catch (IOException e) {
			Log.d("error", "sendTestData发送测试数据出错。重启socket"); 
		}
		return blnRet;
	}
	/**发送消息*/
	public void Send(final String mess){
		Thread rSend =new Thread(new Runnable() {
			@Override
			public void run() {
				// outHandler gets what=1 after the line is written and flushed, or what=0 with the
				// text when there is no socket.
				try{
					if(client!=null){
						out.println(mess);
						out.flush();
						if(outHandler!=null){
							Message msg = outHandler.obtainMessage();
							msg.obj = mess;
							msg.what=1;
							outHandler.sendMessage(msg);
						}else{
							Log.d("tcpSocket","send:str错误outHandler==null");
						}
					}else{
						Message msg = outHandler.obtainMessage();
						msg.obj = mess;
						msg.what=0;
						outHandler.sendMessage(msg);
					}
				}catch(Exception e){
					Log.d("tcpSocket","send:str错误"+e.getMessage());
				}
			}
		});
		rSend.start();
	}
	public void Send(final byte[] dat){
		Thread rSend =new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					if(client!=null){
						outByt.write(dat); 
						Message msg = outHandler.obtainMessage();
						// On success obj is the array's default toString, not its contents; with
						// no socket the array itself is posted with what=0.
						msg.obj = dat.toString();
						msg.what=1;
						outHandler.sendMessage(msg);
						Log.d("tcpSocket","发送数据send："+byteFun.parseAscii(dat));
					}else{
						Message msg = outHandler.obtainMessage();
						msg.obj = dat;
						msg.what=0;
						outHandler.sendMessage(msg);
					}
				}catch(Exception e){
					if(e!=null){
						Log.d("tcpSocket","send:byte错误"+e.getMessage());
					}
				}
			}
		});
		rSend.start();
	}
	public void close(){
		// Stopping isRun ends the reader loop and the connect loop.
		isRun =false;
		// Streams are closed before the socket, and each field is nulled so the threads see client
		// as null.
		try {
			if(in!=null){
				in.close();
				in=null;
			}
			if(out!=null){
				out.close();
				out=null;
			}
			if(inByt!=null){
				inByt.close();
				inByt=null;
			}
			if(outByt!=null){
				outByt.close();
				outByt=null;
			}
			if(client!=null){
				client.close();
				client=null;
			}	
		}catch(Exception e)
		{
			Log.d("tcpSocket","close:错误"+e.getMessage());
		}
	}



}
