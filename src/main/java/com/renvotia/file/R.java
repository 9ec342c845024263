package com.renvotia.file;

/* AUTO-GENERATED FILE.  DO NOT MODIFY.
 *
 * Resource identifiers for the application's resources.
 */

public final class R {
    public static final class anim {
        public static final int geleftin=0x7f040000;
        public static final int geleftout=0x7f040001;
        public static final int gespacein=0x7f040002;
        public static final int gespaceout=0x7f040003;
        public static final int geupin=0x7f040004;
        public static final int geupout=0x7f040005;
        public static final int left_in=0x7f040006;
        public static final int left_out=0x7f040007;
        public static final int list_anim=0x7f040008;
        public static final int list_anim_layout=0x7f040009;
        public static final int right_in=0x7f04000a;
        public static final int right_out=0x7f04000b;
    }
    public static final class array {
        public static final int dir_long_items=0x7f060001;
        public static final int file_long_items=0x7f060002;
        public static final int file_open=0x7f060004;
        public static final int sort_by=0x7f060000;
        public static final int theme_setting=0x7f060005;
        public static final int theme_setting_values=0x7f060006;
        public static final int zip_file_long_items=0x7f060003;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010001;
        public static final int backgroundTransparent=0x7f010003;
        public static final int icon=0x7f010000;
        public static final int textColor=0x7f010002;
    }
    public static final class color {
        public static final int button_selected=0x7f070006;
        public static final int button_unselected=0x7f070005;
        public static final int chat_title_name=0x7f070008;
        public static final int default_text_color=0x7f07000c;
        public static final int info_panel_bg=0x7f070007;
        public static final int splash_bg=0x7f070002;
        public static final int title_bg=0x7f070004;
        public static final int traffic_bg=0x7f070009;
        public static final int traffic_data=0x7f07000b;
        public static final int traffic_txt=0x7f07000a;
        public static final int translucent_background=0x7f070000;
        public static final int transparent=0x7f070003;
        public static final int window_bg=0x7f070001;
    }
    public static final class drawable {
        public static final int add=0x7f020000;
        public static final int alert=0x7f020001;
        public static final int all_select=0x7f020002;
        public static final int all_unselect=0x7f020003;
        public static final int black=0x7f020051;
        public static final int blue=0x7f020052;
        public static final int cancel=0x7f020004;
        public static final int checkbox_checked=0x7f020005;
        public static final int checkbox_checked1=0x7f020006;
        public static final int checkbox_unchecked=0x7f020007;
        public static final int checkbox_unchecked1=0x7f020008;
        public static final int checkbox_xml=0x7f020009;
        public static final int copy=0x7f02000a;
        public static final int cut=0x7f02000b;
        public static final int delete=0x7f02000c;
        public static final int detail=0x7f02000d;
        public static final int edit=0x7f02000e;
        public static final int file=0x7f02000f;
        public static final int fileicon_apk=0x7f020010;
        public static final int fileicon_document=0x7f020011;
        public static final int fileicon_img=0x7f020012;
        public static final int fileicon_music=0x7f020013;
        public static final int fileicon_music1=0x7f020014;
        public static final int fileicon_space=0x7f020015;
        public static final int fileicon_video=0x7f020016;
        public static final int fileicon_zip=0x7f020017;
        public static final int fileicon_zip1=0x7f020018;
        public static final int folder=0x7f020019;
        public static final int grids_view=0x7f02001a;
        public static final int htm=0x7f02001b;
        public static final int ic_logo=0x7f02001c;
        public static final int icon=0x7f02001d;
        public static final int image=0x7f02001e;
        public static final int info=0x7f02001f;
        public static final int list=0x7f020020;
        public static final int list_corner=0x7f020021;
        public static final int list_divider=0x7f020022;
        public static final int list_view=0x7f020023;
        public static final int lock_menu=0x7f020024;
        public static final int login_layer=0x7f020025;
        public static final int menu_about=0x7f020026;
        public static final int menu_category=0x7f020027;
        public static final int menu_quit=0x7f020028;
        public static final int menu_search=0x7f020029;
        public static final int menu_view=0x7f02002a;
        public static final int navigationbar_path_bg=0x7f02002b;
        public static final int navigationbar_path_bg_select=0x7f02002c;
        public static final int navigationbar_path_bg_unselect=0x7f02002d;
        public static final int paste=0x7f02002e;
        public static final int progress_background=0x7f02002f;
        public static final int progressbar=0x7f020030;
        public static final int query=0x7f020031;
        public static final int refresh=0x7f020032;
        public static final int rename=0x7f020033;
        public static final int rescind=0x7f020034;
        public static final int scrollbar_handle_vertical=0x7f020035;
        public static final int selector_checkbox=0x7f020036;
        public static final int selector_list=0x7f020037;
        public static final int selector_list_disable=0x7f020038;
        public static final int set=0x7f020039;
        public static final int settings=0x7f02003a;
        public static final int shape_background2=0x7f02003b;
        public static final int share=0x7f02003c;
        public static final int tab_arrow=0x7f02003d;
        public static final int tab_bg=0x7f02003e;
        public static final int tab_bg2=0x7f02003f;
        public static final int tab_bg3=0x7f020040;
        public static final int tab_bg_select=0x7f020041;
        public static final int tab_bg_unselect=0x7f020042;
        public static final int tab_first_normal=0x7f020043;
        public static final int tab_first_pressed=0x7f020044;
        public static final int tab_first_selector=0x7f020045;
        public static final int tab_last_normal=0x7f020046;
        public static final int tab_last_pressed=0x7f020047;
        public static final int tab_last_selector=0x7f020048;
        public static final int tab_middle_normal=0x7f020049;
        public static final int tab_middle_pressed=0x7f02004a;
        public static final int tab_middle_selector=0x7f02004b;
        public static final int tab_text_color=0x7f02004c;
        public static final int tabbg=0x7f02004d;
        public static final int table_background=0x7f02004e;
        public static final int unknow=0x7f02004f;
        public static final int white=0x7f020050;
    }
    public static final class id {
        public static final int RelativeLayout01=0x7f0a0001;
        public static final int ad_layout=0x7f0a0036;
        public static final int ad_view_contailner=0x7f0a0054;
        public static final int adlayout=0x7f0a0066;
        public static final int all_select=0x7f0a004d;
        public static final int attribute_contains=0x7f0a001b;
        public static final int attribute_creation_date=0x7f0a0020;
        public static final int attribute_is_read=0x7f0a0027;
        public static final int attribute_is_write=0x7f0a0029;
        public static final int attribute_modified_date=0x7f0a0022;
        public static final int attribute_permission=0x7f0a0025;
        public static final int attribute_position=0x7f0a0019;
        public static final int attribute_size=0x7f0a001d;
        public static final int attribute_type=0x7f0a0017;
        public static final int btn_contact=0x7f0a0000;
        public static final int category_image=0x7f0a0002;
        public static final int center_progress=0x7f0a0003;
        public static final int checkOpen=0x7f0a0063;
        public static final int checkZoom=0x7f0a0065;
        public static final int contains=0x7f0a001c;
        public static final int copy_edit=0x7f0a0015;
        public static final int copy_text=0x7f0a0014;
        public static final int creation_date=0x7f0a0021;
        public static final int emptyFolder=0x7f0a0039;
        public static final int f_cbox=0x7f0a0032;
        public static final int f_coute=0x7f0a002f;
        public static final int f_icon=0x7f0a002d;
        public static final int f_text=0x7f0a0031;
        public static final int f_title=0x7f0a002e;
        public static final int file_cancel=0x7f0a0050;
        public static final int file_copy=0x7f0a003b;
        public static final int file_cut=0x7f0a0041;
        public static final int file_del=0x7f0a0044;
        public static final int file_icon=0x7f0a0009;
        public static final int file_icon_and_name=0x7f0a0008;
        public static final int file_name=0x7f0a000a;
        public static final int file_paste=0x7f0a003e;
        public static final int file_permission=0x7f0a0026;
        public static final int file_rename=0x7f0a004a;
        public static final int file_share=0x7f0a0047;
        public static final int grid=0x7f0a0053;
        public static final int group_cbox1=0x7f0a000e;
        public static final int group_cbox2=0x7f0a000f;
        public static final int group_cbox3=0x7f0a0010;
        public static final int img_all_select=0x7f0a004e;
        public static final int img_cancel=0x7f0a0051;
        public static final int img_copy=0x7f0a003c;
        public static final int img_cut=0x7f0a0042;
        public static final int img_del=0x7f0a0045;
        public static final int img_paste=0x7f0a003f;
        public static final int img_rename=0x7f0a004b;
        public static final int img_share=0x7f0a0048;
        public static final int is_read=0x7f0a0028;
        public static final int is_write=0x7f0a002a;
        public static final int line01=0x7f0a0016;
        public static final int line02=0x7f0a001f;
        public static final int line03=0x7f0a0024;
        public static final int line04=0x7f0a002b;
        public static final int linearOpen=0x7f0a0061;
        public static final int main_tab_category=0x7f0a0057;
        public static final int main_tab_file=0x7f0a0056;
        public static final int main_tab_group=0x7f0a0055;
        public static final int message=0x7f0a005d;
        public static final int modified_date=0x7f0a0023;
        public static final int modified_time=0x7f0a0030;
        public static final int mount_btn=0x7f0a0035;
        public static final int move_edit=0x7f0a0059;
        public static final int move_text=0x7f0a0058;
        public static final int new_edit=0x7f0a005c;
        public static final int new_radio=0x7f0a005b;
        public static final int new_view=0x7f0a005a;
        public static final int ok=0x7f0a002c;
        public static final int option=0x7f0a003a;
        public static final int other_cbox1=0x7f0a0011;
        public static final int other_cbox2=0x7f0a0012;
        public static final int other_cbox3=0x7f0a0013;
        public static final int path_edit=0x7f0a0034;
        public static final int path_layout=0x7f0a0033;
        public static final int pb=0x7f0a005e;
        public static final int position=0x7f0a001a;
        public static final int progress=0x7f0a0005;
        public static final int progressLayout=0x7f0a0037;
        public static final int progressMessage=0x7f0a0038;
        public static final int progressbar_background=0x7f0a0004;
        public static final int radioGroup=0x7f0a006d;
        public static final int rename_edit=0x7f0a0060;
        public static final int rename_text=0x7f0a005f;
        public static final int sdTextView=0x7f0a0007;
        public static final int sdTotalSize_layout=0x7f0a0006;
        public static final int size=0x7f0a001e;
        public static final int tapcontext_application_icon_image_view=0x7f0a006c;
        public static final int tapcontext_background_view=0x7f0a0067;
        public static final int tapcontext_content_text_view=0x7f0a006b;
        public static final int tapcontext_extra_content_text_view=0x7f0a006a;
        public static final int tapcontext_icon_image_view=0x7f0a0068;
        public static final int tapcontext_title_text_view=0x7f0a0069;
        public static final int textOpen=0x7f0a0062;
        public static final int textZoom=0x7f0a0064;
        public static final int txt_all_select=0x7f0a004f;
        public static final int txt_cancel=0x7f0a0052;
        public static final int txt_copy=0x7f0a003d;
        public static final int txt_cut=0x7f0a0043;
        public static final int txt_del=0x7f0a0046;
        public static final int txt_paste=0x7f0a0040;
        public static final int txt_rename=0x7f0a004c;
        public static final int txt_share=0x7f0a0049;
        public static final int type=0x7f0a0018;
        public static final int unzip_current=0x7f0a006f;
        public static final int unzip_edit=0x7f0a0071;
        public static final int unzip_file=0x7f0a006e;
        public static final int unzip_path=0x7f0a0070;
        public static final int user_cbox1=0x7f0a000b;
        public static final int user_cbox2=0x7f0a000c;
        public static final int user_cbox3=0x7f0a000d;
        public static final int zipButton=0x7f0a0073;
        public static final int zip_edit=0x7f0a0072;
    }
    public static final class layout {
        public static final int about_new=0x7f030000;
        public static final int category_list=0x7f030001;
        public static final int category_pd=0x7f030002;
        public static final int chmod_permission_alert=0x7f030003;
        public static final int copy_alert=0x7f030004;
        public static final int file_attribute=0x7f030005;
        public static final int file_row=0x7f030006;
        public static final int grid_item=0x7f030007;
        public static final int list_items=0x7f030008;
        public static final int main=0x7f030009;
        public static final int maintabs=0x7f03000a;
        public static final int move_alert=0x7f03000b;
        public static final int new_alert=0x7f03000c;
        public static final int notification=0x7f03000d;
        public static final int rename_alert=0x7f03000e;
        public static final int setview=0x7f03000f;
        public static final int splash=0x7f030010;
        public static final int tapcontext_notification_layout=0x7f030011;
        public static final int unzip_alert=0x7f030012;
        public static final int zip_alert=0x7f030013;
    }
    public static final class string {
        public static final int Internal_size=0x7f08006e;
        public static final int Internal_size_available=0x7f080070;
        public static final int Internal_size_des=0x7f08006f;
        public static final int SD_size=0x7f080060;
        public static final int SD_size_available=0x7f080062;
        public static final int SD_size_des=0x7f080061;
        public static final int action_all_select=0x7f08005d;
        public static final int action_cancel=0x7f08005e;
        public static final int action_copy=0x7f080014;
        public static final int action_delete=0x7f080017;
        public static final int action_deleteAll=0x7f08001e;
        public static final int action_move=0x7f080015;
        public static final int action_null=0x7f08005b;
        public static final int action_rename=0x7f080016;
        public static final int action_share=0x7f080018;
        public static final int action_warning=0x7f08001b;
        public static final int add_dir=0x7f080041;
        public static final int add_file=0x7f080042;
        public static final int already_copy=0x7f080028;
        public static final int already_create=0x7f080021;
        public static final int already_delete=0x7f08002c;
        public static final int already_move=0x7f08002a;
        public static final int already_revise=0x7f080022;
        public static final int already_set=0x7f08002e;
        public static final int already_unzip=0x7f080080;
        public static final int already_zip=0x7f080074;
        public static final int app_about=0x7f080095;
        public static final int app_author=0x7f080003;
        public static final int app_name=0x7f080000;
        public static final int ascending=0x7f08004b;
        public static final int attention=0x7f08001c;
        public static final int attribute=0x7f080050;
        public static final int attribute_contains=0x7f080053;
        public static final int attribute_creation_date=0x7f080055;
        public static final int attribute_is_read=0x7f080057;
        public static final int attribute_is_write=0x7f080058;
        public static final int attribute_modified_date=0x7f080056;
        public static final int attribute_position=0x7f080052;
        public static final int attribute_size=0x7f080054;
        public static final int attribute_type=0x7f080051;
        public static final int cancel=0x7f080011;
        public static final int category_apk=0x7f08006b;
        public static final int category_app=0x7f080096;
        public static final int category_browse=0x7f080066;
        public static final int category_image=0x7f080068;
        public static final int category_music=0x7f080067;
        public static final int category_text=0x7f08006a;
        public static final int category_video=0x7f080069;
        public static final int category_zip=0x7f08006c;
        public static final int chmod_error=0x7f080090;
        public static final int chmod_permission=0x7f080087;
        public static final int chmod_sd_error=0x7f080092;
        public static final int chmod_success=0x7f080091;
        public static final int copy_select=0x7f080036;
        public static final int copying=0x7f08003a;
        public static final int copyto=0x7f080027;
        public static final int create=0x7f08001d;
        public static final int current_path=0x7f08007e;
        public static final int delete=0x7f08002b;
        public static final int delete_select=0x7f080035;
        public static final int deling=0x7f08003c;
        public static final int descending=0x7f08004c;
        public static final int dialog_cancel=0x7f080012;
        public static final int dir=0x7f08000a;
        public static final int dirAboutButton=0x7f08000d;
        public static final int dirAddButton=0x7f08000b;
        public static final int dirSetButton=0x7f08000c;
        public static final int emptyFolder=0x7f08003e;
        public static final int error=0x7f080023;
        public static final int error_copy=0x7f080075;
        public static final int error_del=0x7f080076;
        public static final int error_infor=0x7f080013;
        public static final int error_move=0x7f080077;
        public static final int error_prompt=0x7f080025;
        public static final int error_revised_prompt=0x7f080026;
        public static final int error_size=0x7f080065;
        public static final int error_source_same_destination=0x7f080038;
        public static final int error_special_characters=0x7f080024;
        public static final int error_unzip=0x7f080082;
        public static final int error_zip=0x7f080081;
        public static final int execute=0x7f080099;
        public static final int file=0x7f080009;
        public static final int file_manager=0x7f080001;
        public static final int file_open_error=0x7f080030;
        public static final int finish=0x7f08003f;
        public static final int general_setting=0x7f080083;
        public static final int girds_view=0x7f080063;
        public static final int group=0x7f08009b;
        public static final int home_dir=0x7f080047;
        public static final int home_dir_des=0x7f080048;
        public static final int list_view=0x7f080064;
        public static final int menu_about=0x7f080093;
        public static final int mode_ro=0x7f08008f;
        public static final int mode_rw=0x7f08008e;
        public static final int mount_read_and_write=0x7f080086;
        public static final int mount_read_only=0x7f080085;
        public static final int move_select=0x7f080037;
        public static final int move_to=0x7f080029;
        public static final int moving=0x7f08003b;
        public static final int multi_files_operation=0x7f080034;
        public static final int multi_select_disable=0x7f080033;
        public static final int multi_select_enable=0x7f080032;
        public static final int nameLengthWarnig=0x7f080040;
        public static final int name_as=0x7f080020;
        public static final int new_file=0x7f080019;
        public static final int new_folder=0x7f08001a;
        public static final int not=0x7f08005a;
        public static final int ok=0x7f080010;
        public static final int open=0x7f08000e;
        public static final int operation=0x7f08004f;
        public static final int others=0x7f08009c;
        public static final int owner=0x7f08009a;
        public static final int paste=0x7f080039;
        public static final int path=0x7f08007f;
        public static final int permission_info=0x7f080089;
        public static final int permission_pref=0x7f080088;
        public static final int ping=0x7f08009d;
        public static final int quit=0x7f08005f;
        public static final int read=0x7f080097;
        public static final int refresh=0x7f08004d;
        public static final int refresh_success=0x7f08004e;
        public static final int refreshing=0x7f08003d;
        public static final int release_date=0x7f080094;
        public static final int reload_remount_error=0x7f08008d;
        public static final int require_root=0x7f08008a;
        public static final int revise=0x7f08001f;
        public static final int root_failed=0x7f08008c;
        public static final int root_success=0x7f08008b;
        public static final int save_setting=0x7f08002d;
        public static final int settings=0x7f080043;
        public static final int show_hidden_file=0x7f080044;
        public static final int show_hidden_file_off=0x7f080046;
        public static final int show_hidden_file_on=0x7f080045;
        public static final int sort_by=0x7f080049;
        public static final int sort_by_des=0x7f08004a;
        public static final int store_info=0x7f080084;
        public static final int str_copy=0x7f080007;
        public static final int str_move=0x7f080008;
        public static final int str_new=0x7f080006;
        public static final int str_rename=0x7f080005;
        public static final int system_requirement=0x7f080004;
        public static final int theme_setting=0x7f080078;
        public static final int theme_setting_default_values=0x7f08007b;
        public static final int theme_setting_des=0x7f080079;
        public static final int theme_setting_key=0x7f08007a;
        public static final int total_byte=0x7f08005c;
        public static final int un_zip_file=0x7f08007c;
        public static final int unzipping=0x7f08007d;
        public static final int use_char=0x7f08002f;
        public static final int version_name=0x7f080002;
        public static final int wait=0x7f08006d;
        public static final int warning_no_sdcard=0x7f080031;
        public static final int write=0x7f080098;
        public static final int yes=0x7f080059;
        public static final int zip=0x7f080071;
        public static final int zip_floder=0x7f080072;
        public static final int zipping=0x7f080073;
        public static final int zoom=0x7f08000f;
    }
    public static final class style {
        public static final int CustomWindowTitleText=0x7f090003;
        public static final int Default=0x7f090001;
        public static final int Default_NoTitleBar=0x7f090002;
        public static final int MMTabButton=0x7f090000;
        public static final int MyTheme_CustomBackground=0x7f090014;
        public static final int TallTitleBarTheme=0x7f090011;
        public static final int TextAppearance=0x7f09000d;
        public static final int TextAppearance_info_label=0x7f09000e;
        public static final int TextAppearance_info_small=0x7f09000f;
        public static final int TextAppearance_info_value=0x7f090010;
        public static final int Transparent=0x7f090013;
        public static final int btnStyle=0x7f090007;
        public static final int customCheckBox=0x7f090004;
        public static final int customListView=0x7f090005;
        public static final int entry_layout=0x7f09000b;
        public static final int form_value=0x7f09000c;
        public static final int info_label=0x7f090006;
        public static final int info_layout=0x7f09000a;
        public static final int info_small=0x7f090009;
        public static final int info_value=0x7f090008;
        public static final int translucent=0x7f090012;
    }
    public static final class styleable {
        /** Attributes that can be used with a IconPreferenceScreen.
    	   <p>Includes the following attributes:</p>
    	   <table>
    	   <colgroup align="left" />
    	   <colgroup align="left" />
    	   <tr><th>Attribute</th><th>Description</th></tr>
    	   <tr><td><code>{@link #IconPreferenceScreen_icon com.renvotia.file:icon}</code></td><td></td></tr>
    	   </table>
    	   @see #IconPreferenceScreen_icon
    	 */
        public static final int[] IconPreferenceScreen = {
            0x7f010000
        };
        /**
          <p>This symbol is the offset where the {@link com.renvotia.file.R.attr#icon}
          attribute's value can be found in the {@link #IconPreferenceScreen} array.
          @attr name com.renvotia.file:icon
        */
        public static final int IconPreferenceScreen_icon = 0;
        /** Attributes that can be used with a net.youmi.android.AdView.
    	   <p>Includes the following attributes:</p>
    	   <table>
    	   <colgroup align="left" />
    	   <colgroup align="left" />
    	   <tr><th>Attribute</th><th>Description</th></tr>
    	   <tr><td><code>{@link #net_youmi_android_AdView_backgroundColor com.renvotia.file:backgroundColor}</code></td><td></td></tr>
    	   <tr><td><code>{@link #net_youmi_android_AdView_textColor com.renvotia.file:textColor}</code></td><td></td></tr>
    	   <tr><td><code>{@link #net_youmi_android_AdView_backgroundTransparent com.renvotia.file:backgroundTransparent}</code></td><td></td></tr>
    	   </table>
    	   @see #net_youmi_android_AdView_backgroundColor
    	   @see #net_youmi_android_AdView_textColor
    	   @see #net_youmi_android_AdView_backgroundTransparent
    	 */
        public static final int[] net_youmi_android_AdView = {
            0x7f010001, 0x7f010002, 0x7f010003
        };
        /**
          <p>This symbol is the offset where the {@link com.renvotia.file.R.attr#backgroundColor}
          attribute's value can be found in the {@link #net_youmi_android_AdView} array.
          @attr name com.renvotia.file:backgroundColor
        */
        public static final int net_youmi_android_AdView_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.renvotia.file.R.attr#backgroundTransparent}
          attribute's value can be found in the {@link #net_youmi_android_AdView} array.
          @attr name com.renvotia.file:backgroundTransparent
        */
        public static final int net_youmi_android_AdView_backgroundTransparent = 2;
        /**
          <p>This symbol is the offset where the {@link com.renvotia.file.R.attr#textColor}
          attribute's value can be found in the {@link #net_youmi_android_AdView} array.
          @attr name com.renvotia.file:textColor
        */
        public static final int net_youmi_android_AdView_textColor = 1;
    };
    public static final class xml {
        public static final int category=0x7f050000;
        public static final int settings_preferences=0x7f050001;
    };
};
