package com.miui.yellowpage.loader;

/* package */ class Holder {
}
