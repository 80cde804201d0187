/*
 * Turns a 16-bit little-endian PCM file into a row of display levels. getVolumes reads two-byte
 * samples, splits them into maxDisplayCount groups and keeps each group's peak log-scaled
 * amplitude. volumeDataFormat then stretches those peaks linearly into the range given by the
 * caller, leaving the first FILTER groups out when it finds the range.
 */
package com.android.mms.audio;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PcmHelper {
    private static final int FILTER = 3;

    /**
     * analyze the pcm file <code>pcmPath</code>, and output the max volume
     * values between [<code>minDecibel</code> and
     * <code>maxDeclibel<code>] every (total_data/max_display_count)
     * datas.
     */
    public static int[] getVolumes(String pcmPath, int maxDisplayCount, int minDecibel,
            int maxDeclibel) {
        File pcmFile = new File(pcmPath);
        // partData is the number of samples, because each sample takes two bytes.
        int totalData = (int) pcmFile.length();
        int partData = totalData / 2;
        int groupCount = maxDisplayCount;
        BufferedInputStream is = null;
        int[] maxValues = null;

        try {
            is = new BufferedInputStream(new FileInputStream(pcmFile));
        } catch (FileNotFoundException e) {
            // A missing file gives null, not an empty array.
            return maxValues;
        }
        double[] counts = new double[groupCount]; // treat as max value
        // For example, 1000 samples in 30 groups gives 33 samples per group, with the 10 left over
        // handled below.
        int groundCount = partData / groupCount; // count every ground value
                                                 // area

        int currentCountIndex = 0;
        int currentGroundCount = 0;

        byte[] bytes = new byte[2];

        // init first value
        counts[currentCountIndex] = -Double.MAX_VALUE;
        while (true) {
            if (groundCount <= currentGroundCount) {
                currentCountIndex++;
                if (currentCountIndex == groupCount) {
                    break;
                }
                currentGroundCount = 0;
                counts[currentCountIndex] = -Double.MAX_VALUE;
                if (currentCountIndex == groupCount - 1) {
                    // The last group takes the remainder, so 29 groups of 33 plus one of 43 cover
                    // all 1000 samples.
                    groundCount += partData % groupCount;
                    currentGroundCount = 0;
                }
            }

            double value = 0.0;
            try {
                is.read(bytes);
                // Joins the signed high byte with the unsigned low byte. Silence gives
                // log10(1/32768), about -4.5, and full scale gives about 0.
                value = Math.log10((Math.abs((double) (bytes[1] << 8) + (bytes[0] & 0xff)) + 1) / 32768);
            } catch (IOException e) {
            }

            if (counts[currentCountIndex] < value) {
                counts[currentCountIndex] = value;
            }
            currentGroundCount++;
        }
        try {
            is.close();
        } catch (IOException e) {
        }
        maxValues = volumeDataFormat(counts, minDecibel, maxDeclibel);
        return maxValues;
    }

    private static int[] volumeDataFormat(double[] counts, int minDecibel, int maxDeclibel) {
        int[] result = new int[counts.length];

        // filter first values
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;

        // search the max and min values, skipping the first FILTER values.
        for (int i = FILTER; i < counts.length; i++) {
            if (max < counts[i]) {
                max = counts[i];
            }

            if (min > counts[i]) {
                min = counts[i];
            }
        }

        // Leading groups are raised to at least min, so they never map below minDecibel.
        for (int i = 0; i < FILTER; i++) {
            if (counts[i] < min) {
                counts[i] = min;
            }
        }

        // scale every value from [min, max] into [minDecibel, maxDeclibel].
        double coe = (maxDeclibel - minDecibel) / (max - min);
        for (int i = 0; i < counts.length; i++) {
            // The int cast cuts off the fraction, toward zero.
            result[i] = (int) ((counts[i] - min) * coe + minDecibel);
        }
        return result;
    }
}
