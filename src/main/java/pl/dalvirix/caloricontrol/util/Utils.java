package pl.dalvirix.caloricontrol.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Random;

/**
 * Small static helpers shared by the screens and services: streams, hashes, unit conversions,
 * random numbers and number parsing.
 */
public class Utils {

    private static final int BUFFER_SIZE = 8 * 1024;

    private static final Random RANDOM = new Random();

    private Utils() {
    }

    /**
     * Copies every byte of the input to the output, then closes both streams, also when the copy
     * fails.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            try {
                in.close();
            } finally {
                out.close();
            }
        }
    }

    /**
     * @return the MD5 digest of the UTF-8 bytes of the text, as 32 lower-case hex digits.
     */
    public static String md5(String text) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] hash;
        try {
            hash = digest.digest(text.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is always supported; the platform default is only a fallback.
            hash = digest.digest(text.getBytes());
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * Converts density-independent pixels to pixels for the context's screen, rounded to the
     * nearest pixel.
     */
    public static int dpToPx(int dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /**
     * Converts scale-independent pixels (font sizes) to pixels, taking the user's font scale into
     * account.
     */
    public static float spToPx(int sp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }

    /**
     * @return {width, height} of the screen in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Draws a number uniformly from [min, max] other than excluded (an excluded value outside the
     * range excludes nothing). For example (0, 4, 2) gives one of 0, 1, 3, 4.
     *
     * @throws IllegalArgumentException when no such number exists, e.g. (0, 0, 0) or max < min.
     */
    public static int generateRandom(int min, int max, int excluded) throws IllegalArgumentException {
        if (max < min) {
            throw new IllegalArgumentException("Empty range: [" + min + ", " + max + "]");
        }
        boolean excludedInRange = excluded >= min && excluded <= max;
        long count = (long) max - min + 1 - (excludedInRange ? 1 : 0);
        if (count <= 0) {
            throw new IllegalArgumentException("No value in [" + min + ", " + max + "] other than " + excluded);
        }
        // Draws among the allowed values only and skips over the excluded one, so every allowed
        // value is equally likely.
        long value = min + (long) (RANDOM.nextDouble() * count);
        if (excludedInRange && value >= excluded) {
            value++;
        }
        return (int) value;
    }

    /**
     * Splits a duration into whole hours, minutes and seconds, e.g. 3723000 ms gives {1, 2, 3}.
     * Hours are not wrapped at 24.
     */
    public static int[] getHoursMinutesSecondsOf(long ms) {
        long totalSeconds = ms / 1000;
        int hours = (int) (totalSeconds / 3600);
        int minutes = (int) ((totalSeconds % 3600) / 60);
        int seconds = (int) (totalSeconds % 60);
        return new int[]{hours, minutes, seconds};
    }

    /**
     * Parses a number written either with a dot or with the default locale's decimal separator,
     * so text made by String.format("%.2f") reads back in any locale ("72,50" as well as "72.50").
     *
     * @throws NumberFormatException for empty or otherwise unparsable text.
     */
    public static double parseDouble(String text) throws NumberFormatException {
        if (text == null) {
            throw new NumberFormatException("null");
        }
        String trimmed = text.trim();
        if (trimmed.isEmpty()) {
            throw new NumberFormatException("empty String");
        }
        try {
            return Double.parseDouble(trimmed.replace(',', '.'));
        } catch (NumberFormatException e) {
            // Locales with other separators or digits: the text must parse completely.
            ParsePosition position = new ParsePosition(0);
            Number number = NumberFormat.getInstance().parse(trimmed, position);
            if (number == null || position.getIndex() != trimmed.length()) {
                throw e;
            }
            return number.doubleValue();
        }
    }
}
