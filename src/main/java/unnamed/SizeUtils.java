package unnamed;

import java.util.Locale;

/** Byte counts as the settings tab shows them: "12.5 MB". */
public class SizeUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** The count in its largest unit below 1024, one decimal; 0 when nothing was cleaned. */
    public static float toSizeValue(long bytes) {
        return Math.round(scaled(bytes)[0] * 10) / 10f;
    }

    public static String formatSize(long bytes) {
        double[] size = scaled(bytes);
        return String.format(Locale.US, "%.1f %s", size[0], UNITS[(int) size[1]]);
    }

    /** {value, unit index} */
    private static double[] scaled(long bytes) {
        double value = Math.max(bytes, 0);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new double[]{value, unit};
    }
}
