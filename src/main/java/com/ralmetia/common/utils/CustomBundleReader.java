package com.ralmetia.common.utils;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * 读取国际化资源文件
 */
public class CustomBundleReader {
    private ResourceBundle bundle;

    /**
     * @param baseName 资源文件名，如 i18n.SecurityExtBundle
     * @param locale
     */
    public CustomBundleReader(String baseName, Locale locale) {
        bundle = ResourceBundle.getBundle(baseName, locale);
    }

    public String getString(String key) {
        return bundle.getString(key);
    }
}
