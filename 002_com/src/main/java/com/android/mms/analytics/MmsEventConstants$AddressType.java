package com.android.mms.analytics;
