package com.xiaomi.market.data;

import static org.junit.Assert.assertEquals;

import com.xiaomi.market.model.DownloadInfo;

import org.json.JSONObject;
import org.junit.Test;

/** The server's download reply as the download handler reads it: full and patch URLs, hashes, code. */
public class MarketDataParserDownloadTest {
    @Test
    public void replyGivesBothUrlsTheHashesAndTheResultCode() throws Exception {
        JSONObject reply = new JSONObject()
                .put("host", "http://files.local/dl/")
                .put("apk", "a/app.apk")
                .put("apkHash", "h1")
                .put("fitness", 0)
                .put("releaseKeyHash", "k")
                .put("diffFile", "d/app.patch")
                .put("diffFileHash", "h2")
                .put("diffFileSize", 1200)
                .put("code", 1);
        DownloadInfo info = MarketDataParser.parseDownload(reply);
        assertEquals("http://files.local/dl/a/app.apk", info.getUrl());
        assertEquals("http://files.local/dl/d/app.patch", info.getBackupUrl());
        assertEquals("h1", info.mHash);
        assertEquals("h2", info.mFileName);
        assertEquals(1200, info.mFileSize);
        assertEquals(1, info.errorCode);
    }
}
