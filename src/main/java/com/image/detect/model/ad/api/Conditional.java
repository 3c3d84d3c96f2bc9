/*
 * Evaluates targeting rules parsed from JSON. Each Conditional names a field, an operator and a
 * value. isValid treats the outer list as alternatives and each inner list as rules that must all
 * hold, and it dispatches on Name to the integer, string or version checker. The checkers return
 * true when a rule fails, and an unknown operator always counts as failing.
 */
package com.image.detect.model.ad.api;

import com.image.detect.config.ConfigManager;

import java.util.List;

public class Conditional {
    public String Name;
    public String Compare;
    public String Value;

    /**
     * Value is parsed on each call, so non-numeric text throws NumberFormatException. Example:
     * Greater with Value 28 and num 30 gives 30 <= 28, which is false, so the rule holds.
     */
    public static boolean isInValid(Conditional c, int num) {
        if (CompareType.Greater.name().equals(c.Compare)) {//>
            return num <= Integer.parseInt(c.Value);
        } else if (CompareType.Less.name().equals(c.Compare)) {//<
            return num >= Integer.parseInt(c.Value);
        } else if (CompareType.Equal.name().equals(c.Compare)) {//==
            return num != Integer.parseInt(c.Value);
        } else if (CompareType.NotEqual.name().equals(c.Compare)) {//!=
            return num == Integer.parseInt(c.Value);
        }
        return true;
    }
    /**
     * Only Equal, NotEqual, In and NotIn apply here; Greater or Less on a string field counts as
     * failing.
     */
    public static boolean isInValid(Conditional c, String value) {
        if (CompareType.Equal.name().equals(c.Compare)) {//=
            return !value.equals(c.Value);
        } else if (CompareType.NotEqual.name().equals(c.Compare)) {//!=
            return value.equals(c.Value);
        } else if (CompareType.In.name().equals(c.Compare)) {
            return !in(value, c.Value);
        } else if(CompareType.NotIn.name().equals(c.Compare)) {
            return in(value, c.Value);
        }
        return true;
    }
    /**
     * Splits on commas without trimming, so in("b", "a,b") is true but in("b", "a, b") is false.
     */
    public static boolean in(String value, String values) {
        String[] strs = values.split(",");
        for (String s : strs) {
            if (value.equals(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     *  Greater: >     Less: <     Equal: =
     *  NotEqual: !=
     */
    public static boolean isInValidVersion(Conditional c, String version) {
        // Greater holds only when compareVersion(version, Value) is positive, and Less only when
        // it is negative.
        if (CompareType.Greater.name().equals(c.Compare)) {//>
            return ConfigManager.compareVersion(version, c.Value) <= 0;
        } else if (CompareType.Less.name().equals(c.Compare)) {//<
            return ConfigManager.compareVersion(version, c.Value) >= 0;
        } else if (CompareType.Equal.name().equals(c.Compare)) {//==
            return ConfigManager.compareVersion(version, c.Value) != 0;
        } else if (CompareType.NotEqual.name().equals(c.Compare)) {//!=
            return ConfigManager.compareVersion(version, c.Value) == 0;
        }
        return true;
    }

    public static boolean isValid(List<List<Conditional>> conditionals, ConditionalInfo conditionalInfo, boolean isNew, String adVersion) {
        // A null or empty list imposes no restriction.
        if (conditionals == null || conditionals.isEmpty()) {
            return true;
        }
        // valid if every condition of any one group holds
        for (List<Conditional> conditionalList : conditionals) {
            boolean valid = true;
            for (Conditional c : conditionalList) {
                // Boolean rules match when the flag equals Value parsed by Boolean.parseBoolean,
                // which reads anything other than "true", in any letter case, as false.
                if ("IsNewUser".equals(c.Name)) {
                    if (isNew == Boolean.parseBoolean(c.Value)) {
                        continue;
                    }
                } else if ("IsHms".equals(c.Name)) {
                    if (conditionalInfo.isHms == Boolean.parseBoolean(c.Value)) {
                        continue;
                    }
                } else if ("AppStore".equals(c.Name)) {
                    // AppStore and Manufacturer use the string checks; AppVersion and
                    // AndroidVersion are ints and use the numeric overload, where In and NotIn
                    // always fail.
                    if (!isInValid(c, conditionalInfo.appStore)) {
                        continue;
                    }
                } else if ("Manufacturer".equals(c.Name)) {
                    if (!isInValid(c, conditionalInfo.manufacturer)) {
                        continue;
                    }
                } else if ("AppVersion".equals(c.Name)) {
                    if (!isInValid(c, conditionalInfo.appVersion)) {
                        continue;
                    }
                } else if ("AndroidVersion".equals(c.Name)) {
                    if (!isInValid(c, conditionalInfo.androidVersion)) {
                        continue;
                    }
                } else if ("AdVersion".equals(c.Name)) {
                    if (!isInValidVersion(c, adVersion)) {
                        continue;
                    }
                } else {
                    // Unrecognised names are skipped, so they never make a group fail.
                    continue;
                }

                valid = false;
                break;
            }
            // Example: groups [[IsHms=true],[AndroidVersion Greater 28]] on a non-HMS device with
            // SDK 30 fail the first group and pass the second, so the method returns true. An
            // empty inner group also returns true.
            if (valid) {
                return true;
            }
        }
        return false;
    }
}
