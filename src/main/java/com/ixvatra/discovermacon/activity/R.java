package com.ixvatra.discovermacon.activity;

/**
 * classe généré automatiquement d'après les différents fichiers contenu dans res.
 * Elle permet de centraliser toutes les ressources de l'application dans un seul fichier.
 */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int padding_large=0x7f040002;
        public static final int padding_medium=0x7f040001;
        public static final int padding_small=0x7f040000;
    }
    public static final class drawable {
        public static final int background_seekbar=0x7f020000;
        public static final int background_seekbar_inner=0x7f020001;
        public static final int background_tab_normal=0x7f020002;
        public static final int background_tab_selected=0x7f020003;
        public static final int button_normal=0x7f020004;
        public static final int button_pressed=0x7f020005;
        public static final int buttonselector=0x7f020006;
        public static final int ic_action_search=0x7f020007;
        public static final int ic_launcher=0x7f020008;
        public static final int icn_decouverte_off=0x7f020009;
        public static final int icn_decouverte_on=0x7f02000a;
        public static final int icn_itineraire_off=0x7f02000b;
        public static final int icn_itineraire_on=0x7f02000c;
        public static final int icn_preferences_off=0x7f02000d;
        public static final int icn_preferences_on=0x7f02000e;
        public static final int intro_fr=0x7f02000f;
        public static final int intro_uk=0x7f020010;
        public static final int list_item_normal=0x7f020011;
        public static final int list_item_pressed=0x7f020012;
        public static final int listselector=0x7f020013;
        public static final int pointer=0x7f020014;
        public static final int seekbar_progress=0x7f020015;
        public static final int seekbar_progress_bg=0x7f020016;
        public static final int separateur=0x7f020017;
        public static final int shape_design=0x7f020018;
        public static final int starter=0x7f020019;
        public static final int stripe_bg=0x7f02001a;
        public static final int style_header=0x7f02001b;
        public static final int style_layout=0x7f02001c;
        public static final int tab_design_itineraire=0x7f02001d;
        public static final int tab_design_libre=0x7f02001e;
        public static final int tab_design_parametres=0x7f02001f;
    }
    public static final class id {
        public static final int adresse_place_itineraire=0x7f08002a;
        public static final int avertissement_itineraire=0x7f080000;
        public static final int back_home=0x7f08000e;
        public static final int back_itineraire2=0x7f080002;
        public static final int back_single_place=0x7f080020;
        public static final int button_valid_libre=0x7f08000d;
        public static final int call_single_place=0x7f080024;
        public static final int category_itineraire=0x7f080027;
        public static final int checked1_libre_category=0x7f080005;
        public static final int checked2_libre_category=0x7f080006;
        public static final int checked3_libre_category=0x7f080007;
        public static final int checked4_libre_category=0x7f080008;
        public static final int checked5_libre_category=0x7f080009;
        public static final int checked6_libre_category=0x7f08000a;
        public static final int checked7_libre_category=0x7f08000b;
        public static final int checked8_libre_category=0x7f08000c;
        public static final int checked_libre_category=0x7f080028;
        public static final int choixKm=0x7f080011;
        public static final int choixMile=0x7f080012;
        public static final int description_single_place=0x7f080023;
        public static final int distance_place_itineraire=0x7f08002b;
        public static final int liste_itineraire=0x7f080001;
        public static final int liste_places=0x7f080003;
        public static final int liste_places_push=0x7f08000f;
        public static final int map_single_place=0x7f080022;
        public static final int menu_settings=0x7f08002c;
        public static final int navigation_single_place=0x7f080025;
        public static final int noPush=0x7f080015;
        public static final int pushActive_libre=0x7f080004;
        public static final int pushGroupParams=0x7f080013;
        public static final int rayonBar=0x7f080017;
        public static final int rayonName=0x7f080016;
        public static final int rayonValue=0x7f080018;
        public static final int reinitialiseArray=0x7f08001e;
        public static final int societe_place_itineraire=0x7f080029;
        public static final int societe_single_place=0x7f080021;
        public static final int starter_image=0x7f080026;
        public static final int tempsBar=0x7f08001b;
        public static final int tempsName=0x7f08001a;
        public static final int tempsValue=0x7f08001c;
        public static final int temps_libre=0x7f08001d;
        public static final int uniteGroupParams=0x7f080010;
        public static final int unite_libre=0x7f080019;
        public static final int visit_site_params=0x7f08001f;
        public static final int yesPush=0x7f080014;
    }
    public static final class layout {
        public static final int activity_itineraire=0x7f030000;
        public static final int activity_itineraire2=0x7f030001;
        public static final int activity_libre=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int activity_notification=0x7f030004;
        public static final int activity_params=0x7f030005;
        public static final int activity_single_place=0x7f030006;
        public static final int activity_starter=0x7f030007;
        public static final int item_itineraire=0x7f030008;
        public static final int item_libre=0x7f030009;
        public static final int place_itineraire=0x7f03000a;
    }
    public static final class menu {
        public static final int activity_main=0x7f070000;
    }
    public static final class string {
        public static final int activePush_params=0x7f060023;
        public static final int app_name=0x7f060000;
        public static final int avertissement_itineraire=0x7f060019;
        public static final int back=0x7f060006;
        public static final int button_valid_libre=0x7f060012;
        public static final int call_button=0x7f060014;
        public static final int category1=0x7f06000a;
        public static final int category2=0x7f06000b;
        public static final int category3=0x7f06000c;
        public static final int category4=0x7f06000d;
        public static final int category5=0x7f06000e;
        public static final int category6=0x7f06000f;
        public static final int category7=0x7f060010;
        public static final int category8=0x7f060011;
        public static final int choixKm=0x7f06001e;
        public static final int choixMile=0x7f06001f;
        public static final int copyright_params=0x7f060026;
        public static final int error_no_adress_single_place=0x7f060017;
        public static final int error_no_phone_single_place=0x7f060016;
        public static final int error_no_single_place_selected=0x7f060018;
        public static final int itineraire_onglet=0x7f060003;
        public static final int libre_onglet=0x7f060002;
        public static final int loading=0x7f060005;
        public static final int locationok_itineraire=0x7f06001a;
        public static final int menu_settings=0x7f060001;
        public static final int navigation_button=0x7f060015;
        public static final int no=0x7f060009;
        public static final int no_network=0x7f060007;
        public static final int oursite_params=0x7f060027;
        public static final int parametre_onglet=0x7f060004;
        public static final int pushNotActive_libre=0x7f060013;
        public static final int rayonName_params=0x7f060020;
        public static final int reinilitaliseArray=0x7f060028;
        public static final int reinit_ok=0x7f060029;
        public static final int settings_params=0x7f060024;
        public static final int tempsName_params=0x7f060021;
        public static final int texte_notification=0x7f06001c;
        public static final int titre_notification=0x7f06001b;
        public static final int unite_params=0x7f06001d;
        public static final int valid_params=0x7f060022;
        public static final int version_params=0x7f060025;
        public static final int yes=0x7f060008;
    }
    public static final class style {
        public static final int AppTheme=0x7f050002;
        public static final int placeView2_style=0x7f050000;
        public static final int placeView_style=0x7f050001;
        public static final int textView_style=0x7f050003;
    }
}
