// 代替 TimeSelector 日期选择器（org.feezu.liuli.timeselector，应用所用的改动版接口）：系统 DatePicker 对话框
package org.feezu.liuli.timeselector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 在 [start, end] 内选日期；确定时交给 ResultHandler，它返回 true 才关闭
 */
public class TimeSelector {

    public interface ResultHandler {
        boolean handle(Date time);
    }

    public enum MODE {
        YMD
    }

    private final Context context;
    private final ResultHandler resultHandler;
    private final Date selected;
    private final Date start;
    private final Date end;
    private MODE mode = MODE.YMD;

    public TimeSelector(Context context, ResultHandler resultHandler, Date selected, Date start, Date end) {
        this.context = context;
        this.resultHandler = resultHandler;
        this.selected = selected;
        this.start = start;
        this.end = end;
    }

    /**
     * The mode is stored but show never reads it, so the dialog always picks a date only, while in
     * the library the mode decides which wheels are shown.
     */
    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public void show() {
        final DatePicker picker = new DatePicker(context);
        picker.setMinDate(start.getTime());
        picker.setMaxDate(end.getTime());
        // 初始日期限制在范围内
        Date initial = selected.before(start) ? start : (selected.after(end) ? end : selected);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(initial);
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        // 显示后接管确定按钮：handler 返回 true 才关闭
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date time = new GregorianCalendar(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()).getTime();
                if (resultHandler == null || resultHandler.handle(time)) {
                    dialog.dismiss();
                }
            }
        });
    }
}
