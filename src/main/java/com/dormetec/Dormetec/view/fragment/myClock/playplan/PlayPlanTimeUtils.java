/*
 * Computes and formats play-plan times. A weekly cycle rule runs on the days flagged in its
 * seven-entry repeat array, where index 0 is Monday and 6 is Sunday, between start and end seconds
 * of the day; a date rule runs on one month and day. buildHomeOverview combines both kinds into a
 * current plan and a following one. An active date rule wins over a cycle rule; otherwise upcoming
 * start times from both kinds are computed and sorted, and the earliest is taken. The formatting
 * helpers follow the device's 12- or 24-hour setting and are also used by the rule list adapter.
 */
package com.dormetec.Dormetec.view.fragment.myClock.playplan;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.text.format.DateFormat;

import androidx.annotation.Nullable;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.myClock.PlayPlanCycleRuleBean;
import com.dormetec.Dormetec.http.response.myClock.PlayPlanDateRuleBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class PlayPlanTimeUtils {
    /**
     * Day names indexed from Monday = 0 to Sunday = 6, the same order as repeat arrays.
     */
    private static final int[] weekNameIds = {
            R.string.play_plan_mon,
            R.string.play_plan_tue,
            R.string.play_plan_wed,
            R.string.play_plan_thu,
            R.string.play_plan_fri,
            R.string.play_plan_sat,
            R.string.play_plan_sun
    };

    private PlayPlanTimeUtils() {
    }

    /**
     * Seven flags of 1, meaning every day repeats; formatRepeatDays renders this as the everyday
     * text.
     */
    public static List<Integer> createDefaultWeekRepeat() {
        List<Integer> repeatArray = new ArrayList<>();
        for (int index = 0; index < 7; index++) {
            repeatArray.add(1);
        }
        return repeatArray;
    }

    /**
     * Returns the first enabled cycle rule whose repeat array flags today and whose [start, end)
     * range of seconds contains the current hour and minute. When several rules match, list order
     * decides; null input or no match gives null.
     */
    public static PlayPlanCycleRuleBean findActiveCyclePlan(@Nullable List<PlayPlanCycleRuleBean> ruleList) {
        if (ruleList == null || ruleList.isEmpty()) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        int dayIndex = calendar.get(Calendar.DAY_OF_WEEK);
        // Maps Calendar's Sunday = 1 … Saturday = 7 to Monday = 0 … Sunday = 6, e.g. Wednesday (4)
        // becomes 2.
        if (dayIndex == Calendar.SUNDAY) {
            dayIndex = 6;
        } else {
            dayIndex -= 2;
        }
        // Seconds are left out, so the current time is rounded down to the minute.
        int currentSeconds = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60;
        for (PlayPlanCycleRuleBean rule : ruleList) {
            if (rule.getIsEnable() != 1) {
                continue;
            }
            if (!isDayRepeated(rule.getRepeatArray(), dayIndex)) {
                continue;
            }
            if (currentSeconds >= rule.getStartTime() && currentSeconds < rule.getEndTime()) {
                return rule;
            }
        }
        return null;
    }

    /**
     * Plain numeric form, e.g. month 3 and day 7 give "3-7".
     */
    public static String formatMonthDay(int month, int day) {
        return month + "-" + day;
    }

    /**
     * Localized form built from a format string resource that takes the month and the day.
     */
    public static String formatMonthDayText(int month, int day) {
        return String.format(Locale.getDefault(), ResourceUtils.getStringRes(R.string.play_plan_month_day_format), month, day);
    }

    public static String formatTime(int seconds) {
        return formatTimeOfDay(seconds);
    }

    /**
     * Converts seconds since midnight to text, and 86400 or more means the end of the day.
     * Example: 49500 s is hour 13, minute 45, which gives "13:45" in 24-hour mode or the PM text
     * with 1:45 in 12-hour mode.
     */
    public static String formatTimeOfDay(int seconds) {
        if (seconds >= 86400) {
            if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
                return "24:00";
            }
            return ResourceUtils.getStringRes(R.string.am) + " 12:00";
        }
        int hour = seconds / 3600;
        int minute = (seconds - hour * 3600) / 60;
        if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
            return String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
        }
        String amPm = hour < 12 ? ResourceUtils.getStringRes(R.string.am)
                : ResourceUtils.getStringRes(R.string.pm);
        // Hours 0 and 12 both show as 12, and the AM or PM text tells them apart.
        int hour12 = hour % 12;
        if (hour12 == 0) {
            hour12 = 12;
        }
        return String.format(Locale.getDefault(), "%s %d:%02d", amPm, hour12, minute);
    }

    public static String formatTimeRange(int startSeconds, int endSeconds) {
        // A range that starts at midnight and reaches the end of the day is shown as the whole
        // day.
        if (startSeconds == 0 && endSeconds >= 86400) {
            if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
                return "00:00 - 24:00";
            }
            // 12 小时制下，整日范围以 12:00 AM / 12:00 AM 展示。
            String am = ResourceUtils.getStringRes(R.string.am);
            return am + " 12:00 - " + am + " 12:00";
        }
        return formatTimeOfDay(startSeconds) + " - " + formatTimeOfDay(endSeconds);
    }

    /**
     * Returns "" for null or empty input, and the everyday text when every entry is 1. Otherwise
     * the names of the flagged days are joined with spaces, e.g. [1,0,1,0,0,0,0] gives the Monday
     * and Wednesday names. Entries past the seventh are ignored, and an all-zero array gives "".
     */
    public static String formatRepeatDays(@Nullable List<Integer> repeatArray) {
        if (repeatArray == null || repeatArray.isEmpty()) {
            return "";
        }
        int selectedCount = 0;
        for (Integer value : repeatArray) {
            if (value != null && value == 1) {
                selectedCount++;
            }
        }
        if (selectedCount == repeatArray.size()) {
            return ResourceUtils.getStringRes(R.string.play_plan_everyday);
        }
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < repeatArray.size() && index < weekNameIds.length; index++) {
            Integer value = repeatArray.get(index);
            if (value != null && value == 1) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(ResourceUtils.getStringRes(weekNameIds[index]));
            }
        }
        return builder.toString();
    }

    @Nullable
    private static OverviewPlan findActiveDatePlan(@Nullable List<PlayPlanDateRuleBean> ruleList, long timeMillis) {
        if (ruleList == null || ruleList.isEmpty()) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // Calendar months are 0-based, while rules use 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int secondsOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 3600
                + calendar.get(Calendar.MINUTE) * 60;
        for (PlayPlanDateRuleBean rule : ruleList) {
            if (rule == null || rule.getIsEnable() != 1) {
                continue;
            }
            if (rule.getMonth() != month || rule.getDay() != day) {
                continue;
            }
            if (secondsOfDay >= rule.getStartTime() && secondsOfDay < rule.getEndTime()) {
                Calendar startCalendar = (Calendar) calendar.clone();
                startCalendar.set(Calendar.HOUR_OF_DAY, 0);
                startCalendar.set(Calendar.MINUTE, 0);
                startCalendar.set(Calendar.SECOND, 0);
                startCalendar.set(Calendar.MILLISECOND, 0);
                startCalendar.add(Calendar.SECOND, rule.getStartTime());
                return toDatePlan(rule, startCalendar.getTimeInMillis());
            }
        }
        return null;
    }

    @Nullable
    private static OverviewPlan findCurrentPlan(@Nullable List<PlayPlanCycleRuleBean> cycleRules,
                                                @Nullable List<PlayPlanDateRuleBean> dateRules,
                                                long nowMillis) {
        OverviewPlan activeDatePlan = findActiveDatePlan(dateRules, nowMillis);
        if (activeDatePlan != null) {
            return activeDatePlan;
        }
        PlayPlanCycleRuleBean activeCyclePlan = findActiveCyclePlan(cycleRules);
        if (activeCyclePlan == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nowMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The start is today's midnight plus the start seconds, e.g. a rule starting at 08:00
        // gives midnight + 28800 s.
        calendar.add(Calendar.SECOND, activeCyclePlan.getStartTime());
        return toCyclePlan(activeCyclePlan, calendar.getTimeInMillis());
    }

    /**
     * Builds the home summary for the current time. With a running plan, next is the earliest
     * upcoming plan from a different rule. With none, the earliest upcoming plan fills current and
     * the next one from another rule fills next. Both are null when no enabled rule is running or
     * has an upcoming start.
     */
    public static HomeOverview buildHomeOverview(@Nullable List<PlayPlanCycleRuleBean> cycleRules,
                                                 @Nullable List<PlayPlanDateRuleBean> dateRules) {
        long nowMillis = System.currentTimeMillis();
        OverviewPlan current = findCurrentPlan(cycleRules, dateRules, nowMillis);
        List<OverviewPlan> upcomingPlans = collectUpcomingPlans(cycleRules, dateRules, nowMillis);
        if (current != null) {
            // Excluding by source rule keeps the running rule's own next occurrence from being
            // shown as next.
            return new HomeOverview(current, findOtherPlan(upcomingPlans, current.sourceRule));
        }
        if (upcomingPlans.isEmpty()) {
            return new HomeOverview(null, null);
        }
        OverviewPlan nextPlan = upcomingPlans.get(0);
        return new HomeOverview(nextPlan, findOtherPlan(upcomingPlans, nextPlan.sourceRule));
    }

    /**
     * Collects the next start of each enabled rule that lies strictly after nowMillis, one entry
     * per rule, sorted by start time; at equal times date plans come before cycle plans. A rule
     * with no future start (Long.MAX_VALUE) is left out.
     */
    private static List<OverviewPlan> collectUpcomingPlans(@Nullable List<PlayPlanCycleRuleBean> cycleRules,
                                                           @Nullable List<PlayPlanDateRuleBean> dateRules,
                                                           long nowMillis) {
        List<OverviewPlan> plans = new ArrayList<>();
        if (cycleRules != null) {
            for (PlayPlanCycleRuleBean rule : cycleRules) {
                if (rule == null || rule.getIsEnable() != 1) {
                    continue;
                }
                long startMillis = nextCycleOccurrence(rule, nowMillis);
                if (startMillis > nowMillis && startMillis < Long.MAX_VALUE) {
                    plans.add(toCyclePlan(rule, startMillis));
                }
            }
        }
        if (dateRules != null) {
            for (PlayPlanDateRuleBean rule : dateRules) {
                if (rule == null || rule.getIsEnable() != 1) {
                    continue;
                }
                long startMillis = nextDateOccurrence(rule, nowMillis);
                if (startMillis > nowMillis && startMillis < Long.MAX_VALUE) {
                    plans.add(toDatePlan(rule, startMillis));
                }
            }
        }
        Collections.sort(plans, (left, right) -> {
            int compare = Long.compare(left.startMillis, right.startMillis);
            if (compare != 0) {
                return compare;
            }
            if (left.isDatePlan == right.isDatePlan) {
                return 0;
            }
            return left.isDatePlan ? -1 : 1;
        });
        return plans;
    }

    /**
     * Returns false for a null array or an index outside it, so a short array never repeats the
     * days it lacks.
     */
    private static boolean isDayRepeated(@Nullable List<Integer> repeatArray, int dayIndex) {
        if (repeatArray == null || dayIndex < 0 || dayIndex >= repeatArray.size()) {
            return false;
        }
        Integer value = repeatArray.get(dayIndex);
        return value != null && value == 1;
    }

    private static OverviewPlan toCyclePlan(PlayPlanCycleRuleBean rule, long startMillis) {
        return new OverviewPlan(rule.getClockName(),
                PlayPlanCoverHelper.getCoverFileId(rule.getClockId(), rule.getLcdIndependence(), rule.getImagePixelId()),
                rule.getClockId(),
                rule.getClockType(),
                rule.getLcdIndependence(),
                rule.getStartTime(),
                rule.getEndTime(),
                formatRepeatDays(rule.getRepeatArray()),
                false,
                rule,
                startMillis);
    }

    private static OverviewPlan toDatePlan(PlayPlanDateRuleBean rule, long startMillis) {
        return new OverviewPlan(rule.getClockName(),
                PlayPlanCoverHelper.getCoverFileId(rule.getClockId(), rule.getLcdIndependence(), rule.getImagePixelId()),
                rule.getClockId(),
                rule.getClockType(),
                rule.getLcdIndependence(),
                rule.getStartTime(),
                rule.getEndTime(),
                formatMonthDayText(rule.getMonth(), rule.getDay()),
                true,
                rule,
                startMillis);
    }

    /**
     * Scans up to 14 days from today for the first flagged weekday whose start time is still
     * ahead. Today is skipped once its start second has passed, so a rule for today only at 07:00,
     * checked at 09:00, lands on the same weekday next week at offset 7. Returns Long.MAX_VALUE
     * when no day is flagged.
     */
    private static long nextCycleOccurrence(PlayPlanCycleRuleBean rule, long nowMillis) {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(nowMillis);
        int currentSeconds = nowCalendar.get(Calendar.HOUR_OF_DAY) * 3600
                + nowCalendar.get(Calendar.MINUTE) * 60
                + nowCalendar.get(Calendar.SECOND);
        int dayIndex = nowCalendar.get(Calendar.DAY_OF_WEEK);
        if (dayIndex == Calendar.SUNDAY) {
            dayIndex = 6;
        } else {
            dayIndex -= 2;
        }
        for (int offset = 0; offset < 14; offset++) {
            // Wraps the weekday index, e.g. Saturday (5) plus offset 3 gives 1, which is Tuesday.
            int targetDay = (dayIndex + offset) % 7;
            if (!isDayRepeated(rule.getRepeatArray(), targetDay)) {
                continue;
            }
            Calendar calendar = (Calendar) nowCalendar.clone();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // The days are added after the reset to midnight, so Calendar handles month and year
            // rollovers.
            calendar.add(Calendar.DAY_OF_YEAR, offset);
            calendar.add(Calendar.SECOND, rule.getStartTime());
            long candidate = calendar.getTimeInMillis();
            if (offset == 0 && rule.getStartTime() <= currentSeconds) {
                continue;
            }
            if (candidate > nowMillis) {
                return candidate;
            }
        }
        return Long.MAX_VALUE;
    }

    /**
     * Tries the rule's month and day in this year and the next three, returning the first start
     * after nowMillis. Four years let a 29 February rule reach the next leap year from a non-leap
     * year: from 2025 the search skips 2025 to 2027 and returns 2028. A negative start time is
     * treated as 0, and Long.MAX_VALUE means no valid date was found.
     */
    private static long nextDateOccurrence(PlayPlanDateRuleBean rule, long nowMillis) {
        if (rule == null) {
            return Long.MAX_VALUE;
        }
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(nowMillis);
        int baseYear = nowCalendar.get(Calendar.YEAR);
        int month = rule.getMonth();
        int day = rule.getDay();
        int startTime = Math.max(0, rule.getStartTime());
        for (int offset = 0; offset < 4; offset++) {
            int year = baseYear + offset;
            if (!isValidDate(year, month, day)) {
                continue;
            }
            long candidate = dateToMillis(year, month, day, startTime);
            if (candidate > nowMillis) {
                return candidate;
            }
        }
        return Long.MAX_VALUE;
    }

    /**
     * Midnight of the date in the default time zone plus the start seconds; the 1000L keeps the
     * multiplication in long.
     */
    private static long dateToMillis(int year, int month, int day, int startTimeSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() + (startTimeSeconds * 1000L);
    }

    /**
     * Rejects months outside 1 to 12 and days past the month's length, e.g. 2-30 in any year, or
     * 2-29 outside leap years.
     */
    private static boolean isValidDate(int year, int month, int day) {
        if (month < 1 || month > 12) {
            return false;
        }
        int maxDay = daysInMonth(year, month);
        return day >= 1 && day <= maxDay;
    }

    /**
     * clear() removes the current time fields before the first of the month is set;
     * getActualMaximum then gives 28 to 31, taking leap years into account.
     */
    public static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Pair shown on the home screen; either field may be null.
     */
    public static final class HomeOverview {
        @Nullable
        public final OverviewPlan current;
        @Nullable
        public final OverviewPlan next;

        public HomeOverview(@Nullable OverviewPlan current, @Nullable OverviewPlan next) {
            this.current = current;
            this.next = next;
        }
    }

    /**
     * Display data for one occurrence of a rule. startTime and endTime are seconds of the day, and
     * startMillis is the absolute start of this occurrence. repeatText holds the repeat days for
     * cycle plans or the month-day text for date plans.
     */
    public static final class OverviewPlan {
        public final String clockName;
        public final String cover;
        public final int clockId;
        public final int clockType;
        public final int lcdIndependence;
        public final int startTime;
        public final int endTime;
        public final String repeatText;
        public final boolean isDatePlan;
        @Nullable
        public final Object sourceRule;
        public final long startMillis;

        OverviewPlan(String clockName, String cover, int clockId, int clockType,
                     int lcdIndependence, int startTime, int endTime,
                     String repeatText, boolean isDatePlan, @Nullable Object sourceRule,
                     long startMillis) {
            this.clockName = clockName;
            this.cover = cover;
            this.clockId = clockId;
            this.clockType = clockType;
            this.lcdIndependence = lcdIndependence;
            this.startTime = startTime;
            this.endTime = endTime;
            this.repeatText = repeatText;
            this.isDatePlan = isDatePlan;
            this.sourceRule = sourceRule;
            this.startMillis = startMillis;
        }
    }

    @Nullable
    private static OverviewPlan findOtherPlan(@Nullable List<OverviewPlan> plans,
                                             @Nullable Object excluded) {
        if (plans == null) {
            return null;
        }
        for (OverviewPlan plan : plans) {
            if (plan == null) {
                continue;
            }
            if (plan.sourceRule == excluded) {
                continue;
            }
            return plan;
        }
        return null;
    }
}
