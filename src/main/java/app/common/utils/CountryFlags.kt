package app.common.utils

import com.free.proxy.vpn.master.R

object CountryFlags {
    /**
     * Built once when the object is first used; it is a mutable map shared by every caller.
     */
    val flagResIds = hashMapOf<String, Int>().apply {
        // Keys are upper-case two-letter codes; any other code or casing gets null, so callers
        // need a fallback icon.
        this["US"] = R.mipmap.c_unitedstates    // United States
        this["AU"] = R.mipmap.c_australia    // Australia
        this["BE"] = R.mipmap.c_belgium    // Belgium
        this["BR"] = R.mipmap.c_brazil    // Brazil
        this["CA"] = R.mipmap.c_canada    // Canada
        this["AE"] = R.mipmap.c_unitedarabemirates    // United Arab Emirates
        this["FR"] = R.mipmap.c_france    // France
        this["DE"] = R.mipmap.c_germany    // Germany
        this["IE"] = R.mipmap.c_ireland    // Ireland
        this["IN"] = R.mipmap.c_india    // India
        this["IT"] = R.mipmap.c_italy    // Italy
        this["JP"] = R.mipmap.c_japan    // Japan
        this["KR"] = R.mipmap.c_koreasouth   // South Korea
        this["NL"] = R.mipmap.c_netherlands    // Netherlands
        this["NZ"] = R.mipmap.c_newzealand    // New Zealand
        this["NO"] = R.mipmap.c_norway    // Norway
        this["RU"] = R.mipmap.c_russianfederation    // Russian Federation
        this["SG"] = R.mipmap.c_singapore    // Singapore
        this["SE"] = R.mipmap.c_sweden    // Sweden
        this["CH"] = R.mipmap.c_switzerland    // Switzerland
        this["GB"] = R.mipmap.c_unitedkingdom    // United Kingdom
    }
}
