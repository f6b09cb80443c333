/*
 * A settings list control: it inflates a ListView whose rows come straight from the public mst
 * list, and the first character of each row's name picks how that row is drawn and how a tap on it
 * is handled. Taps on menu, date, time and date-time rows are handled here: a popup menu or picker
 * dialog writes the chosen text back into mst at the tapped row and refreshes the list. Other
 * taps, checkbox changes and icon clicks go to the registered listeners, with the row index. The
 * owner fills mst and calls setRefresh; the dialogs open only while an item listener is set.
 */
package com.draderix.cn.control;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.draderix.cn.dmcore.myFun;
import com.draderix.cn.function.myApp;
import com.draderix.cn.gizwits.gizGlobal;
import com.draderix.cn.securityE5.R;
import com.draderix.cn.securityE5_class.e5Global;
import com.draderix.cn.securityE5_class.mySetting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ctl_settingItem extends LinearLayout {
	ListView lvSetting;
	SettingAdapter setAdapter;
	boolean isReceive;
	private LayoutInflater inflater;
	private OnMyButtonClickListener OnButtonClickListener;
	private OnCheckListener onCheckListener;
	private OnItemListener onItemListener;
	boolean isCheckBF;
	myFun fun;

	/**
	 * Row index last passed to an icon, checkbox or item listener.
	 */
	public int index = 0;
	/**
	 * Passed unchanged as the second argument of the icon callback; nothing in this class changes
	 * it.
	 */
	public int intAdd = 0;
	/**
	 * Row last tapped in the list; each dialog reads it when OK is pressed, not when it was
	 * opened.
	 */
	public int position = 0;

	/**
	 * Holds the last picked value in the format of the dialog that set it: yyMMddHHmmss from the
	 * date dialog, unpadded "H:m" from the time dialog, "yyyy-MM-dd" from the date-time dialog.
	 */
	public String date = "";
	/**
	 * Set only by the date-time dialog, as "HH:mm".
	 */
	public String time = "";

	/**
	 * Scratch value for one row bind, set again for every non-header row.
	 */
	private int maxlines = 1;

	/**
	 * One entry per row; the name carries the kind prefixes and the value is the text shown or the
	 * checkbox state.
	 */
	public ArrayList<mySetting> mst = new ArrayList<mySetting>();

	public ctl_settingItem(Context context) {
		super(context);
		initView(context);
	}

	public ctl_settingItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ctl_settingItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, null);
		initView(context);
	}

	Context thisContext;

	private void initView(Context ctx) {
		thisContext = ctx;
		fun = myApp.dmCore.fun;
		// The layout is attached to this view, so lvSetting can only be looked up after this call.
		LayoutInflater.from(ctx).inflate(R.layout.ctl_setting, this, true);
		inflater = LayoutInflater.from(ctx);
		lvSetting = (ListView) findViewById(R.id.lvSetting);

		setAdapter = new SettingAdapter();
		lvSetting.setAdapter(setAdapter);
		lvSetting.setOnItemClickListener(itemOnClick);
	}

	// 设置点击监听 图标按钮
	public void SetMyOnClickListener(OnMyButtonClickListener onClickListener) {
		this.OnButtonClickListener = onClickListener;
	}

	// 设置选择监听（checkbox）
	public void setOnCheckListener(OnCheckListener onCheck) {
		this.onCheckListener = onCheck;
	}

	// 设置条目单击监听
	public void setOnItemListener(OnItemListener onItem) {
		this.onItemListener = onItem;
	}

	// 显示对应的项目选择窗口
	private void showControlMenu(int position) {
		String[] s;
		String para;
		// Only row 2 has a menu; a "^" row at any other position opens nothing. para carries the
		// row number so popSelect can write back to it.
		switch (position) {
		case 2:
			smart_popmenu pop;
			para = position + "";
			s = "是,否".split(",");
			pop = smart_popmenu.createDialog(thisContext, para, s, 0);
			pop.SetMyPopmenuSelectListener(popSelect);
			pop.show();
			break;
		}
	}

	// 给选中的项目赋初始值
	private void initTime(int type) {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		int year = calendar.get(Calendar.YEAR); // 获取年
		int monthOfYear = calendar.get(Calendar.MONTH);// 获取月份
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);// 获取日
		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);// 获取当前小时
		int minute = calendar.get(Calendar.MINUTE);// 获取当前分钟

		switch (type) {
		case 0: // 年月日
			// With no date listener, the picked date is read only in the OK button handler below,
			// so closing the dialog any other way changes nothing.
			final DatePickerDialog dateDialog = new DatePickerDialog(thisContext, null, year,
					monthOfYear, dayOfMonth);

			dateDialog.setButton(DialogInterface.BUTTON_POSITIVE,
					thisContext.getString(R.string.global_ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 获取DatePickerDialog对象的日期
							DatePicker datePicker = dateDialog.getDatePicker();
							int year = datePicker.getYear();
							int month = datePicker.getMonth();
							// DatePicker months start at 0, so index 2 becomes month 3.
							month++;
							int day = datePicker.getDayOfMonth();
							// 屏显的需大于1位
							String mStr = month + "";
							// Single-digit numbers get a leading zero: month 3 gives "03", while
							// 12 stays "12"; the day is handled the same way.
							if (!mStr.substring(0, 1).equals("0")
									&& mStr.length() <= 1)
								mStr = "0" + month;
							else
								mStr = month + "";

							String dStr = day + "";
							if (!dStr.substring(0, 1).equals("0")
									&& dStr.length() <= 1)
								dStr = "0" + day;
							else
								dStr = day + "";

							// This dialog picks only a date, so the hours, minutes and seconds
							// come from the clock at the moment OK is pressed.
							Calendar calendar = Calendar.getInstance();
							// 获取当前小时
							String hour = calendar.get(Calendar.HOUR_OF_DAY)
									+ "";
							if (hour.length() <= 1)
								hour = "0" + hour;
							else
								hour = hour + "";

							// 获取当前分钟数
							String minu = calendar.get(Calendar.MINUTE) + "";
							if (minu.length() <= 1)
								minu = "0" + minu;
							else
								minu = minu + "";

							// 获取当前秒数
							String second = calendar.get(Calendar.SECOND) + "";
							if (second.length() <= 1)
								second = "0" + second;
							else
								second = second + "";
							// 主机的年只有两位，所以截去前两位
							date = ((year + "").substring(2, 4)) + mStr + dStr
									+ hour + minu + second;

							// date now has twelve digits, with the year cut to its last two. The
							// row and host record instead get an unpadded year-month-day string,
							// so month 3 and day 5 appear as "0305" in date but as "-3-5" in str.
							String str = year + "" + "-" + month + "" + "-"
									+ day + "";
							mst.get(position).value = str;
							setRefresh();
							if (null != date && !date.equals("")) {
								// Stores the dashed form on the host record and updates the
								// database, then hands the twelve-digit form to setHostDateTime.
								e5Global.host.date = str;
								gizGlobal.db.updateDb(0, null, "host");

								e5Global.setHostDateTime(date);
							}
						}
					});
			dateDialog.show();

			break;
		case 1: // 时分
			// 24-hour picker. The result is not padded, so 9:05 is stored as "9:5", and it goes
			// into the date field rather than time.
			TimePickerDialog timeDialog = new TimePickerDialog(thisContext,
					new TimePickerDialog.OnTimeSetListener() {
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							date = hourOfDay + ":" + minute;
							mst.get(position).value = date;
							setRefresh();
						}
					}, hourOfDay, minute, true);
			timeDialog.show();
			break;
		case 2:
			// An empty string is passed, so the combined picker starts at the current time.
			showSelectDateTime("");
			break;
		}
	}

	private void showSelectDateTime(final String editDate) {
		AlertDialog.Builder builder = new AlertDialog.Builder(thisContext);

		View view = inflater.inflate(R.layout.edit_timeplan_laytimeselect,
				null);
		// Gets focus in the OK handler so focus leaves the pickers before they are read.
		final EditText edit_focus = (EditText) view.findViewById(R.id.edit_focus);
		
		
		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.date_picker);
		datePicker.setVisibility(View.VISIBLE);

		final TimePicker timePicker = (TimePicker) view
				.findViewById(R.id.time_picker);
		timePicker.setVisibility(View.VISIBLE);

		builder.setView(view);

		Calendar cal = Calendar.getInstance();
		// If parsing fails, an info dialog shows the error and cal keeps the current time it was
		// created with.
		if (editDate.length() > 0) {
			SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
			Date date = null;
			try {
				date = format.parse(editDate + ":00");
				cal.setTime(date);
			} catch (Exception e) {
				myApp.dmCore.showInfo(thisContext, "editDate:" + editDate + "\n" + e.toString(), thisContext.getString(R.string.global_info), thisContext.getString(R.string.global_ok));
			}
		} else
			cal.setTimeInMillis(System.currentTimeMillis());

		// 初始化当前日期，时间
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), null);
		// A 24-hour view matches the 00–23 hour written with %02d below.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
		builder.setTitle("选择日期");
		builder.setPositiveButton(thisContext.getString(R.string.global_ok),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						edit_focus.requestFocus();
						StringBuffer sb = new StringBuffer();
						// Month is shifted from the picker's zero based value, e.g. "2024-03-05";
						// the result lands in the public date and time fields and in the row that
						// opened the dialog.
						date = String.format("%d-%02d-%02d",
								datePicker.getYear(),
								datePicker.getMonth() + 1,
								datePicker.getDayOfMonth());
						time = String.format("%02d",
								timePicker.getCurrentHour())
								+ ":"
								+ String.format("%02d",
										timePicker.getCurrentMinute());
						sb.append(date + " " + time);
						mst.get(position).value = sb.toString();
						setRefresh();

						// Closes the dialog after the row has been updated.
						dialog.cancel();
					}

				});
		Dialog dialog = builder.create();
		dialog.show();
	}

	// 弹出菜单选择之后的事件
	OnMyPopMenuSelect popSelect = new OnMyPopMenuSelect() {
		@Override
		public void onSelect(String para, int index, String strSelect,
				boolean isCancel) {
			int pos = 0;
			if (!isCancel) {
				// para is the row number that showControlMenu passed as a string.
				pos = Integer.parseInt(para);
				// The option index and its text are stored together; a cancel leaves the row
				// unchanged.
				mst.get(pos).valueIndex = index;
				mst.get(pos).value = strSelect;
				setAdapter.notifyDataSetChanged();
			}
		}
	};

	// 列表处理
	class SettingAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mst.size();
		}

		@Override
		public Object getItem(int position) {
			return mst.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		ViewHolder mHolder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row view is inflated once and its child lookups are cached in a ViewHolder
			// stored as the view's tag; recycled rows reuse that holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.setting_list_item, null);

				// 一个条目中View的初始化
				mHolder = new ViewHolder();

				mHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
				mHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				mHolder.tvValue = (TextView) convertView.findViewById(R.id.tvValue);
				mHolder.r1 = (RelativeLayout) convertView.findViewById(R.id.r1);
				mHolder.r2 = (RelativeLayout) convertView.findViewById(R.id.r2);
				mHolder.ivSwitch = (CheckBox) convertView.findViewById(R.id.ivSwitch);
				mHolder.ivIcon = (CheckBox) convertView.findViewById(R.id.ivIcon);

				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			// The row number goes into the tag so onCheck can tell which row changed.
			mHolder.ivSwitch.setTag(position);
			fun.setSize(mHolder.ivSwitch, 117, 61);
			fun.setSize(mHolder.ivIcon, 76, 72);

			String label = mst.get(position).name;
			String value = mst.get(position).value;
			// A row with an empty name is returned as inflated or recycled, without binding.
			if (label.length() < 1)
				return convertView;

			// "$" marks a section header: only the title area is shown, without the prefix.
			if (label.substring(0, 1).equals("$")) {
				mHolder.r1.setVisibility(View.VISIBLE);
				mHolder.r2.setVisibility(View.GONE);
				mHolder.tvTitle.setText(label.substring(1));
			} else {
				if (label.substring(0, 1).equals("#")) { // #开始的条目显示为复选框状态
					mHolder.tvValue.setVisibility(View.GONE);
					mHolder.ivIcon.setVisibility(View.GONE);
					mHolder.ivSwitch.setVisibility(View.VISIBLE);

					// The listener is removed before the state is restored, so binding a row does
					// not fire onCheck.
					mHolder.ivSwitch.setOnCheckedChangeListener(null);

					// Only a value of exactly "1" shows as checked; anything else shows unchecked.
					if (value.equals("1"))
						isCheckBF = true;
					else
						isCheckBF = false;

					mHolder.ivSwitch.setChecked(isCheckBF);
					mHolder.ivSwitch.setOnCheckedChangeListener(onCheck);

					label = label.substring(1);
				} else if (label.substring(0, 1).equals("?")) { // ?开始的条目，显示为按钮
					mHolder.tvValue.setVisibility(View.GONE);
					mHolder.ivIcon.setVisibility(View.VISIBLE);
					mHolder.ivIcon.setTag(position);
					mHolder.ivIcon.setOnClickListener(onClick);
					mHolder.ivSwitch.setVisibility(View.GONE);

					label = label.substring(1);
				} else {
					// "^", "~", ":" and "-" rows look the same; they differ only in what a tap
					// opens in itemOnClick.
					if (label.substring(0, 1).equals("^")) { // 弹出菜单
						mHolder.tvValue.setVisibility(View.VISIBLE);
						mHolder.ivIcon.setVisibility(View.GONE);
						mHolder.ivSwitch.setVisibility(View.GONE);

						label = label.substring(1);
					} else if (label.substring(0, 1).equals("~")) { // 日期
						mHolder.tvValue.setVisibility(View.VISIBLE);
						mHolder.ivIcon.setVisibility(View.GONE);
						mHolder.ivSwitch.setVisibility(View.GONE);

						label = label.substring(1);
					} else if (label.substring(0, 1).equals(":")) { // 时间
						mHolder.tvValue.setVisibility(View.VISIBLE);
						mHolder.ivIcon.setVisibility(View.GONE);
						mHolder.ivSwitch.setVisibility(View.GONE);
						label = label.substring(1);
					} else if (label.substring(0, 1).equals("-")) { // 日期时间选择
						mHolder.tvValue.setVisibility(View.VISIBLE);
						mHolder.ivIcon.setVisibility(View.GONE);
						mHolder.ivSwitch.setVisibility(View.GONE);
						label = label.substring(1);
					} else {
						// A name with no kind prefix is left whole, so the test below looks at its
						// real first character.
						mHolder.tvValue.setVisibility(View.VISIBLE);
						mHolder.ivIcon.setVisibility(View.GONE);
						mHolder.ivSwitch.setVisibility(View.GONE);
					}
				}

					// A second prefix may follow the kind prefix: "*" masks the value as six
					// asterisks, "." allows two lines of value text. Labels with no kind prefix
					// are tested here on their own first character. A recycled row loses the
					// two-line row's width limit first.
					mHolder.tvValue.setMaxWidth(Integer.MAX_VALUE);
					if (label.substring(0, 1).equals("*")) {
						value = "******";
						label = label.substring(1);
					} else if (label.substring(0, 1).equals(".")) {
						maxlines = 2;
						mHolder.tvValue.setMaxEms(8);
						label = label.substring(1);
					} else
						maxlines = 1;

					fun.setSize(mHolder.r2, 660, 110);
					mHolder.tvValue.setMaxLines(maxlines);
					mHolder.tvValue.setText(value);
					mHolder.r1.setVisibility(View.GONE);
					mHolder.r2.setVisibility(View.VISIBLE);
					mHolder.tvName.setText(label);
			}

			return convertView;
		}

		private class ViewHolder {
			CheckBox ivIcon;
			CheckBox ivSwitch;
			TextView tvName;
			TextView tvValue;
			TextView tvTitle;
			RelativeLayout r1;
			RelativeLayout r2;
		}
	}

	// 刷新列表
	public void setRefresh() {
		setAdapter.notifyDataSetChanged();
	}

	// IvIcon单击事件
	OnClickListener onClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the row number set while binding the "?" row.
			int position = Integer.parseInt((v.getTag().toString()));

			index = position;
			if (OnButtonClickListener != null) {
				// Icon clicks on rows whose name starts with "~" are not passed on.
				if (!mst.get(position).name.substring(0, 1).equals("~")) {
					OnButtonClickListener.onClick(index, intAdd);
				}
			}
		}
	};

	// 处理checkbox被选择的事件
	CompoundButton.OnCheckedChangeListener onCheck = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (onCheckListener != null) {
				// The row number comes from the tag set in getView.
				index = Integer.parseInt(buttonView.getTag().toString());
				onCheckListener.onCheck(index);

				// The control never writes the new state into mst. The next bind resets the box
				// from the row's value, so the listener must store the change there for it to
				// last.
				buttonView.setChecked(isChecked);
			}
		}
	};

	// 处理单击ListView事件
	AdapterView.OnItemClickListener itemOnClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			int i = 0;
			String name;
			// Saved before the listener check, because the dialogs read this field when they are
			// confirmed.
			ctl_settingItem.this.position = position;

			// With no item listener set, a tap does nothing, not even the built-in menus and
			// pickers.
			if (onItemListener != null) {
				name = mst.get(position).name;

				// 点击单击项是弹出项
				if (name.substring(0, 1).equals("^")) {
					showControlMenu(position);
				} else {
					// 点击单击项的日期
					if (name.substring(0, 1).equals("~"))
						i = 0;
					else if (name.substring(0, 1).equals(":"))
						i = 1;
					else if (name.substring(0, 1).equals("-"))
						i = 2;
					else {
						// All other rows, including "#", "?" and "$" rows, go to the item listener
						// with their row number.
						index = position;
						onItemListener.onItem(index);
						return;
					}

					initTime(i);
				}
			}
		}

	};
}
