/*
 * Static helpers shared across the app: random numbers and colors from one shared Random, text for
 * money, durations, counts, token amounts and relative times, and small Android chores such as
 * toggling the keyboard, checking the camera, resolving fragment tags, loading animations and
 * releasing players. relativeTimeToString measures against currentTime and falls back to getDate
 * for times a week or more away. randomColor builds each channel with the integer random. Several
 * helpers reach the app through ExclusivApplication.getInstance(), so they need the application
 * created first.
 */
package com.solrovex.excluslive.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.solrovex.excluslive.ExclusivApplication;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppDialogFragment;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.fragment.common.AppRecyclerFragment;
import com.solrovex.excluslive.model.Media;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

public class Utils {

    private static Random random = new Random();

    public static String getName(Class clazz) {
        String name = clazz.getSimpleName();
        // Lowercases only the first character, so "UserFragment" becomes "userFragment". An
        // anonymous class has an empty simple name, and then substring throws.
        name = name.substring(0, 1).toLowerCase() + name.substring(1);
        return name;
    }

    public static String formatMoney(long amount) {
        // No grouping or decimals: 1500 gives "$1500" and -5 gives "$-5".
        return "$" + amount;
    }

    public static int random(int min, int max) {
        // min is inclusive and max exclusive. When the range is empty or inverted, min is returned
        // instead of calling nextInt, which would throw.
        if (min >= max) return min;
        return min + random.nextInt(max - min);
    }

    public static int randomColor(int minColor, int maxColor) {
        // The alpha uses an unsigned shift so that values from 0x80 upward don't become negative
        // through sign extension. Each channel falls in [min, max), so max is reached only when
        // both bounds are equal.
        int a = random((minColor & 0xff000000) >>> 24, (maxColor & 0xff000000) >>> 24);
        int r = random((minColor & 0x00ff0000) >> 16, (maxColor & 0x00ff0000) >> 16);
        int g = random((minColor & 0x0000ff00) >> 8, (maxColor & 0x0000ff00) >> 8);
        int b = random((minColor & 0x000000ff), (maxColor & 0x000000ff));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    public static float random(float min, float max) {
        return  min + (max - min) * random.nextFloat();
    }

    public static String formatDuration(long duration) {
        // 3,725,000 ms gives 3725 s, which splits into 5 s, 2 min and 1 h and prints "1:02:05".
        // 65,000 ms has no hours and prints "01:05".
        long s = duration / 1000;
        long sec = s % 60;
        s /= 60;
        long min = s % 60;
        s /= 60;
        long hour = s;

        String result;
        if (hour > 0) {
            result =  String.format("%1$d:%2$02d:%3$02d", hour, min, sec);
        } else {
            result = String.format("%1$02d:%2$02d", min, sec);
        }
        return result;
    }

    public static String formatNumber(long number) {
        // 1234567 prints "1,234,567".
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        return formatter.format(number);
    }

    public static String formatNumber(float number) {
        // Drops trailing zeros and keeps at most two decimals, so 3.5 prints "3.5".
        DecimalFormat formatter = new DecimalFormat("#,###,###.##");
        return formatter.format(number);
    }

    public static String formatTokens(long amount) {
        // Below 10 units one or two decimals are kept, 1,500 gives "1.5K" and 1,000 gives "1.0K".
        // From 10 on the value is whole, so 12,345 gives "12K" with half-even rounding. Amounts
        // under 1,000 print as is.
        if (amount >= 1000000) {
            float f = amount/1000000f;
            if (f < 10) {
                DecimalFormat formatter = new DecimalFormat("#,###,###.0#M");
                return formatter.format(f);
            } else {
                DecimalFormat formatter = new DecimalFormat("#,###,###M");
                return formatter.format(f);
            }
        } else if (amount >= 1000) {
            float f = amount/1000f;
            if (f < 10) {
                DecimalFormat formatter = new DecimalFormat("#,###,###.0#K");
                return formatter.format(f);
            } else {
                DecimalFormat formatter = new DecimalFormat("#,###,###K");
                return formatter.format(f);
            }
        }
        return String.valueOf(amount);
    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Toggles rather than shows, so calling it while the keyboard is open hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static String relativeTimeToString(long timeInMillis) {
        // A time equal to now counts as future, but it still lands in the "just now" branch.
        boolean isPast = currentTime() - timeInMillis > 0;
        long duration = Math.abs(currentTime() - timeInMillis);
        // The divisions are already integer, so each unit is floored. 90,000 ms gives 90 s and 1
        // min, which selects the one-minute string.
        long seconds = Math.round(duration / 1000);
        long minutes = Math.round(seconds / 60);
        long hours = Math.round(minutes / 60);
        long days = Math.round(hours / 24);
        Context context = ExclusivApplication.getInstance().getApplicationContext();
        if (seconds < 10) {
            return context.getString(R.string.just_now);
        } else if (seconds < 60) {
            if (isPast) {
                return context.getString(R.string.__seconds_ago, seconds);
            } else {
                return context.getString(R.string.next___seconds, seconds);
            }
        } else if (minutes < 60) {
            if (minutes == 1) {
                if (isPast) {
                    return context.getString(R.string.one_minute_ago);
                } else {
                    return context.getString(R.string.next_one_minute);
                }
            } else {
                if (isPast) {
                    return context.getString(R.string.__minutes_ago, minutes);
                } else {
                    return context.getString(R.string.next___minutes, minutes);
                }
            }
        } else if (hours < 24) {
            if (hours == 1) {
                if (isPast) {
                    return context.getString(R.string.one_hour_ago);
                } else {
                    return context.getString(R.string.next_one_hour);
                }
            } else {
                if (isPast) {
                    return context.getString(R.string.__hours_ago, hours);
                } else {
                    return context.getString(R.string.next___hours, hours);
                }
            }
        } else if (days < 7) {
            if (days == 1) {
                if (isPast) {
                    return context.getString(R.string.one_day_ago);
                } else {
                    return context.getString(R.string.next_one_day);
                }
            } else {
                if (isPast) {
                    return context.getString(R.string.__days_ago, days);
                } else {
                    return context.getString(R.string.next___days, days);
                }
            }
        } else {
            // A week or more away, in either direction, shows an absolute date in the default
            // locale.
            return getDate(timeInMillis, "MM/dd/yyyy hh:mm");
        }
    }

    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    public static String formatTime(long timeInMillis, String formatStr) {
        // Uses Android's DateFormat pattern syntax on the given millis, not SimpleDateFormat's.
        DateFormat sdf = new DateFormat();
        CharSequence time = sdf.format(formatStr, timeInMillis);
        return time.toString();
    }

    public static Single<List<Media>> filterListVideoOrStream(List<Media> items) {
        // type 2 is video, type 3 is stream
        return Observable.fromIterable(items)
                .filter(item -> item.getType() == Constant.MediaType.VIDEO || item.getType() == Constant.MediaType.STREAMING)
                .toList();
    }

    public static String stringTransform(String s) {
        char[] arrChar = s.toCharArray();
        for(int i = 0; i < arrChar.length; i++) {
            // Each char is XORed with 39, so applying the method twice returns the input.
            arrChar[i] = (char) (arrChar[i] ^ 39);
        }
        return String.valueOf(arrChar);
    }

    public static boolean isCameraAvailable(Context context) {
        // camera2 exists only from Lollipop, so older devices report no camera without asking.
        if (!AndroidUtils.isLollipop()) return false;
        final CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // Any failure listing cameras means unavailable. An empty list still counts as
            // available.
            manager.getCameraIdList();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getFragmentTag(Object fragment) {
        // Activities have no own tag, so their simple class name is used. Any other object type
        // throws.
        if (fragment instanceof Activity) {
            return fragment.getClass().getSimpleName();
        } else if (fragment instanceof AppFragment) {
            return ((AppFragment) fragment).getFragmentTag();
        }
        else if (fragment instanceof AppRecyclerFragment) {
            return ((AppRecyclerFragment) fragment).getFragmentTag();
        } else if (fragment instanceof AppDialogFragment) {
            return ((AppDialogFragment) fragment).getFragmentTag();
        }
        throw new RuntimeException("frament must be AppFragment or AppRecyclerFragment or AppDialogFragment");
    }

    public static AnimationDrawable loadAnimationDrawable(int resId) {
        // A throwaway ImageView in the application context inflates the resource. Null is returned
        // when the drawable is not an AnimationDrawable.
        ImageView view = new ImageView(ExclusivApplication.getInstance());
        view.setImageResource(resId);
        Drawable drawable = view.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            return (AnimationDrawable) drawable;
        }
        return null;
    }

    public static void releasePlayer(SimpleExoPlayer player) {
        if (player != null) {
            // Listeners are cleared before release so callbacks stop reaching their holders. A
            // null player is ignored.
            player.setVideoListener(null);
            player.setVideoDebugListener(null);
            player.setAudioDebugListener(null);
            player.release();
        }
    }
    public static void log(Bundle bundle){
        Set<String> keySet = bundle.keySet();
        Iterator<String> it = keySet.iterator();
        while (it.hasNext()){
            String key = it.next();
            // Logs each key and value at debug level with an empty tag. A null bundle throws on
            // keySet.
            Log.d("",key + " = \"" + bundle.get(key) + "\"");
        }
    }

    public static boolean booleanValue(long l) {
        // Only positive values are true: 0 and negatives are false.
        return l > 0;
    }

    public static long longValue(boolean bool) {
        // Maps true to 1 and false to 0, which booleanValue turns back into the same boolean.
        return bool ? 1 : 0;
    }
}
