/*
 * Stores the app's data in SQLite files under external storage: a shared securityE5.db holds the
 * host list (myHost_info) and alarm history (host_alarm), and each host has its own file, named by
 * its MAC when loginType is "4" and by its number otherwise, holding zone lists, cameras, areas
 * and the cz table. initDb must run first, because it sets the Context that asset copying needs
 * and seeds every file from the bundled asset db/securityE5.db. readdDb loads tables into static
 * lists in e5Global, myApp and alarm_info, and saveDb writes those lists back by deleting and
 * reinserting. The update, alarm and host methods change single rows, and each opens and closes
 * its own connection after pointing the shared dbFile field at its target.
 */
package com.draderix.cn.securityE5_class;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.android.draderix.cn.dmcore.sdFileSystem;
import com.draderix.cn.function.myApp;
import com.draderix.cn.function.myLanguage;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class database_main 
{
	/**
	 * Set by initDb; copyBigDataToSD opens assets through it, so no copy can succeed before initDb
	 * has run.
	 */
	Context context;
	/**
	 * Only its nullness is used here: it decides whether paths are built from the external storage
	 * root or from sdFileSystem.strFilePath.
	 */
	sdFileSystem sd;
	public database_main()
	{
	}
	/**
	 * Path of the database the next open or readVer call targets. The field is rewritten by most
	 * methods, and readVer takes no argument, so the path must be assigned before readVer is
	 * called.
	 */
	String dbFile = "";
	/**
	 * Prepares the shared file first and then one file per entry in e5Global.host_info. Every file
	 * is a copy of the same asset, so a new host file starts with the same tables and version row
	 * as the shared one.
	 */
	public void initDb(Context c)
	{
		context = c;
		sd = myApp.dmCore.sd;
		if(sd==null)
		{
			sd = myApp.dmCore.sd;
		}
		// For example, with strFilePath "/storage/emulated/0/draderix.cn" and prjName
		// "securityE5", the shared file is
		// "/storage/emulated/0/draderix.cn/securityE5/db/securityE5.db".
		if(sd==null)
			dbFile = Environment.getExternalStorageDirectory().getPath()+"/draderix.cn/securityE5/db/securityE5.db";
		else
			dbFile = sdFileSystem.strFilePath+"/"+myApp.prjName+"/db/securityE5.db";
		// A missing file is seeded from the asset. Exceptions are swallowed, so the file can still
		// be absent after this step.
		if((sdFileSystem.checkExists(dbFile))==false)
		{
			try 
			{
				this.copyBigDataToSD("db/securityE5.db",dbFile);
			} 
			catch (Exception e) 
			{
			}
		}
		// Any mismatch with myApp.prjDataBaseVer replaces the file with a fresh asset copy and
		// discards its stored rows. This includes the "" that readVer returns when it cannot read.
		if(this.readVer().equals(myApp.prjDataBaseVer)==false)
		{
			try
			{
				sdFileSystem.deleteFile(dbFile);
				this.copyBigDataToSD("db/securityE5.db",dbFile);
			}catch(Exception e)
			{
			}
		}
		for(int i=0;i<(e5Global.host_info.size());i++)
		{
			String hostStr;
			// Chooses the same host key that readdDb, saveDb and updateDb use to name the per-host
			// file, so the file created here is the one those methods later open.
			if(myApp.loginType.equals("4")==true)
				hostStr = e5Global.host_info.get(i).mac;
			else
				hostStr = e5Global.host_info.get(i).num;
			// When sd is null, every host resolves to the shared file path rather than a per-host
			// one.
			if(sd==null)
				dbFile = Environment.getExternalStorageDirectory().getPath()+"/draderix.cn/securityE5/db/securityE5.db";
			else
				dbFile = sdFileSystem.strFilePath+"/"+myApp.prjName+"/db/"+hostStr+".db";
			// Here the version check runs before the existence check, so a file replaced for its
			// version is not copied a second time below.
			if(this.readVer().equals(myApp.prjDataBaseVer)==false)
			{
				try
				{
					sdFileSystem.deleteFile(dbFile);
					this.copyBigDataToSD("db/securityE5.db",dbFile);
				}catch(Exception e)
				{
				}
			}
			if((sdFileSystem.checkExists(dbFile))==false)
			{
				try 
				{
					this.copyBigDataToSD("db/securityE5.db",dbFile);
				} 
				catch (Exception e) 
				{
				}
			}
		}
	}
	/**
	 * Returns the "ver" column of the first row of the version table in dbFile. It returns "" when
	 * the table has no rows or when any step throws, for example when the file or the table is
	 * missing.
	 */
	private String readVer()
	{
		String strDbVer = "";
		try
		{
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile,null);
			Cursor c = db.query("version", null, null, null, null, null, null);
			if(c.getCount()>0)
			{
				c.moveToPosition(0);
				strDbVer = c.getString(c.getColumnIndex("ver"));
				c.close();
			}else
			{
				c.close();
			}
			db.close();
		}catch(Exception e)
		{
		}
		return strDbVer;
	}
	/**
	 * Streams the asset into the target in 1024-byte chunks until read returns 0 or -1 at the end
	 * of the stream, overwriting any existing file. The db directory must already exist, because
	 * FileOutputStream does not create parent directories.
	 */
	private void copyBigDataToSD(String srcFileName,String strOutFileName) throws IOException
	 {
		 OutputStream myOutput = new FileOutputStream(strOutFileName);
		 InputStream myInput = context.getAssets().open(srcFileName);
		 byte[] buffer = new byte[1024];
		 int length;
		 length = myInput.read(buffer);
		 while(length>0)
		 {
			 myOutput.write(buffer, 0, length);
			 length = myInput.read(buffer);
		 }
		 myOutput.flush();
		 myInput.close();
		 myOutput.close();
	 }
	/**
	 * tabs names one section, or "all" for every section. Each section clears its target list and
	 * then appends one object per row, so the list mirrors the table. Per-host tables come from
	 * the host file; "host" and "host_alarm" come from the shared file.
	 */
	public void readdDb(String tabs)
	{
		//open database 
		String hostStr;
		if(myApp.loginType.equals("4")==true)
			hostStr = myApp.hostMac;
		else
			hostStr = myApp.hostNum;
		// Before a host is chosen there is no per-host file: the shared file is read instead.
		if(hostStr.length()==0)
			hostStr = "securityE5";
		// With no storage root known yet, a fixed root is assumed and the shared file is read,
		// whatever the host key was.
		if(sdFileSystem.strFilePath.length()<=0)
		{
			sdFileSystem.strFilePath = "/storage/emulated/0/draderix.cn";
			hostStr = "securityE5";
		}
		dbFile = sdFileSystem.strFilePath+"/"+myApp.prjName+"/db/"+hostStr+".db";
		// This connection stays open for all per-host sections until db.close() below; the
		// shared-file sections open their own connections.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile,null);
			if(tabs.equals("all")||tabs.equals("myProtect_info1"))
			{
				e5Global.myHost_info.lp1.clear();
				Cursor c1 = db.query("myProtect_info1", null, null, null, null, null, null);
				if(c1.getCount()>0)
				{
					c1.moveToFirst();
					for(int i=0;i<c1.getCount();i++)
					{
						c1.moveToPosition(i);
						e5Global.myProtect_info proInfo0 = new e5Global.myProtect_info();
						proInfo0.id = c1.getInt(c1.getColumnIndex("id"));
						proInfo0.name = c1.getString(c1.getColumnIndex("name"));
						proInfo0.device = c1.getInt(c1.getColumnIndex("device"));
						// add 0 marks a real entry. In these lists add 1 marks the placeholder
						// "add" item, which saveDb skips.
						proInfo0.add = 0;
						proInfo0.icon_type = c1.getInt(c1.getColumnIndex("icon_type"));
						proInfo0.icon_src = c1.getString(c1.getColumnIndex("icon_src"));
						e5Global.myHost_info.lp1.add(proInfo0);
					}
				}
			}
			if(tabs.equals("all")||tabs.equals("host"))
			{
				// Uses a second connection, sdb, so the per-host db remains open for the sections
				// that follow.
				dbFile = sdFileSystem.strFilePath+"/"+myApp.prjName+"/db/securityE5.db";
				SQLiteDatabase sdb = SQLiteDatabase.openOrCreateDatabase(dbFile,null);
				// Rows go into myApp.host_info, while initDb and insertNewHost iterate
				// e5Global.host_info.
				myApp.host_info.clear();
				Cursor cur = sdb.query("myHost_info", null, null, null, null, null, null);
				if(cur.getCount()>0)
				{
					cur.moveToFirst();
					for(int i=0;i<cur.getCount();i++)
					{
						cur.moveToPosition(i);
						e5Global.myHost_info host = new e5Global.myHost_info();
						host.num = cur.getString(cur.getColumnIndex("host_num"));
						host.alert = cur.getInt(cur.getColumnIndex("alert"));
						host.beep = cur.getInt(cur.getColumnIndex("beep"));
						host.mac = cur.getString(cur.getColumnIndex("host_mac"));
						host.name = cur.getString(cur.getColumnIndex("host_name"));
						myApp.host_info.add(host);
					}
				}
				sdb.close();
				cur.close();
			}
			if(tabs.equals("all")||tabs.equals("myProtect_info0"))
			{
				e5Global.myHost_info.lp0.clear();
				Cursor c0 = db.query("myProtect_info0", null, null, null, null, null, null);
				if(c0.getCount()>0)
				{
					c0.moveToFirst();
					for(int i=0;i<c0.getCount();i++)
					{
						c0.moveToPosition(i);
						e5Global.myProtect_info proInfo0 = new e5Global.myProtect_info();
						proInfo0.id = c0.getInt(c0.getColumnIndex("id"));
						proInfo0.name = c0.getString(c0.getColumnIndex("name"));
						proInfo0.device = c0.getInt(c0.getColumnIndex("device"));
						proInfo0.add = 0;
						proInfo0.icon_type = c0.getInt(c0.getColumnIndex("icon_type"));
						proInfo0.icon_src = c0.getString(c0.getColumnIndex("icon_src"));
						e5Global.myHost_info.lp0.add(proInfo0);
					}
				}
				c0.close();
			}
			if(tabs.equals("all")||tabs.equals("myProtect_info2"))
			{
				e5Global.myHost_info.lp2.clear();
				Cursor c2 = db.query("myProtect_info2", null, null, null, null, null, null);
				if(c2.getCount()>0)
				{
					c2.moveToFirst();
					for(int i=0;i<c2.getCount();i++)
					{
						c2.moveToPosition(i);
						e5Global.myProtect_info proInfo0 = new e5Global.myProtect_info();
						proInfo0.id = c2.getInt(c2.getColumnIndex("id"));
						proInfo0.name = c2.getString(c2.getColumnIndex("name"));
						proInfo0.device = c2.getInt(c2.getColumnIndex("device"));
						proInfo0.add = 0;
						proInfo0.icon_type = c2.getInt(c2.getColumnIndex("icon_type"));
						proInfo0.icon_src = c2.getString(c2.getColumnIndex("icon_src"));
						e5Global.myHost_info.lp2.add(proInfo0);
					}
				}
				c2.close();
			}
			if(tabs.equals("all")||tabs.equals("camera"))
			{
				myApp.cameraList.clear();
				Cursor camera = db.query("camera", null, null, null, null, null, null);
				if(camera.getCount()>0)
				{
					camera.moveToFirst();
					for(int i=0;i<camera.getCount();i++)
					{
						camera.moveToPosition(i);
						camera_attrib cameraInfo = new camera_attrib();
						cameraInfo.id = camera.getInt(camera.getColumnIndex("id"));
						cameraInfo.name = camera.getString(camera.getColumnIndex("name"));
						cameraInfo.add = 0;
						cameraInfo.icon_src = "camera.png";
						cameraInfo.icon_type = 0;
						cameraInfo.playIndex = camera.getInt(camera.getColumnIndex("playIndex"));
						// The strAttr text is handed to setAttrib; saveDb and updateCamera write
						// back whatever getAttrib returns.
						cameraInfo.setAttrib(camera.getString(camera.getColumnIndex("strAttr")));
						myApp.cameraList.add(cameraInfo);
					}
				}
				// A placeholder with add 1 is appended after the rows, so the list ends with the
				// add button even when the table is empty. saveDb skips it.
				camera_attrib camera_add = new camera_attrib();
				camera_add.name = myLanguage.global_add;
				camera_add.add = 1;
				camera_add.index = 0;
				camera_add.icon_type = 0;
				camera_add.icon_src = "button_add.png";
				myApp.cameraList.add(camera_add);
				camera.close();
			}
			if(tabs.equals("all")||tabs.equals("area_info"))
			{
				myApp.deviceMsgList.clear();
				Cursor area = db.query("area_info", null, null, null, null, null, null);
				if(area.getCount()>0)
				{
					area.moveToFirst();
					for(int i=0;i<area.getCount();i++)
					{
						area.moveToPosition(i);
						// Only id, name and icon_src are read for areas; the other fields keep
						// their defaults.
						e5Global.myProtect_info deviceInfo = new e5Global.myProtect_info();
						deviceInfo.id = area.getInt(area.getColumnIndex("id"));
						deviceInfo.name = area.getString(area.getColumnIndex("name"));
						deviceInfo.icon_src = area.getString(area.getColumnIndex("icon_src"));
						myApp.deviceMsgList.add(deviceInfo);
					}
				}
				area.close();
			}
			if(tabs.equals("all")||tabs.equals("cz"))
			{
				e5Global.myHost_info.smartCZListLP.clear();
				Cursor cz = db.query("smartCz_info", null, null, null, null, null, null);
				if(cz.getCount()>0)
				{
					cz.moveToFirst();
					for(int i=0;i<cz.getCount();i++)
					{
						cz.moveToPosition(i);
						e5Global.myProtect_info deviceInfo = new e5Global.myProtect_info();
						// cz rows are keyed by cz_index, stored in index, and cz_type goes into
						// device; updateDb matches cz rows on cz_index.
						deviceInfo.index = cz.getInt(cz.getColumnIndex("cz_index"));
						deviceInfo.name = cz.getString(cz.getColumnIndex("cz_name"));
						deviceInfo.icon_src = cz.getString(cz.getColumnIndex("icon_src"));
						deviceInfo.device = cz.getInt(cz.getColumnIndex("cz_type"));
						deviceInfo.location = cz.getString(cz.getColumnIndex("cz_location"));
						deviceInfo.desc = cz.getString(cz.getColumnIndex("cz_desc"));
						e5Global.myHost_info.smartCZListLP.add(deviceInfo);
					}
				}
				cz.close();
			}
			db.close();
			if(tabs.equals("all")||tabs.equals("host_alarm"))
			{
				dbFile = sdFileSystem.strFilePath+"/"+myApp.prjName+"/db/securityE5.db";
				SQLiteDatabase sdb = SQLiteDatabase.openOrCreateDatabase(dbFile,null);
				alarm_info.alarm.clear();
				// rowid is requested by name so that getColumnIndex("rowid") finds it; it becomes
				// am.id, which updateAlarm takes as its position. Rows come newest first.
				Cursor cur = sdb.query("host_alarm", new String[]{"rowid","*"}, null, null, null, null, "host_time desc");
				if(cur.getCount()>0)
				{
					cur.moveToFirst();
					for(int i=0;i<cur.getCount();i++)
					{
						cur.moveToPosition(i);
						alarm_info.myAlarm_info am = new alarm_info.myAlarm_info();
						am.read = cur.getInt(cur.getColumnIndex("alarm_read"));
						am.state = cur.getInt(cur.getColumnIndex("alarm_icon"));
						am.hostName = cur.getString(cur.getColumnIndex("host_name"));
						am.typeDes = cur.getString(cur.getColumnIndex("host_content"));
						am.time = cur.getString(cur.getColumnIndex("host_time"));
						am.type = cur.getInt(cur.getColumnIndex("alarm_type"));
						am.id = cur.getInt(cur.getColumnIndex("rowid"));
						alarm_info.alarm.add(am);
					}
				}
				cur.close();
				sdb.close();
			}
	} 
	/**
	 * For each entry in e5Global.host_info that has no row with its host_num yet, inserts a row
	 * into the shared myHost_info.
	 */
	public void insertNewHost()
	{
		dbFile = sdFileSystem.strFilePath+"/"+myApp.prjName+"/db/securityE5.db";
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile,null);
		if(e5Global.host_info.size()>0)
		{
			for(int i=0;i<e5Global.host_info.size();i++)
			{
				e5Global.myHost_info hostDevice = e5Global.host_info.get(i);
				String insertSql = "insert into myHost_info(host_num,host_time,beep,alert,host_mac,host_name) values(?,?,?,?,?,?)";
				if(myApp.loginType.equals("4"))
				{
					// With loginType "4", an entry whose mac is null or empty, or whose mac's
					// first 10 characters equal its num, ends the whole method. Hosts after it are
					// not inserted. For example, mac "ABCDEF0123XY" with num "ABCDEF0123" stops
					// here.
					if(hostDevice.mac==null||hostDevice.mac.equals("")||hostDevice.mac.subSequence(0, 10).equals(hostDevice.num))
					{
						db.close();
						return;
					}
				}
				// states 0 makes readDbByHostNum only test for existence by host_num. It opens its
				// own connection to the same shared file while db is still open.
				if(this.readDbByHostNum(0, hostDevice.num)==false)
				db.execSQL(insertSql, new Object[]{String.valueOf(hostDevice.num), String.valueOf(hostDevice.date), hostDevice.beep, hostDevice.alert, String.valueOf(hostDevice.mac), String.valueOf(hostDevice.name)});
			}
		}
		db.close();
	}
	/**
	 * With states == 0, only reports whether a myHost_info row matches. Otherwise it copies the
	 * matching row into e5Global.host, so with several matches the last one wins, and it returns
	 * false. The hostMac argument is looked up when loginType is "4" or states is 0; otherwise
	 * myApp.hostNum is looked up.
	 */
	public boolean readDbByHostNum(int states,String hostMac)
	{
		boolean isSuccess = false;
		String hostStr;
		if(myApp.loginType.equals("4")==true||states==0)
			hostStr = hostMac;
		else
			hostStr = myApp.hostNum;
		
		dbFile = sdFileSystem.strFilePath+"/"+myApp.prjName+"/db/securityE5.db";
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile,null);
		String sql = "select * from myHost_info where host_num = ?";
		Cursor c0 = db.rawQuery(sql,new String[]{hostStr});
		while(c0.moveToNext())
		{
			if(states == 0)
			{
				isSuccess = true;
			}else
			{
				e5Global.host.beep = c0.getInt(c0.getColumnIndex("beep"));
				e5Global.host.alert = c0.getInt(c0.getColumnIndex("alert"));
				e5Global.host.date = c0.getString(c0.getColumnIndex("host_time"));
				e5Global.host.num = c0.getString(c0.getColumnIndex("host_num"));
				e5Global.host.name = c0.getString(c0.getColumnIndex("host_name"));
			}
		}
		c0.close();
		db.close();
		return isSuccess;
	}
	/*
	 * tabs:数据表名
	 * */
	public boolean saveDb(String tabs)
	{
		// An empty tabs returns at once without opening any file. Every other path also returns
		// true.
		if(tabs.length()==0)
			return true;
		String hostStr;
		if(myApp.loginType.equals("4")==true)
			hostStr = myApp.hostMac;
		else
			hostStr = myApp.hostNum;
		// The file is chosen by the host key, but the hostNum column written below always receives
		// myApp.hostNum.
		dbFile = sdFileSystem.strFilePath+"/"+myApp.prjName+"/db/"+hostStr+".db";
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile,null);
		// Each section is a full replace: it deletes all rows, then inserts the list in order, one
		// execSQL per row. An empty list therefore leaves the table empty.
		if(tabs.equals("lp0")||tabs.equals("all"))
		{
			db.execSQL("delete from myProtect_info0");
			if(e5Global.myHost_info.lp0.size()>0)
			{
				for(int i=0;i<e5Global.myHost_info.lp0.size();i++)
				{
					e5Global.myProtect_info proInfo = e5Global.myHost_info.lp0.get(i);
					String insertSql = "insert into myProtect_info0(id,name,device,icon_type,icon_src,hostNum) values(?,?,?,?,?,?)";
					db.execSQL(insertSql, new Object[]{proInfo.id, String.valueOf(proInfo.name), String.valueOf(proInfo.device), String.valueOf(proInfo.icon_type), String.valueOf(proInfo.icon_src), String.valueOf(myApp.hostNum)});
				}
			}
		}
		if(tabs.equals("lp1")||tabs.equals("all"))
		{
			db.execSQL("delete from myProtect_info1");
			if(e5Global.myHost_info.lp1.size()>0)
			{
				for(int i=0;i<e5Global.myHost_info.lp1.size();i++)
				{
					e5Global.myProtect_info proInfo = e5Global.myHost_info.lp1.get(i);
					String insertSql = "insert into myProtect_info1(id,name,device,icon_type,icon_src,hostNum) values(?,?,?,?,?,?)";
					db.execSQL(insertSql, new Object[]{proInfo.id, String.valueOf(proInfo.name), String.valueOf(proInfo.device), String.valueOf(proInfo.icon_type), String.valueOf(proInfo.icon_src), String.valueOf(myApp.hostNum)});
				}
			}
		}
		if(tabs.equals("lp2")||tabs.equals("all"))
		{
			db.execSQL("delete from myProtect_info2");
			if(e5Global.myHost_info.lp2.size()>0)
			{
				for(int i=0;i<e5Global.myHost_info.lp2.size();i++)
				{
					e5Global.myProtect_info proInfo = e5Global.myHost_info.lp2.get(i);
					String insertSql = "insert into myProtect_info2(id,name,device,icon_type,icon_src,hostNum) values(?,?,?,?,?,?)";
					db.execSQL(insertSql, new Object[]{proInfo.id, String.valueOf(proInfo.name), String.valueOf(proInfo.device), String.valueOf(proInfo.icon_type), String.valueOf(proInfo.icon_src), String.valueOf(myApp.hostNum)});
				}
			}
		}
		if(tabs.equals("camera")||tabs.equals("all"))
		{
			db.execSQL("delete from camera");
			if(myApp.cameraList.size()>0)
			{
				for(int i=0;i<myApp.cameraList.size();i++)
				{
					camera_attrib proInfo = myApp.cameraList.get(i);
					// Skips the placeholder add entry that readdDb appends, so it is never stored
					// as a camera.
					if(proInfo.add==1)
					{
						
					}else
					{
						String insertSql = "insert into camera(id,name,hostNum,strAttr,playIndex) values(?,?,?,?,?)";
						db.execSQL(insertSql, new Object[]{proInfo.id, String.valueOf(proInfo.name), String.valueOf(myApp.hostNum), String.valueOf(proInfo.getAttrib()), proInfo.playIndex});
					}
				}
			}
		}
		if(tabs.equals("cz")||tabs.equals("all"))
		{
			db.execSQL("delete from smartCz_info");
			if(e5Global.myHost_info.smartCZListLP.size()>0)
			{
				for(int i=0;i<e5Global.myHost_info.smartCZListLP.size();i++)
				{
					e5Global.myProtect_info czInfo = e5Global.myHost_info.smartCZListLP.get(i);
					// Placeholder entries with add 1 are skipped here as well.
					if(czInfo.add==1)
					{
					}else
					{
						String insertSql = "insert into smartCz_info(cz_name,cz_type,cz_location,cz_desc,cz_index,icon_src) values(?,?,?,?,?,?)";
						db.execSQL(insertSql, new Object[]{String.valueOf(czInfo.name), String.valueOf(czInfo.device), String.valueOf(czInfo.location), String.valueOf(czInfo.desc), czInfo.index, String.valueOf(czInfo.icon_src)});
					}
				}
			}
		}
		db.close();
		return true;
	}
	/**
	 * Refills alarm_info.alarm with host_alarm rows whose host_time is on or after the date the
	 * bound offset gives (three months back for selType 1, one month otherwise). Returns true only
	 * when at least one row matched.
	 */
	public boolean selAlarm(int selType)
	{
		dbFile = sdFileSystem.strFilePath+"/"+myApp.prjName+"/db/securityE5.db";
		SQLiteDatabase db1 = SQLiteDatabase.openOrCreateDatabase(dbFile,null);
		String[] selectionArgs = new String[1];
		// Cases 2, 3 and 4 give the same one-month bound as the default; only case 1 reaches back
		// three months.
		switch(selType)
		{
		case 1:
			selectionArgs[0] = "-3 month";
			break;
		case 2:
			selectionArgs[0] = "-1 month";
			break;
		case 3:
			selectionArgs[0] = "-1 month";
			break;
		case 4:
			selectionArgs[0] = "-1 month";
			break;
		default:
			selectionArgs[0] = "-1 month";
			break;
		}
		// The list is cleared before the query, so a false return leaves it empty.
		alarm_info.alarm.clear();
		// DATE returns text in YYYY-MM-DD form computed in local time, and host_time is compared
		// against that value. The bound is passed as a bound argument.
		Cursor cur = db1.query("host_alarm", new String[]{"rowid","*"}, "host_time>=DATE('now', ?, 'localtime')", selectionArgs, null, null, "host_time desc");
		if(cur.getCount()>0)
		{
			cur.moveToFirst();
			for(int i=0;i<cur.getCount();i++)
			{
				cur.moveToPosition(i);
				alarm_info.myAlarm_info am = new alarm_info.myAlarm_info();
				am.read = cur.getInt(cur.getColumnIndex("alarm_read"));
				am.state = cur.getInt(cur.getColumnIndex("alarm_icon"));
				am.hostName = cur.getString(cur.getColumnIndex("host_name"));
				am.typeDes = cur.getString(cur.getColumnIndex("host_content"));
				am.time = cur.getString(cur.getColumnIndex("host_time"));
				am.type = cur.getInt(cur.getColumnIndex("alarm_type"));
				am.id = cur.getInt(cur.getColumnIndex("rowid"));
				alarm_info.alarm.add(am);
			}
			cur.close();
			db1.close();
			return true;
		}
		cur.close();
		db1.close();
		return false;
	}
	/**
	 * Inserts one alarm into the shared host_alarm table. A null alarm writes nothing, and the
	 * method returns true either way.
	 */
	public boolean saveAlarm(alarm_info.myAlarm_info alarm)
	{
		if(alarm!=null)
		{
			dbFile = sdFileSystem.strFilePath+"/"+myApp.prjName+"/db/securityE5.db";
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile,null);
			// An alarm with an empty hostName is stored under its hostNum instead.
			String hostName = alarm.hostName.equals("") ? alarm.hostNum:alarm.hostName;
			String insertSql = "insert into host_alarm(alarm_read,alarm_icon,host_name,host_content,host_time,alarm_type) values(?,?,?,?,?,?)";
			db.execSQL(insertSql, new Object[]{alarm.read, alarm.state, String.valueOf(hostName), String.valueOf(alarm.typeDes), String.valueOf(alarm.time), alarm.type});
			db.close();
		}else
		{
		}
		return true;
	}
	/**
	 * delType 1 removes alarms older than 90 days and 2 removes every alarm; any other value
	 * removes alarms older than 30 days. The bounds here are counted in days, whereas selAlarm
	 * counts in months.
	 */
	public boolean delAlarm(int delType)
	{
		dbFile = sdFileSystem.strFilePath+"/"+myApp.prjName+"/db/securityE5.db";
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile,null);
		String delSql = "Delete from host_alarm";
        switch(delType)
        {
        	case 1:
        		delSql = delSql +" where host_time < DATE('now', '-90 day', 'localtime') ";
        		break;
        	case 2:
        		break;
        	default:
        		delSql = delSql +" where host_time < DATE('now', '-30 day', 'localtime') ";
        		break;
        	}
        db.execSQL(delSql);
        db.close();
		return true;
	}
	/**
	 * Returns the number of rows updated. The "host" section reports 0 when it inserts the host
	 * instead.
	 */
	public int updateDb(int type,e5Global.myProtect_info proInfo,String tabs)
	{
		int result = 0;
		String hostStr;
		if(myApp.loginType.equals("4")==true)
			hostStr = myApp.hostMac;
		else
			hostStr = myApp.hostNum;
		dbFile = sdFileSystem.strFilePath+"/"+myApp.prjName+"/db/"+hostStr+".db";
		if(tabs.equals("host"))
		{
			dbFile = sdFileSystem.strFilePath+"/"+myApp.prjName+"/db/securityE5.db";
		}
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile,null);
		// type 0 to 2 picks the myProtect_info table with that suffix. type 3 leaves tableName
		// empty and writes only the name; device and icon_src are written only when type is below
		// 3.
		if(tabs.equals("lp"))
		{
			String tableName = "";
			switch(type)
			{
				case 0:
					tableName = "myProtect_info0";
					break;
				case 1:
					tableName = "myProtect_info1";
					break;
				case 2:
					tableName = "myProtect_info2";
					break;
				case 3:
					break;
			}
			/*ContentValues*/
	        ContentValues cv = new ContentValues();    
	        if(type<3)
	        {
	        	cv.put("device", proInfo.device);  
	        	cv.put("icon_src", proInfo.icon_src); 
	        }
	        cv.put("name", proInfo.name);
			 
	        String whereClause = "id=?";
	        // Rows are matched on the id column, using proInfo.id converted to text.
	        String[] whereArgs = {proInfo.id+""};
	        result = db.update(tableName, cv, whereClause, whereArgs);
		}
		// Host rows live in the shared file and are updated by host_mac when loginType is "4" and
		// by host_num otherwise; a host without a row is inserted.
		if(tabs.equals("host"))
		{
			//判断里面是否有此设备
			if(this.readDbByHostNum(0,myApp.hostNum)==true)
			{
				ContentValues cv = new ContentValues();
				cv.put("host_time", e5Global.host.date);
				cv.put("alert", e5Global.host.alert);
				cv.put("host_name", e5Global.host.name);
				String whereClause = myApp.loginType.equals("4") ? "host_mac=?" : "host_num=?";
				String [] whereArgs = {hostStr};
				result = db.update("myHost_info", cv, whereClause, whereArgs);
			}else
			{
				// insertNewHost adds every host in e5Global.host_info that is missing, not just
				// the current one, and result stays 0.
				this.insertNewHost();
			}
		}
		if(tabs.equals("cz"))
		{
			ContentValues cv = new ContentValues();
			cv.put("cz_name", proInfo.name);
			cv.put("cz_type", proInfo.device);
			cv.put("cz_location", proInfo.location);
			cv.put("cz_desc", proInfo.desc);
			cv.put("icon_src", proInfo.icon_src);
			String whereClause = "cz_index=?";
	        String[] whereArgs = {proInfo.index+""};
	        // Matched on cz_index, the same key readdDb loads into index.
	        result = db.update("smartCz_info", cv, whereClause, whereArgs);
		}
		db.close();
		return result;
	}
	
	/**
	 * position -1 marks every alarm as read and returns 1 whatever the row count. Any other
	 * position is the rowid loaded into am.id, and the return is the number of rows updated, 0 or
	 * 1 since rowid is unique.
	 */
	public int updateAlarm(int position,int alarm_read)
	{
		int result = 1;
		dbFile = sdFileSystem.strFilePath+"/"+myApp.prjName+"/db/securityE5.db";
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile,null);
		if(position==-1)
		{
			db.execSQL("Update host_alarm Set  alarm_read=1");
		}else
		{
			ContentValues cv = new ContentValues();
			cv.put("alarm_read", alarm_read); 
			String whereClause = "rowid=?";
	        String[] whereArgs = {position+""};
	        result = db.update("host_alarm", cv, whereClause, whereArgs);
		}
		db.close();
		return result;
	}
	
	/**
	 * A null camera returns 0 without opening a file. Otherwise index is matched against the
	 * camera id column in the current host's file.
	 */
	public int updateCamera(int index,camera_attrib camera)
	{
		int result = 0;
		if(camera!=null)
		{
			String hostStr;
			if(myApp.loginType.equals("4")==true)
				hostStr = myApp.hostMac;
			else
				hostStr = myApp.hostNum;
			dbFile = sdFileSystem.strFilePath+"/"+myApp.prjName+"/db/"+hostStr+".db";
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile,null);
			
			ContentValues cv = new ContentValues();
			cv.put("name", camera.name);  
			cv.put("strAttr", camera.getAttrib());
			cv.put("playIndex", camera.playIndex);
			String whereClause = "id=?";
	        String[] whereArgs = {index+""};
	        result = db.update("camera", cv, whereClause, whereArgs);
			db.close();
		}
		return result;
	}
}
