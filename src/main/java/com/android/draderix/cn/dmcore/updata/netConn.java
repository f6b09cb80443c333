/*
 * Performs HTTP GET requests and turns their JSON replies into shared static state. Each public
 * call builds a URL from a fixed or configured address plus the caller's query string and fetches
 * it through connServerForResult. That method yields an empty string on a network error or a
 * non-200 status. The body is then checked and parsed: RegisterToServer fills myRegisterInfo,
 * checkWeather fills parameter.clsWeatherInfo, and serverLogin replaces e5Global.host_info. Each
 * returns true only when the reply is accepted and every field it reads is present. The calls
 * block, and jsonExecute runs them on a worker thread.
 */
package com.android.draderix.cn.dmcore.updata;

import android.util.Log;

import com.android.draderix.cn.dmcore.myFun;
import com.android.draderix.cn.dmcore.parameter;
import com.draderix.cn.function.myApp;
import com.draderix.cn.securityE5_class.e5Global;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class netConn
{
	/**
	 * Set to "true" or "false" by RegisterToServer and checkWeather; serverLogin leaves it as it
	 * was.
	 */
	public static String debugReturn; // 返回的数据，调试用
	public static String debugString; // 调试用

	/****
	 * 向服务器注册数据
	 * @param strPara：待组合数据
	 * @return 是否成功
	 */
	public static boolean RegisterToServer(String strPara)
	{
		// Returns false when the status check fails or a field is missing; fields assigned before
		// the missing one keep their new values.
		boolean status = true;
		String strURL = "http://www.app-server.example/dmCore/";
		
		// Picks one of several login pages at random, e.g. login_3.aspx, then replaces every space
		// in the whole URL, query values included, with '_'.
		strURL = strURL + "login_" + myFun.getRandom(0, 10) + ".aspx?" + strPara;		
		strURL = strURL.replace(" ", "_");

		Log.d("dmCore", strURL);

		String strResult = connServerForResult(strURL);

		Log.d("dmCore", strResult);
		debugString = strResult;
		if ( checkStatus(strResult) )
		{
			try
			{
				JSONTokener jsonParser = new JSONTokener(strResult);
				JSONObject js = (JSONObject) jsonParser.nextValue();

				myRegisterInfo.status = 1;
				myRegisterInfo.R1 = js.getInt("r1");
				myRegisterInfo.R2 = js.getInt("r2");
				myRegisterInfo.R3 = js.getString("r3");
				myRegisterInfo.R4 = js.getInt("r4");
				myRegisterInfo.R5 = js.getString("r5");
				myRegisterInfo.R6 = js.getString("r6");
				myRegisterInfo.R7 = js.getString("r7");
				myRegisterInfo.R8 = js.getString("r8");
				myRegisterInfo.btn = js.getString("btn");
				debugReturn = "true";
			}
			catch (JSONException ex)
			{
				debugReturn = "false";
				return false;
			}
		}
		else
			status = false;

		return status;
	}
	
	/**====
	 * 读取天气信息 
	 * @param strPara: 参数 cityid, 城市ID
	 * @return
	 */
	public static boolean checkWeather(String strPara)
	{
		// Does not use checkStatus; a reply counts as success only when its code is 1.
		boolean status = true;
		String strURL = "http://api.yytianqi.com/observe";
		
		strURL = strURL + "?" + strPara;		
		strURL = strURL.replace(" ", "_");

		Log.d("dmCore", strURL);

		String strResult = connServerForResult(strURL);

		debugString = strResult; 
		// Removes the "data" wrapper so its fields read at top level: {"code":1,"data":{"tq":"x"}}
		// becomes {"code":1,"tq":"x"}. Every "}}" in the text is shortened, not only the last one.
		strResult = strResult.replace("\"data\":{", "" ).replace("}}", "}"); // 不处理 json中data字段
		Log.d("dmCore", strResult);
		try
		{
			JSONTokener jsonParser = new JSONTokener(strResult);
			JSONObject js = (JSONObject) jsonParser.nextValue();
			int code = js.getInt("code");
			Log.d("dmCore", "code:"+code);
			if ( code == 1 )
			{
				parameter.clsWeatherInfo.cityName = js.getString("cityName");
				parameter.clsWeatherInfo.lastUpdate = js.getString("lastUpdate");
				parameter.clsWeatherInfo.tq = js.getString("tq");
				parameter.clsWeatherInfo.qw = js.getString("qw");
				parameter.clsWeatherInfo.fl = js.getString("fl");
				parameter.clsWeatherInfo.fx = js.getString("fx");
				parameter.clsWeatherInfo.sd = js.getString("sd");
				
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		        String time = sDateFormat.format(new Date());
		        // lastRead records the local time of this successful read.
		        parameter.clsWeatherInfo.lastRead = time;

				debugReturn = "true";
			}
			else
				status = false;
		}
		catch (JSONException ex)
		{
			Log.d("dmCore", "err:"+ex.toString());
			debugReturn = "false";
			return false;
		}
		return status;
	}

	/**
	 * 登录本软件的服务器，读取用户的主机列表到 e5Global.host_info
	 * @param strPara: 参数 cmd, uid, pwd
	 * @return 服务器是否接受登录
	 */
	public static boolean serverLogin(String strPara)
	{
		// The address comes from myApp.serverIp and myApp.serverPort; the reply needs status 1 and
		// a "hosts" array.
		String strResult = connServerForResult("http://" + myApp.serverIp + ":" + myApp.serverPort + "/login.aspx?" + strPara);
		if ( !checkStatus(strResult) )
			return false;
		try
		{
			JSONArray hosts = new JSONObject(strResult).getJSONArray("hosts");
			// The list is cleared only once the array is found; an entry missing a field stops the
			// loop and leaves the list partly filled. id is the host's position in the reply,
			// starting at 0.
			e5Global.host_info.clear();
			for ( int i = 0; i < hosts.length(); i++ )
			{
				JSONObject h = hosts.getJSONObject(i);
				e5Global.myHost_info host = new e5Global.myHost_info();
				host.id = i;
				host.num = h.getString("num");
				host.name = h.getString("name");
				host.mac = h.getString("mac");
				host.type = h.getString("type");
				host.state = h.getString("state");
				host.online = h.getInt("online");
				e5Global.host_info.add(host);
			}
			// Set only after every host has been read.
			myApp.isResult = true;
		}
		catch (JSONException ex)
		{
			return false;
		}
		return true;
	}

	/**
	 * 连接服务器
	 * @param strUrl 请求字符串
	 * @return 服务器返回数据
	 */
	// 获取服务器数据
	private static String connServerForResult(String strUrl)
	{
		// Uses a new client per call; a non-200 reply and a network error both return "", which
		// the callers treat as failure.
		HttpGet httpRequest = new HttpGet(strUrl);
		HttpResponse httpResponse;
		String strResult = "";
		try
		{
			HttpClient httpClient = new DefaultHttpClient();
			httpResponse = httpClient.execute(httpRequest);
			// 判断请求是否成功
			if ( httpResponse.getStatusLine().getStatusCode() == 200 )
			{
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}
		}
		catch (ClientProtocolException e)
		{
			Log.d("dmCore", " 网络中断或出错1:"+e.toString());
		}
		catch (IOException e)
		{
			Log.d("dmCore", " 网络中断或出错2:"+e.toString());
		}
		return strResult;
	}

	// 判断json返回状态
	private static Boolean checkStatus(String strResult)
	{
		// True only when the body parses to an object whose status is 1; an empty body or a
		// missing status field gives false.
		Boolean ok = false;
		int intStatus = 0;
		if ( strResult == "" )
			return false; // 返回值为空时
		try
		{
			JSONTokener jsonParser = new JSONTokener(strResult);
			JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
			intStatus = jsonObj.getInt("status");
			if ( intStatus == 1 )
				return true;
			else
				return false; // 返回状态失败
		}
		catch (JSONException ex)
		{
			ok = false;
		}
		return ok;
	}

	/**
	 * Every myRegisterInfo field is static, so RegInfo and the class name reach the same values.
	 */
	public static myRegisterInfo RegInfo = new myRegisterInfo();

	public static class myRegisterInfo
	{
		/**
		 * 0 until a registration succeeds, then 1.
		 */
		public static int status;
		public static int R1 = 0;
		public static int R2 = 0;
		public static String R3 ="";
		public static int R4 = 0;
		public static String R5 = "";
		public static String R6 = "";
		public static String R7 = "";
		public static String R8 = "";
		public static String btn = "";
	}
}
