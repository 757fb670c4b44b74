/*
 * Turns a ranking range given in days into display strings. The two lookups treat 1, 7 and 30 days
 * as special cases and send every other value, including 0 or negative numbers, to the all-time
 * text. getRangeLabels lists the four range labels in that same order.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.tools;

import android.content.Context;

import com.solnevik.screenvideo.recnoroot.R;

import java.util.ArrayList;
import java.util.List;

public class RankLabels {

    /**
     * Example: days = 14 matches none of 1, 7 or 30, so it gets the all-time label.
     */
    public static String getRangeLabel(Context context, int days) {
        String rangeLabel;
        if (days == 1) {
            rangeLabel = context.getString(R.string.durec_live_tools_rank_range_by_single_stream);
        } else if (days == 7) {
            rangeLabel = context.getString(R.string.durec_live_tools_rank_range_by_week);
        } else if (days == 30) {
            rangeLabel = context.getString(R.string.durec_live_tools_rank_range_by_month);
        } else {
            rangeLabel = context.getString(R.string.durec_live_tools_rank_range_by_all_time);
        }
        return rangeLabel;
    }

    /**
     * A single-stream range (days = 1) has no list title and returns an empty string. Any value
     * other than 1, 7 or 30 gets the all-time list title.
     */
    public static String getRankListTitle(Context context, int days) {
        if (days == 7) {
            return context.getString(R.string.durec_live_tools_rank_weekly_list);
        } else if (days == 30) {
            return context.getString(R.string.durec_live_tools_rank_monehly_list);
        } else if (days == 1) {
            return "";
        } else {
            return context.getString(R.string.durec_live_tools_rank_totally_list);
        }
    }

    /**
     * Indexes 0 to 3 line up with 1, 7 and 30 days and then all-time, and a new list is built on
     * each call.
     */
    public static List<String> getRangeLabels(Context context) {
        List<String> list = new ArrayList<>();
        list.add(context.getString(R.string.durec_live_tools_rank_range_by_single_stream));
        list.add(context.getString(R.string.durec_live_tools_rank_range_by_week));
        list.add(context.getString(R.string.durec_live_tools_rank_range_by_month));
        list.add(context.getString(R.string.durec_live_tools_rank_range_by_all_time));
        return list;
    }
}
