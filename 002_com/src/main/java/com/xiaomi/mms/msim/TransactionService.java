package com.xiaomi.mms.msim;

public class TransactionService {
}
