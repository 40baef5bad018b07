/*
 * Bottom sheet with year, month and day wheels for picking a birth date. selectCal holds the
 * current choice. Each wheel's change callback moves it by the difference between the old and new
 * index, and refreshDay rebuilds the day wheel whenever the month length changes. The "now" button
 * jumps to today. Confirm rejects a date after today; otherwise it closes the sheet and reports
 * the year, the 1-based month and the day. Change listeners are detached around programmatic
 * setCurrentItem calls, so syncing the wheels does not feed back into onChanged.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.components.BottomMenuWindow;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.library.util.IwownUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.wheelview.OnWheelChangedListener;
import com.elnenix.yangfan.component.wheelview.WheelView;
import com.elnenix.yangfan.component.wheelview.adapter.StringWheelAdapter;

import java.util.Calendar;

public class BottomDatePicker extends BottomMenuWindow implements OnWheelChangedListener {
    private TextView titleTv = null;
    private WheelView yearPickerView = null;
    private WheelView monthPickerView = null;
    private WheelView dayPickerView = null;

    public interface OnDateSelectListener{
        void onSelected(int year,int month,int day);
    }

    private OnDateSelectListener dateSelectListener = null;
    private StringWheelAdapter yearAdapter = null;
    private StringWheelAdapter monthAdapter = null;
    private StringWheelAdapter dayAdapter = null;
    /**
     * The selected date; only its year, month and day fields are read. It starts 25 years before
     * today.
     */
    private Calendar selectCal = null;

    public BottomDatePicker(Activity act,String title) {
        super(act);

        KLog.d("BEGIN:::");

        setContentView(R.layout.date_picker);
        initView();

        selectCal = Calendar.getInstance();
        selectCal.add(Calendar.YEAR, -25);
        yearAdapter = new StringWheelAdapter(act, IwownUtil.getYearArray(), null);
        yearPickerView.setViewAdapter(yearAdapter);
        // The year wheel index is the year minus 1910; for example, the year 2000 maps to index
        // 90.
        yearPickerView.setCurrentItem(selectCal.get(Calendar.YEAR) - 1910);
        yearPickerView.setVisibleItems(3);
        yearPickerView.setCyclic(true);

        monthAdapter = new StringWheelAdapter(act, IwownUtil.getMonthArray(), null);
        monthPickerView.setViewAdapter(monthAdapter);
        // Calendar.MONTH is 0-based and is used directly as the month wheel index. The day wheel
        // index, set below, is the day minus 1.
        monthPickerView.setCurrentItem(selectCal.get(Calendar.MONTH));
        monthPickerView.setVisibleItems(3);
        monthPickerView.setCyclic(true);

        // The day wheel is sized to the starting month's length, for example 29 entries for a
        // February in a leap year.
        int monthDays = selectCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayAdapter = new StringWheelAdapter(act, IwownUtil.getMonthDayArray(monthDays), null);
        dayPickerView.setViewAdapter(dayAdapter);
        dayPickerView.setCurrentItem(selectCal.get(Calendar.DAY_OF_MONTH) -1);
        dayPickerView.setVisibleItems(3);
        dayPickerView.setCyclic(true);

        setTitle(title);

        yearPickerView.addChangingListener(this);
        monthPickerView.addChangingListener(this);
        dayPickerView.addChangingListener(this);
    }

    public void setTitle(String t) {
        titleTv.setText(t);
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        dateSelectListener = listener;
    }

    private void initView() {
        titleTv = (TextView) getContentView().findViewById(R.id.picker_title_tv);
        yearPickerView = (WheelView) getContentView().findViewById(R.id.year_picker);
        monthPickerView = (WheelView) getContentView().findViewById(R.id.month_picker);
        dayPickerView = (WheelView) getContentView().findViewById(R.id.day_picker);

        getContentView().findViewById(R.id.btn_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshDate(Calendar.getInstance());
            }
        });

        getContentView().findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("选择日期:" + selectCal.get(Calendar.YEAR) + "-" + (selectCal.get(Calendar.MONTH) + 1) + "-" + selectCal.get(Calendar.DAY_OF_MONTH));
                // The month stays 0-based for this check; only the listener receives month + 1.
                if (isIlleagalBirth(selectCal.get(Calendar.YEAR), selectCal.get(Calendar.MONTH), selectCal.get(Calendar.DAY_OF_MONTH))) {
                    ToastUtil.showToast("出生时间不能大于当前时间");
                } else {
                    dismiss();
                    if (null != dateSelectListener) {
                        dateSelectListener.onSelected(selectCal.get(Calendar.YEAR), selectCal.get(Calendar.MONTH) + 1, selectCal.get(Calendar.DAY_OF_MONTH));
                    }
                }
            }
        });

        getContentView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private boolean isIlleagalBirth(int selectYear, int selectMonth, int selectDay) {
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);

        KLog.d("当前日期:" + currentYear + "-" + (currentMonth + 1) + "-" + currentDay);

        // The check compares the year, then the month, then the day. A later day in the current
        // month is rejected, while today itself is accepted.
        if (selectYear > currentYear) {
            return true;
        } else if (selectYear == currentYear && selectMonth > currentMonth) {
            return true;
        } else if (selectYear == currentYear && selectMonth == currentMonth && selectDay > currentDay) {
            return true;
        }

        return false;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Each wheel move is applied as a relative add to a copy of selectCal; for example,
        // scrolling the month wheel from index 4 to 6 adds two months. Calendar.add clamps the day
        // when it no longer exists, so day 31 moved into a 30-day month becomes day 30.
        if (wheel.getId() == R.id.year_picker) {
            Calendar cal = (Calendar) selectCal.clone();
            cal.add(Calendar.YEAR, newValue - oldValue);
            refreshDay(cal);
        } else if (wheel.getId() == R.id.month_picker) {
            Calendar cal = (Calendar) selectCal.clone();
            cal.add(Calendar.MONTH, newValue - oldValue);
            refreshDay(cal);
        } else if (wheel.getId() == R.id.day_picker) {
            Calendar cal = (Calendar) selectCal.clone();
            cal.add(Calendar.DAY_OF_MONTH, newValue - oldValue);
            // A day change cannot alter the month length, so the copy replaces selectCal directly
            // and the day wheel needs no refresh.
            selectCal = cal;
        }

    }

    /**
     * Moves the year and month wheels only where they differ from the current selection, with
     * listeners detached. refreshDay then updates the day wheel and stores cal.
     */
    private void refreshDate(Calendar cal) {
        if (cal.get(Calendar.YEAR) != selectCal.get(Calendar.YEAR)) {
            yearPickerView.removeChangingListener(this);
            yearPickerView.setCurrentItem(cal.get(Calendar.YEAR) - 1910);
            yearPickerView.addChangingListener(this);
        }
        if (cal.get(Calendar.MONTH) != selectCal.get(Calendar.MONTH)) {
            monthPickerView.removeChangingListener(this);
            monthPickerView.setCurrentItem(cal.get(Calendar.MONTH));
            monthPickerView.addChangingListener(this);
        }
        refreshDay(cal);
    }

    private void refreshDay(Calendar cal) {
        // Compares the month lengths of the old and new selection. When they differ, the day wheel
        // gets a fresh adapter of the new length (for example 30 entries instead of 31) and is set
        // to cal's day.
        int selectMonthDays = selectCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int nowMonthDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (selectMonthDays != nowMonthDays) {
            dayPickerView.removeChangingListener(this);
            dayAdapter = new StringWheelAdapter(mActivity, IwownUtil.getMonthDayArray(nowMonthDays), null);
            dayPickerView.setViewAdapter(dayAdapter);
            dayPickerView.setCurrentItem(cal.get(Calendar.DAY_OF_MONTH) - 1);
            dayPickerView.addChangingListener(this);
        } else if (cal.get(Calendar.DAY_OF_MONTH) != selectCal.get(Calendar.DAY_OF_MONTH)) {
            // Same month length but another day (the 'now' button): only the wheel moves.
            dayPickerView.removeChangingListener(this);
            dayPickerView.setCurrentItem(cal.get(Calendar.DAY_OF_MONTH) - 1);
            dayPickerView.addChangingListener(this);
        }
        // selectCal is replaced last because the comparisons above need its previous value.
        selectCal = cal;
    }
}
