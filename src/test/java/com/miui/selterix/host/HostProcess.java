package com.miui.selterix.host;

import android.os.Process;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * The host's Process: readProcLines reads the kernel's file as a device does (Robolectric's
 * leaves every figure 0, so the free memory, e.g. StorageEnv.getFreeMemory, reads none); the rest
 * as Robolectric's.
 */
@Implements(Process.class)
public class HostProcess extends ShadowProcess {
    /** Each field's figure, the first number on the line that starts with its name; untouched where none. */
    @Implementation
    protected static void readProcLines(String path, String[] reqFields, long[] outSizes) {
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            for (String line; (line = in.readLine()) != null; ) {
                for (int i = 0; i < reqFields.length; i++) {
                    if (line.startsWith(reqFields[i])) {
                        String[] words = line.substring(reqFields[i].length()).trim().split("\\s+");
                        try {
                            outSizes[i] = Long.parseLong(words[0]);
                        } catch (NumberFormatException e) {
                            // not a figure
                        }
                    }
                }
            }
        } catch (IOException e) {
            // no such file here: the figures stay as they are, as on a device
        }
    }
}
