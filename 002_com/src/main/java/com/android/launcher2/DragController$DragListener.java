package com.android.launcher2;
