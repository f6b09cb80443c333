/*
 * Sets up an app folder tree on external storage and a key/value settings file inside it, and adds
 * static helpers for text files, pictures and sound. The constructor must run first. It fills the
 * static strFilePath, and saveToSD, readFromSD and the settings file path are all built on it; the
 * path is only set when HasSD reports a mounted card. setConfigList then declares which keys exist
 * and loads their values from dmCoreSetting.ini. getStrConfig and getIntConfig read the in-memory
 * list, and setConfig changes one entry and rewrites the whole file through saveConfig. playSound
 * and stopPlay share one static MediaPlayer.
 */
package com.android.draderix.cn.dmcore;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Properties;

public class sdFileSystem
{
	/**
	 * Newest player started by playSound; its completion listener clears this only while it still
	 * refers to that player.
	 */
	private static MediaPlayer mpPlay; // 播放申明
	/**
	 * Appended to the storage root to form strFilePath.
	 */
	private static String strSoftDir = "/softdir.example"; // SD卡的引用目录
	/**
	 * Entries in the order setConfigList received them; lookups stop at the first entry whose name
	 * matches.
	 */
	private ArrayList<myConfig> configList = new ArrayList<myConfig>(); // 配置列表
	/**
	 * Static, so every instance and the static helpers share the value set by the most recent
	 * constructor.
	 */
	public static String strFilePath = ""; // sd卡保存路径变量

	/**
	 * Builds, in order, the base folder, the project folder named by parameter.prjName, its
	 * errorLog folder, then one sub-folder per comma-separated name in dirList. For example,
	 * dirList "img,snd" yields .../prjName/img and .../prjName/snd.
	 */
	public sdFileSystem(String dirList, String packName)
	{
		if ( HasSD() )
		{
			File sdDir = Environment.getExternalStorageDirectory(); // 获取SD 卡

			strFilePath = sdDir.toString() + strSoftDir;
			// The order matters because initDirectory uses mkdir, which creates only the last path
			// element, so each parent must already exist.
			this.initDirectory(this.strFilePath);

			this.initDirectory(this.strFilePath + "/" + parameter.prjName);
			this.initDirectory(this.strFilePath + "/" + parameter.prjName
					+ "/errorLog");

			parameter.dir = this.strFilePath + "/" + parameter.prjName + "/";

			// An empty dirList adds nothing; in "a,,b" the empty item points at the project folder
			// itself, which already exists and is skipped.
			if ( dirList.length() > 0 )
			{
				String[] tmpAry = dirList.split(",");
				for ( int i = 0; i < tmpAry.length; i++ )
					this.initDirectory(this.strFilePath + "/"
							+ parameter.prjName + "/" + tmpAry[i]);
			}
		}
	}

	/**
	 * * 得到SDCard文件系统路径 * @return
	 */
	public static String getExternalSdCardPath()
	{
		// Falls back to the internal data directory when no card is mounted, so callers always get
		// a path.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if ( sdCardExist )
		{
			return Environment.getExternalStorageDirectory().toString(); // 获取根目录
		}
		else
			return Environment.getDataDirectory().getPath();
	}

	// 写文件内容操作
	public static void saveToSD(String filename, String content)
	{
		try
		{
			// The name is resolved under strFilePath, not under the project folder.
			File file = new File(strFilePath + "/" + filename);
			if ( !file.exists() )
			{
				file.createNewFile();
			}
			else
			{
				// An existing file is deleted and recreated, so the new content fully replaces the
				// old.
				deleteFile(strFilePath + "/" + filename);
				file.createNewFile();
			}
			OutputStreamWriter write = new OutputStreamWriter(
					new FileOutputStream(file), "UTF-8");
			BufferedWriter writer = new BufferedWriter(write);
			writer.write(content);
			writer.close();
		}
		catch (Exception e)
		{
			// Failures are only printed; the caller gets no signal.
			System.out.println("写文件内容操作出错");
			e.printStackTrace();
		}
	}

	// 读取文件内容操作
	public static String readFromSD(String filename)
	{
		// Stays empty when the file is missing or unreadable, so an empty result cannot be told
		// apart from an empty file.
		String fileContent = "";
		String strTemp = "";
		String strBreak = "";
		try
		{
			File file = new File(strFilePath + "/" + filename);
			if ( file.isFile() && file.exists() )
			{
				InputStreamReader read = new InputStreamReader(
						new FileInputStream(file), "UTF-8");
				BufferedReader reader = new BufferedReader(read);
				while (true)
				{
					strTemp = reader.readLine();
					if ( strTemp == null )
						break;
					// Lines are rejoined with \n and no trailing break, so "a\r\nb\n" reads back
					// as "a\nb".
					fileContent = fileContent + strBreak + strTemp;
					strBreak = "\n";
				}
				read.close();
			}
		}
		catch (Exception e)
		{
			System.out.println("读取文件内容操作出错");
			e.printStackTrace();
		}
		return fileContent;
	}

	// 删除文件操作
	public static void deleteFile(String strFileName)
	{
		// Takes a full path, unlike saveToSD and readFromSD, which prefix strFilePath themselves.
		File file = new File(strFileName);
		if ( file.exists() )
			file.delete(); // 删除文件
	}

	/**
	 * Each comma-separated item names a setting, and a leading '*' marks it to be stored through
	 * MD5.enCode and read back through MD5.deCode. For example, "port,*pwd" gives a plain entry
	 * "port" and an md5 entry "pwd". Every '*' is stripped from the name, not only the first.
	 */
	public void setConfigList(String strList)
	{
		// Replacing the list discards any values loaded before.
		configList = new ArrayList<myConfig>();
		String[] itemAry = strList.split(",");
		String strTemp = "";
		// split returns at least one element, so an empty strList still yields one entry with an
		// empty name.
		if ( itemAry.length > 0 )
		{
			for ( int i = 0; i < itemAry.length; i++ )
			{
				myConfig config = new myConfig();

				if ( itemAry[i].startsWith("*") )
					config.md5 = true;

				strTemp = itemAry[i].replace("*", "");
				config.name = strTemp;

				configList.add(config);
			}
		}

		String file = strFilePath + "/" + parameter.prjName
				+ "/dmCoreSetting.ini";
		File configFile = new File(file);

		// With no file yet, the entries are written out with empty values so later setConfig calls
		// have a file to rewrite.
		if ( configFile.exists() )
		{
			Properties prop = new Properties();
			FileInputStream input = null;
			try
			{
				input = new FileInputStream(file);
				prop.load(input);

				if ( configList.size() > 0 )
				{
					myConfig config;
					for ( int i = 0; i < configList.size(); i++ )
					{
						config = configList.get(i);
						// A key the file lacks keeps its empty value until it is set.
						if ( prop.get(config.name) == null )
							continue;
						// Only values that the file holds are decoded; in-memory values are always
						// kept in plain form.
						if ( config.md5 )
							strTemp = MD5.deCode(prop.get(config.name)
									.toString());
						else
							strTemp = prop.get(config.name).toString();
						config.value = strTemp;
					}
				}
				input.close();
			}
			catch (Exception e)
			{
				// On any load or decode error the stream is closed and the file is rewritten from
				// the list. Entries read before the error keep their loaded values, and the rest
				// stay empty.
				try
				{
					input.close();
				}
				catch (Exception e1)
				{
				}
				this.saveConfig();
			}
		}
		else
			this.saveConfig();
	}

	/**
	 * Writes every entry, encoding the md5-marked ones, and replaces the whole file; it returns
	 * false only when opening or writing the file throws.
	 */
	private boolean saveConfig()
	{
		boolean saved = false;
		Properties prop = new Properties();
		{
			if ( configList.size() > 0 )
			{
				for ( int i = 0; i < configList.size(); i++ )
				{
					myConfig config = configList.get(i);
					String strTemp;
					if ( config.md5 == true )
						strTemp = MD5.enCode(config.value);
					else
						strTemp = config.value;
					prop.put(config.name, strTemp);
				}
			}

			String file = strFilePath + "/" + parameter.prjName
					+ "/dmCoreSetting.ini";
			try
			{
				FileOutputStream out = new FileOutputStream(file, false);
				// Properties.store escapes special characters and puts comment lines, including a
				// timestamp, above the pairs.
				prop.store(out, "");
				out.close();
				saved = true;
			}
			catch (Exception e)
			{
			}
		}
		return saved;
	}

	/**
	 * An unknown name returns "", the same as a known key that has no value.
	 */
	public String getStrConfig(String name)
	{
		String value = "";
		for ( int i = 0; i < configList.size(); i++ )
		{
			myConfig config = configList.get(i);
			if ( config.name.equals(name) )
			{
				value = config.value;
				break;
			}
		}
		return value;
	}

	public int getIntConfig(String name)
	{
		String value = this.getStrConfig(name);
		// An empty value maps to 0; non-numeric text makes Integer.parseInt throw
		// NumberFormatException.
		return Integer.parseInt(value.length() > 0 ? value : "0");
	}

	/**
	 * For an unknown name nothing in memory changes, but the file is still rewritten; the result
	 * reflects only whether that write succeeded.
	 */
	public boolean setConfig(String name, String value)
	{
		boolean saved = false;
		try
		{
			for ( int i = 0; i < configList.size(); i++ )
			{
				myConfig config = configList.get(i);
				if ( config.name.equals(name) )
				{
					config.value = value;
					break;
				}
			}
			return this.saveConfig();
		}
		catch (Exception e)
		{
		}
		return saved;
	}

	public boolean setConfig(String name, int value)
	{
		// Stores the decimal text, so 42 becomes "42".
		return this.setConfig(name, "" + value);
	}

	/**
	 * Each call creates a new player and overwrites mpPlay. The listener releases whichever player
	 * finishes, and it clears mpPlay only if that is still the same player, so an older sound
	 * ending leaves a newer one's reference intact.
	 */
	public static void playSound(Context context, int raw_id)
	{

		mpPlay = MediaPlayer.create(context, raw_id);
		mpPlay.setLooping(false);

		MediaPlayer.OnCompletionListener mpEnd = new MediaPlayer.OnCompletionListener()
		{
			public void onCompletion(MediaPlayer mp)
			{
				mp.release();
				if ( mp == mpPlay )
					mpPlay = null;
			}

		};
		mpPlay.setOnCompletionListener(mpEnd);
		mpPlay.start();
		Log.d("Alarm", "开始播放");

	}

	/**
	 * Stops only the player last started by playSound; it does nothing once that player has
	 * finished and been cleared.
	 */
	public void stopPlay()
	{
		if ( mpPlay != null )
			mpPlay.stop();
		Log.d("Alarm", "停止 播放");
	}

	// MD5加密
	private static String getEncode(String text)
	{
		return MD5.enCode(text);
	}

	public static boolean HasSD()
	{
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/** 初始化目录 */
	public static void initDirectory(String strF)
	{
		// mkdir builds only the final element, so callers must create parents first; its result is
		// not checked.
		File file = new File(strF);
		if ( !file.exists() )
			file.mkdir(); // 建立目录
	}

	public static boolean checkExists(String strF)
	{
		File file = new File(strF);
		return file.exists();
	}

	/** 设置SD卡图片 */
	public static boolean getSDCardPicture(ImageButton btnTemp, String picPath)
	{
		// Returns false and leaves the button unchanged when the file is missing or cannot be
		// decoded.
		boolean ok = false;
		Bitmap bitmap = BitmapFactory.decodeFile(picPath);
		if ( bitmap == null )
		{
			ok = false;
		}
		else
		{
			btnTemp.setImageBitmap(bitmap);
			ok = true;
		}
		return ok;
	}

	/** 设置SD卡图片 */
	public static boolean getSDCardPicture(ImageView btnTemp, String picPath)
	{
		boolean ok = false;
		Bitmap bitmap = BitmapFactory.decodeFile(picPath);
		if ( bitmap == null )
		{
			ok = false;
		}
		else
		{
			btnTemp.setImageBitmap(bitmap);
			ok = true;
		}
		return ok;
	}

	public static boolean getSDCardPicture(TableLayout tlTemp, String picPath)
	{
		// Sets the picture as the layout's background, not as content.
		BitmapDrawable bd;
		boolean ok = false;
		Bitmap bitmap = BitmapFactory.decodeFile(picPath);
		if ( bitmap == null )
		{
			ok = false;
		}
		else
		{
			bd = new BitmapDrawable(bitmap);
			tlTemp.setBackgroundDrawable(bd);
			ok = true;
		}
		return ok;
	}

	// 得到文件名字
	public static String getFileName(String pathandname)
	{
		// "/a/b/c.jpg" gives "c.jpg"; a string with no '/' is returned whole.
		int start = pathandname.lastIndexOf("/");
		if ( start != -1 )
			return pathandname.substring(start + 1);
		else
			return pathandname;
	}

	// 得到文件名字不带后缀
	public static String getFileNameNotExt(String pathandname)
	{
		// "/a/b/c.jpg" gives "c". The result is null when there is no '/' or when the last '.'
		// comes before it: in "/a.b/c", '.' is at 2 and '/' at 4.
		int start = pathandname.lastIndexOf("/");
		int end = pathandname.lastIndexOf(".");
		if ( start != -1 && end > start )
			return pathandname.substring(start + 1, end);
		else
			return null;
	}

	/**
	 * Decodes a file path, not an app asset; the result is null if the file cannot be decoded.
	 */
	public static Bitmap getBitmapAssets(String picPath)
	{
		Bitmap bitmap = BitmapFactory.decodeFile(picPath);
		return bitmap;
	}

	/**
	 * 
	 * @param context
	 *            图片的上下文，如果函数写在activty里，则为this
	 * @param img
	 *            控件图片
	 * @param picPath
	 *            图片的名字
	 */
	public static void setBitmapByAssets(Context context, ImageView img,
			String picPath)
	{
		// Clears the foreground image first, then draws the asset as the background. If the asset
		// cannot be opened, image stays null and the background becomes a drawable without a
		// bitmap.
		InputStream is;
		Bitmap image = null;
		try
		{
			img.setImageBitmap(null);
			AssetManager am = context.getResources().getAssets();
			is = am.open(picPath);// 第一次攻取获得的是流文件
			image = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch (IOException e)
		{

		}

		try
		{
			BitmapDrawable bd = new BitmapDrawable(context.getResources(),
					image);
			img.setBackgroundDrawable(bd);
		}
		catch (Exception e)
		{
		}
	}

	/** 生成字节数组 */
	public static byte[] readStream(InputStream inStream) throws Exception
	{
		// Copies in 1024-byte chunks until end of stream and then closes the input, so the
		// caller's stream is used up and closed.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ( (len = inStream.read(buffer)) != -1 )
		{
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * 
	 * @param fileName
	 *            路径名
	 * @param bmp
	 *            图片对象
	 */
	public static boolean saveBitmap(String fileName, Bitmap bmp)
	{
		// Always writes JPEG at quality 90, whatever the extension, after deleting any existing
		// file; it returns true once the stream closes.
		boolean saved = false;
		File file = new File(fileName);
		if ( file.exists() )
		{
			file.delete();
		}
		try
		{
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();

			saved = true;
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return saved;
	}

	/**
	 * 
	 * @param fileName
	 *            路径名
	 * @param bmp
	 *            图片对象，保存后不回收对象
	 */
	public static boolean saveBitmapNoRecycle(String fileName, Bitmap bmp)
	{
		// Same steps as saveBitmap; the bitmap stays usable for the caller afterwards.
		boolean saved = false;
		File file = new File(fileName);
		if ( file.exists() )
		{
			file.delete();
		}
		try
		{
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();

			saved = true;
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return saved;
	}

	@SuppressWarnings("unused")
	private static String getUtf8(String source)
	{
		// Turns the string back into its ISO-8859-1 bytes and decodes them as UTF-8; the result is
		// "" if that throws.
		String result = "";
		try
		{ // 将ISO-8859-1字节重新按utf-8解析
			result = new String(source.getBytes("ISO-8859-1"), "utf-8");
		}
		catch (Exception ex)
		{
		}
		return result;
	}

	/**
	 * One setting: its name without '*', its value kept in plain form in memory, and whether the
	 * file copy goes through MD5.
	 */
	private class myConfig
	{
		String name = "";

		String value = "";

		boolean md5 = false;
	}
}
