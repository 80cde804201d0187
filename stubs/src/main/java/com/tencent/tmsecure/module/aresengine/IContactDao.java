package com.tencent.tmsecure.module.aresengine;

/**
 * Part of the stand-in for the spam-filter SDK's interception engine (com.tencent.tmsecure), which
 * no package registry serves: 
 * a list of numbers that a rule looks a caller up in.
 */
public interface IContactDao<T extends ContactEntity> {
    boolean contains(String phoneNumber, int protocolType);
}
