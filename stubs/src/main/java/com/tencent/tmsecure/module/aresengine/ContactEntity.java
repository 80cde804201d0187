package com.tencent.tmsecure.module.aresengine;

/**
 * Part of the stand-in for the spam-filter SDK's interception engine (com.tencent.tmsecure), which
 * no package registry serves: 
 * a number on one of the app's lists.
 */
public class ContactEntity {
    public int id;
    public String phonenum;
    public String name;
}
