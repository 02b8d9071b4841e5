/*
 * Holds layout resource ids as public static int fields on an abstract class, so callers read them
 * without creating an instance. The first group fixes each id as a decimal literal equal to the
 * hexadecimal in its name. The second takes its values from the generated R.layout class when this
 * class is initialized. Nothing in the class computes or checks any of these values.
 */
package app.resources;

import com.seltavik.ld.dict.R;

/** Layout resource ids; each field is named after its hexadecimal value. */
public abstract class LayoutIds {
	/**
	 * The literal is the name read as a hex number: 0x7F0C0000 is 2131492864, and adding 0x1E,
	 * which is 30, gives 2131492894. Every literal below follows the same rule, so the decimal and
	 * the name have to be changed together.
	 */
	public static int ID_7F0C001E = 2131492894;
	public static int ID_7F0C001F = 2131492895;
	public static int ID_7F0C0020 = 2131492896;
	public static int ID_7F0C0021 = 2131492897;
	public static int ID_7F0C0022 = 2131492898;
	/**
	 * The run skips 0x7F0C0023, so not every value between the first and last field has a name
	 * here; this one is 2131492864 plus 0x24, which is 36, giving 2131492900.
	 */
	public static int ID_7F0C0024 = 2131492900;
	public static int ID_7F0C0025 = 2131492901;
	public static int ID_7F0C0026 = 2131492902;
	public static int ID_7F0C0027 = 2131492903;
	public static int ID_7F0C0028 = 2131492904;
	public static int ID_7F0C0029 = 2131492905;
	public static int ID_7F0C002A = 2131492906;
	public static int ID_7F0C002B = 2131492907;
	public static int ID_7F0C002C = 2131492908;
	public static int ID_7F0C002D = 2131492909;
	public static int ID_7F0C002E = 2131492910;
	public static int ID_7F0C002F = 2131492911;
	public static int ID_7F0C0030 = 2131492912;
	public static int ID_7F0C0031 = 2131492913;
	public static int ID_7F0C0032 = 2131492914;
	public static int ID_7F0C0033 = 2131492915;
	public static int ID_7F0C0034 = 2131492916;
	public static int ID_7F0C0035 = 2131492917;
	public static int ID_7F0C0036 = 2131492918;
	public static int ID_7F0C0038 = 2131492920;
	public static int ID_7F0C0039 = 2131492921;
	public static int ID_7F0C003A = 2131492922;
	public static int ID_7F0C003B = 2131492923;
	public static int ID_7F0C003C = 2131492924;
	public static int ID_7F0C003D = 2131492925;
	public static int ID_7F0C003E = 2131492926;
	public static int ID_7F0C003F = 2131492927;
	public static int ID_7F0C0040 = 2131492928;
	public static int ID_7F0C0041 = 2131492929;
	public static int ID_7F0C0042 = 2131492930;
	public static int ID_7F0C0043 = 2131492931;
	public static int ID_7F0C0044 = 2131492932;
	public static int ID_7F0C0045 = 2131492933;
	public static int ID_7F0C0046 = 2131492934;
	public static int ID_7F0C0047 = 2131492935;
	public static int ID_7F0C0048 = 2131492936;
	public static int ID_7F0C0049 = 2131492937;
	public static int ID_7F0C004A = 2131492938;
	public static int ID_7F0C004B = 2131492939;
	public static int ID_7F0C004C = 2131492940;
	public static int ID_7F0C004D = 2131492941;
	public static int ID_7F0C004E = 2131492942;
	public static int ID_7F0C004F = 2131492943;
	public static int ID_7F0C0050 = 2131492944;
	public static int ID_7F0C0051 = 2131492945;
	public static int ID_7F0C0052 = 2131492946;
	public static int ID_7F0C0053 = 2131492947;
	/**
	 * From here the gaps widen, for example 0x53 to 0x57, so a field's value cannot be found by
	 * adding one to the field before it.
	 */
	public static int ID_7F0C0057 = 2131492951;
	public static int ID_7F0C0059 = 2131492953;
	public static int ID_7F0C005A = 2131492954;
	public static int ID_7F0C005B = 2131492955;
	public static int ID_7F0C005E = 2131492958;
	public static int ID_7F0C005F = 2131492959;
	public static int ID_7F0C0060 = 2131492960;
	public static int ID_7F0C007A = 2131492986;
	public static int ID_7F0C007D = 2131492989;
	public static int ID_7F0C007F = 2131492991;
	public static int ID_7F0C0080 = 2131492992;
	public static int ID_7F0C0081 = 2131492993;
	public static int ID_7F0C0082 = 2131492994;
	public static int ID_7F0C0083 = 2131492995;
	public static int ID_7F0C0086 = 2131492998;
	public static int ID_7F0C0087 = 2131492999;
	public static int ID_7F0C008A = 2131493002;
	public static int ID_7F0C008B = 2131493003;
	public static int ID_7F0C008F = 2131493007;
	public static int ID_7F0C00AB = 2131493035;
	public static int ID_7F0C00AC = 2131493036;
	public static int ID_7F0C00AE = 2131493038;
	public static int ID_7F0C00AF = 2131493039;
	public static int ID_7F0C00B0 = 2131493040;
	public static int ID_7F0C00B4 = 2131493044;
	public static int ID_7F0C00B6 = 2131493046;
	public static int ID_7F0C00B7 = 2131493047;
	/**
	 * 0xEE is 238, and 2131492864 plus 238 gives 2131493102.
	 */
	public static int ID_7F0C00EE = 2131493102;
	public static int ID_7F0C0101 = 2131493121;
	public static int ID_7F0C0102 = 2131493122;
	public static int ID_7F0C0103 = 2131493123;
	public static int ID_7F0C0104 = 2131493124;
	public static int ID_7F0C010A = 2131493130;
	public static int ID_7F0C010B = 2131493131;
	public static int ID_7F0C010E = 2131493134;
	public static int ID_7F0C0110 = 2131493136;
	public static int ID_7F0C0111 = 2131493137;
	public static int ID_7F0C0116 = 2131493142;
	public static int ID_7F0C0117 = 2131493143;
	public static int ID_7F0C0118 = 2131493144;
	/**
	 * This is the last literal id: 0x11A is 282, and 2131492864 plus 282 gives 2131493146.
	 */
	public static int ID_7F0C011A = 2131493146;

	// Named ids, from the generated R.
	public static int MENU_LIST_ITEM = R.layout.menu_list_item;
	/**
	 * Naming in this group mixes upper case, camel case and underscores. Each field holds the
	 * R.layout entry whose name it echoes, so callers must use the spelling exactly as declared.
	 */
	public static int activityPeopleGrid = R.layout.activity_people_grid;
	public static int activityPowerFactor = R.layout.activity_power_factor;
	public static int activityPuzzleImageList = R.layout.activity_puzzle_image_list;
	public static int activityQuotesList = R.layout.activity_quotes_list;
	/**
	 * None of these fields are final, so an assignment anywhere else replaces the id for every
	 * later reader of that field.
	 */
	public static int activity_app_exit = R.layout.activity_app_exit;
	public static int activity_contribute = R.layout.activity_contribute;
	public static int activity_home = R.layout.activity_home;
	public static int activity_horse_power_watt_cal = R.layout.activity_horse_power_watt_cal;
	public static int activity_puzzle_game = R.layout.activity_puzzle_game;
	public static int activity_search = R.layout.activity_search;
	public static int activity_select_quiz_type = R.layout.activity_select_quiz_type;
	public static int activity_term_detail = R.layout.activity_term_detail;
	/**
	 * As with the fields above, R is read once, when this class is first initialized, and not
	 * again on each access.
	 */
	public static int people_grid_item = R.layout.people_grid_item;
	public static int quotes_list_item = R.layout.quotes_list_item;
}
