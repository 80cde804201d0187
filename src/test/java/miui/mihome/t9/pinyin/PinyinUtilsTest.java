package miui.mihome.t9.pinyin;

import static org.junit.Assert.assertEquals;

import miui.mihome.t9.T9Utils;

import org.junit.Test;

/** Pinyin spelled in zhuyin, and zhuyin typed on the keypad, for the Taiwan T9 keys. */
public class PinyinUtilsTest {
    private static String zhuyin(String pinyin) {
        return PinyinUtils.convertPinyin2Zhuyin(pinyin, new StringBuilder()).toString();
    }

    @Test
    public void initialsAndFinalsBecomeZhuyin() {
        assertEquals("ㄓㄤ", zhuyin("zhang"));
        assertEquals("ㄒㄧㄠ", zhuyin("xiao"));
        assertEquals("ㄌㄩ", zhuyin("lv"));
    }

    @Test
    public void spellingRulesOfPinyinAreUndone() {
        // y and w stand for i, u and ü
        assertEquals("ㄧㄡ", zhuyin("you"));
        assertEquals("ㄨㄟ", zhuyin("wei"));
        assertEquals("ㄩㄢ", zhuyin("yuan"));
        // after j, q and x a written u is ü
        assertEquals("ㄐㄩ", zhuyin("ju"));
        // after zh, ch, sh, r, z, c and s the i is silent
        assertEquals("ㄕ", zhuyin("shi"));
        // anything else is left as it is
        assertEquals("abc", zhuyin("abc"));
    }

    @Test
    public void zhuyinIsTypedOnTheKeysOfTaiwanKeypads() {
        assertEquals('5', T9Utils.formatCharToT9('ㄓ'));
        assertEquals('9', T9Utils.formatCharToT9('ㄤ'));
        assertEquals('0', T9Utils.formatCharToT9('ㄧ'));
        assertEquals('2', T9Utils.formatCharToT9('C'));
        assertEquals(0, T9Utils.formatCharToT9('-'));
    }
}
