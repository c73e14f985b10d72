/*
 * Assigns integer view id handles, 140 constants from 0x7f050000 to 0x7f05008b, one step per line
 * in declaration order. Being compile-time constants, they are inlined into reading classes and
 * can serve as switch case labels. Many names repeat ones in StringResources or DrawableResources,
 * such as login, logo and menu_settings, with different values, so the class name must stay on
 * each reference.
 */
package com.valnoto.wanban;

public final class ViewIds
{
    /**
     * The first five ids, none through top, take 0x7f050000 to 0x7f050004.
     */
    public static final int none = 0x7f050000;
    public static final int triangle = 0x7f050001;
    public static final int underline = 0x7f050002;
    public static final int bottom = 0x7f050003;
    public static final int top = 0x7f050004;
    public static final int back = 0x7f050005;
    public static final int version = 0x7f050006;
    public static final int header = 0x7f050007;
    public static final int name = 0x7f050008;
    public static final int clear = 0x7f050009;
    public static final int footer = 0x7f05000a;
    /**
     * micphone through location form a run of ten ids, 0x7f05000b to 0x7f050014; several names
     * match drawable suffixes such as ic_chat_micphone, but the values differ.
     */
    public static final int micphone = 0x7f05000b;
    public static final int moreShow = 0x7f05000c;
    public static final int moreHide = 0x7f05000d;
    public static final int text = 0x7f05000e;
    public static final int send = 0x7f05000f;
    public static final int more = 0x7f050010;
    public static final int audio = 0x7f050011;
    public static final int picture = 0x7f050012;
    public static final int camera = 0x7f050013;
    public static final int location = 0x7f050014;
    public static final int action = 0x7f050015;
    /**
     * taskname through submit are twelve ids at 0x7f050016 to 0x7f050021, including both remark
     * and remark_text.
     */
    public static final int taskname = 0x7f050016;
    public static final int time = 0x7f050017;
    public static final int address = 0x7f050018;
    public static final int joiner = 0x7f050019;
    public static final int joinerList = 0x7f05001a;
    public static final int traffic = 0x7f05001b;
    public static final int vehicleLayout = 0x7f05001c;
    public static final int vehicle = 0x7f05001d;
    public static final int schedule = 0x7f05001e;
    public static final int remark = 0x7f05001f;
    public static final int remark_text = 0x7f050020;
    public static final int submit = 0x7f050021;
    public static final int type = 0x7f050022;
    public static final int feedback = 0x7f050023;
    public static final int pager = 0x7f050024;
    public static final int indicator = 0x7f050025;
    public static final int image = 0x7f050026;
    /**
     * Choice ids come in pairs: male and female, then yes and no, each followed by its _icon id.
     */
    public static final int male = 0x7f050027;
    public static final int female = 0x7f050028;
    public static final int yes = 0x7f050029;
    public static final int yes_icon = 0x7f05002a;
    public static final int no = 0x7f05002b;
    public static final int no_icon = 0x7f05002c;
    public static final int seat = 0x7f05002d;
    public static final int seats = 0x7f05002e;
    public static final int tab_rg_menu = 0x7f05002f;
    /**
     * tab_rb_1 to tab_rb_5 are consecutive, 0x7f050030 to 0x7f050034, right after tab_rg_menu at
     * 0x7f05002f, so tab_rb_3 equals tab_rb_1 plus 2.
     */
    public static final int tab_rb_1 = 0x7f050030;
    public static final int tab_rb_2 = 0x7f050031;
    public static final int tab_rb_3 = 0x7f050032;
    public static final int tab_rb_4 = 0x7f050033;
    public static final int tab_rb_5 = 0x7f050034;
    public static final int update = 0x7f050035;
    public static final int from = 0x7f050036;
    public static final int icon = 0x7f050037;
    /**
     * start_date, dest and end_date take 0x7f050038 to 0x7f05003a in that order, so dest sits
     * between the two dates.
     */
    public static final int start_date = 0x7f050038;
    public static final int dest = 0x7f050039;
    public static final int end_date = 0x7f05003a;
    public static final int photo = 0x7f05003b;
    public static final int signature = 0x7f05003c;
    public static final int title = 0x7f05003d;
    public static final int sex = 0x7f05003e;
    public static final int phone = 0x7f05003f;
    public static final int credit = 0x7f050040;
    public static final int score = 0x7f050041;
    public static final int webView = 0x7f050042;
    /**
     * username, password and password_confirm are adjacent, 0x7f050043 to 0x7f050045.
     */
    public static final int username = 0x7f050043;
    public static final int password = 0x7f050044;
    public static final int password_confirm = 0x7f050045;
    public static final int question = 0x7f050046;
    public static final int answer = 0x7f050047;
    public static final int is_agree = 0x7f050048;
    public static final int protocol = 0x7f050049;
    public static final int register = 0x7f05004a;
    public static final int result = 0x7f05004b;
    /**
     * From name_title to schedule_text each field has a _title and a _text id at adjacent values,
     * title first; remark_title at 0x7f050058 has no adjacent _text, since remark_text is
     * 0x7f050020.
     */
    public static final int name_title = 0x7f05004c;
    public static final int name_text = 0x7f05004d;
    public static final int start_title = 0x7f05004e;
    public static final int start_text = 0x7f05004f;
    public static final int end_title = 0x7f050050;
    public static final int end_text = 0x7f050051;
    public static final int dest_title = 0x7f050052;
    public static final int dest_text = 0x7f050053;
    public static final int traffic_title = 0x7f050054;
    public static final int traffic_text = 0x7f050055;
    public static final int schedule_title = 0x7f050056;
    public static final int schedule_text = 0x7f050057;
    public static final int remark_title = 0x7f050058;
    public static final int hint = 0x7f050059;
    /**
     * The button row ids interleave leftBtn, split1, centerBtn, split2 and rightBtn, 0x7f05005a to
     * 0x7f05005e.
     */
    public static final int leftBtn = 0x7f05005a;
    public static final int split1 = 0x7f05005b;
    public static final int centerBtn = 0x7f05005c;
    public static final int split2 = 0x7f05005d;
    public static final int rightBtn = 0x7f05005e;
    public static final int dialog = 0x7f05005f;
    public static final int content = 0x7f050060;
    public static final int message = 0x7f050061;
    public static final int answers = 0x7f050062;
    /**
     * answer0 to answer2 count from zero while score1 to score5 count from one, so answerN is
     * answer0 plus N but scoreN is score1 plus N minus one; both sets differ from answer and score
     * above.
     */
    public static final int answer0 = 0x7f050063;
    public static final int answer1 = 0x7f050064;
    public static final int answer2 = 0x7f050065;
    public static final int score1 = 0x7f050066;
    public static final int score2 = 0x7f050067;
    public static final int score3 = 0x7f050068;
    public static final int score4 = 0x7f050069;
    public static final int score5 = 0x7f05006a;
    public static final int ok = 0x7f05006b;
    public static final int cancel = 0x7f05006c;
    /**
     * date_picker precedes year, month, day, hour and min, 0x7f05006d to 0x7f050072; timePicker1
     * further down is a separate id.
     */
    public static final int date_picker = 0x7f05006d;
    public static final int year = 0x7f05006e;
    public static final int month = 0x7f05006f;
    public static final int day = 0x7f050070;
    public static final int hour = 0x7f050071;
    public static final int min = 0x7f050072;
    public static final int settings = 0x7f050073;
    public static final int myList = 0x7f050074;
    public static final int online = 0x7f050075;
    public static final int publish = 0x7f050076;
    public static final int logo = 0x7f050077;
    public static final int input = 0x7f050078;
    public static final int login = 0x7f050079;
    public static final int forget = 0x7f05007a;
    public static final int account = 0x7f05007b;
    public static final int resetPwd = 0x7f05007c;
    public static final int help = 0x7f05007d;
    public static final int about = 0x7f05007e;
    public static final int exit = 0x7f05007f;
    public static final int allList = 0x7f050080;
    public static final int search = 0x7f050081;
    public static final int keys = 0x7f050082;
    public static final int date = 0x7f050083;
    public static final int layout = 0x7f050084;
    public static final int msgNum = 0x7f050085;
    public static final int option = 0x7f050086;
    public static final int find = 0x7f050087;
    public static final int chat = 0x7f050088;
    public static final int status = 0x7f050089;
    public static final int timePicker1 = 0x7f05008a;
    /**
     * menu_settings ends the class at 0x7f05008b, distinct from StringResources.menu_settings at
     * 0x7f0b0002.
     */
    public static final int menu_settings = 0x7f05008b;
}
