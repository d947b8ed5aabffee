package com.pribetro.fieldlyandroid2.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.pribetro.core.extensions.ContextKt;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseApiError;
import com.pribetro.fieldlyandroid2.models.User;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Response;
import timber.log.Timber;

public class Utils {

    public static class NetworkUtils {

        public static boolean isOnline(Context context) {
            return ContextKt.hasInternetConnection(context);
        }

        /**
         * Null when the response is successful; otherwise the HTTP status line. The error body is
         * left unread, for parseResponseError.
         */
        public static String checkResponseForError(Response<?> response, Context context) {
            if (response.isSuccessful()) {
                return null;
            }
            String message = response.message();
            return message == null || message.isEmpty() ? context.getString(R.string.error_general) : message;
        }

        /**
         * Reads the server's error body ({"error"/"message", "type", "mode"}); a body that is
         * missing, not JSON or without a message gives the general error.
         */
        public static ResponseApiError parseResponseError(Response<?> response, Context application) {
            ResponseApiError error = null;
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                try {
                    error = new Gson().fromJson(errorBody.string(), ResponseApiError.class);
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
            if (error == null || error.getErrorMessage() == null) {
                error = new ResponseApiError(application.getString(R.string.error_general));
            }
            return error;
        }
    }

    public static class ListUtils {

        /**
         * Makes the list as tall as all its rows and dividers, so it can sit inside a scroll view.
         */
        public static void setDynamicHeight(ListView listView) {
            setHeight(listView, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }

        /**
         * Same, measuring the rows at the list's own width, so wrapping rows count every line.
         */
        public static void setDynamicHeightAtListWidth(ListView listView) {
            setHeight(listView, View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST));
        }

        private static void setHeight(ListView listView, int widthMeasureSpec) {
            ListAdapter adapter = listView.getAdapter();
            if (adapter == null) {
                return;
            }
            int height = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View item = adapter.getView(i, null, listView);
                item.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                height += item.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    /**
     * Colours of a work item state: activated green, pending blue, closed red, paused purple,
     * completed yellow; other states get the plain text colour on white.
     */
    public static class ColorForStatus {

        /**
         * tone is "light" (top and info areas) or "dark" (bottom bar).
         */
        public static int getBackgroundColor(Context context, String tone, String state) {
            boolean dark = "dark".equals(tone);
            int color;
            switch (state == null ? "" : state) {
                case "activated":
                    color = dark ? R.color.pribetro_list_view_green_cell_dark_background : R.color.pribetro_list_view_green_cell_light_background;
                    break;
                case "pending":
                    color = dark ? R.color.pribetro_list_view_blue_cell_dark_background : R.color.pribetro_list_view_blue_cell_light_background;
                    break;
                case "closed":
                    color = dark ? R.color.pribetro_list_view_red_cell_dark_background : R.color.pribetro_list_view_red_cell_light_background;
                    break;
                case "paused":
                    color = dark ? R.color.pribetro_list_view_purple_cell_dark_background : R.color.pribetro_list_view_purple_cell_light_background;
                    break;
                case "completed":
                    color = dark ? R.color.pribetro_list_view_yellow_cell_dark_background : R.color.pribetro_list_view_yellow_cell_light_background;
                    break;
                default:
                    color = R.color.pribetro_white_background;
            }
            return ContextCompat.getColor(context, color);
        }

        public static Integer getForegroundColor(Context context, String state) {
            int color;
            switch (state == null ? "" : state) {
                case "activated":
                    color = R.color.pribetro_list_view_green_cell_font_color;
                    break;
                case "pending":
                    color = R.color.pribetro_list_view_blue_cell_font_color;
                    break;
                case "closed":
                    color = R.color.pribetro_list_view_red_cell_font_color;
                    break;
                case "paused":
                    color = R.color.pribetro_list_view_purple_cell_font_color;
                    break;
                case "completed":
                    color = R.color.pribetro_list_view_yellow_cell_font_color;
                    break;
                default:
                    color = R.color.pribetro_text_font_color;
            }
            return ContextCompat.getColor(context, color);
        }
    }

    public static class LocationServices {

        /**
         * Reports carry the device location when the user's account requires location tracking.
         */
        public static boolean isLocationRequired(Context context) {
            User user = User.getMyUser();
            return user != null && Boolean.TRUE.equals(user.getRequireLocationTracking());
        }
    }

    public static class DateUtils {

        /**
         * Monday 00:00:00.000 of the week that holds the date.
         */
        public static Date beginOffTheWeek(Date date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.setTime(date);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            return calendar.getTime();
        }
    }

    public static class StringUtils {

        public static String capitalizeString(String string) {
            if (string == null || string.isEmpty()) {
                return string;
            }
            return string.substring(0, 1).toUpperCase(Locale.getDefault()) + string.substring(1);
        }
    }

    public static class DateTimeUtils {

        /**
         * The calendar's time in seconds, shifted by its time zone's offset (daylight saving
         * included), i.e. the local wall-clock time counted as UTC.
         */
        public static long getSecondsWithTimeZone(Calendar calendar) {
            long offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
            return (calendar.getTimeInMillis() + offset) / 1000;
        }
    }

    public static class Hash {

        /**
         * Lower-case hex MD5 of the UTF-8 text, 32 characters.
         */
        public static String MD5(String text) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                return String.format("%032x", new BigInteger(1, digest));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
