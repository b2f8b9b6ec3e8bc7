/*
 * Reads and sets the app's language and country through AppPrefs. A chosen Locale is saved as Gson
 * JSON and read back the same way. The country code is cached on first use. saveLocale stores the
 * locale and then applies it to the application context's Resources, so the stored and applied
 * locales change together.
 */
package com.lanlaro.ct.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.helper.AppPrefs;
import com.google.gson.Gson;

import java.util.Locale;

public class LocaleUtils {
    /**
     * Language of the default locale.
     *
     * @return language code
     */
    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage().toLowerCase();
    }

    /**
     * The first non-empty device country is saved, so later changes to the device locale do not
     * change the result. If the device has no country, "" is returned and nothing is saved, so the
     * lookup is tried again on the next call.
     */
    public static String getCountryCode() {
        String country = AppPrefs.getInstance().getLocalCountry();
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
            if (!TextUtils.isEmpty(country)) {
                AppPrefs.getInstance().saveLocalCountry(country);
            }
        }
        return country;
    }

    public static Locale getAppLocale(Context context) {
        // On API 24 and above, the first entry of the configuration's locale list is used.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? context.getResources().getConfiguration().getLocales().get(0) : context.getResources().getConfiguration().locale;
    }

    public static Locale getSavedLocale() {

        String locale = AppPrefs.getInstance().getLanguage();
        if (TextUtils.isEmpty(locale)) {
            return Locale.getDefault();
        }
        // Rebuilds the Locale from the JSON written by saveLocale. With nothing stored, the
        // current device default is returned.
        return new Gson().fromJson(locale, Locale.class);
    }

    public static int getStoredIndex() {
        return AppPrefs.getInstance().getLanguageIndex();
    }

    private static boolean isLocaleUnset() {

        String locale = AppPrefs.getInstance().getLanguage();
        return TextUtils.isEmpty(locale);
    }

    public static void setLanguage(String value) {
        Locale targetLocale;
        // Any unlisted code, "en" included, maps to English. For example, "pt" becomes a Locale
        // with no country. A null value throws, because switching on a null String fails.
        switch (value) {

            case "fr":
                targetLocale = Locale.FRENCH;
                break;
            case "de":
                targetLocale = Locale.GERMAN;
                break;
            case "it":
                targetLocale = Locale.ITALIAN;
                break;
            case "pt":
                targetLocale = new Locale("pt");
                break;
            case "es":
                targetLocale = new Locale("es");
                break;
            case "ja":
                targetLocale = Locale.JAPANESE;
                break;
            default:
                targetLocale = Locale.ENGLISH;
                break;
        }
        saveLocale(targetLocale);
    }

    public static void saveLocale(Locale locale) {
        AppPrefs.getInstance().saveLanguage(new Gson().toJson(locale));
        LocaleUtils.updateLocale(AppContext.getInstance(), locale);
    }

    public static void saveIndex(int index) {
        AppPrefs.getInstance().saveLanguageIndex(index);
    }

    /**
     * Changes the Configuration that Resources returns, then applies it with updateConfiguration.
     * It always returns true.
     */
    public static boolean updateLocale(Context context, Locale value) {
        Configuration config = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(value);
        } else {
            config.locale = value;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        context.getResources().updateConfiguration(config, dm);
        return true;
    }
}
