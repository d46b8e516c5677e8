/*
 * Maps status codes "100" through "1200", in steps of 100, to labels. Any other code returns null,
 * and a null code throws NullPointerException in the string switch.
 */
package com.galdeza.shockwave.util;

public class ResultCodeMapper {


    public static String codeToLabel(String code) {
        switch (code) {

            case "100":
                return "";
            case "200":
                return "";
            case "300":
                return "";
            case "400":
                return "";
            case "500":
                return "";
            case "600":
                return "";
            case "700":
                return "";
            case "800":
                return "";
            case "900":
                return "";
            case "1000":
                return "";
            case "1100":
                return "";
            case "1200":
                return "";
        }
        return null;
    }
}
