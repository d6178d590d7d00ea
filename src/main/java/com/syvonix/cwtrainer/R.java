package com.syvonix.cwtrainer;

public final class R {
    public static final class array {
        public static final int file_manage_dialog_items=0x7f070000;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int textColor=0x7f010001;
        public static final int testing=0x7f010002;
        public static final int refreshInterval=0x7f010003;
        public static final int adType=0x7f010004;
    }
    public static final class drawable {
        public static final int btrain_tab_selected=0x7f020000;
        public static final int btrain_tab_selector=0x7f020001;
        public static final int btrain_tab_unselected=0x7f020002;
        public static final int content_btn_off_normal=0x7f020003;
        public static final int content_btn_off_selector=0x7f020004;
        public static final int content_btn_on_normal=0x7f020005;
        public static final int content_btn_on_selector=0x7f020006;
        public static final int content_btn_pressed=0x7f020007;
        public static final int exp_tab_selected=0x7f020008;
        public static final int exp_tab_selector=0x7f020009;
        public static final int exp_tab_unselected=0x7f02000a;
        public static final int file_list_icon=0x7f02000b;
        public static final int home_tab_selected=0x7f02000c;
        public static final int home_tab_selector=0x7f02000d;
        public static final int home_tab_unselected=0x7f02000e;
        public static final int ic_dialog_menu_generic=0x7f02000f;
        public static final int icon=0x7f020010;
        public static final int menu_mode_char=0x7f020011;
        public static final int menu_mode_sen=0x7f020012;
        public static final int menu_mode_word=0x7f020013;
        public static final int menu_preferences=0x7f020014;
        public static final int setting_about=0x7f020015;
        public static final int setting_content=0x7f020016;
        public static final int setting_ext=0x7f020017;
        public static final int setting_length=0x7f020018;
        public static final int setting_sound=0x7f020019;
        public static final int setting_storage=0x7f02001a;
        public static final int settings=0x7f02001b;
        public static final int settings_tab_selected=0x7f02001c;
        public static final int settings_tab_selector=0x7f02001d;
        public static final int settings_tab_unselected=0x7f02001e;
        public static final int tab_press=0x7f02001f;
        public static final int tab_selected=0x7f020020;
        public static final int tab_selector=0x7f020021;
        public static final int tab_unselected=0x7f020022;
    }
    public static final class id {
        public static final int ad=0x7f080059;
        public static final int answer=0x7f08004b;
        public static final int audio_settings=0x7f080000;
        public static final int basictraining=0x7f08000b;
        public static final int btnAll=0x7f08003f;
        public static final int btnCancel=0x7f08000a;
        public static final int btnOk=0x7f080009;
        public static final int btnTrainClear=0x7f080058;
        public static final int btnTrainStart=0x7f080056;
        public static final int btnTrainStop=0x7f080057;
        public static final int config=0x7f08004e;
        public static final int console=0x7f080053;
        public static final int contentBtn0=0x7f08002d;
        public static final int contentBtn1=0x7f08002e;
        public static final int contentBtn2=0x7f080030;
        public static final int contentBtn3=0x7f080031;
        public static final int contentBtn4=0x7f080032;
        public static final int contentBtn5=0x7f080033;
        public static final int contentBtn6=0x7f080034;
        public static final int contentBtn7=0x7f080035;
        public static final int contentBtn8=0x7f080036;
        public static final int contentBtn9=0x7f080038;
        public static final int contentBtnA=0x7f080010;
        public static final int contentBtnASK=0x7f08003e;
        public static final int contentBtnB=0x7f080011;
        public static final int contentBtnC=0x7f080012;
        public static final int contentBtnD=0x7f080013;
        public static final int contentBtnE=0x7f080014;
        public static final int contentBtnF=0x7f080015;
        public static final int contentBtnG=0x7f080016;
        public static final int contentBtnH=0x7f080018;
        public static final int contentBtnI=0x7f080019;
        public static final int contentBtnJ=0x7f08001a;
        public static final int contentBtnJA=0x7f08003b;
        public static final int contentBtnJI=0x7f08003c;
        public static final int contentBtnJV=0x7f08003d;
        public static final int contentBtnK=0x7f08001b;
        public static final int contentBtnL=0x7f08001c;
        public static final int contentBtnLT=0x7f080039;
        public static final int contentBtnM=0x7f08001d;
        public static final int contentBtnN=0x7f08001e;
        public static final int contentBtnO=0x7f080020;
        public static final int contentBtnP=0x7f080021;
        public static final int contentBtnQ=0x7f080022;
        public static final int contentBtnR=0x7f080023;
        public static final int contentBtnRT=0x7f08003a;
        public static final int contentBtnS=0x7f080024;
        public static final int contentBtnT=0x7f080025;
        public static final int contentBtnU=0x7f080026;
        public static final int contentBtnV=0x7f080028;
        public static final int contentBtnW=0x7f080029;
        public static final int contentBtnX=0x7f08002a;
        public static final int contentBtnY=0x7f08002b;
        public static final int contentBtnZ=0x7f08002c;
        public static final int date=0x7f080046;
        public static final int exp=0x7f080040;
        public static final int fileList=0x7f080041;
        public static final int inputView=0x7f08000c;
        public static final int item_icon=0x7f080042;
        public static final int item_title=0x7f080044;
        public static final int keybord=0x7f08000d;
        public static final int linearLayout1=0x7f080043;
        public static final int linearLayout2=0x7f080045;
        public static final int lrcTextAbove=0x7f080054;
        public static final int lrcTextBelow=0x7f080055;
        public static final int noiseSeekBar=0x7f080006;
        public static final int noise_label=0x7f080005;
        public static final int qrmSeekBar=0x7f080008;
        public static final int qrm_label=0x7f080007;
        public static final int renameLabel=0x7f080048;
        public static final int renameValue=0x7f080049;
        public static final int result=0x7f08004d;
        public static final int settingList=0x7f08004f;
        public static final int size=0x7f080047;
        public static final int tableLayout1=0x7f08000e;
        public static final int tableRow1=0x7f08000f;
        public static final int tableRow2=0x7f080017;
        public static final int tableRow3=0x7f08001f;
        public static final int tableRow4=0x7f080027;
        public static final int tableRow5=0x7f08002f;
        public static final int tableRow6=0x7f080037;
        public static final int textLengthSeekBar=0x7f080051;
        public static final int textLength_label=0x7f080050;
        public static final int textView1=0x7f08004a;
        public static final int textView2=0x7f08004c;
        public static final int training=0x7f080052;
        public static final int volumeSeekBar=0x7f080002;
        public static final int volume_label=0x7f080001;
        public static final int wpmSeekBar=0x7f080004;
        public static final int wpm_label=0x7f080003;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int audio_settings_dialog=0x7f030001;
        public static final int basic_training=0x7f030002;
        public static final int content_settings_dialog=0x7f030003;
        public static final int exp=0x7f030004;
        public static final int file_list_item=0x7f030005;
        public static final int main=0x7f030006;
        public static final int progress=0x7f030007;
        public static final int rename_dialog=0x7f030008;
        public static final int score_dialog=0x7f030009;
        public static final int setting_list_item=0x7f03000a;
        public static final int settings=0x7f03000b;
        public static final int text_length_dialog=0x7f03000c;
        public static final int training=0x7f03000d;
    }
    public static final class raw {
        public static final int noise=0x7f050000;
        /**  qrm与背景噪音混合 
         */
        public static final int noise_qrm=0x7f050001;
        public static final int qrm=0x7f050002;
    }
    public static final class string {
        /**  关于 
         */
        public static final int about_content=0x7f06001a;
        public static final int action_close=0x7f060023;
        public static final int action_start=0x7f060028;
        public static final int action_stop=0x7f060029;
        public static final int action_training_clear=0x7f06001c;
        public static final int answer_title=0x7f060030;
        public static final int app_name=0x7f060000;
        public static final int audio_setting_noise=0x7f06000c;
        public static final int audio_setting_qrm=0x7f06000d;
        public static final int audio_setting_volume=0x7f06000b;
        public static final int audio_setting_wpm=0x7f06000a;
        public static final int bsctrain_tab_title=0x7f060002;
        public static final int btn_cancel=0x7f060025;
        public static final int btn_ok=0x7f060024;
        public static final int clear_workspace_summary=0x7f060014;
        public static final int clear_workspace_title=0x7f060013;
        public static final int config_tab_title=0x7f060004;
        public static final int content_btn_all=0x7f06000e;
        public static final int diag_about_title=0x7f060019;
        public static final int diag_rename_title=0x7f06002b;
        public static final int exp_tab_title=0x7f060003;
        public static final int file_dialog_title=0x7f06002a;
        public static final int genwav_progress_msg=0x7f06001f;
        public static final int genwav_progress_title=0x7f06001e;
        public static final int hello=0x7f060032;
        public static final int mode_land=0x7f06002d;
        public static final int mode_port=0x7f06002e;
        public static final int note_switch_summary=0x7f060012;
        public static final int note_switch_title=0x7f060011;
        public static final int rename_label=0x7f06002c;
        public static final int result_title=0x7f060031;
        public static final int score_dialog_title=0x7f06002f;
        public static final int setting_list_item_about=0x7f060009;
        public static final int setting_list_item_content=0x7f060006;
        public static final int setting_list_item_ext=0x7f060008;
        public static final int setting_list_item_length=0x7f060007;
        public static final int setting_list_item_voice=0x7f060005;
        public static final int text_length=0x7f060010;
        public static final int text_length_setting=0x7f06000f;
        public static final int train_menu_char=0x7f060020;
        public static final int train_menu_sen=0x7f060022;
        public static final int train_menu_word=0x7f060021;
        public static final int training_no_card=0x7f06001b;
        public static final int training_no_character=0x7f06001d;
        public static final int traning_tab_title=0x7f060001;
        public static final int trans_input_notice=0x7f060018;
        public static final int trans_notice=0x7f060017;
        public static final int trans_summary=0x7f060016;
        public static final int trans_title=0x7f060015;
        public static final int turn_off=0x7f060027;
        public static final int turn_on=0x7f060026;
    }
    public static final class styleable {
        public static final int[] com_wooboo_adlib_android_WoobooAdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int com_wooboo_adlib_android_WoobooAdView_backgroundColor = 0;
        public static final int com_wooboo_adlib_android_WoobooAdView_textColor = 1;
        public static final int com_wooboo_adlib_android_WoobooAdView_testing = 2;
        public static final int com_wooboo_adlib_android_WoobooAdView_refreshInterval = 3;
        public static final int com_wooboo_adlib_android_WoobooAdView_adType = 4;
    };
    public static final class xml {
        public static final int ext_settings=0x7f040000;
        public static final int widget=0x7f040001;
    }
}
