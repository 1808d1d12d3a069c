package com.ss.union.game.sdk.account.country;

/**
 * The countries phone login takes, with their calling code and the form of a mobile number there
 * (Taiwan's with or without its leading 0).
 */
public enum CountryCode {
    CHN("86", "1\\d{10}"),
    HKG("852", "[4-9]\\d{7}"),
    MAC("853", "6\\d{7}"),
    TWN("886", "0?9\\d{8}");

    public final String code;
    private final String mobilePattern;

    CountryCode(String code, String mobilePattern) {
        this.code = code;
        this.mobilePattern = mobilePattern;
    }

    /**
     * False for a calling code not listed.
     */
    public static boolean isValidPhone(String phone, String countryCode) {
        for (CountryCode country : values()) {
            if (country.code.equals(countryCode)) {
                return phone.matches(country.mobilePattern);
            }
        }
        return false;
    }
}
