package com.tencent.tmsecure.module.aresengine;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the spam-filter SDK's interception engine (com.tencent.tmsecure), which
 * no package registry serves: 
 * the keywords that mark a message as spam.
 */
public interface IKeyWordDao {
    boolean contains(String text);

    ArrayList<String> getAll();

    void setAll(List<String> keywords);
}
