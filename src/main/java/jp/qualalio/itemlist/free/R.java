package jp.qualalio.itemlist.free;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int accomlishment=0x7f020000;
        public static final int accomlishment2=0x7f020001;
        public static final int check_green_16=0x7f020002;
        public static final int check_green_48=0x7f020003;
        public static final int icon=0x7f020004;
        public static final int itemlist=0x7f020005;
        public static final int launcher=0x7f020006;
        public static final int warning_20=0x7f020007;
    }
    public static final class id {
        public static final int all=0x7f05000e;
        public static final int button=0x7f050009;
        public static final int checkbox=0x7f050003;
        public static final int checked=0x7f050010;
        public static final int dialog_view=0x7f050005;
        public static final int image=0x7f050011;
        public static final int item=0x7f050016;
        public static final int list=0x7f050004;
        public static final int listname=0x7f050008;
        public static final int name=0x7f050001;
        public static final int paint=0x7f050000;
        public static final int radioButton=0x7f050002;
        public static final int radiobutton_copy=0x7f05000c;
        public static final int radiobutton_cut=0x7f05000b;
        public static final int radiobutton_paste=0x7f05000d;
        public static final int radiogroup=0x7f05000a;
        public static final int status=0x7f050013;
        public static final int statusbar=0x7f050012;
        public static final int statusnote=0x7f050015;
        public static final int title=0x7f050007;
        public static final int unchecked=0x7f05000f;
        public static final int username_edit=0x7f050006;
        public static final int warning=0x7f050014;
    }
    public static final class layout {
        public static final int color_picker=0x7f030000;
        public static final int color_select=0x7f030001;
        public static final int dialog_color_filter=0x7f030002;
        public static final int dialog_edit_color=0x7f030003;
        public static final int dialog_edit_item=0x7f030004;
        public static final int dialog_edit_list=0x7f030005;
        public static final int dialog_edit_option=0x7f030006;
        public static final int dialog_filter_settings=0x7f030007;
        public static final int edit_list=0x7f030008;
        public static final int list=0x7f030009;
        public static final int list_item=0x7f03000a;
        public static final int main=0x7f03000b;
    }
    public static final class string {
        public static final int Info=0x7f040037;
        public static final int add=0x7f04000a;
        public static final int all_items=0x7f040028;
        public static final int app_name=0x7f040000;
        public static final int app_name_free=0x7f040001;
        public static final int ask_delete=0x7f040018;
        public static final int ask_init=0x7f04000d;
        public static final int backup=0x7f040035;
        public static final int cancel=0x7f040003;
        public static final int checked_items=0x7f04002a;
        public static final int color=0x7f040030;
        public static final int color_picker=0x7f04002b;
        public static final int confirm=0x7f04000f;
        public static final int copy=0x7f04001c;
        public static final int create_item=0x7f040015;
        public static final int create_list=0x7f040016;
        public static final int cut=0x7f04001d;
        public static final int delete=0x7f04001b;
        public static final int disable_item=0x7f040019;
        public static final int display_all=0x7f040023;
        public static final int display_checked=0x7f040012;
        public static final int display_none=0x7f040024;
        public static final int display_unchecked=0x7f040011;
        public static final int down=0x7f040020;
        public static final int edit_color_name=0x7f040009;
        public static final int edit_item=0x7f040005;
        public static final int edit_item_name=0x7f040013;
        public static final int edit_list=0x7f040004;
        public static final int edit_list_name=0x7f040014;
        public static final int edit_menu=0x7f040022;
        public static final int enable_item=0x7f04001a;
        public static final int export_backup=0x7f040031;
        public static final int export_completed=0x7f040036;
        public static final int filter=0x7f04000c;
        public static final int filter_enabled=0x7f040027;
        public static final int free_limitation=0x7f04002c;
        public static final int help=0x7f04002e;
        public static final int import_backup=0x7f040032;
        public static final int info=0x7f04002d;
        public static final int initialize=0x7f04000b;
        public static final int market=0x7f04002f;
        public static final int name=0x7f040006;
        public static final int no=0x7f04000e;
        public static final int no_name=0x7f040025;
        public static final int noitem=0x7f040007;
        public static final int nolist=0x7f040008;
        public static final int ok=0x7f040002;
        public static final int option_menu=0x7f040021;
        public static final int options=0x7f040017;
        public static final int paste=0x7f04001e;
        public static final int remove_all_lists=0x7f040034;
        public static final int same_item_exists=0x7f040026;
        public static final int unchecked_items=0x7f040029;
        public static final int up=0x7f04001f;
        public static final int warning=0x7f040033;
        public static final int yes=0x7f040010;
    }
}
