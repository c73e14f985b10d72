/*
 * Assigns integer handles to string resources: labels, input error messages and a block of addr_
 * entries, all compile-time constants inlined into reading classes. Several names, including back,
 * clear, submit, login, register, settings, cancel and menu_settings, also exist in ViewIds with
 * other values, so the class name must stay on each reference.
 */
package com.valnoto.wanban;

public final class StringResources
{
    public static final int app_name = 0x7f0b0000;
    public static final int agree_protocal = 0x7f0b0001;
    public static final int menu_settings = 0x7f0b0002;
    public static final int input_password = 0x7f0b0003;
    public static final int input_phone = 0x7f0b0004;
    public static final int login = 0x7f0b0005;
    public static final int register = 0x7f0b0006;
    public static final int back = 0x7f0b0007;
    public static final int clear = 0x7f0b0008;
    public static final int submit = 0x7f0b0009;
    public static final int error_mobile_number = 0x7f0b000a;
    public static final int error_password_null = 0x7f0b000b;
    public static final int error_password_too_short = 0x7f0b000c;
    /**
     * The addr_ entries span 0x7f0b000d to 0x7f0b0024 but are not in strict value order.
     */
    public static final int addr_server_release = 0x7f0b000d;
    public static final int addr_register = 0x7f0b000e;
    public static final int addr_reset_password = 0x7f0b000f;
    public static final int addr_login = 0x7f0b0010;
    public static final int addr_get_myactivity = 0x7f0b0011;
    public static final int addr_get_allactivity = 0x7f0b0012;
    public static final int addr_create_task = 0x7f0b0013;
    public static final int addr_find_task = 0x7f0b0014;
    public static final int addr_task_detail = 0x7f0b0015;
    public static final int addr_join_task = 0x7f0b0016;
    public static final int addr_query_user = 0x7f0b0017;
    public static final int addr_query_contact = 0x7f0b0018;
    public static final int addr_query_account = 0x7f0b0019;
    public static final int addr_manage_task = 0x7f0b001a;
    public static final int addr_update_user = 0x7f0b001b;
    public static final int addr_remove_user = 0x7f0b001c;
    /**
     * addr_questionnaire holds 0x7f0b001e while addr_user_score below holds 0x7f0b001d, so
     * declaration order and value order differ for this pair.
     */
    public static final int addr_questionnaire = 0x7f0b001e;
    public static final int addr_user_score = 0x7f0b001d;
    public static final int addr_feedback = 0x7f0b001f;
    public static final int addr_checkVersion = 0x7f0b0020;
    public static final int addr_updateVersion = 0x7f0b0021;
    public static final int addr_set_attention = 0x7f0b0022;
    public static final int addr_get_onlineuser = 0x7f0b0023;
    public static final int addr_protocol = 0x7f0b0024;
    /**
     * cancel and settings follow the addr_ block at 0x7f0b0025 and 0x7f0b0026.
     */
    public static final int cancel = 0x7f0b0025;
    public static final int settings = 0x7f0b0026;
}
