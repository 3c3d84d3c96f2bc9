/*
 * Holds event codes as string constants, each value being the ten digits that follow EVENT_CODE_
 * in the constant's name; for example, EVENT_CODE_8817000062 holds "8817000062". As interface
 * fields they are implicitly public, static and final, so they are compile-time constants that can
 * be read as EventCodes.EVENT_CODE_... or inherited by any implementing class. Because javac
 * inlines such constants into the classes that use them, changing a value only takes effect in a
 * caller once that caller is recompiled.
 */
package com.hihonor.adsdk.base.report.constants;

/**
 * Declarations are not in numeric order: 62 to 68, 85 and 86 come before 01, and 32 is declared
 * last. Look a code up by searching rather than by position.
 */
public interface EventCodes {
    /**
     * Values are Strings, so codes are compared with equals rather than as numbers. Parsed,
     * 8817000062 exceeds Integer.MAX_VALUE (2147483647), so Integer.parseInt would throw
     * NumberFormatException and Long.parseLong would be needed.
     */
    public static final String EVENT_CODE_8817000062 = "8817000062";
    public static final String EVENT_CODE_8817000063 = "8817000063";
    public static final String EVENT_CODE_8817000064 = "8817000064";
    public static final String EVENT_CODE_8817000065 = "8817000065";
    public static final String EVENT_CODE_8817000066 = "8817000066";
    public static final String EVENT_CODE_8817000067 = "8817000067";
    public static final String EVENT_CODE_8817000068 = "8817000068";
    public static final String EVENT_CODE_8817000085 = "8817000085";
    public static final String EVENT_CODE_8817000086 = "8817000086";
    /**
     * Codes 01 to 25 form an unbroken run declared in ascending order.
     */
    public static final String EVENT_CODE_8817000001 = "8817000001";
    public static final String EVENT_CODE_8817000002 = "8817000002";
    public static final String EVENT_CODE_8817000003 = "8817000003";
    public static final String EVENT_CODE_8817000004 = "8817000004";
    public static final String EVENT_CODE_8817000005 = "8817000005";
    public static final String EVENT_CODE_8817000006 = "8817000006";
    public static final String EVENT_CODE_8817000007 = "8817000007";
    public static final String EVENT_CODE_8817000008 = "8817000008";
    public static final String EVENT_CODE_8817000009 = "8817000009";
    public static final String EVENT_CODE_8817000010 = "8817000010";
    public static final String EVENT_CODE_8817000011 = "8817000011";
    public static final String EVENT_CODE_8817000012 = "8817000012";
    public static final String EVENT_CODE_8817000013 = "8817000013";
    public static final String EVENT_CODE_8817000014 = "8817000014";
    public static final String EVENT_CODE_8817000015 = "8817000015";
    public static final String EVENT_CODE_8817000016 = "8817000016";
    public static final String EVENT_CODE_8817000017 = "8817000017";
    public static final String EVENT_CODE_8817000018 = "8817000018";
    public static final String EVENT_CODE_8817000019 = "8817000019";
    public static final String EVENT_CODE_8817000020 = "8817000020";
    public static final String EVENT_CODE_8817000021 = "8817000021";
    public static final String EVENT_CODE_8817000022 = "8817000022";
    public static final String EVENT_CODE_8817000023 = "8817000023";
    public static final String EVENT_CODE_8817000024 = "8817000024";
    public static final String EVENT_CODE_8817000025 = "8817000025";
    public static final String EVENT_CODE_8817000075 = "8817000075";
    public static final String EVENT_CODE_8817000077 = "8817000077";
    public static final String EVENT_CODE_8817000078 = "8817000078";
    public static final String EVENT_CODE_8817000079 = "8817000079";
    public static final String EVENT_CODE_8817000080 = "8817000080";
    public static final String EVENT_CODE_8817000081 = "8817000081";
    public static final String EVENT_CODE_8817000082 = "8817000082";
    public static final String EVENT_CODE_8817000083 = "8817000083";
    public static final String EVENT_CODE_8817000088 = "8817000088";
    public static final String EVENT_CODE_8817000054 = "8817000054";
    public static final String EVENT_CODE_8817000055 = "8817000055";
    public static final String EVENT_CODE_8817000056 = "8817000056";
    public static final String EVENT_CODE_8817000030 = "8817000030";
    public static final String EVENT_CODE_8817000040 = "8817000040";
    public static final String EVENT_CODE_8817000041 = "8817000041";
    public static final String EVENT_CODE_8817000057 = "8817000057";
    public static final String EVENT_CODE_8817000058 = "8817000058";
    public static final String EVENT_CODE_8817000059 = "8817000059";
    public static final String EVENT_CODE_8817000060 = "8817000060";
    public static final String EVENT_CODE_8817000061 = "8817000061";
    public static final String EVENT_CODE_8817000070 = "8817000070";

    @Deprecated
    public static final String EVENT_CODE_8817000026 = "8817000026";
    public static final String EVENT_CODE_8817000033 = "8817000033";
    public static final String EVENT_CODE_8817000034 = "8817000034";
    public static final String EVENT_CODE_8817000035 = "8817000035";
    public static final String EVENT_CODE_8817000036 = "8817000036";
    public static final String EVENT_CODE_8817000037 = "8817000037";
    public static final String EVENT_CODE_8817000038 = "8817000038";
    public static final String EVENT_CODE_8817000039 = "8817000039";
    public static final String EVENT_CODE_8817000042 = "8817000042";
    public static final String EVENT_CODE_8817000043 = "8817000043";
    public static final String EVENT_CODE_8817000044 = "8817000044";
    public static final String EVENT_CODE_8817000045 = "8817000045";
    public static final String EVENT_CODE_8817000027 = "8817000027";
    public static final String EVENT_CODE_8817000028 = "8817000028";
    public static final String EVENT_CODE_8817000029 = "8817000029";
    public static final String EVENT_CODE_8817000046 = "8817000046";
    public static final String EVENT_CODE_8817000047 = "8817000047";
    public static final String EVENT_CODE_8817000048 = "8817000048";
    public static final String EVENT_CODE_8817000049 = "8817000049";
    public static final String EVENT_CODE_8817000050 = "8817000050";
    public static final String EVENT_CODE_8817000051 = "8817000051";
    public static final String EVENT_CODE_8817000052 = "8817000052";
    public static final String EVENT_CODE_8817000053 = "8817000053";
    /**
     * 8817000032 is declared here after 53, not next to 30 and 33.
     */
    public static final String EVENT_CODE_8817000032 = "8817000032";
}
