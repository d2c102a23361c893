/*
 * Stand-in for com.hbb20:ccp's CountryCodePicker, whose only served versions are built on AndroidX,
 * which this support-library app can't mix in. A drop-down of countries with their calling codes,
 * taken from libphonenumber, that starts at the device's country.
 */
package com.hbb20;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Unlike the library's picker, which is a RelativeLayout, this is a plain spinner that never reads
 * the ccp_ layout attributes.
 */
public class CountryCodePicker extends AppCompatSpinner {

    private final List<Country> countries = new ArrayList<>();

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        for (int code : phoneNumberUtil.getSupportedCallingCodes()) {
            for (String region : phoneNumberUtil.getRegionCodesForCountryCode(code)) {
                if (region.length() == 2) {
                    countries.add(new Country(region, code));
                }
            }
        }
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                return a.toString().compareTo(b.toString());
            }
        });
        ArrayAdapter<Country> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, countries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        String deviceCountry = Locale.getDefault().getCountry();
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).region.equals(deviceCountry)) {
                setSelection(i);
            }
        }
    }

    /**
     * The calling code of the chosen country without its plus sign, such as "91".
     */
    public String getSelectedCountryCode() {
        return String.valueOf(((Country) getSelectedItem()).code);
    }

    private static class Country {
        final String region;
        final int code;

        Country(String region, int code) {
            this.region = region;
            this.code = code;
        }

        @Override
        public String toString() {
            return new Locale("", region).getDisplayCountry() + " +" + code;
        }
    }
}
