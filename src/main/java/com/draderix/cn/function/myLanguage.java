/*
 * Holds the app's user-interface texts as public static fields and swaps them for the language the
 * user picked. The fields start with built-in defaults, which are Chinese, English or empty.
 * initLanguage reads the saved language id written by saveLanguage and maps it to a Locale. It
 * then applies that Locale to the app's Resources and re-reads nearly every field from string
 * resources. Any caller that wants the new texts must call initLanguage after saveLanguage, and
 * fields already read by other code keep their old values until they are read again.
 */
package com.draderix.cn.function;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.draderix.cn.securityE5.R;

import java.util.Locale;

/**
 * Static-only holder whose fields are shared and changed without synchronization, so initLanguage
 * should run before screens read the texts and should not overlap with those reads.
 */
public class myLanguage {
	/**
	 * Matches the length of languageList, so ids 0 to 5 each have an icon, while initLanguage also
	 * accepts id 7.
	 */
	public static int languageCount = 6;
	/**
	 * Icons indexed by language id, in the same order as the cases of initLanguage's switch.
	 */
	public static int[] languageList = {R.drawable.language_0, R.drawable.language_1, R.drawable.language_2, R.drawable.language_3,
										R.drawable.language_4, R.drawable.language_5};
	/**
	 * This and every later field except protectValue is a fallback that initLanguage replaces with
	 * the resource string for the chosen locale.
	 */
	public static String global_ok = "确定";
	public static String global_cancle = "取消";
	public static String sysPro = "系统提示";
	public static String global_info = "提示";
	/* 编辑摄像头 */
	public static String editCZ = "编辑插座";
	public static String editCamera = "编辑摄像头";
	public static String editCamera1 = "设备ID号";
	public static String editCamera2 = "摄像头名称";
	public static String editCamera3 = "用户名";
	public static String editCamera4 = "密     码";
	public static String editCamera5 = "主机编码";
	public static String editCamera6 = "防区ID";
	public static String editCamera7 = "请输入摄像头名称";
	public static String deleCamera8 = "删除摄像头";
	public static String deleCamera9 = "确定删除摄像头吗";

	public static String sHost = "选择";

	public static String viedo_error1 = "登录出错-服务器不在线";
	public static String viedo_error2 = "登录出错-用户名或密码错误";
	public static String viedo_error3 = "登录出错-用户名错误";
	public static String viedo_error4 = "登录出错-密码错误";

	public static String host_title = "主机配置";
	public static String host_time = "时间：";

	/**
	 * Empty until initLanguage loads it, so anything shown before then reads as blank.
	 */
	public static String getcode_again = "";
	public static String timer_message = "";
	public static String getcode = "";
	public static String code_hint = "请输入验证码";
	public static String send_successful = "手机验证码发送成功";
	public static String send_failed = "手机短信发送失败";
	public static String toast_code_empet = "验证码不能为空";
	public static String toast_psw_wrong = "请输入密码";
	public static String toast_psw_short = "密码不能小于6位";
	public static String no_getcode = "验证码无效";
	public static String btn_register = "立即注册";
	public static String register_successful = "注册成功";
	public static String register_failed = "注册失败";

	/* 忘记密码 */
	public static String forget_userHint1 = "";
	public static String forget_email = "";
	public static String toast_name_wrong = "";

	public static String hostPWd1 = "立即注册";
	public static String hostPWd2 = "注册成功";
	public static String hostPWd3 = "注册失败";
	public static String hostPWd4 = "";

	public static String update_hPwd1 = "";
	public static String update_hPwd2 = "";

	public static String viedo_capture = "截图";
	public static String viedo_standard = "标清";
	public static String viedo_HD = "高清";
	public static String viedo_inversion = "倒置";
	public static String viedo_talk = "对讲";
	public static String viedo_listening = "监听";
	public static String viedo_clarity = "清晰";

	public static String global_add = "添加";
	public static String edit_Controller = "编辑遥控器";

	public static String tvmana2 = "警情管理";
	public static String tvmana3 = "设备管理";

	public static String edit_Wired = "Wired Zone";
	public static String edit_Wireless = "Wireless Zone";

	/**
	 * Array fields are rebuilt by splitting one comma-separated resource string, so a translated
	 * entry must not contain a comma or the items will shift.
	 */
	public static String[] home_menus = {"device list", "mode list", "area list", "camera list", "setting "};
	public static String[] home_tabsName = {"功能", "防区", "报警"};
	public static String[] home_editSave = {"编辑", "完成"};
	/**
	 * Index 0 is an empty slot, so that Sunday is 1 and Saturday is 7; the resource string must
	 * keep a leading comma, for example ",Sun,Mon,…", to keep this offset.
	 */
	public static String[] home_weeks = {"", "Sunday", "Monday", "Tuesday", "Wednesday ", "Thursday", "Friday",
										"Saturday"};
	public static String home_temperature = "temperature: $℃";
	public static String home_humidity = "\r\r\rhumidity: $%";

	public static String plan_noSetDate = "no set date";
	public static String plan_noSetTime = "no set time";
	public static String plan_repeat = "repeat";
	public static String plan_weeks = "weeks";
	public static String plan_noRepeat = "once,no repeat";
	public static String[] plan_weekStr = {"Mon.", "Tues.", "Wed.", "Thur.", "Fri.", "Sat.", "Sun."};

	public static String[] modify_strTitles1 = {"edit", "add"};
	public static String[] modify_strTitles2 = {"", "To Play", "mode", "device", "user info", "title picture"};
	public static String[] setting_menuList = {"setting server and port", "modify user password", "language",
										"check update", "初始化数据", "about us"};
	public static String[] host_editor = {"setting server and port", "modify user password", "language", "check update",
										"初始化数据", "about us"};
	public static String[] play_editor = {"setting server and port", "modify user password", "language", "check update",
										"初始化数据", "about us"};
	public static String[] play_editor2 = {"setting server and port", "modify user password", "language",
										"check update", "初始化数据", "about us"};
	public static String[] editdevice1 = {"红外探测器", "紧急求助", "门磁", "燃气探测器", "烟感探测器", "其他"};
	public static String[] editdevice2 = {"瞬时报警防区", "延时报警防区", "在家(留守)防区", "24小时紧急防区", "火警防区",
										"水浸报警防区", "为温感报警防区", "个人救护报警防区", "为门禁控制布、撤防防区", "门铃防区"};
	public static String[] serverItem = {"瞬时报警防区", "延时报警防区", "在家(留守)防区"};
	public static String[] alarmMsg = {"查询最近一个月", "查询最近三个月", "删除全部", "删除一个月之前",
										"删除三个月之前,置为已读"};
	public static String[] leanding = {"学习防区超时.", "对码超时.", "对码失败。", "对码成功。", "不支持该功能。"};
	/**
	 * initLanguage never reassigns this array, so it keeps these texts in every language.
	 */
	public static String[] protectValue = {"24小时布防", "延时布防", "延时报警"};
	public static String[] czTypeStr = {"插座", "热水器", "灯光", "电视", "窗帘", "冰箱", "音响", "其他"};// 插座功能


	/**
	 * 初始化多语言
	 * @param context
	 */
	public static void initLanguage(Context context) {
		// Reads the id stored by saveLanguage, which is 0 if nothing has been saved.
		int id = getLanguageId(context);
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Id 6 has no case and falls to default, so it behaves like 0 and uses the device locale.
		switch (id) {
			case 0:
				// Id 0 means "follow the system", so the locale comes from the JVM default rather
				// than a fixed language.
				config.locale = Locale.getDefault();
				break;
			case 1:
				config.locale = Locale.SIMPLIFIED_CHINESE;
				break;
			case 2:
				config.locale = Locale.TRADITIONAL_CHINESE;
				break;
			case 3:
				config.locale = Locale.ENGLISH;
				break;
			case 4:
				config.locale = Locale.JAPANESE;
				break;
			// Ids 5 and 7 both select Russian; Locale's constructor lower-cases the language code,
			// so "RU" becomes "ru".
			case 5:
				config.locale = new Locale("RU");
				break;
			case 7:
				config.locale = new Locale("RU");
				break;
			default:
				config.locale = Locale.getDefault();
				break;
		}

		// The locale must be applied before the getString calls below; otherwise they would still
		// return texts for the previous locale.
		resources.updateConfiguration(config, dm);
		// Each assignment reads a resource through the updated configuration, so the field gets
		// the translated text, or the default-folder text if that locale has none.
		global_add = context.getString(R.string.global_add);
		global_ok = context.getString(R.string.global_ok);
		global_cancle = context.getString(R.string.global_cancle);
		global_info = context.getString(R.string.global_info);
		sysPro = context.getString(R.string.sysPro);
		editCamera = context.getString(R.string.editCamera);
		editCamera1 = context.getString(R.string.editCamera1);
		editCamera2 = context.getString(R.string.editCamera2);
		editCamera3 = context.getString(R.string.editCamera3);
		editCamera4 = context.getString(R.string.editCamera4);
		editCamera5 = context.getString(R.string.editCamera5);
		editCamera6 = context.getString(R.string.editCamera6);
		editCamera7 = context.getString(R.string.editCamera7);
		deleCamera8 = context.getString(R.string.deleCamera8);
		deleCamera9 = context.getString(R.string.deleCamera9);

		sHost = context.getString(R.string.sHost);
		editCZ = context.getString(R.string.editCZ);

		viedo_error1 = context.getString(R.string.viedo_error1);
		viedo_error2 = context.getString(R.string.viedo_error2);
		viedo_error3 = context.getString(R.string.viedo_error3);
		viedo_error4 = context.getString(R.string.viedo_error4);

		viedo_standard = context.getString(R.string.viedo_standard);
		viedo_HD = context.getString(R.string.viedo_HD);
		viedo_capture = context.getString(R.string.viedo_capture);
		viedo_inversion = context.getString(R.string.viedo_inversion);

		viedo_talk = context.getString(R.string.viedo_talk);
		viedo_listening = context.getString(R.string.viedo_listening);
		viedo_clarity = context.getString(R.string.viedo_clarity);

		host_time = context.getString(R.string.host_time);
		host_title = context.getString(R.string.host_title);
		getcode_again = context.getString(R.string.getcode_again);
		timer_message = context.getString(R.string.timer_message);
		getcode = context.getString(R.string.getcode);

		// code_hint is loaded from the add_checkCode resource, not from a resource with its own
		// name.
		code_hint = context.getString(R.string.add_checkCode);
		send_successful = context.getString(R.string.send_successful);
		send_failed = context.getString(R.string.send_failed);
		toast_code_empet = context.getString(R.string.toast_code_empet);
		toast_psw_wrong = context.getString(R.string.toast_psw_wrong);
		toast_psw_short = context.getString(R.string.toast_psw_short);

		no_getcode = context.getString(R.string.no_getcode);
		btn_register = context.getString(R.string.btn_register);
		register_successful = context.getString(R.string.register_successful);
		register_failed = context.getString(R.string.register_failed);

		forget_userHint1 = context.getString(R.string.forget_userHint1);
		forget_email = context.getString(R.string.forget_email);
		toast_name_wrong = context.getString(R.string.toast_name_wrong);

		hostPWd1 = context.getString(R.string.hostPWd1);
		hostPWd2 = context.getString(R.string.hostPWd2);
		hostPWd3 = context.getString(R.string.hostPWd3);
		hostPWd4 = context.getString(R.string.hostPWd4);

		update_hPwd1 = context.getString(R.string.update_hPwd1);
		update_hPwd2 = context.getString(R.string.update_hPwd2);

		edit_Controller = context.getString(R.string.edit_Controller);
		tvmana2 = context.getString(R.string.tvmana2);
		tvmana3 = context.getString(R.string.tvmana3);

		edit_Wired = context.getString(R.string.edit_Wired);
		edit_Wireless = context.getString(R.string.edit_Wireless);
		// String.split drops trailing empty items, so "a,b," gives a two-item array, while an
		// empty item at the start or in the middle is kept.
		home_menus = context.getString(R.string.mainForm_home_menus).split(",");
		// A leading empty item survives split, which keeps the index-0 slot described at the
		// home_weeks field.
		home_weeks = context.getString(R.string.mainForm_home_weeks).split(",");

		home_temperature = context.getString(R.string.mainForm_home_temperature);
		home_humidity = context.getString(R.string.mainForm_home_humidity);
		home_tabsName = context.getString(R.string.mainForm_home_tabsName).split(",");
		home_editSave = context.getString(R.string.mainForm_home_editSave).split(",");

		plan_noSetDate = context.getString(R.string.plan_noSetDate);
		plan_noSetTime = context.getString(R.string.plan_noSetTime);
		plan_repeat = context.getString(R.string.plan_repeat);
		plan_weeks = context.getString(R.string.plan_weeks);
		plan_noRepeat = context.getString(R.string.plan_noRepeat);
		plan_weekStr = context.getString(R.string.plan_weekStr).split(",");

		modify_strTitles1 = context.getString(R.string.modify_strTitles1).split(",");
		modify_strTitles2 = context.getString(R.string.modify_strTitles2).split(",");
		setting_menuList = context.getString(R.string.setting_menuList).split(",");
		host_editor = context.getString(R.string.host_editor).split(",");
		play_editor = context.getString(R.string.play_editor).split(",");
		play_editor2 = context.getString(R.string.play_editor2).split(",");
		// editdevice1 comes from the editdevice resource, and serverItem and leanding below come
		// from login_select_server_item and lean_msg.
		editdevice1 = context.getString(R.string.editdevice).split(",");
		editdevice2 = context.getString(R.string.editdevice2).split(",");// 防区类型listtype
		serverItem = context.getString(R.string.login_select_server_item).split(",");
		alarmMsg = context.getString(R.string.alarmMsg).split(",");
		leanding = context.getString(R.string.lean_msg).split(",");
		czTypeStr = context.getString(R.string.czTypeStr).split(",");
	}

	/**
	 * 获取所选定的语言ID
	 * @param context
	 * @return
	 */
	public static int getLanguageId(Context context) {
		// Uses the same private preferences file and key as saveLanguage, so the two methods must
		// keep these names in step.
		SharedPreferences languagePre = context.getSharedPreferences("e5_language_choice", Context.MODE_PRIVATE);
		// Defaults to 0, the system-locale choice, when no id has been stored yet.
		return languagePre.getInt("id", 0);
	}

	/**
	 * 获取语言类型
	 * @param context
	 * @return
	 */
	public static int getLanguage(Context context) {
		// Reads the id from a string resource instead of preferences, so the result depends on the
		// resource folder chosen by the current locale.
		int id = 0;
		try {
			// The "0" prefix makes an empty resource parse as 0 and leaves numbers unchanged, for
			// example "3" becomes "03", which gives 3.
			id = Integer.parseInt("0" + context.getString(R.string.language_id));
		} catch (Exception e) {

		}
		// Any parse failure, such as a non-numeric text or "-1" turning into "0-1", is swallowed
		// and leaves the result at 0.
		return id;
	}

	/**
	 * 保存所选定的语言ID
	 * @param context
	 * @param intLanguageId
	 */
	public static void saveLanguage(Context context, int intLanguageId) {
		// The id is stored as given, with no range check, so initLanguage's default branch handles
		// any unknown value.
		SharedPreferences languagePre = context.getSharedPreferences("e5_language_choice", Context.MODE_PRIVATE);
		// commit writes to disk synchronously before returning; its success flag is ignored, and
		// nothing reloads the texts here.
		languagePre.edit().putInt("id", intLanguageId).commit();
	}

}
