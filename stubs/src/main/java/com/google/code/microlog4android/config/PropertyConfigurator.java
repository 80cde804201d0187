// Stand-in for the microlog4android logging library: sets the logger up from a properties
// resource. microlog.appender lists the appenders; FileAppender is the one this stand-in has.
package com.google.code.microlog4android.config;

import android.content.Context;
import android.util.Log;

import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.appender.FileAppender;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyConfigurator {
    private final Context mContext;

    private PropertyConfigurator(Context context) {
        mContext = context;
    }

    public static PropertyConfigurator getConfigurator(Context context) {
        return new PropertyConfigurator(context);
    }

    public void configure(int resId) {
        Properties properties = new Properties();
        try {
            InputStream in = mContext.getResources().openRawResource(resId);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.w("PropertyConfigurator", "cannot read the log configuration", e);
        }
        LoggerFactory.getLogger().removeAllAppenders();
        for (String name : properties.getProperty("microlog.appender", "").split("[;,]")) {
            if (name.trim().equals("FileAppender")) {
                LoggerFactory.getLogger().addAppender(new FileAppender());
            }
        }
    }
}
