package com.miui.yellowpage.loader;

/* package */ class Stub {
}
