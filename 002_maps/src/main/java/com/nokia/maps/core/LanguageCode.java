package com.nokia.maps.core;

/**
 * Static lookups over two-letter ISO 639-1 language codes.
 */
public final class LanguageCode
{
    // Array for converting from ISO-639-1 (2 letter) to ISO-639-2 (3 letter).
    // It's a list of iso code pairs: first iso-639-1, then iso-639-2.
    static final String[] ISO_TO_MARC =
    {
        "aa", "aar",
        "ab", "abk",
        "af", "afr",
        "ak", "aka",
        "sq", "alb", // sq alb ISO639-2T - code for alb is sqi
        "am", "amh",
        "ar", "ara",
        "an", "arg",
        "hy", "arm", // hy arm ISO639-2T - code for arm is hye
        "as", "asm",
        "av", "ava",
        "ae", "ave",
        "ay", "aym",
        "az", "aze",
        "ba", "bak",
        "bm", "bam",
        "eu", "baq", // eu baq ISO639-2T - code for baq is eus
        "be", "bel",
        "bn", "ben",
        "bh", "bih",
        "bi", "bis",
        "bs", "bos",
        "br", "bre",
        "bg", "bul",
        "my", "bur", // my bur ISO639-2T - code for bur is mya
        "ca", "cat",
        "ch", "cha",
        "ce", "che",
        "zh", "chi", // zh chi ISO639-2T - code for chi is zho
        "cu", "chu",
        "cv", "chv",
        "kw", "cor",
        "co", "cos",
        "cr", "cre",
        "cs", "cze", // cs cze ISO639-2T - code for cze is ces
        "da", "dan",
        "dv", "div",
        "nl", "dut", // nl dut ISO639-2T - code for dut is nld
        "dz", "dzo",
        "en", "eng",
        "eo", "epo",
        "et", "est",
        "ee", "ewe",
        "fo", "fao",
        "fj", "fij",
        "fi", "fin",
        "fr", "fre", // fr fre ISO639-2T - code for fre is fra
        "fy", "fry",
        "ff", "ful",
        "ka", "geo", // ka geo ISO639-2T - code for geo is kat
        "de", "ger", // de ger ISO639-2T - code for ger is deu
        "gd", "gla",
        "ga", "gle",
        "gl", "glg",
        "gv", "glv",
        "el", "gre", // el gre ISO639-2T - code for gre is ell
        "gn", "grn",
        "gu", "guj",
        "ht", "hat",
        "ha", "hau",
        "he", "heb",
        "hz", "her",
        "hi", "hin",
        "ho", "hmo",
        "hr", "hrv",
        "hu", "hun",
        "ig", "ibo",
        "is", "ice", // is ice ISO639-2T - code for ice is isl
        "io", "ido",
        "ii", "iii",
        "iu", "iku",
        "ie", "ile",
        "ia", "ina",
        "id", "ind",
        "ik", "ipk",
        "it", "ita",
        "jv", "jav",
        "ja", "jpn",
        "kl", "kal",
        "kn", "kan",
        "ks", "kas",
        "kr", "kau",
        "kk", "kaz",
        "km", "khm",
        "ki", "kik",
        "rw", "kin",
        "ky", "kir",
        "kv", "kom",
        "kg", "kon",
        "ko", "kor",
        "kj", "kua",
        "ku", "kur",
        "lo", "lao",
        "la", "lat",
        "lv", "lav",
        "li", "lim",
        "ln", "lin",
        "lt", "lit",
        "lb", "ltz",
        "lu", "lub",
        "lg", "lug",
        "mk", "mac", // mk mac ISO639-2T - code for mac is mkd
        "mh", "mah",
        "ml", "mal",
        "mi", "mao", // mi mao ISO639-2T - code for mao is mri
        "mr", "mar",
        "ms", "may", // ms may ISO639-2T - code for may is msa
        "mg", "mlg",
        "mt", "mlt",
        "mn", "mon",
        "na", "nau",
        "nv", "nav",
        "nr", "nbl",
        "nd", "nde",
        "ng", "ndo",
        "ne", "nep",
        "nn", "nno",
        "nb", "nob",
        "no", "nor",
        "ny", "nya",
        "oc", "oci",
        "oj", "oji",
        "or", "ori",
        "om", "orm",
        "os", "oss",
        "pa", "pan",
        "fa", "per", // fa per ISO639-2T - code for per is fas
        "pi", "pli",
        "pl", "pol",
        "pt", "por",
        "ps", "pus",
        "qu", "que",
        "rm", "roh",
        "ro", "rum", // ro rum ISO639-2T - code for rum is ron
        "rn", "run",
        "ru", "rus",
        "sg", "sag",
        "sa", "san",
        "si", "sin",
        "sk", "slo", // sk slo ISO639-2T - code for slo is slk
        "sl", "slv",
        "se", "sme",
        "sm", "smo",
        "sn", "sna",
        "sd", "snd",
        "so", "som",
        "st", "sot",
        "es", "spa",
        "sc", "srd",
        "sr", "srp",
        "ss", "ssw",
        "su", "sun",
        "sw", "swa",
        "sv", "swe",
        "ty", "tah",
        "ta", "tam",
        "tt", "tat",
        "te", "tel",
        "tg", "tgk",
        "tl", "tgl",
        "th", "tha",
        "bo", "tib", // bo tib ISO639-2T - code for tib is bod
        "ti", "tir",
        "to", "ton",
        "tn", "tsn",
        "ts", "tso",
        "tk", "tuk",
        "tr", "tur",
        "tw", "twi",
        "ug", "uig",
        "uk", "ukr",
        "ur", "urd",
        "uz", "uzb",
        "ve", "ven",
        "vi", "vie",
        "vo", "vol",
        "cy", "wel", // cy wel ISO639-2T - code for wel is cym
        "wa", "wln",
        "wo", "wol",
        "xh", "xho",
        "yi", "yid",
        "yo", "yor",
        "za", "zha",
        "zu", "zul"
    };
    
    /**
     * Language codes whose script is treated as written right to left.
     */
    static final String[] RIGHT_TO_LEFT =
    {
        "ar",   // ARABIC
        "az",   // ARABIC
        "he",   // HEBREW 
        "jv",   // ARABIC 
        "ks",   // ARABIC
        "ms",   // Arabian
        "pa",   // arabic
        "fa",   // arabic
        "ps",   // arabic
        "sd",   // arabic 
        "so",   // arabic 
        "tk",   // arabic 
        "ug",   // arabic
        "ur",   // arabic 
        "yi"    // HEBREW
    };

    /**
     * Returns the three-letter code paired with the first table entry whose two-letter code occurs
     * anywhere in strISO, or null when none does. The test is a case-sensitive substring search,
     * so "en-US" gives "eng" but "EN" gives null. Table order decides overlaps: "deu" contains
     * "eu", which is reached before "de", and gives "baq". A null argument throws
     * NullPointerException.
     */
    public static String isoToMARC(String strISO)
    {
        String strMARC = null;

        // The table is read in pairs, so it must keep an even length; the loop stops at the first
        // hit.
        for (int i = 0; i < ISO_TO_MARC.length && strMARC == null; i += 2)
        {
            if (strISO.indexOf(ISO_TO_MARC[i]) != -1)
                strMARC = ISO_TO_MARC[i + 1];
        }

        return strMARC;
    }
    
    /**
     * Returns false when any listed code occurs anywhere in the argument and true otherwise, so
     * "ar-EG" gives false and "en" gives true. Matching is a case-sensitive substring search, as
     * in isoToMARC, and a null argument throws NullPointerException.
     */
    public static boolean isoScriptLeftRight(String languageCode)
    {
        for (int i = 0; i < RIGHT_TO_LEFT.length; i++)
        {
            if (languageCode.indexOf(RIGHT_TO_LEFT[i]) != -1)
                return false;
        }
        return true;
    }
}
