/*
 * Turns Chinese text into lowercase pinyin without tone marks through pinyin4j. One shared output
 * format is set up once in the private constructor, and getInstance creates the single instance
 * lazily under a lock.
 */
package com.solritix.smartcar.utils.lettersort;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音 (小写, 不带声调), 用于按拼音搜索
 */
public class CharacterParser {

    private static CharacterParser instance;

    private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes the vowel ü as the letter v.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * 把每个汉字换成它的 (第一个) 读音, 其他字符不变, 如 "北京2" 得 "beijing2"
     */
    public String getPinyin(String chinese) {
        StringBuilder pinyin = new StringBuilder();
        // A null argument throws NullPointerException here.
        for (char c : chinese.toCharArray()) {
            String[] readings = null;
            try {
                // Characters that aren't Chinese give null and are copied unchanged. A character
                // with several readings returns them all, and only the first is kept.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0) {
                pinyin.append(readings[0]);
            } else {
                pinyin.append(c);
            }
        }
        return pinyin.toString();
    }
}
