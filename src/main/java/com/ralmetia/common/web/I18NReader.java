package com.ralmetia.common.web;

import com.ralmetia.common.utils.CustomBundleReader;

import java.util.Locale;

/**
 * 通用提示信息，取自 i18n.CommonBundle
 */
public class I18NReader extends CustomBundleReader {
    public I18NReader(Locale locale) {
        super("i18n.CommonBundle", locale);
    }

    public String getQuerySuccessMsg() {
        return getString("query.success");
    }

    public String getQueryFailureMsg() {
        return getString("query.failure");
    }

    public String getUpdateSuccessMsg() {
        return getString("update.success");
    }

    public String getUpdateFailureMsg() {
        return getString("update.failure");
    }
}
