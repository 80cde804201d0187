package normerio.miui.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;

import cn.sybedor.kss.FileBlockInfo;
import cn.sybedor.kss.KssDef$KssAPIResult;
import cn.sybedor.kss.KssDef$NetState;
import cn.sybedor.kss.UrlProvider;
import cn.sybedor.kss.download.BlockDownloader;
import cn.sybedor.kss.download.FileTransControl;
import cn.sybedor.kss.utils.HexUtils;

/** The coding that the cloud sync's requests and uploads rest on. */
public class CloudCoderTest {
    private static final String KEY = "MDEyMzQ1Njc4OWFiY2RlZg==";

    @Test
    public void valuesComeBackWithTheSameKeyOnly() throws Exception {
        String sealed = CloudCoder.encodeString(KEY, "secret value", "UTF-8");
        assertNotEquals("secret value", sealed);
        assertEquals("secret value", CloudCoder.decodeString(KEY, sealed, "UTF-8"));
        // a registration password, kept under its key text (the e-mail address)
        String stored = CloudCoder.encodeToBase64("me@example.com", "pw");
        assertEquals("pw", CloudCoder.decodeToString("me@example.com", stored));
        try {
            CloudCoder.decodeString("ZmVkY2JhOTg3NjU0MzIxMA==", sealed, "UTF-8");
            throw new AssertionError("decoded with another key");
        } catch (BadPaddingException expected) {
            // the other key is refused
        }
        assertNull(CloudCoder.newAESCipher("not base64 !", Cipher.ENCRYPT_MODE));
    }

    @Test
    public void streamsAreCodedSymmetricallyWithRc4() {
        byte[] coded = CloudCoder.encodeStream("0f1e2d3c-4b5a-6978-8796-a5b4c3d2e1f0", "chunk".getBytes());
        Cipher back = CloudCoder.newRC4Cipher("0f1e2d3c-4b5a-6978-8796-a5b4c3d2e1f0".getBytes(), Cipher.DECRYPT_MODE);
        assertEquals("chunk", new String(back.update(coded)));
    }

    @Test
    public void digestsOfDataAndFilesAgree() throws Exception {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", CloudCoder.getDataSha1Digest("abc".getBytes()));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CloudCoder.getDataMd5Digest("abc".getBytes()));
        File f = File.createTempFile("coder", ".bin");
        f.deleteOnExit();
        FileOutputStream out = new FileOutputStream(f);
        out.write("abc".getBytes());
        out.close();
        assertEquals(CloudCoder.getDataSha1Digest("abc".getBytes()), CloudCoder.getFileSha1Digest(f.getPath()));
        assertNull(CloudCoder.getFileSha1Digest(new File(f.getParent(), "missing-" + f.getName()).getPath()));
    }

    @Test
    public void theSignatureCoversMethodPathParametersAndKey() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("b", "2");
        params.put("a", "1");
        String sig = CloudCoder.generateSignature("get", "http://host/path/x?q=1", params, "key");
        assertEquals(sig, CloudCoder.generateSignature("GET", "http://other/path/x", params, "key"));
        assertNotEquals(sig, CloudCoder.generateSignature("POST", "http://host/path/x", params, "key"));
        params.put("a", "3");
        assertNotEquals(sig, CloudCoder.generateSignature("GET", "http://host/path/x", params, "key"));
    }

    @Test
    public void aDownloadResumedPartWayThroughABlockDecryptsTheRest() throws Exception {
        final String hash = "00112233445566778899aabbccddeeff01234567";
        final byte[] coded = CloudCoder.newRC4Cipher(HexUtils.hexStringToByteArray(hash), Cipher.ENCRYPT_MODE).doFinal("first part, then the rest".getBytes());
        File f = File.createTempFile("block", ".bin");
        f.deleteOnExit();
        Files.write(f.toPath(), "first part".getBytes());
        // the server sends the coded block from the byte that the Range header asks for
        HttpClient server = (HttpClient) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpClient.class }, (proxy, method, args) -> {
            int from = Integer.parseInt(((HttpGet) args[0]).getFirstHeader("Range").getValue().replaceAll("\\D", ""));
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 206, "Partial Content");
            response.setEntity(new ByteArrayEntity(Arrays.copyOfRange(coded, from, coded.length)));
            return response;
        });
        BlockDownloader downloader = new BlockDownloader(server, null);
        downloader.setup(new FileBlockInfo() {
            public UrlProvider getBlock(int index) { return i -> "http://host/block0"; }
            public int getBlockCount() { return 1; }
            public int getBlockSize() { return coded.length; }
            public String getHash() { return hash; }
        }, null, KssDef$NetState.Wifi);
        FileTransControl control = new FileTransControl();
        control.open(f, true);
        assertEquals(KssDef$KssAPIResult.OK, downloader.download(control));
        control.close();
        assertEquals("first part, then the rest", new String(Files.readAllBytes(f.toPath())));
    }
}
