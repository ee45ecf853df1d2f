package com.ralmetia.common.utils;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class CnChar2PinyinUtil {
    /**
     * 功能:把文本转为拼音，"0x04" 为每个字的拼音首字母，以空格分隔，非汉字原样保留
     * @param text
     * @return
     */
    public static Map<String, String> getPinyinMap(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder initials = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                throw new IllegalStateException(e);
            }
            if (initials.length() > 0) {
                initials.append(" ");
            }
            // Characters without pinyin (letters, digits, spaces) are kept as they are.
            initials.append(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : c);
        }
        Map<String, String> map = new HashMap<>();
        map.put("0x04", initials.toString());
        return map;
    }
}
