/*
 * Empty interface declaring no methods; implementers need provide nothing.
 */
package com.xiaomi.smack.callback;

public interface ConnectionCallback {
}
