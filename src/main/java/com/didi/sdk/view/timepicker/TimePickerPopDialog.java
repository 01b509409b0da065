/*
 * A popup dialog lets the user pick a day, an hour and a minute in 10-minute steps, and can offer
 * a "now" entry as the first day. Callers set the options through the setters before the view is
 * created: support for "now", earliest delta, day count, last time, title and listener.
 * onCreateView builds the three wheels and starts them from the last chosen time or from the
 * earliest available time. The day and hour listeners rebuild the hour and minute lists so the
 * choice stays at or after that earliest time. Confirm turns the choice into milliseconds, or 0
 * for "now", and passes it to the listener.
 */
package com.didi.sdk.view.timepicker;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.didi.sdk.log.EventTracker;
import com.didi.sdk.log.LoggerFactory;
import com.didi.sdk.ui.resources.R;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;
import com.didi.sdk.view.wheel.Wheel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 时间选择弹窗。
 * 默认是非立即用车，时间间隔是10分钟
 */
public class TimePickerPopDialog extends DialogFragment {
    private static final String TAG = "miracle-debug";
    /**
     * Step of the minute wheel; minute lists hold multiples of it, such as 0, 10, … 50.
     */
    private static final int MINUTE_DELTA = 10; //最小间隔十分钟
    /**
     * Passed to handleItemChanged to say which wheel changed.
     */
    private static final int TYPE_DAY = 0;
    private static final int TYPE_HOUR = 1;
    private static final int HOUR_COUNT = 24;
    private static final int MINUTE_COUNT = 60;

    /**
     * Labels read from resources. initDay treats element 0 as the "now" entry when mIsSupportNow
     * is set.
     */
    private String[] mDayList;
    private List<String> mHoursList;
    private List<String> mMinuteList;
    /**
     * When true, date index 0 is the "now" item, and every day-index calculation shifts by one.
     */
    private boolean mIsSupportNow; //是否支持立即用车，默认不支持
    private TimeSelectListener mTimeListener;
    private Wheel mDatePicker;
    private Wheel mHourPicker;
    private Wheel mMinutePicker;
    /**
     * Its content description is refreshed with getSelectedTime() after each change.
     */
    private TimePickerView mTimePickerView;
    private CommonPopupTitleBar mTitleBar;
    /**
     * Holds a title set before the title bar exists; initView applies it.
     */
    private CharSequence mTitleName;

    private int mEarliestDelta; //订单最早时间距离当前时间的差，单位分钟
    /**
     * initLeaveDay uses it to work out how many dated entries to append after the fixed labels.
     */
    private int mAppointmentDay = 3; //可选天数，默认三天
    /**
     * 0 means there is no previous choice, and isExpire(0) is always true.
     */
    private long mLastSelectedTime; //上次订单选择的时间，若有则显示上次时间，否则显示初始化时间

    /**
     * Only the back key checks this; the outside click and both title bar buttons dismiss anyway.
     */
    private boolean mCanCanceled; //是否可以撤销，默认不可以

    /**
     * DialogFragment needs a public no-arg constructor for framework recreation, so configuration
     * comes through the setters instead.
     */
    public TimePickerPopDialog() {

    }

    /**
     * The lifecycle overrides here only add debug logging under TAG.
     */
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        LoggerFactory.getLogger(TAG).debug("TimePickerPopDialog onAttach");
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, so it goes in onCreate.
        setStyle(STYLE_NORMAL, R.style.PopDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        LoggerFactory.getLogger(TAG).debug("TimePickerPopDialog onCreateView");
        // Drops the dialog's title area; this is done before any content is set on the window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View inflate = inflater.inflate(R.layout.timepicker_pop, null);
        // Order matters: initData fills mDayList, initView binds the wheels, and
        // initDataOfTimePicker needs both.
        initData();
        initView(inflate);
        initDataOfTimePicker();

        // Back is consumed on both key down and key up, so the default cancel never runs; the
        // dialog closes only when mCanCanceled is true.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mCanCanceled) {
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        return inflate;
    }

    @Override public void onPause() {
        LoggerFactory.getLogger(TAG).debug("TimePickerPopDialog onPause");
        super.onPause();
    }

    @Override public void onStop() {
        super.onStop();
        LoggerFactory.getLogger(TAG).debug("TimePickerPopDialog onStop");
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        LoggerFactory.getLogger(TAG).debug("TimePickerPopDialog onDestroyView");
    }

    @Override public void onDetach() {
        super.onDetach();
        LoggerFactory.getLogger(TAG).debug("TimePickerPopDialog onDetach");
    }

    /**
     * Builds hours 0–23 and minutes 0–50, then reads the day labels; setIsSupportNow must be
     * called before this runs.
     */
    private void initData() {
        //初始化时分
        mHoursList = new ArrayList<>(HOUR_COUNT);
        mMinuteList = new ArrayList<>(6);

        for (int i = 0; i < HOUR_COUNT; i++) {
            mHoursList.add(String.valueOf(i));
        }

        for (int i = 0; i < MINUTE_COUNT; i += MINUTE_DELTA) {
            mMinuteList.add(String.valueOf(i));
        }

        //初始化日期
        mDayList = getDayList();
    }

    private void initView(View inflate) {
        //点击弹窗外部区域关闭弹窗
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });

        //初始化标题栏
        mTitleBar = (CommonPopupTitleBar) inflate.findViewById(R.id.title_bar);

        if (mTitleName != null) {
            mTitleBar.setTitle(mTitleName.toString());
        }
        // Confirm reports the choice through handleTimeSelected, then dismisses in every case.
        mTitleBar.setRight(new View.OnClickListener() {
            @Override public void onClick(View v) {
                EventTracker.trackEvent("theone_ppx_call02_ck");
                if (mTimeListener != null) {
                    handleTimeSelected();
                }
                dismiss();
            }
        });
        // Cancel dismisses without calling the listener.
        mTitleBar.setLeft(new View.OnClickListener() {
            @Override public void onClick(View v) {
                EventTracker.trackEvent("theone_ppx_call01_ck");
                dismiss();
            }
        });

        //初始化时间选择器-日期，时，分
        mTimePickerView = (TimePickerView) inflate.findViewById(R.id.time_picker);
        mDatePicker = (Wheel) inflate.findViewById(R.id.day_picker);
        mHourPicker = (Wheel) inflate.findViewById(R.id.hour_picker);
        mMinutePicker = (Wheel) inflate.findViewById(R.id.minute_picker);

        mDatePicker.setOnItemSelectedListener(new Wheel.OnItemSelectedListener() {
            @Override public void onItemSelected(int selectedIndex) {
                // getResources needs an attached fragment, so late callbacks are ignored.
                if (!isAdded()) {
                    return;//检测fragment有效性
                }

                // Choosing "now" collapses both wheels to the single "now" entry with no unit
                // suffix. Any other day restores the suffixes and re-checks the hour and minute
                // against the earliest time.
                if (mIsSupportNow && selectedIndex == 0) {
                    mHourPicker.setSuffix("");
                    mMinutePicker.setSuffix("");

                    handleChoseNow();
                } else {
                    mHourPicker.setSuffix(getResources().getString(R.string.time_picker_hour));
                    mMinutePicker.setSuffix(getResources().getString(R.string.time_picker_min));

                    handleItemChanged(TYPE_DAY);
                }

                mTimePickerView.setContentDescription(getSelectedTime());
            }
        });
        mHourPicker.setOnItemSelectedListener(new Wheel.OnItemSelectedListener() {
            @Override public void onItemSelected(int selectedIndex) {
                if (!isAdded()) {
                    return;//检测fragment有效性
                }

                handleItemChanged(TYPE_HOUR);

                mTimePickerView.setContentDescription(getSelectedTime());
            }
        });
        // Minute lists are already limited to valid values, so only the description needs
        // refreshing.
        mMinutePicker.setOnItemSelectedListener(new Wheel.OnItemSelectedListener() {
            @Override public void onItemSelected(int selectedIndex) {
                mTimePickerView.setContentDescription(getSelectedTime());
            }
        });
    }

    /**
     * 初始化日期数据
     */
    private String[] getDayList() {
        String[] dateList;
        // Chooses the resource array with or without the leading "now" label.
        if (mIsSupportNow) {
            dateList = getResources().getStringArray(R.array.time_picker_date_with_now);
        } else {
            dateList = getResources().getStringArray(R.array.time_picker_date);
        }
        return dateList;
    }

    /**
     * 根据上次选择的时间和是否支持立即用车，初始化选择器的数据和选中项
     */
    private void initDataOfTimePicker() {
        // Three cases. A previous time that is still valid is restored. With no previous time and
        // "now" supported, "now" is shown. Otherwise the lists start at the earliest time. The
        // last branch also covers 0 without "now" support, because isExpire(0) is true.
        if (mLastSelectedTime != 0 && !isExpire(mLastSelectedTime)) {
            //上次选择的时间可用
            //设置小时，分钟选择器后缀
            mHourPicker.setSuffix(getResources().getString(R.string.time_picker_hour));
            mMinutePicker.setSuffix(getResources().getString(R.string.time_picker_min));

            initLatestAvailableTime();
            long lastSelectedTime = mLastSelectedTime;

            Calendar lastTime = Calendar.getInstance();
            lastTime.setTimeInMillis(lastSelectedTime);

            setTimePickerBySelectedTime(lastTime.get(Calendar.HOUR_OF_DAY), lastTime.get(Calendar.MINUTE), lastTime);
        } else if (mLastSelectedTime == 0 && mIsSupportNow) {
            //首次初始化并支持立即调用
            initDay();
            handleChoseNow();
        } else if (isExpire(mLastSelectedTime)) {
            //上次时间已经过期
            //设置小时，分钟选择器后缀
            mHourPicker.setSuffix(getResources().getString(R.string.time_picker_hour));
            mMinutePicker.setSuffix(getResources().getString(R.string.time_picker_min));

            initLatestAvailableTime();
            //默认定选第一天
            mDatePicker.setSelectedIndex(mIsSupportNow ? 1 : 0);
        }

        mTimePickerView.setContentDescription(getSelectedTime());
    }

    private String getSelectedTime() {
        // Used as the accessibility text; in "now" mode both the hour and the minute give the
        // "now" string.
        return mDatePicker.getSelectedValue() + mHourPicker.getSelectedValue() + "时" +
                mMinutePicker.getSelectedValue() + "分";
    }

    /**
     * 根据最早可用时间，初始化日期、小时列表和分钟列表(考虑时间最小粒度)
     */
    private void initLatestAvailableTime() {
        // Example: earliest time 14:43 gives hours 14–23 and minutes 50 only. An earliest time
        // that rounds to :60 has already been carried to the next hour, so its minute is 0.
        initDay();

        //设置最早时间对应的小时
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getLatestAvailableTime());

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        //设置hour和min数据
        ArrayList<String> hourList = new ArrayList<>();
        for (int i = hour; i < HOUR_COUNT; i++) {
            hourList.add(String.valueOf(i));
        }
        mHourPicker.setData(hourList);

        ArrayList<String> minutesList = new ArrayList<>();
        for (int i = getStartMinuteDelta(min); i < MINUTE_COUNT; i += MINUTE_DELTA) {
            minutesList.add(String.valueOf(i));
        }
        mMinutePicker.setData(minutesList);
    }

    /**
     * 按最小时间间隔向上取整分钟数，最终选定的分钟都是MINUTE_DELTA倍数
     */
    private int getStartMinuteDelta(int min) {
        int offset = 0;
        if (min % MINUTE_DELTA != 0) {
            offset = 1;
        }
        // Rounds up to a multiple of 10: 43 gives (4+1)*10 = 50, 40 stays 40, and 55 gives 60.
        return (min / MINUTE_DELTA + offset) * MINUTE_DELTA;
    }

    /**
     * 根据选择的时和分格式化日期
     */
    private void handleTimeSelected() {
        // A result of 0 tells the listener "now" was chosen.
        long selectedTime = 0;
        Calendar calendar = Calendar.getInstance();

        int dayIndex = mDatePicker.getSelectedIndex();
        //选择了立即，不再进行格式化时间
        if (!mIsSupportNow || dayIndex != 0) {
            setDayOfCalender(calendar, mDatePicker.getSelectedIndex());
            // Seconds and milliseconds stay those of the current instant; only the day, hour and
            // minute are replaced.
            calendar.set(Calendar.MINUTE, Integer.valueOf(mMinutePicker.getSelectedValue()));
            calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(mHourPicker.getSelectedValue()));
            selectedTime = calendar.getTimeInMillis();
        }
        if (mTimeListener != null) {
            mTimeListener.onTimeSelected(selectedTime);
        }
    }

    /**
     * getEarliesDay is 1-based (1 = today), so the offset is earliest-1 plus the index, minus one
     * more when index 0 is "now". Example: earliest day tomorrow (2), without "now", index 0 gives
     * +1 day; with "now", index 1 gives +1 day.
     */
    private void setDayOfCalender(Calendar calendar, int dayIndex) {
        //数组index和实际偏移日期始终相差1天
        calendar.add(Calendar.DATE,
                mIsSupportNow ? getEarliesDay() - 1 + dayIndex - 1 : getEarliesDay() - 1 + dayIndex);
    }

    /**
     * 当选中器发生变化时，处理相应变化调整显示项
     *
     * @param type 类型，0：日期选择器，1：小时选择器
     */
    private void handleItemChanged(int type) {
        //当前所有的数据可能会不合法，所以需要每次刷新
        String selectHour = mHourPicker.getSelectedValue();
        String selectMinute = mMinutePicker.getSelectedValue();

        //设置正确的日期时间选择器
        if (type == TYPE_DAY
                && getResources().getString(R.string.time_picker_now).equals(selectHour)) {
            //判断时间选择是否过期
            Calendar expire = Calendar.getInstance();
            // Leaving "now" for a real day puts the earliest hour and minute on that day, then
            // refreshes the wheels around that time.
            expire.setTimeInMillis(getLatestAvailableTime());

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            setDayOfCalender(calendar, mDatePicker.getSelectedIndex());
            calendar.set(Calendar.HOUR_OF_DAY, expire.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, expire.get(Calendar.MINUTE));

            setTimePickerBySelectedTime(expire.get(Calendar.HOUR_OF_DAY),
                    expire.get(Calendar.MINUTE), calendar);
            return;
        }

        // Nothing happens when the hour wheel still shows "now" after an hour change.
        if (!getResources().getString(R.string.time_picker_now).equals(selectHour)) {
            //日期始终是正确，只需要根据当前时分的设定设置用车时间
            Calendar calendar = Calendar.getInstance();
            setDayOfCalender(calendar, mDatePicker.getSelectedIndex());
            calendar.set(Calendar.MINUTE, Integer.valueOf(selectMinute));
            calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(selectHour));

            // Example: earliest time 14:50 today, and the user moves from tomorrow 09:00 to today.
            // 09:00 today is before 14:50, so the lists restart at the earliest time.
            if (isExpire(calendar.getTimeInMillis())) {//如果选择的时间早于最早可用时间，就自动选择可用的第一天，而不是提示不可用时间
                initLatestAvailableTime();
                mDatePicker.setSelectedIndex(mIsSupportNow ? 1 : 0);
            } else {
                setTimePickerBySelectedTime(Integer.valueOf(selectHour),
                        Integer.valueOf(selectMinute), calendar);
            }
        }
    }

    /**
     * 根据选定的时间，设置日期选中项并刷新小时、分钟选择器
     *
     * @param hour             选定的小时
     * @param minute           选定的分钟
     * @param selectedCalendar 选定的日期
     */
    private void setTimePickerBySelectedTime(int hour, int minute, Calendar selectedCalendar) {
        // Walks forward a day at a time from the earliest day, comparing day of month, to find the
        // date wheel index. Index i matches the earliest day plus (i − start) days, because
        // initDay starts the list there.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getLatestAvailableTime());

        //从最早可用的一天开始查找选定日期对应的选中项
        for (int i = mIsSupportNow ? 1 : 0; i < mDatePicker.getData().size(); i++) {
            if (calendar.get(Calendar.DATE) == selectedCalendar.get(Calendar.DATE)) {
                mDatePicker.setSelectedIndex(i);
                break;
            }
            calendar.add(Calendar.DATE, 1);
        }

        calendar.setTimeInMillis(getLatestAvailableTime());
        // On the earliest day, hours start at the earliest hour, and minutes start at the earliest
        // minute only when that hour is chosen. Example: earliest 14:43, choice 16:20. Hours are
        // 14–23, and 14−16 = −2 gives index 2. Minutes are 0–50, and 0−20 = −20 gives index 20/10
        // = 2, when the wheel starts on its first item.
        if (calendar.get(Calendar.DATE) == selectedCalendar.get(Calendar.DATE)) {
            //选定的是最早可用的一天，小时和分钟从最早可用时间开始
            int latestHour = calendar.get(Calendar.HOUR_OF_DAY);
            initHourPicker(latestHour);
            int hourOffset = Integer.valueOf(mHourPicker.getSelectedValue()) - hour;
            if (hourOffset < 0) {
                mHourPicker.setSelectedIndex(-hourOffset);
            }

            if (latestHour == selectedCalendar.get(Calendar.HOUR_OF_DAY)) {
                initMinutePicker(calendar.get(Calendar.MINUTE));
            } else {
                initMinutePicker(0);
            }
            int minuteOffset = Integer.valueOf(mMinutePicker.getSelectedValue()) - minute;
            if (minuteOffset < 0) {
                mMinutePicker.setSelectedIndex(-minuteOffset / MINUTE_DELTA);
            }
        } else {
            // Any later day offers the full 0–23 and 0–50 lists, so the index is the hour, and the
            // minute divided by 10.
            initHourPicker(0);
            initMinutePicker(0);
            int hourOffset = Integer.valueOf(mHourPicker.getSelectedValue()) - hour;
            if (hourOffset < 0) {
                mHourPicker.setSelectedIndex(-hourOffset);
            }
            int minuteOffset = Integer.valueOf(mMinutePicker.getSelectedValue()) - minute;
            if (minuteOffset < 0) {
                mMinutePicker.setSelectedIndex(-minuteOffset / MINUTE_DELTA);
            }
        }
    }

    /**
     * Receives the epoch milliseconds of the chosen slot, or 0 for "now".
     */
    public interface TimeSelectListener {
        public void onTimeSelected(long time);
    }

    public void setTimeListener(TimeSelectListener mTimeListener) {
        this.mTimeListener = mTimeListener;
    }

    /**
     * 如果已选择立即调用车辆，展示立即，不可选择时间
     */
    private void handleChoseNow() {
        //初始化选择用车的时分数据
        ArrayList<String> list = new ArrayList<>();
        // handleItemChanged detects "now" mode by comparing the hour wheel value against this same
        // string.
        list.add(getResources().getString(R.string.time_picker_now));

        mHourPicker.setData(list);
        mMinutePicker.setData(list);

        mHourPicker.setSelectedIndex(0);
        mMinutePicker.setSelectedIndex(0);
    }

    /**
     * 从指定小时开始初始化小时选择器
     */
    private void initHourPicker(int hour) {
        // Example: initHourPicker(14) gives 14–23.
        ArrayList<String> hourList = new ArrayList<>();
        for (int i = hour; i < HOUR_COUNT; i++) {
            hourList.add(String.valueOf(i));
        }
        LoggerFactory.getLogger(TAG).debug("init hours = " + hourList.toString());
        mHourPicker.setData(hourList);
    }

    /**
     * 从指定分钟(按最小间隔取整)开始初始化分钟选择器
     */
    private void initMinutePicker(int min) {
        ArrayList<String> minuteList = new ArrayList<>();
        // Example: 0 gives 0–50, and 43 gives 50 only.
        for (int i = getStartMinuteDelta(min); i < MINUTE_COUNT; i += MINUTE_DELTA) {
            minuteList.add(String.valueOf(i));
        }
        LoggerFactory.getLogger(TAG).debug("init minutes = " + minuteList.toString());
        mMinutePicker.setData(minuteList);
    }

    /**
     * 获取最早可用的时间，根据最小时间间隔向后调整
     */
    private long getLatestAvailableTime() {
        //获取当前时间分钟对应最小间隔分钟数
        long latestTime = System.currentTimeMillis() + mEarliestDelta * 60 * 1000;
        Calendar latestCalendar = Calendar.getInstance();
        latestCalendar.setTimeInMillis(latestTime);

        int min = latestCalendar.get(Calendar.MINUTE);
        min = getStartMinuteDelta(min);

        //最小时间分钟对应的数值等于60，需要重新设置hour
        if (min == 60) {
            latestCalendar.add(Calendar.HOUR_OF_DAY, 1);
            latestCalendar.set(Calendar.MINUTE, 0);
            latestTime = latestCalendar.getTimeInMillis();
        }
        return latestTime;
    }

    /**
     * 计算最早可约的一天是从今天起的第几天，找不到时返回-1
     */
    private int getEarliesDay() {
        // Returns 1 when the earliest time falls today, 2 for tomorrow, and so on. Example: 23:55
        // plus 15 minutes is 00:10 the next day, giving 2. It compares day of month only, and
        // gives up after 100 days.
        Calendar nowCalendar = Calendar.getInstance();
        long earliestTime = getLatestAvailableTime();

        nowCalendar.setTimeInMillis(earliestTime);
        int nowDay = nowCalendar.get(Calendar.DATE);

        Calendar calendar = Calendar.getInstance();
        for (int i = 0, j = 1; i < 100; i++, j++) {
            if (calendar.get(Calendar.DATE) == nowDay) {
                return j;
            }
            calendar.add(Calendar.DATE, 1);
        }
        return -1;
    }

    /**
     * True when the earliest time's day of month equals today's.
     */
    private boolean isTodayAvailable() {
        Calendar latestDay = Calendar.getInstance();
        latestDay.setTimeInMillis(getLatestAvailableTime());

        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DATE) == latestDay.get(Calendar.DATE);
    }

    private void initDay() {
        ArrayList<String> dayList = new ArrayList<>();
        int earliesDay = getEarliesDay();
        // The "now" label always leads when supported. The earliest day's label sits at index
        // earliesDay in the array that has "now", or earliesDay−1 in the one without, and copying
        // runs from there.
        if (mIsSupportNow) {
            dayList.add(mDayList[0]);
        }

        if (earliesDay < 4) {
            for (int i = mIsSupportNow ? earliesDay : earliesDay - 1; i < mDayList.length; i++) {
                dayList.add(mDayList[i]);
            }
        }

        // With no day found, the date wheel keeps its previous data.
        if (earliesDay == -1) {
            LoggerFactory.getLogger(TAG).debug("dayDelta is -1");
            return;
        }

        initLeaveDay(dayList, earliesDay);
        mDatePicker.setData(dayList);
    }

    /**
     * 在日期列表后追加按月日格式化的日期
     */
    private void initLeaveDay(ArrayList<String> dayList, int earliesDay) {
        //提前天数不是最大值，凑最近mAppointmentDay天数，否则取最近的累积天
        int leaveDay;
        // Computes the start offset from today and how many dated entries to add, so there are
        // about mAppointmentDay real days. Example: earliesDay 2 with the default 3 gives
        // 3−(3−2+1) = 1 date, today+3. earliesDay 1 gives 0 dates. A negative count adds nothing.
        if (earliesDay < 4) {
            leaveDay = 3;
            //latest本身算一天，所以需要加1
            earliesDay = mAppointmentDay - (leaveDay - earliesDay + 1);
        } else {
            // Past the fixed labels, dates start at the earliest day itself (offset earliesDay−1),
            // and the count reduces to mAppointmentDay.
            leaveDay = earliesDay - 1;
            earliesDay = earliesDay - leaveDay + mAppointmentDay - 1;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, leaveDay);

        String pattern = getString(R.string.time_picker_leave_day);
        for (int i = 0; i < earliesDay; i++) {
            // Calendar months are 0-based, hence the +1 for display.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            dayList.add(String.format(pattern, month, day));

            calendar.add(Calendar.DATE, 1);
        }
    }

    /**
     * 判定当前选择的时间点是否已经过期(相比选择器最小粒度)
     */
    private boolean isExpire(long time) {
        // Strictly earlier than the earliest available time; the time equal to it is still
        // allowed.
        return time < getLatestAvailableTime();
    }

    public void setTitle(CharSequence title) {
        // Before the view exists, the title is stored for initView; a null title is only stored.
        if (mTitleBar == null || title == null) {
            mTitleName = title;
        } else {
            mTitleBar.setTitle(title.toString());
        }
    }

    /**
     * 设置间隔中最早时间对应的分钟数(当前时间至最早时间，可约间隔分钟)
     *
     * @param earlystDelta 间隔分钟数，不能为负
     */
    public void setEarliestDelta(int earlystDelta) {
        // The delta is in minutes.
        if (earlystDelta < 0) {
            throw new IllegalArgumentException("earliestDelta can not negative");
        }
        this.mEarliestDelta = earlystDelta;
    }

    /**
     * 设置可选时间日期间距(当前时间至可选天数，中间间隔的天数)
     *
     * @param deltaDay 可选天数，必须大于0
     */
    public void setAppointmentDay(int deltaDay) {
        // Zero is rejected as well as negative values.
        if (deltaDay <= 0) {
            throw new IllegalArgumentException("appointmentDay can not negative");
        }
        this.mAppointmentDay = deltaDay;
    }

    /**
     * 设置是否支持立即用车
     */
    public void setIsSupportNow(boolean isSupported) {
        // Must be set before onCreateView, because initData reads it to choose the day labels.
        this.mIsSupportNow = isSupported;
    }

    /**
     * 设置上次选择的时间
     */
    public void setLastSelectedTime(long lastTime) {
        // Epoch milliseconds; 0 means there is no previous choice.
        this.mLastSelectedTime = lastTime;
    }
}
