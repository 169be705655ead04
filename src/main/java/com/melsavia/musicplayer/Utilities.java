package com.melsavia.musicplayer;

/**
 * Converts between player positions in milliseconds, the time labels and the seek bar's 0 to 100
 * scale.
 */
public class Utilities {

    /**
     * m:ss, or h:mm:ss from one hour on; 185000 gives "3:05" and 3723000 gives "1:02:03".
     */
    public String milliSecondsToTimer(long milliseconds) {
        // Integer division drops partial seconds, so 1999 ms shows as "0:01".
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }

    // Position as a percentage of the duration; 0 while the duration is unknown
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        // 45000 of 180000 gives 25; a position past the duration gives more than 100.
        return (int) (currentDuration * 100 / totalDuration);
    }

    // Seek bar progress (0 to 100) back to a position in milliseconds
    public int progressToTimer(int progress, int totalDuration) {
        // The long product avoids int overflow, which 100 times a duration past 21474836 ms would
        // cause; 50 of 180000 gives 90000.
        return (int) ((long) totalDuration * progress / 100);
    }
}
