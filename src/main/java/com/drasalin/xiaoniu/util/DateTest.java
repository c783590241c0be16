/*
 * Turns server timestamps shaped as date, 'T', time, fraction and offset into display text. It
 * also maps refund and order status codes to Chinese labels, checks a refund amount typed into an
 * EditText, and computes countdown milliseconds. date and date2 each cut one half out of the
 * timestamp and reformat it through StringToDate, and getdate joins the two halves. The status
 * mappers and getSubString are pure string lookups. getEditViewText reports problems only through
 * ToastUtil toasts and returns nothing. Every method is static, and no state is kept between
 * calls.
 */
package com.drasalin.xiaoniu.util;

import android.widget.EditText;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式转换
 *
 */
public class DateTest {

    /**
     * 退款申请时间
     *
     * @param time 时间字符串(yyyy-MM-ddTHH:mm:ss.SSS...)
     * @return 日期 + 时间
     */
    public static String getdate(String time) {

        // The date half comes first, then one space, then the time half, giving text in the form
        // yyyy-MM-dd HH:mm:ss; both helpers drop the fractional seconds and the offset.
        String date = date2(time) + " " + date(time);

        return date;

    }

    /**
     * Returns only the HH:mm:ss clock part of the timestamp. A null argument is replaced by a
     * fixed sample timestamp, so this method never sees null.
     */
    public static String date(String time) {

        if (time == null) {
            time = "2016-05-06T15:41:28.071+08:00";
        }
        // Takes the text between the first 'T' and the first '.', so "...T08:05:09.123+08:00"
        // yields "08:05:09". The input needs a '.' somewhere after the 'T', or substring throws.
        String timeStr = time.substring(time.indexOf("T") + 1, time.indexOf("."));

        String formatStr = "HH:mm:ss";
        // Source and target patterns are the same, so the clock text is only passed through a
        // parse and a format, not converted to another layout.
        String dateFromatStr = "HH:mm:ss";
        String mstrTime = StringToDate(timeStr, dateFromatStr, formatStr);
        return mstrTime;
    }

    /**
     * Returns the yyyy-MM-dd part before the 'T'. If the string has no 'T', split returns the
     * whole string as parts[0], and that whole string is parsed.
     */
    public static String date2(String time) {

        if (time == null) {
            time = "2016-05-06T15:41:28.071+08:00";
        }

        String[] parts = time.split("T");
        String dateStr = parts[0];
        String formatStr = "yyyy-MM-dd";
        String dateFromatStr = "yyyy-MM-dd";
        String mstrTime = StringToDate(dateStr, dateFromatStr, formatStr);
        return mstrTime;
    }

    /**
     * 返回时间格式化
     *
     * @param timestrs            时间
     * @param sourceformatter     源格式
     * @param destinationformatter 目标格式
     * @return 按目标格式输出的时间
     */
    public static String StringToDate(String timestrs,
                                      String sourceformatter, String destinationformatter) {
        // Each call builds new formatters with the default locale and time zone. Because the same
        // zone is used for parsing and printing, the clock fields come out unchanged and only the
        // layout changes.
        DateFormat sourceformatter1 = new SimpleDateFormat(sourceformatter);
        Date sourcedate = null;
        try {
            sourcedate = sourceformatter1.parse(timestrs);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat destinationformatter1 = new SimpleDateFormat(
                destinationformatter);
        return destinationformatter1.format(sourcedate);
    }

    /**
     * 退款申请进度状态
     */
    public static String FreeState(String orderType) {

        // Matching is exact and case-sensitive, so "Finished" does not match "finished". An
        // unknown code returns the empty string, and a null code throws from equals.
        String OrderTypeString = "";
        if (orderType.equals("ongoing")) {
            OrderTypeString = "申请";
        } else if (orderType.equals("conditioning")) {
            OrderTypeString = "客诉中";
        } else if (orderType.equals("canceling")) {
            OrderTypeString = "撤销退款";
        } else if (orderType.equals("finished")) {
            OrderTypeString = "退款成功";
        } else if (orderType.equals("judgment")) {
            OrderTypeString = "已判决";

        } else if (orderType.equals("up_pz")) {
            OrderTypeString = "客服已介入";
        } else if (orderType.equals("refuse")) {
            OrderTypeString = "拒绝退款";
        } else if (orderType.equals("refuse_money")) {
            OrderTypeString = "卖家拒绝修改后金额";
        } else if (orderType.equals("Boss_refuse")) {
            OrderTypeString = "卖家拒绝客服退款建议";
        } else if (orderType.equals("Boss_agree")) {
            OrderTypeString = "卖家同意客诉退款";
        }else if (orderType.equals("b_refuse")) {
            OrderTypeString = "买家已拒绝客服建议";
        }else if (orderType.equals("b_agree")) {
            OrderTypeString = "买家同意客服建议";
        }else if (orderType.equals("money_customer")) {
            OrderTypeString = "买家修改金额";
        }else if (orderType.equals("update_money")) {
            OrderTypeString = "买家已重新提交金额";
        }

        return OrderTypeString;

    }

    /**
     * 获取EdiText数值
     *
     * @param Emoney   金额输入框
     * @param Maxmoney 最大金额
     */
    public static void getEditViewText(EditText Emoney, double Maxmoney,String money) {

        // The checks run in a fixed order: count and places of decimal points, then empty text,
        // then range. The first failing check shows a toast, and a valid amount gives no feedback
        // at all.
        String text = Emoney.getText().toString();

        //金额最多精确到小数点后2位数
        if(getSubString(text,".")==1 && !text.equals(".")){

                // Reads the digits after the single point. For example, "12.345" gives "345",
                // whose length 3 is over two places, so it is rejected; "12.3" passes.
                String a=text.substring(text.indexOf(".")+1,text.length());
                if(a.length()>2){
                    ToastUtil.show("输入金额最多保留两位小数");
                    return;
                }

        }else if(getSubString(text,".")>1 || text.equals(".")){
            // Two or more points, such as "1.2.3", or a lone "." are rejected here, before
            // parseDouble can see them.
            ToastUtil.show("请输入正确金额.");
            return;
        }




        // Empty text skips the range checks and asks for an amount instead.
        if (Emoney.getText() != null && !text.equals("")) {

            // Only a value strictly greater than Maxmoney is rejected, so an amount equal to the
            // maximum passes.
            if ((Double.parseDouble(text)) > Maxmoney) {
                ToastUtil.show("金额数已超过最大值,请重新输入");
            } else if (Double.parseDouble(text) < 0) {
                ToastUtil.show("你输入的金额为负值,请重新输入");
            }
        } else {
            ToastUtil.show("请输入退款金额");
        }


    }

    /**
     * 取得时间差(毫秒)
     *
     * @param day        倒计时天数
     * @param paystring  起始时间字符串
     * @param newsysTime 当前系统时间(毫秒)
     * @return 剩余毫秒数
     */
    public static long getLongTime(long newsysTime, String paystring, int day) {

        // Converts the start string to epoch milliseconds with ActivityUtil.dateToStrLong. It then
        // asks getlong how much of the day-count window is left at newsysTime.
        long now = newsysTime;

        long end = ActivityUtil.dateToStrLong(paystring);

        long time = getlong(day, now, end);

        return time;
    }

    /**
     * Returns what is left of a window of day days that starts at end, or 0 once the elapsed time
     * reaches the window. For example, with day 3 and now minus end equal to one day: 259,200,000
     * − 86,400,000 = 172,800,000.
     */
    public static long getlong(int day, long now, long end) {
        long time;
        // The 24L literal makes the product a long. In int arithmetic it would overflow from 25
        // days on, because 86,400,000 × 25 is larger than Integer.MAX_VALUE.
        if ((now - end) >= 24L * 60 * 60 * 1000 * day) {
            time = 0;
        } else {
            time = 24L * 60 * 60 * 1000 * day - (now - end);
            MyLog.d("info", ">>>>>>>>>" + time);
        }

        return time;
    }

    /**
     * 订单进度状态
     */
    public static String StringOrder(String orderType, boolean needToAppreciate) {

        // Each order code and its "canceling_" prefixed twin map to the same label.
        // "undistribution" and "check" share one label, and "uncomplete" depends on
        // needToAppreciate. Unknown codes yield the empty string.
        String OrderTypeString = "";
        if (orderType.equals("generation") || orderType.equals("canceling_generation")) {
            OrderTypeString = "待付款";
        } else if (orderType.equals("paid") || orderType.equals("canceling_paid")) {
            OrderTypeString = "待接单";
        } else if (orderType.equals("cancelled") || orderType.equals("canceling_cancelled")) {
            OrderTypeString = "已取消";
        } else if (orderType.equals("undistribution") || orderType.equals("canceling_undistribution")) {
            OrderTypeString = "待配送";
        } else if (orderType.equals("distribution") || orderType.equals("canceling_distribution")) {
            OrderTypeString = "配送中";
        } else if (orderType.equals("receive") || orderType.equals("canceling_receive")) {
            OrderTypeString = "配送完成";

        } else if (orderType.equals("waitcomment") || orderType.equals("canceling_waitcomment")) {
            OrderTypeString = "待评价";
        } else if (orderType.equals("completed") || orderType.equals("canceling_completed")) {
            OrderTypeString = "已完成";
        } else if (orderType.equals("freezing") || orderType.equals("canceling_freezing")) {
            OrderTypeString = "退款中";
        } else if (orderType.equals("check") || orderType.equals("canceling_check")) {
            OrderTypeString = "待配送";
        } else if (orderType.equals("finished")) {
            OrderTypeString = "退款完成";
        } else if (orderType.equals("canceling")) {
            OrderTypeString = "撤销退款";
        } else if (orderType.equals("judgment")) {
            OrderTypeString = "已判决";
        } else if (orderType.equals("conditioning")) {
            OrderTypeString = "客诉中";
        } else if (orderType.equals("ongoing")) {
            OrderTypeString = "申请";

        } else if (orderType.equals("uncomplete") || orderType.equals("canceling_uncomplete")) {

            // True gives the awaiting-completion label, false the awaiting-receipt label.
            if(needToAppreciate){
                OrderTypeString = "待完成";
            }else{
                OrderTypeString = "待收货";
            }

        }

        return OrderTypeString;

    }

    /**
     * 获取特定字符出现的次数
     *
     * @param str 被查找的字符串
     * @param key 要统计的字符
     * @return 出现次数
     */
    public static int getSubString(String str, String key) {
        // Counts matches that do not overlap, because each search resumes just past the previous
        // match. "1..2" with "." counts 2, and "aaa" with "aa" counts 1.
        int index = 0;
        int count = 0;
        while (true) {
            index = str.indexOf(key, index);
            if (index == -1) {
                break;
            }
            index = index + key.length();
            count++;
        }
        return count;
    }

}
